/*
 * Keeps a message for the order screen and shows it on demand. Building the object shows nothing;
 * ShowAlert creates an AlertInfo on the activity, which displays the dialog at once. ShowAlert
 * always returns false.
 */
package de.meltelio.jsonparser.alert;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.fragment.RePlaceFragment;

/**
 * A notice on the order screen, with an "ok" button.
 */
public class AlertRePlaceInfo {
    RePlaceFragment rePlaceFragment;
    String name;
    MainActivity mainActivity;

    public AlertRePlaceInfo(RePlaceFragment rePlaceFragment, String name, MainActivity mainActivity) {
        this.rePlaceFragment = rePlaceFragment;
        this.name = name;
        this.mainActivity = mainActivity;
    }

    public boolean ShowAlert() {
        new AlertInfo(mainActivity, name);
        return false;
    }
}
