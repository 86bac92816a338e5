/*
 * Lists the paired Bluetooth devices as a checkable list and offers icons to open the system
 * Bluetooth settings, print, go back, or switch to other print screens. A substring test on
 * object's text picks one of two modes. When the text contains "EntfernungZeitFragment", the list
 * and settings icons are hidden and print sends zeitDrucken; otherwise back is hidden and print
 * sends listeDrucken. onCreateView wires the views and then calls findBT, which fills myDevices
 * and shows them through getModel and a CustomAdapter. PrintClass gets this fragment and writes
 * its status into myLabelDevices.
 */
package de.meltelio.jsonparser.fragment.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.EntfernungZeitFragment;
import de.meltelio.jsonparser.fragment.print.PrintClass;
import de.meltelio.jsonparser.fragment.print.PrintFragmentAuswahl;
import de.meltelio.jsonparser.fragment.print.PrintFragmentListe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

public class BluetoothFragment extends Fragment implements View.OnTouchListener {

    DecimalFormat format = new DecimalFormat("##00.##");
    BluetoothAdapter mBluetoothAdapter;

    ListView listView;
    /**
     * Public so PrintClass can write connection status into it, always on the UI thread.
     */
    public TextView myLabelDevices;
    public TextView getMyLabelDevices;
    MainActivity mainActivity;
    /**
     * Lets the anonymous click listeners hand this fragment to PrintClass, since this inside them
     * is the listener.
     */
    BluetoothFragment bluetoothFragment;
    /**
     * findBT appends one entry per bonded device; getModel turns the entries into list rows in the
     * same order.
     */
    ArrayList<DevicesClass> myDevices=new ArrayList<DevicesClass>();
    /**
     * The caller; only its toString text is used, to choose the mode.
     */
    Object object;

    /**
     * Called with the screen that opens this one; a short toast is shown on each construction.
     */
    public BluetoothFragment(Object object, MainActivity mainActivity) {
        this.mainActivity=mainActivity;
        bluetoothFragment=this;
        this.object=object;
        Toast.makeText(mainActivity, "start BluetoothFragment ",Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public BluetoothFragment() {
        bluetoothFragment = this;
        // The caller is not known again: the screen shows the list and field choice.
        object = "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs a MainActivity host; any other activity throws ClassCastException here.
        mainActivity = (MainActivity) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_bluetooth, container, false);
        // A failure while wiring is sent to ErrorSend with the class name appended, and the partly
        // wired view is still returned.
        try{
            myLabelDevices = (TextView)view.findViewById(R.id.label_devices);
            listView = (ListView) view.findViewById(R.id.liste);
            Button openButton = (Button)view.findViewById(R.id.open);
            openButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    // Opens the system Bluetooth settings for pairing; new pairings show only once
                    // findBT runs again with a new view.
                    Intent ia = new Intent("android.settings.BLUETOOTH_SETTINGS");
                    startActivity(ia);
                }

            });
            ImageView
                    print =  (ImageView)view.findViewById(R.id.print_image),
                    liste =  (ImageView)view.findViewById(R.id.print_liste),
                    setting=  (ImageView)view.findViewById(R.id.print_setting),
                    back=  (ImageView)view.findViewById(R.id.back);
            // A match hides the list and settings icons, leaving print and back.
            if(object.toString().indexOf("EntfernungZeitFragment")>-1){
                liste.setVisibility(View.GONE);
                 setting.setVisibility(View.GONE);
            }else{
                back.setVisibility(View.GONE);
            }

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replaces this screen in the shared placeholder with a new
                    // EntfernungZeitFragment; no back-stack entry is added.
                    mainActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.your_placeholder, new EntfernungZeitFragment(mainActivity), null)
                            .commit();
                }
            });
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same caller test chooses what is printed: zeitDrucken for an
                    // EntfernungZeitFragment caller, listeDrucken otherwise. The PrintClass
                    // constructor connects and sends by itself.
                    if(object.toString().indexOf("EntfernungZeitFragment")>-1){
                        new PrintClass(bluetoothFragment, mainActivity, mainActivity.zeitDrucken);
                    }else{
                        new PrintClass(bluetoothFragment, mainActivity, mainActivity.listeDrucken);
                    }
                }
            });
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .setReorderingAllowed(true)
                                .replace(R.id.your_placeholder, new PrintFragmentAuswahl(mainActivity), null)
                                .commit();
                    } catch (Exception e) {
                        // Inside the listener this.getClass() is the listener's own generated
                        // class, so that name is what gets reported.
                        mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
                    }finally {
                    }
                }
            });
            liste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .setReorderingAllowed(true)
                                .replace(R.id.your_placeholder, new PrintFragmentListe(mainActivity), null)
                                .commit();
                    } catch (Exception e) {
                        mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
                    }finally {
                    }
                }
            });

            // Runs last because it writes to myLabelDevices and listView, which must already be
            // found.
            findBT();
        }catch (Exception e){
            mainActivity.ErrorSend(e.getMessage()+",%20"+this.getClass().getName());
        }finally {

        }

        return view;
    }
    /**
     * Builds one Model per entry of myDevices, in the same order and all with the given selection
     * flag; an empty myDevices gives an empty list.
     */
    private ArrayList<Model> getModel(boolean isSelect){
        ArrayList<Model> list = new ArrayList<>();
        for(int i=0 ; i< myDevices.size();i++){
            Model model = new Model();
            model.setSelected(isSelect);
            model.setName(myDevices.get(i).getName());
            list.add(model);
        }
        return list;
    }
    /**
     * Reads the default adapter's bonded devices into myDevices and shows them in listView. With
     * no adapter it only sets the label. With the adapter off it asks the system to turn it on,
     * but startActivityForResult does not wait, so the bonded set is read at once. Any exception
     * is printed and otherwise dropped.
     */
    void findBT() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                myLabelDevices.setText("No bluetooth adapter available");
                return;
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            System.err.println("############device0#########"+pairedDevices+"###############");
            // With no bonded devices the list and label are left unchanged.
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    System.err.println("############device#########"+device.getName()+"###############");
                    myDevices.add(new DevicesClass(device, device.getName()));
                }

                modelArrayList = getModel(false);
                customAdapter = new CustomAdapter(this, mainActivity, modelArrayList);
                listView.setAdapter(customAdapter);

                // The count is the bonded set's size, e.g. three paired devices give "3 Bluetooth
                // device found.".
                myLabelDevices.setText(pairedDevices.size()+" Bluetooth device found.");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private CustomAdapter customAdapter;
    private ArrayList<Model>modelArrayList;
    /**
     * Returning false leaves the touch to the view's normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }

    /**
     * Clears every selection by building fresh unselected Models and a new adapter instead of
     * changing the old rows; listView must exist, so this works only after onCreateView.
     */
    public void DeSelectAll() {
        modelArrayList = getModel(false);
        customAdapter = new CustomAdapter(this, mainActivity, modelArrayList);
        listView.setAdapter(customAdapter);
    }
    /**
     * Pairs a bonded device with its name as read while findBT built the list; getModel uses only
     * the name.
     */
    class DevicesClass {
        BluetoothDevice device;
        String name;

        public DevicesClass(BluetoothDevice device, String name) {
            this.device = device;
            this.name = name;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public String getName() {
            return name;
        }
    }
}
