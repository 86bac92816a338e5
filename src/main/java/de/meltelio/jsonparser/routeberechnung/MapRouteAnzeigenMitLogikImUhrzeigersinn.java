/*
 * Numbers the customers in mainActivity.kunden into a loop around mainActivity.center and draws
 * it, all inside the constructor. Customers at or below the center latitude are numbered first in
 * Kunde.LonMaxComparator order; those above continue the count in Kunde.LonMinComparator order.
 * The map is cleared and redrawn with the midpoint and one numbered marker each. Consecutive
 * positions are joined by MapRouteXML segments, with the last point linked back to the first.
 * mainActivity.kunden is re-sorted in place along the way, ending in StuPosComparator order.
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

public class MapRouteAnzeigenMitLogikImUhrzeigersinn {
    MainActivity mainActivity;
    MapViewFragment mapViewFragment;
    double latCenter;

    public MapRouteAnzeigenMitLogikImUhrzeigersinn(MainActivity mainActivity, MapViewFragment mapViewFragment) {
        this.mainActivity = mainActivity;
        this.mapViewFragment = mapViewFragment;
        this.latCenter = mainActivity.center.latitude;
        // With no customers a message is shown and the method returns before SetProgressDialog,
        // leaving the map untouched.
        if (mainActivity.kunden.size() == 0) {
            mainActivity.GetMessage("Es wurden noch keine Punkte gesetzt");
            return;
        }
        this.mainActivity.SetProgressDialog();
        System.err.println("+++++++++++++++++++++++++++ beginn Anzeige mit Logik++++++++++++++++++++++++++++++");
        System.err.println("+++++++++++++++++++++++++++" + mainActivity.kunden + "++++++++++++++++++++++++++++++");

        Collections.sort(mainActivity.kunden, Kunde.LonMaxComparator);


        int position = 0;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {

            Kunde k = mainActivity.kunden.get(i);
            // "<=" here and ">" below partition the list, so each customer is numbered exactly
            // once from 0 to size-1, and one on the center latitude lands in this first group.
            // Example: with D below and E, F above, D gets 0, and E and F get 1 and 2 in
            // LonMinComparator order.
            if (k.getLat() <= latCenter) {

                k.setPos(position);

                position++;
            }
        }

        Collections.sort(mainActivity.kunden, Kunde.LonMinComparator);
        for (int i = 0; i < mainActivity.kunden.size(); i++) {

            Kunde k = mainActivity.kunden.get(i);

            if (k.getLat() > latCenter) {
                k.setPos(position);

                position++;
            }
        }
        // The old drawing is removed before the cluster manager is rebuilt and the midpoint marker
        // is placed.
        mainActivity.mMap.clear();
        mapViewFragment.setUpClusterManager(mainActivity.mMap, true);
        mapViewFragment.WriteMidPoint(mainActivity.center);
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            Kunde k = mainActivity.kunden.get(i);
            if (k.getPos() > -1) {
                WriteItem(k.getLatLng(), k.getPos());
            }
        }

        // Sorting by position makes list neighbours route neighbours. Four customers give three
        // segments plus the closing one; two customers give one segment and no closing line.
        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
        for (int i = 0; i < mainActivity.kunden.size() - 1; i++) {
            Kunde kundeStart = mainActivity.kunden.get(i);
            Kunde kundeEnd = mainActivity.kunden.get(i + 1);

            new MapRouteXML(mainActivity, kundeStart.getLatLng(), kundeEnd.getLatLng());
        }
        // letzter Punkt wird mit erstem verbunden
        if (mainActivity.kunden.size() > 2) {
            new MapRouteXML(mainActivity, mainActivity.kunden.get(mainActivity.kunden.size() - 1).getLatLng(),
                    mainActivity.kunden.get(0).getLatLng());
        }


        mainActivity.SetProgressDialogDismiss();
    }

    /**
     * The customer for the title is matched by exact LatLng equality, the last one winning on
     * duplicates. Single-digit positions are zero-padded for the icon name: 4 gives "red_04" and
     * 33 gives "red_33", while 0 or values above 40 fall back to "red2".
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


            // A missing drawable raises NoSuchFieldException, which is printed, so the marker for
            // this customer is skipped.
            mainActivity.mMap.addMarker(new MarkerOptions().position(latLng).title(nameString)
                    .icon(BitmapDescriptorFactory.fromResource(pointDrawable)));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


    }
}
