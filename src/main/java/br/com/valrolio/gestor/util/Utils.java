package br.com.valrolio.gestor.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for locations, routes and the "yyyy-MM-dd HH:mm:ss" times the server sends.
 */
public class Utils {

    /**
     * Renaming this key makes existing installs fall back to the default true.
     */
    static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";
    /**
     * A driver whose last position is at most this many minutes old counts as online.
     */
    public static final long ONLINE_MINUTES = 10;
    /**
     * Mean radius of the Earth in metres.
     */
    static final double EARTH_RADIUS = 6371009;
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Whether the app follows the device location; true until the user turns it off, so a fresh
     * install asks for the location permission.
     */
    public static boolean requestingLocationUpdates(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, true);
    }

    /**
     * Decodes a polyline in Google's encoded format: each point is the latitude and longitude
     * difference from the previous one, in 1e-5 degrees, written in 5-bit chunks.
     */
    public static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // Each pass reads one point, so an empty string gives an empty list. A string that ends
        // inside a value makes charAt throw StringIndexOutOfBoundsException.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int result = 0;
                int shift = 0;
                int chunk;
                do {
                    // Characters are offset by 63 so they are printable. A chunk of 0x20 or more
                    // means another chunk follows.
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                // The lowest bit holds the sign. For example, result 3 gives ~1 = -2, and result 4
                // gives 2.
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // lat and lng are running sums in units of 1e-5 degrees, so 3850000 becomes 38.5.
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    /**
     * True when the time is at most ONLINE_MINUTES before now; false when it can't be read.
     */
    public static boolean isOnline(String data) {
        try {
            // parse(String) ignores text after the pattern, so Motorista's "yyyy-MM-dd HH:mm:ss.0"
            // parses. The zone is the device's default. A time in the future counts as online.
            long time = new SimpleDateFormat(DATE_TIME, Locale.US).parse(data).getTime();
            return System.currentTimeMillis() - time <= TimeUnit.MINUTES.toMillis(ONLINE_MINUTES);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Time from inicio to fim as hh:mm:ss; "00:00:00" when either can't be read.
     */
    public static String get_duration(String inicio, String fim) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        try {
            // For example, "2020-01-05 08:00:00" to "2020-01-05 09:30:15" is 5415 s, which gives
            // "01:30:15".
            long segundos = (format.parse(fim).getTime() - format.parse(inicio).getTime()) / 1000;
            return String.format(Locale.US, "%02d:%02d:%02d",
                    segundos / 3600, segundos % 3600 / 60, segundos % 60);
        } catch (ParseException e) {
            return "00:00:00";
        }
    }

    /**
     * Great-circle distance in metres between two points given in degrees (haversine formula).
     */
    public static double meterDistanceBetweenPoints(double lat_a, double lng_a, double lat_b, double lng_b) {
        double dLat = Math.toRadians(lat_b - lat_a);
        double dLng = Math.toRadians(lng_b - lng_a);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1, …) stops rounding from pushing sqrt(h) above 1, where asin returns NaN. One
        // degree of latitude comes to about 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
