/*
 * Runs as a started service that the system treats as foreground. Each start command creates the
 * notification channel on Android 8 and later, then posts notification 1 with the app name as
 * title and the intent's "inputExtra" as text. Tapping the notification opens MainActivity.
 * Binding is not offered, because onBind returns null.
 */
package de.meltelio.jsonparser;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the app in the foreground with a notification that shows the intent's "inputExtra".
 */
public class ForegroundService extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String input = intent.getStringExtra("inputExtra");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification channel must exist before anything is posted to it on API 26+.
            // Creating a channel again with an id that already exists leaves it as it is, so
            // repeated start commands do no harm.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Points", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // FLAG_IMMUTABLE sets the pending intent's mutability, which newer Android versions
        // require. The receiver cannot change the intent that opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // startForeground needs a non-zero id. Reusing 1 on every start command replaces the
        // earlier notification instead of adding one.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(input)
                .setSmallIcon(R.drawable.world)
                .setContentIntent(pendingIntent)
                .build());
        // If the process is killed, the system does not recreate the service until a new start
        // command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
