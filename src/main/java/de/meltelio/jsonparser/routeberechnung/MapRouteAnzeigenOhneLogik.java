/*
 * Draws the route in the order the customers already carry, without renumbering. The constructor
 * clears the map, sets up the cluster manager, sorts mainActivity.kunden in place by
 * Kunde.StuPosComparator, and requests a MapRouteXML segment between each pair of neighbours. No
 * segment closes the loop, and the constructor places no markers; WriteMidPoint and WriteItem add
 * them when called on their own.
 */
package de.meltelio.jsonparser.routeberechnung;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.MapViewFragment;

import java.util.Collections;

public class MapRouteAnzeigenOhneLogik {

    MainActivity mainActivity;
    MapViewFragment mapViewFragment;

    public MapRouteAnzeigenOhneLogik(MainActivity mainActivity, MapViewFragment mapViewFragment) {
        this.mainActivity = mainActivity;
        System.err.println("###### Gesamt ######" + mainActivity.kunden.size() + "##########");

        // An empty list shows a message and returns before the map is cleared, so the previous
        // drawing stays on screen.
        if (mainActivity.kunden.size() == 0) {
            mainActivity.GetMessage("Es wurden noch keine Punkte gesetzt");
            return;
        }
        mainActivity.mMap.clear();
        mapViewFragment.setUpClusterManager(mainActivity.mMap, true);

        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
        // n customers give n-1 segments: one customer draws nothing and two draw a single line.
        for (int i = 0; i < mainActivity.kunden.size() - 1; i++) {
            Kunde kundeStart = mainActivity.kunden.get(i);
            Kunde kundeEnd = mainActivity.kunden.get(i + 1);
            new MapRouteXML(mainActivity, kundeStart.getLatLng(), kundeEnd.getLatLng());
            System.err.println("######################" + i + "#######" + mainActivity.kunden.get(i).getPos() + "##########" + mainActivity.kunden.get(i).getStrasse() + "######" + (i + 1) + "###" + mainActivity.kunden.get(i + 1).getStrasse() + "###");
        }
    }

    /**
     * Marks latLng with a green default marker whose title is its "lat,lng" text.
     */
    public void WriteMidPoint(LatLng latLng) {
        MarkerOptions options = new MarkerOptions().title(latLng.latitude + "," + latLng.longitude);
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        mainActivity.mMap.addMarker(options);
    }


    /**
     * Finds the customer at exactly latLng, the last match winning if several share it, and titles
     * the marker with name, street and house number. Position 3 selects "red_03" and 25 selects
     * "red_25"; 0 or any value above 40 selects "red2".
     */
    public void WriteItem(LatLng latLng, int pos) {
        MarkerOptions options = new MarkerOptions().title(latLng.latitude + "," + latLng.longitude + "," + pos);
        options.position(latLng);

        Kunde kunde = null;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {

            LatLng latLngExist = mainActivity.kunden.get(i).getLatLng();

            if (latLngExist.equals(latLng)) {
                kunde = mainActivity.kunden.get(i);
            }
        }
        String posStr = pos + "";
        if (posStr.length() == 1) {
            posStr = "0" + posStr;
        }
        String imageName;
        if (pos > 40 || pos == 0) {
            imageName = "red2";
        } else {
            imageName = "red_" + posStr;
        }
        String nameString;
        nameString = kunde.getName() + ", " + kunde.getStrasse() + " " + kunde.getHsn();
        int pointDrawable = 0;
        try {
            // drawable resource is looked up by name
            pointDrawable = R.drawable.class.getField(imageName).getInt(null);


            // When no R.drawable field has the chosen name, NoSuchFieldException is printed and no
            // marker is added.
            mainActivity.mMap.addMarker(new MarkerOptions().position(latLng).title(nameString)
                    .icon(BitmapDescriptorFactory.fromResource(pointDrawable)));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }
}
