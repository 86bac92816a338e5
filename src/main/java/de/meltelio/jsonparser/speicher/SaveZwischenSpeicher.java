/*
 * Uploads a list of Kunde entries to the server as one form post in the background. The list is
 * flattened into indexed form fields, and the server's response is only logged. onPreExecute logs
 * the size of mainActivity.kunden, which need not be the list being saved.
 */
package de.meltelio.jsonparser.speicher;

import android.os.AsyncTask;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveZwischenSpeicher extends AsyncTask<Void, Void, Void> {
    ArrayList<Kunde> speicher ;
    MainActivity mainActivity;


    public SaveZwischenSpeicher(MainActivity mainActivity, ArrayList<Kunde> speicher) {
        this.speicher=speicher;
        this.mainActivity=mainActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        System.err.println("--------------Start SaveZwischenSpeicher--"+mainActivity.kunden.size()+"---" );
    }

    @Override
    protected Void doInBackground(Void... params) {
        HashMap<String, String> parametersHashMap = new HashMap<>();
        // Concatenating with "" turns a null email into the text "null" rather than leaving the
        // value null.
        parametersHashMap.put("kunde", ""+mainActivity.email);
        parametersHashMap.put("points", ""+speicher.size());
        parametersHashMap.put("route", "speicher");

        // Each entry i adds fields suffixed with i. For example, two entries give pos0, name0
        // through annahme0 and pos1 through annahme1, with points set to 2, while an empty list
        // sends only kunde, points=0 and route. The hnr field takes its value from getHsn.
        for (int i=0;i<speicher.size();i++) {
            Kunde kunde = speicher.get(i);

            parametersHashMap.put("pos"+i, ""+kunde.getPos());
            parametersHashMap.put("name"+i, kunde.getName());
            parametersHashMap.put("strasse"+i, kunde.getStrasse());
            parametersHashMap.put("hnr"+i, kunde.getHsn());
            parametersHashMap.put("plz"+i, kunde.getPlz());
            parametersHashMap.put("city"+i, kunde.getCity());
            parametersHashMap.put("country"+i, kunde.getCountry());
            parametersHashMap.put("lat"+i, ""+kunde.getLat());
            parametersHashMap.put("lon"+i, ""+kunde.getLon());
            parametersHashMap.put("aufenthalt"+i, ""+kunde.getAufenthalt());
            parametersHashMap.put("abgabe"+i, kunde.getAbgabe());
            parametersHashMap.put("annahme"+i, kunde.getAnnahme());


        }

        // Making a request to url and getting response
        String jsonStr= new HttpHandlerPost().performPostCall("https://maps-service.example/remote/maps/savezwischenspeicher.php",parametersHashMap);

        System.err.println("--------------"+jsonStr+"------------------------------");


        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

     }

}
