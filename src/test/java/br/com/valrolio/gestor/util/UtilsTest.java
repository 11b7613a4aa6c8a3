/*
 * Plain JUnit tests of Utils and SphericalUtil. They cover whether a "yyyy-MM-dd HH:mm:ss" time
 * lies within ONLINE_MINUTES of now, polyline decoding, and duration text. They also cover
 * great-circle distance, heading and interpolation. LatLng compares by value, so whole points and
 * lists are checked with assertEquals.
 */
package br.com.valrolio.gestor.util;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    /**
     * Formats the current time minus a fractional number of minutes in the default time zone, for
     * example 2.5 minutes subtracts 150000 ms.
     */
    private static String minutesAgo(double minutes) {
        long time = System.currentTimeMillis() - (long) (minutes * TimeUnit.MINUTES.toMillis(1));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    @Test
    public void isOnlineOnlyUpToItsLimitAndNeverForUnreadableText() {
        // Half a minute on each side of the limit keeps the result independent of the second the
        // test runs in. Text that cannot be parsed counts as offline instead of throwing.
        assertTrue(Utils.isOnline(minutesAgo(Utils.ONLINE_MINUTES - 0.5)));
        assertFalse(Utils.isOnline(minutesAgo(Utils.ONLINE_MINUTES + 0.5)));
        assertFalse(Utils.isOnline("ontem às dez"));
    }

    @Test
    public void decodeReadsGooglesEncodedPolyline() {
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95),
                new LatLng(43.252, -126.453)), Utils.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
        // An empty string decodes to no points.
        assertEquals(0, Utils.decode("").size());
    }

    @Test
    public void durationIsHoursMinutesSecondsAndZeroWhenUnreadable() {
        assertEquals("01:15:30", Utils.get_duration("2026-11-20 08:00:00", "2026-11-20 09:15:30"));
        // Whole days become hours: 07:00 one day to 09:00:05 the next is 26 hours, not 02.
        assertEquals("26:00:05", Utils.get_duration("2026-11-19 07:00:00", "2026-11-20 09:00:05"));
        // A "T" separator does not fit the pattern, so the duration falls back to zero.
        assertEquals("00:00:00", Utils.get_duration("2026-11-20T08:00:00", "2026-11-20 09:00:00"));
    }

    @Test
    public void distanceIsAlongTheGreatCircle() {
        // One degree of arc on a sphere of radius 6371009 m is 6371009 × π / 180 ≈ 111195 m. This
        // holds along the equator and along a meridian alike.
        assertEquals(111195, Utils.meterDistanceBetweenPoints(0, 0, 0, 1), 1);
        assertEquals(111195, Utils.meterDistanceBetweenPoints(10, 20, 11, 20), 1);
        assertEquals(0, Utils.meterDistanceBetweenPoints(-23.5, -46.6, -23.5, -46.6), 0);
        // Half the Earth's circumference between antipodes.
        assertEquals(Math.PI * 6371009, Utils.meterDistanceBetweenPoints(0, 0, 0, 180), 1);
    }

    @Test
    public void headingIsDegreesClockwiseFromNorth() {
        LatLng origin = new LatLng(0, 0);
        assertEquals(0, SphericalUtil.computeHeading(origin, new LatLng(1, 0)), 1e-9);
        assertEquals(90, SphericalUtil.computeHeading(origin, new LatLng(0, 1)), 1e-9);
        assertEquals(-90, SphericalUtil.computeHeading(origin, new LatLng(0, -1)), 1e-9);
        // Due south may come out as 180 or -180, so only the size is checked.
        assertEquals(180, Math.abs(SphericalUtil.computeHeading(origin, new LatLng(-1, 0))), 1e-9);
        // Over so short a step the surface is nearly flat, so equal offsets give about 45°.
        assertEquals(45, SphericalUtil.computeHeading(origin, new LatLng(1e-4, 1e-4)), 1e-3);
    }

    @Test
    public void interpolateFollowsTheGreatCircle() {
        LatLng middle = SphericalUtil.interpolate(new LatLng(0, 0), new LatLng(0, 10), 0.5);
        assertEquals(0, middle.latitude, 1e-9);
        assertEquals(5, middle.longitude, 1e-9);
        LatLng quarter = SphericalUtil.interpolate(new LatLng(0, 0), new LatLng(40, 0), 0.25);
        // Along a meridian the arc is linear in latitude: a quarter of 40° is 10°.
        assertEquals(10, quarter.latitude, 1e-9);
        // Between two points on one parallel the great circle bends towards the pole.
        LatLng north = SphericalUtil.interpolate(new LatLng(60, 0), new LatLng(60, 90), 0.5);
        assertEquals(45, north.longitude, 1e-9);
        // The great-circle midpoint of (60, 0) and (60, 90) lies at about 67.8° latitude.
        assertTrue(north.latitude > 65);
        LatLng same = SphericalUtil.interpolate(new LatLng(-23.5, -46.6), new LatLng(-23.5, -46.6), 0.5);
        // Equal endpoints must return that same point exactly.
        assertEquals(new LatLng(-23.5, -46.6), same);
    }
}
