package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with an "ok" button. It shows as soon as it is built; ShowAlert() shows it again.
 */
public class AlertInfo {
    Context context;
    String name;

    public AlertInfo(Context context, String name) {
        this.context = context;
        this.name = name;
        ShowAlert();
    }

    public boolean ShowAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Hinweis");
        alertDialogBuilder.setMessage(name).setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        return false;
    }
}
