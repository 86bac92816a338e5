/* Stand-in for the Google Maps SDK (it draws through Google Play services, which no machine here has):
 * only the members the app calls. See stubs/README in the project README. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up: the stand-in map needs no service. */
    public static void initialize(Context context) {
    }
}
