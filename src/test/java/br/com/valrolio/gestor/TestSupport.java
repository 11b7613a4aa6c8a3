package br.com.valrolio.gestor;

import android.os.Looper;
import android.view.View;

import br.com.valrolio.gestor.util.AppSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in with its sample data and points the app's server URL at it; reads
 * the map and backgrounds the app drew; runs the main looper until a reply has been handled.
 */
final class TestSupport {
    /**
     * USER and PASSWORD must equal a gestores entry in the sample data, or login answers 401.
     */
    static final String SAMPLE_DATE = "2026-11-20";
    static final String USER = "gestor";
    static final String PASSWORD = "gestor123";

    private TestSupport() {
    }

    /**
     * AppSharedPreferences keeps the first preferences it opens for the whole process; each test
     * has a new application, so the cache is dropped before the test uses it.
     */
    static void freshPreferences() {
        ReflectionHelpers.setStaticField(AppSharedPreferences.class, "sharedPreferences", null);
    }

    /**
     * Fresh preferences, the location permission granted, and the server URL set to the
     * stand-in.
     */
    static BackendServer startBackend() throws IOException {
        // Preferences are reset before setUrl, so the URL goes into this test's application.
        freshPreferences();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        BackendServer server = BackendServer.start(0, Paths.get(BackendServer.SAMPLE_DATA));
        AppSharedPreferences.setUrl(RuntimeEnvironment.getApplication(), urlOf(server));
        return server;
    }

    static String urlOf(BackendServer server) {
        return "http://localhost:" + server.getPort() + "/";
    }

    /**
     * The map a MapView hands to the app.
     */
    static GoogleMap mapOf(View mapView) {
        // Works only because MapView calls back before getMapAsync returns; a later callback would
        // leave map[0] null.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapView).getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }

    /**
     * The drawable resource a view's background was made from.
     */
    static int backgroundOf(View view) {
        return ((ShadowDrawable) shadowOf(view.getBackground())).getCreatedFromResId();
    }

    /**
     * Each pass idles the main looper so replies posted from other threads get handled; polls
     * every 20 ms and fails after 15 s.
     */
    static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
