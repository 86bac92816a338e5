/*
 * Turns a clock time given as "H:mm" text into a reference moment today and formats times offset
 * from it. The constructor sets zeit0 as the reference. GetUhrzeitNow writes the reference plus an
 * offset into zeit. GetDatumUhrzeit formats whatever zeit holds, which is the construction time
 * until GetUhrzeitNow has run.
 */
package de.meltelio.jsonparser.routeberechnung;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Uhrzeit {


    Calendar zeit0=null;
    Calendar zeit = null;

    SimpleDateFormat datumsformatUhrzeit = new SimpleDateFormat("HH:mm");

    SimpleDateFormat datumFormatYear = new SimpleDateFormat("yyyy");
    SimpleDateFormat datumFormatMonth = new SimpleDateFormat("MM");
    SimpleDateFormat datumFormatDay = new SimpleDateFormat("dd");

    SimpleDateFormat datumFormatHours = new SimpleDateFormat("H");
    SimpleDateFormat datumFormatMinutes = new SimpleDateFormat("m");

    SimpleDateFormat datumFormatSecounds = new SimpleDateFormat("s");

    SimpleDateFormat datumFormatTagZeit = new SimpleDateFormat("dd.MM.yy HH:mm");


    public Uhrzeit(String uhrZeit) {
        String[] arUhrZeit = uhrZeit.split(":");

        zeit0= Calendar.getInstance(Locale.getDefault());
        zeit = Calendar.getInstance(Locale.getDefault());
        // If both hour and minute are 0, e.g. "00:00", zeit0 stays at the current moment;
        // otherwise it becomes today at the given hour and minute with the current seconds. The
        // month is reduced by 1 because Calendar months start at 0 while the MM pattern starts at
        // 1.
        if (Integer.parseInt(arUhrZeit[0]) > 0 || Integer.parseInt(arUhrZeit[1]) > 0) {
            zeit0.set(
                    Integer.parseInt(datumFormatYear.format(zeit.getTime())),
                    Integer.parseInt(datumFormatMonth.format(zeit.getTime()))-1,
                    Integer.parseInt(datumFormatDay.format(zeit.getTime())),
                    Integer.parseInt(arUhrZeit[0]),
                    Integer.parseInt(arUhrZeit[1]),
                    Integer.parseInt(datumFormatSecounds.format(zeit.getTime())));
        }
    }

    public String GetUhrzeitNow(int seconds) {

        int secondsNeu= Integer.parseInt(datumFormatSecounds.format(zeit0.getTime()));
        // Calendar is lenient by default, so seconds beyond 59 roll over into minutes and hours: a
        // reference of 08:30:15 plus 3600 gives 3615 seconds, which is set as 09:30:15 and
        // formatted "09:30".
        secondsNeu+=seconds;

        zeit.set(
                Integer.parseInt(datumFormatYear.format(zeit0.getTime())),
                Integer.parseInt(datumFormatMonth.format(zeit0.getTime()))-1,
                Integer.parseInt(datumFormatDay.format(zeit0.getTime())),
                Integer.parseInt(datumFormatHours.format(zeit0.getTime())),
                Integer.parseInt(datumFormatMinutes.format(zeit0.getTime())),
                secondsNeu);
        String neueZeit = datumsformatUhrzeit.format(zeit.getTime());

        return neueZeit;
    }

    public String GetDatumUhrzeit() {
        return  datumFormatTagZeit.format(zeit.getTime());
    }
}
