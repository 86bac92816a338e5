/*
 * Every cluster item must be a User, or the cast in onBeforeClusterItemRendered throws
 * ClassCastException. The icon is chosen before each marker is added.
 */
package de.meltelio.jsonparser.person;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import de.meltelio.jsonparser.R;

/**
 * Draws each User with the numbered icon of its place (red_01 .. red_40, red2 for 0 and above
 * 40, as MapViewFragment.WriteItemNummer does), its title and its snippet.
 */
public class MeinClusterRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    public MeinClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        int pos = ((User) item).getPos();
        // Examples: pos 7 gives "red_07" and 40 gives "red_40", while 41 and 0 give "red2". A
        // negative pos gives a name such as "red_-1", which has no field.
        String nummer = pos > 40 || pos == 0 ? "red2" : String.format("red_%02d", pos);
        try {
            // The drawable is looked up by name among R.drawable's static fields, and getInt(null)
            // reads that static field's resource id.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.class.getField(nummer).getInt(null)));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A name with no matching drawable falls back to the library's default pin instead of
            // failing the render.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        }
        markerOptions.title(item.getTitle()).snippet(item.getSnippet());
    }
}
