/* Stand-in for the Google Maps SDK (it draws through Google Play services, which no machine here has):
 * only the members the app calls. See stubs/README in the project README. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A move of the camera: a new target, a new zoom, or both (null / NaN keeps the old one). */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom);
    }
}
