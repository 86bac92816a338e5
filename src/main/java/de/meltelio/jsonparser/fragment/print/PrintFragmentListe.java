/*
 * A fragment that builds an HTML list of the activity's points and shows it in a text view, with
 * image buttons that swap in a Bluetooth fragment, start printing, or open the field selection
 * screen. The list text lives in the activity's listeDrucken field. onCreateView rebuilds it each
 * time from the activity's kunden list and felderAuswahl, so the print button sends whatever the
 * last created view produced. The activity reference comes from the constructor or, when the
 * system recreates the fragment, from onAttach.
 */
package de.meltelio.jsonparser.fragment.print;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.bluetooth.BluetoothFragment;
import de.meltelio.jsonparser.routeberechnung.Uhrzeit;

import java.text.DecimalFormat;
import java.util.Collections;

public class PrintFragmentListe extends Fragment implements View.OnTouchListener, View.OnDragListener, View.OnClickListener  {

    PrintFragmentListe printFragmentListe;
    public TextView textView;
    /**
     * Pads the running number to at least two digits: 1 prints as "01", 12 as "12", 123 as "123";
     * only whole numbers are formatted, so the optional fraction digits never appear.
     */
    DecimalFormat format = new DecimalFormat("##00.##");

    MainActivity mainActivity;

    private WebView mWebView;



    /**
     * Shows a short toast on each construction; onAttach later assigns the same field again from
     * the host context.
     */
    public PrintFragmentListe(MainActivity ma) {
        mainActivity = ma;
        Toast.makeText(ma,"start PrintFragment ", Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public PrintFragmentListe() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not a MainActivity.
        mainActivity = (MainActivity) context;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {



        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_print_liste, container, false);
        printFragmentListe = this;

        textView = view.findViewById(R.id.list);
        ImageView print = view.findViewById(R.id.print_image);
        ImageView bt = view.findViewById(R.id.print_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces whatever sits in the placeholder container with a new
                // BluetoothFragment; inside this listener, this refers to the anonymous
                // OnClickListener, not to the fragment.
                mainActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)

                            .replace(R.id.your_placeholder, new BluetoothFragment(this, mainActivity), null)
                            .commit();
            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(mainActivity.listeDrucken.length() == 0) {
                        mainActivity.GetMessage("Es sind keine Daten zum drucken vorhanden.");
                        return;
                    }
                    try {
                        // Hands the current list text to PrintClass; any exception thrown while
                        // constructing it goes to the activity's error reporter.
                        new PrintClass(this, mainActivity, mainActivity.listeDrucken);
                    } catch (Exception e) {
                        // getClass() here yields the anonymous listener's class name, which is
                        // appended after ",%20".
                        mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
                    }
            }
        });

        ImageView setting = view.findViewById(R.id.print_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    try {
                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .setReorderingAllowed(true)

                                .replace(R.id.your_placeholder, new PrintFragmentAuswahl(mainActivity), null)
                                .commit();

                    } catch (Exception e) {
                        mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
                    }
            }
        });

        // Each view creation overwrites the shared print text with a header holding the start date
        // and time, then the points, so any earlier text is lost.
        Uhrzeit zeit = new Uhrzeit(mainActivity.startZeit);
        mainActivity.listeDrucken = "Liste Punkte<br>vom "+zeit.GetDatumUhrzeit();

        mainActivity.listeDrucken+="<br>-------------------------------<br><br><br>";
        // The points follow in their order, each with the fields chosen in PrintFragmentAuswahl.
        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
        // The sort above reorders the activity's own kunden list in place, so every later user of
        // that list sees the sorted order too.
        PrintFragmentAuswahl.FelderAuswahl felder = mainActivity.felderAuswahl;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            Kunde k = mainActivity.kunden.get(i);
            // Each entry starts with its 1-based number, fields whose flag is off are skipped, and
            // every entry ends with an extra <br> as a blank line; for example, the third point
            // with only the name chosen gives "03. Name<br><br>".
            mainActivity.listeDrucken += format.format(i + 1) + ". ";
            if (felder.isName()) mainActivity.listeDrucken += k.getName() + "<br>";
            if (felder.isStrasse()) mainActivity.listeDrucken += k.getStrasse() + " " + k.getHsn() + "<br>";
            if (felder.isPlz()) mainActivity.listeDrucken += k.getPlz() + " " + k.getCity() + "<br>";
            if (felder.isAbgabe()) mainActivity.listeDrucken += "Abgabe: " + k.getAbgabe() + "<br>";
            if (felder.isAnnahme()) mainActivity.listeDrucken += "Annahme: " + k.getAnnahme() + "<br>";
            if (felder.isZeit()) mainActivity.listeDrucken += "Aufenthalt: " + k.getAufenthalt() + " Min.<br>";
            // Latitude and longitude share one line, and both depend on the isLat flag alone.
            if (felder.isLat()) mainActivity.listeDrucken += k.getLat() + ", " + k.getLon() + "<br>";
            mainActivity.listeDrucken += "<br>";
        }
        // The Html.fromHtml overload with a mode flag exists from API 24; older devices use the
        // one-argument form, so the <br> tags become line breaks on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(mainActivity.listeDrucken, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(mainActivity.listeDrucken));
        }
        return view;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        System.err.println("################onTouch##### ");
        // Returning false leaves the touch event unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        System.err.println("########textVon##");
        // Returning false tells the system this view does not handle the drag event.
        return false;
    }

    @Override
    public void onClick(View view) {

    }

}
