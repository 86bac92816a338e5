/* The app's start on this machine (Robolectric is the phone here): starts the server stand-in,
 * points the app at it, launches MainActivity as the launcher would and prints what the first
 * screen shows. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false */
package de.meltelio.jsonparser.stubs;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PointsServer server = new PointsServer(0);
        System.setProperty("points.server", server.url());
        Phone.setUp("Points-Drucker");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView text = null;
        for (int i = 0; i < 200 && text == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            text = activity.findViewById(R.id.input_text);
        }
        System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        System.out.println(text == null ? "(no welcome screen)" : text.getText());
        TextView email = activity.findViewById(R.id.email_text);
        System.out.println(email == null ? "" : email.getText());
        server.stop();
    }
}
