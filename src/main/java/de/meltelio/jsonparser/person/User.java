/*
 * Wraps one Kunde as a ClusterItem for the Google Maps clustering utility. The position is the
 * LatLng passed in. Title and snippet are composed once from the customer's address, so later
 * edits to the Kunde do not change them. pos is carried unchanged for the caller.
 */
package de.meltelio.jsonparser.person;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;

public class User implements ClusterItem {
    private final LatLng latLng;
    Kunde kunde = null;
    String title = "";
    String snippet = "";
    MainActivity mainActivity;
    private int pos;

    /**
     * kunde must be non-null, since its name, street, house number, postal code and city are read
     * immediately.
     */
    public User(MainActivity mainActivity, Kunde kunde, LatLng latLng, int pos) {
        this.pos = pos;
        this.mainActivity = mainActivity;
        this.kunde = kunde;
        this.latLng = latLng;
        this.title = kunde.getName() + ", " + kunde.getStrasse() + " " + kunde.getHsn();
        this.snippet = kunde.getPlz() + " " + kunde.getCity();
    }

    public Kunde getKunde() {
        return kunde;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public int getPos() {
        return pos;
    }
}
