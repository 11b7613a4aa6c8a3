// Stand-in for the Google Maps SDK, whose map renders inside Google Play services (absent here):
// it keeps what the app gives the map, so that a run or a test can read what was drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move: the position the camera ends at.
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
