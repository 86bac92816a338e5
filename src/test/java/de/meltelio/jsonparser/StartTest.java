/*
 * Tests what MainActivity does when it starts: the welcome text, starting ForegroundService and
 * its notification, loading the logged-in account's cached customers, keeping the login and the
 * current screen when the activity is created again, and the message when no server answers.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import de.meltelio.jsonparser.fragment.MapViewFragment;
import de.meltelio.jsonparser.stubs.Phone;

public class StartTest extends AppTestSupport {

    @Test
    public void startShowsWelcomeAndStartsForegroundService() {
        MainActivity activity = start();
        TextView text = activity.findViewById(R.id.input_text);
        // The text itself is the assertion message, so a failure shows what the screen said.
        assertTrue(text.getText().toString(), text.getText().toString().contains("1 Routen mit max. 50 Points"));

        // Robolectric records the started service instead of running it; the test builds it from
        // that intent and runs onCreate and onStartCommand to read its foreground notification.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Foreground Service Example in Android", shadowOf(notification).getContentText());
    }

    @Test
    public void startLoadsTheAccountsCachedList() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        assertEquals(email, activity.email);
        assertEquals(2, activity.kunden.size());
        // The cached order is kept: the second name is at index 1.
        assertEquals("Kiosk am Ring", activity.kunden.get(1).getName());
    }

    /**
     * The fragment now in the placeholder, or null before one is attached.
     */
    private static Object screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
    }

    /** Each screen, rotated: the system creates the activity and the screen again. */
    @Test
    public void aRotationKeepsTheLoginAndTheScreen() {
        String email = loggedIn();
        cache(email, "Kiosk am Ring");
        // Grants permissions, a last position and one paired printer, so the location and print
        // screens can open.
        Phone.setUp("Drucker A");
        int[] menus = {R.id.menu_entfernung, R.id.menu_willkommen, R.id.menu_input, R.id.menu_replace, R.id.menu_save,
                R.id.menu_karte, R.id.menu_standort, R.id.menu_print, R.id.print_bt};
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        for (int id : menus) {
            waitFor(() -> screen(app.get()) != null && !app.get().dialog.isShowing());
            // print_bt is a view on a screen, not a menu item, so it is clicked instead.
            if (id == R.id.print_bt) {
                app.get().findViewById(id).performClick();
                idle();
            } else {
                menu(app.get(), id);
            }
            waitFor(() -> !app.get().dialog.isShowing());
            // The class is read before recreation, which replaces the activity and its fragments.
            Class<?> shown = screen(app.get()).getClass();
            app.recreate();
            idle();
            assertEquals(email, app.get().email);
            // The selection is not loaded again on a rotation: the distance table hands over to the map.
            assertEquals(id == R.id.menu_entfernung ? MapViewFragment.class : shown, screen(app.get()).getClass());
        }
    }

    @Test
    public void startWithoutServerSaysNoConnection() throws Exception {
        withoutServer(() -> {
            start();
            waitForMessage("Keine Internetverbindung");
        });
    }
}
