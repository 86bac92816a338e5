/*
 * Shows the welcome screen. It builds an HTML text with the free edition's route and point limits
 * taken from Edition, and renders it together with a separate contact line in two TextViews.
 * Tapping the main text opens the help web page in a browser. Tapping the contact line opens an
 * email chooser addressed to the support mailbox.
 */
package de.meltelio.jsonparser.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.person.Edition;

public class StartFragment   extends Fragment {

    MainActivity mainActivity;
    /**
     * Keeps the activity so Edition can be created from it in onCreateView.
     */
    public StartFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** Used when the system creates the fragment again, e.g. after a rotation: onAttach hands it the activity. */
    public StartFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any constructor-supplied activity with the host; the cast needs the host to be
        // a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_willkommen, container, false);

        // Edition is built from the activity; GetSave1 and GetRoute1 supply the free-edition
        // limits put into the text.
        Edition edition = new Edition(mainActivity);

        String HtmlText = "<p><h2>Willkommen auf \'pointsapp.example Points\'</h2></p><br>";
        HtmlText +="<p>Hier erhalten Sie die Möglichkeit mit Hilfe von GoogleMaps wichtige Punkte festzuhalten und Anfahren zu können.</p><br>";
        HtmlText +="<p>Dadurch behalten Sie immer den Überblick, welche Punkte Sie als erste anfahren müssen.</p><br>";
        HtmlText +="<p>Testen Sie am besten gleich los. Das obere rechte Menü gilt als Orientierung.</p><br>";

        HtmlText +="<p>Nach der Anmeldung, können Sie Ihre persönlichen Routen anlegen und speichern.</p><br>";

        HtmlText +="<p>In der freien Version können Sie "+edition.GetSave1()+" Routen mit max. "+edition.GetRoute1()+" Points nutzen. ";
        HtmlText +="Wenn Sie die Premium-Edition buchen, haben Sie entsprechend des gebuchten Packetes mehr Möglichkeiten.</p><br>";

        HtmlText +="<p>Die Nutzung geschieht auf eigene Gefahr und pointsapp.example übernimmt bei Verlust keine Haftung.</p><br>";

        HtmlText +="<p>Unter <a href='https://www.pointsapp.example/points/'>https://www.pointsapp.example/points/</a> sind einige Filme zur Anwendung.</p><br>";

        // The contact line is kept apart from the main text so it can get its own mail click
        // handler.
        final String HtmlText2  ="Haben Sie Fragen oder Hinweise bitte Email an <a href='points@pointsapp.example'>points@pointsapp.example</a>";
        HtmlText +="<p>pointsapp.example</p>";

        TextView textView = (TextView) view.findViewById(R.id.input_text);
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT needs API 24 (N); older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(HtmlText,Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(HtmlText));
        }
        final TextView emailView = (TextView) view.findViewById(R.id.email_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailView.setText(Html.fromHtml(HtmlText2,Html.FROM_HTML_MODE_COMPACT));
        } else {
            emailView.setText(Html.fromHtml(HtmlText2));
        }

        // The whole text view reacts to a tap, not only the link inside it, and opens the page
        // through ACTION_VIEW.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.pointsapp.example/points/";
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email_address = "points@pointsapp.example";
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",email_address, null));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, email_address);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hinweis zu pointsapp.example Points");
                // The chooser lets the user pick the mail app each time.
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        });
        return view;
    }
}
