/*
 * Shows a non-cancelable form for editing a customer's name, street, house number, postcode and
 * city, prefilled from the given Kunde. The name and street fields are autocomplete inputs that
 * start a GetName or GetStreets lookup whenever their text grows. Confirming copies all five field
 * values back into the same Kunde and passes it to the callback, while declining does nothing. Any
 * exception while building the dialog or applying the edit is reported through the activity's
 * ErrorSend.
 */
package de.meltelio.jsonparser.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.http.GetName;
import de.meltelio.jsonparser.http.GetStreets;

public class AlertEdit {

    private Context mContext;
    MainActivity mainActivity;


    private Kunde kunde;

    View alertLayout;
    AutoCompleteTextView etName = null, etStrasse = null;
    TextInputEditText etHnr = null, etPlz = null, etCity = null;

    /**
     * Receives the edited customer only after the positive button has already written the new
     * values into it.
     */
    public interface MyCallback {
        void callbackCall(Kunde k);
    }

    public AlertEdit(MainActivity mainActivity) {
        this.mContext = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
    }

    public void confirmDialog(Kunde k, MyCallback myCallback) {

        kunde = k;

        try {
            LayoutInflater inflater = mainActivity.getLayoutInflater();
            // Inflated without a parent because the builder's setView supplies the dialog's
            // container.
            alertLayout = inflater.inflate(R.layout.activity_input_edit, null);

            etName = (AutoCompleteTextView) alertLayout.findViewById(R.id.tiet_name);
            // A threshold of 1 lets the suggestion dropdown open after a single typed character.
            etName.setThreshold(1);
            etName.setTextColor(Color.RED);

            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                }

                // Remembers the previous text per watcher; "Ma" to "Mai" (2 < 3) starts a lookup,
                // "Mai" to "Ma" (3 < 2 is false) does not, so deleting characters never sends a
                // request.
                String NameOld = "";

                @Override
                public void afterTextChanged(final Editable editable) {
                    // only fetch suggestions when the text has grown
                    if (NameOld.length() < editable.toString().length() || NameOld == "") {
                        new GetName(etName, editable.toString(), mainActivity).execute();
                    }
                    // Stored after the check so the next edit is compared with this one, not with
                    // the original value.
                    NameOld = editable.toString();

                }
            });
            // Set after the watcher is attached, so the prefilled name counts as a first change
            // and triggers an initial lookup.
            etName.setText(k.getName());

            etStrasse = (AutoCompleteTextView) alertLayout.findViewById(R.id.tiet_strasse);
            etStrasse.setThreshold(1);
            etStrasse.setTextColor(Color.RED);
            etStrasse.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                }

                // Separate state from the name watcher, so edits in one field never affect the
                // other's growth check.
                String NameOld = "";

                @Override
                public void afterTextChanged(final Editable editable) {
                    // only fetch suggestions when the text has grown
                    if (NameOld.length() < editable.toString().length() || NameOld == "") {
                        new GetStreets(etStrasse, editable.toString(), mainActivity).execute();
                    }
                    NameOld = editable.toString();

                }
            });
            // As with the name, filling the street after attaching the watcher starts a first
            // GetStreets lookup for it.
            etStrasse.setText(k.getStrasse());

            etHnr = (TextInputEditText) alertLayout.findViewById(R.id.tiet_hnr);
            etHnr.setText(k.getHsn());
            etPlz = (TextInputEditText) alertLayout.findViewById(R.id.tiet_plz);
            etPlz.setText(k.getPlz());
            etCity = (TextInputEditText) alertLayout.findViewById(R.id.tiet_city);
            etCity.setText(k.getCity());

            AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
            alert.setTitle("Änderungsmaske");
            alert.setView(alertLayout);
            // Back key and outside touches do not close it; only its two buttons do.
            alert.setCancelable(false);
            alert.setNegativeButton("keine Änderung", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.setPositiveButton("Änderung übernehmen", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // Modifies the caller's Kunde in place, so the changes exist even if the
                        // callback later fails; blank fields become empty strings.
                        k.setName(etName.getText().toString());
                        k.setStrasse(etStrasse.getText().toString());
                        k.setHsn(etHnr.getText().toString());
                        k.setPlz(etPlz.getText().toString());
                        k.setCity(etCity.getText().toString());
                        myCallback.callbackCall(k);
                    } catch (Exception e) {
                        // getClass here names the anonymous listener class, not AlertEdit itself.
                        mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
                    }

                }
            });
            AlertDialog dialog = alert.create();
            dialog.show();

        } catch (Exception e) {
            // Message and class name are joined by a comma and a URL-encoded space; when this path
            // runs, no dialog is shown.
            mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
        }

    }


}
