/*
 * Drives the settings screen through Robolectric, starting from the login screen's settings
 * button. It first checks that the switches and URL field show what is stored, then changes them,
 * confirms, and checks that each preference was written. A second login must then reach
 * MainActivity, which needs a reply from the BackendServer at the typed URL. setUp clears the
 * preference cache, grants location and starts a server on a free port; tearDown stops that
 * server.
 */
package br.com.valrolio.gestor;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import br.com.valrolio.gestor.activity.LoginActivity;
import br.com.valrolio.gestor.activity.MainActivity;
import br.com.valrolio.gestor.activity.SettingsActivity;
import br.com.valrolio.gestor.util.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Done before anything reads preferences, so this test's application gets its own
        // preferences instead of ones cached from an earlier test.
        TestSupport.freshPreferences();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Port 0 lets the system pick the port, read back later through urlOf. Unlike
        // TestSupport.startBackend, this does not store the URL, because the test types it on the
        // settings screen.
        server = BackendServer.start(0, java.nio.file.Paths.get(BackendServer.SAMPLE_DATA));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmedSettingsAreStoredAndTheLoginGoesToTheUrlTyped() {
        // Stored before the login screen opens, so a checked switch below shows that the settings
        // screen reads the stored value.
        AppSharedPreferences.setShowRoute(app, true);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.settings_login).performClick();
        // The intent is taken from the queue and passed on unchanged, so SettingsActivity gets
        // whatever the login screen put in it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Switch showRoute = settings.findViewById(R.id.show_route);
        Switch showPoints = settings.findViewById(R.id.show_points_route);
        Switch showPlan = settings.findViewById(R.id.show_route_plan);
        Switch centerMap = settings.findViewById(R.id.center_map);
        EditText url = settings.findViewById(R.id.url);
        assertTrue(showRoute.isChecked());
        assertFalse(showPoints.isChecked());
        // No URL has been stored yet, so the field shows the url_sinc resource.
        assertEquals(app.getString(R.string.url_sinc), url.getText().toString());

        showRoute.setChecked(false);
        showPoints.setChecked(true);
        showPlan.setChecked(true);
        centerMap.setChecked(true);
        url.setText(TestSupport.urlOf(server));
        settings.findViewById(R.id.confirm_settings_button).performClick();

        // Confirming finishes the screen, and the values below are read back from preferences
        // rather than from the views.
        assertTrue(settings.isFinishing());
        assertFalse(AppSharedPreferences.getShowRoute(app));
        assertTrue(AppSharedPreferences.getShowPointsRoute(app));
        assertTrue(AppSharedPreferences.getShowRoutePlan(app));
        assertTrue(AppSharedPreferences.getCenterMap(app));
        // Confirming also raises the update-settings flag, though no view in this test sets it.
        assertTrue(AppSharedPreferences.getUpdateSettings(app));
        assertEquals(TestSupport.urlOf(server), AppSharedPreferences.getUrl(app));

        // This is a new login screen, so its request goes to the URL just stored; only a
        // successful login to the server from setUp opens MainActivity.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) again.findViewById(R.id.username)).setText(TestSupport.USER);
        ((EditText) again.findViewById(R.id.password)).setText(TestSupport.PASSWORD);
        again.findViewById(R.id.login_button).performClick();
        ShadowActivity shadow = shadowOf(again);
        // The reply is handled on the main looper, which waitUntil runs until an activity start is
        // queued, failing after 15 seconds. peek leaves the intent in place for the assertion
        // below.
        TestSupport.waitUntil("MainActivity", () -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
