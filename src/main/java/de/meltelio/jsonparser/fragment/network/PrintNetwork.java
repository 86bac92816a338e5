/*
 * Shows the activity_print_network layout as a fragment and sets up nothing further; mainActivity
 * comes from the constructor or, when the system recreates the fragment, from onAttach.
 */
package de.meltelio.jsonparser.fragment.network;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.print.PrintFragmentAuswahl;

import java.text.DecimalFormat;

public class PrintNetwork  extends Fragment {

    DecimalFormat format = new DecimalFormat("##00.##");
    PrintNetwork printNetwork;
    public ListView listView;
    MainActivity mainActivity;
    String liste="";
    PrintFragmentAuswahl printFragmentAuswahl;
    private WebView mWebView;
    public PrintNetwork(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
        // The toast uses the given activity as context, since the fragment is not attached yet.
        Toast.makeText(mainActivity, "start PrintFragmentAuswahl ",Toast.LENGTH_SHORT).show();
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public PrintNetwork() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs a MainActivity host; onAttach runs before onCreateView, so either
        // constructor leaves mainActivity set by then.
        mainActivity = (MainActivity) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_print_network, container, false);
        // The self reference is only set once the view exists.
        printNetwork=this;
        return view;
    }


}
