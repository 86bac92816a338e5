/*
 * Lets the user choose which fields go into the printed list and offers icons to print, open the
 * list screen or open the Bluetooth screen. Six checkboxes show the values of
 * mainActivity.felderAuswahl when the view is created and write each change back through
 * onCheckedChanged, so the choice is kept in the activity beyond this fragment. Printing passes
 * mainActivity.listeDrucken to PrintClass after an emptiness check. Each navigation icon replaces
 * the content of the shared placeholder with a new fragment.
 */
package de.meltelio.jsonparser.fragment.print;

import android.content.Context;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.bluetooth.BluetoothFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Of the four listener interfaces, only the checked-change listener is registered here, on the six
 * checkboxes.
 */
public class PrintFragmentAuswahl extends Fragment  implements View.OnTouchListener, View.OnDragListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    DecimalFormat format = new DecimalFormat("##00.##");
    PrintFragmentAuswahl printFragmentAuswahl;
    public ListView listView;
    MainActivity mainActivity;
    String liste="";
    private WebView mWebView;

    public PrintFragmentAuswahl(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
        // The toast uses the given activity as context, since the fragment is not attached yet.
        Toast.makeText(mainActivity, "start PrintFragmentAuswahl ",Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public PrintFragmentAuswahl() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs a MainActivity host; it also restores mainActivity when the system
        // recreates the fragment with the empty constructor.
        mainActivity = (MainActivity) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_print_auswahl, container, false);
        printFragmentAuswahl=this;

        ImageView
            print =  (ImageView)view.findViewById(R.id.print_image),
            liste =  (ImageView)view.findViewById(R.id.print_liste),
            bt =  (ImageView)view.findViewById(R.id.print_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // this is the click listener, whose default text is its generated class name and
                // lacks "EntfernungZeitFragment", so the Bluetooth screen opens in list mode with
                // back hidden.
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
                // This check gives its own message before PrintClass, which checks the length
                // again.
                if(mainActivity.listeDrucken.length()==0){
                    mainActivity.GetMessage("Es sind keine Daten zum drucken vorhanden.");
                    return;
                }
                try {
                    // this is the listener, whose text lacks "Bluetooth", so PrintClass reports
                    // through dialogs and ErrorSend instead of a label.
                    new PrintClass(this, mainActivity, mainActivity.listeDrucken);
                } catch (Exception e) {
                    mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
                }finally {
                }
            }
        });

        liste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens PrintFragmentListe in the shared placeholder; a failure is reported
                    // through ErrorSend.
                    mainActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new PrintFragmentListe(mainActivity), null)
                            .commit();
                } catch (Exception e) {
                    mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
                }finally {
                }
            }
        });

        // Labels of the selectable print fields
        ArrayList<String> contactList = new ArrayList<String>();
        contactList.add("Name");
        contactList.add("Strasse und Hausnummer");
        contactList.add("PLZ und Ort");
        contactList.add("Abgabe");
        contactList.add("Annahme");
        contactList.add("Ankunft, Aufenthalt, Abfahrt");
        contactList.add("Lat und Lng");
        // SimpleAdapter needs one map per row: key "name" holds the label, and from/to bind it to
        // R.id.textView in list_view_checkbox.
        ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
        for(int i=0; i < contactList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", contactList.get(i));
            mapList.add(map);
        }
        String[] from = new String[] { "name" };
        int[] to = new int[] { R.id.textView };

        SimpleAdapter simpleAdapter = new SimpleAdapter(mainActivity, mapList, R.layout.list_view_checkbox, from, to);
        // Each checkbox gets its start value before its listener is added, so setting the start
        // value does not call onCheckedChanged and write back.
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox_name);
        cb.setChecked(mainActivity.felderAuswahl.name);
        cb.setOnCheckedChangeListener(this);
        cb = (CheckBox) view.findViewById(R.id.checkbox_strasse);
        cb.setChecked(mainActivity.felderAuswahl.strasse);
        cb.setOnCheckedChangeListener(this);
        cb = (CheckBox) view.findViewById(R.id.checkbox_plz);
        cb.setChecked(mainActivity.felderAuswahl.plz);
        cb.setOnCheckedChangeListener(this);
        cb = (CheckBox) view.findViewById(R.id.checkbox_abgabe);
        cb.setChecked(mainActivity.felderAuswahl.abgabe);
        cb.setOnCheckedChangeListener(this);
        cb = (CheckBox) view.findViewById(R.id.checkbox_annahme);
        cb.setChecked(mainActivity.felderAuswahl.annahme);
        cb.setOnCheckedChangeListener(this);
        cb = (CheckBox) view.findViewById(R.id.checkbox_lat);
        cb.setChecked(mainActivity.felderAuswahl.lat);
        cb.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch to the view's normal handling.
        System.err.println("################onTouch##### ");
        return false;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning false declines the drag; only a debug line is printed.
        System.err.println("########textVon##");
        return false;
    }

    /**
     * Empty: the icons use their own anonymous listeners.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each checkbox id selects one FelderAuswahl setter; any other id reaches default and
        // changes nothing.
        switch(compoundButton.getId()) {
            case R.id.checkbox_name:
                mainActivity.felderAuswahl.setName(b);
                break;
            case  R.id.checkbox_strasse:
                mainActivity.felderAuswahl.setStrasse( b);
                break;
            case  R.id.checkbox_plz:
                mainActivity.felderAuswahl.setPlz( b);
                break;
            case  R.id.checkbox_abgabe:
                mainActivity.felderAuswahl.setAbgabe( b);
                break;
            case R.id.checkbox_annahme:
                mainActivity.felderAuswahl.setAnnahme(b);
                break;
            case R.id.checkbox_lat:
                mainActivity.felderAuswahl.setLat(b);
                break;
            default:
                break;
        }

    }

    /**
     * Print field flags held by MainActivity and shared between screens: name, street and postcode
     * start on, the others off. Being a static nested class, it needs no fragment instance. zeit,
     * ankunft and abfahrt have no checkbox on this screen.
     */
    public static class FelderAuswahl {
        /**
         * Package-private, so this screen reads the fields directly when setting up the checkboxes
         * and writes through the setters.
         */
        boolean name = true;
        boolean strasse = true;
        boolean plz = true;
        boolean abgabe = false;
        boolean annahme = false;
        boolean zeit = false;
        boolean lat = false;
        String
                ankunft = "",
                abfahrt = "";

        public boolean isName() {
            return name;
        }

        public void setName(boolean name) {
            this.name = name;
        }

        public boolean isStrasse() {
            return strasse;
        }

        public void setStrasse(boolean strasse) {
            this.strasse = strasse;
        }

        public boolean isPlz() {
            return plz;
        }

        public void setPlz(boolean plz) {
            this.plz = plz;
        }

        public boolean isAbgabe() {
            return abgabe;
        }

        public void setAbgabe(boolean abgabe) {
            this.abgabe = abgabe;
        }

        public boolean isAnnahme() {
            return annahme;
        }

        public void setAnnahme(boolean annahme) {
            this.annahme = annahme;
        }

        public boolean isZeit() {
            return zeit;
        }

        public void setZeit(boolean zeit) {
            this.zeit = zeit;
        }

        public boolean isLat() {
            return lat;
        }

        public void setLat(boolean lat) {
            this.lat = lat;
        }
    }

}
