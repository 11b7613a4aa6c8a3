// Stand-in for the Google Maps SDK, whose map renders inside Google Play services (absent here):
// it keeps what the app gives the map, so that a run or a test can read what was drawn.
package com.google.android.gms.maps.model;

/**
 * An image for a marker, named by its drawable resource.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
