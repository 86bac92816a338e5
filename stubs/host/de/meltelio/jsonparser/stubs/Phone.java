/* The phone the app runs on, set up through Robolectric's shadows for the start and the tests:
 * location and Bluetooth permissions, a last known position, Bluetooth on with paired printers. */
package de.meltelio.jsonparser.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.LinkedHashSet;
import java.util.Set;

public class Phone {

    /** Sets the phone up with the printers paired by these names (addresses 00:11:22:33:44:0n). */
    public static Set<BluetoothDevice> setUp(String... printers) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.41);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Set<BluetoothDevice> devices = new LinkedHashSet<>();
        for (String name : printers) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:0" + (devices.size() + 1));
            shadowOf(device).setName(name);
            devices.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
        return devices;
    }
}
