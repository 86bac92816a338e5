package de.meltelio.jsonparser.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;

/**
 * Picks the start time of the tour: sets startZeit ("H:mm") and rebuilds the distance table.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    MainActivity mainActivity;

    public TimePickerFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public TimePickerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] zeit = mainActivity.startZeit.split(":");
        return new TimePickerDialog(mainActivity, this, Integer.parseInt(zeit[0]), Integer.parseInt(zeit[1]), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mainActivity.startZeit = hourOfDay + ":" + (minute < 10 ? "0" : "") + minute;
        mainActivity.getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.your_placeholder, new EntfernungZeitFragment(mainActivity), null)
                .commit();
    }
}
