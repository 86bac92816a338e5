/* Stand-in for the Google Maps SDK (it draws through Google Play services, which no machine here has):
 * only the members the app calls. See stubs/README in the project README. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
