/*
 * Fetches the stored stop list for the current user from the server and adds each entry as a Kunde
 * to mainActivity.kunden. The task posts mainActivity.email as the kunde field and parses the
 * contacts array in the background. On a missing response it shows a toast through the UI thread,
 * and onPostExecute only logs the resulting list and its size. Entries are appended, not replaced,
 * so running the task again on a filled list adds them a second time.
 */
package de.meltelio.jsonparser.speicher;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadZwischenSpeicher extends AsyncTask<Void, Void, Void> {
    ArrayList<Kunde> contactListKunde = new ArrayList<>();
    String TAG = getClass().getSimpleName();
    MainActivity mainActivity;

    public LoadZwischenSpeicher(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
      }

    @Override
    protected Void doInBackground(Void... params) {
        HashMap<String, String> parametersHashMap = new HashMap<>();
        parametersHashMap.put("kunde", mainActivity.email);

        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

        System.err.println("--------------go------------------------------");

        // Making a request to url and getting response
        String jsonStr= new HttpHandlerPost().performPostCall("https://maps-service.example/remote/maps/loadzwischenspeicher.php",parametersHashMap);

        System.err.println("--------------"+jsonStr+"------------------------------");

        // A null response means no data arrived; kunden is left unchanged and only the toast is
        // shown.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray contacts = jsonObj.getJSONArray("contacts");

                // Each entry must carry every key read below. nummer, pos and aufenthalt arrive as
                // strings and are converted with Integer.parseInt, while lat and lon are converted
                // with Double.parseDouble. A missing key throws JSONException, which stops the
                // loop while entries already added stay in kunden. A non-numeric value throws
                // NumberFormatException, which this catch does not cover.
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    int nummer = Integer.parseInt(c.getString("nummer"));
                    String id = c.getString("id");
                    int pos = Integer.parseInt(c.getString("pos"));

                    System.err.println("############# nummer ################" + nummer + "######## pos #######" + pos);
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

                    // The list is filled from the background thread before onPostExecute runs, so
                    // the size logged there includes these entries.
                    mainActivity.kunden.add(kunde);

                    parametersHashMap.put("nummer", "" + nummer);

                    arrayList.add(parametersHashMap);
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());

            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            // Toasts must be shown on the UI thread
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "Couldn't get json from server.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        System.err.println("nach laden aus speicher "+mainActivity.kunden);

        System.err.println("nach laden aus speicher "+mainActivity.kunden.size());


    }

}
