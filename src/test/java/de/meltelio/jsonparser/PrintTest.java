/*
 * Tests printing: the on-screen list of points with selectable fields, and sending that list or
 * the distance table to a paired Bluetooth printer. On the printer side, the test asks the paired
 * device for a socket with one fixed UUID and reads that socket's output sink once the app has
 * written and disconnected. The printed bytes are decoded as code page 850 and compared with the
 * activity's own text rendered through Html, so both the markup conversion and the encoding have
 * to match.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class PrintTest extends AppTestSupport {

    private static String listText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.list)).getText().toString();
    }

    @Test
    public void printListShowsTheChosenFieldsOfEachPoint() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring");
        MainActivity activity = start();
        menu(activity, R.id.menu_print);
        String text = listText(activity);
        assertTrue(text, text.startsWith("Liste Punkte"));
        assertTrue(text, text.contains("01. Blumen Lindner\nKarl-Marx-Allee 90\n10243 Berlin"));
        assertTrue(text, text.contains("02. Kiosk am Ring\nStorkower Straße 120\n10407 Berlin"));
        // Coordinates are left out of the list by default.
        assertFalse(text, text.contains("52.517"));

        // print_setting shows the field checkboxes, and print_liste rebuilds the text with the new
        // choice.
        activity.findViewById(R.id.print_setting).performClick();
        idle();
        ((CheckBox) activity.findViewById(R.id.checkbox_name)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.checkbox_lat)).setChecked(true);
        activity.findViewById(R.id.print_liste).performClick();
        idle();
        text = listText(activity);
        // With the name off and latitude on, an entry is street, postcode with city, then latitude
        // and longitude.
        assertTrue(text, text.contains("01. Karl-Marx-Allee 90\n10243 Berlin\n52.517, 13.437"));
        assertFalse(text, text.contains("Blumen Lindner"));

        activity.findViewById(R.id.print_setting).performClick();
        idle();
        // Reopening the settings shows that the choices were kept.
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_name)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_lat)).isChecked());
    }

    private static BluetoothDevice paired(String name) {
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (name.equals(device.getName())) return device;
        }
        // Fails with the name when no bonded device matches.
        throw new AssertionError(name);
    }

    private static BluetoothSocket socket(BluetoothDevice printer) throws IOException {
        return printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
    }

    /** What reached the printer's socket once the app has closed it, decoded as code page 850. */
    private static String printed(BluetoothDevice printer) throws IOException {
        BluetoothSocket socket = socket(printer);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        waitFor(() -> {
            try {
                // Waits for both data in the sink and a closed connection, so the read below comes
                // after the app has finished sending.
                return sink.available() > 0 && !socket.isConnected();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        socket.close();
        return new String(bytes, "IBM850");
    }

    private static String html(String text) {
        // The expected text is the app's string with a <br> appended, rendered as Html does, so
        // any difference in markup or in the ending fails the comparison.
        return String.valueOf(Html.fromHtml(text + "<br>", Html.FROM_HTML_MODE_COMPACT));
    }

    @Test
    public void bluetoothPrintsTheListOnTheChosenPrinterInCodePage850() throws Exception {
        String email = loggedIn();
        cache(email, "Kiosk am Ring");
        MainActivity activity = start();
        menu(activity, R.id.menu_print);
        activity.findViewById(R.id.print_image).performClick();
        idle();
        // Printing before a device is chosen only shows this message.
        assertEquals("Wählen Sie bitte erst einen Bluetooth-Drucker aus!", message());

        activity.findViewById(R.id.print_bt).performClick();
        idle();
        ListView devices = activity.findViewById(R.id.liste);
        // Both bonded devices are listed, and the label gives their count.
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals("2 Bluetooth device found.", ((TextView) activity.findViewById(R.id.label_devices)).getText().toString());
        CheckBox b = devices.getAdapter().getView(1, null, devices).findViewById(R.id.checkbox_device);
        assertEquals("Drucker B", b.getText().toString());
        // Checking a device's box makes it the activity's mmDevice; a second click on the same box
        // clears it again.
        b.performClick();
        assertEquals(paired("Drucker B"), activity.mmDevice);

        // The printer answers late: the tap does not wait for it.
        BluetoothSocket socket = socket(paired("Drucker B"));
        // The socket's connect stays blocked until another thread releases it after two seconds,
        // so a tap that returns within one second shows that the connect does not run on the
        // calling thread.
        shadowOf(socket).blockConnect();
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(socket).unblockConnect();
        }).start();
        long tap = System.nanoTime();
        activity.findViewById(R.id.print_image).performClick();
        assertTrue(System.nanoTime() - tap < 1_000_000_000L);
        String sent = printed(paired("Drucker B"));
        // The label shows the closed state after the app has closed the socket.
        waitFor(() -> "Bluetooth Closed".equals(((TextView) activity.findViewById(R.id.label_devices)).getText().toString()));
        assertEquals(html(activity.listeDrucken), sent);
        assertTrue(sent, sent.contains("Storkower Straße 120"));

        b.performClick();
        assertEquals(null, activity.mmDevice);
    }

    @Test
    public void theDistanceTablePrintsItsOwnText() throws Exception {
        String email = loggedIn();
        cache(email, "Kiosk am Ring");
        MainActivity activity = start();
        // The printer is set directly instead of being chosen from the device list.
        activity.mmDevice = paired("Drucker A");
        menu(activity, R.id.menu_entfernung);
        // Waits until the distance table text has been built.
        waitFor(() -> activity.zeitDrucken.contains("Nachbereitung"));
        activity.findViewById(R.id.print).performClick();
        idle();
        assertEquals(html(activity.zeitDrucken), printed(paired("Drucker A")));

        activity.findViewById(R.id.print_bt).performClick();
        idle();
        // With zeitDrucken emptied, the print tap that follows print_bt only shows the message
        // that there is no text to print.
        activity.zeitDrucken = "";
        activity.findViewById(R.id.print_image).performClick();
        idle();
        assertEquals("Es wurde kein Text zum drucken gefunden!", message());
    }
}
