package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.List;

import de.meltelio.jsonparser.fragment.MapViewFragment;
import de.meltelio.jsonparser.stubs.PointsServer;

public class SaveTest extends AppTestSupport {

    /**
     * Opens the save screen through its menu item and returns the saved-tours list only once it
     * has an adapter and the activity's dialog is gone, so callers count rows after the load.
     */
    private static ListView openSave(MainActivity activity) {
        menu(activity, R.id.menu_save);
        ListView tours = activity.findViewById(R.id.list_gespeichert);
        waitFor(() -> tours.getAdapter() != null && !activity.dialog.isShowing());
        return tours;
    }

    private static void save(MainActivity activity, String name) {
        ((TextView) activity.findViewById(R.id.edit_save)).setText(name);
        // Idling after the click lets the save's reply and message happen before the caller checks
        // them.
        activity.findViewById(R.id.button_save).performClick();
        idle();
    }

    @Test
    public void saveLoadAndDeleteATour() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring", "Cafe Muller");
        MainActivity activity = start();
        ListView tours = openSave(activity);
        save(activity, "Montag");
        waitForMessage("Die Route 'Montag' wurde gespeichert");
        List<PointsServer.Tour> saved = server.tours.get(email);
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).points.size());
        waitFor(() -> tours.getAdapter().getCount() == 1);

        // Emptying kunden first proves that the three customers after the load come from the saved
        // tour, not from the cache.
        activity.kunden.clear();
        tapRow(tours, 0);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The wait asks for four markers while kunden holds three, so the map shows one marker
        // beyond the customers.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder) instanceof MapViewFragment
                && activity.mMap != null && activity.mMap.getMarkers().size() == 4);
        assertEquals(3, activity.kunden.size());
        boolean kiosk = false;
        // A marker title joins name, street and house number, for example "Kiosk am Ring,
        // Storkower Straße 120".
        for (Marker marker : activity.mMap.getMarkers()) kiosk |= "Kiosk am Ring, Storkower Straße 120".equals(marker.getTitle());
        assertTrue(kiosk);

        // The save screen is opened again because loading the tour switched to the map.
        ListView again = openSave(activity);
        tapRow(again, 0);
        // The negative button on the same tour's dialog deletes it, where the positive one loaded
        // it.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> server.tours.get(email).isEmpty());
        waitForMessage("wurde gelöscht");
    }

    @Test
    public void saveChecksLoginPointsNameAndTheEditionLimitInOrder() {
        MainActivity activity = start();
        openSave(activity);
        save(activity, "Dienstag");
        assertEquals("Bitte erst Anmeldung/Login", message());

        String email = loggedIn();
        // The activity started logged out, so the email is set on it directly for the next check.
        activity.email = email;
        save(activity, "Dienstag");
        assertEquals("Sie haben noch keine Daten geladen.", message());

        activity.kunden.add(new Kunde(1, "Kiosk am Ring", "Deutschland", "Storkower Straße", "120", 52.533, 13.465, "10407", "Berlin"));
        // An empty name is reported only now that login and data pass, which shows the order of
        // the checks.
        save(activity, "");
        assertEquals("bitte geben Sie einen Namen ein.", message());

        save(activity, "Dienstag");
        waitFor(() -> server.tours.containsKey(email) && server.tours.get(email).size() == 1);
        ListView tours = activity.findViewById(R.id.list_gespeichert);
        // Waits until the list shows the first tour before the second save, which then meets the
        // limit of one.
        waitFor(() -> tours.getChildCount() == 1);
        save(activity, "Mittwoch");
        assertEquals("Sie haben mit Ihrer Edition den Speicher-Maxwert von 1 erreicht", message());
        assertEquals(1, server.tours.get(email).size());
    }
}
