/*
 * Binds a list of Model rows to check-box views. A click on a row updates the activity's chosen
 * device, the models' selected flags and the fragment's label. The models and
 * bluetoothFragment.myDevices are indexed in parallel: the position picks the name from one and
 * the device from the other. Rows are recycled, so every getView call resets the text, checked
 * state and listener.
 */
package de.meltelio.jsonparser.fragment.bluetooth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;

import java.util.ArrayList;

/**
 * The paired devices, a check box each. Checking one makes its device the printer
 * (mainActivity.mmDevice), one at a time; unchecking it leaves no printer chosen.
 */
public class CustomAdapter extends BaseAdapter {

    BluetoothFragment bluetoothFragment;
    MainActivity mainActivity;
    ArrayList<Model> modelArrayList;

    public CustomAdapter(BluetoothFragment bluetoothFragment, MainActivity mainActivity, ArrayList<Model> modelArrayList) {
        this.bluetoothFragment = bluetoothFragment;
        this.mainActivity = mainActivity;
        this.modelArrayList = modelArrayList;
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; a reused view gets all
            // its state set again below.
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.list_item_bluetooth, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_device);
        checkBox.setText(modelArrayList.get(position).getName());
        checkBox.setChecked(modelArrayList.get(position).isSelected());
        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows, which is captured as the final parameter.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    // myDevices must hold at least as many entries as modelArrayList, in the same
                    // order; a shorter list throws IndexOutOfBoundsException here.
                    mainActivity.mmDevice = bluetoothFragment.myDevices.get(position).getDevice();
                    for (int i = 0; i < modelArrayList.size(); i++) {
                        // Example: checking position 2 of 3 leaves the flags false, false, true.
                        // notifyDataSetChanged then redraws the rows so the other check boxes
                        // clear.
                        modelArrayList.get(i).setSelected(i == position);
                    }
                    notifyDataSetChanged();
                    bluetoothFragment.myLabelDevices.setText("Drucker: " + modelArrayList.get(position).getName());
                } else {
                    mainActivity.mmDevice = null;
                    // Clearing the flags and the label is left to the fragment's DeSelectAll.
                    bluetoothFragment.DeSelectAll();
                }
            }
        });
        return convertView;
    }
}
