/*
 * Computes the great-circle distance between two points with the haversine formula on a sphere of
 * radius 6378.137 km. The result is kept as whole meters, computed once in the constructor and
 * read through getDistance.
 */
package de.meltelio.jsonparser.routeberechnung;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;

class BerechneLuftLinie {
    DecimalFormat formater = new DecimalFormat("##.#####");
    int distance;

    public BerechneLuftLinie(LatLng lat1, LatLng lat2) {
        double R = 6378.137; // Radius der Erde in km
        double dLat = rad(lat2.latitude - lat1.latitude);
        double dLong = rad(lat2.longitude - lat1.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(rad(lat1.latitude)) * Math.cos(rad(lat2.latitude)) * Math.sin(dLong / 2) * Math.sin(dLong / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;
        // Kilometres times 1000, rounded: points one degree of latitude apart on one meridian give
        // about 111.3195 km, stored as 111319.
        distance = (int) Math.round(d * 1000);
    }

    public Integer getDistance() {
        return distance;
    }

    private Double rad(Double input) {
        Double output;

        output = (input * Math.PI) / 180;
        return output;
    }

}
