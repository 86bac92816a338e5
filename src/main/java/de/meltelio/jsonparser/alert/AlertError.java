package de.meltelio.jsonparser.alert;

import de.meltelio.jsonparser.MainActivity;

/**
 * Shows an error message. It may be built on a background thread: the message goes to the UI
 * thread.
 */
public class AlertError {

    public AlertError(final MainActivity mainActivity, final String message) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.GetMessage(message);
            }
        });
    }
}
