/*
 * Covers the menu entries and public classes outside the point screens: the version message, the
 * links on the welcome page, the exit question, the orientation question, the pop-up text and the
 * network print screen. Exit is tested twice on one activity: the negative answer must keep the
 * login, and the positive one must reset the stored email and edition before the process would
 * end. A temporary SecurityManager turns that end into an exception the test can catch, and is put
 * back afterwards.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.security.Permission;

import de.meltelio.jsonparser.alert.AlertLandscapePortrait;
import de.meltelio.jsonparser.alert.AlertPopUp;
import de.meltelio.jsonparser.fragment.StartFragment;
import de.meltelio.jsonparser.fragment.network.PrintNetwork;

public class OtherJobsTest extends AppTestSupport {

    @Test
    public void versionShowsItsMessage() {
        MainActivity activity = start();
        menu(activity, R.id.menu_version);
        assertEquals("Version : 03.09.2021", message());
    }

    @Test
    public void welcomeOpensTheWebPageAndAMailChooser() {
        MainActivity activity = start();
        menu(activity, R.id.menu_input);
        // Another screen is shown first, so the assertion checks that the welcome entry places a
        // StartFragment in the placeholder.
        menu(activity, R.id.menu_willkommen);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder) instanceof StartFragment);
        activity.findViewById(R.id.input_text).performClick();
        // getNextStartedActivity takes started intents one at a time in order, so each click is
        // read straight after it.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.pointsapp.example/points/", web.getDataString());
        activity.findViewById(R.id.email_text).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent under EXTRA_INTENT; the address is the scheme-specific
        // part of its data.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("points@pointsapp.example", mail.getData().getSchemeSpecificPart());
    }

    /** Blocks System.exit so that the test sees the process end instead of ending. */
    static class ExitBlocked extends SecurityException {
    }

    @Test
    @SuppressWarnings("removal")
    public void exitResetsTheLoginOnlyAfterJa() {
        String email = loggedIn();
        MainActivity activity = start();
        menu(activity, R.id.menu_exit);
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(email, activity.email);

        menu(activity, R.id.menu_exit);
        // The previous manager is kept so that finally restores it whatever the outcome.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing here makes System.exit fail with this exception instead of stopping the
                // test JVM.
                throw new ExitBlocked();
            }

            // Every other permission check passes, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            button(dialog(), DialogInterface.BUTTON_POSITIVE);
            // Reaching this line means the positive answer never called System.exit.
            fail("the process did not end");
        } catch (ExitBlocked ended) {
            // The catch sees the preferences as the app left them just before exiting: the email
            // reset to "nobody" and the edition to "1".
            assertEquals("nobody", activity.pref.getString("email", ""));
            assertEquals("1", activity.pref.getString("edition", ""));
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void publicCallsOutsideTheMenu() {
        MainActivity activity = start();
        new AlertLandscapePortrait(activity).ShowAlert();
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive answer leaves the orientation unspecified, the negative one fixes it to
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        new AlertLandscapePortrait(activity).ShowAlert();
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        new AlertPopUp(activity, "Kiosk").ShowAlert();
        assertEquals("Welche Aktion wollen Sie mit 'Kiosk'  ausführen?", message());

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.your_placeholder, new PrintNetwork(activity)).commitNow();
        ViewGroup screen = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder).getView();
        // The first child of the fragment's view is the title TextView.
        assertEquals("Netzwerkdruck", ((TextView) screen.getChildAt(0)).getText().toString());
    }
}
