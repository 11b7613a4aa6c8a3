/*
 * Shows the drivers and their positions for one route date in two tabs and keeps that data in step
 * with the server. A sync, started half a second after creation, from the sync menu item or after
 * a new date is picked, sends two GET requests; responseListener routes each reply by its URL, one
 * parser fills the static motoristas list and the other replaces the local Cliente table. Only
 * once both flags are set does updateDisplay count each driver's visits from the stored clients
 * and refresh both fragments. The route date lives in AppSharedPreferences, and the menu title and
 * the date picker are both built from it.
 */
package br.com.valrolio.gestor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.Toast;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.adapter.ViewPagerAdapter;
import br.com.valrolio.gestor.api.Api;
import br.com.valrolio.gestor.api.ApiCallback;
import br.com.valrolio.gestor.api.Endpoint;
import br.com.valrolio.gestor.aplication.MyApplication;
import br.com.valrolio.gestor.fragment.MapaPosicaoMotoristasFragment;
import br.com.valrolio.gestor.fragment.MotoristasFragment;
import br.com.valrolio.gestor.model.Cliente;
import br.com.valrolio.gestor.model.ClienteDao;
import br.com.valrolio.gestor.model.Motorista;
import br.com.valrolio.gestor.util.AppSharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ApiCallback {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Public static so other classes reach the latest lists without an instance; each sync assigns
     * a new list instead of clearing the old one.
     */
    public static ArrayList<Motorista> motoristas;
    public static ArrayList<Cliente> clientes;
    /**
     * Static so changeTab works without an instance; it holds the pager of the most recently
     * created MainActivity.
     */
    private static ViewPager viewPager;
    private ProgressDialog dialog;
    /**
     * Set when each reply has been parsed; both must be true before updateDisplay runs, and both
     * go back to false at the start of a sync and after each display update.
     */
    private boolean sincMotorista = false;
    private boolean sincCliente = false;
    private Menu menu;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero based, so one is added and the test is > 8 rather than >
            // 9; day and month are padded to two digits, so monthOfYear 2 and dayOfMonth 5 give 03
            // and 05, joined after the year as year-03-05.
            String dia;
            if (dayOfMonth > 9) {
                dia = String.valueOf(dayOfMonth);
            } else {
                dia = "0" + (dayOfMonth);
            }
            String mes;
            if (monthOfYear > 8) {
                mes = String.valueOf(monthOfYear + 1);
            } else {
                mes = "0" + (monthOfYear + 1);
            }
            String dataAtual = String.valueOf(year) + '-' + mes + '-' + dia;
            // The chosen date becomes the menu title and the stored route date, and a sync for
            // that date starts at once.
            MenuItem dateSinc = menu.findItem(R.id.action_date);
            dateSinc.setTitle(dataAtual);
            AppSharedPreferences.setDateRoute(getApplicationContext(), dataAtual);
            initSinc();


        }
    };
    static final int DATE_DIALOG_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so the list is not null before the first sync replaces it.
        motoristas = new ArrayList<>();
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager =  findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout =  findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        dialog = new ProgressDialog(this);

        String dataAtual = AppSharedPreferences.getDateRoute(this);
        // With no stored route date, the value from AppSharedPreferences.getData() is taken and
        // saved, so the menu and the date dialog read the same value.
        if (dataAtual.isEmpty()) {
            dataAtual = AppSharedPreferences.getData();
            AppSharedPreferences.setDateRoute(this, dataAtual);
        }

        sincPosDelay();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Expects the stored date in the year-month-day form the date listener writes; the month
        // goes back to zero based for the picker. Activity.showDialog builds each id's dialog once
        // and reuses it, so the picker starts at the date stored when it first opened.
        String[] dataSplit = AppSharedPreferences.getDateRoute(this).split("-");

        final int ano =  Integer.parseInt(dataSplit[0]);
        final int mes =  (Integer.parseInt(dataSplit[1]) - 1);
        final int dia =  Integer.parseInt(dataSplit[2]);

        Dialog dialog = null;
        // Any id other than DATE_DIALOG_ID yields null.
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        ano, mes, dia);
                break;
        }
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(MotoristasFragment.newInstance(), "Motoristas");
        adapter.addFragment(MapaPosicaoMotoristasFragment.newInstance(), "Mapa");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_sinc:
                initSinc();
                break;
            case R.id.action_settings:
                goSettings();
                break;
            case R.id.action_date:
                showDialog(DATE_DIALOG_ID);
                break;
            default:
                retorno = super.onOptionsItemSelected(item);
                break;
        }
        return retorno;
    }

    private void goSettings() {
        Intent settingsInterIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsInterIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initSinc() {
        // Both flags are cleared before the two requests go out; the replies may come back in
        // either order.
        String data = AppSharedPreferences.getDateRoute(this);
        sincMotorista = false;
        sincCliente = false;
        showSincDialog();
        getMotoristaComDataApi(data);
        getClientesApi(data);
    }

    private void getMotoristaComDataApi(String data) {
        Api api = new Api(this);
        // The date is appended to the endpoint URL; this request carries no token, while the
        // client request sends the stored one.
        api.get(Endpoint.getMotoristaData(this) + data, null);
    }

    private void getClientesApi(String dataAtual) {
        Api api = new Api(this);
        String token = AppSharedPreferences.getToken(this);
        api.get(Endpoint.getClienteRotaData(this) + dataAtual, token);
    }

    private void showSincDialog() {
        dialog.setMessage("Sincronizando...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_fragment_menu, menu);
        // Kept for the date listener, which retitles the date item; the title starts as the stored
        // route date.
        this.menu = menu;

        MenuItem dateSinc = menu.findItem(R.id.action_date);
        String dataAtual = AppSharedPreferences.getDateRoute(this);
        dateSinc.setTitle(dataAtual);

        return true;
    }

    public static void changeTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void responseListener(String response, String endpoint) {
        // Replies are told apart with contains, so the date appended to each request URL does not
        // stop the match.
        if (endpoint.contains(Endpoint.getMotorista(this))) {
            setMotoristas(response);
        }
        if (endpoint.contains(Endpoint.getClienteRotaData(this))) {
            setClientesRota(response);
        }
    }

    @Override
    public void erroListener(String error) {
        // The flags are left as they are; the next initSinc clears them.
        Toast.makeText(this, "Erro ao sincronizar dados.", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    private void setMotoristas(String response) {
        JsonParser jsonParser = new JsonParser();
        JsonElement lista = jsonParser.parse(response);
        // A reply that is not a JSON array goes to erroListener, which leaves this sync
        // unfinished.
        if (!lista.isJsonArray()) {
            erroListener(response);
            return;
        }
        motoristas = new ArrayList<>();
        JsonArray jsonArray = lista.getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonObj = jsonArray.get(i);
            Gson gson = new Gson();
            Motorista motorista = gson.fromJson(jsonObj, Motorista.class);
            motoristas.add(motorista);
        }
        sincMotorista = true;
        if (sincsFinish()) updateDisplay();
    }

    private void setClientesRota(String response) {
        JsonParser jsonParser = new JsonParser();
        JsonElement lista = jsonParser.parse(response);
        if (!lista.isJsonArray()) {
            erroListener(response);
            return;
        }
        clientes = new ArrayList<>();
        JsonArray jsonArray = lista.getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonObj = jsonArray.get(i);
            Gson gson = new Gson();
            Cliente cliente = gson.fromJson(jsonObj, Cliente.class);
            clientes.add(cliente);
        }

        // The whole local Cliente table is replaced by this reply: deleteAll empties it and
        // insertInTx writes the new rows in one transaction; updateMotoristas later reads its
        // counts from here.
        ClienteDao clienteDao = MyApplication.getDaoSession().getClienteDao();
        clienteDao.deleteAll();
        clienteDao.insertInTx(clientes);

        sincCliente = true;
        if (sincsFinish()) updateDisplay();
    }

    private void updateDisplay() {
        // Counts are computed first so the fragments refresh with current totals. The map centres
        // on the middle driver: with 5 drivers, middle is 5/2 = 2; with none, centring is skipped.
        updateMotoristas();
        MotoristasFragment.updateRecyclerView();
        MapaPosicaoMotoristasFragment.updateTruckMarkers();
        int middle = (motoristas.size()/2);
        if(motoristas.size() > 0) MapaPosicaoMotoristasFragment.centerMap(middle);

        dialog.dismiss();
        sincMotorista = false;
        sincCliente = false;
    }

    private void sincPosDelay() {
        // The Handler is created on the main thread, so the sync runs there 500 ms after onCreate.
        int delay = 500;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing starts on a screen that was closed before the delay ran out.
                if (isFinishing() || isDestroyed()) return;
                initSinc();

            }
        }, delay);
    }

    private void updateMotoristas() {
        // Each driver's clients are queried from the local table by IdMotorista; attended and
        // visited are counted separately, so one client can add to both totals.
        for (Motorista motorista : motoristas) {
            ClienteDao clienteDao = MyApplication.getDaoSession().getClienteDao();
            List<Cliente> clientesDoMotorista = clienteDao.queryBuilder().
                    where(ClienteDao.Properties.IdMotorista.eq(motorista.getId())).build().list();
            int visitas = 0;
            int atendimentos = 0;
            for (Cliente cliente : clientesDoMotorista) {
                if (cliente.getAtendido()) atendimentos++;
                if (cliente.getVisitado()) visitas++;
            }
            motorista.setVisitas(visitas);
            motorista.setAtendimentos(atendimentos);
        }
    }

    private boolean sincsFinish() {
        return sincCliente && sincMotorista;
    }
}
