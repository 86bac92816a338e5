/*
 * Base class for Robolectric tests that drive MainActivity the way a user does. One PointsServer
 * is kept in a static field, and its URL goes into the "points.server" property, which
 * HttpHandler.open uses to redirect every request. Helpers create logged-in accounts, seed the
 * server's cached point list and start the app. Other helpers click menus and dialog buttons, and
 * waitFor polls until background HTTP threads and the main looper have delivered results.
 */
package de.meltelio.jsonparser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.meltelio.jsonparser.fragment.StartFragment;
import de.meltelio.jsonparser.stubs.Phone;
import de.meltelio.jsonparser.stubs.PointsServer;

/** Runs the app against the server stand-in, the way a user does: start, menu, taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static PointsServer server;
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is created only on the first call; later calls reuse it.
        if (server == null) server = new PointsServer(0);
        // The property is set on every call, so a value left by withoutServer or another test
        // points back at this server.
        System.setProperty("points.server", server.url());
    }

    @Before
    public void resetMessage() {
        // responseString is static in MainActivity, so a value left by one test would otherwise
        // leak into the next.
        MainActivity.responseString = "";
    }

    /** A new account on the server, logged in on the phone. */
    protected static String loggedIn() {
        String email = "user" + (++accounts) + "@test.example";
        server.answer("anmeldung.php", Map.of("email", email, "password", "pw", "password2", "pw"));
        // commit writes synchronously, so the email and edition are stored in "MyPref" before
        // start() launches the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("email", email).putString("edition", "1").commit();
        return email;
    }

    /** A point of the stand-in's table, as the app caches it. */
    protected static Map<String, String> place(String name, int pos) {
        for (Map<String, String> place : server.places) {
            if (place.get("name").equals(name)) {
                // The point is a copy, so the fields added below leave the server's place table
                // unchanged.
                Map<String, String> point = new LinkedHashMap<>(place);
                point.put("pos", "" + pos);
                // Every seeded point has a stay of "6" and empty "abgabe" and "annahme", which the
                // 6-minute checks in DistanceTest rely on.
                point.put("aufenthalt", "6");
                point.put("abgabe", "");
                point.put("annahme", "");
                return point;
            }
        }
        // A name missing from the table fails the test at once.
        throw new IllegalArgumentException(name);
    }

    protected static void cache(String email, String... names) {
        List<Map<String, String>> list = new ArrayList<>();
        // Positions count from 1 in argument order, so names A and B get pos 1 and 2.
        for (String name : names) list.add(place(name, list.size() + 1));
        server.cache.put(email, list);
    }

    /** Starts the app on the phone and waits for the welcome screen. */
    protected static MainActivity start() {
        Phone.setUp("Drucker A", "Drucker B");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // start() returns only once StartFragment fills the placeholder, and fails with "timed
        // out" otherwise.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder) instanceof StartFragment);
        return activity;
    }

    /** Runs the steps with the app pointed at a port where no server answers. */
    protected static void withoutServer(Runnable steps) throws IOException {
        // A server that is opened and then stopped yields a URL where nothing listens, so every
        // request fails with a connection error.
        PointsServer closed = new PointsServer(0);
        closed.stop();
        System.setProperty("points.server", closed.url());
        try {
            steps.run();
        } finally {
            // Restoring the property in finally keeps a failing step from leaving later tests
            // without a server.
            System.setProperty("points.server", server.url());
        }
    }

    protected static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Lets background tasks finish and the main thread run what they post, up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round first drains the main looper so posted results take effect, then checks the
        // condition, then sleeps so the real background threads can progress. 500 rounds of 20 ms
        // make the limit.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest dialog. */
    protected static String message() {
        Dialog dialog = dialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // With no dialog, or a dialog without a message view, the result is "", so waitForMessage
        // keeps polling instead of throwing.
        return message == null ? "" : message.getText().toString();
    }

    protected static void waitForMessage(String text) {
        waitFor(() -> message().contains(text));
    }

    /** Taps a dialog button (DialogInterface.BUTTON_...). */
    protected static void button(Dialog dialog, int which) {
        // Both AppCompat and framework AlertDialogs are handled; any other Dialog type makes the
        // cast throw.
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    protected static void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void tapRow(AdapterView<?> list, int position) {
        // A fresh row view is built for the position and clicked through the list, so the item
        // listener receives that position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
