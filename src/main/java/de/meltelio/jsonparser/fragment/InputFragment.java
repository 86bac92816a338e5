/*
 * Lets the user search places through a remote JSON service and build a personal selection list
 * stored in the activity's shared kunden list. Typing in the street and name fields starts
 * GetStreets or GetName lookups for autocompletion. The search button runs GetContacts, which
 * downloads and parses results off the UI thread and then shows them in lv. Tapping a result
 * appends it to kunden unless an entry with the same name, street and house number exists.
 * WriteListe then sorts and saves kunden and redraws the select list, where tapping an entry opens
 * an edit or delete dialog that comes back through startRecord or GetMapDelMessage.
 */
package de.meltelio.jsonparser.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.HttpHandler;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.alert.AlertEdit;
import de.meltelio.jsonparser.alert.AlertError;
import de.meltelio.jsonparser.alert.AlertInputDelAll;
import de.meltelio.jsonparser.alert.AlertInputDelEdit;
import de.meltelio.jsonparser.http.GetName;
import de.meltelio.jsonparser.http.GetStreets;
import de.meltelio.jsonparser.person.Edition;
import de.meltelio.jsonparser.speicher.LoadZwischenSpeicher;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields shared between onCreateView, the click handlers and the GetContacts task; most are set in
 * onCreateView, so no other method should run before the view exists.
 */
public class InputFragment extends Fragment implements View.OnClickListener
{

    /**
     * Log tag used for the response and parse messages of the search task.
     */
    private String TAG = InputFragment.class.getSimpleName();
    /**
     * Shows the search results; its rows line up index for index with the items field.
     */
    ListView lv;
    public Button anzeigeListe;
    /**
     * Shows the user's selection built by WriteListe from mainActivity.kunden.
     */
    public ListView select;
    private EditText input_object, input_city, input_country, input_strasse, input_hnr;
    public Button buttonSuchen;
    AutoCompleteTextView actv, auto_name;
    /**
     * Progress dialog created in onCreateView, shown before a search and dismissed when its
     * results are on screen.
     */
    public ProgressDialog dialog;
    /**
     * Stays null until the first search finishes, so onPreExecute can tell whether earlier results
     * need to be cleared.
     */
    ListAdapter adapter;
    HashMap<String, String> map;
    /**
     * contactList collects parsed search results in doInBackground; items holds copies of them in
     * row order so a tapped row maps to a Kunde.
     */
    ArrayList<Kunde> contactList,  items;
    /**
     * Row maps behind the search adapter, rebuilt by each finished search.
     */
    List<HashMap<String, String>> list;
    MainActivity mainActivity;
    /**
     * Holds this fragment for the anonymous listeners and dialogs that call back into it.
     */
    InputFragment inputFragment;
    AlertEdit alertEdit;

    /**
     * Keeps the activity; if its email contains "nobody", a message is shown through the
     * activity's GetMessage.
     */
    public InputFragment(MainActivity ma)
    {
        mainActivity = ma;
        if (mainActivity.email.indexOf("nobody") > -1)
            mainActivity.GetMessage("Sie sind noch nicht angemeldet.");

    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public InputFragment()
    {
    }

    /**
     * Replaces the activity reference with the attaching context; the cast throws a
     * ClassCastException if the host is not a MainActivity.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    /**
     * Builds the view, wires the buttons and the autocompletion fields, and fills the selection
     * list either from saved data or from kunden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        inputFragment = this;
        dialog =  new ProgressDialog(mainActivity);
        Toast.makeText(mainActivity, "onCreateView InputFragment "+mainActivity.kunden.size(), Toast.LENGTH_SHORT).show();
        View view = inflater.inflate(R.layout.activity_input, container, false);

        Button buttonDel;
        buttonDel = (Button)view.findViewById(R.id.buttonDel);
        buttonDel.setOnClickListener(this);

        contactList = new ArrayList<>();
        // select and anzeigeListe must be looked up before the kunden check below, because
        // WriteListe writes to both.
        select = (ListView)view.findViewById(R.id.select);

        anzeigeListe = (Button) view.findViewById(R.id.buttonAuswahl);
        anzeigeListe.setOnClickListener(this);

        lv = (ListView) view.findViewById(R.id.list);
        input_city = (EditText) view.findViewById(R.id.input_city);
        input_country = (EditText) view.findViewById(R.id.input_country);
        input_hnr = (EditText) view.findViewById(R.id.input_hnr);

        Button buttonSuchen = (Button) view.findViewById(R.id.button_suchen);
        buttonSuchen.setOnClickListener(this);

        // With an empty kunden list the saved selection is loaded in the background; otherwise the
        // list already in memory is drawn at once.
        if (mainActivity.kunden.size() == 0)
        {
            new LoadZwischenSpeicher(mainActivity).execute();
        }
        else
            WriteListe();


        actv = (AutoCompleteTextView) view.findViewById(R.id.input_strasse);
        actv.setThreshold(1);
        actv.setTextColor(Color.RED);

        // Street autocompletion: each longer text starts a GetStreets task that fills the
        // suggestions of actv.
        actv.addTextChangedListener(new TextWatcher()
        {
            private String StreetOld = "";

            public void afterTextChanged(Editable s)
            {
                // Only growing text starts a lookup, so deleting does not query again; for example
                // "Ha" to "Hau" queries, "Hau" to "Ha" does not.
                if (StreetOld.length() < s.toString().length())
                {
                    new GetStreets(actv,s.toString(),mainActivity).execute();

                    // execute returns at once, so this check reads whatever text a lookup has left
                    // in the static responseString by now, shows it and empties it.
                    if (MainActivity.responseString.length() > 0)
                    {
                        mainActivity.GetMessage(MainActivity.responseString);
                        MainActivity.responseString = "";
                    }
                }
                StreetOld = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
            }
        });

        auto_name = (AutoCompleteTextView) view.findViewById(R.id.input_object);
        auto_name.setThreshold(1);//will start working from first character
        auto_name.setTextColor(Color.RED);

        auto_name.addTextChangedListener(new TextWatcher()
        {
            private String NameOld = "";

            public void afterTextChanged(Editable s)
            {
                // Same scheme as the street field: a lookup runs when the name text got longer,
                // and pending response text is shown and cleared.
                if (NameOld.length() < s.toString().length() || NameOld == "")
                {
                    new GetName(auto_name, s.toString(),mainActivity).execute();

                    if (MainActivity.responseString.length() > 0)
                    {
                        mainActivity.GetMessage(MainActivity.responseString);
                        MainActivity.responseString = "";
                    }
                }
                NameOld = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
            }
        });

        auto_name.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    // clear the street field when the name field gets focus
                    actv.setText("");
                }
            }
        });
        // One AlertEdit is kept per view and reused by startRecord for every edit.
        alertEdit = new AlertEdit(mainActivity);
        return view;
    }
    @Override
    public void onClick(View view)
    {
        // Only the search and delete-all buttons are handled here.
        switch (view.getId())
        {
            case R.id.button_suchen:
                new GetContacts().execute();
                break;

            // Asks for confirmation in AlertInputDelAll before the whole selection is removed.
            case R.id.buttonDel:
                new AlertInputDelAll(this, getContext(),"Wollen Sie tatsächlich alle Punkte aus der List entfernen?", mainActivity).ShowAlert();
                System.err.println("##################del####################");
                break;
        }
    }
    /**
     * Opens the edit dialog for one entry; the callback writes the edited Kunde back at the index
     * given by its pos and redraws the list.
     */
    public void startRecord(Kunde kunde)
    {
        alertEdit.confirmDialog(kunde, new AlertEdit.MyCallback()
        {
            @Override
            public void callbackCall(Kunde kunde)
            {
                // Relies on pos matching the entry's index in kunden, as set when a result is
                // added or when WriteListe numbers the rows.
                mainActivity.kunden.set(kunde.getPos(),kunde);
                WriteListe();
            }
        });
    }
    /**
     * Sorts kunden in place, builds one row map and one Kunde copy per entry, saves kunden and
     * shows the rows in select with a count on anzeigeListe.
     */
    public void WriteListe()
    {
        ArrayList<Kunde> neueListe = new ArrayList<>();
        // The sort changes mainActivity.kunden itself, so the index-based writes in startRecord
        // and the add path work on this order.
        Collections.sort(mainActivity.kunden,Kunde.StuPosComparator); //Sortieren
        neueListe.addAll(mainActivity.kunden); //Listenobjek kopieren


        List<HashMap<String, String>> list = new ArrayList<>();
        // This local items hides the field; the click listener below captures this copy, which
        // matches the rows of select rather than the search results.
        ArrayList<Kunde> items = new ArrayList<>();
        // hier for Schleife
        for (int pos = 0; pos < neueListe.size(); pos++)
        {
            HashMap map = new HashMap();
            // pos is the row index after sorting, e.g. the third entry gets 2, and the copy in
            // items carries the same number.
            map.put("pos", pos);
            map.put("name", neueListe.get(pos).getName());
            map.put("country", neueListe.get(pos).getCountry());
            map.put("strasse", neueListe.get(pos).getStrasse());
            map.put("hnr", neueListe.get(pos).getHsn());
            map.put("lat", neueListe.get(pos).getLat());
            map.put("lon", neueListe.get(pos).getLon());
            map.put("city", neueListe.get(pos).getCity());
            map.put("plz", neueListe.get(pos).getPlz());
            list.add(map);
            items.add(new Kunde(neueListe.get(pos).getNummer(), pos, null, neueListe.get(pos).getName(), neueListe.get(pos).getCountry(), neueListe.get(pos).getStrasse(), neueListe.get(pos).getHsn(), neueListe.get(pos).getLat(), neueListe.get(pos).getLon(), neueListe.get(pos).getPlz(), neueListe.get(pos).getCity(), neueListe.get(pos).getAufenthalt(), neueListe.get(pos).getAbgabe(), neueListe.get(pos).getAnnahme()));
        }
        // Each redraw also saves the current kunden list through SaveZwischenSpeicher.
        new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
        ListAdapter adapter = new SimpleAdapter(mainActivity,
                list, R.layout.list_item, new String[]{"id", "strasse", "hnr", "name", "lat", "lon","city","plz"},
                new int[]{R.id.id, R.id.strasse, R.id.hnr, R.id.name, R.id.lat, R.id.lon, R.id.city, R.id.plz});

        select.setAdapter(adapter);
        // A tap on a selection row opens AlertInputDelEdit for the matching copy; any exception is
        // reported through ErrorSend with this class name.
        select.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                System.err.println("################"+position+"#########"+items.get(position).getNummer()+"########");

                String anzeigeName = items.get(position).toString();
                try
                {
                    new AlertInputDelEdit(items.get(position),anzeigeName,mainActivity,inputFragment).ShowAlert();
                }
                catch (Exception e)
                {
                    mainActivity.ErrorSend(e.getMessage()+",%20"+getClass().getName());
                }
            }
        });

        // One entry uses the singular "Objekt"; any other count, including 0, gets "Objekte", e.g.
        // three entries show "(3 Objekte)".
        if (neueListe.size() == 1)
        {
            anzeigeListe.setText("Ihre Auswahl\n(" + 1 + " Objekt)");
        }
        else
        {
            anzeigeListe.setText("Ihre Auswahl\n(" + neueListe.size() + " Objekte)");
        }

    }
    /**
     * Asks whether one point should be deleted; "ja" removes every kunden entry at its
     * coordinates, saves and redraws, while "nein" only closes the dialog, which cannot be
     * dismissed otherwise.
     */
    public void GetMapDelMessage(Kunde kunde)
    {
        try
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
            // set title
            alertDialogBuilder.setTitle("Achtung!");
            // Text shown in the question, e.g. "Name, Hauptstraße 5".
            String anzeige = kunde.getName() + ", " + kunde.getStrasse() + " " + kunde.getHsn();
// set dialog message
            alertDialogBuilder
                    .setMessage("Wollen Sie tatsächlich den Punkt\n'"+anzeige+"'\nlöschen?")
                    .setCancelable(false)
                    .setPositiveButton("ja", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            for (int i = 0; i < mainActivity.kunden.size(); i++)
                            {
                                // Entries are matched by coordinates, not by name or list
                                // position, so every entry at the deleted point's lat/lon is
                                // removed; i stays on the entry that moves up.
                                if (mainActivity.kunden.get(i).getLatLng().equals(new LatLng(kunde.getLat(), kunde.getLon())))
                                {
                                    mainActivity.kunden.remove(i--);
                                }
                            }
                            // Saves the shortened list before WriteListe redraws select from it.
                            new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
                            inputFragment.WriteListe();
                        }
                    })
                    .setNegativeButton("nein", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // if this button is clicked, just close
                            // the dialog box and do nothing

                        }
                    });

// create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

// show it
            alertDialog.show();
        }
        catch (Exception e)
        {
            // Any exception while building or showing the dialog ends in this message instead of
            // the dialog.
            mainActivity.GetMessage("Es besteht keine Internetverbindung");
        }
    }

    /**
     * Runs one search: onPreExecute clears old results, doInBackground downloads and parses them
     * into contactList, and onPostExecute builds the rows of lv and its click handling.
     */
    private class GetContacts extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.setMessage("Bitte warten/Please wait");
            dialog.show();
            Toast.makeText(getContext(), "Json Data is downloading", Toast.LENGTH_SHORT).show();
            // A non-null adapter means a previous search filled list, items and contactList; they
            // are emptied so the new results are not appended to the old ones.
            if (adapter != null)
            {
                list.clear();
                items.clear();
                contactList.clear();
                adapter = new SimpleAdapter(
                        getContext(), list,
                        R.layout.list_item, new String[]{"id", "strasse", "hnr", "name", "lat", "lon","plz", "city"},
                        new int[]{R.id.id, R.id.strasse, R.id.hnr, R.id.name, R.id.lat, R.id.lon, R.id.plz, R.id.city});

                lv.setAdapter(adapter);
            }
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Builds the query from the country, name, city and street fields and reads the
            // response as a string, which is null when nothing came back.
            HttpHandler sh = new HttpHandler(mainActivity);
            // Making a request to url and getting response
            // Each value is URL-encoded, so that "&" or "#" in it stays part of the value.
            String url = "https://maps-service.example/remote/maps/index4.php?country="+Uri.encode(input_country.getText().toString())+
                    "&object="+Uri.encode(auto_name.getText().toString())+
                    "&city="+Uri.encode(input_city.getText().toString())+
                    "&strasse="+Uri.encode(actv.getText().toString());
            System.err.println("--------------"+url+"------------------------------");
            String jsonStr = sh.makeServiceCall(url);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null)
            {
                try
                {
                    // The response must be an object with a "contacts" array; a missing key or
                    // field throws JSONException, and entries parsed before it stay in
                    // contactList.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("contacts");

                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++)
                    {
                        JSONObject c = contacts.getJSONObject(i);

                        // pos is the index in the JSON array; the street sort below reorders the
                        // entries, and onPostExecute gives them new numbers anyway.
                        int pos = i;
                        String name = c.getString("name");
                        String country = c.getString("country");
                        String strasse = c.getString("strasse");
                        String hsn = c.getString("hnr");
                        String lat = c.getString("lat");
                        String lon = c.getString("lon");
                        String city = c.getString("city");
                        String plz = c.getString("plz");

                        // lat and lon arrive as strings and are turned into doubles here.
                        Kunde kunde = new Kunde(pos, name, country, strasse, hsn, Double.parseDouble(lat), Double.parseDouble(lon), plz, city);

                        // adding contact to contact list
                        contactList.add(kunde);
                    }
                }
                catch (final JSONException e)
                {
                    // Parse errors are logged and passed to AlertError with this class name.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    new AlertError(mainActivity,e.getMessage()+"\n" + getClass().getName());
                }
            }
            else
            {
                Log.e(TAG, "Couldn't get json from server.");
                // toasts must be shown on the UI thread
                mainActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getContext(),"Couldn't get json from server.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // colections sortieren
            Collections.sort(contactList,Kunde.StuStrasseComparator);
            System.err.println("hier liste "+contactList);

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // items and the list field are replaced, so rows and Kunde copies stay parallel, both
            // in the street-sorted order of contactList.
            items = new ArrayList<>();
            InputFragment.this.list = new ArrayList<>();
            // This local list is filled alongside, but the adapter below is built from the field.
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < contactList.size(); i++)
            {
                // hier for schleife
                map = new HashMap<>();
                // Coordinates are stored as text, e.g. 52.52 becomes "52.52".
                map.put("pos","" + i);
                map.put("name", contactList.get(i).getName());
                map.put("country", contactList.get(i).getCountry());
                map.put("strasse", contactList.get(i).getStrasse());
                map.put("hnr", contactList.get(i).getHsn());
                map.put("lat", contactList.get(i).getLat()+"");
                map.put("lon", contactList.get(i).getLon()+"");
                map.put("city", contactList.get(i).getCity());
                map.put("plz", contactList.get(i).getPlz());
                list.add(map);
                InputFragment.this.list.add(map);

                items.add(new Kunde(i, contactList.get(i).getName(), contactList.get(i).getCountry(), contactList.get(i).getStrasse(),
                        contactList.get(i).getHsn(), contactList.get(i).getLat(), contactList.get(i).getLon(), contactList.get(i).getPlz(), contactList.get(i).getCity()));
            }

            // The adapter reads the keys listed here from each row map and puts the values into
            // the matching view IDs of list_item.
            adapter = new SimpleAdapter(
                    getContext(), InputFragment.this.list,
                    R.layout.list_item, new String[]{"id", "strasse", "hnr", "name", "lat", "lon","city", "plz"},
                    new int[]{R.id.id, R.id.strasse, R.id.hnr, R.id.name, R.id.lat, R.id.lon, R.id.city, R.id.plz});

            lv.setAdapter(adapter);
            // A tap on a result adds it to the selection if Edition allows it and it is not there
            // yet.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    System.err.println("################"+position+"#########"+items.get(position).toString()+"#############");

                    Edition edition = new Edition(mainActivity);
                    // When GetMessageByEdition returns true, nothing is added.
                    if (edition.GetMessageByEdition()) return;

                    boolean check = false;
                    Kunde kunde = items.get(position);
                    // A result counts as present when name, street and house number all equal
                    // those of an entry; coordinates are not compared here.
                    for (int i = 0; i < mainActivity.kunden.size(); i++)
                    {
                        if (kunde.getName().equals(mainActivity.kunden.get(i).getName()) && kunde.getStrasse().equals(mainActivity.kunden.get(i).getStrasse()) && kunde.getHsn().equals(mainActivity.kunden.get(i).getHsn()))
                        {
                            check = true;
                        }
                    }
                    if (check)
                    {
                        Toast.makeText(mainActivity, "Der Datensatz ist bereits vorhanden.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The new entry gets the current size as pos, e.g. with 4 entries it gets
                        // 4 and lands at index 4, which keeps pos equal to its index for
                        // startRecord.
                        int anzahl = mainActivity.kunden.size();
                        kunde.setPos(anzahl);
                        mainActivity.kunden.add(kunde);
                        WriteListe();
                    }
                }
            });
            // Dismiss the progress dialog
            dialog.dismiss();

        }
    }
}
