/*
 * Enforces per-edition limits. Each check takes the customer count or a saved-route count, adds
 * one, and compares it with a fixed maximum for edition "1" or "2". When the limit is passed, it
 * shows the limit message through mainActivity.GetMessage and returns true so the caller can stop.
 */
package de.meltelio.jsonparser.person;

import de.meltelio.jsonparser.MainActivity;

public class Edition {

    /**
     * The message fields below are built from these limits once, when the object is created, so
     * changing a limit later does not update its message.
     */
    int edition1 = 50;
    int esave1 = 1;
    int edition2 = 50;
    int esave2 = 10;
    String messageEdition1 = "Sie haben mit Ihrer Edition den Points-Maxwert von " + edition1 + " erreicht";
    String messageEdition2 = "Sie haben mit Ihrer Edition den Points-Maxwert von " + edition2 + " erreicht";
    String messageSaveEdition1 = "Sie haben mit Ihrer Edition den Speicher-Maxwert von " + esave1 + " erreicht";
    String messageSaveEdition2 = "Sie haben mit Ihrer Edition den Speicher-Maxwert von " + esave2 + " erreicht";

    MainActivity mainActivity;

    public Edition(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Example with edition "1": 50 customers make 51, which exceeds 50, so the message shows and
     * true returns; 49 customers make 50 and return false. Editions other than 1 or 2 always
     * return false. Because && short-circuits, edition is parsed only once the count passes 50,
     * and only then does a non-numeric value throw NumberFormatException.
     */
    public boolean GetMessageByEdition() {
        System.err.println("###########mainActivity.edition############" + mainActivity.edition + "############kundensize###########" + (mainActivity.kunden.size() + 1) + "###################");
        if (edition1 < mainActivity.kunden.size() + 1 && Integer.parseInt(mainActivity.edition) == 1) {
            mainActivity.GetMessage(messageEdition1);
            return true;
        } else if (edition2 < mainActivity.kunden.size() + 1 && Integer.parseInt(mainActivity.edition) == 2) {
            mainActivity.GetMessage(messageEdition2);
            return true;

        } else {
            return false;
        }

    }

    public boolean GetMessageSaveByEdition(int anzahl) {
        System.err.println("###########mainActivity.edition############" + mainActivity.edition + "############kundensize###########" + (mainActivity.kunden.size() + 1) + "###################");
        // anzahl is the number of saved routes. As in GetMessageByEdition, anzahl + 1 is the count
        // after one more save: true only for edition 1 or 2 when that passes esave1/esave2.
        if (esave1 < anzahl + 1 && Integer.parseInt(mainActivity.edition) == 1) {
            mainActivity.GetMessage(messageSaveEdition1);
            return true;
        } else if (esave2 < anzahl + 1 && Integer.parseInt(mainActivity.edition) == 2) {
            mainActivity.GetMessage(messageSaveEdition2);
            return true;

        } else {
            return false;
        }

    }

    /**
     * Returns the edition-1 points limit as text, currently "50".
     */
    public String GetRoute1() {
        return edition1 + "";
    }

    /**
     * Returns the edition-1 save limit as text, currently "1".
     */
    public String GetSave1() {
        return esave1 + "";
    }
}
