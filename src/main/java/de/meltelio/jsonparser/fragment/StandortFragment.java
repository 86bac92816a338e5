/*
 * Each time the view is created, it checks fine-location permission. Without the permission, it
 * shows a notice, asks for the permission and stops. With it, it picks the best enabled low-power
 * provider and reads that provider's last fix, then either reports the position as unknown or
 * stores a LatLng in the activity and prints the coordinates. The activity reference comes from
 * the constructor or from onAttach, which runs before onCreateView.
 */
package de.meltelio.jsonparser.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;

/**
 * Shows the last known position and keeps it in latLngStandort, the start of the tour, as
 * MapViewFragment does.
 */
public class StandortFragment extends Fragment {

    MainActivity mainActivity;

    public StandortFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public StandortFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_standort, container, false);
        TextView textView = (TextView) view.findViewById(R.id.standort_text);
        // Without fine-location permission the app asks for it.
        if (ContextCompat.checkSelfPermission(mainActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            textView.setText("Keine Berechtigung für den Standort");
            // The request code is 1. The view returns with only the notice, and the position is
            // read only when the view is created again after the permission is granted.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return view;
        }
        LocationManager lm = (LocationManager) mainActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly true, getBestProvider returns null when no enabled provider is
        // available, which the next line guards against.
        String provider = lm.getBestProvider(criteria, true);
        // getLastKnownLocation can also return null when the provider has no fix yet. Both null
        // cases end in the "not known" text, and latLngStandort keeps its earlier value.
        Location loc = provider == null ? null : lm.getLastKnownLocation(provider);
        if (loc == null) {
            textView.setText("Der Standort ist nicht bekannt");
        } else {
            mainActivity.latLngStandort = new LatLng(loc.getLatitude(), loc.getLongitude());
            // Example: latitude 52.52 and longitude 13.41 display as "Ihr Standort:" followed by
            // "52.52, 13.41" on the next line.
            textView.setText("Ihr Standort:\n" + loc.getLatitude() + ", " + loc.getLongitude());
        }
        return view;
    }
}
