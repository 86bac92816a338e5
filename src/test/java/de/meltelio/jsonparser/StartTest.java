package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class StartTest extends AppTestSupport {

    @Test
    public void startShowsWelcomeAndStartsForegroundService() {
        MainActivity activity = start();
        TextView text = activity.findViewById(R.id.input_text);
        assertTrue(text.getText().toString(), text.getText().toString().contains("1 Routen mit max. 50 Points"));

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
        assertEquals("Kiosk am Ring", activity.kunden.get(1).getName());
    }

    @Test
    public void startWithoutServerSaysNoConnection() throws Exception {
        de.meltelio.jsonparser.stubs.PointsServer closed = new de.meltelio.jsonparser.stubs.PointsServer(0);
        closed.stop();
        System.setProperty("points.server", closed.url());
        try {
            start();
            waitForMessage("Keine Internetverbindung");
        } finally {
            System.setProperty("points.server", server.url());
        }
    }
}
