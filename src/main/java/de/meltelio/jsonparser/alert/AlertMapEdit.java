/*
 * Shows an edit dialog for one customer marker, titled with the marker's title. The caller passes
 * the customer, its marker and a callback. The dialog then offers three ways to change the
 * customer: hand the customer and marker to the fragment for editing, delete every customer whose
 * formatted address equals the marker title and save the list, or set a new 1-based place and pass
 * the customer to the callback. Dialog widgets are kept in fields so the anonymous listeners can
 * reach them when they are clicked.
 */
package de.meltelio.jsonparser.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.Marker;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.MapViewFragment;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

public class AlertMapEdit {

    MainActivity mainActivity;
    MapViewFragment mapViewFragment;
    AlertDialog dialog;
    AlertDialog.Builder alert;

    Marker marker;
    private Context mContext;
    View alertLayout;
    TextView info_text;
    EditText neuerPlatz;
    TextView buttonAendern;
    TextView buttonLoeschen;
    TextView button_numbernew;
    private Kunde kunde;

    public AlertMapEdit(final MainActivity mainActivity,
                        final MapViewFragment mapViewFragment
    ) {
        mContext = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
        this.mapViewFragment = mapViewFragment;


    }

    public void confirmDialog(final Kunde kunde, final Marker marker, final MyCallback callback) {
        this.marker = marker;
        System.err.println("########AlertMapEdit##############" + marker.getTitle() + "#############################");

        this.kunde = kunde;

        try {
            // Get the layout inflater

            LayoutInflater inflater = mainActivity.getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            alertLayout = inflater.inflate(R.layout.activity_maps_edit, null);

            buttonAendern = alertLayout.findViewById(R.id.button_aendern);
            buttonAendern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mapViewFragment.startRecord(kunde, marker);
                    dialog.cancel();
                }
            });
            buttonLoeschen = alertLayout.findViewById(R.id.button_loeschen);
            buttonLoeschen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marker.getPosition();
                    // The string to match is name, comma, street, space, house number, for example
                    // Meier, Hauptstr 5. remove(i--) steps the index back so that the element
                    // sliding into slot i is also checked, which lets every matching entry be
                    // removed, duplicates included.
                    for (int i = 0; i < mainActivity.kunden.size(); i++) {
                        String speicherString = mainActivity.kunden.get(i).getName() + ", " + mainActivity.kunden.get(i).getStrasse() + " " + mainActivity.kunden.get(i).getHsn();
                        if (speicherString.equals(marker.getTitle())) {
                            mainActivity.kunden.remove(i--);
                        }
                    }
                    // The marker leaves the map whether or not any list entry matched. The
                    // remaining list is then saved as a whole.
                    marker.remove();
                    new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
                    dialog.cancel();
                }
            });


            neuerPlatz = alertLayout.findViewById(R.id.input_platz);
            neuerPlatz.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // Shows the hint while the field is empty and hides it once anything is typed.
                    // info_text is looked up below, before the dialog is shown, so it is already
                    // set by the time the user types.
                    if (s.length() == 0) {
                        info_text.setText("Info: Bitte tragen Sie erst einen Platz ein.");
                        info_text.setVisibility(View.VISIBLE);
                    } else {
                        info_text.setText("Info: Bitte tragen Sie erst einen Platz ein.");
                        info_text.setVisibility(View.GONE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });


            info_text = alertLayout.findViewById(R.id.info_text);

            alert = new AlertDialog.Builder(mainActivity);
            alert.setTitle(marker.getTitle());
            alert.setView(alertLayout);
            alert.setCancelable(true);

            alert.setNegativeButton("keine Änderung", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            alert.setPositiveButton("Änderung übernehmen", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // only a place greater than 0 is accepted
                    if (neuerPlatz.getText().toString().isEmpty() || neuerPlatz.getText().toString().matches("0+")) {
                        // Empty input and strings made only of zeros, such as 0 or 000, are
                        // refused. The builder button still closes the dialog, so the user has to
                        // open it again.
                        new AlertInfo(mainActivity, "Bitte tragen Sie erst eine Zahl > 0 ein");
                        return;
                    }

                    if (neuerPlatz.getText().toString().length() > 0) {
                        // The field holds a 1-based place, while Kunde stores it 0-based: entering
                        // 3 stores 2, and entering 007 stores 6.
                        kunde.setPos(Integer.parseInt(neuerPlatz.getText().toString()) - 1);
                    }
                    try {
                        // The callback's declared exceptions are only printed. Nothing is shown to
                        // the user, and the dialog is already closing.
                        callback.callbackCall(kunde);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog = alert.create();
            dialog.show();
        } catch (Exception e) {
            mainActivity.ErrorSend(e.getMessage() + ",%20" + this.getClass().getName());
        }

    }

    /**
     * Implemented by the caller to receive the customer after its position has been set. Both
     * declared exceptions are caught by the positive button.
     */
    public interface MyCallback {

        public void callbackCall(Kunde kunde) throws NoSuchFieldException, IllegalAccessException;

    }

}
