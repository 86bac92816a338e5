/* Stand-in for the Maps clustering library (it runs only on the real Maps SDK): only the members
 * the app calls. It never groups items: each item gets its own marker from the renderer. */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Hands each item to its renderer, which adds the item's marker. */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;

    public ClusterManager(Context context, GoogleMap map) {
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItems(Collection<T> more) {
        items.addAll(more);
    }

    public void cluster() {
        if (renderer != null) renderer.render(items);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /** No marker stands for a cluster here, so a marker click is left to the map. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
