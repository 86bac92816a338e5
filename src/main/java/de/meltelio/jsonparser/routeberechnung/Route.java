/*
 * Holds one leg between two stops: its end coordinates and addresses, distance and duration each
 * as display text plus an integer value, and three further values passed through unchanged
 * (aufenthalt, abgabe, annahme). Instances are filled once through the constructor and read
 * through getters; the only change after construction comes from ChangeVonNach.
 */
package de.meltelio.jsonparser.routeberechnung;

import com.google.android.gms.maps.model.LatLng;

public class Route {
    String name;
    LatLng startLatLng;
    LatLng endeLatLng;
    String start_address;
    String end_address;
    String distance_text;
    int distance_value;
    String duration_text;
    int duration_value;
    int aufenthalt;
    String abgabe;
    String annahme;

    /**
     * The parameters start_addresse and end_addresse fill the fields start_address and
     * end_address; every value is stored as given, without checks for null.
     */
    public Route(String name, LatLng startLatLng, LatLng endeLatLng, String start_addresse, String end_addresse, String distance_text, int distance_value, String duration_text, int duration_value, int aufenthalt, String abgabe, String annahme) {
        this.name=name;
        this.startLatLng = startLatLng;
        this.endeLatLng = endeLatLng;
        this.start_address = start_addresse;
        this.end_address = end_addresse;
        this.distance_text = distance_text;
        this.distance_value = distance_value;
        this.duration_text = duration_text;
        this.duration_value = duration_value;
        this.aufenthalt=aufenthalt;
        this.abgabe=abgabe;
        this.annahme=annahme;

    }

    public String getName() {
        return name;
    }

    public String getStart_address() {
        return start_address;
    }

    public LatLng getEndeLatLng() {
        return endeLatLng;
    }

    public LatLng getStartLatLng() {
        return startLatLng;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public int getDistance_value() {
        return distance_value;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public int getDuration_value() {
        return duration_value;
    }

    /**
     * Swaps start with end for both coordinates and addresses, so calling it twice restores the
     * original; distance, duration and the other fields are left as they are.
     */
    public void ChangeVonNach(){
        LatLng startLatLngSave=startLatLng;
        this.startLatLng = endeLatLng;
        this.endeLatLng = startLatLngSave;
        String start_addressSave=start_address;
        this.start_address = end_address;
        this.end_address = start_addressSave;
    }

    public int getAufenthalt() {
        return aufenthalt;
    }

    public String getAbgabe() {
        return abgabe;
    }

    public String getAnnahme() {
        return annahme;
    }
}
