/*
 * Shows a non-cancelable dialog that names the given item and has two buttons. Their handlers do
 * nothing beyond the dialog closing itself.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertPopUp {
	int namePoint;
	String name;
	Context context;

	public AlertPopUp(final Context context, final String name) {
		this.context = context;

		this.name = name;
	}

	public boolean ShowAlert() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set title
		alertDialogBuilder.setTitle("Achtung");

		// set dialog message
		alertDialogBuilder.setMessage("Welche Aktion wollen Sie mit '"+name+"'  ausführen?").setCancelable(false)
				.setNegativeButton("Löschen", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setPositiveButton("keine Aktion", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

		// show() does not wait for a button press, so the result is always false and never
		// reflects the user's choice.
		return false;
	}
}
