/*
 * Edits the map display switches and the server URL kept in AppSharedPreferences. init() loads
 * every control from the stored values, and the confirm button writes them all back, sets the
 * update-settings flag and closes the screen through onBackPressed.
 */
package br.com.valrolio.gestor.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.util.AppSharedPreferences;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private Switch showPointsRoute;
    private Switch showRoute;
    private Switch showRoutePlan;
    private Switch centerMap;
    private Button confirmSettingsButton;
    private Toolbar toolbar;
    private EditText urlEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Configurações");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        confirmSettingsButton = findViewById(R.id.confirm_settings_button);
        showPointsRoute = findViewById(R.id.show_points_route);
        showRoute = findViewById(R.id.show_route);
        showRoutePlan = findViewById(R.id.show_route_plan);
        centerMap = findViewById(R.id.center_map);
        urlEditText = findViewById(R.id.url);

        // Controls start at the stored values, so confirming without changes writes the same
        // values back.
        showRoute.setChecked(AppSharedPreferences.getShowRoute(this));
        showRoutePlan.setChecked(AppSharedPreferences.getShowRoutePlan(this));
        showPointsRoute.setChecked(AppSharedPreferences.getShowPointsRoute(this));
        centerMap.setChecked(AppSharedPreferences.getCenterMap(this));
        confirmSettingsButton.setOnClickListener(this);
        urlEditText.setText(AppSharedPreferences.getUrl(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button and leaves without saving.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retorno = super.onOptionsItemSelected(item);
        }
        return retorno;
    }

    @Override
    public void onClick(View v) {
        // No id check is needed, since only the confirm button registers this listener. All four
        // switches are saved together, setUpdateSettings(true) is set, and the URL is stored as
        // typed, without trimming, before the screen closes.
        AppSharedPreferences.setShowPointsRoute(this, showPointsRoute.isChecked());
        AppSharedPreferences.setShowRoute(this, showRoute.isChecked());
        AppSharedPreferences.setShowRoutePlan(this, showRoutePlan.isChecked());
        AppSharedPreferences.setCenterMap(this, centerMap.isChecked());
        AppSharedPreferences.setUpdateSettings(this, true);
        String url =urlEditText.getText().toString();
        AppSharedPreferences.setUrl(getApplication(),url);
        onBackPressed();
    }
}
