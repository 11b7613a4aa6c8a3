/*
 * Lets a manager sign in: the form is pre-filled from stored preferences, the two fields are
 * checked, and the credentials are posted as JSON through Api, with the reply handled in the
 * ApiCallback methods. A successful reply stores the manager id and token in AppSharedPreferences
 * and opens MainActivity; a refusal or an error reply shows a toast. The ProgressDialog created in
 * init() is shown before each request and dismissed in both callbacks, so init() must run before
 * any login. On creation the screen may also ask for fine location permission.
 */
package br.com.valrolio.gestor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.api.Api;
import br.com.valrolio.gestor.api.ApiCallback;
import br.com.valrolio.gestor.api.Endpoint;
import br.com.valrolio.gestor.model.Autenticacao;
import br.com.valrolio.gestor.model.LoginResponse;
import br.com.valrolio.gestor.model.ResponseApi;
import br.com.valrolio.gestor.util.AppSharedPreferences;
import br.com.valrolio.gestor.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ApiCallback {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request code sent with each location permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private CheckBox rememberCheckBox;
    private EditText loginTextView;
    private EditText senhaTextView;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Permission is asked for only when Utils reports that location updates are wanted and
        // fine location is not yet granted; init() runs either way, so the form can be used while
        // the request is pending.
        if (Utils.requestingLocationUpdates(this) && !checkPermissions()) {
            requestPermissions();
        }

        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void init() {
        Button loginbutton = findViewById(R.id.login_button);
        rememberCheckBox = findViewById(R.id.remember);
        senhaTextView = findViewById(R.id.password);
        loginTextView = findViewById(R.id.username);
        TextView settingsTextView = findViewById(R.id.settings_login);
        settingsTextView.setOnClickListener(this);
        loginbutton.setOnClickListener(this);
        dialog = new ProgressDialog(this);

        // With remembering on, the stored login fills its field and the password field gets
        // whatever getSenha returns, which login() sets to an empty string whenever it saves.
        if (AppSharedPreferences.getRememberLogin(this)) {
            rememberCheckBox.setChecked(true);
            loginTextView.setText(AppSharedPreferences.getLogin(this));
            senhaTextView.setText(AppSharedPreferences.getSenha(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * LoginActivity is not finished here, so it stays under MainActivity in the back stack.
     */
    private void goMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this,
                ACCESS_FINE_LOCATION);
    }

    private void requestPermissions() {
        // True when the user has denied the permission before without asking not to be asked
        // again; then the snackbar explains first, and the real request waits for its OK button.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            Snackbar.make(
                    findViewById(R.id.activity_login),
                    R.string.permission_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    new String[]{ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            Log.i(TAG, "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result array means the dialog closed without a choice; only index 0 is read
            // because a single permission is requested.
            if (grantResults.length <= 0) {
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The main screen opens only for a manager who has logged in.
                if (AppSharedPreferences.getIdGestor(this) != 0) {
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                }
            } else {
                // On denial an indefinite snackbar offers to open this app's system details page,
                // where the permission can be granted by hand; the NEW_TASK flag starts that
                // screen in its own task.
                Snackbar.make(
                        findViewById(R.id.activity_login),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "br.com.valrolio.gestor", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the settings link and the login button register this listener; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.settings_login:
                goSettings();
                break;
            case R.id.login_button:
                login();
                break;
        }
    }

    private void goSettings() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void login() {
        String login = loginTextView.getText().toString().trim();
        String senha = senhaTextView.getText().toString().trim();

        // The remember flag is cleared first so an unchecked box turns remembering off; the
        // preferences are written before checkFields, so even an attempt with an empty field
        // updates them.
        AppSharedPreferences.setRememberLogin(this, false);
        if (rememberCheckBox.isChecked()) {
            AppSharedPreferences.setRememberLogin(this, true);
            AppSharedPreferences.setLogin(this, login);
            // Only the login is remembered: the password is not kept on the device.
            AppSharedPreferences.setSenha(this, "");
        }

        // Nothing is sent while a field is empty; the non-cancelable dialog blocks input until a
        // callback dismisses it.
        if (checkFields(login, senha)) {
            showSincDialog();
            loginAPI(login, senha);
        }
    }

    private void loginAPI(String login, String senha) {
        // Id 0 and the two credentials go in the body; Gson serialises the model and the string is
        // rebuilt as a JSONObject for Api.post. If that rebuild throws, the empty JSONObject made
        // just before is posted instead.
        Autenticacao autenticacao = new Autenticacao();
        autenticacao.setId(0);
        autenticacao.setUsername(login);
        autenticacao.setPassword(senha);
        Api api = new Api(this);
        Gson gson = new Gson();
        String jsonString = gson.toJson(autenticacao);
        JSONObject js = new JSONObject();
        try {
            js = new JSONObject(jsonString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No token is passed, since one is only stored after this call succeeds.
        api.post(Endpoint.getAutenticacao(this), null, js);
    }

    /**
     * Login is checked before the password, so with both empty only the login toast appears and
     * false is returned.
     */
    private boolean checkFields(String login, String senha) {
        boolean valid = false;
        if (login.isEmpty()) {
            Toast.makeText(this, "Login não pode estar vazio.", Toast.LENGTH_SHORT).show();
        } else if (senha.isEmpty()) {
            Toast.makeText(this, "Senha não pode estar vazia.", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private void showSincDialog() {
        dialog.setMessage("Efetuando login...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void responseListener(String response, String endpoint) {
        // The response carries the session token, so its body is not logged
        Log.i(TAG, "responseListener");
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(response);
        Gson gson = new Gson();
        LoginResponse responseApi = gson.fromJson(jsonElement, LoginResponse.class);
        // A reply without a manager id counts as a refused login; on success the id and token are
        // stored, both route display settings are switched on, and MainActivity opens.
        if (responseApi.getIdGestor() != null) {
            AppSharedPreferences.setIdGestor(this, responseApi.getIdGestor());
            AppSharedPreferences.setToken(this, responseApi.getToken());
            AppSharedPreferences.setShowRoute(this, true);
            AppSharedPreferences.setShowRoutePlan(this, true);
            goMain();
        } else {
            Toast.makeText(this, "Login não autorizado.", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    @Override
    public void erroListener(String error) {
        // The error text is first read as a JSON ResponseApi to show the server's own message; if
        // parsing throws, the generic connection toast appears instead. The finally block
        // dismisses the dialog in both cases, so the form is usable again.
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(error);
            Gson gson = new Gson();
            ResponseApi responseApi = gson.fromJson(jsonElement, ResponseApi.class);
            Toast.makeText(this, responseApi.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "erroListener: " + error, null);
        } catch (Exception e) {
            Toast.makeText(this, "Erro ao tentar se conectar ao servidor.", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "erroListener: " + error, null);
        } finally {
            dialog.dismiss();
        }
    }

}
