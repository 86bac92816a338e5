/*
 * Checks the distance table built from the cached points. It covers the legs from the current
 * position with their times and totals, the start from the company with preparation and a new
 * start time, and editing one row's stay. It also covers the two error paths: no server and no
 * points. Expected travel times are recomputed with PointsServer.distance at 40 km/h.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

import de.meltelio.jsonparser.stubs.PointsServer;

public class DistanceTest extends AppTestSupport {

    private static ListView table(MainActivity activity, int rows) {
        // The wait ends only when the list exists, has an adapter and shows exactly rows entries.
        // The list is looked up again afterwards because a rebuilt table can replace the view.
        waitFor(() -> {
            ListView legs = activity.findViewById(R.id.lvUsers);
            return legs != null && legs.getAdapter() != null && legs.getAdapter().getCount() == rows;
        });
        return activity.findViewById(R.id.lvUsers);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(ListView table, int i) {
        return (Map<String, String>) table.getAdapter().getItem(i);
    }

    private static int minutes(String uhr) {
        // Example: "8:06 Uhr" gives 8 * 60 + 6 = 486.
        String[] hm = uhr.replace(" Uhr", "").split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private static long seconds(double lat1, double lon1, double lat2, double lon2) {
        // Dividing by 40 / 3.6 turns a speed of 40 km/h into units per second. For example, a
        // rounded distance of 1000 gives round(90.0) = 90 seconds.
        return Math.round(Math.round(PointsServer.distance(new double[]{lat1, lon1}, new double[]{lat2, lon2})) / (40 / 3.6));
    }

    @Test
    public void legsFromTheCurrentPositionWithTimesAndTotals() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        // The start time is set before the table is built, so arrivals count from 480 minutes.
        activity.startZeit = "8:00";
        // The position screen is opened first so that latLngStandort is set and the first leg
        // starts at "52.52,13.41".
        menu(activity, R.id.menu_standort);
        menu(activity, R.id.menu_entfernung);
        // The two points, the return to the company and the "Nachbereitung" row give 4 rows.
        ListView table = table(activity, 4);

        assertEquals("52.52,13.41", row(table, 0).get("von"));
        assertEquals("Blumen Lindner, Karl-Marx-Allee 90, 10243 Berlin", row(table, 0).get("nach"));
        assertEquals("Kiosk am Ring, Storkower Straße 120, 10407 Berlin", row(table, 1).get("nach"));
        assertTrue(row(table, 2).get("nach").startsWith("Firma, Allee der Kosmonauten 28"));
        assertTrue(row(table, 3).get("nach").startsWith("Nachbereitung"));

        long first = seconds(52.52, 13.41, 52.517, 13.437);
        int arrival = minutes(row(table, 0).get("ankunft"));
        // The arrival may be one minute later than 480 + first / 60, which allows for how the app
        // rounds seconds into minutes.
        assertTrue(arrival + " for " + first, arrival >= 480 + first / 60 && arrival <= 480 + first / 60 + 1);
        // The 6 minutes come from the stay that place() seeds.
        assertEquals(6, minutes(row(table, 0).get("abfahrt")) - arrival);
        long second = seconds(52.517, 13.437, 52.533, 13.465);
        // The cumulative time is the first leg, the 6-minute stay and the second leg, in whole
        // minutes. For example, legs of 300 s and 240 s give (300 + 360 + 240) / 60 = 15.
        assertEquals((first + 6 * 60 + second) / 60 + " Minuten", row(table, 1).get("zeitKummulativ"));
        // Button btn4 must show the departure minute of the last row.
        assertEquals(minutes(row(table, 3).get("abfahrt")) + " Uhr", minutes(((TextView) activity.findViewById(R.id.btn4)).getText().toString()) + " Uhr");
        assertTrue(activity.zeitDrucken.contains("nach: Kiosk am Ring, Storkower Straße 120, 10407 Berlin"));
    }

    @Test
    public void fromTheCompanyWithPreparationAndANewStartTime() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        menu(activity, R.id.menu_entfernung);
        table(activity, 4);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        ListView table = table(activity, 5);
        assertEquals("Firma", activity.anzeigeSelectZeit);
        assertTrue(row(table, 0).get("nach").startsWith("Vorbereitung"));
        assertEquals(20, minutes(row(table, 0).get("abfahrt")) - minutes(row(table, 0).get("ankunft")));

        activity.findViewById(R.id.btn7).performClick();
        idle();
        // btn7 opens the time picker, which is then the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(9, 30);
        button(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("9:30", activity.startZeit);
        // startZeit is "9:30", while btn7 shows the rebuilt table's start time zero-padded with "
        // Uhr".
        waitFor(() -> {
            TextView start = activity.findViewById(R.id.btn7);
            return start != null && "09:30 Uhr".equals(start.getText().toString());
        });
    }

    @Test
    public void aTappedRowKeepsItsNewStayAndTheTableFollows() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        menu(activity, R.id.menu_entfernung);
        ListView table = table(activity, 4);
        // Row 1 is the second point, and clicking it opens that point's edit dialog.
        table.getAdapter().getView(1, null, table).performClick();
        idle();
        setText(dialog(), R.id.tiet_aufenthalt, "15");
        setText(dialog(), R.id.tiet_abgabe, "2 Kisten");
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Only the server's second point changes; the first local point in activity.kunden keeps
        // its stay of 6.
        waitFor(() -> "15".equals(server.cache.get(email).get(1).get("aufenthalt")));
        assertEquals("2 Kisten", server.cache.get(email).get(1).get("abgabe"));
        assertEquals(6, activity.kunden.get(0).getAufenthalt());
        ListView rebuilt = table(activity, 4);
        // The wait ends when either a new list has replaced the old one or the old one already
        // shows 15.
        waitFor(() -> rebuilt != table || "15".equals(row(rebuilt, 1).get("aufenthalt")));
        ListView now = table(activity, 4);
        assertEquals("15", row(now, 1).get("aufenthalt"));
        assertEquals(15, minutes(row(now, 1).get("abfahrt")) - minutes(row(now, 1).get("ankunft")));

        // Row 2 is the return to the company. Clicking it must not open a dialog, so the latest
        // dialog stays the same object.
        Object before = dialog();
        now.getAdapter().getView(2, null, now).performClick();
        idle();
        assertEquals("the return to the company is not edited", before, dialog());
    }

    @Test
    public void withoutAnswerForTheLegsTheWaitEndsWithAMessage() throws Exception {
        String email = loggedIn();
        cache(email, "Kiosk am Ring");
        MainActivity activity = start();
        withoutServer(() -> {
            // With no server, the menu must end in the "Keine Internetverbindung" message and
            // close activity.dialog instead of waiting forever.
            menu(activity, R.id.menu_entfernung);
            waitForMessage("Keine Internetverbindung");
            waitFor(() -> !activity.dialog.isShowing());
        });
    }

    @Test
    public void withoutPointsTheMenuSaysSo() {
        // No loggedIn() or cache() call is made here, so no points exist.
        MainActivity activity = start();
        menu(activity, R.id.menu_entfernung);
        assertEquals("Es sind noch keine Punkte vorhanden", message());
    }
}
