package br.com.valrolio.gestor.util;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

/**
 * Geometry on the sphere for drawing the tracked route: points along a segment and its heading.
 */
public class SphericalUtil {

    /**
     * The point at the given fraction of the great circle from one point to another; 0.5 gives
     * the middle.
     */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        // angle is the central angle in radians, the distance over the radius. For example, 111195
        // m / 6371009 m ≈ 0.01745, one degree.
        double angle = Utils.meterDistanceBetweenPoints(from.latitude, from.longitude,
                to.latitude, to.longitude) / Utils.EARTH_RADIUS;
        // Below about 6 mm apart, sin(angle) is close to zero and the divisions below would blow
        // up, so the point is found linearly. Equal points return from.
        if (angle < 1e-9) {
            return new LatLng(from.latitude + fraction * (to.latitude - from.latitude),
                    from.longitude + fraction * (to.longitude - from.longitude));
        }
        double fromLat = toRadians(from.latitude);
        double fromLng = toRadians(from.longitude);
        double toLat = toRadians(to.latitude);
        double toLng = toRadians(to.longitude);
        // At fraction 0, a = 1 and b = 0, which gives from. At fraction 1 the weights swap, which
        // gives to.
        double a = sin((1 - fraction) * angle) / sin(angle);
        double b = sin(fraction * angle) / sin(angle);
        // x, y, z is the weighted sum of the two points as unit vectors. It is turned back into
        // latitude and longitude below.
        double x = a * cos(fromLat) * cos(fromLng) + b * cos(toLat) * cos(toLng);
        double y = a * cos(fromLat) * sin(fromLng) + b * cos(toLat) * sin(toLng);
        double z = a * sin(fromLat) + b * sin(toLat);
        // Longitude from atan2 stays in [-180, 180], even across the 180th meridian.
        return new LatLng(toDegrees(atan2(z, sqrt(x * x + y * y))), toDegrees(atan2(y, x)));
    }

    /**
     * Initial heading from one point to another, in degrees clockwise from north, in
     * [-180, 180].
     */
    public static double computeHeading(LatLng from, LatLng to) {
        double fromLat = toRadians(from.latitude);
        double toLat = toRadians(to.latitude);
        double dLng = toRadians(to.longitude - from.longitude);
        // For example, due east along the equator gives 90 and due west gives -90.
        return toDegrees(atan2(sin(dLng) * cos(toLat),
                cos(fromLat) * sin(toLat) - sin(fromLat) * cos(toLat) * cos(dLng)));
    }
}
