/*
 * Shows the activity's shared customer list (mainActivity.kunden) as clustered markers on an
 * embedded Google Map and lets the user edit, move, delete, reorder and upload those customers.
 * onCreateView inflates the layout and forwards lifecycle calls to the MapView. Once the map is
 * ready it stores it in mainActivity.mMap, centres the camera, builds the cluster manager and
 * attaches the click, camera and drag listeners. Edits go through dialog classes whose callbacks
 * redraw or re-cluster the map and then persist the list with SaveZwischenSpeicher. Most methods
 * read and write mainActivity.kunden and mainActivity.mMap directly, so they rely on onMapReady
 * having run first.
 */
package de.meltelio.jsonparser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import de.meltelio.jsonparser.HttpHandlerPost;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.alert.AlertEdit;
import de.meltelio.jsonparser.alert.AlertMapAllItemLayout;
import de.meltelio.jsonparser.alert.AlertMapEdit;
import de.meltelio.jsonparser.alert.AlertMapEditAnlegen;
import de.meltelio.jsonparser.person.Login;
import de.meltelio.jsonparser.person.MeinClusterRenderer;
import de.meltelio.jsonparser.person.User;
import de.meltelio.jsonparser.routeberechnung.MapRouteAnzeigenMitLogikImUhrzeigersinn;
import de.meltelio.jsonparser.routeberechnung.MapRouteAnzeigenOhneLogik;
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
 * Registers itself as the cluster-click listener for the User items built in setUpClusterManager.
 */
public class MapViewFragment extends Fragment implements ClusterManager.OnClusterClickListener<User> {


    /**
     * Log tag used by SaveRouteMap when the server call or the JSON parsing fails.
     */
    String TAG = this.getClass().getSimpleName();
    MapView mMapView;
    private RelativeLayout mRelativeLayout;
    private GoogleMap googleMap;
    /**
     * The three dialog helpers stay null until onMapReady creates them, so startRecord,
     * startRecordSetPlatz and RecorderEditNeu must not run before the map is ready.
     */
    public AlertMapEdit alertMapEdit;
    AlertMapEditAnlegen alertMapEditAnlegen;
    AlertEdit alertEdit;
    TextView locationTv;
    GoogleMap MapViewMap;
    /**
     * Last known device position; set only when fine-location permission is granted and a cached
     * fix exists, and then also copied to mainActivity.latLngStandort.
     */
    public LatLng meinStandort;
    public Button popupButton;
    String latlng = "";
    String namen = "";
    private LocationManager locationMangaer = null;
    private LocationListener locationListener = null;
    /**
     * Self reference for use inside anonymous listeners and dialogs, where `this` would mean the
     * inner class instead of the fragment.
     */
    MapViewFragment mapViewFragment;

    MainActivity mainActivity;
    /**
     * Takes the host activity before attachment; onAttach later sets the same field again from the
     * attached context.
     */
    public MapViewFragment(MainActivity ma) {
        mainActivity = ma;
        mapViewFragment = this;
        Toast.makeText(ma, "start MapViewFragment ", Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public MapViewFragment() {
        mapViewFragment = this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every host must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }

    /**
     * Replaced by a new instance on every setUpClusterManager call.
     */
    private ClusterManager<User> clusterManager;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.activity_mapview, container, false);
        // An empty shared list triggers a background reload from the cache; the map set-up below
        // does not wait for that task.
        if(mainActivity.kunden.size() == 0){
            new LoadZwischenSpeicher(mainActivity).execute();
        }
        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs the saved state here and needs the lifecycle calls forwarded in onResume,
        // onPause, onDestroy and onLowMemory.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume(); // needed to get the map to display immediately

        // A failing map initialisation is only reported: ErrorSend gets the message and the class
        // name, joined by ",%20" (a URL-encoded comma and space).
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            mainActivity.ErrorSend( e.getMessage() + ",%20" + this.getClass().getName());
        }
        // All map set-up runs inside this callback, which fires once the GoogleMap instance is
        // available.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // Publishes the map on the activity; every other method here and the dialog
                // classes draw through mainActivity.mMap.
                mainActivity.mMap = mMap;

                final  ArrayList<Kunde> selectListe = mainActivity.kunden;
                if(selectListe.size() == 0) {

                    Toast.makeText( getContext() , "Es wurden noch keine Points ausgewählt" , Toast.LENGTH_SHORT).show();
                }
                // Fixed home position from the activity; it is the camera target when there are no
                // customers, and it carries the house marker.
                LatLng ziemann = mainActivity.latLngZiemann;

                LocationManager lm = (LocationManager) mainActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                // Provider chosen from the enabled ones that meet a low-power criterion; it is
                // used only for the cached last position below.
                String provider = lm.getBestProvider(criteria, true);
                // Without fine-location permission, the app asks for it and the map is set up
                // without the own position.
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    System.err.println("#########################Standort###############################");
                    // Request code 1. In this branch the own-position layer and meinStandort stay
                    // unset.
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    mMap.setMyLocationEnabled(true);

                    Location loc = lm.getLastKnownLocation(provider);
                    // getLastKnownLocation returns null when no fix is cached; meinStandort then
                    // keeps its previous value.
                    if (loc != null) {
                        meinStandort = new LatLng(loc.getLatitude(), loc.getLongitude());
                        mainActivity.latLngStandort = meinStandort;
                    }
                }
                // Recomputes mainActivity.center from the customers' bounds without drawing the
                // midpoint marker; with no customers it shows a toast and leaves center unchanged.
                SetCenter(false);
                LatLng LOCATION_bar = ziemann;
                // With customers the camera goes to their bounds centre at zoom 13; otherwise it
                // goes to the home position.
                if (mainActivity.kunden.size() > 0) {
                    LOCATION_bar = mainActivity.center;
                }

                // Move the camera to the chosen position
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(LOCATION_bar, 13);
                mMap.animateCamera(update);

                // Passing true numbers the cluster items 1..n in sorted list order instead of
                // using the stored positions.
                setUpClusterManager(mMap, true);
                // After the cluster manager, whose set-up clears the map.
                mMap.addMarker(new MarkerOptions().position(ziemann).icon(BitmapDescriptorFactory.fromResource(R.drawable.haus)).title("Muster GmbH"));
                // Marker taps are routed to the cluster manager created just above.
                mMap.setOnMarkerClickListener(clusterManager);


                alertEdit = new AlertEdit(mainActivity);
                alertMapEdit = new AlertMapEdit(mainActivity, mapViewFragment);
                alertMapEditAnlegen = new AlertMapEditAnlegen(mainActivity, mapViewFragment);

                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // Taps on the home or own-position info windows do nothing. Any other
                        // marker is matched to customers by exact LatLng equality, and each match
                        // opens the position dialog, so two customers at identical coordinates
                        // open two dialogs.
                        if (marker.getTitle().indexOf("Muster GmbH") > -1 || marker.getTitle().indexOf("mein Standort") > -1) {
                        } else {
                            for (int i = 0; i < mainActivity.kunden.size(); i++) {
                                if (mainActivity.kunden.get(i).getLatLng().equals(marker.getPosition())) {
                                    Kunde kunde = mainActivity.kunden.get(i);
                                    startRecordSetPlatz(kunde, marker);
                                }
                            }
                        }
                    }
                });
                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // A tap on empty map opens the item dialog with the tapped coordinates.
                        new AlertMapAllItemLayout(mainActivity, mapViewFragment, latLng);
                    }
                });

                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // Detailed zoom levels switch to satellite-with-labels: zoom 19 gives
                        // hybrid, zoom 18 gives the normal map.
                        if (cameraPosition.zoom > 18) {
                            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        } else {
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                });

                // WriteMidPoint creates a draggable marker; dropping any dragged marker moves the
                // camera to it and makes its position the new mainActivity.center.
                mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                    @Override // Event wird während des Ziehens aufgerufen
                    public void onMarkerDrag(Marker markerDrag) {
                    }

                    @Override // Event wird nach dem Verlauf des Ziehens aufgerufen
                    public void onMarkerDragEnd(Marker markerDragEnd) {
                        mainActivity.mMap.animateCamera(CameraUpdateFactory.newLatLng(markerDragEnd.getPosition()));
                        mainActivity.center = markerDragEnd.getPosition();
                    }
                    @Override // Event wird am Start des Ziehens aufgerufen
                    public void onMarkerDragStart(Marker markerDragStart) {
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * Rebuilds the clustering from scratch. Clearing the map removes every marker first, including
     * the home and midpoint markers. The new manager uses the custom renderer and listens for
     * camera idle so it re-clusters after each move. cluster() is needed after addItems to draw
     * the items. posAendern is passed to getItems to choose the numbering.
     */
    public void setUpClusterManager(GoogleMap googleMap, boolean posAendern) {
        mainActivity.mMap.clear();
        // Initialize a new Cluster Manager of type User.
        clusterManager = new ClusterManager<>(mainActivity, googleMap);
        // Custom Cluster Renderer for items and clusters.
        MeinClusterRenderer meinClusterRenderer = new MeinClusterRenderer<User>(mainActivity, googleMap, clusterManager);
        // Set the Custom Cluster Renderer to the Cluster Manager.
        clusterManager.setRenderer(meinClusterRenderer);
        // Set the Cluster Manager as the camera idle listener of the GoogleMap.
        googleMap.setOnCameraIdleListener(clusterManager);
        // Load the customers into the Cluster Manager.

        List<User> items = getItems(posAendern);
        clusterManager.addItems(items);

        // Call this method After Setting the data items to Cluster Manager.

        clusterManager.cluster();

        // Set the click listener for the clusters.

        clusterManager.setOnClusterClickListener(this);
    }

    @Override
    public boolean onClusterClick(Cluster<User> clusteUser) {

        return false;
    }

    /**
     * Sorts mainActivity.kunden in place with Kunde.StuPosComparator, which also changes the order
     * that SetStart* and SaveRouteMap see. With posAendern true, each item gets its index+1 after
     * sorting (three customers give 1, 2, 3 whatever their stored positions); with false, it gets
     * the customer's stored getPos().
     */
    private List<User> getItems(boolean posAendern) {
        List<User> statements = new ArrayList<>();
        Collections.sort(mainActivity.kunden, Kunde.StuPosComparator);

        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            if(posAendern){
                int pos = i+1;
                statements.add(new User(mainActivity, mainActivity.kunden.get(i), mainActivity.kunden.get(i).getLatLng(), pos));
            } else {

                statements.add(new User(mainActivity, mainActivity.kunden.get(i), mainActivity.kunden.get(i).getLatLng(), mainActivity.kunden.get(i).getPos()));
            }
        }
        return statements;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override

    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Matches customers by the marker title, rebuilt as "name, strasse hsn", removes every match,
     * removes the marker and saves the list. speicherListe is the same list object as
     * mainActivity.kunden, so the shared list shrinks directly.
     */
    public void DelItem(Marker marker) {
        ArrayList<Kunde> speicherListe;
        speicherListe = mainActivity.kunden;
        for (int i = 0; i < speicherListe.size(); i++) {
            String speicherString = speicherListe.get(i).getName() + ", " + speicherListe.get(i).getStrasse() + " " + speicherListe.get(i).getHsn();
            if (speicherString.equals(marker.getTitle())) {
                // Decrementing i after removal makes the next pass check the element that moved
                // into slot i, so [A, B, B] loses both B entries.
                speicherListe.remove(i--);
            }
        }
        marker.remove();

        new SaveZwischenSpeicher(mainActivity, speicherListe).execute();
    }

    /**
     * Finds customers whose coordinates equal the marker's position exactly and opens the edit
     * dialog for each one found.
     */
    public void EditMarker(Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;

        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            System.err.println("+++++++++++EditMarker++++++++++++++++" + mainActivity.kunden.get(i).getLatLng() + "++++++++++++++++++++++++++++++");
            if (mainActivity.kunden.get(i).getLatLng().equals(marker.getPosition())) {
                Kunde kunde = mainActivity.kunden.get(i);
                startRecord(kunde, marker);
            }

        }

    }

    /**
     * Opens the customer edit dialog. When it returns, the marker title is rebuilt in the same
     * "name, strasse hsn" form DelItem matches on, and the whole list is saved. Any exception in
     * the callback goes to ErrorSend.
     */
    public void startRecord(final Kunde kunde, final Marker marker) {

        // let the user edit the customer in a dialog
        alertEdit.confirmDialog(kunde, new AlertEdit.MyCallback() {
            @Override
            public void callbackCall(Kunde k) {
                try {
                    marker.setTitle(k.getName() + ", " + k.getStrasse() + " " + k.getHsn());
                    marker.hideInfoWindow();
                    // Hiding and reshowing the info window makes it display the new title.
                    marker.showInfoWindow();
                    new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
                }   catch (Exception e) {
                    mainActivity.ErrorSend( e.getMessage() + ",%20" + this.getClass().getName());
                }

            }
        });
    }

    /**
     * Opens the position dialog. Its callback re-clusters with the stored positions (false), so a
     * position changed in the dialog shows up, and then saves the list.
     */
    public void startRecordSetPlatz(final Kunde kunde2, final Marker marker) {
        System.err.println("#####################################Start Fenster#########################################");
        // let the user change the position of the customer in a dialog
        alertMapEdit.confirmDialog(kunde2, marker, new AlertMapEdit.MyCallback() {
            @Override
            public void callbackCall(Kunde kunde) throws NoSuchFieldException, IllegalAccessException
            {
                System.err.println("~~~~~~~~~~~~~~~~~~~~~~~~~ Kunde " + kunde.getName() + " " + kunde.getStrasse() + " " + kunde.getHsn() + " ~~~~~~~pos~~~" + kunde.getPos() + "~~~~~~~~~~~");
                setUpClusterManager(mainActivity.mMap, false);

                new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
            }
        });

    }

    /**
     * Clears the markers and the shared list, then saves the now empty list to the cache.
     */
    public void DelAllItems() {
        mainActivity.mMap.clear();
        mainActivity.kunden.clear();
        new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
    }

    /**
     * Opens the create dialog; the callback is empty, so any effect of creating an entry comes
     * from the dialog class itself.
     */
    public void RecorderEditNeu() {
        // open the dialog for creating a new entry
        alertMapEditAnlegen.confirmDialog(new AlertMapEditAnlegen.MyCallback() {
            @Override
            public void callbackCall(Kunde kunde) {

            }
        });
    }

    /**
     * Magenta marker titled "lat,lon,pos"; for example (52.5, 13.4) with pos 3 gives
     * "52.5,13.4,3".
     */
    public void WriteItem(LatLng latLng, int pos) {
        MarkerOptions mo = new MarkerOptions().title(latLng.latitude + "," + latLng.longitude + "," + pos);
        mo.position(latLng);
        mo.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        mainActivity.mMap.addMarker(mo);
    }

    /**
     * Picks a numbered drawable by its field name. The position is zero-padded to two digits: pos
     * 7 gives "red_07" and pos 12 gives "red_12". pos 0 or any pos above 40 falls back to "red2".
     */
    public void WriteItemNummer(Kunde kunde) throws NoSuchFieldException, IllegalAccessException {

        int pos = kunde.getPos();
        String s = "" + pos;
        if (s.length() == 1) {
            s = "0" + s;
        }
        String nummer;
        if (pos > 40 || pos == 0) {
            nummer = "red2";
        } else {

            nummer = "red_" + s;

        }
        String nameString = kunde.getName() + ", " + kunde.getStrasse() + " " + kunde.getHsn();
        // Reflection on R.drawable turns the name into a resource id. getInt(null) reads the
        // static field, and a name with no matching field makes getField throw
        // NoSuchFieldException, which this method passes to its caller.
        MarkerOptions mo = new MarkerOptions().position(kunde.getLatLng()).title(nameString).icon(BitmapDescriptorFactory.fromResource(R.drawable.class.getField(nummer).getInt(null)));
        mainActivity.mMap.addMarker(mo);
    }

    /**
     * Works on a copy of the list and takes the centre of the bounding box of all customer
     * positions: customers at (50, 8) and (52, 10) give center (51, 9). With b true it also draws
     * the draggable midpoint marker there.
     */
    public void SetCenter(boolean b) {
        if (mainActivity.kunden.size() == 0) {
            Toast.makeText(mainActivity.getApplicationContext(), "Es wurden noch keine Punkte gesetzt", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Kunde> kunden = new ArrayList<>();
        kunden.addAll(mainActivity.kunden);

        LatLngBounds.Builder lalo = LatLngBounds.builder();
        for (int i = 0; i < kunden.size(); i++) {
            System.err.println("+++++++++++++++++++++++++++" + kunden.get(i).getLatLng() + "++++++++++++++++++++++++++++++");
            lalo.include(kunden.get(i).getLatLng());
        }
        mainActivity.center = lalo.build().getCenter();

        if (b) {
            WriteMidPoint(mainActivity.center);
        }
    }

    /**
     * Green, draggable marker titled "MidPoint, lat,lon"; the drag-end listener in onMapReady
     * turns its dropped position into the new center.
     */
    public void WriteMidPoint(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions().title("MidPoint, " + latLng.latitude + "," + latLng.longitude);
        mo.position(latLng);
        mo.draggable(true);
        mo.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        mainActivity.mMap.addMarker(mo);
    }

    /**
     * Rotates the shared list so the customer at the marker's position becomes stop 1, redraws
     * every customer with its new number and hands over to the clockwise route class. Example: [A,
     * B, C, D] with the marker on C gives C=1, D=2, A=3, B=4 and the list [C, D, A, B].
     */
    public void SetStartMitLogik(Marker marker) throws NoSuchFieldException, IllegalAccessException {
        LatLng latLng;
        latLng = marker.getPosition();
        boolean set = false;

        mainActivity.mMap.clear();
        int pos = 1;
        ArrayList<Kunde> neueListe = new ArrayList<Kunde>();
        int beginn = 0;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            // Once a customer matches, set stays true, so every later entry in the list is
            // numbered and appended as well.
            if (mainActivity.kunden.get(i).getLatLng().equals(latLng)) {
                set = true;
                beginn = i;
            }
            if (set) {

                mainActivity.kunden.get(i).setPos(pos);
                WriteItemNummer(mainActivity.kunden.get(i));
                neueListe.add(mainActivity.kunden.get(i));
                System.err.println("############i####" + i + "#######pos " + pos + "##################");
                pos++;
            }
        }
        // Wraps around: the entries before the start index get the numbers after the last one.
        for (int i = 0; i < beginn; i++) {
            mainActivity.kunden.get(i).setPos(pos);
            WriteItemNummer(mainActivity.kunden.get(i));
            System.err.println("############i####" + i + "#######pos " + pos + "##################");
            neueListe.add(mainActivity.kunden.get(i));
            pos++;
        }
        // Refills the same list object rather than replacing it, so every holder of
        // mainActivity.kunden sees the new order.
        mainActivity.kunden.clear();
        mainActivity.kunden.addAll(neueListe);
        new MapRouteAnzeigenMitLogikImUhrzeigersinn(mainActivity, this);

    }

    /**
     * Same rotation and renumbering as SetStartMitLogik, for example [A, B, C] with the marker on
     * B gives [B, C, A], but it hands over to MapRouteAnzeigenOhneLogik.
     */
    public void SetStartOhneLogik(Marker marker) throws NoSuchFieldException, IllegalAccessException {
        LatLng latLng;
        latLng = marker.getPosition();
        boolean set = false;
        mainActivity.mMap.clear();
        int pos = 1;
        ArrayList<Kunde> neueListe = new ArrayList<Kunde>();
        int beginn = 0;

        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            if (mainActivity.kunden.get(i).getLatLng().equals(latLng)) {
                set = true;
                beginn = i;
            }
            if (set) {

                mainActivity.kunden.get(i).setPos(pos);
                WriteItemNummer(mainActivity.kunden.get(i));
                neueListe.add(mainActivity.kunden.get(i));
                System.err.println("############i####" + i + "#######pos " + pos + "##################");
                pos++;
            }
        }
        for (int i = 0; i < beginn; i++) {
            mainActivity.kunden.get(i).setPos(pos);
            WriteItemNummer(mainActivity.kunden.get(i));
            System.err.println("############i####" + i + "#######pos " + pos + "##################");
            neueListe.add(mainActivity.kunden.get(i));
            pos++;
        }
        mainActivity.kunden.clear();
        mainActivity.kunden.addAll(neueListe);
        new MapRouteAnzeigenOhneLogik(mainActivity, mapViewFragment);
    }


    /**
     * Posts the current list to the server in the background. arg0[0] is sent as "route". The form
     * is flat: "points" is the count, "kunde" is the activity's email, and every customer i adds
     * the eight keys pos i through lon i, so two customers give 3 + 16 = 19 parameters.
     */
    public class SaveRouteMap extends AsyncTask<String, Void, Login.GetParameter > {
        String status;
        /**
         * status and result stay null when there is no response or the JSON cannot be parsed, and
         * they are passed on as they are.
         */
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Login.GetParameter doInBackground(String... arg0) {
            HashMap<String, String> params = new HashMap<>();
            Login.GetParameter GPA;
            params.put("points", mainActivity.kunden.size() + "");

            params.put("route", arg0[0]);
            params.put("kunde", mainActivity.email);
            for (int i = 0; i < mainActivity.kunden.size(); i++) {
                Kunde kunde = mainActivity.kunden.get(i);
                params.put("pos" + i, kunde.getPos() + "");
                params.put("name" + i, kunde.getName());
                params.put("strasse" + i, kunde.getStrasse());
                params.put("hnr" + i, kunde.getHsn());
                params.put("plz" + i, kunde.getPlz());
                params.put("city" + i, kunde.getCity());
                params.put("lat" + i, "" + kunde.getLat());
                params.put("lon" + i, "" + kunde.getLon());
            }

            System.err.println("--------------go------------------------------");
            HttpHandlerPost sh = new HttpHandlerPost();
            // Making a request to url and getting response
            String url = "https://routes.example/remote/maps/saveroute.php";
            String jsonStr = sh.performPostCall(url, params);
            System.err.println("--------------" + jsonStr + "------------------------------");

            // Expects a JSON object whose "contacts" array has status and result in its first
            // element; a JSONException from bad JSON or a missing key is only logged.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("contacts");
                    JSONObject c = contacts.getJSONObject(0);
                    status = c.getString("status");
                    result = c.getString("result");
                    System.err.println("###########status#####" + status + "###############result##########" + result + "#######################");
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                // a Toast must be shown on the UI thread
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "Couldn't get json from server.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Wraps status and result together with two empty strings for onPostExecute.
            GPA = new Login.GetParameter(status, result, "", "");
            return GPA;
        }

        @Override
        protected void onPostExecute(Login.GetParameter result) {
            super.onPostExecute(result);
            System.err.println("#########ergenis ##################" + result + "######################");
            mainActivity.GetMessage(result.getStatus());
        }

    }


    /**
     * Confirmation dialog that back or an outside tap cannot dismiss: "ja" deletes all points
     * through DelAllItems, and "nein" only closes it. Exceptions while building or showing it go
     * to ErrorSend.
     */
    public void GetMapDelMessage() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

            // set title
            alertDialogBuilder.setTitle("Achtung");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Wollen Sie tatsächlich alle Punkte löschen?")
                    .setCancelable(false)
                    .setPositiveButton("ja",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            mapViewFragment.DelAllItems();
                        }
                    })
                    .setNegativeButton("nein",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();

        } catch (Exception e) {
            mainActivity.ErrorSend( e.getMessage() + ",%20" + this.getClass().getName());
        }


    }

}
