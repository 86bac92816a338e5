/*
 * Logs a user in off the UI thread. doInBackground posts the constructor's parameters to the URL
 * through HttpHandlerAll, reads status, result, edition and email from the first entry of the
 * "person" array, and packs them into a GetParameter. onPostExecute then runs on the UI thread and
 * shows the status as a toast. Depending on the result, it either stores the returned email and
 * edition in mainActivity and its editor, or resets them to "nobody" and "1". The instance fields
 * carry the parsed values from the parse step to the return value.
 */
package de.meltelio.jsonparser.person;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import de.meltelio.jsonparser.HttpHandlerAll;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AsyncTask<HttpHandlerAll.ParameterURL, Void, Login.GetParameter> {
    ArrayList<Kunde> contactListKunde = new ArrayList<>();
    String TAG = this.getClass().getSimpleName();
    MainActivity mainActivity;
    HashMap<String, String> hashMapParameter = new HashMap<>();
    String url = "";
    /**
     * These start null and are filled by doInBackground, either from the response or from the
     * fallback in its catch block.
     */
    String status;
    String edition;
    String result;
    String email;
    String angelegt;


    /**
     * The request data is taken here from the constructor argument. doInBackground ignores its own
     * varargs, so whatever is passed to execute has no effect.
     */
    public Login(HttpHandlerAll.ParameterURL parameter) {
        mainActivity = parameter.getMainActivity();
        hashMapParameter = parameter.getParameter();
        url = parameter.getUrl();
        System.err.println("#########URL###############################" + url + "###########################");
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected GetParameter doInBackground(HttpHandlerAll.ParameterURL... parameter) {
        System.err.println("--------------go------------------------------");
        HttpHandlerAll sh = new HttpHandlerAll();

        // Making a request to url and getting response
        String jsonStr = sh.performPostCall(new HttpHandlerAll.ParameterRouteInfoURL(hashMapParameter, url, mainActivity));

        System.err.println("--------------" + jsonStr + "------------------------------");
        // A null response skips parsing entirely, so the four fields keep their previous values,
        // null on a fresh instance.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("person");

                // only the first entry is read
                for (int i = 0; i < 1; i++) {
                    // An empty "person" array makes getJSONObject(0) throw JSONException, which
                    // lands in the catch below just like malformed JSON.
                    JSONObject c = contacts.getJSONObject(i);

                    email = c.getString("email");
                    status = c.getString("status");
                    result = c.getString("result");
                    edition = c.getString("edition");
                    System.err.println("############status##############" + status + "#######edition##########" + edition + "#######email#####" + email + "#####");
                }
            } catch (JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // On a parse error the values fall back to a guest login: email "nobody", edition
                // "1", result "error", and the exception message becomes the status that the toast
                // shows.
                email = "nobody";
                status = e.getMessage();
                result = "error";
                edition = "1";
            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
            System.err.println("############kein Json##############");
        }

        return new GetParameter(status, result, edition, email);
    }

    @Override
    protected void onPostExecute(GetParameter getParameter) {
        super.onPostExecute(getParameter);
        try {

            // The status toast is shown before the result is checked, so it appears for success
            // and failure alike.
            Toast.makeText(mainActivity, getParameter.getStatus(), Toast.LENGTH_SHORT).show();

            System.err.println("############anzeige status#########" + getParameter.getStatus() + "#######");
            // Success means "ok" appears anywhere in result: "ok" and "ok:1" pass, "error" does
            // not.
            if (getParameter.getResult().indexOf("ok") > -1) {
                mainActivity.editor.putString("email", getParameter.getEmail());
                mainActivity.editor.putString("edition", getParameter.getEdition());
                // apply commits the editor entries; the same values are then copied into
                // mainActivity's in-memory fields so both agree.
                mainActivity.editor.apply();
                mainActivity.email = getParameter.getEmail();
                mainActivity.edition = getParameter.getEdition();
            } else {
                // On failure the status goes to LoginRecorder first. Then email and edition are
                // reset to "nobody" and "1", both in the editor and in memory.
                mainActivity.LoginRecorder(getParameter.getStatus());

                mainActivity.editor.putString("email", "nobody");
                mainActivity.editor.putString("edition", "1");
                mainActivity.editor.apply();
                mainActivity.email = "nobody";
                mainActivity.edition = "1";
            }


        } catch (Exception e) {
            // Any exception in this phase is reported through ErrorSend as the message and this
            // class name joined by ",%20", a URL-encoded comma and space.
            mainActivity.ErrorSend(e.getMessage() + ",%20" + this.getClass().getName());

        }

    }


    /**
     * Carries the four values from the background phase to onPostExecute. The empty-string
     * defaults are always overwritten by the constructor, including with null.
     */
    public static class GetParameter {
        String status = "";
        String result = "";
        String edition = "";
        String email = "";

        public GetParameter(String status, String result, String edition, String email) {
            System.err.println("############set#######email#######" + email + "########edition#########" + edition + "############");
            this.status = status;
            this.result = result;
            this.email = email;
            this.edition = edition;
        }

        public String getStatus() {
            return status;
        }

        public String getResult() {
            return result;
        }

        public String getEdition() {
            return edition;
        }

        public String getEmail() {
            return email;
        }

    }
}
