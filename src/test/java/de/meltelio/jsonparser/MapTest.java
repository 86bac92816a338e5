/*
 * Exercises the map screen: markers built from cached points, the actions dialog that a map tap
 * opens, adding, editing, reordering and deleting points, and the tour orderings that rewrite each
 * point's pos and draw polylines. openMap opens the map through the menu and waits for it to be
 * ready; action taps the map and picks a line of the dialog that tap brings up. Each change is
 * checked in up to three places: the activity's kunden list, the markers on the map, and the
 * server cache keyed by the logged-in email, which is read only after waiting because it is
 * updated after the local list.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.meltelio.jsonparser.fragment.MapViewFragment;

public class MapTest extends AppTestSupport {

    private static GoogleMap openMap(MainActivity activity) {
        menu(activity, R.id.menu_karte);
        // The map is returned only once both mMap is set and the placeholder holds a
        // MapViewFragment, so callers never receive a null map.
        waitFor(() -> activity.mMap != null && activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder) instanceof MapViewFragment);
        return activity.mMap;
    }

    private static Marker marker(GoogleMap map, String title) {
        // Linear search by exact title; null when nothing matches, which the tests use to show
        // that a marker has gone.
        for (Marker marker : map.getMarkers()) if (title.equals(marker.getTitle())) return marker;
        return null;
    }

    /** A tap on the map, then on a line of the actions dialog. */
    private static void action(GoogleMap map, int label) {
        // The tap position is fixed; the tests only use the dialog the tap brings up.
        map.performMapClick(new LatLng(52.5, 13.4));
        dialog().findViewById(label).performClick();
        idle();
    }

    @Test
    public void mapShowsCompanyAndNumberedPointsAroundTheirCentre() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring", "Cafe Muller");
        MainActivity activity = start();
        GoogleMap map = openMap(activity);
        // Three cached points plus the marker for the company name give four markers.
        assertEquals(4, map.getMarkers().size());
        assertTrue(marker(map, "Muster GmbH") != null);
        // Point titles join name and street with a comma, while the snippet carries postcode and
        // city.
        Marker kiosk = marker(map, "Kiosk am Ring, Storkower Straße 120");
        assertEquals("10407 Berlin", kiosk.getSnippet());
        // The icon number follows the point's place in the list: the kiosk is the second cached
        // point.
        assertEquals(R.drawable.red_02, kiosk.getIcon().resourceId);
        // The camera target is the centre of the points' bounding box: latitudes 52.517 and 52.539
        // average to 52.528, longitudes 13.412 and 13.465 to 13.4385.
        assertEquals(new LatLng((52.517 + 52.539) / 2, (13.412 + 13.465) / 2), map.getCameraPosition().target);
        assertEquals(13f, map.getCameraPosition().zoom, 0);

        // zoom19 is checked only through the map type it sets; zoom11 must set both zoom level 11
        // and the normal map type.
        action(map, R.id.zoom19);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        action(map, R.id.zoom11);
        assertEquals(11f, map.getCameraPosition().zoom, 0);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void newPointIsGeocodedCachedAndDrawn() {
        MainActivity activity = start();
        GoogleMap map = openMap(activity);
        // Without a logged-in email, creating a point is refused with this message and no dialog.
        action(map, R.id.label_itemerstellen);
        assertEquals("Bitte erst über Anmeldung/Login", message());

        activity.email = loggedIn();
        action(map, R.id.label_itemerstellen);
        Dialog anlegen = dialog();
        // Confirming the empty form gives the street message and adds nothing.
        button(anlegen, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bitte die Stasse und Hausnummer eintragen", message());

        action(map, R.id.label_itemerstellen);
        anlegen = dialog();
        setText(anlegen, R.id.tiet_name, "Kiosk");
        setText(anlegen, R.id.tiet_strasseundnummer, "Storkower Straße 120");
        setText(anlegen, R.id.tiet_plzundcity, "10407 Berlin");
        button(anlegen, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.kunden.size());
        // The position comes from geocoding the typed address, not from the tapped point.
        assertEquals(new LatLng(52.533, 13.465), activity.kunden.get(0).getLatLng());
        assertTrue(marker(map, "Kiosk, Storkower Straße 120") != null);
        // The cache entry for the email is written after the local list, so the test waits until
        // it holds exactly one point.
        waitFor(() -> server.cache.containsKey(activity.email) && server.cache.get(activity.email).size() == 1);
        assertEquals("10407", server.cache.get(activity.email).get(0).get("plz"));

        // A place without a street: the geocoder gives no thoroughfare.
        action(map, R.id.label_itemerstellen);
        anlegen = dialog();
        setText(anlegen, R.id.tiet_name, "Zoo");
        setText(anlegen, R.id.tiet_strasseundnummer, "Volkspark Friedrichshain");
        button(anlegen, DialogInterface.BUTTON_POSITIVE);
        // The point is still added: its street stays empty while the postcode is taken from the
        // geocoder's answer.
        assertEquals(2, activity.kunden.size());
        assertEquals("", activity.kunden.get(1).getStrasse());
        assertEquals("10249", activity.kunden.get(1).getPlz());
    }

    @Test
    public void withoutLocationPermissionTheMapAsksForItAndStillShowsThePoints() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        // Permission is denied after start but before the map opens, so the request recorded as
        // the last one comes from opening the map.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleMap map = openMap(activity);
        // The points are drawn even though the location permission was refused.
        assertTrue(marker(map, "Kiosk am Ring, Storkower Straße 120") != null);
        assertTrue(List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void infoWindowEditsDeletesAndPlacesAPoint() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring", "Cafe Muller");
        MainActivity activity = start();
        GoogleMap map = openMap(activity);

        map.performInfoWindowClick(marker(map, "Cafe Muller, Schönhauser Allee 36"));
        // Place 0 is rejected with this message, and Cafe Muller keeps pos 3.
        setText(dialog(), R.id.input_platz, "0");
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bitte tragen Sie erst eine Zahl > 0 ein", message());
        assertEquals(3, activity.kunden.get(2).getPos());

        map.performInfoWindowClick(marker(map, "Cafe Muller, Schönhauser Allee 36"));
        // Moving Cafe Muller to place 1 puts it first in kunden and, once uploaded, first in the
        // cache.
        setText(dialog(), R.id.input_platz, "1");
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cafe Muller", activity.kunden.get(0).getName());
        waitFor(() -> server.cache.get(email).get(0).get("name").equals("Cafe Muller"));

        map.performInfoWindowClick(marker(map, "Kiosk am Ring, Storkower Straße 120"));
        // button_aendern opens the edit dialog; a changed name also changes the marker title.
        dialog().findViewById(R.id.button_aendern).performClick();
        Dialog edit = dialog();
        setText(edit, R.id.tiet_name, "Kiosk Nord");
        button(edit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(marker(map, "Kiosk Nord, Storkower Straße 120") != null);
        waitFor(() -> server.cache.get(email).toString().contains("Kiosk Nord"));

        map.performInfoWindowClick(marker(map, "Blumen Lindner, Karl-Marx-Allee 90"));
        // Deleting removes the marker, the list entry and, after the upload, the cached entry.
        dialog().findViewById(R.id.button_loeschen).performClick();
        idle();
        assertEquals(null, marker(map, "Blumen Lindner, Karl-Marx-Allee 90"));
        assertEquals(2, activity.kunden.size());
        waitFor(() -> server.cache.get(email).size() == 2);
    }

    @Test
    public void deleteAllAfterTheQuestion() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        GoogleMap map = openMap(activity);
        action(map, R.id.label_allitemsdel);
        // The negative answer leaves both points in place.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, activity.kunden.size());
        action(map, R.id.label_allitemsdel);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.kunden.isEmpty());
        assertTrue(map.getMarkers().isEmpty());
        waitFor(() -> server.cache.get(email).isEmpty());
    }

    /** The names in the order of their pos. */
    private static List<String> order(MainActivity activity) {
        // A copy is sorted, so the activity's own list keeps its order.
        List<Kunde> kunden = new ArrayList<>(activity.kunden);
        Collections.sort(kunden, Kunde.StuPosComparator);
        List<String> names = new ArrayList<>();
        for (Kunde kunde : kunden) names.add(kunde.getName());
        return names;
    }

    /** Four points round their centre (52.525, 13.45): north-west, north-east, south-east, south-west. */
    private static MainActivity square() {
        String email = loggedIn();
        MainActivity activity = start();
        activity.kunden.clear();
        activity.kunden.add(new Kunde(1, "NW", "", "a", "1", 52.55, 13.40, "1", "x"));
        activity.kunden.add(new Kunde(2, "NO", "", "b", "1", 52.55, 13.50, "1", "x"));
        activity.kunden.add(new Kunde(3, "SO", "", "c", "1", 52.50, 13.50, "1", "x"));
        activity.kunden.add(new Kunde(4, "SW", "", "d", "1", 52.50, 13.40, "1", "x"));
        // The email is assigned directly, so actions that need a login go through.
        activity.email = email;
        return activity;
    }

    /** The square on the map, ordered into the tour of the actions dialog's line. */
    private static MainActivity tour(int label) {
        MainActivity activity = square();
        action(openMap(activity), label);
        return activity;
    }

    private static List<PolylineOptions> legs(GoogleMap map, int count) {
        // Waits until exactly count polylines exist before reading them.
        waitFor(() -> map.getPolylines().size() == count);
        return map.getPolylines();
    }

    @Test
    public void tourAsItStandsDrawsOneLegPerNeighbourInTheRouteColours() {
        MainActivity activity = tour(R.id.label_routenummer);
        GoogleMap map = activity.mMap;
        // Ordering as it stands keeps the insertion order NW, NO, SO, SW, and three legs join the
        // four points in that sequence.
        assertEquals(List.of("NW", "NO", "SO", "SW"), order(activity));
        List<PolylineOptions> legs = legs(map, 3);
        List<Integer> colours = new ArrayList<>();
        for (PolylineOptions leg : legs) colours.add(leg.getColor());
        // The three legs use the first three route colours, one each, in any order.
        assertTrue(colours.containsAll(activity.colors.subList(0, 3)));
        List<LatLng> points = legs.get(0).getPoints();
        // Each leg holds 11 points, not just its two ends.
        assertEquals(11, points.size());
    }

    @Test
    public void clockwiseTourStartsSouthEastAndClosesTheLoop() {
        MainActivity activity = tour(R.id.label_routenetviper1);
        GoogleMap map = activity.mMap;
        // The clockwise tour starts at SO and runs SW, NW, NO; four legs are drawn because the
        // loop closes back to the start.
        assertEquals(List.of("SO", "SW", "NW", "NO"), order(activity));
        legs(map, 4);

        // The centre marker's title holds the computed centre, and dragging it sets
        // activity.center to where it was dropped.
        Marker mid = marker(map, "MidPoint, 52.525,13.45");
        map.performMarkerDrag(mid, new LatLng(52.6, 13.3));
        assertEquals(new LatLng(52.6, 13.3), activity.center);
    }

    @Test
    public void anticlockwiseTourStartsNorthEast() {
        MainActivity activity = tour(R.id.label_routenetviper2);
        // The anticlockwise tour starts at NO and also closes the loop with a fourth leg.
        assertEquals(List.of("NO", "NW", "SW", "SO"), order(activity));
        legs(activity.mMap, 4);
    }

    @Test
    public void nearestNeighbourTourGoesToTheClosestUnvisitedPoint() {
        MainActivity activity = tour(R.id.label_routelinie1);
        // Each step goes to the closest unvisited point: from NO, SO lies 0.05° of latitude away
        // (about 5.6 km) and NW 0.10° of longitude (about 6.8 km at this latitude), so SO comes
        // next; the open tour has three legs.
        assertEquals(List.of("NO", "SO", "SW", "NW"), order(activity));
        legs(activity.mMap, 3);
    }

    @Test
    public void nearestNeighbourTourEndsWhereOnlyPointsAtAVisitedSpotAreLeft() {
        MainActivity activity = square();
        activity.kunden.clear();
        // A and B share one spot, and with them only a single leg is expected, while C still gets
        // its marker, titled with name, street and number.
        activity.kunden.add(new Kunde(1, "A", "", "a", "1", 52.55, 13.40, "1", "x"));
        activity.kunden.add(new Kunde(2, "B", "", "b", "1", 52.55, 13.40, "1", "x"));
        activity.kunden.add(new Kunde(3, "C", "", "c", "1", 52.50, 13.50, "1", "x"));
        action(openMap(activity), R.id.label_routelinie1);
        legs(activity.mMap, 1);
        assertTrue(marker(activity.mMap, "C, c 1") != null);
    }

    @Test
    public void standortShowsTheLastKnownPosition() {
        MainActivity activity = start();
        menu(activity, R.id.menu_standort);
        TextView text = activity.findViewById(R.id.standort_text);
        // The text must show the position to two decimals, and latLngStandort must hold the same
        // position.
        assertTrue(text.getText().toString(), text.getText().toString().contains("52.52, 13.41"));
        assertEquals(new LatLng(52.52, 13.41), activity.latLngStandort);
    }
}
