/*
 * Offers a choice of action for one saved entry in a dialog that back cannot dismiss, whose
 * message names namePoint and gespeichert. The two action buttons hand gespeichert to the
 * SaveFragment, delete to UpSaveDel and load to UpLaden, so the fragment finds the saved data by
 * that value alone. The neutral button just cancels.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.meltelio.jsonparser.fragment.SaveFragment;

public class AlertSaveDel {
    Context context;
    String gespeichert;
    String namePoint;
    SaveFragment saveFragment;

    public AlertSaveDel(String namePoint, Context context, String gespeichert, SaveFragment saveFragment){
        this.namePoint=namePoint;
        this.context=context;
        this.gespeichert=gespeichert;
        this.saveFragment=saveFragment;
    }
    public boolean ShowAlert() {

        //Create an alert builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Achtung");
        alertDialogBuilder
                .setMessage("Welche Aktion wollen Sie mit "+namePoint+" vom "+gespeichert+" ausführen?")
                .setCancelable(false)
                .setNeutralButton("keine Aktion", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        // Cancel only closes the dialog, and nothing in the fragment is called.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Löschen", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        saveFragment.UpSaveDel(gespeichert);
                    }
                })
                .setPositiveButton("Laden",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveFragment.UpLaden(gespeichert);
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Returns right after showing, so the chosen action runs later in a button listener.
        return false;
    }
}
