/* Stand-in for the Google Maps SDK (it draws through Google Play services, which no machine here has):
 * only the members the app calls. See stubs/README in the project README. */
package com.google.android.gms.maps.model;

/** A marker image: a drawable resource, or the default marker in a hue. */
public final class BitmapDescriptor {
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
