/* Stand-in for the Maps clustering library (it runs only on the real Maps SDK): only the members
 * the app calls. It never groups items: each item gets its own marker from the renderer. */
package com.google.maps.android.clustering;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    Collection<T> getItems();
}
