package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import de.meltelio.jsonparser.fragment.StartFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsWelcomeAndStartsForegroundService() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Foreground Service Example in Android", shadowOf(notification).getContentText());

        for (int i = 0; i < 100 && !(activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder) instanceof StartFragment); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        TextView text = activity.findViewById(R.id.input_text);
        assertNotNull(text);
        assertTrue(text.getText().toString(), text.getText().toString().contains("1 Routen mit max. 50 Points"));
    }
}
