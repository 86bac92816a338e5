/*
 * Plans a nearest-neighbour tour over MainActivity's customers and draws it on the map, numbering
 * the stops from 1. The constructor sorts kunden with Kunde.StuLngComparator and fills latLngsBLL
 * in that order. It builds a table of straight-line distances between all coordinate pairs, then
 * walks from the first sorted customer to the closest unvisited coordinate each step.
 * FindNextPoint and SchonGewesen share latLngsBLL and latLngsSchonGewesen with the constructor,
 * and getNameFromPoint writes the stop number into the matching Kunde. Legs go to MapRouteXML, and
 * clustering is set up at the end.
 */
package de.meltelio.jsonparser.routeberechnung;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.MapViewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MapRouteGetDistanz3 {

    ArrayList<HashMap<LatLng, ArrayList<Double>>> markerBLL = new ArrayList<>();
    MainActivity mainActivity;
    MapViewFragment mapViewFragment;
    /**
     * Order flag for sortByComparator: true sorts by ascending distance.
     */
    private static boolean ASC = true;
    private static boolean DESC = false;
    /**
     * Coordinates in sorted kunden order; indices here match kunden and are what FindNextPoint
     * returns.
     */
    ArrayList<LatLng> latLngsBLL = new ArrayList<>();
    /**
     * Visited coordinates; a customer whose coordinates equal any of them counts as visited too.
     */
    ArrayList<LatLng> latLngsSchonGewesen = new ArrayList<>();

    public MapRouteGetDistanz3(MainActivity mainActivity, MapViewFragment mapViewFragment) {
        try {
            this.mapViewFragment = mapViewFragment;
            this.mainActivity = mainActivity;

            System.err.println("#####################" + this.getClass().getName() + "###############");

            // An empty customer list only produces a message; the map is left untouched.
            if (this.mainActivity.kunden.size() == 0) {
                mainActivity.GetMessage("Es wurden noch keine Punkte gesetzt");
                return;
            }
            // Drops old markers and route lines before the new tour is drawn.
            this.mainActivity.mMap.clear();

            System.err.println("############11111#############################" + mainActivity.kunden);

            // Must precede filling latLngsBLL: that list copies this order, and the tour starts at
            // index 0.
            Collections.sort(mainActivity.kunden, Kunde.StuLngComparator);
            System.err.println("############22222#############################" + mainActivity.kunden);
            //Fülle die Marker Liste mit Lat - Lng
            // Beginne mit Pos 1

            HashMap<LatLng, HashMap<LatLng, Integer>> hashMapList = new HashMap<>();

            // Fills hashMapList: each customer's coordinates map to the distances of all other
            // customers. Pairs at distance 0 or less are omitted, and customers with equal
            // coordinates collapse to one key.
            for (int z = 0; z < this.mainActivity.kunden.size(); z++) {
                Kunde kunde = this.mainActivity.kunden.get(z);
                LatLng von = kunde.getLatLng();
                latLngsBLL.add(von);

                // ALLE Kunden Point Rundlos berechnen
                HashMap<LatLng, Integer> hashMap = new HashMap<>();
                for (int i = 0; i < this.mainActivity.kunden.size(); i++) {
                    if (z == i) {
                        continue;
                    }
                    LatLng nach = this.mainActivity.kunden.get(i).getLatLng();
                    BerechneLuftLinie bll = new BerechneLuftLinie(von, nach);
                    if (bll.getDistance() > 0) {
                        hashMap.put(nach, bll.getDistance());
                    }
                }
                hashMapList.put(von, hashMap);
            }


            // k indexes the current stop in latLngsBLL; countPoint starts at 1, so the first stop
            // gets pos 1, the second pos 2.
            int k = 0;
            int countPoint = 1;
            for (int i = 0; i < mainActivity.kunden.size(); i++) {

                LatLng von = latLngsBLL.get(k);
                // The call is needed for its side effect: getNameFromPoint stores countPoint in
                // the Kunde's pos.
                System.err.println("##########von#######nextPoint##################" + getNameFromPoint(countPoint, von) + "####################");

                countPoint++;
                //  	In der Map nach dem nächstfolgenden Wert suchen.
                // Den KEY daraus nehemen
                HashMap<LatLng, Integer> hashMap = sortByComparator(hashMapList.get(latLngsBLL.get(k)), ASC);
                LatLng[] nachbarn = hashMap.keySet().toArray(new LatLng[hashMap.size()]);
                // If no neighbour lies at a positive distance, k stays put and the next iteration
                // repeats this stop with the next countPoint.
                if (nachbarn.length > 0) {

                    // Marks the stop's coordinates visited before the search for the next one.
                    latLngsSchonGewesen.add(latLngsBLL.get(k));
                    Parameter p = FindNextPoint(nachbarn);
                    // No unvisited neighbour is left (e.g. the rest stand at a visited point's
                    // coordinates): the tour ends here.
                    if (p.getErg() == -1) break;
                    k = p.getErg();
                    LatLng nach = p.getLat();

                    // Only iterations i < n-1 request a leg; 5 customers give at most four legs.
                    if (mainActivity.kunden.size() - 1 > i) {
                        new MapRouteXML(mainActivity, von, nach);
                    }
                }
            }
            // Also runs after a break, so a partial tour is still clustered.
            mapViewFragment.setUpClusterManager(mainActivity.mMap, true);
        } catch (Exception e) {
            // Exceptions go to ErrorSend as message plus class name, separated by a
            // percent-encoded space.
            mainActivity.ErrorSend(e.getMessage() + ",%20" + this.getClass().getName());
        }
    }

    private static void printMap(Map<LatLng, Integer> map) {
        map.forEach((key, value) -> System.err.println("Key : " + key + " Value : " + value));
    }

    /**
     * Returns the entries ordered by value in a LinkedHashMap: ascending for true, descending for
     * false. Because Collections.sort is stable, ties keep the input map's iteration order.
     */
    public static HashMap<LatLng, Integer> sortByComparator(Map<LatLng, Integer> unsortMap, final boolean order) {

        List<Map.Entry<LatLng, Integer>> list = new LinkedList<Map.Entry<LatLng, Integer>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<LatLng, Integer>>() {
            public int compare(Map.Entry<LatLng, Integer> o1, Map.Entry<LatLng, Integer> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        HashMap<LatLng, Integer> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<LatLng, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Sets pos to countPoint on the first customer in kunden with coordinates equal to latLng and
     * returns its "name, street housenumber". Returns an empty string if nothing matches; later
     * customers at the same spot are not numbered.
     */
    public String getNameFromPoint(int countPoint, LatLng latLng) {
        String name = "";
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            if (mainActivity.kunden.get(i).getLatLng().equals(latLng)) {
                name = mainActivity.kunden.get(i).getName() + ", " + mainActivity.kunden.get(i).getStrasse() + " " + mainActivity.kunden.get(i).getHsn();
                mainActivity.kunden.get(i).setPos(countPoint);
                break;
            }
        }
        return name;
    }

    /**
     * Places one marker at latLng, titled with the last customer in kunden at those coordinates,
     * or untitled if none. The icon field is found by name in R.drawable through reflection; a
     * missing name is printed and no marker is added.
     */
    public void WriteItem(LatLng latLng, int pos) {
        Kunde kunde = null;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            if (mainActivity.kunden.get(i).getLatLng().equals(latLng))
                kunde = mainActivity.kunden.get(i);
        }
        String posStr = "" + pos;
        // Pads one-digit positions, so pos 9 gives "09" and the drawable "red_09".
        if (posStr.length() == 1) {
            posStr = "0" + posStr;
        }
        String imageName;
        // Pos 0 and any pos above 40 use the "red2" drawable.
        if (pos > 40 || pos == 0) {
            imageName = "red2";
        } else {
            imageName = "red_" + posStr;
        }
        String nameString = "";
        if (kunde != null) {
            nameString = kunde.getName() + ", " + kunde.getStrasse() + " " + kunde.getHsn();
        }
        try {
            MarkerOptions mo = new MarkerOptions()
                    .position(latLng)
                    .title(nameString)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.class.getField(imageName).getInt(null)));
            mainActivity.mMap.addMarker(mo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first neighbour, in the sorted order given, that equals an unvisited latLngsBLL
     * entry, with that entry's index. erg is never set in the loop, so a failed search repeats the
     * scan until count reaches 100 and then returns -1 with the last neighbour. Callers pass only
     * non-empty arrays; count grows once per neighbour.
     */
    private Parameter FindNextPoint(LatLng[] latLng) {
        // Läuft über die sortierte Map, sucht den nächsten noch nicht besuchten Punkt
        int count = 0, erg = -1;
        LatLng lat = null;

        while (erg == -1 && count < 100) {
            for (int k = 0; k < latLng.length; k++) {
                lat = latLng[k];
                for (int i = 0; i < latLngsBLL.size(); i++) {
                    if (SchonGewesen(latLngsBLL.get(i))) {
                        continue;
                    }
                    if (latLngsBLL.get(i).equals(lat)) {
                        return new Parameter(i, lat);
                    }
                }
                count = count + 1;
            }
        }
        return new Parameter(erg, lat);
    }

    /**
     * True when latLng equals any visited coordinate; the scan covers the whole list.
     */
    private boolean SchonGewesen(LatLng latLng) {
        boolean erg = false;
        for (int i = 0; i < latLngsSchonGewesen.size(); i++) {
            if (latLngsSchonGewesen.get(i).equals(latLng)) {
                erg = true;
            }
        }
        return erg;
    }

    /**
     * Result of FindNextPoint: erg is an index into latLngsBLL or -1, and lat is the neighbour
     * found.
     */
    class Parameter {
        private int erg;
        private LatLng lat;

        public Parameter(int erg, LatLng lat) {
            this.erg = erg;
            this.lat = lat;
        }

        public int getErg() {
            return erg;
        }

        public LatLng getLat() {
            return lat;
        }
    }
}
