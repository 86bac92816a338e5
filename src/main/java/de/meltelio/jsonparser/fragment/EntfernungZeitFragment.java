/*
 * Builds and shows a timed route schedule. The activity's customer points are sorted and turned
 * into consecutive legs, and each leg starts a route-info request. onCreateView lays out the
 * screen and the legs. WriteRouteList then turns the route entries into list rows with per-leg and
 * running time and distance, and fills the activity's print text. Tapping a customer row opens an
 * edit dialog; SaveKunde writes the result into the matching customer, saves the list and reloads
 * this screen. The customer list, start time, start mode and print text are shared through the
 * activity.
 */
package de.meltelio.jsonparser.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.HttpHandlerAll;
import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.alert.AlertZeitEdit;
import de.meltelio.jsonparser.fragment.bluetooth.BluetoothFragment;
import de.meltelio.jsonparser.fragment.print.PrintClass;
import de.meltelio.jsonparser.http.GetRouteInfo;
import de.meltelio.jsonparser.routeberechnung.Route;
import de.meltelio.jsonparser.routeberechnung.Uhrzeit;
import de.meltelio.jsonparser.speicher.SaveZwischenSpeicher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EntfernungZeitFragment extends Fragment{
	/**
	 * Running distance in meters over the rows written so far. WriteRouteList resets it and shows
	 * it divided by 1000 with integer division, so 1999 m shows as 1 km.
	 */
	public int entfernung_kummulativ=0;
	/**
	 * Running time in seconds: each leg's travel seconds plus its stay converted from minutes. It
	 * is reset at the start of WriteRouteList.
	 */
	public int zeit_kummulativ=0;
	public int count=0;
	SimpleAdapter adapter;

	public ListView lv;
	private WebView mWebView;
	/**
	 * One map per customer in sorted order, holding name, coordinates, stay and hand-over fields
	 * as strings. onCreateView reads it back to build the legs.
	 */
	public ArrayList<HashMap<String, String>> list;
	/**
	 * Route entries that WriteRouteList renders in order; onCreateView only replaces it with an
	 * empty list.
	 */
	public ArrayList<Route> route;
	/**
	 * Rows shown by WriteRouteList. SaveKunde looks up the edited row here by its list position,
	 * so it must match the adapter's data.
	 */
	public ArrayList<HashMap<String, String>> arrayList;
	ListView listView;
	View view;
	int positionStart;
	MainActivity mainActivity;
	
	EditText textStart;
	/**
	 * Stays false until onCreateView has finished, so focus events during setup do not open the
	 * time picker.
	 */
	boolean checkStart = false;
	Button textAnkunft;

	List<String> myResArrayList;

	AlertZeitEdit alertZeitEdit;
	EntfernungZeitFragment entfernungZeitFragment;

	/**
	 * Legs built by onCreateView; each one starts its own route-info request when constructed.
	 */
	ArrayList<EntferungVonNach> EListe;

	/**
	 * Used when the fragment is created in code. The activity is known at once, so the edit dialog
	 * helper is built here.
	 */
	public EntfernungZeitFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		Toast.makeText(mainActivity,"start EntfernungZeitFragment " ,Toast.LENGTH_SHORT).show();

		alertZeitEdit = new AlertZeitEdit(this.mainActivity, this);
		entfernungZeitFragment = this;
		EListe = new ArrayList<EntferungVonNach>();
	}

	/** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
	public EntfernungZeitFragment() {
		entfernungZeitFragment = this;
		EListe = new ArrayList<EntferungVonNach>();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainActivity; any other activity fails this cast. The dialog helper
		// is rebuilt so it points at the current activity, also after the no-argument constructor.
		this.mainActivity = (MainActivity) context;
		alertZeitEdit = new AlertZeitEdit(this.mainActivity, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_route_list, vg, false);

		ImageView print = view.findViewById(R.id.print);
		//noinspection deprecation
		print.setColorFilter( view.getResources().getColor(R.color.black));
		// Hands the print text to PrintClass. Until WriteRouteList has run, that text is whatever
		// the activity last held.
		print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PrintClass(entfernungZeitFragment, mainActivity, mainActivity.zeitDrucken);
			}
		});

		ImageView bt = view.findViewById(R.id.print_bt);
		// Swaps this screen for the Bluetooth screen in the same placeholder.
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainActivity.getSupportFragmentManager().beginTransaction()
						.setReorderingAllowed(true)
						.replace(R.id.your_placeholder, new BluetoothFragment(this, mainActivity), null)
						.commit();
			}
		});
		
		// With no customers there is nothing to route. The user sees either the default message or
		// the activity's last response text, and the map screen takes over. Returning here skips
		// the spinner, the legs and checkStart, so no route requests start.
		if( mainActivity.kunden.size() == 0 ) {
			if( "".equals(mainActivity.responseString) )
				mainActivity.GetMessage("Es sind noch keine Punkte angelegt/geladen.");
			else
				mainActivity.GetMessage( mainActivity.responseString );
			mainActivity.getSupportFragmentManager().beginTransaction()
					.setReorderingAllowed(true)
					.replace(R.id.your_placeholder, new MapViewFragment(this.mainActivity), null)
					.commit();

			return view;
		}

		// The progress shown here is dismissed only at the end of WriteRouteList.
		mainActivity.SetProgressDialog();



		// Get the Spinner from view
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);

		// read string array from resource file using Resource object
		String[] myResArray = getResources().getStringArray(R.array.navi_arrays);

		// convert string array to list to get String at specific position
		myResArrayList = Arrays.asList(myResArray);

		// Application of the Array to the Spinner
		ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this.mainActivity, R.array.navi_arrays,R.layout.spinner_item);

		spinner.setAdapter(spinnerArrayAdapter);

		// The spinner position follows the stored start mode: index 1 for "Firma" and 0 otherwise.
		if(this.mainActivity.anzeigeSelectZeit.equals("Firma"))
			spinner.setSelection(1);
		else
			spinner.setSelection(0);

		// Also fires for the initial selection. Because that item equals the stored mode, nothing
		// happens, which keeps the screen from reloading itself in a loop.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// For an ArrayAdapter the item id equals its position, so it can index the
				// resource list.
				Integer p = (int) id;
				System.err.println("#########Auswahl########" + myResArrayList.get(p) + "########mainActivity.anzeigeSelectZeit##########" + mainActivity.anzeigeSelectZeit + "########");
				// A different mode reloads this screen with a fresh instance. The mode is stored
				// right after commit, which still comes before the new fragment builds its view,
				// because the transaction runs later.
				if(!mainActivity.anzeigeSelectZeit.equals(myResArrayList.get(p))) {
					mainActivity.getSupportFragmentManager().beginTransaction()
							.setReorderingAllowed(true)
							.replace(R.id.your_placeholder, new EntfernungZeitFragment(mainActivity), null)
							.commit();
					mainActivity.anzeigeSelectZeit = myResArrayList.get(p);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		textAnkunft = view.findViewById(R.id.btn4);
		textStart = view.findViewById(R.id.btn7);
		// TYPE_NULL keeps the keyboard away; the time is set only through the picker.
		textStart.setInputType(InputType.TYPE_NULL);
		textStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new TimePickerFragment(mainActivity);
				newFragment.show(mainActivity.getSupportFragmentManager(), "timePicker");
			}
		});
		textStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.err.println("#################focus################" + checkStart + "#####################");
				// Opens the picker on the first focus after setup, then makes the field
				// unfocusable so later taps reach only the click listener.
				if (hasFocus && checkStart) {
					DialogFragment newFragment = new TimePickerFragment(mainActivity);
					newFragment.show(mainActivity.getSupportFragmentManager(), "timePicker");
					textStart.setFocusable(false);
				}
			}
		});

		route = new ArrayList<>() ;
		list = new ArrayList<>();
		entfernungZeitFragment = this;

		// Sorts the activity's own list in place, so the new order is visible to every other user
		// of that list. The legs below follow this order.
		Collections.sort(( mainActivity.kunden), Kunde.StuPosComparator);

		lv = (ListView) view.findViewById(R.id.list);
		for (int i = 0; i < mainActivity.kunden.size(); i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("name", mainActivity.kunden.get(i).getName());
			hm.put("lng", "" + mainActivity.kunden.get(i).getLatLng().longitude);
			hm.put("lat", "" + mainActivity.kunden.get(i).getLatLng().latitude);
			hm.put("aufenthalt", "" + mainActivity.kunden.get(i).getAufenthalt() );
			hm.put("abgabe", "" + mainActivity.kunden.get(i).getAbgabe() );
			hm.put("annahme", "" + mainActivity.kunden.get(i).getAnnahme() );
			list.add(hm);
		}
		// By default the route runs from the current location to the end point field. In "Firma"
		// mode the start is replaced by that end point, so both ends lie at the same place.
		LatLng mapStart = mainActivity.latLngStandort;
		LatLng mapEnde = mainActivity.latLngZiemann;

		if(mainActivity.anzeigeSelectZeit.equals("Firma")) {
			mapStart = mainActivity.latLngZiemann;// die Firma ist der Startpunkt
			// A leg with equal start and end stands for a fixed stay: 20 minutes of preparation
			// before the first customer.
			EntferungVonNach entferungVonNach = new EntferungVonNach(mapStart.latitude, mapStart.longitude, mapStart.latitude, mapStart.longitude, "Vorbereitung", 20, "","");
			EListe.add(entferungVonNach);
		}
		// First travel leg, from the start point to the first customer. The list has at least one
		// entry here because the empty case returned above.
		EntferungVonNach entferungVonNach = new EntferungVonNach(mapStart.latitude, mapStart.longitude, Double.parseDouble(list.get(0).get("lat")), Double.parseDouble(list.get(0).get("lng")),
							list.get(0).get("name"), Integer.parseInt(list.get(0).get("aufenthalt")), list.get(0).get("abgabe"), list.get(0).get("annahme") );
		EListe.add(entferungVonNach);
		// One leg per consecutive pair: with 3 customers, i = 0 and 1 give the legs 1→2 and 2→3.
		for (int i = 0; i < list.size() - 1; i++) {
				entferungVonNach = new EntferungVonNach(Double.parseDouble(list.get(i).get("lat")), Double.parseDouble(list.get(i).get("lng")), Double.parseDouble(list.get(i + 1).get("lat")), Double.parseDouble(list.get(  i + 1).get("lng")),
						list.get(i + 1).get("name"), Integer.parseInt(list.get(i + 1).get("aufenthalt")), list.get(i + 1).get("abgabe"), list.get(i + 1).get("annahme") );
			EListe.add(entferungVonNach);
		}

		// Return leg from the last customer to the end point, with no stay.
		entferungVonNach = new EntferungVonNach(Double.parseDouble(list.get(list.size()-1).get("lat")), Double.parseDouble( list.get(list.size()-1).get("lng")), mapEnde.latitude, mapEnde.longitude, "Firma", 0, "","");
		EListe.add(entferungVonNach);

		// Closing zero-length leg with 20 minutes of follow-up. For 3 customers that makes 5 legs,
		// or 6 in "Firma" mode.
		entferungVonNach = new EntferungVonNach(mapEnde.latitude, mapEnde.longitude, mapEnde.latitude, mapEnde.longitude, "Nachbereitung" , 20, "","");
		EListe.add(entferungVonNach);

		for (int i = 0; i < EListe.size(); i++) {
			System.err.println("##############################" + EListe.get(i).getName() + "##########################################");
		}

		// From here on, focus on the start field may open the time picker.
		checkStart = true;
		return view;
	}

	/**
	 * Renders the route entries as rows and as print text in one pass. Arrival is the start time
	 * plus the running seconds; departure adds the stay. Example: start 08:00, a 900 s leg and a
	 * 10-minute stay give arrival at offset 900 s and departure at 1500 s, and the next leg counts
	 * on from 1500 s.
	 */
	public void WriteRouteList() {
		System.err.println("######WriteRouteList##########" + route.size() + "###########################################################");
			zeit_kummulativ = 0;
			entfernung_kummulativ = 0;
			count = 0;

		System.err.println("##############################zeit#############" + mainActivity.startZeit + "########################################");

		// Every time below comes from this start time plus the running offset in seconds.
		Uhrzeit uhrzeit = new Uhrzeit( mainActivity.startZeit);
		String temStringAnkunft = "";
		listView = (ListView) view.findViewById(R.id.lvUsers);
		textStart.setText(uhrzeit.GetUhrzeitNow(0) + " Uhr");
		arrayList = new ArrayList<>();
		// The print text is HTML with <br> line breaks and is rebuilt from scratch on each call.
		mainActivity.zeitDrucken = "Entfernung/Zeit<br>vom " + uhrzeit.GetDatumUhrzeit() ;
		mainActivity.zeitDrucken += "<br>" + "-------------------------------" + "<br>" + "<br>" + "<br>";

		for (int i = 0; i < route.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("von", route.get(i).getStart_address());
			mainActivity.zeitDrucken += "von: " + route.get(i).getStart_address() +"<br>";
			hashMap.put("nach", route.get(i).getName() + ", " + route.get(i).getEnd_address());
			mainActivity.zeitDrucken += "nach: " + route.get(i).getName() + ", " + route.get(i).getEnd_address() +"<br>";
			hashMap.put("zeitEinfach", route.get(i).getDuration_text());
			mainActivity.zeitDrucken += "zeit: " + route.get(i).getDuration_text() +"<br>";
			hashMap.put("entfernungEinfach", route.get(i).getDistance_text());
			mainActivity.zeitDrucken += "entf: " + route.get(i).getDistance_text() +"<br>";

			zeit_kummulativ += route.get(i).getDuration_value();
			hashMap.put("ankunft", uhrzeit.GetUhrzeitNow(zeit_kummulativ) + " Uhr");
			mainActivity.zeitDrucken += "ankunft: " + uhrzeit.GetUhrzeitNow(zeit_kummulativ)  + " Uhr"  +"<br>";

			hashMap.put("zeitKummulativ", (zeit_kummulativ / 60) + " Minuten");
			mainActivity.zeitDrucken += "zeitKummulativ: " + (zeit_kummulativ / 60) + " Minuten" +"<br>";
			entfernung_kummulativ += route.get(i).getDistance_value();
			hashMap.put("entfernungKummulativ", (entfernung_kummulativ / 1000) + " km");
			mainActivity.zeitDrucken += "entfernungKummulativ: " + (entfernung_kummulativ / 1000) + " km" +"<br>";

			hashMap.put("aufenthalt", "" + route.get(i).getAufenthalt());
			mainActivity.zeitDrucken += "aufenthalt: " + route.get(i).getAufenthalt() +"<br>";
			hashMap.put("abgabe", "" + route.get(i).getAbgabe());
			mainActivity.zeitDrucken += "abgabe: " + route.get(i).getAbgabe() +"<br>";
			hashMap.put("annahme", "" + route.get(i).getAnnahme());
			mainActivity.zeitDrucken += "annahme: " + route.get(i).getAnnahme() +"<br>";

			// Aufenthalt ist in Minuten angegeben
			zeit_kummulativ += route.get(i).getAufenthalt() * 60;
			// This departure text also ends up on textAnkunft. After the loop it holds the last
			// row's departure, or stays empty when there are no routes.
			temStringAnkunft = uhrzeit.GetUhrzeitNow(zeit_kummulativ) + " Uhr";
			hashMap.put("abfahrt", uhrzeit.GetUhrzeitNow(zeit_kummulativ) + " Uhr");
			mainActivity.zeitDrucken += "abfahrt: " + uhrzeit.GetUhrzeitNow(zeit_kummulativ)  + " Uhr" +"<br>";

			arrayList.add(hashMap);
			mainActivity.zeitDrucken += "<br>";

		}

		// The header above is always written, so a leading line break is always added.
		if(mainActivity.zeitDrucken.length() > 0)
			mainActivity.zeitDrucken = "<br>" + mainActivity.zeitDrucken;

		// Keys and view ids pair by index, so von[i] fills to[i]. "abgabe" and "annahme" are
		// stored in the rows but not shown.
		String[] von = new String[]{"von", "nach", "zeitEinfach",
				"entfernungEinfach", "zeitKummulativ",
				"entfernungKummulativ", "ankunft", "aufenthalt",
				"abfahrt"
		};

		final int[] to = new int[]{R.id.tvVon, R.id.tvNach,
				R.id.zeit_einzel, R.id.entfernung_einzel,
				R.id.zeit_kummulativ, R.id.entfernung_kummulativ,
				R.id.ankunft, R.id.aufenhalt, R.id.abfahrt
		};

		SimpleAdapter adapter = new SimpleAdapter(mainActivity,
				arrayList, R.layout.item_route, von, to);

		listView.setAdapter(adapter);
		// textAnkunft
		textAnkunft.setText(temStringAnkunft);
		mainActivity.SetProgressDialogDismiss();

		// This adapter replaces the one above and adds a click listener to each row as it is
		// drawn.
		listView.setAdapter(new SimpleAdapter(mainActivity, arrayList, R.layout.item_route,
				von, to) {
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only customer rows open the editor. The last two rows (return and
						// follow-up) are excluded, and in "Firma" mode also row 0 (preparation).
						// When the rows follow the legs, 3 customers in "Firma" mode give 6 rows,
						// and positions 1 to 3 are editable.
						if((mainActivity.anzeigeSelectZeit.equals("Firma") && position > 0 ||
								!mainActivity.anzeigeSelectZeit.equals("Firma") )
								&& arrayList.size() -2 > position)
							startEditZeitRecorder(position);
					}
				});
				return row;
			}
		});

	}

	/**
	 * Opens the edit dialog for the row. Its callback passes the new stay and hand-over values,
	 * with the same position, to SaveKunde.
	 */
	public void startEditZeitRecorder(int position){

		alertZeitEdit.confirmDialog(position,new AlertZeitEdit.MyCallback() {

			@Override
			public void callbackCall( int position, int aufenthalt, String abgabe, String annahme) {
				SaveKunde(position, aufenthalt, abgabe, annahme);
			}
		});
	}

	/**
	 * Matches the row's "nach" text (name plus end address) against each customer by substring:
	 * postcode, name, city, street and house number must all occur. Every matching customer is
	 * updated, not only the first.
	 */
	private void SaveKunde( int position, int aufenthalt, String abgabe, String annahme) {

		try {
			HashMap<String, String> hashMapRet = entfernungZeitFragment.arrayList.get(position);
			String suche = hashMapRet.get("nach");
			for (int i = 0; i < mainActivity.kunden.size(); i++) {
				System.err.println("#####vor SaveKunde2#####" + suche + "  " + mainActivity.kunden.size() + "####");
				System.err.println("#####Suche####" + mainActivity.kunden.get(i).getPlz() + "############PLZ############" + suche.indexOf(mainActivity.kunden.get(i).getPlz()) + " ####################");
				System.err.println("#####Suche####" + mainActivity.kunden.get(i).getName() + "############Name############" + suche.indexOf(mainActivity.kunden.get(i).getName()) + " ##############");
				System.err.println("#####Suche####" + mainActivity.kunden.get(i).getCity() + "############City############" + suche.indexOf(mainActivity.kunden.get(i).getCity()) + " ####################");
				System.err.println("#####Suche####" + mainActivity.kunden.get(i).getStrasse() + "############Strasse############" + suche.indexOf(mainActivity.kunden.get(i).getStrasse()) + " ##############");
				System.err.println("#####Suche####" + mainActivity.kunden.get(i).getStrasse().replace("Straße", "Str.") + "############Strasse############" + suche.indexOf(mainActivity.kunden.get(i).getStrasse().replace("Straße", "Str.")) + " ##############");
				System.err.println("#####Suche####" + mainActivity.kunden.get(i).getHsn() + "############Hnr############" + suche.indexOf(mainActivity.kunden.get(i).getHsn()) + " ##############");
				System.err.println("");
				if (suche.indexOf(mainActivity.kunden.get(i).getPlz()) > -1)
					if (suche.indexOf(mainActivity.kunden.get(i).getName()) > -1)
						if (suche.indexOf(mainActivity.kunden.get(i).getCity()) > -1) {
							// The street may also match with "Straße" shortened to "Str.", e.g.
							// "Lange Straße" found as "Lange Str.".
							if (suche.indexOf(mainActivity.kunden.get(i).getStrasse()) > -1 || suche.indexOf(mainActivity.kunden.get(i).getStrasse().replace("Straße", "Str.")) > -1)
								if (suche.indexOf(mainActivity.kunden.get(i).getHsn()) > -1) {
									mainActivity.kunden.get(i).setAufenthalt(aufenthalt);
									mainActivity.kunden.get(i).setAbgabe(abgabe);
									mainActivity.kunden.get(i).setAnnahme(annahme);
									System.err.println("#####ErgSuche#######" + suche + "#################" + mainActivity.kunden.get(i) + "######");
								}
						}
			}
			// The whole customer list is saved and the screen rebuilt, so the new stay shows up in
			// freshly computed times.
			new SaveZwischenSpeicher(mainActivity, mainActivity.kunden).execute();
			mainActivity.getSupportFragmentManager().beginTransaction()
					.setReorderingAllowed(true)
					.replace(R.id.your_placeholder, new EntfernungZeitFragment(mainActivity), null)
					.commit();
		} catch (Exception e) {
			// Any failure, such as a position outside the rows, goes to the activity's error
			// report. The report holds the message and class name, joined by a URL-encoded space.
			mainActivity.ErrorSend( e.getMessage() + ",%20" + this.getClass().getName());
		}
	}

	/**
	 * One leg between two coordinates, with the stay and hand-over values for its end point.
	 */
	class EntferungVonNach {

		double start_lat;
		double start_lng;
		double end_lat;
		double end_lng;
		String name;
		int aufenthalt;
		String abgabe;
		String annahme;

		HashMap<String, String> hashMap;

		public EntferungVonNach(double start_lat, double start_lng, double end_lat, double end_lng, String name, int aufenthalt, String abgabe, String annahme ) {
			this.start_lat = start_lat;
			this.start_lng = start_lng;
			this.end_lat = end_lat;
			this.end_lng = end_lng;
			this.name = name;
			this.aufenthalt = aufenthalt;
			this.abgabe = abgabe;
			this.annahme = annahme;

			// The map holds every value as a string and serves as the request's parameter set.
			hashMap = new HashMap<String, String>();

			hashMap.put("start_lat", "" + this.start_lat);
			hashMap.put("start_lng","" + this.start_lng );
			hashMap.put("end_lat", "" + this.end_lat );
			hashMap.put("end_lng", "" + this.end_lng );
			hashMap.put("name", this.name );
			hashMap.put("aufenthalt", "" + this.aufenthalt );
			hashMap.put("abgabe", this.abgabe );
			hashMap.put("annahme", this.annahme );

			// Each leg starts its route-info request in its own constructor, passing the activity
			// and this fragment, so the requests go out one per leg rather than as a batch.
			new GetRouteInfo(new HttpHandlerAll.ParameterRouteInfoURL(hashMap,"https://routes.example/remote/maps/GetMapRouteInfo.php", mainActivity, entfernungZeitFragment)).execute();
		}

		public HashMap<String, String> getHashMap() {
			return hashMap;
		}

		public double getStart_lat() {
			return start_lat;
		}

		public double getStart_lng() {
			return start_lng;
		}

		public double getEnd_lat() {
			return end_lat;
		}

		public double getEnd_lng() {
			return end_lng;
		}

		public String getName() {
			return name;
		}

		public int getAufenthalt() {
			return aufenthalt;
		}

		public String getAbgabe() {
			return abgabe;
		}

		public String getAnnahme() {
			return annahme;
		}
	}
}
