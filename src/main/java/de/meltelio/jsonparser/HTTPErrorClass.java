package de.meltelio.jsonparser;

/**
 * Sends an error report to the server on a thread of its own, so that any thread may report.
 */
public class HTTPErrorClass {
    MainActivity mainActivity;

    public HTTPErrorClass(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void startSendHttpRequestThread(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpHandler(mainActivity).makeServiceCall(url);
            }
        }).start();
    }
}
