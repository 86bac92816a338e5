/*
 * Lists the routes that the signed-in account has saved on the server, saves the activity's
 * current points under a typed name as a new route, and loads or deletes a saved route picked from
 * the list. Each server call runs in its own AsyncTask. GetPoints fetches the list by the
 * activity's email and rebuilds the ListView. SaveRoute posts every entry of mainActivity.kunden,
 * GetResultFromPoint replaces kunden with a stored route and then shows the map fragment, and
 * DelPoint removes one route. SaveRoute and DelPoint both start a new GetPoints when they finish,
 * so the list follows each change. The state these tasks share is the activity's kunden, email and
 * responseString, plus this fragment's list, items and contactList.
 */
package de.meltelio.jsonparser.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.HttpHandler;
import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.Points;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.alert.AlertInfo;
import de.meltelio.jsonparser.alert.AlertSaveDel;
import de.meltelio.jsonparser.person.Edition;
import de.meltelio.jsonparser.person.Login;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveFragment extends Fragment implements View.OnClickListener {
    private String TAG =   InputFragment.class.getSimpleName();

    /**
     * Null until the first GetPoints has bound the list; GetPoints.onPreExecute uses this to tell
     * whether list and items exist yet and can be cleared.
     */
    ListAdapter adapter;
    /**
     * Set to this in onCreateView so the list's anonymous click listener can pass the fragment
     * itself to AlertSaveDel, where a plain this would mean the listener.
     */
    SaveFragment sf;
    MainActivity mainActivity;
    private EditText input_strasse, input_hnr,input_city,editSave,input_object;
    TextView text_no_internet;
    HashMap<String,String> map;
    /**
     * Filled by GetPoints in the background from the server rows; it must exist before the first
     * GetPoints runs, because doInBackground only appends to it.
     */
    ArrayList<Points> contactList;
    /**
     * Rebuilt in step with list, so a clicked row position indexes the same saved route here.
     */
    ArrayList<Points> items;
    /**
     * Row maps bound to the SimpleAdapter, keyed by id, name, gespeichert and count.
     */
    List<HashMap<String,String>> list;
    TextView tv;
    public ListView lv;
    public ProgressDialog dialog;

    /**
     * Keeps the activity that the tasks below use for messages, the progress dialog, the email and
     * the kunden list.
     */
    public SaveFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        Toast.makeText(mainActivity, "start SaveFragment ", Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public SaveFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any activity passed to the constructor with the host; the cast needs the host
        // to be a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout parameters and the
        // fragment manager adds the view.
        View view = inflater.inflate(R.layout.activity_save, container, false);
        sf = this;
        contactList = new ArrayList<>();
        text_no_internet = (TextView)view.findViewById(R.id.text_nicht_laden);
        lv = (ListView) view.findViewById(R.id.list_gespeichert);
        editSave = (EditText)view.findViewById(R.id.edit_save);

        Button buttonSave = (Button)view.findViewById(R.id.button_save);
        buttonSave.setOnClickListener(this);

        // The dialog shown here is dismissed at the end of GetPoints.onPostExecute.
        mainActivity.SetProgressDialog();
        new GetPoints().execute();

        return view;
    }
    @Override
    public void onClick(View view) {
        System.err.println("++++++++++++++++"+view.getId()+"++++++++++++++++++++++");
        // The guards run in order, and each one shows a message and returns, so only one reason is
        // reported per tap.
        if (view.getId()==R.id.button_save){
            System.err.println("+++++++++++++++button_save++++++++++++++++++++++");
            // An empty email, or one containing "nobody", counts as not logged in; indexOf returns
            // -1 when the text is absent.
            if (mainActivity.email.length()==0 || mainActivity.email.indexOf("nobody") >-1 )    {
                mainActivity.GetMessage("Bitte erst Anmeldung/Login");
                return;
            }
            // Nothing is saved while the activity holds no points.
            if (mainActivity.kunden.size()==0 )    {
                mainActivity.GetMessage("Sie haben noch keine Daten geladen.");
                return;
            }

            if (editSave.getText().toString().length()==0 )    {
                mainActivity.GetMessage("bitte geben Sie einen Namen ein.");
                return;
            }

            // A pending server message blocks saving until it has been shown;
            // GetPoints.onPostExecute clears it after displaying it.
            if (mainActivity.responseString.length()>0) {
                mainActivity.GetMessage(mainActivity.responseString);
                return;
            }
            System.err.println("+++++++++++++++SavePoints+++++++++"+lv.getChildCount()+"+++++++++++++");

            // getChildCount counts the row views the ListView has created, which Edition weighs
            // against the edition's limit; a true result stops the save.
            Edition edition = new Edition(mainActivity);
            if (edition.GetMessageSaveByEdition(lv.getChildCount())) return;

            new SaveRoute().execute();
        }
    }

    /**
     * Starts a background delete of the saved route that gespeichert identifies; the list reloads
     * once it finishes.
     */
    public void UpSaveDel(final String gespeichert) {
        new DelPoint(gespeichert).execute();
    }

    /**
     * Starts loading the saved route that gespeichert identifies into the activity's points.
     */
    public void UpLaden(final String gespeichert) {
        new GetResultFromPoint(gespeichert).execute();
    }

    /**
     * Posts the route key and the account email, then reads status and result from the first
     * element of the "contacts" array in the reply.
     */
    public class DelPoint extends AsyncTask<Void, Void, Login.GetParameter> {
        ArrayList<Kunde> contactListKunde;
        String status, result;
        String angelegt;
        public DelPoint(final String angelegt) {
            contactListKunde = new ArrayList<>();
            this.angelegt = angelegt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Login.GetParameter doInBackground(Void... arg0) {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("angelegt", angelegt);
            params.put("kunde", mainActivity.email);

            System.err.println("--------------go------------------------------");
            HttpHandlerPost sh = new HttpHandlerPost();
            String jsonStr = sh.performPostCall("https://pointsapp.example/remote/maps/DelPoint.php", params);

            System.err.println("--------------"+jsonStr+"------------------------------");
            // On a null reply, status and result stay null; the Toast is posted to the UI thread
            // because doInBackground runs on a worker thread.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray contacts = jsonObj.getJSONArray("contacts");
                    JSONObject c = contacts.getJSONObject(0);

                    status = c.getString("status");
                    result = c.getString("result");

                    System.err.println("###########status#####"+status+"###############result##########"+result+"#######################");

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                // Toasts must be shown on the UI thread
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(),
                                "Couldn't get json from server.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The last two constructor arguments are passed as empty strings.
            return new Login.GetParameter(status, result,"","");
        }

        @Override
        protected void onPostExecute(Login.GetParameter result) {
            super.onPostExecute(result);
            // The server's status text is shown as it came back, null if the call failed.
            mainActivity.GetMessage(result.getStatus());

            try {
                // Reloads the saved routes so the deleted entry disappears from the list.
                new GetPoints().execute();
            }
            catch (Exception e)   {
                mainActivity.ErrorSend(e.getMessage()+",%20"+getClass().getName());
            }

        }
    }

    /**
     * Flattens mainActivity.kunden into numbered form fields and posts them together with the
     * route name and email.
     */
    private class SaveRoute extends AsyncTask<Void, Void, Login.GetParameter> {

        String status, result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Login.GetParameter doInBackground(Void... arg0) {
            HashMap<String, String> params = new HashMap<String, String>();
            // "points" tells the server how many numbered groups follow; with 3 entries the keys
            // run pos0…pos2, name0…name2 and so on.
            params.put("points", ""+mainActivity.kunden.size());
            params.put("route", editSave.getText().toString());
            params.put("kunde", mainActivity.email);
            for (int i = 0; i < mainActivity.kunden.size(); i++) {
                Kunde kunde = mainActivity.kunden.get(i);

                // Numeric values become strings by concatenation with "".
                params.put("pos"+i, ""+kunde.getPos());
                params.put("name"+i, kunde.getName());
                params.put("strasse"+i, kunde.getStrasse());
                params.put("hnr"+i, kunde.getHsn());
                params.put("plz"+i, kunde.getPlz());
                params.put("city"+i, kunde.getCity());
                params.put("lat"+i, ""+kunde.getLat());
                params.put("lon"+i, ""+kunde.getLon());
                params.put("aufenthalt"+i, ""+kunde.getAufenthalt());
                params.put("abgabe"+i, kunde.getAbgabe());
                params.put("annahme"+i, kunde.getAnnahme());
            }

            System.err.println("--------------go------------------------------");
            HttpHandlerPost sh = new HttpHandlerPost();
            String jsonStr = sh.performPostCall("https://pointsapp.example/remote/maps/saveroute.php", params);

            System.err.println("--------------"+jsonStr+"------------------------------");
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray contacts = jsonObj.getJSONArray("contacts");
                    JSONObject c = contacts.getJSONObject(0);

                    status = c.getString("status");
                    result = c.getString("result");

                    System.err.println("###########status#####"+status+"###############result##########"+result+"#######################");

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                // Toasts must be shown on the UI thread
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(),
                                "Couldn't get json from server.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return new Login.GetParameter(status, result,"","");
        }

        @Override
        protected void onPostExecute(Login.GetParameter result) {
            super.onPostExecute(result);
            System.err.println("#########ergenis ##################"+result+"######################");
            // Shows the server's status; the following GetPoints makes a newly saved route appear
            // in the list.
            mainActivity.GetMessage(result.getStatus());
            new GetPoints().execute();
        }

    }
    /**
     * Loads one saved route from the server into mainActivity.kunden, sorts it, caches it and then
     * shows the map.
     */
    public class GetResultFromPoint extends AsyncTask<Void, Void, Void> {
        ArrayList<Kunde> contactListKunde;
        String angelegt;
        public GetResultFromPoint(final String angelegt) {
            contactListKunde = new ArrayList<>();
            this.angelegt = angelegt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainActivity.SetProgressDialog();
            // The activity gets a fresh empty list before the request, so earlier points are gone
            // even when the load fails, and the alert then reports 0.
            mainActivity.kunden = new ArrayList<Kunde>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("angelegt", angelegt);
            params.put("kunde", mainActivity.email);

            System.err.println("--------------go------------------------------");
            HttpHandlerPost sh = new HttpHandlerPost();
            String jsonStr = sh.performPostCall("https://pointsapp.example/remote/maps/GetResultFromPoint.php", params);

            System.err.println("--------------"+jsonStr+"------------------------------");
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray contacts = jsonObj.getJSONArray("contacts");

                    // Every value arrives as a JSON string; nummer, pos, aufenthalt, lat and lon
                    // are parsed into numbers before building each Kunde.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c      = contacts.getJSONObject(i);
                        int nummer    = Integer.parseInt(c.getString("nummer"));
                        String id     = c.getString("id");
                        int pos       = Integer.parseInt(c.getString("pos"));
                        System.err.println("############# nummer ################"+nummer+"######## pos #######"+pos);

                        String name    = c.getString("name");
                        String country = c.getString("country");
                        String strasse = c.getString("strasse");
                        String hnr     = c.getString("hnr");

                        String lat     = c.getString("lat");
                        String lon     = c.getString("lon");

                        String plz        = c.getString("plz");
                        String city        = c.getString("city");
                        String aufenthalt = c.getString("aufenthalt");
                        String abgabe      = c.getString("abgabe");
                        String annahme     = c.getString("annahme");

                        Kunde kunde = new Kunde(nummer,
                                pos,
                                id,
                                name,
                                country,
                                strasse,
                                hnr,
                                Double.parseDouble(lat),
                                Double.parseDouble(lon),
                                plz,
                                city,
                                Integer.parseInt(aufenthalt),
                                abgabe,
                                annahme
                        );

                        // Entries are appended in server order and sorted after the loop.
                        mainActivity.kunden.add(kunde);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                // Toasts must be shown on the UI thread
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(),
                                "Couldn't get json from server.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (mainActivity.kunden.size()>0) {
                // Sorting happens on the worker thread, so onPostExecute only sees the sorted
                // list.
                Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);
            }
            System.err.println("hier liste "+mainActivity.kunden);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hands the loaded list to SaveZwischenSpeicher, then reports the count, e.g. "Es
            // wurden 5 Daten von <route> geladen.".
            new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();

            AlertInfo alertInfo = new AlertInfo(getContext(),"Es wurden "+ mainActivity.kunden.size()+" Daten von "+angelegt+" geladen.");
            alertInfo.ShowAlert();
            mainActivity.SetProgressDialogDismiss();
            // Replaces whatever is in the placeholder with a new map fragment built on the
            // activity that now holds the loaded points.
            mainActivity.getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.your_placeholder, new MapViewFragment(mainActivity), null).commit();
        }

        }
    /**
     * Downloads the account's saved routes by email and rebuilds the list rows and their click
     * handling.
     */
    public class GetPoints extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(mainActivity.getApplicationContext(), "Json Data is downloading", Toast.LENGTH_SHORT).show();

            // On a reload, the old rows are cleared and an adapter over the empty list is set, so
            // stale routes are not shown while downloading; the first run skips this because list
            // and items are still null.
            if (adapter!=null) {
                list.clear();
                items.clear();
                contactList.clear();
                adapter = new SimpleAdapter(getContext(), list, R.layout.list_item_save,
                        new String[]{"id", "name", "gespeichert"}, new int[]{R.id.save_id, R.id.save_name, R.id.save_gespeichert});
                lv.setAdapter(adapter);
            }
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler(mainActivity);
            // The email is URL-encoded for the query string, e.g. "@" becomes "%40".
            String url ="https://pointsapp.example/remote/maps/getpoints.php?kunde="+Uri.encode(mainActivity.email);
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray contacts = jsonObj.getJSONArray("contacts");

                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c      = contacts.getJSONObject(i);
                        int nummer    = Integer.parseInt(c.getString("nummer"));
                        c.getString("id");
                        String name   = c.getString("name");
                        String gespeichert = c.getString("gespeichert");
                        String count = c.getString("count");
                       Points points = new Points(nummer,name,gespeichert,count);
                        contactList.add(points);
                    }


                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");

            }
            // Sorted with Points.StuNummerComparator before the UI step numbers the rows.
            Collections.sort(contactList,Points.StuNummerComparator);
            System.err.println("########################hier liste "+contactList);
          return null;
        }
        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // A pending server message is shown once and then cleared, which also lifts the save
            // guard in onClick.
            if (mainActivity.responseString.length()>0) {
                mainActivity.GetMessage(mainActivity.responseString);
                mainActivity.responseString="";
            }
            if (mainActivity.email.indexOf("nobody")>-1) {
                mainActivity.GetMessage("Sie sind noch nicht angemeldet.");
            }
            // The no-data hint shows while the account has no saved route.
            text_no_internet.setVisibility(contactList.size()>0 ? View.GONE : View.VISIBLE);

            // The pattern pads the integer part to at least two digits: row 1 becomes "01" and row
            // 12 stays "12", giving labels like "01. ".
            DecimalFormat format = new DecimalFormat("##00.##");

            items = new ArrayList<Points>();
            list = new ArrayList<HashMap<String, String>>();
            // list and items are rebuilt from the same index, so row i and items.get(i) always
            // describe the same route.
            for (int i=0;i<contactList.size();i++) {
                map = new HashMap<String,String>();
                map.put("id",format.format(i + 1)+". ");
                map.put("name",contactList.get(i).getName());
                map.put("gespeichert",contactList.get(i).getGespeichtert());
                map.put("count",contactList.get(i).getCount());

                list.add(map);
                items.add(new Points(contactList.get(i).getNummer(),contactList.get(i).getName(),contactList.get(i).getGespeichtert(),contactList.get(i).getCount()));

            }

            // The four keys map in order to the four view ids of each row.
            adapter = new SimpleAdapter(getContext(), list, R.layout.list_item_save,
                    new String[]{"id", "name", "gespeichert","count"}, new int[]{R.id.save_id, R.id.save_name, R.id.save_gespeichert, R.id.save_count});
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    System.err.println("################"+position+"#########"+items.get(position).getGespeichtert()+"########");

                    // Passes the route name, its gespeichert key and this fragment to the alert,
                    // which shows the choices for that route.
                    AlertSaveDel alertSaveDel = new AlertSaveDel(items.get(position).getName(),getContext(),items.get(position).getGespeichtert(),sf);
                    alertSaveDel.ShowAlert();
                }
            });

            // Closes the dialog that onCreateView opened before the first GetPoints.
            mainActivity.SetProgressDialogDismiss();

        }
    }
}
