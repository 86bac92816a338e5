/*
 * Offers three actions for one customer, with the given text as the message. "Edit" passes the
 * customer to the fragment's startRecord, "Löschen" hands it to GetMapDelMessage, and "keine
 * Aktion" only closes the dialog.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.fragment.InputFragment;

public class AlertInputDelEdit {

    Context context;
    String name;
    Kunde kunde;
    MainActivity mainActivity;
    InputFragment inputFragment;

    public AlertInputDelEdit(Kunde kunde,String name,MainActivity mainActivity, InputFragment inputFragment){
        this.kunde=kunde;
        // The activity serves as the dialog context, so the builder gets a context able to show
        // windows.
        this.context=mainActivity;
        this.name = name;
        this.mainActivity = mainActivity;
        this.inputFragment = inputFragment;
    }

    /**
     * Returns false at once; which action runs depends only on the button pressed afterwards.
     */
    public boolean ShowAlert(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Achtung");
        alertDialogBuilder.setMessage(name).setCancelable(false)
                .setNeutralButton("Edit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        inputFragment.startRecord(kunde);
                    }
                })
                .setNegativeButton("Löschen", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Deletion is delegated to the fragment with the same Kunde given to the
                        // constructor.
                        inputFragment.GetMapDelMessage(kunde);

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
