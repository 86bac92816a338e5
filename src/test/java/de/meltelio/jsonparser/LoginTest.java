/*
 * Drives the login dialog through registration, login, a wrong password and a password mismatch,
 * and checks the toast, the stored email preference, the edition and the activity's email field
 * afterwards. Each case goes through fill, which opens the dialog from the menu, picks the
 * register or login radio button, types the three fields and presses the positive button. A failed
 * attempt should bring up a new dialog, so the tests compare the dialog fill returns with the one
 * showing later.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestSupport {

    /**
     * Returns the dialog it filled, not the one showing afterwards, so a caller can tell by
     * identity whether a new dialog replaced it; login calls pass an empty second password.
     */
    private static Dialog fill(MainActivity activity, boolean register, String email, String pw, String pw2) {
        menu(activity, R.id.menu_login);
        Dialog dialog = dialog();
        ((RadioButton) dialog.findViewById(register ? R.id.til_anmeldung_radio : R.id.til_login_radio)).setChecked(true);
        setText(dialog, R.id.tiet_email, email);
        setText(dialog, R.id.tiet_pw, pw);
        setText(dialog, R.id.tiet_pw2, pw2);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    @Test
    public void registerThenLogIn() {
        MainActivity activity = start();
        fill(activity, true, "neu@test.example", "geheim", "geheim");
        waitFor(() -> "Registrierung erfolgreich".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("neu@test.example", activity.pref.getString("email", ""));
        // A fresh registration leaves the activity on edition "1".
        assertEquals("1", activity.edition);

        // Both the field and the stored preference are overwritten, so the email check after login
        // only passes if the login itself wrote the address back.
        activity.email = "nobody";
        activity.pref.edit().putString("email", "nobody").commit();
        fill(activity, false, "neu@test.example", "geheim", "");
        waitFor(() -> "Anmeldung erfolgreich".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("neu@test.example", activity.pref.getString("email", ""));
    }

    @Test
    public void wrongPasswordBringsTheDialogBackWithTheServersText() {
        String email = loggedIn();
        MainActivity activity = start();
        activity.email = "nobody";
        Dialog first = fill(activity, false, email, "falsch", "");
        // The wait ends only when a dialog other than the filled one is showing, which means the
        // failed login reopened the dialog instead of just closing it.
        waitFor(() -> dialog() != first && dialog().isShowing());
        TextView meldung = dialog().findViewById(R.id.til_meldung);
        assertEquals(View.VISIBLE, meldung.getVisibility());
        assertEquals("Email oder Passwort falsch", meldung.getText().toString());
        // The email field keeps the value set before the attempt, so a rejected login must not
        // assign the entered address.
        assertEquals("nobody", activity.email);
    }

    @Test
    public void differentPasswordsBringTheDialogBackForRegistration() {
        MainActivity activity = start();
        // The two passwords "eins" and "zwei" differ, so the dialog must return with registration
        // still selected and the second password field visible.
        Dialog first = fill(activity, true, "zwei@test.example", "eins", "zwei");
        waitFor(() -> dialog() != first && dialog().isShowing());
        Dialog again = dialog();
        assertNotSame(first, again);
        assertTrue(((RadioButton) again.findViewById(R.id.til_anmeldung_radio)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.til_pw2).getVisibility());
    }

    @Test
    public void loggedInAlreadyShowsAMessage() {
        String email = loggedIn();
        MainActivity activity = start();
        menu(activity, R.id.menu_login);
        // With a stored login the menu entry shows only this message, which names the stored
        // address.
        assertEquals("Sie sind bereits mit '" + email + "' angemeldet.", message());
    }
}
