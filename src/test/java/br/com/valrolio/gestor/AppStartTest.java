/*
 * A Robolectric test that starts the app as a launcher would and checks the first screen and the
 * application-level objects. It confirms that the application class is MyApplication and that the
 * launcher intent resolves to LoginActivity. It then builds that activity and checks the form
 * fields, the button label, a non-null queue and an empty client table.
 */
package br.com.valrolio.gestor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import br.com.valrolio.gestor.activity.LoginActivity;
import br.com.valrolio.gestor.aplication.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginFormAfterApplicationMadeDatabaseAndQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MyApplication);
        // Resolves the launcher activity declared in the manifest, so the test follows the same
        // entry point a user's tap would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through create, start and resume, so its views exist before
        // the findViewById checks.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
        assertEquals("Entrar", ((Button) activity.findViewById(R.id.login_button)).getText().toString());
        assertNotNull(MyApplication.getQueue());
        // The count is 0 because a fresh test database has no client rows; a nonzero count would
        // mean startup inserted clients.
        assertEquals(0, MyApplication.getDaoSession().getClienteDao().count());
    }
}
