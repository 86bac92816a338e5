/*
 * Builds a driving tour over MainActivity's customers by nearest-neighbour search, numbers the
 * stops and draws the legs on the map. The constructor keeps the customers in their current list
 * order and computes straight-line distances between all pairs of coordinates. It starts at the
 * first customer and each time moves to the closest coordinate that belongs to a customer not yet
 * visited. latLngsBLL holds the Kunde objects and latLngsSchonGewesen the visited ones, and
 * FindNextPoint and SchonGewesen read both. A visit is tracked by name and address; each stop's
 * Kunde gets its 1-based tour place in pos before kunden is refilled and clustering is set up.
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

public class MapRouteGetDistanz2 {

    ArrayList<HashMap<LatLng, ArrayList<Double>>> markerBLL = new ArrayList<>();
    MainActivity mainActivity;
    MapViewFragment mapViewFragment;
    /**
     * Order flag for sortByComparator: true means nearest neighbour first.
     */
    private static boolean ASC = true;
    private static boolean DESC = false;
    /**
     * Kunde objects in kunden order; an index returned by FindNextPoint points into this list.
     */
    ArrayList<Kunde> latLngsBLL = new ArrayList<>();
    /**
     * Visited customers; SchonGewesen compares them by name, street and house number, not by
     * object or coordinates.
     */
    ArrayList<Kunde> latLngsSchonGewesen = new ArrayList<>();

    public MapRouteGetDistanz2(MainActivity mainActivity, MapViewFragment mapViewFragment) {
        try {
            this.mapViewFragment = mapViewFragment;
            this.mainActivity = mainActivity;

            System.err.println("#####################" + this.getClass().getName() + "###############");

            // With no customers the map stays as it is and only a message is shown.
            if (this.mainActivity.kunden.size() == 0) {
                mainActivity.GetMessage("Es wurden noch keine Punkte gesetzt");
                return;
            }
            // Clears earlier markers and route lines before drawing the new tour.
            this.mainActivity.mMap.clear();

            //Fülle die Marker Liste mit Lat - Lng
            // Beginne mit Pos 1

            HashMap<LatLng, HashMap<LatLng, Integer>> hashMapList = new HashMap<>();

            // For each customer, maps every other customer's coordinates to their
            // BerechneLuftLinie distance. Pairs at distance 0 or less are skipped, so co-located
            // customers never appear in each other's lists. Customers with equal coordinates share
            // one key in hashMapList.
            for (int z = 0; z < this.mainActivity.kunden.size(); z++) {
                Kunde von = this.mainActivity.kunden.get(z);
                latLngsBLL.add(von);

                // ALLE Kunden Point Rundlos berechnen
                HashMap<LatLng, Integer> hashMap = new HashMap<>();
                for (int i = 0; i < this.mainActivity.kunden.size(); i++) {
                    if (z == i) {
                        continue;
                    }
                    Kunde nach = this.mainActivity.kunden.get(i);
                    BerechneLuftLinie bll = new BerechneLuftLinie(von.getLatLng(), nach.getLatLng());
                    if (bll.getDistance() > 0) {
                        hashMap.put(nach.getLatLng(), bll.getDistance());
                    }
                }
                hashMapList.put(von.getLatLng(), hashMap);
            }

            // k is the latLngsBLL index of the current stop; the tour starts at the first customer
            // in list order.
            int k = 0;

            for (int i = 0; i < mainActivity.kunden.size(); i++) {

                LatLng von = latLngsBLL.get(k).getLatLng();
                // Numbers stops from 1 on the exact Kunde at index k: first stop pos 1, second pos
                // 2. Others at the same coordinates keep their value.
                latLngsBLL.get(k).setPos(i + 1);

                // Neighbours nearest first, e.g. {A=500, B=120, C=300} becomes B, C, A.
                HashMap<LatLng, Integer> hashMap = sortByComparator(hashMapList.get(latLngsBLL.get(k).getLatLng()), ASC);
                LatLng[] nachbarn = hashMap.keySet().toArray(new LatLng[hashMap.size()]);
                // Without a neighbour at a positive distance, k is unchanged and the next pass
                // numbers the same customer again.
                if (nachbarn.length > 0) {

                    // Marks the current customer so FindNextPoint skips it from now on.
                    latLngsSchonGewesen.add(latLngsBLL.get(k));
                    Parameter p = FindNextPoint(nachbarn);
                    // No unvisited neighbour is left (e.g. the rest stand at a visited point's
                    // coordinates): the tour ends here.
                    if (p.getErg() == -1) break;
                    k = p.getErg();
                    LatLng nach = p.getLat();

                    // Debug output of the leg; hashMap.get(nach) is the distance of the chosen
                    // neighbour.
                    System.err.println("~~pos " + (i + 1)
                            + "~~~von~ " + von
                            + "  ~~~~~~~~~" + getNameFromPoint(von) + "~~~~~~~~~~~~~~~~~~~~~"
                            + "nach~~~~~~~~~~~~~~~~"
                            + getNameFromPoint(nach) + "~~~~~~~~~~~~k~~~~~~~~~~~~~~~~~~~" + k + "  ### Strecke ###" + String.valueOf(hashMap.get(nach)));
                    // Requests at most n-1 legs: with 3 customers only i = 0 and 1 draw a leg.
                    if (mainActivity.kunden.size() - 1 > i) {
                        new MapRouteXML(mainActivity, von, nach);
                    }
                }
            }
            // latLngsBLL holds the same Kunde objects in the same order, so kunden keeps its
            // content; what changed is the pos values set during the tour.
            mainActivity.kunden.clear();
            mainActivity.kunden.addAll(latLngsBLL);
            mapViewFragment.setUpClusterManager(mainActivity.mMap, true);
        } catch (Exception e) {
            // Reports any exception through ErrorSend, with message and class name joined by a
            // percent-encoded space.
            mainActivity.ErrorSend(e.getMessage() + ",%20" + this.getClass().getName());
        }
    }

    private static void printMap(Map<LatLng, Integer> map) {
        map.forEach((key, value) -> System.err.println("Key : " + key + " Value : " + value));
    }

    /**
     * Copies the entries, sorts them by value (ascending for true, descending for false) and
     * returns them in a LinkedHashMap so iteration follows that order. The sort is stable, so
     * equal distances keep the input's iteration order.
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
     * Returns "name, street housenumber" of the last customer whose coordinates equal latLng, or
     * an empty string; it changes no customer.
     */
    public String getNameFromPoint(LatLng latLng) {
        String name = "";
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            if (mainActivity.kunden.get(i).getLatLng().equals(latLng)) {
                name = mainActivity.kunden.get(i).getName() + ", " + mainActivity.kunden.get(i).getStrasse() + " " + mainActivity.kunden.get(i).getHsn();
            }
        }
        return name;
    }

    /**
     * Adds a marker at latLng titled with the last matching customer's name and address, or with
     * an empty title. The icon is looked up by field name in R.drawable through reflection; an
     * unknown name is printed and no marker is added.
     */
    public void WriteItem(LatLng latLng, int pos) {
        Kunde kunde = null;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            if (mainActivity.kunden.get(i).getLatLng().equals(latLng))
                kunde = mainActivity.kunden.get(i);
        }
        String posStr = "" + pos;
        // Two-digit padding matches the drawable names: pos 4 becomes "04", giving "red_04".
        if (posStr.length() == 1) {
            posStr = "0" + posStr;
        }
        String imageName;
        // Pos 0 or anything above 40 uses the "red2" drawable.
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
     * Checks the neighbours in order and returns the index of the first unvisited Kunde in
     * latLngsBLL whose coordinates equal one of them. Among customers at the same spot, the first
     * in list order wins. erg never changes inside the loop, so a failed search rescans until
     * count reaches 100. It then returns -1 with the last neighbour; an empty array would keep
     * count at 0.
     */
    private Parameter FindNextPoint(LatLng[] latLng) {
        // Läuft über die sortierte Map, sucht den nächsten noch nicht besuchten Kunden
        int count = 0, erg = -1;
        LatLng lat = null;

        while (erg == -1 && count < 100) {
            for (int k = 0; k < latLng.length; k++) {
                lat = latLng[k];
                for (int i = 0; i < latLngsBLL.size(); i++) {
                    if (SchonGewesen(latLngsBLL.get(i))) {
                        continue;
                    }
                    if (latLngsBLL.get(i).getLatLng().equals(lat)) {
                        return new Parameter(i, lat);
                    }
                }
                count = count + 1;
            }
        }
        return new Parameter(erg, lat);
    }

    /**
     * Joins name, street and house number and compares the string with every visited customer. Two
     * customers with identical entries count as one, while different customers at the same
     * coordinates stay separate.
     */
    private boolean SchonGewesen(Kunde kunde) {
        String vergleich = kunde.getName() + ", " + kunde.getStrasse() + " " + kunde.getHsn();
        boolean erg = false;
        String vergleich2;
        for (int i = 0; i < latLngsSchonGewesen.size(); i++) {
            vergleich2 = latLngsSchonGewesen.get(i).getName() + ", " + latLngsSchonGewesen.get(i).getStrasse() + " " + latLngsSchonGewesen.get(i).getHsn();
            if (vergleich.equals(vergleich2)) {
                erg = true;
            }
        }
        return erg;
    }

    /**
     * Result of FindNextPoint: erg is an index into latLngsBLL or -1, and lat the matched
     * coordinates.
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
