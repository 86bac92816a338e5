/*
 * Requests one route leg in the background and adds it to an EntfernungZeitFragment's route list,
 * so that fragment can write its table once every expected leg has arrived. The parameter object
 * given to the constructor supplies the request as well as the target fragment and activity.
 * doInBackground reads fixed keys from the first element of the response's "maprouteinfo" array
 * into fields and turns them into a Route. On a missing response or a JSON error, an AlertError is
 * raised and null is returned; onPostExecute then dismisses the progress dialog.
 */
package de.meltelio.jsonparser.http;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.HttpHandlerAll;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.alert.AlertError;
import de.meltelio.jsonparser.fragment.EntfernungZeitFragment;
import de.meltelio.jsonparser.routeberechnung.Route;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRouteInfo extends AsyncTask<HttpHandlerAll.ParameterRouteInfoURL, Void,Route> {

    String suche = "";
    String TAG = getClass().getSimpleName();
    ArrayList<String> ergName = new ArrayList<>();
    AutoCompleteTextView auto_name = null;
    AutoCompleteTextView etName = null;
    ArrayAdapter<String> adapter_autoName;
    HttpHandlerAll.ParameterRouteInfoURL parameterRouteInfoURL = null;
    EntfernungZeitFragment entfernungZeitFragment;
    MainActivity mainActivity;
    String name;
    String start_lat;
    String start_lng;
    String end_lat;
    String end_lng;
    String duration_text;
    String duration_value;
    String distance_text;
    String distance_value;
    String start_address;
    String end_address;
    String abgabe;
    String annahme;
    String aufenthalt;

    /**
     * The fragment is captured here, on the caller's thread; the arguments later passed to execute
     * are ignored in favour of this field.
     */
    public GetRouteInfo(HttpHandlerAll.ParameterRouteInfoURL parameterRouteInfoURL) {
        this.parameterRouteInfoURL = parameterRouteInfoURL;
        entfernungZeitFragment = parameterRouteInfoURL.getEntfernungZeitFragment();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Route doInBackground(HttpHandlerAll.ParameterRouteInfoURL... parameterRouteInfoURLS) {
        HttpHandlerAll sh = new HttpHandlerAll();

        String jsonStr = sh.performPostCall(parameterRouteInfoURL);

        // Set on the background thread, then read again in the error paths below and in
        // onPostExecute.
        mainActivity = parameterRouteInfoURL.getMainActivity();
        Log.e(TAG, "Response from url: " + jsonStr);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Only the first entry of the route info array is used
                JSONObject c = jsonObj.getJSONArray("maprouteinfo").getJSONObject(0);
                // getString also returns numeric JSON values as text; a missing key throws
                // JSONException and ends in the catch below.
                name = c.getString("name");
                start_lat = c.getString("start_lat");
                start_lng = c.getString("start_lng");
                end_lat = c.getString("end_lat");
                end_lng = c.getString("end_lng");
                duration_text = c.getString("duration_text");
                duration_value = c.getString("duration_value");
                distance_text = c.getString("distance_text");
                distance_value = c.getString("distance_value");
                start_address = c.getString("start_address");
                end_address = c.getString("end_address");
                aufenthalt = c.getString("aufenthalt");
                abgabe = c.getString("abgabe");
                annahme = c.getString("annahme");
                System.err.println("##########start####"+ start_address+"########end############"+end_address+"#####aufenthalt"+ aufenthalt+"##abgabe#########"+ abgabe+"##############");

            } catch (JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // This runs on the background thread: AlertError shows it on the UI thread.
                new AlertError(mainActivity, "Error: " + e.getMessage()+"\n\n"+getClass().getName());
                return null;
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            new AlertError(mainActivity, "Keine Internetverbindung");
            return null;
        }
        // start/end lat and lng must parse as doubles, and distance_value, duration_value and
        // aufenthalt as integers.
        return new Route(name,
                new LatLng(Double.parseDouble(start_lat), Double.parseDouble(start_lng)),
                new LatLng(Double.parseDouble(end_lat), Double.parseDouble(end_lng)),
                start_address,
                end_address,
                distance_text,
                Integer.parseInt(distance_value),
                duration_text,
                Integer.parseInt(duration_value),
                Integer.parseInt(aufenthalt),
                abgabe,annahme);
    }

    @Override
    protected void onPostExecute(Route result) {
        super.onPostExecute(result);
        // Without this leg the table cannot be completed: the error is shown, the wait ends.
        if (result == null) {
            mainActivity.SetProgressDialogDismiss();
            return;
        }
        // onPostExecute runs on the UI thread, so legs from parallel tasks are appended one after
        // another without overlapping.
        entfernungZeitFragment.route.add(result);
        // The expected count is the number of list entries plus two extra legs, or three when the
        // display mode is "Firma"; anzeigeSelectZeit must not be null. Example: with 4 entries,
        // the table is written when the 6th leg arrives, or the 7th in "Firma" mode.
        int anzahl = 2;
        if(mainActivity.anzeigeSelectZeit.equals("Firma")) {
            anzahl = 3;
        }

        // Only exact equality triggers the write, so it runs once, on the leg that completes the
        // count.
        if(entfernungZeitFragment.list.size()+anzahl == entfernungZeitFragment.route.size()) {
            entfernungZeitFragment.WriteRouteList();
        }
    }

}
