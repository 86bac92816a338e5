/*
 * Confirms deleting every entry of the activity's kunden list, using the given text as the
 * message. The "Löschen" button empties the list, redraws it through the fragment and resets the
 * counter label, while "keine Aktion" only closes the dialog.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.fragment.InputFragment;

public class AlertInputDelAll {



    MainActivity mainActivity;
    Context context;
    String name;
    InputFragment inputFragment;

    /**
     * The context is used to build the dialog, so it must be one that can show windows, such as
     * the activity.
     */
    public AlertInputDelAll(InputFragment inputFragment,Context context, String name,MainActivity mainActivity) {
        this.inputFragment=inputFragment;
        this.context = context;
        this.name = name;
        this.mainActivity = mainActivity;
    }

    /**
     * Returns false immediately; the outcome only happens later in the button handlers.
     */
    public boolean ShowAlert(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Achtung");
        alertDialogBuilder.setMessage(name).setCancelable(false)
                .setNegativeButton("Löschen", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears the list first so WriteListe sees it empty, then resets the
                        // counter text to zero objects.
                        mainActivity.kunden.clear();
                        inputFragment.WriteListe();
                        // Counter text is set by hand to zero objects instead of being derived
                        // from the list size.
                        inputFragment.anzeigeListe.setText("Ihre Auswahl\n(0 Objekte)");

                    }
                }).setPositiveButton("keine Aktion", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id){

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        return  false;
    }

}
