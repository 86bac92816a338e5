/*
 * Shows a cancelable dialog for either registering ("anmeldung") or logging in, and displays an
 * optional message from an earlier attempt. Two radio buttons select the mode and show or hide the
 * second password field. The email field turns black or red as its text matches the address
 * pattern. Confirming packs email, both passwords and the mode into a ParameterLogin and passes it
 * to the callback. Errors while building the dialog go to ErrorSend.
 */
package de.meltelio.jsonparser.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.textfield.TextInputLayout;

import de.meltelio.jsonparser.Kunde;
import de.meltelio.jsonparser.MainActivity;
import de.meltelio.jsonparser.R;
import de.meltelio.jsonparser.fragment.MapViewFragment;

import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertLogin {

    View alertLayout;
    AlertDialog dialog;
    AlertDialog.Builder alert;
    MapViewFragment mapViewFragment;
    MainActivity mainActivity;
    TextView buttonLoeschen, buttonAendern;
    Marker marker;

    EditText etEmail, etPassword, etPassword2, neuerPlatz;

    private Kunde kunde;

    private Context mContext;

    public interface MyCallback {
        /**
         * May throw these checked exceptions; the positive button catches them and only prints
         * their stack traces.
         */
        void callbackCall(MainActivity.ParameterLogin parameterLogin) throws NoSuchFieldException, IllegalAccessException, UnknownHostException;
    }

    public AlertLogin(MainActivity mainActivity) {
        this.mContext = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
    }


    /**
     * meldung must not be null; indexOf would throw, the outer catch would report it, and no
     * dialog would appear.
     */
    public void confirmDialog(String meldung, MyCallback myCallback) {

        try {
            LayoutInflater inflater = mainActivity.getLayoutInflater();
            alertLayout = inflater.inflate(R.layout.activity_login2, null);

            RadioButton anmeldung = (RadioButton) alertLayout.findViewById(R.id.til_anmeldung_radio);
            RadioButton login = (RadioButton) alertLayout.findViewById(R.id.til_login_radio);
            TextInputLayout pw2 = (TextInputLayout) alertLayout.findViewById(R.id.til_pw2);
            TextView info =(TextView) alertLayout.findViewById(R.id.til_meldung);
            // A password-mismatch message switches the form to registration mode so both password
            // fields are shown again.
            if (meldung.indexOf("PW stimmt nicht überein") > -1) {
                anmeldung.setChecked(true);
                login.setChecked(false);
                pw2.setVisibility(View.VISIBLE);
            }
            // Any non-empty message is shown; an empty one leaves the info text in its layout
            // default state.
            if (!meldung.equals("")) {
                info.setVisibility(View.VISIBLE);
                info.setText(meldung);
            }
            // The two radio buttons are kept exclusive by hand; unchecking the other fires its
            // listener with false, which does nothing.
            anmeldung.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        login.setChecked(false);
                        pw2.setVisibility(View.VISIBLE);
                    }
                }
            });

            login.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        anmeldung.setChecked(false);
                        // Hidden, not cleared, so any text already in the second password field is
                        // still sent.
                        pw2.setVisibility(View.GONE);
                    }
                }
            });

            etEmail = (EditText) alertLayout.findViewById(R.id.tiet_email);
            etPassword = (EditText) alertLayout.findViewById(R.id.tiet_pw);
            etPassword2 = (EditText) alertLayout.findViewById(R.id.tiet_pw2);

            etEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }


                @Override
                public void afterTextChanged(Editable s) {
                    String email = etEmail.getText().toString().trim();
                    if (emailValidator(email) && s.length() > 0) {
                        etEmail.setTextColor(Color.BLACK);
                    } else {
                        etEmail.setTextColor(Color.RED);
                    }
                }
            });


            alert = new AlertDialog.Builder(mainActivity);
            alert.setTitle("Anmeldung/Login");
            alert.setView(alertLayout);
            // Unlike the edit dialog, back key or outside touch dismiss this one without calling
            // the callback.
            alert.setCancelable(true);
            alert.setNegativeButton("keine Anmeldung", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.setPositiveButton("Anmeldung/Login", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Defaults to "login" and becomes "anmeldung" only when the registration radio
                    // button is checked.
                    String  status = "login";
                    boolean selection = anmeldung.isChecked();

                    try {
                        if (selection) {
                            status = "anmeldung";
                        }
                        try {
                            // The email is passed untrimmed, and the second password is passed in
                            // both modes, even when its field is hidden.
                            myCallback.callbackCall(new MainActivity.ParameterLogin(
                                    etEmail.getText().toString(),
                                    etPassword.getText().toString(),
                                    etPassword2.getText().toString(),
                                    status
                            ));
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog = alert.create();
            dialog.show();

        } catch (Exception e) {
            mainActivity.ErrorSend(e.getMessage() + ",%20" + getClass().getName());
        }

    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

}
