/*
 * Tests the login screen against a local backend. Each helper call opens a new LoginActivity,
 * fills user, password and remember, and clicks login; the tests then poll for the toast or the
 * started activity, since replies arrive asynchronously. Stored session values are checked through
 * AppSharedPreferences. The location permission flow is driven by denying the permission in the
 * shadow application and feeding results back to onRequestPermissionsResult.
 */
package br.com.valrolio.gestor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.valrolio.gestor.activity.LoginActivity;
import br.com.valrolio.gestor.activity.MainActivity;
import br.com.valrolio.gestor.aplication.MyApplication;
import br.com.valrolio.gestor.util.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static br.com.valrolio.gestor.TestSupport.PASSWORD;
import static br.com.valrolio.gestor.TestSupport.USER;
import static br.com.valrolio.gestor.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test; one test stops it early to cause a connection failure.
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity login(String user, String password, boolean remember) {
        // setupActivity runs create, start and resume before the fields are filled.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.remember)).setChecked(remember);
        // The click only sends the request; callers wait for its outcome themselves.
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static void waitForToast(String text) {
        // Polls because the toast appears when the backend reply is delivered, not during the
        // click.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rightCredentialsStoreSessionAndOpenMainScreen() {
        ShadowActivity shadow = shadowOf(login(USER, PASSWORD, false));

        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity that
        // follows still returns it.
        waitUntil("MainActivity", () -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the manager id and a 36-character token, and turns on the
        // route display flags.
        assertEquals(Long.valueOf(1), AppSharedPreferences.getIdGestor(app));
        assertEquals(36, AppSharedPreferences.getToken(app).length());
        assertTrue(AppSharedPreferences.getShowRoute(app));
        assertTrue(AppSharedPreferences.getShowRoutePlan(app));
    }

    @Test
    public void refusedOrUnreachableLoginShowsWhyAndOpensNothing() {
        ShadowActivity wrongPassword = shadowOf(login(USER, "errada", false));
        waitForToast("Usuário ou senha inválidos.");
        assertNull(wrongPassword.getNextStartedActivity());
        // A refused login leaves the stored manager id at 0.
        assertEquals(Long.valueOf(0), AppSharedPreferences.getIdGestor(app));

        // With the backend stopped, the right credentials must give the connection error instead.
        server.stop();
        ShadowActivity serverDown = shadowOf(login(USER, PASSWORD, false));
        waitForToast("Erro ao tentar se conectar ao servidor.");
        assertNull(serverDown.getNextStartedActivity());
    }

    @Test
    public void emptyFieldShowsItsToastAndSendsNothing() {
        // Validation runs before any request: an empty user name, and then a password of one
        // space, each give their own toast.
        login("", PASSWORD, false);
        assertEquals("Login não pode estar vazio.", ShadowToast.getTextOfLatestToast());
        login(USER, " ", false);
        assertEquals("Senha não pode estar vazia.", ShadowToast.getTextOfLatestToast());
        // Each request added takes the next number: no request was added if this is the first.
        assertEquals(1, MyApplication.getQueue().getSequenceNumber());
    }

    @Test
    public void rememberedLoginIsFilledInAtNextStartWithoutThePassword() {
        login(USER, PASSWORD, true);
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(USER, ((TextView) next.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((TextView) next.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.remember)).isChecked());
        // The remembered login keeps the user name, but no value in the session preferences equals
        // the password.
        assertFalse(app.getSharedPreferences("SESSION_PREFS", 0).getAll().containsValue(PASSWORD));

        // Logging in again without remember must clear the remembered user name for the next
        // start.
        login(USER, PASSWORD, false);
        next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("", ((TextView) next.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((TextView) next.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void locationPermissionIsAskedOnFreshInstallAndOpensNothingBeforeLogin() {
        // Denying the permission makes the activity ask for it, as on a fresh install.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Clears intents started during creation, so the assertions below see only what the
        // permission results start.
        shadow.clearNextStartedActivities();

        // A grant with no manager stored stays on the login screen; once a manager id is stored,
        // the same grant opens the main screen.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadow.getNextStartedActivity());
        AppSharedPreferences.setIdGestor(app, 1L);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        // A denial shows a snackbar whose action opens this app's details page in the system
        // settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil("snackbar", () -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.permission_denied_explanation),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:br.com.valrolio.gestor", settings.getData().toString());
    }

    @Test
    public void rationaleIsShownWhenAndroidAsksForIt() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        // When Android reports that a rationale should be shown, the screen shows it in a snackbar
        // and requests nothing until its action is clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        waitUntil("snackbar", () -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.permission_rationale),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
