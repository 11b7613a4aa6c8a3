package br.com.valrolio.gestor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.valrolio.gestor.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window contents with an icon, the marker's title and its snippet, whose "\n" breaks show
 * as separate lines; the map draws the window frame around them.
 */
public class IconizedWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final LayoutInflater inflater;

    public IconizedWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Returning null makes the map keep its default frame and call getInfoContents for the inside.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // There is no parent because the view goes to the map and is not attached to a layout
        // here. A new view is inflated on every call.
        View contents = inflater.inflate(R.layout.info_window, null);
        ((ImageView) contents.findViewById(R.id.info_icon)).setImageResource(R.drawable.information);
        ((TextView) contents.findViewById(R.id.info_title)).setText(marker.getTitle());
        ((TextView) contents.findViewById(R.id.info_snippet)).setText(marker.getSnippet());
        return contents;
    }
}
