// Stand-in for the Google Maps SDK, whose map renders inside Google Play services (absent here):
// it keeps what the app gives the map, so that a run or a test can read what was drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain view with a solid background in place of the map tiles; it holds one GoogleMap.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Hands the map over at once: there is nothing to load.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back before returning, while the SDK calls back once its map is ready.
        callback.onMapReady(map);
    }
}
