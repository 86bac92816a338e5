/*
 * Fetches street suggestions for a search string in the background and sets them as the drop-down
 * of one autocomplete field. The term is posted as form field "suche", and the "strasse" value of
 * each object in the response's "contacts" array is collected in order. Once the task is back on
 * the UI thread, the list becomes an ArrayAdapter.
 */
package de.meltelio.jsonparser.http;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStreets extends AsyncTask<Void, Void, Void> {

    String suche = "";
    String TAG = getClass().getSimpleName();
    ArrayList<String> ergStrasse = new ArrayList<>();
    AutoCompleteTextView actv = null;
    AutoCompleteTextView etStrasse = null;
    ArrayAdapter<String> adapter_auto;
    MainActivity mainActivity = null;

    /**
     * The view is stored in etStrasse, the field onPostExecute uses; a null view makes setAdapter
     * throw there.
     */
    public GetStreets(AutoCompleteTextView autoCompleteTextView, String suche, MainActivity mainActivity) {
        etStrasse = autoCompleteTextView;
        this.suche = suche;
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ergStrasse = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HashMap<String, String> postDataParams = new HashMap<>();

        postDataParams.put("suche", suche);

        // Making a request to url and getting
        // response
        HttpHandlerPost sh =  new HttpHandlerPost();
        String jsonStr = sh.performPostCall("https://routes.example/remote/maps/GetStreets.php", postDataParams);

        // A null response or a parse error leaves the list empty or holding the streets read
        // before the failing entry; the adapter is still installed.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("contacts");
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    String strasse = c.getString("strasse");

                    ergStrasse.add(ergStrasse.size(), strasse);
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        System.err.println("+++++++++++++++++++++Ergebnis++++++++++++++++++++++++++");

        // Uses the application context and the platform's select_dialog_item row layout for each
        // suggestion.
        adapter_auto = new ArrayAdapter<String>(mainActivity.getApplicationContext(), android.R.layout.select_dialog_item, ergStrasse);
        etStrasse.setAdapter(adapter_auto);
    }

}
