/*
 * Checks that an error text with umlauts and an encoded "%20" reaches the server's error list,
 * with the "%20" turned into a blank.
 */
package de.meltelio.jsonparser;

import org.junit.Test;

public class ErrorReportTest extends AppTestSupport {

    @Test
    public void errorReportReachesTheServer() {
        MainActivity activity = start();
        activity.ErrorSend("Testfehler äöü,%20" + getClass().getName());
        waitFor(() -> server.errors.contains("Testfehler äöü, " + getClass().getName()));
    }
}
