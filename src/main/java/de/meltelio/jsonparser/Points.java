/*
 * A value object for a stored points entry holding a number, a name, a stored-marker string and a
 * count string. Its two static comparators sort lists of entries: one by the stored-marker text
 * without regard to case, the other by number in descending order.
 */
package de.meltelio.jsonparser;

import java.util.Comparator;

public class Points {
    private String name;
    private String gespeichtert;
    private String count;
    private int Nummer;


    public Points(int Nummer, String name, String gespeichtert, String count ) {
        this.Nummer = Nummer;
        this.name = name;
        this.gespeichtert = gespeichtert;
        this.count = count;

    }

    @Override
    public String toString() {
        // The text leaves out the number and the count.
        return "[ name=" + name + ", gespeichtert=" + gespeichtert + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGespeichtert() {
        return gespeichtert;
    }

    public void setGespeichtert(String gespeichtert) {
        this.gespeichtert = gespeichtert;
    }

    /**
     * Both strings are upper-cased first, so "abc" and "ABC" compare equal. A null value throws
     * NullPointerException.
     */
    public static Comparator<Points> StuGespeichertComparator = new Comparator<Points>() {

        @Override
        public int compare(Points s1, Points s2) {
            String gespeichert1 = s1.getGespeichtert().toUpperCase();
            String gespeichert2 = s2.getGespeichtert().toUpperCase();
            return gespeichert1.compareTo(gespeichert2);
        }
    };

    /**
     * The arguments are swapped to sort higher numbers first, so 3 comes before 1. Integer.compare
     * avoids the overflow a subtraction could cause.
     */
    public static Comparator<Points> StuNummerComparator = new Comparator<Points>() {

        @Override
        public int compare(Points s1, Points s2) {
            int Nummer1 = s1.getNummer();
            int Nummer2 = s2.getNummer();
            return Integer.compare(Nummer2, Nummer1);
        }
    };

    public int getNummer() {
        return Nummer;
    }

    public void setNummer(int nummer) {
        Nummer = nummer;
    }
}
