/*
 * Collects a name, a street with house number and an optional postcode-and-city line for a new
 * point, then geocodes that text and adds the result as a new customer. While the user types, the
 * name and street fields request suggestions through GetName and GetStreets. On confirm, the first
 * geocoder match supplies the coordinates and the address parts. A duplicate check can stop the
 * insert at that point. Otherwise the customer is appended to the activity's list, the list is
 * saved, and the map is cleared and its cluster manager set up again.
 */
package de.meltelio.jsonparser.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.MapViewFragment;
import de.meltelio.jsonparser.http.GetName;
import de.meltelio.jsonparser.http.GetStreets;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.util.List;

public class AlertMapEditAnlegen {

    MainActivity mainActivity;
    MapViewFragment mapViewFragment;

    private Context mContext;
    View alertLayout;
    private Kunde kunde;
    AutoCompleteTextView etName = null;
    AutoCompleteTextView etStrasse = null;
    TextInputEditText etHnr = null;
    TextInputEditText etPlz = null;
    TextInputEditText etCity = null;


    public interface MyCallback {

        public void callbackCall(Kunde kunde);

    }


    public AlertMapEditAnlegen(final MainActivity mainActivity,
                               final MapViewFragment mapViewFragment
    ) {

        mContext = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
        this.mapViewFragment = mapViewFragment;


    }

    protected void search(Kunde kunde, List<Address> addressList) throws NoSuchFieldException, IllegalAccessException {

    }

    public void confirmDialog(final MyCallback callback) {


        try {
            // Get the layout inflater

            LayoutInflater inflater = mainActivity.getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            alertLayout = inflater.inflate(R.layout.activity_map_edit_anlegen, null);
            etName = alertLayout.findViewById(R.id.tiet_name);

            // A threshold of 1 lets the suggestion dropdown appear after the first typed
            // character.
            etName.setThreshold(1);


            etName.setTextColor(Color.RED);
            etName.addTextChangedListener(new TextWatcher() {
                String NameOld = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // A lookup starts when the text has become longer than the last text seen: Ab
                    // to Abc queries, while deleting back to Ab does not. The second test covers
                    // the first call, while NameOld still holds its initial literal. Each listener
                    // has its own NameOld, so the name and street fields track their text
                    // separately.
                    if (NameOld.length() < editable.toString().length() || NameOld == "") {
                        new GetName(etName, editable.toString(), mainActivity).execute();
                        // Any text waiting in the shared static MainActivity.responseString is
                        // shown once and then cleared, so the same message does not repeat on the
                        // next keystroke.
                        if (MainActivity.responseString.length() > 0) {
                            mainActivity.GetMessage(MainActivity.responseString);
                            MainActivity.responseString = "";
                        }
                    }
                    NameOld = editable.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });

            etStrasse = alertLayout.findViewById(R.id.tiet_strasseundnummer);
            etStrasse.setThreshold(1);
            etStrasse.setTextColor(Color.RED);
            etStrasse.addTextChangedListener(new TextWatcher() {
                String NameOld = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (NameOld.length() < editable.toString().length() || NameOld == "") {
                        // Same rule as the name field, but suggestions come from GetStreets.
                        new GetStreets(etStrasse, editable.toString(), mainActivity).execute();
                        if (MainActivity.responseString.length() > 0) {
                            mainActivity.GetMessage(MainActivity.responseString);
                            MainActivity.responseString = "";
                        }
                    }
                    NameOld = editable.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });

            etPlz = alertLayout.findViewById(R.id.tiet_plzundcity);
            AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);

            alert.setTitle("Anlegen eines Punktes:");

            alert.setView(alertLayout);

            // With cancel disabled, only the two buttons close the dialog. The back key and taps
            // outside the dialog do not.
            alert.setCancelable(false);

            alert.setNegativeButton("kein Punkt", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });


            alert.setPositiveButton("Punkt anlegen", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String adresse = "";
                    String plz = "", city = "";

                    // The street is the only required field. The user gets a hint, and the dialog
                    // still closes because builder buttons dismiss it.
                    if (etStrasse.getText().toString().isEmpty()) {
                        new AlertInfo(mainActivity, "Bitte die Stasse und Hausnummer eintragen");
                        return;
                    }

                    adresse = etStrasse.getText().toString();
                    if (!etPlz.getText().toString().isEmpty()) {
                        // The first space-separated token counts as the postcode and the rest as
                        // the city. For example, 12345 Berlin gives 12345 and " Berlin" with its
                        // leading space, and the query becomes Hauptstr 5, 12345 Berlin. The typed
                        // values only shape this query text.
                        String[] plz_city = etPlz.getText().toString().split(" ");
                        plz = plz_city[0];
                        city = etPlz.getText().toString().substring(plz.length());
                        adresse += ", " + etPlz.getText().toString();
                    }

                    Geocoder geocoder = new Geocoder(mainActivity.getBaseContext());
                    List<Address> addresses;
                    try {
                        // Asks for up to 10 matches but uses only the first. When none is found,
                        // nothing is added and no message appears.
                        addresses = geocoder.getFromLocationName(adresse, 10);

                        if (addresses != null && !addresses.isEmpty()) {

                            Address address = addresses.get(0);


                            final LatLng latlng = new LatLng(address.getLatitude(), address.getLongitude());
                            String name;

                            String strasse = "", hnr = "";

                            name = etName.getText().toString();

                            // An address without a street (a square, a place name) gives null
                            // here: the point is then created with an empty street.
                            strasse = address.getThoroughfare() == null ? "" : address.getThoroughfare();
                            String featureName = address.getFeatureName();
                            // the feature name is only a house number if it differs from the street
                            if (!strasse.equals(featureName)) {
                                hnr = address.getFeatureName();
                            }
                            // The typed postcode and city are replaced by the geocoder's values,
                            // and these are what the duplicate check and the new customer receive.
                            plz = address.getPostalCode();
                            city = address.getLocality();

                            System.err.println("#######vor###suchen##############" + name + " " + plz + " " + city + " " + strasse + " " + hnr + "###################################");
                            // The check receives the name, then postcode and city joined by a
                            // space, then street and house number joined by a space. A match ends
                            // the click with a message, and nothing is saved.
                            if (mainActivity.CheckObKundeVorhanden(name, plz + " " + city, strasse + " " + hnr)) {
                                mainActivity.GetMessage("Der Kunde existiert bereits");
                                return;
                            }
                            int anzahl = mainActivity.kunden.size();


                            // The index is the list size before adding. With 4 existing customers,
                            // the new one gets 4, one past the last current index.
                            Kunde kunde = new Kunde(name, latlng.latitude, latlng.longitude, anzahl);
                            kunde.setStrasse(strasse);
                            kunde.setHsn(hnr);
                            kunde.setCity(address.getLocality());
                            kunde.setPlz(address.getPostalCode());
                            kunde.setCountry(address.getCountryName());
                            System.err.println("##########Anzahl##############" + anzahl + "###################################");
                            System.err.println("##########kunde ##############" + kunde + "###################################");
                            System.err.println("###############kunden size ####################" + mainActivity.kunden.size() + "###############################");
                            mainActivity.kunden.add(kunde);
                            new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();

                            // The map is cleared, then the fragment's cluster manager is set up
                            // again on it, with true, after the list has changed.
                            mainActivity.mMap.clear();
                            mapViewFragment.setUpClusterManager(mainActivity.mMap, true);
                        }
                    } catch (Exception ex) {
                        // Inside this listener, this is the anonymous OnClickListener, so the
                        // reported class name is that inner class. Geocoder failures, such as an
                        // IOException when no network is available, end here.
                        mainActivity.ErrorSend(ex.getMessage() + ",%20" + this.getClass().getName());
                        return;
                    }


                }
            })

            ;
            AlertDialog dialog = alert.create();
            dialog.show();
        } catch (
                Exception e) {
            // Errors while building the dialog are reported the same way. Because show() is the
            // last step, no dialog appears in that case.
            mainActivity.ErrorSend(e.getMessage() + ",%20" + this.getClass().getName());
        }

    }
}
