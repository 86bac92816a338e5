/*
 * Holds one location record: numbering and position, address parts, coordinates with a matching
 * LatLng for map use, a distance value, stay length and two free-text fields. Callers build it
 * through one of five constructors, each filling a different subset of fields, then read or adjust
 * it through getters and setters. The static comparators let lists of these objects be sorted by
 * latitude, longitude, street or position. Fields a constructor leaves out keep Java defaults,
 * except aufenthalt, abgabe and annahme, which have their own starting values.
 */
package de.meltelio.jsonparser;

import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;

@SuppressWarnings("ALL")
public class Kunde {
    private int nummer;
    private int pos;
    private String id;
    private String name;
    private String strasse;
    private String hsn;
    private double lat;
    private double lon;
    private String plz;
    private String city;
    private String country;
    /**
     * Built from lat and lon only inside constructors. setLat and setLon leave it unchanged, so
     * getLatLng keeps the constructor coordinates, and it is null after the name-only constructor.
     */
    private LatLng latLng;
    /**
     * Stays 0.0 until setEntfernung_zur_firma is called, because no constructor takes it.
     */
    private double entfernung_zur_firma;
    /**
     * Six unless the fourteen-argument constructor supplies another value.
     */
    private int aufenthalt=6;
    /**
     * These start as empty strings rather than null, so unset values print as blanks in toString
     * instead of "null".
     */
    private String abgabe="";
    private String annahme="";

    public Kunde(int nummer, int pos, String id, String name, String country, String strasse, String hsn, double lat, double lon, String plz, String city) {
        this.pos = pos;
        this.nummer = nummer;
        this.id = id;
        this.name = name;
        this.country = country;
        this.strasse = strasse;
        this.hsn = hsn;
        this.lat = lat;
        this.lon = lon;
        this.city = city;
        this.plz = plz;
        this.latLng=new LatLng(lat,lon);
    }

    public Kunde(int nummer, int pos, String id, String name, String country, String strasse, String hsn, double lat, double lon, String plz, String city, int aufenthalt, String abgabe, String annahme) {
        this.pos = pos;
        this.nummer = nummer;
        this.id = id;
        this.name = name;
        this.country = country;
        this.strasse = strasse;
        this.hsn = hsn;
        this.lat = lat;
        this.lon = lon;
        this.city = city;
        this.plz = plz;
        this.aufenthalt=aufenthalt;
        this.abgabe=abgabe;
        this.annahme=annahme;
        this.latLng=new LatLng(lat,lon);
    }

    /**
     * Leaves nummer at 0 and id null, unlike the two longer constructors.
     */
    public Kunde(int pos, String name, String country, String strasse, String hsn, double lat, double lon, String plz, String city) {
        this.pos = pos;
        this.name = name;
        this.country = country;
        this.strasse = strasse;
        this.hsn = hsn;
        this.lat = lat;
        this.lon = lon;
        this.city = city;
        this.plz = plz;
        this.latLng=new LatLng(lat,lon);
    }

    /**
     * Sets only the name, so every coordinate is 0.0, every other string is null and getLatLng
     * returns null.
     */
    public Kunde(String name) {
        this.name = name;
    }

    /**
     * Sets only coordinates, name and position. nummer is 0, and country, plz, city and hsn are
     * null.
     */
    public Kunde(String name, double lat, double lon, int pos) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.latLng=new LatLng(lat,lon);
        this.pos=pos;
    }

    public  String getCountry() {
        return country;
    }

    public  void setCountry(String country) {
        this.country=country;
    }

    public int getAufenthalt() {
        return aufenthalt;
    }

    public void setAufenthalt(int aufenthalt) {
        this.aufenthalt = aufenthalt;
    }

    public String getAbgabe() {
        return abgabe;
    }

    public void setAbgabe(String abgabe) {
        this.abgabe = abgabe;
    }

    public String getAnnahme() {
        return annahme;
    }

    public void setAnnahme(String annahme) {
        this.annahme = annahme;
    }

    public LatLng getLatLng(){
        return this.latLng;
    }

    /**
     * Sorts by latitude with the largest first, e.g. 52.5, 48.1, 53.6 become 53.6, 52.5, 48.1.
     * Boxing to Double makes compareTo rank NaN above every number and -0.0 below 0.0.
     */
    public static Comparator<Kunde> StuLatComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            Double i1 = s1.lat;
            Double i2 = s2.lat;
            /*For descending order*/
            return i2.compareTo(i1);
        }
    };

    /**
     * Sorts by street, ignoring case. It throws NullPointerException if either street is
     * null, which happens for objects built with the name-only or four-argument constructors.
     */
    public static Comparator<Kunde> StuStrasseComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            // toUpperCase() uses the device's default locale, so the case folding, and with it the
            // order, can differ between locales.
            String strasse1 = s1.getStrasse().toUpperCase();
            String strasse2 = s2.getStrasse().toUpperCase();

            /*For ascending order*/
            return strasse1.compareTo(strasse2);
        }
    };

    /**
     * Gives the same descending longitude order as LonMaxComparator, through boxed
     * Double.compareTo instead of Double.compare.
     */
    public static Comparator<Kunde> StuLngComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            Double i1 = s1.lon;
            Double i2 = s2.lon;

            /*For descending order*/
            return i2.compareTo(i1);
        }
    };

    /**
     * Integer.compare cannot overflow the way subtracting two extreme positions could, e.g.
     * positions 3, 1, 2 sort to 1, 2, 3.
     */
    public static Comparator<Kunde> StuPosComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            int i1 = s1.getPos();
            int i2 = s2.getPos();

            /*For ascending order*/
            return Integer.compare(i1, i2);
        }
    };

    /**
     * Reverse of StuPosComparator, so positions 3, 1, 2 sort to 3, 2, 1.
     */
    public static Comparator<Kunde> StuPosReverseComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            int i1 = s1.getPos();
            int i2 = s2.getPos();

            /*For descending order*/
            return Integer.compare(i2, i1);
        }
    };

    /**
     * Largest longitude first, e.g. 13.4, 6.9, 9.2 become 13.4, 9.2, 6.9.
     */
    public static Comparator<Kunde> LonMaxComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            double i1 = s1.getLon();
            double i2 = s2.getLon();

            /*For descending order*/
            return Double.compare(i2, i1);
        }
    };

    /**
     * Smallest longitude first, so 13.4, 6.9, 9.2 become 6.9, 9.2, 13.4. Taking the first element
     * gives the minimum.
     */
    public static Comparator<Kunde> LonMinComparator = new Comparator<Kunde>() {

        public int compare(Kunde s1, Kunde s2) {

            double i1 = s1.getLon();
            double i2 = s2.getLon();

            /*For ascending order*/
            return Double.compare(i1, i2);
        }
    };

    @Override
    public String toString(){
        // Country and latLng are not printed. entfernung shows the stored distance, which is 0.0
        // if it was never set.
        return "[ nummer="+ nummer +",pos="+pos+",id="+id+",name="+name+", strasse="+ strasse + ", hsn="+ hsn + ", lat="+ lat + ", lon="+ lon + ", plz="+ plz
                + ", city="+ city + ", entfernung="+ entfernung_zur_firma +", aufenthalt ="+aufenthalt+", abgabe ="+abgabe+", annahme ="+annahme+"]";
    }

    public String getName() {
        return name;
    }

    public String getStrasse() {
        return strasse;
    }

    public String getHsn() {
        return hsn;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getPlz() {
        return plz;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public double getEntfernung_zur_firma() {
        return entfernung_zur_firma;
    }

    public void setEntfernung_zur_firma(double entfernung_zur_firma) {
        this.entfernung_zur_firma = entfernung_zur_firma;
    }

    public int getNummer() {
        return nummer;
    }

    public void setNummer(int nummer) {
        this.nummer = nummer;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }
}
