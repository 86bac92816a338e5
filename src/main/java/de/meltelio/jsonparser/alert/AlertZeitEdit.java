/*
 * Shows an edit dialog for one row of entfernungZeitFragment.arrayList and returns the edited
 * times through a MyCallback. After construction with the activity and fragment, confirmDialog
 * inflates activity_zeit_edit and fills its name field from the row's "nach" value. It fills three
 * fields from "aufenthalt", "abgabe" and "annahme", and on confirm passes position with aufenthalt
 * parsed as int and the other two as text. Failures while building or confirming are reported
 * through mainActivity.ErrorSend rather than thrown.
 */
package de.meltelio.jsonparser.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.EntfernungZeitFragment;

import java.util.HashMap;

public class AlertZeitEdit {
    View alertLayout;
    private Context mContext;
    MainActivity mainActivity;
    private Kunde kunde;
    EntfernungZeitFragment entfernungZeitFragment;
    EditText aufenthalt;
    EditText abgabe;
    EditText annahme;
    int position;



    public AlertZeitEdit(MainActivity mainActivity, EntfernungZeitFragment entfernungZeitFragment){
        this.mContext=mainActivity.getApplicationContext();
        this.entfernungZeitFragment = entfernungZeitFragment;
        this.mainActivity=mainActivity;
    }

    public void confirmDialog(int position, MyCallback callback){
        this.position=position;

        try {
            //Create an alert builder
            LayoutInflater inflater = mainActivity.getLayoutInflater();
            alertLayout = inflater.inflate(R.layout.activity_zeit_edit, null);

            //show je Zeile/Adresse
            final TextView tiet_name = alertLayout.findViewById(R.id.til_name);
            // A position outside arrayList throws here and lands in the outer catch, so the error
            // is reported and no dialog appears.
            HashMap<String, String> row = entfernungZeitFragment.arrayList.get(position);
            // Each ", " becomes a line break, so "A, B" shows as A and B on two lines. A missing
            // "nach" key gives null, and the call on it is caught below.
            tiet_name.setText(row.get("nach").replace(", ","\n"));

            //Zeitwerte
            aufenthalt =alertLayout.findViewById(R.id.tiet_aufenthalt);
            aufenthalt.setText(row.get("aufenthalt"));
            abgabe=alertLayout.findViewById(R.id.tiet_abgabe);
            abgabe.setText(row.get("abgabe"));
            annahme=alertLayout.findViewById(R.id.tiet_annahme);
            annahme.setText(row.get("annahme"));

            //create alert/dialog
            AlertDialog.Builder alert  = new AlertDialog.Builder(mainActivity);
            alert.setTitle("Änderungsmaske");
            alert.setView(alertLayout);
            alert.setCancelable(false);
            alert.setNegativeButton("keine Änderung", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int id){
                }
            });
            alert.setPositiveButton("Änderung übernehmen", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try
                    {
                        // An empty or non-numeric aufenthalt makes parseInt throw, so the callback
                        // is skipped and the error is reported, for example "15" passes as 15 but
                        // "" fails. Abgabe and annahme are passed on without any check.
                        callback.callbackCall(position, Integer.parseInt(aufenthalt.getText().toString()), abgabe.getText().toString(), annahme.getText().toString());
                    }
                    catch (Exception e)
                    {mainActivity.ErrorSend(e.getMessage()+","+"%20"+this.getClass().getName());}
                }
            });

            AlertDialog dialog = alert.create();
            dialog.show();

        }
        catch (Exception e) {
            mainActivity.ErrorSend(e.getMessage()+","+"%20"+this.getClass().getName());
        }
    }





    public interface MyCallback {
        void callbackCall(int position, int aufenthalt, String abgabe, String annahme);
    }


}
