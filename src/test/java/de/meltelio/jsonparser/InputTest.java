/*
 * Drives the input screen: search by fields, add a hit, reject a duplicate, rename through the
 * edit dialog, delete one point or all of them, and autocomplete while typing. Each change is
 * checked both in activity.kunden and in the server's cached list for the account. Without a
 * login, the menu shows only a notice.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class InputTest extends AppTestSupport {

    private static ListView search(MainActivity activity, String country, String name, String city, String street) {
        ((TextView) activity.findViewById(R.id.input_country)).setText(country);
        ((TextView) activity.findViewById(R.id.input_object)).setText(name);
        ((TextView) activity.findViewById(R.id.input_city)).setText(city);
        ((TextView) activity.findViewById(R.id.input_strasse)).setText(street);
        activity.findViewById(R.id.button_suchen).performClick();
        ListView hits = activity.findViewById(R.id.list);
        // The wait ends only once the latest dialog is no longer showing. With no dialog at all,
        // dialog() is null and the check throws.
        waitFor(() -> hits.getAdapter() != null && !dialog().isShowing());
        return hits;
    }

    private static List<Map<String, String>> cached(String email) {
        return server.cache.get(email);
    }

    /** Renames the first point of the selection list through its edit dialog. */
    private static void renameFirst(MainActivity activity, String email, String name) {
        // The neutral button of the row dialog opens the edit dialog, and the positive button
        // saves the change. The wait then confirms that the server's first point carries the new
        // name.
        tapRow(activity.findViewById(R.id.select), 0);
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        setText(dialog(), R.id.tiet_name, name);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cached(email).get(0).get("name").equals(name));
    }

    @Test
    public void searchAddEditAndDeleteReachTheServer() {
        String email = loggedIn();
        MainActivity activity = start();
        menu(activity, R.id.menu_input);
        // Only a name is given, with an empty country, and that is enough for one hit.
        assertEquals(1, search(activity, "", "Schmidt & Sohn", "", "").getAdapter().getCount());
        ListView hits = search(activity, "deutsch", "Baeckerei", "Berlin", "Hauptstr");
        assertEquals(1, hits.getAdapter().getCount());

        tapRow(hits, 0);
        // Tapping a hit adds it, and the wait lasts until the server holds exactly one point.
        waitFor(() -> cached(email) != null && cached(email).size() == 1);
        assertEquals("Baeckerei Kornblume", activity.kunden.get(0).getName());
        // Tapping the same hit again is refused with a toast, and the local list stays at one
        // point.
        tapRow(hits, 0);
        assertEquals("Der Datensatz ist bereits vorhanden.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.kunden.size());

        renameFirst(activity, email, "Kornblume Filiale");
        // Renaming keeps the other fields, such as postcode and city.
        assertEquals("10827", cached(email).get(0).get("plz"));
        assertEquals("Berlin", cached(email).get(0).get("city"));

        ListView select = activity.findViewById(R.id.select);
        tapRow(select, 0);
        // The row dialog's negative button leads to deletion, and the next dialog's positive
        // button confirms it.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cached(email).isEmpty());
        assertTrue(activity.kunden.isEmpty());
    }

    @Test
    public void editingAPointKeepsItsStayAndGoods() {
        String email = loggedIn();
        cache(email, "Kiosk am Ring");
        // This map is the one stored in server.cache, so the puts below change the server's data
        // before the app starts.
        Map<String, String> kiosk = cached(email).get(0);
        kiosk.put("aufenthalt", "15");
        kiosk.put("abgabe", "2 Kisten");
        kiosk.put("annahme", "Leergut");
        MainActivity activity = start();
        menu(activity, R.id.menu_input);
        // The rename must keep the seeded stay, delivery and pickup values, and the local point
        // must show a stay of 15.
        renameFirst(activity, email, "Kiosk Nord");
        Map<String, String> saved = cached(email).get(0);
        assertEquals("15", saved.get("aufenthalt"));
        assertEquals("2 Kisten", saved.get("abgabe"));
        assertEquals("Leergut", saved.get("annahme"));
        assertEquals(15, activity.kunden.get(0).getAufenthalt());
    }

    @Test
    public void deleteAllEmptiesTheCachedList() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        menu(activity, R.id.menu_input);
        activity.findViewById(R.id.buttonDel).performClick();
        // The delete-all dialog is confirmed with its negative button, after which the header
        // counts 0 objects.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> cached(email).isEmpty());
        assertEquals("Ihre Auswahl\n(0 Objekte)", ((TextView) activity.findViewById(R.id.buttonAuswahl)).getText().toString());
    }

    @Test
    public void namesAndStreetsAreSuggestedWhileTyping() {
        loggedIn();
        MainActivity activity = start();
        menu(activity, R.id.menu_input);
        AutoCompleteTextView name = activity.findViewById(R.id.input_object);
        name.setText("baeck");
        // Suggestions arrive later from a background request, so the wait lasts until the field
        // has an adapter.
        waitFor(() -> name.getAdapter() != null);
        assertEquals(2, name.getAdapter().getCount());
        assertEquals("Baeckerei Kornblume", name.getAdapter().getItem(0));
        AutoCompleteTextView street = activity.findViewById(R.id.input_strasse);
        street.setText("allee");
        waitFor(() -> street.getAdapter() != null);
        // "allee" must yield 6 street suggestions.
        assertEquals(6, street.getAdapter().getCount());
    }

    @Test
    public void notLoggedInTheInputShowsTheNotice() {
        // No loggedIn() call is made here, so no email is stored, and the menu shows the notice
        // instead of the input screen.
        MainActivity activity = start();
        menu(activity, R.id.menu_input);
        assertEquals("Sie sind noch nicht angemeldet.", message());
    }
}
