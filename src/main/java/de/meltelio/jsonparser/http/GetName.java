/*
 * Fetches name suggestions for a search string in the background and installs them as the
 * drop-down adapter of an autocomplete field. onPreExecute clears the result list on the UI
 * thread. doInBackground posts the term as form field "suche" and reads the "name" of each object
 * in the response's "contacts" array. onPostExecute then wraps the list in an ArrayAdapter for
 * whichever field was passed in.
 */
package de.meltelio.jsonparser.http;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetName extends AsyncTask<Void, Void, Void> {

    String suche = "";
    String TAG = getClass().getSimpleName();
    ArrayList<String> ergName = new ArrayList<>();
    AutoCompleteTextView auto_name = null;
    AutoCompleteTextView etName = null;
    ArrayAdapter<String> adapter_autoName;
    MainActivity mainActivity = null;

    public GetName(AutoCompleteTextView autoCompleteTextView, String suche, MainActivity mainActivity) {
        auto_name = autoCompleteTextView;
        this.suche = suche;
        this.mainActivity = mainActivity;
    }

    /**
     * A MaterialAutoCompleteTextView argument selects this overload as the more specific one, so
     * each task sets only one of auto_name and etName.
     */
    public GetName(MaterialAutoCompleteTextView materialAutoCompleteTextView, String suche, MainActivity mainActivity) {
        etName = materialAutoCompleteTextView;
        this.suche = suche;
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ergName = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HashMap<String, String> postDataParams = new HashMap<>();

        postDataParams.put("suche", suche);

        // Making a request to url and getting
        // response
        HttpHandlerPost sh =  new HttpHandlerPost();
        String jsonStr = sh.performPostCall("https://routes.example/remote/maps/GetName.php", postDataParams);

        // On a null response or a parse error, the list is left as far as it got: empty, or
        // holding the names read before the failing entry. The adapter is still set afterwards.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("contacts");
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    String name = c.getString("name");

                    // Appending at index size() is the same as add(name); duplicates are kept.
                    ergName.add(ergName.size(), name);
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

        // Built on the UI thread after doInBackground has finished, so the list is no longer being
        // written to.
        adapter_autoName = new ArrayAdapter<String>(mainActivity.getApplicationContext(), android.R.layout.select_dialog_item, ergName);
        if (auto_name != null) {
            auto_name.setAdapter(adapter_autoName);
        }
        if (etName != null) {
            etName.setAdapter(adapter_autoName);
        }
    }

}
