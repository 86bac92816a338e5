/*
 * Shows the customers of mainActivity as an ordered tour table with travel times, running totals
 * and clock times, and lets the user change a stop's stay data. onCreateView redirects to the map
 * when there are no customers. Otherwise it sets up a mode spinner that recreates this fragment on
 * change, sorts the customers and turns them into string maps and start-to-end leg maps.
 * WriteRouteList renders the Route entries in route and needs onCreateView to have run first,
 * because it uses view, textStart and textAnkunft. A row click opens an edit dialog whose callback
 * writes the values back into matching customers, stores them and recreates the fragment.
 */
package de.meltelio.jsonparser.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.alert.AlertZeitEdit;
import de.meltelio.jsonparser.routeberechnung.Route;
import de.meltelio.jsonparser.routeberechnung.Uhrzeit;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EntfernungZeitFragment2 extends Fragment {

    View view;
    MainActivity mainActivity;

    AlertZeitEdit alertZeitEdit;

    /**
     * One string map per sorted customer, with keys name, lat, lng, aufenthalt, abgabe and
     * annahme.
     */
    public ArrayList<HashMap<String, String>> list;

    /**
     * Set to this in onCreateView so that SaveKunde, reached from dialog callbacks, reads the rows
     * of this instance.
     */
    EntfernungZeitFragment2 entfernungZeitFragment;

    /**
     * Running meters and seconds for the rows that WriteRouteList builds.
     */
    public int entfernung_kummulativ=0;
    public int zeit_kummulativ=0;
    public int count=0;
    public ListView lv;

    /**
     * Starts empty in onCreateView; WriteRouteList renders whatever entries it holds when it is
     * called.
     */
    public ArrayList<Route> route;

    ListView listView;
    Button textAnkunft, textStart;
    SimpleAdapter adapter;
    List<String> myResArrayList;
    int positionStart;
    /**
     * Rows shown by WriteRouteList; the row index is the position passed to the edit dialog and
     * SaveKunde.
     */
    public ArrayList<HashMap<String, String>> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.view =inflater.inflate(R.layout.activity_route_list, container, false);


        // Everything below reads list.get(0), so an empty customer list must leave before that
        // point.
        if (mainActivity.kunden.size()==0) {
            if ("".equals(MainActivity.responseString)) {
                mainActivity.GetMessage("Es sind noch keine Punkte angelegt/geladen.");
            } else {
                mainActivity.GetMessage(MainActivity.responseString);
            }
            // Hands over to the map view; the inflated but unfilled view is still returned to
            // satisfy onCreateView.
            mainActivity.getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.your_placeholder, new MapViewFragment(mainActivity), null)
                    .commit();

            return view;
        }
        // Dismissed again at the end of WriteRouteList.
        mainActivity.SetProgressDialog();

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);
// Application of the Array to the Spinner
        String[] myResArray = getResources().getStringArray(R.array.navi_arrays);
        myResArrayList = Arrays.asList(myResArray);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mainActivity,
                R.array.navi_arrays, R.layout.spinner_item);
        spinner.setAdapter(adapter);
        //initiate the first selection
        if (mainActivity.anzeigeSelectZeit.equals("Firma")) {
            spinner.setSelection(1);
        } else {
            spinner.setSelection(0);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // For an ArrayAdapter the item id equals the position, so it indexes the same
                // array the spinner shows.
                Integer p = (int) id;
                System.err.println( "#########Auswahl########" + myResArrayList.get(p) + "########mainActivity.anzeigeSelectZeit##########"+ mainActivity.anzeigeSelectZeit+"########");
                // A Spinner reports its initial selection as well; this early return stops that
                // call from recreating the fragment again and again.
                if (mainActivity.anzeigeSelectZeit.equals(myResArrayList.get(p))) { return;}
                // commit only schedules the replacement, so the mode assigned just after it is
                // already set when the new instance runs onCreateView.
                mainActivity.getSupportFragmentManager().beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.your_placeholder, new EntfernungZeitFragment2(mainActivity), null)
                        .commit();
                mainActivity.anzeigeSelectZeit = myResArrayList.get(p);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        textAnkunft=view.findViewById(R.id.btn4);
        textStart=view.findViewById(R.id.btn7);

        route = new ArrayList<Route>();
        list = new ArrayList<HashMap<String, String>>();


        entfernungZeitFragment = this;
        lv = (ListView) view.findViewById(R.id.list);


        // The sort fixes the leg order and therefore which row each position refers to later.
        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);

        //Stellt die Klassendaten in die Hashliste um
        for(int i=0; i<mainActivity.kunden.size(); i++) {
            // Numbers are stored as strings through concatenation, e.g. a stay of 15 becomes "15".
            HashMap<String,String> map = new HashMap<String,String>();

            map.put("name", mainActivity.kunden.get(i).getName());
            map.put("lng", ""+ mainActivity.kunden.get(i).getLatLng().longitude);
            map.put("lat", ""+ mainActivity.kunden.get(i).getLatLng().latitude);
            map.put("aufenthalt", ""+ mainActivity.kunden.get(i).getAufenthalt());
            map.put("abgabe", ""+ mainActivity.kunden.get(i).getAbgabe());
            map.put("annahme", ""+ mainActivity.kunden.get(i).getAnnahme());
            list.add(map);
        }

        //Stellt Start / Ziel /Dauer/ Entfernung
        HashMap<String,String> map = new HashMap<String,String>();

        HashMap<String,String> nextHashMap = new HashMap<String,String>();
        LatLng start=mainActivity.latLngStandort;
        LatLng end=mainActivity.latLngZiemann;
        // In "Firma" mode the tour starts at latLngZiemann rather than the current location,
        // beginning with a zero-length "Vorbereitung" leg.
        if (mainActivity.anzeigeSelectZeit.equals("Firma")) {
            start=mainActivity.latLngZiemann;
            map.put("start_lat", ""+ start.latitude);
            map.put("start_lng",""+start.longitude);

            map.put("end_lat", ""+ start.latitude);
            map.put("end_lng",""+start.longitude);

            map.put("name", "Vorbereitung");
        }

        // First leg: from the start point to the first sorted customer, carrying that customer's
        // stay data.
        map = new HashMap<String,String>();
        map.put("start_lat", ""+ start.latitude);
        map.put("start_lng",""+start.longitude);

        // Cannot fail here, since the empty case returned earlier.
        nextHashMap=list.get(0);
        map.put("end_lat", nextHashMap.get("lat"));
        map.put("end_lng",nextHashMap.get("lng"));
        map.put("name", nextHashMap.get("name"));
        map.put("aufenthalt", nextHashMap.get("aufenthalt"));
        map.put("abgabe", nextHashMap.get("abgabe"));
        map.put("annahme", nextHashMap.get("annahme"));
        // One leg per neighbouring pair, named after the target; with 3 customers i runs 0 and 1,
        // giving legs 1→2 and 2→3, and with one customer it runs not at all.
        for(int i=0; i<list.size()-1; i++) {
            map = new HashMap<String,String>();
            nextHashMap=list.get(i);
            HashMap<String,String> nextHashMap2=list.get(i+1);


            map.put("start_lat", nextHashMap.get("lat"));
            map.put("start_lng",nextHashMap.get("lng"));
            map.put("end_lat", nextHashMap2.get("lat"));
            map.put("end_lng", nextHashMap2.get("lng"));
            map.put("name", nextHashMap2.get("name"));
            map.put("aufenthalt", nextHashMap2.get("aufenthalt"));
            map.put("abgabe", nextHashMap2.get("abgabe"));
            map.put("annahme", nextHashMap2.get("annahme"));
            System.err.println("+++++++++++++++++map  "+map);

        }

        // Last leg: from the last customer to latLngZiemann, named "Firma" while keeping the last
        // customer's stay data.
        map = new HashMap<String,String>();
        nextHashMap=list.get(list.size()-1);
        map.put("start_lat", ""+nextHashMap.get("lat"));
        map.put("start_lng",""+nextHashMap.get("lng"));
        map.put("end_lat",""+ end.latitude);
        map.put("end_lng", ""+end.longitude);
        map.put("name", "Firma");
        map.put("aufenthalt", nextHashMap.get("aufenthalt"));
        map.put("abgabe", nextHashMap.get("abgabe"));
        map.put("annahme", nextHashMap.get("annahme"));
        // Closing zero-length "Nachbereitung" leg at the end point with empty stay fields.
        map = new HashMap<String,String>();
        map.put("start_lat", ""+ end.latitude);
        map.put("start_lng",""+end.longitude);

        map.put("end_lat", ""+ end.latitude);
        map.put("end_lng",""+end.longitude);

        map.put("name", "Nachbereitung");
        map.put("aufenthalt", "");
        map.put("abgabe", "");
        map.put("annahme", "");

        return view;
    }

    /**
     * Builds one row per Route, summing travel and stay times on top of mainActivity.startZeit,
     * and shows the first start and last departure in the two buttons.
     */
    public void WriteRouteList() {

        System.err.println( "######WriteRouteList##########"+route.size()+"###########################################################");
        // Time totals restart at zero on each call.
        zeit_kummulativ = 0;
                count = 0;
                Uhrzeit zeit = new Uhrzeit(mainActivity.startZeit);
                String ankunft="";
        listView = (ListView)view.findViewById(R.id.lvUsers);
        textStart.setText(""+zeit.GetUhrzeitNow(0)+" Uhr");
        arrayList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < route.size(); i++) {
            HashMap<String, String> temp = new HashMap<String, String>();
            temp.put("von", route.get(i).getStart_address());
            temp.put("nach", route.get(i).getName()+", "+route.get(i).getEnd_address());
            temp.put("zeitEinfach", route.get(i).getDuration_text());
            temp.put("entfernungEinfach", route.get(i).getDistance_text());
            // Duration values are treated as seconds: they are shown divided by 60 as minutes, and
            // stays in minutes are added multiplied by 60.
            zeit_kummulativ+=route.get(i).getDuration_value();
            temp.put("ankunft", ""+zeit.GetUhrzeitNow(zeit_kummulativ)+" Uhr");
            // Integer division truncates: 1500 s shows as 25 Minuten, and 1500 m on the next line
            // shows as 1 km.
            temp.put("zeitKummulativ", ""+zeit_kummulativ/60+" Minuten");
            entfernung_kummulativ+=route.get(i).getDistance_value();
            temp.put("entfernungKummulativ", ""+entfernung_kummulativ/1000+" km");

            temp.put("aufenthalt", ""+route.get(i).getAufenthalt());
            temp.put("abgabe", ""+route.get(i).getAbgabe());
            temp.put("annahme", ""+route.get(i).getAnnahme());

            // Departure is arrival plus the stay; e.g. arrival after 600 s with a 15-minute stay
            // gives departure after 1500 s, and the next leg's duration adds on top of that.
            zeit_kummulativ+=route.get(i).getAufenthalt()*60;
            // After the loop this holds the last row's departure, which is shown as the overall
            // arrival time.
            ankunft=""+zeit.GetUhrzeitNow(zeit_kummulativ)+" Uhr";
            temp.put("abfahrt", ""+zeit.GetUhrzeitNow(zeit_kummulativ)+" Uhr");
            arrayList.add(temp);
        }
        /** Keys used in Hashmap */
        String[] from = { "von", "nach", "zeitEinfach", "entfernungEinfach", "zeitKummulativ", "entfernungKummulativ", "ankunft", "aufenthalt", "abfahrt" };

        int[] to = { R.id.tvVon, R.id.tvNach, R.id.zeit_einzel, R.id.entfernung_einzel, R.id.zeit_kummulativ, R.id.entfernung_kummulativ, R.id.ankunft, R.id.aufenhalt,R.id.abfahrt};

        SimpleAdapter simpleAdapter = new SimpleAdapter(mainActivity, arrayList,R.layout.item_route, from,to);

        listView.setAdapter(simpleAdapter);
        textAnkunft.setText(ankunft);
        mainActivity.SetProgressDialogDismiss();
        // Replaces the plain adapter set just above with one that also attaches a click handler to
        // each row.
        listView.setAdapter(new SimpleAdapter(mainActivity, arrayList, R.layout.item_route, from, to) {

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                View row = super.getView(position, convertView, parent);

                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        // True in any mode other than "Firma", and in "Firma" mode only past the
                        // first row.
                        if (mainActivity.anzeigeSelectZeit.equals("Firma") && position>0  ||  !mainActivity.anzeigeSelectZeit.equals("Firma")) {
                            // The last two rows never open the editor; with 5 rows, positions 0 to
                            // 2 qualify, or 1 to 2 in "Firma" mode.
                            if (arrayList.size() - 2 > position) {
                                startEditZeitRecorder(position);




                            }
                        }
                    }
                });

                return row;
            }

        });

    }

    /**
     * Used by this class when it swaps itself in; the no-argument constructor covers recreation by
     * the system.
     */
    public EntfernungZeitFragment2(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        Toast.makeText(mainActivity, "start EntfernungZeitFragment ", Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public EntfernungZeitFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resets the reference from the attaching context, so the host must be a MainActivity or
        // the cast throws.
        mainActivity = (MainActivity) context;
    }

    /**
     * Opens the edit dialog for a row; the dialog returns the stay minutes and the abgabe and
     * annahme values to SaveKunde.
     */
    public void startEditZeitRecorder(int position) {
        alertZeitEdit.confirmDialog(position, new AlertZeitEdit.MyCallback() {
            @Override
            public void callbackCall( int position, int aufenhalt, String abgabe, String annahme) {
                            SaveKunde(position,  aufenhalt,  abgabe,  annahme);
            }
        });

    }
    /**
     * Applies edited stay data to customers, saves the whole list and redraws by swapping in a
     * fresh fragment.
     */
    private void SaveKunde( int position, int aufenhalt, String abgabe, String annahme) {
        try {

            // The row's "nach" text is name, ", " and end address, as built in WriteRouteList, and
            // is the only key used to find the customer.
            HashMap<String, String> map = entfernungZeitFragment.arrayList.get(position);
            String suche=map.get("nach");
            for(int i=0; i<mainActivity.kunden.size(); i++) {

                System.err.println("#####vor SaveKunde2#####"+suche+"  "+mainActivity.kunden.size()+"####");
                System.err.println("#####Suche####"+mainActivity.kunden.get(i).getPlz()+"############PLZ############"+suche.indexOf(mainActivity.kunden.get(i).getPlz())+" ####################");
                System.err.println("#####Suche####"+mainActivity.kunden.get(i).getName()+"############Name############"+suche.indexOf(mainActivity.kunden.get(i).getName())+" ##############");
                System.err.println("#####Suche####"+mainActivity.kunden.get(i).getCity()+"############City############"+suche.indexOf(mainActivity.kunden.get(i).getCity())+" ####################");
                System.err.println("#####Suche####"+mainActivity.kunden.get(i).getStrasse()+"############Strasse############"+suche.indexOf(mainActivity.kunden.get(i).getStrasse())+" ##############");
                System.err.println("#####Suche####"+mainActivity.kunden.get(i).getStrasse().replace("Straße","Str.")+"############Strasse############"+suche.indexOf(mainActivity.kunden.get(i).getStrasse().replace("Straße","Str."))+" ##############");
                System.err.println("#####Suche####"+mainActivity.kunden.get(i).getHsn()+"############Hnr############"+suche.indexOf(mainActivity.kunden.get(i).getHsn())+" ##############");
                System.err.println("");
                // A customer matches when postcode, name, city, house number and street (as
                // written or with "Straße" shortened to "Str.") all appear in that text. Every
                // matching customer is updated, and an empty field always matches because indexOf
                // of an empty string returns 0.
                if ( suche.indexOf(mainActivity.kunden.get(i).getPlz())>-1
                        && suche.indexOf(mainActivity.kunden.get(i).getName())>-1
                        && suche.indexOf(mainActivity.kunden.get(i).getCity())>-1
                        && (suche.indexOf(mainActivity.kunden.get(i).getStrasse())>-1
                        || suche.indexOf(mainActivity.kunden.get(i).getStrasse().replace("Straße","Str."))>-1)
                        && suche.indexOf(mainActivity.kunden.get(i).getHsn())>-1) {
                    mainActivity.kunden.get(i).setAufenthalt(aufenhalt);
                    mainActivity.kunden.get(i).setAbgabe(abgabe);
                    mainActivity.kunden.get(i).setAnnahme(annahme);
                    System.err.println("#####ErgSuche#######"+suche+"#################"+mainActivity.kunden.get(i)+"######");
                }
            }
            // The fragment is recreated so that the sort, rows and times are recomputed from the
            // changed customers.
            new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
            mainActivity.getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .replace(R.id.your_placeholder,new EntfernungZeitFragment2(mainActivity),null)
                    .commit();

        } catch (Exception e) {
            // Any exception, including a null field during matching, is reported with its message
            // followed by this class name.
            mainActivity.ErrorSend(e.getMessage()+ ",%20" +this.getClass().getName());
        }
    }

    class EntferungVonNach {

    }
}
