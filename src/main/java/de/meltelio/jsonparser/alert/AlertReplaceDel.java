/*
 * Asks to confirm deleting a Kunde in a dialog that back cannot dismiss, built on the
 * RePlaceFragment's context, with name as its message. The delete button drops every entry of
 * mainActivity.kunden at kunde's LatLng, re-sorts the list with Kunde.StuPosComparator, has the
 * fragment rebuild its list through GreateList and then shows an AlertRePlaceInfo notice. The
 * other button only closes the dialog.
 */
package de.meltelio.jsonparser.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.fragment.RePlaceFragment;

import java.util.Collections;

public class AlertReplaceDel {
    Context context;
    String name;
    Kunde kunde;
    RePlaceFragment rePlaceFragment;
    MainActivity mainActivity;
    int pos;

    public AlertReplaceDel(int pos, Kunde kunde, RePlaceFragment rePlaceFragment, String name, MainActivity mainActivity){
        this.pos=pos;
        this.kunde=kunde;
        this.rePlaceFragment =rePlaceFragment;
        this.name=name;
        this.mainActivity=mainActivity;
    }
    public boolean ShowAlert() {

        //Create an alert builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rePlaceFragment.getContext());
        alertDialogBuilder.setTitle("Achtung");
        alertDialogBuilder
                .setMessage(name)
                .setCancelable(false)
                .setNegativeButton("Löschen", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        System.err.println("Löschen von "+kunde.getNummer());
                        // LatLng equality decides, so all entries at kunde's coordinates go, not
                        // only kunde itself. The i-- rechecks the entry that slides into slot i:
                        // with matches at 0 and 1, removing 0 moves the old 1 to 0, and it is
                        // removed too.
                        for(int i = 0; i< mainActivity.kunden.size(); i++){
                            if(mainActivity.kunden.get(i).getLatLng().equals(kunde.getLatLng())){
                                mainActivity.kunden.remove(i);
                                i--;
                            }
                        }
                        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
                        rePlaceFragment.GreateList();
                        new AlertRePlaceInfo(rePlaceFragment, "Der Eintrag wurde gelöscht!", mainActivity).ShowAlert();
                    }
                })
                .setPositiveButton("keine Aktion", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Returns as soon as the dialog is shown, so the result says nothing of the user's choice,
        // which arrives later through the listeners.
        return false;
    }
}
