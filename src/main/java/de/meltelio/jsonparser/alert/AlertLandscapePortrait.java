/*
 * Warns that unsaved points may be lost before switching orientation and asks whether to switch
 * now. "ja" calls the activity's Umschalten, and "nein" just closes the dialog.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.meltelio.jsonparser.MainActivity;

public class AlertLandscapePortrait {

    MainActivity mainActivity;
    String name;
    int namePoint;

    Context context;

    public AlertLandscapePortrait(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // The dialog is built from mainActivity, not this application context, because a dialog
        // needs an activity window.
        this.context = mainActivity.getApplicationContext();
    }


    /**
     * Returns false immediately; switching only happens later, if "ja" is pressed.
     */
    public boolean ShowAlert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

        alertDialogBuilder.setTitle("Achtung");
        alertDialogBuilder.setMessage("Bedenken Sie, wenn Sie Punkte noch nicht gespeichert haben, können diese verloren gehen. Bitte erst speichern vor dem Umschalten. \n Wollen Sie jetzt umschalten?").setCancelable(false)
                .setNegativeButton("ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        mainActivity.Umschalten();

                    }
                }).setPositiveButton("nein", new DialogInterface.OnClickListener() {

         @Override
         public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return  false;
    }

}
