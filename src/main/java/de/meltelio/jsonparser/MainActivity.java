/*
 * Hosts the app's screens in one placeholder container and swaps a fresh fragment into it for each
 * options-menu choice. It holds the state handed to those fragments and helpers through the
 * activity reference they receive: the customer list, parsed colours, login data, coordinates and
 * the print field selection. On first creation it starts a foreground service and, if the list is
 * empty, a cache load. Login runs through LoginRecorder: the AlertLogin dialog calls back with the
 * entered data, and a Login request is built with the device MAC and IP. Caught exceptions are
 * reported through ErrorSend, which needs httpErrorClass to exist.
 */
package de.meltelio.jsonparser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.meltelio.jsonparser.alert.AlertExit;
import de.meltelio.jsonparser.alert.AlertInfo;
import de.meltelio.jsonparser.alert.AlertLogin;
import de.meltelio.jsonparser.fragment.EntfernungZeitFragment;
import de.meltelio.jsonparser.fragment.InputFragment;
import de.meltelio.jsonparser.fragment.MapViewFragment;
import de.meltelio.jsonparser.fragment.RePlaceFragment;
import de.meltelio.jsonparser.fragment.SaveFragment;
import de.meltelio.jsonparser.fragment.StandortFragment;
import de.meltelio.jsonparser.fragment.StartFragment;
import de.meltelio.jsonparser.fragment.print.PrintFragmentAuswahl;
import de.meltelio.jsonparser.fragment.print.PrintFragmentListe;
import de.meltelio.jsonparser.person.Login;
import de.meltelio.jsonparser.speicher.LoadZwischenSpeicherStart;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public String TAG;
    /**
     * Customer list. onCreate starts the cache load only while it is empty, the distance screen
     * refuses to open while it is empty, and CheckObKundeVorhanden scans it.
     */
    public ArrayList<Kunde> kunden;
    private String version = "03.09.2021";
    /**
     * These default coordinates seed the three LatLng fields below when the object is built, so
     * later changes to latv or lngv do not move those LatLng values.
     */
    public double latv = 52.5295172;
    public double lngv = 13.531502;
    public LatLng latLngZiemann = new LatLng(latv, lngv);
    public LatLng latLngStandort = new LatLng(latv, lngv);
    public LatLng center = new LatLng(latv, lngv);

    public int ColorCounter = 0;
    /**
     * The default "nobody" also marks the not-logged-in state that the login menu item tests for.
     */
    public String email = "nobody";
    public String edition = "1";
    public String password = null;

    public GoogleMap mMap;
    public String[] colorsTxt;
    /**
     * Parallel to colorsTxt: entry i is Color.parseColor of colorsTxt[i], filled in onCreate.
     */
    public List<Integer> colors;
    public String anzeigeSelectZeit = "aktuelle Position";
    public String startZeit = "00:00";
    public String listeDrucken = "";
    public String zeitDrucken = "";

    public BluetoothDevice mmDevice = null;
    public PrintFragmentAuswahl.FelderAuswahl felderAuswahl;
    /**
     * SetProgressDialog replaces this on each call, so SetProgressDialogDismiss only reaches the
     * most recently created dialog.
     */
    public ProgressDialog dialog;
    public String delString;
    /**
     * Static, so its value outlives re-creation of the activity.
     */
    public static String responseString = "";
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    HTTPErrorClass httpErrorClass;
    MainActivity mainActivity;
    AlertLogin alertLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // ErrorSend sends through this object.
            httpErrorClass = new HTTPErrorClass(this);
            mainActivity = this;
            felderAuswahl = new PrintFragmentAuswahl.FelderAuswahl();
            // This private preferences file holds the stored email and edition that are read
            // further down.
            pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            editor = pref.edit();
            alertLogin = new AlertLogin(mainActivity);
            dialog = new ProgressDialog(this);
            kunden = new ArrayList<Kunde>();
            TAG = getClass().getSimpleName();
            colorsTxt = getApplicationContext().getResources().getStringArray(R.array.colors);
            int color;
            colors = new ArrayList<>();
            // Color.parseColor throws IllegalArgumentException on a malformed entry, which jumps
            // to the catch block and skips the rest of the setup.
            for (int i = 0; i < colorsTxt.length; i++) {
                color = Color.parseColor(colorsTxt[i]);
                colors.add(color);
            }
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
            ContextCompat.startForegroundService(this, serviceIntent);
            getSupportActionBar().setTitle("   points.example Points");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.drawable.world);
            getSupportActionBar().setDisplayUseLogoEnabled(true);

            // The login is read on every start, also when the activity is created again after a
            // rotation.
            email = pref.getString("email", "nobody");
            edition = pref.getString("edition", "1");
            // savedInstanceState is null only on a fresh start, not after a rotation, so the cache
            // load runs at most once per launch and only while no customers are loaded.
            if (savedInstanceState == null) {
                System.err.println("#####################email #############" + email + "#########edition###########" + edition + "################");
                if (mainActivity.kunden.size() == 0)
                    new LoadZwischenSpeicherStart(this).execute();
            }
        } catch (Exception e) {
            // The message and class name are joined with ",%20" because ErrorSend puts the text
            // straight into a URL query.
            ErrorSend(e.getMessage() + ",%20" + getClass().getName());
        }
        // This runs outside the try, so the greeting appears even when setup failed, showing
        // whatever email and edition were read by then.
        Toast.makeText(this, "Willkommen " + email + " edition " + edition, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            System.err.println("#########################MenuItem#####" + item.getItemId() + "############################");
            // Each screen case replaces the placeholder's current fragment with a new instance
            // that receives this activity.
            switch (item.getItemId()) {
                case R.id.menu_login:
                    System.err.println("#########################Login#######" + email + "#################");
                    // Logged in means the email contains neither "nobody" nor "email". With the
                    // default "nobody", the login dialog opens with an empty message.
                    if (email.indexOf("nobody") == -1 && email.indexOf("email") == -1) {
                        GetMessage("Sie sind bereits mit '" + email + "' angemeldet.");
                    } else {
                        LoginRecorder("");
                    }
                    return true;
                case R.id.menu_version:
                    GetMessage("Version : " + version);
                    return true;
                case R.id.menu_standort:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new StandortFragment(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_willkommen:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new StartFragment(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_karte:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new MapViewFragment(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_save:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new SaveFragment(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_input:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new InputFragment(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_print:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new PrintFragmentListe(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_exit:
                    AlertExit alertExit = new AlertExit(this);
                    alertExit.ShowAlert();
                    return true;
                case R.id.menu_replace:
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new RePlaceFragment(mainActivity), null)
                            .commit();
                    return true;
                case R.id.menu_entfernung:
                    // Without customers this shows a notice and breaks. The method still returns
                    // true at the end.
                    if (mainActivity.kunden.size() == 0) {
                        mainActivity.GetMessage("Es sind noch keine Punkte vorhanden");
                        break;
                    }
                    getSupportFragmentManager().beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new EntfernungZeitFragment(mainActivity), null)
                            .commit();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
            // Returning false on an exception leaves the item unconsumed.
            return false;
        }
        // Cases that break, and unknown item ids, reach this line and report the item as handled.
        return true;
    }

    /**
     * Call SetProgressDialogDismiss once for each call here. A second call before dismissing
     * leaves the earlier dialog without a reference.
     */
    public void SetProgressDialog() {
        dialog = new ProgressDialog(this); // this = YourActivity
        dialog.setMessage("Bitte warten/Please wait");
        dialog.show();
    }

    public void SetProgressDialogDismiss() {
        dialog.dismiss();
    }

    /**
     * Opens the login dialog with the given message. The callback stores email and password on the
     * activity and builds the request map from email, password, status, MAC and IP. A status
     * containing "login" goes to the login endpoint. Any other status adds password2 and goes to
     * the registration endpoint.
     */
    public void LoginRecorder(String meldung) {
        alertLogin.confirmDialog(meldung, new AlertLogin.MyCallback() {
            @Override
            public void callbackCall(ParameterLogin parameter) throws NoSuchFieldException, IllegalAccessException {
                System.err.println("#####################email####" + parameter.getEmail() + " ##status########" + parameter.getStatus() + "#########");
                mainActivity.email = parameter.getEmail();
                mainActivity.password = parameter.getPassword();
                String url = "";
                HashMap<String, String> mH = new HashMap<>();
                mH.put("email", mainActivity.email);
                mH.put("password", mainActivity.password);
                mH.put("status", parameter.getStatus());
                mH.put("mac", getMacAddr());
                // If the IP lookup throws UnknownHostException, the "ip" key is simply left out
                // and the request is still sent.
                try {
                    mH.put("ip", getLocalIpAddress());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // This is a substring test, so any status text containing "login" takes the login
                // branch.
                if (parameter.getStatus().indexOf("login") > -1) {
                    url = "https://points.example/remote/maps/Login.php";
                    new Login(new HttpHandlerAll.ParameterURL(mH, url, mainActivity)).execute();
                } else {
                    mH.put("password2", parameter.getPassword2());
                    url = "https://points.example/remote/maps/anmeldung.php";
                    new Login(new HttpHandlerAll.ParameterURL(mH, url, mainActivity)).execute();
                }
            }
        });
    }


    /**
     * Shows a non-cancelable notice whose ok button only closes it. If building or showing it
     * throws, an AlertInfo with a no-connection text is shown instead.
     */
    public void GetMessage(String info) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Hinweis");
            alertDialogBuilder.setMessage(info)
                    .setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            new AlertInfo(mainActivity, "Keine Internetverbindung");
        }
    }

    /**
     * Returns true when any customer matches the name exactly and the strings built as "Strasse
     * Hsn" and "Plz City", joined with one space, also match. For example, Strasse "Hauptstr" and
     * Hsn "5" give "Hauptstr 5". The match is case sensitive, the loop does not stop at the first
     * hit, and an empty list gives false.
     */
    public boolean CheckObKundeVorhanden(String name, String plzundcity, String strasse_und_hnr) {
        String strundhnrkunde;
        String plzundcitykunde;
        boolean check = false;
        for (int i = 0; i < mainActivity.kunden.size(); i++) {
            strundhnrkunde = mainActivity.kunden.get(i).getStrasse() + " " + mainActivity.kunden.get(i).getHsn();
            plzundcitykunde = mainActivity.kunden.get(i).getPlz() + " " + mainActivity.kunden.get(i).getCity();
            if (mainActivity.kunden.get(i).getName().equals(name) && strasse_und_hnr.equals(strundhnrkunde) && plzundcity.equals(plzundcitykunde))
                check = true;
        }
        return check;
    }

    /**
     * Immutable holder for the values the login dialog passes back. password2 is read only on the
     * registration branch.
     */
    public static class ParameterLogin {
        private String email;
        private String password;
        private String password2;
        private String status;

        public ParameterLogin(String email, String password, String password2, String status) {
            this.email = email;
            this.password = password;
            this.password2 = password2;
            this.status = status;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword2() {
            return password2;
        }

        public String getStatus() {
            return status;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * Looks for the interface named "wlan0", ignoring case, and formats each hardware byte as two
     * upper-case hex digits followed by a colon. For example, bytes 0x0A and 0xFF give "0A:FF:",
     * then the last colon is removed to give "0A:FF".
     */
    public String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address gives an empty string, not the fallback
                // below.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
        }
        // Returned when no wlan0 interface exists or the lookup threw.
        return "02:00:00:00:00:00";
    }

    public String getLocalIpAddress() throws UnknownHostException {
        WifiManager wifiManager = (WifiManager) mainActivity.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            // A missing WifiManager ends in an AssertionError, not the declared
            // UnknownHostException, so LoginRecorder's catch does not handle it.
            throw new AssertionError();
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipInt = wifiInfo.getIpAddress();
        return InetAddress.getByAddress(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ipInt).array()).getHostAddress();
    }

    /**
     * Only an exact portrait request switches to landscape. Landscape, unspecified or any other
     * orientation switches to portrait.
     */
    public void Umschalten() {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The message is added to the query as given, so callers supply the URL-ready separators
     * themselves. httpErrorClass then performs the request on its own thread.
     */
    public void ErrorSend(String message) {
        System.err.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        String reqUrl = "https://www.points.example/remote/maps/GetError.php?error=" + message;
        httpErrorClass.startSendHttpRequestThread(reqUrl);
    }


}
