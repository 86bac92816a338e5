/* Stand-in for the phone's geocoder: Robolectric does not answer the synchronous
 * Geocoder.getFromLocationName(name, max) that the app calls. This shadow (listed in
 * robolectric.properties) finds the address in the server stand-in's table of places: every word
 * of "street number[, postcode city]" must stand in the place's name or address. A place without a
 * street (a park, a square) has no thoroughfare, as a phone's geocoder answers for one. */
package de.meltelio.jsonparser.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(Geocoder.class)
public class ShadowPhoneGeocoder {
    private static final List<Map<String, String>> PLACES = PointsServer.readPlaces();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        String[] words = locationName.toLowerCase(Locale.GERMANY).split("[\\s,]+");
        for (Map<String, String> place : PLACES) {
            String address = (place.get("name") + " " + place.get("strasse") + " " + place.get("hnr") + " " + place.get("plz") + " " + place.get("city")).toLowerCase(Locale.GERMANY);
            boolean all = true;
            for (String word : words) all &= word.isEmpty() || (" " + address + " ").contains(" " + word + " ");
            if (all && found.size() < maxResults) {
                Address a = new Address(Locale.GERMANY);
                a.setThoroughfare(place.get("strasse").isEmpty() ? null : place.get("strasse"));
                a.setFeatureName(place.get("hnr"));
                a.setPostalCode(place.get("plz"));
                a.setLocality(place.get("city"));
                a.setCountryName(place.get("country"));
                a.setLatitude(Double.parseDouble(place.get("lat")));
                a.setLongitude(Double.parseDouble(place.get("lon")));
                found.add(a);
            }
        }
        return found;
    }
}
