// Stand-in for the Google Maps SDK, whose map renders inside Google Play services (absent here):
// it keeps what the app gives the map, so that a run or a test can read what was drawn.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * Nothing to initialize; 0 is the SDK's code for success.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
