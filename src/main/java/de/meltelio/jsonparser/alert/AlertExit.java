/*
 * Asks the user to confirm leaving the program. Confirming resets the stored and in-memory email
 * to "nobody" and edition to "1", prints both to standard error, pauses one second and then ends
 * the process. Declining just closes the dialog.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.meltelio.jsonparser.MainActivity;

public class AlertExit {

    MainActivity mainActivity;
    Context context;

    public AlertExit(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Always returns false right away, because show() does not wait for the user's choice.
     */
    public boolean ShowAlert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

        alertDialogBuilder.setTitle("Achtung");
        alertDialogBuilder.setMessage("Wollen Sie das Programm tatsächlich verlassen?").setCancelable(false)
                .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setPositiveButton("Ja", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Written both to the editor and to the activity's fields so the current
                        // session and later starts see the same reset values.
                        mainActivity.editor.putString("email", "nobody");
                        mainActivity.editor.putString("edition", "1");
                        mainActivity.editor.apply();
                        mainActivity.email = "nobody";
                        mainActivity.edition = "1";

                        System.err.println("#####################email #############" + mainActivity.email + "#########edition###########" + mainActivity.edition + "################");
                        try {
                            // One-second pause on the UI thread before System.exit(1) ends the
                            // process with status 1.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        System.exit(1);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return false;
    }

}
