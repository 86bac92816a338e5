/*
 * Requests a road route between two coordinates from a remote service and draws it on the
 * activity's map. The constructor starts a background task at once. The task posts the start and
 * end coordinates and reads back a list of encoded route parts. On the UI thread, it decodes each
 * part into coordinate pairs and adds the combined line to mainActivity.mMap, taking its colour
 * from the activity's shared palette counter.
 */
package de.meltelio.jsonparser.routeberechnung;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapRouteXML {


    /**
     * Start and end of the requested route; they are kept on the object and also handed to the
     * task as its two parameters, start first.
     */
    LatLng LatBeginn;
    LatLng LatStopp;
    MainActivity mainActivity;

    /**
     * Scratch values shared across the decoding loop in onPostExecute: lat holds the value read at
     * an even index until the next odd index supplies lon and a point is created.
     */
    double lat;
    double lon;

    public MapRouteXML(MainActivity mainActivity,LatLng LatBeginn, LatLng LatStopp) {
        this.LatBeginn=LatBeginn;
        this.LatStopp=LatStopp;
        this.mainActivity=mainActivity;

        // The request starts as soon as the object is built, so constructing it is the whole call
        // sequence; the argument order matters because doInBackground reads params[0] as start and
        // params[1] as end.
        new GetResultFromGoogleRoute().execute(LatBeginn,LatStopp);
    }

    public class GetResultFromGoogleRoute extends AsyncTask<LatLng, Void, ArrayList<String>> {
        String TAG = getClass().getSimpleName();
        LatLng start;
        LatLng ende;
        String urlStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(LatLng... params) {
            // Stays empty when no response arrives, so onPostExecute then adds a line with no
            // points; parts read before a parse error remain in the list.
            ArrayList<String>route=new ArrayList<>();

            // Coordinates are sent as decimal text under four form fields, e.g. a start latitude
            // of 52.52 becomes start_lat = "52.52".
            HashMap<String, String> parametersHashMap = new HashMap<>();
            parametersHashMap.put("start_lat", ""+params[0].latitude);
            parametersHashMap.put("start_lng", ""+params[0].longitude);
            parametersHashMap.put("end_lat", ""+params[1].latitude);
            parametersHashMap.put("end_lng", ""+params[1].longitude);
            System.err.println("--------------go-------"+params[0].latitude+","+params[0].longitude+"------"+params[1].latitude+","+params[1].longitude+"-----------------");

            // Making a request to url and getting response
            String jsonStr= new HttpHandlerPost().performPostCall("https://maps-service.example/remote/maps/GetMapRoute.php",parametersHashMap);

            System.err.println("--------------"+jsonStr+"------------------------------");

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("maproute");

                    // looping through all route parts
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        String polyline = c.getString("polyline");

                        route.add(polyline);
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
                        Toast.makeText(mainActivity.getApplicationContext(), "Couldn't get json from server.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            System.err.println("############# route #####" + route.size() + "#####");
            return route;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            System.err.println("############# result #####" + result.size() + "#####");

            ArrayList<LatLng> points = new ArrayList<>();
            PolylineOptions lineOptions = new PolylineOptions();




            // Points from every part are appended to one PolylineOptions, so the map receives a
            // single polyline; width, colour and geodesic are set again for each part, and the
            // colour applied is the one chosen for the last part.
            for (int i = 0; i < result.size(); i++) {
                String rString = result.get(i);

                points = new ArrayList<LatLng>();
                // the polyline string alternates latitude and longitude values
                List<String> myList = new ArrayList<>(
                        Arrays.asList(rString.split(",")));
                // Values alternate latitude and longitude, e.g. "52.5,13.4,52.6,13.5" gives points
                // (52.5,13.4) and (52.6,13.5); an odd trailing value is read into lat but never
                // paired, and a non-numeric value throws NumberFormatException.
                for (int z = 0; z < myList.size(); z++) {
                    if (z % 2 == 0) {
                        lat = Double.parseDouble(myList.get(z));
                    } else {
                        lon = Double.parseDouble(myList.get(z));


                        LatLng position = new LatLng(lat, lon);
                        points.add(position);
                    }
                }


                lineOptions.addAll(points);
                lineOptions.width(12);
                lineOptions.color(mainActivity.colors.get(mainActivity.ColorCounter));
                // ColorCounter advances once per part and wraps to 0 after the last palette index,
                // e.g. with 3 colours it cycles 0,1,2,0, so successive lines get different
                // colours.
                mainActivity.ColorCounter++;
                if (mainActivity.ColorCounter > mainActivity.colors.size() -1 ) {
                    mainActivity.ColorCounter=0;
                }
                lineOptions.geodesic(true);

            }

            // Drawing polyline in the Google Map
            mainActivity.mMap.addPolyline(lineOptions);
        }
    }
}
