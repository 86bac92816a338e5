/* Stand-in for the Maps clustering library (it runs only on the real Maps SDK): only the members
 * the app calls. It never groups items: each item gets its own marker from the renderer. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
