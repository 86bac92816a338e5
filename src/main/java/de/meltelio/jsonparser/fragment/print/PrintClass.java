/*
 * Prints one text on the printer chosen in mainActivity.mmDevice and reports progress to whichever
 * screen asked. A caller whose toString contains "Bluetooth" is treated as a BluetoothFragment and
 * gets status texts in its label through setLabel; any other caller gets AlertError dialogs and
 * ErrorSend reports. The background work runs openBT, sendData and closeBT in that order, and
 * openBT starts a second thread that reads reply lines until closeBT sets stopWorker. Each step
 * catches its own exceptions, so a later step still runs after an earlier one failed.
 */
package de.meltelio.jsonparser.fragment.print;

import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.alert.AlertError;
import de.meltelio.jsonparser.fragment.bluetooth.BluetoothFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Sends one text to mainActivity.mmDevice over an RFCOMM socket. The constructor checks and
 * starts the work; connecting, sending and closing run on a thread of their own.
 */
public class PrintClass {

    Object object;
    MainActivity mainActivity;

    /**
     * Set by openBT and closed by closeBT; sendData and the reader thread expect openBT to have
     * set them.
     */
    BluetoothSocket mmSocket;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * Holds the bytes of the line being received; readBufferPosition counts them and goes back to
     * 0 at each newline.
     */
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * Volatile because closeBT writes it on the print thread while the reader thread polls it.
     */
    volatile boolean stopWorker;
    TextView myLabelDevices;
    String printString;
    EditText myTextbox;
    View view;

    BluetoothFragment bluetoothFragment;
    public PrintClass(Object object, MainActivity mainActivity, String printString) {
        this.mainActivity=mainActivity;
        this.object=object;
        this.printString=printString;
        if(this.mainActivity.mmDevice==null){
            this.mainActivity.GetMessage("Wählen Sie bitte erst einen Bluetooth-Drucker aus!");
            return;
        }
        // Like the device check, this returns before any thread starts, so nothing is opened; a
        // null printString throws here instead.
        if( printString.length()==0 ) {
            this.mainActivity.GetMessage("Es wurde kein Text zum drucken gefunden!");
            return;
        }
        System.err.println("###################"+object+"###########"+object.toString().indexOf("Bluetooth")+"###########");

        // bluetoothFragment is set only here; every later use sits behind the same test, so other
        // callers never touch it.
        if(object.toString().indexOf("Bluetooth")>-1){
            bluetoothFragment=(BluetoothFragment)object;
        }
        // Connecting blocks until the printer answers, so it must not hold up the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    openBT();
                    sendData();
                    // The connection is only needed for this one text.
                    closeBT();
                } catch (IOException e) {
                    e.printStackTrace();
                    new AlertError(PrintClass.this.mainActivity, "Error: " + e.getMessage());
                } finally {

                }
            }
        }).start();
    }

    /** Shows a status in the Bluetooth screen's label, on the UI thread. */
    private void setLabel(final String text) {
        // The print thread calls this, and views may only be changed on the UI thread.
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                bluetoothFragment.myLabelDevices.setText(text);
            }
        });
    }

    public void openBT() throws IOException {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
            // mainActivity.mmDevice is known to be non-null here, because the constructor returned
            // early otherwise.
            mmSocket = mainActivity.mmDevice.createRfcommSocketToServiceRecord(uuid);
            // connect() blocks this thread until it connects or fails. Failures are caught below
            // and not rethrown, so the constructor's IOException handler never sees them.
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();
            // The reader starts before anything is sent, so replies to the text are not missed.
            beginListenForData();
            if(object.toString().indexOf("Bluetooth")>-1){
                setLabel("Bluetooth Opened");
            }else{
                new AlertError(mainActivity, "Bluetooth Opened");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if(object.toString().indexOf("Bluetooth")>-1){
                setLabel("Bluetooth device "+ e.getMessage());
            }else{
                // Other callers get the failure through ErrorSend, with this class name appended.
                mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
            }
        }finally {
        }
    }
    /**
     * Starts a thread that polls available() and cuts incoming bytes into lines at each newline,
     * byte 10, decoding each line as UTF-8. The line's text is not kept: it only makes a
     * BluetoothFragment caller's label show "send Data". For example, the bytes 'O', 'K', 10 store
     * two bytes, copy those two into "OK" and reset the position to 0. The loop ends on interrupt,
     * on stopWorker, or on an IOException, which sets stopWorker.
     */
    void beginListenForData() {
        try {
            // Posted updates run on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            //This is the ASCII code for a newline character
            final byte delimiter = 10;
            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable() {
                public void run() {
                    // When nothing is available the loop checks again at once, without waiting.
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "UTF-8");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable() {
                                            public void run() {
                                                if(object.toString().indexOf("Bluetooth")>-1){
                                                     bluetoothFragment.myLabelDevices.setText("send Data");
                                                }
                                            }
                                        });
                                    } else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            stopWorker = true;
                        }
                    }
                }
            });
            workerThread.start();

        }catch (Exception e){
            e.printStackTrace();
            mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
        }finally {

        }
    }


    /**
     * Appends "<br>" and converts the text from HTML, so each <br> becomes a line break and tags
     * are removed; the plain result is encoded as IBM850 and written in one call. Failures go to
     * ErrorSend for every caller.
     */
    void sendData() throws IOException {
        try {
            String msg = printString;
            msg += "<br>";

            // FROM_HTML_MODE_COMPACT exists only from Android N; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                msg = String.valueOf(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            } else {
                msg = String.valueOf(Html.fromHtml(msg));
            }
            System.err.println("############ sending ############"+msg+"##################################");
            // Code page 850 under its standard name IBM850, which every runtime knows.
            mmOutputStream.write(msg.getBytes("IBM850"));
            if(object.toString().indexOf("Bluetooth")>-1){
                setLabel("Data sent.");
            }
        }catch (Exception e){
            mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
        }finally {

        }
    }
    /**
     * Sets stopWorker first so the reader loop ends, then closes output, input and socket in that
     * order; a failed close skips the rest and goes to ErrorSend.
     */
    void closeBT() throws IOException {
        try {
            stopWorker = true;
            mmOutputStream.close();
            mmInputStream.close();
            mmSocket.close();
            if(object.toString().indexOf("Bluetooth")>-1){
                setLabel("Bluetooth Closed");
            }
        }catch (Exception e){
            mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
        }finally {

        }
    }
}
