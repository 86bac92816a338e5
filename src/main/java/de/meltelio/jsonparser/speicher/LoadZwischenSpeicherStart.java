/*
 * Loads the stored stop list for the current user at startup, adds each entry to
 * mainActivity.kunden, then shows StartFragment. doInBackground posts the email, parses the
 * contacts array and records failures: a parse error goes to mainActivity.ErrorSend, and a missing
 * or empty response sets mainActivity.responseString. onPostExecute shows any non-empty
 * responseString through GetMessage, then replaces the placeholder with StartFragment whether or
 * not the load succeeded.
 */
package de.meltelio.jsonparser.speicher;

import android.os.AsyncTask;
import android.util.Log;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.StartFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadZwischenSpeicherStart extends AsyncTask<Void, Void, String> {

    ArrayList<Kunde> contactListKunde = new ArrayList<>();
    String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    String returnString="";

    public LoadZwischenSpeicherStart(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        HashMap<String, String> parametersHashMap = new HashMap<>();
        parametersHashMap.put("kunde", mainActivity.email);

        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

        System.err.println("--------------go--------mail--------"+mainActivity.email+"--------------");

        String jsonStr= new HttpHandlerPost().performPostCall("https://maps-service.example/remote/maps/loadzwischenspeicher.php",parametersHashMap);

        System.err.println("--------------"+jsonStr+"------------------------------");
        System.err.println("#####jsonStr#####"+jsonStr+"########"+(jsonStr != null ? jsonStr.length() : 0)+"#########################################################");

        // Unlike LoadZwischenSpeicher, an empty body is treated like a missing one, so an empty
        // string never reaches the JSON parser.
        if (jsonStr != null && jsonStr.length() > 0) {
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray contacts = jsonObj.getJSONArray("contacts");

                // Same keys and conversions as in LoadZwischenSpeicher; entries are appended to
                // kunden, so those parsed before an error remain.
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    int nummer = Integer.parseInt(c.getString("nummer"));
                    String id = c.getString("id");
                    int pos = Integer.parseInt(c.getString("pos"));

                    String name = c.getString("name");
                    String country = c.getString("country");
                    String strasse = c.getString("strasse");
                    String hnr = c.getString("hnr");
                    String lat = c.getString("lat");
                    String lon = c.getString("lon");
                    String plz = c.getString("plz");
                    String city = c.getString("city");
                    int aufenthalt = Integer.parseInt(c.getString("aufenthalt"));
                    String abgabe = c.getString("abgabe");
                    String annahme = c.getString("annahme");
                    Kunde kunde = new Kunde(nummer, pos, id, name, country, strasse, hnr, Double.parseDouble(lat), Double.parseDouble(lon), plz, city, aufenthalt, abgabe, annahme);
                    contactListKunde.add(kunde);

                    mainActivity.kunden.add(kunde);

                    parametersHashMap.put("nummer", "" + nummer);

                    arrayList.add(parametersHashMap);
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // The message and class name are joined with ",%20", a comma followed by a
                // URL-encoded space.
                mainActivity.ErrorSend(e.getMessage()+",%20"+getClass().getName());

            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            // The text is only stored here on the background thread; it is shown later from
            // onPostExecute on the UI thread through GetMessage.
            mainActivity.responseString="Keine Internetverbindung";
        }
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        System.err.println("########returnString#########"+returnString+"##########################");

        // responseString is not reset in this class, so any non-empty value it holds at this point
        // is shown.
        if(mainActivity.responseString.length()>0) {
             mainActivity.GetMessage(mainActivity.responseString);
        }
        System.err.println("nach laden aus speicher "+mainActivity.kunden);

        System.err.println("nach laden aus speicher "+mainActivity.kunden.size());
        try {
            // Replacing the placeholder after the load means StartFragment is created once kunden
            // has been filled; any exception from the transaction is passed to ErrorSend instead
            // of propagating.
            mainActivity.getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.your_placeholder, new StartFragment(mainActivity), null)
                    .commit();
        } catch ( Exception e) {
            mainActivity.ErrorSend(e.getMessage()+",%20"+getClass().getName());
        }
    }

}
