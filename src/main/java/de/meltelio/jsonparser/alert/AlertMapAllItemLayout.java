/*
 * Builds and shows a fixed-size menu dialog over the map. Each entry runs one action and then
 * closes the dialog. The constructor does all the work: it inflates the layout, attaches a click
 * listener to each entry, then creates and shows the dialog. The entries start the item editor,
 * start one of four route classes with the activity and fragment, ask the fragment to delete all
 * items, or change the map's zoom level. Any exception during setup goes to the activity's error
 * reporter instead of propagating to the caller.
 */
package de.meltelio.jsonparser.alert;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.MapViewFragment;
import de.meltelio.jsonparser.person.Edition;
import de.meltelio.jsonparser.routeberechnung.MapRouteAnzeigenMitLogikGegenUhrzeigersinn;
import de.meltelio.jsonparser.routeberechnung.MapRouteAnzeigenMitLogikImUhrzeigersinn;
import de.meltelio.jsonparser.routeberechnung.MapRouteAnzeigenOhneLogik;
import de.meltelio.jsonparser.routeberechnung.MapRouteGetDistanz;

public class AlertMapAllItemLayout {

    MainActivity mainActivity;
    MapViewFragment mapViewFragment;
    /**
     * Assigned only near the end of the constructor. The click handlers read it when they are
     * clicked, which can only happen after the dialog exists, so their dismiss() calls find it
     * set.
     */
    AlertDialog alertDialog;
    GoogleMap mMap;

    LatLng latLng;

    public AlertMapAllItemLayout(final MainActivity mainActivity,
                                 final MapViewFragment mapViewFragment,
                                 final LatLng latLng

    ) {
        try {
            this.mainActivity = mainActivity;
            this.mapViewFragment = mapViewFragment;

            this.latLng = latLng;

            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);


            // Get the layout inflater

            LayoutInflater inflater = mainActivity.getLayoutInflater();

            // Inflated with a null parent because the dialog builder supplies the container. The
            // inflated view becomes the whole dialog body.
            View dialogView = inflater.inflate(R.layout.activity_maps_allitems, null);
            builder.setView(dialogView);

            TextView itemerstellen = dialogView.findViewById(R.id.label_itemerstellen);
            itemerstellen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("############################click#############################");
                    // A signed-out session is recognised by the substring nobody anywhere in the
                    // activity's email. In that case only a hint is shown, and the dialog stays
                    // open because the return comes before dismiss().
                    if (mainActivity.email.indexOf("nobody") > -1) {
                        mainActivity.GetMessage("Bitte erst über Anmeldung/Login");
                        return;
                    }
                    Edition edition = new Edition(mainActivity);
                    // A true result from the edition check stops here, before the editor opens and
                    // before the dialog is dismissed.
                    if (edition.GetMessageByEdition()) {
                        return;
                    }
                    mapViewFragment.RecorderEditNeu();
                    alertDialog.dismiss();
                }
            });
            TextView routenummer = dialogView.findViewById(R.id.label_routenummer);
            routenummer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("############################click#############################");


                    // Only construction is needed here, because the instance is not kept. The menu
                    // closes right after.
                    new MapRouteAnzeigenOhneLogik(mainActivity, mapViewFragment);
                    alertDialog.dismiss();
                }
            });
            TextView routenetviper1 = dialogView.findViewById(R.id.label_routenetviper1);
            routenetviper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("############################click#############################");


                    // Same as the previous entry, but it constructs the ImUhrzeigersinn route
                    // class.
                    new MapRouteAnzeigenMitLogikImUhrzeigersinn(mainActivity, mapViewFragment);
                    alertDialog.dismiss();
                }
            });
            TextView routenetviper2 = dialogView.findViewById(R.id.label_routenetviper2);
            routenetviper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("############################click#############################");


                    // Same as the previous entry, but it constructs the GegenUhrzeigersinn route
                    // class.
                    new MapRouteAnzeigenMitLogikGegenUhrzeigersinn(mainActivity, mapViewFragment);
                    alertDialog.dismiss();
                }
            });
            TextView routelinie1 = dialogView.findViewById(R.id.label_routelinie1);
            routelinie1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("############################click#############################");


                    new MapRouteGetDistanz(mainActivity, mapViewFragment);
                    alertDialog.dismiss();
                }
            });

            TextView label_allitemsdel = dialogView.findViewById(R.id.label_allitemsdel);
            label_allitemsdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("############################click#############################");
                    // Hands the delete-all flow to the fragment. The menu is dismissed right away,
                    // without waiting for whatever the fragment shows.
                    mapViewFragment.GetMapDelMessage();

                    alertDialog.dismiss();

                }
            });

            TextView zoom5 = dialogView.findViewById(R.id.zoom5);
            zoom5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // zoomTo changes only the zoom level and keeps the current camera target, so
                    // every zoom entry zooms around wherever the map is centred. Of the six
                    // entries, 5 is the widest view and 19 the closest.
                    mainActivity.mMap.animateCamera(CameraUpdateFactory.zoomTo(5));

                    alertDialog.dismiss();

                }
            });
            TextView zoom7 = dialogView.findViewById(R.id.zoom7);
            zoom7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.mMap.animateCamera(CameraUpdateFactory.zoomTo(7));
                    alertDialog.dismiss();

                }
            });
            TextView zoom9 = dialogView.findViewById(R.id.zoom9);
            zoom9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.mMap.animateCamera(CameraUpdateFactory.zoomTo(9));
                    alertDialog.dismiss();

                }
            });
            TextView zoom11 = dialogView.findViewById(R.id.zoom11);
            zoom11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.mMap.animateCamera(CameraUpdateFactory.zoomTo(11));
                    alertDialog.dismiss();

                }
            });
            TextView zoom15 = dialogView.findViewById(R.id.zoom15);
            zoom15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    alertDialog.dismiss();

                }
            });
            TextView zoom19 = dialogView.findViewById(R.id.zoom19);
            zoom19.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.mMap.animateCamera(CameraUpdateFactory.zoomTo(19));
                    alertDialog.dismiss();

                }
            });


            // The button only closes the dialog, since AlertDialog dismisses itself after any
            // builder button is pressed.
            builder.setNegativeButton("keine Auswahl", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    return;
                }
            });


            alertDialog = builder.create();
            alertDialog.show();
            // Called after show() so that the size applies to the window now being displayed. The
            // values are pixels, so the dialog's physical size depends on screen density.
            alertDialog.getWindow().setLayout(600, 750); //Controlling width and height.

        } catch (Exception e) {
            // The message and class name are joined with ,%20 (a comma plus the URL encoding of a
            // space). A null exception message appears as the text null.
            mainActivity.ErrorSend(e.getMessage() +",%20"+this.getClass().getName());
        }

    }
}
