/*
 * Shows one driver's route on two tabs, a client list and a map, with two spinners that filter
 * clients by visited and attended state. After a 500 ms delay, a countdown timer ticks every 5
 * seconds for ten minutes. Each tick starts a sync if none is running, asking the API for the
 * route's clients and tracking points by the stored manager id and route date. Client replies
 * replace the local client table and request Directions polylines in chunks; tracking replies are
 * parsed and stored on a background task. The view refreshes only once both replies are handled or
 * a settings change is flagged, and getSelectedClient turns the static filter flags into a query
 * on the client table.
 */
package br.com.valrolio.gestor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.adapter.SpinnerAdapter;
import br.com.valrolio.gestor.adapter.ViewPagerAdapter;
import br.com.valrolio.gestor.api.Api;
import br.com.valrolio.gestor.api.ApiCallback;
import br.com.valrolio.gestor.api.Endpoint;
import br.com.valrolio.gestor.aplication.MyApplication;
import br.com.valrolio.gestor.fragment.ClientesFragment;
import br.com.valrolio.gestor.fragment.MapaDetalhesRotaMotoristaFragment;
import br.com.valrolio.gestor.model.Cliente;
import br.com.valrolio.gestor.model.ClienteDao;
import br.com.valrolio.gestor.model.DaoSession;
import br.com.valrolio.gestor.model.Rastreamento;
import br.com.valrolio.gestor.model.RastreamentoDao;
import br.com.valrolio.gestor.model.RouteResponse;
import br.com.valrolio.gestor.util.AppSharedPreferences;
import br.com.valrolio.gestor.util.Utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets API replies through ApiCallback, spinner choices through OnItemSelectedListener and touches
 * through OnTouchListener; the touch listener is what separates a user's spinner choice from the
 * selection a spinner reports on its own once its adapter is set.
 */
public class DriverActivity extends AppCompatActivity implements
        ApiCallback, AdapterView.OnItemSelectedListener, View.OnTouchListener {

    private static final String TAG = DriverActivity.class.getSimpleName();

    /**
     * One drawable per spinner entry, in the same order as the string array given to each
     * SpinnerAdapter; entry 0 is the unfiltered choice.
     */
    private int[] icon_visit = {R.drawable.all_3, R.drawable.cliente_atendido, R.drawable.cliente_nao_visitado};
    private int[] icon_attended = {R.drawable.all_3, R.drawable.cliente_visitado, R.drawable.cliente_nao_visitado};

    /**
     * Spinner positions: 0 removes the filter on that state and 1 filters on the state being true;
     * any other position, such as 2, leaves both flags false and so filters on the state being
     * false.
     */
    private static final int ALL = 0;
    private static final int DONE = 1;

    /**
     * Filter state read by getSelectedClient; being static, it outlives this activity instance
     * within the same process.
     */
    private static boolean visited = false;
    private static boolean attended = false;
    private static boolean allVisited = true;
    private static boolean allAttended = true;
    /**
     * Cleared by a menu sync, after which updateView no longer recenters the map; as a static
     * field it stays cleared for later instances in the process.
     */
    private static boolean atualizarZoomMapa = true;

    /**
     * Each is set when its reply has been stored; updateView acts only when both are set or a
     * settings update is pending, and then clears both.
     */
    private boolean sincCliente = false;
    private boolean sincRastreamento = false;
    /**
     * True while a timer-started sync is outstanding, so later ticks skip starting another; it is
     * cleared only at the end of SaveData.onPostExecute.
     */
    private boolean sync = false;
    /**
     * Set by onTouch and consumed by the next onItemSelected, which clears it again.
     */
    boolean userSelect = false;

    private String nomeMotoristaAtual;

    /**
     * Replaced with new lists rather than cleared, by a client sync, by getSelectedClient and on
     * back press.
     */
    public static ArrayList<Cliente> clientes;
    public static ArrayList<Rastreamento> rastreamentos;
    /**
     * One decoded polyline per Directions chunk; getRoutesApi empties it and updateView redraws
     * its entries when the route plan is shown.
     */
    public static List<List<LatLng>> decodePoly = new ArrayList<>();

    private ProgressDialog dialog;

    private CountDownTimer contador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_motorista);

        // The driver id arrives as a string and is stored as the manager id that every API URL
        // here uses; Long.parseLong throws on a missing or non-numeric value.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            String idMotorista = extra.getString(getString(R.string.extra_driver_id));
            nomeMotoristaAtual = extra.getString(getString(R.string.extra_driver_name));
            AppSharedPreferences.setIdGestor(this, Long.parseLong(idMotorista));
        }

        // Fresh lists, so nothing a previous instance left in these static fields remains.
        clientes = new ArrayList<>();
        rastreamentos = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.viewpager);
        this.setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        dialog = new ProgressDialog(this);

        Spinner clienteAtendimentoSpinner = findViewById(R.id.cliente_atendimento);
        Spinner clienteVisitaSpinner = findViewById(R.id.cliente_visita);
        clienteAtendimentoSpinner.setOnItemSelectedListener(this);
        clienteAtendimentoSpinner.setOnTouchListener(this);
        clienteVisitaSpinner.setOnItemSelectedListener(this);
        clienteVisitaSpinner.setOnTouchListener(this);

        SpinnerAdapter spinnerAtendimentoAdapter =
                new SpinnerAdapter(getApplicationContext(),
                        getResources().getStringArray(R.array.cliente_atendimento),
                        icon_attended);
        SpinnerAdapter spinnerVisitaAdapter =
                new SpinnerAdapter(getApplicationContext(),
                        getResources().getStringArray(R.array.cliente_visita),
                        icon_visit);

        clienteAtendimentoSpinner.setAdapter(spinnerAtendimentoAdapter);
        clienteVisitaSpinner.setAdapter(spinnerVisitaAdapter);

        // Clearing the flag keeps the first onResume from refreshing before any data has arrived.
        AppSharedPreferences.setUpdateSettings(this, false);

        sincPosDelay();
    }

    private void iniciaSincronizador() {

        // Ticks every 5000 ms over 600000 ms, about 120 ticks; only iniciaSincronizador creates
        // the timer and it is called once per screen, so automatic syncing ends after ten minutes.
        contador = new CountDownTimer(600000, 5000) {
            public void onTick(long millisUntilFinished) {
                if (!sync) {
                    sync = true;
                    initSinc();
                }
            }

            public void onFinish() {
                Log.i(TAG, "onFinish: DONE");
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, " onResume UPDATE");
        // Refreshes only when the settings flag is set, for example after a spinner change;
        // otherwise a resume does nothing.
        if (AppSharedPreferences.getUpdateSettings(this)) {
            updateView();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the spinner still handle the touch and open its dropdown; the flag
        // only marks the next selection as the user's.
        userSelect = true;
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, told apart by view id. Example: position 1 on the
        // visit spinner gives allVisited false and visited true, so getSelectedClient keeps
        // clients whose Visitado equals true.
        switch (parent.getId()) {
            case R.id.cliente_visita:
                if (userSelect) {
                    allVisited = position == ALL;
                    visited = position == DONE;
                    // With the flag set, updateView passes its gate without waiting for a sync;
                    // updateView clears the flag again.
                    AppSharedPreferences.setUpdateSettings(this, true);
                    updateView();
                    userSelect = false;
                }
                break;
            case R.id.cliente_atendimento:
                if (userSelect) {
                    allAttended = position == ALL;
                    attended = position == DONE;
                    AppSharedPreferences.setUpdateSettings(this, true);
                    updateView();
                    userSelect = false;
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * configurationPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Tabs follow insertion order: client list first, then map; the client fragment gets the
        // driver name from the extras, which stays null when none were given.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ClientesFragment.newInstance(nomeMotoristaAtual), "Clientes");
        adapter.addFragment(MapaDetalhesRotaMotoristaFragment.newInstance(), "Mapa");
        viewPager.setAdapter(adapter);
    }

    /*
     * trata os itens do menu: voltar, sincronizar e configurações
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retorno = true;
                break;
            case R.id.action_sinc:
                // A menu sync does not touch the sync flag the timer checks, and it turns off map
                // recentering for later refreshes.
                initSinc();
                atualizarZoomMapa = false;
                retorno = true;
                break;
            case R.id.action_settings:
                goSettings();
                retorno = true;
                break;
            default:
                retorno = super.onOptionsItemSelected(item);
                break;
        }
        return retorno;
    }

    /**
     * Inicia a sincronização de clientes e Rastreamentos via API.
     */
    private void initSinc() {
        // Both requests go out together; whichever reply is handled second finds both flags set
        // and triggers the refresh in updateView.
        showSincDialog();
        getClientesApi();
        getRastreamentosApi();
    }

    /**
     * Faz a requisição de cliente para API
     */
    private void getClientesApi() {

        Api api = new Api(this);
        String url;
        Long id_user = AppSharedPreferences.getIdGestor(this);
        String appToken = AppSharedPreferences.getToken(this);
        String date = AppSharedPreferences.getDateRoute(this);

        // The URL is the client-route endpoint followed by the manager id, a slash and the route
        // date; responseListener picks the reply out by matching that endpoint in the URL.
        url = Endpoint.getClienteRota(this) + id_user + "/" + date;

        api.get(url, appToken);
    }

    /**
     * Faz a requisição de Rastreamentos para API
     */
    private void getRastreamentosApi() {
        Api api = new Api(this);
        String url;
        long id_user = AppSharedPreferences.getIdGestor(this);
        String appToken = AppSharedPreferences.getToken(this);
        String date = AppSharedPreferences.getDateRoute(this);

        // Built with getRastreamentoMotorista, while responseListener matches tracking replies on
        // getRastreamento, so the reply is read as tracking only if that string occurs in this
        // URL.
        url = Endpoint.getRastreamentoMotorista(this) + id_user + "/" + date;

        api.get(url, appToken);
    }

    /**
     * Obtem todas as rotas seguindo os vetores informados
     */
    private void getRoutesApi(ArrayList<Cliente> clientes) {
        // Emptied first so each sync's polylines replace the previous ones instead of adding to
        // them.
        decodePoly = new ArrayList<>();
        int tamanho;
        if (!clientes.isEmpty()) {
            tamanho = clientes.size();

            // Each chunk covers clients from its first bound through its second bound as origin,
            // waypoints and destination.
            int intervalo_0 = 0;
            int intervalo_1 = 20;
            int intervalo_2 = 30;
            int intervalo_3 = 60;

            // Example: 25 clients give chunks 0 to 20 and 20 to 24, the second ending on the last
            // client because getDirectionsApi clamps its end; client 20 closes one chunk and opens
            // the next, so the pieces join. More than 60 clients match no branch and no route is
            // requested.
            if (tamanho <= intervalo_1) {
                getDirectionsApi(clientes, tamanho, intervalo_0, intervalo_1);
            }
            if (tamanho > intervalo_1 && tamanho <= intervalo_2) {
                getDirectionsApi(clientes, tamanho, intervalo_0, intervalo_1);
                getDirectionsApi(clientes, tamanho, intervalo_1, intervalo_2);
            }
            if (tamanho > intervalo_2 && tamanho <= intervalo_3) {
                getDirectionsApi(clientes, tamanho, intervalo_0, intervalo_1);
                getDirectionsApi(clientes, tamanho, intervalo_1, intervalo_2);
                getDirectionsApi(clientes, tamanho, intervalo_2, intervalo_3);
            }
        }
    }

    /**
     * Obtem direções em intervalos
     */
    private void getDirectionsApi(ArrayList<Cliente> clientes, int tamanho, int inicio, int fim) {

        // end is the destination index, either the chunk's upper bound or the last client when the
        // list ends inside the chunk. Example: 12 clients with inicio 0 and fim 20 give end 11,
        // origin client 0, waypoints 1 to 10 and destination 11.
        int end;
        if (tamanho <= fim) {
            end = tamanho - 1;
        } else {
            end = fim;
        }

        StringBuilder url = new StringBuilder();
        url.append(Endpoint.getRoute());
        url.append(clientes.get(inicio).getLatitude());
        url.append(",");
        url.append(clientes.get(inicio).getLongitude());
        url.append("&waypoints=");

        // Waypoints run from inicio+1 to end-1, separated by a bar with none after the last; with
        // one or two clients the parameter stays empty and origin can equal destination.
        for (int i = inicio + 1; i < end; i++) {
            url.append(clientes.get(i).getLatitude());
            url.append(",");
            url.append(clientes.get(i).getLongitude());
            if (i < end - 1) url.append("|");
        }
        String appKey = getApplicationContext().getString(R.string.google_maps_key);
        url.append("&destination=");
        url.append(clientes.get(end).getLatitude());
        url.append(",");
        url.append(clientes.get(end).getLongitude());
        url.append("&key=");
        url.append(appKey);

        Api api = new Api(this);
        // No app token is passed; the map key travels in the URL, and the reply returns through
        // responseListener matched on the route endpoint.
        api.get(url.toString(), null);
    }

    /**
     * Mostra Dialog de sincronização
     */
    private void showSincDialog() {
        // Not cancelable, so the dialog stays until a route chunk is handled, an error is reported
        // or updateView completes.
        dialog.setMessage("Sincronizando...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driver_fragment_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the screen finishes, an empty list is saved, which deletes every stored client;
        // saveClientes then calls getRoutesApi, which with an empty list only empties decodePoly.
        super.onBackPressed();
        clientes = new ArrayList<>();
        if (contador != null) {
            contador.cancel();
        }
        saveClientes(clientes);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void responseListener(String response, String url) {

        // The checks are separate ifs, so a URL containing more than one endpoint string is handed
        // to each matching reader.
        if (url.contains(Endpoint.getClienteRota(this))) {
            readClienteResponse(response);
        }
        if (url.contains(Endpoint.getRastreamento(this))) {
            readRastreamentoResponse(response);
        }
        if (url.contains(Endpoint.getRoute())) {
            setRotaPlanejadoMapa(response);
        }
    }

    @Override
    public void erroListener(String error) {
        // Also called by readClienteResponse and SaveData for unusable replies; the message is the
        // same whichever request failed, and the error text is not shown.
        Toast.makeText(this, "Erro ao sincronizar Clientes.", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * Desenha a rota no mapa, processado as rotas obtidas na API
     */
    private void setRotaPlanejadoMapa(String response) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(response);
            Gson gson = new Gson();
            RouteResponse responseApi = gson.fromJson(jsonElement, RouteResponse.class);

            // Only the first route of the response is drawn; an empty route list throws and is
            // swallowed by the catch, so nothing is drawn for that chunk. Each chunk is kept, so
            // a refresh redraws all of them.
            List<LatLng> trecho = Utils.decode(responseApi.getRoutes().get(0).getOverview_polyline().getPoints());
            decodePoly.add(trecho);

            MapaDetalhesRotaMotoristaFragment.drawPolyLineOnMap(trecho);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs for every chunk, drawn or not, so the dialog can close while other chunks or
            // the tracking task are still pending.
            dialog.dismiss();
        }
    }

    /**
     * Obtem a lista de clientes, e atualiza o recicwer view, também inicializa a obtenção das rotas
     */
    private void readClienteResponse(String response) {
        JsonParser parser = new JsonParser();
        // Any reply other than a JSON array, such as an error object, is shown as a sync error.
        JsonElement lista = parser.parse(response);
        if (!lista.isJsonArray()) {
            erroListener(response);
            return;
        }
        // Replaced only after the array check, so a rejected reply leaves the previous list in
        // place.
        clientes = new ArrayList<>();

        JsonArray jsonArray = lista.getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {

            JsonElement jsonObj = jsonArray.get(i);

            Gson gson = new Gson();
            Cliente cliente = gson.fromJson(jsonObj, Cliente.class);

            clientes.add(cliente);
        }

        // saveClientes already requests the routes, so calling getRoutesApi again below sends every
        // route request twice.
        saveClientes(clientes);

        // Marks the client half done; updateView refreshes now only if the tracking half already
        // finished or a settings change is pending.
        sincCliente = true;
        updateView();

        // getRoutesApi resets decodePoly before asking for routes.
        getRoutesApi(clientes);
    }

    /**
     * Obtem a lista de rastreamentos
     */
    private void readRastreamentoResponse(String response) {
        // Parsing and storing run off the main thread; the task reports back in onPostExecute on
        // the main thread.
        SaveData saveData = new SaveData(response);
        saveData.execute();
    }

    /**
     * Atualiza a view
     */
    private void updateView() {
        // Example: after only the client reply, sincCliente is true and sincRastreamento false, so
        // nothing happens until SaveData finishes and sets its flag.
        if ((sincCliente && sincRastreamento) || AppSharedPreferences.getUpdateSettings(this)) {
            Log.i(TAG, "updateView: INIT UPDATE VIEW");

            ClientesFragment.updateRecyclerView();
            MapaDetalhesRotaMotoristaFragment.updateCustomerMarkers();
            // centro is the middle index, so 7 clients give 3; recentering needs more than two
            // clients and zoom updates still allowed.
            int centro = clientes.size() / 2;

            if (clientes.size() > 2 && atualizarZoomMapa) {
                MapaDetalhesRotaMotoristaFragment.centerMap(centro);
            }
            if (AppSharedPreferences.getShowRoutePlan(this)) {
                // Redraws the stored chunks, since the marker update above may have redrawn the
                // map without them.
                for (List<LatLng> trecho : decodePoly) {
                    MapaDetalhesRotaMotoristaFragment.drawPolyLineOnMap(trecho);
                }
            }

            if (AppSharedPreferences.getShowRoute(this)) {
                MapaDetalhesRotaMotoristaFragment.updateRoute(AppSharedPreferences.getShowPointsRoute(this));
            }

            // Clearing both means the next refresh again waits for a full sync unless a settings
            // change is flagged.
            sincRastreamento = false;
            sincCliente = false;

            MapaDetalhesRotaMotoristaFragment.updateCenterMap(AppSharedPreferences.getCenterMap(this));

            // Cleared so a later onResume does not refresh again for the same change.
            AppSharedPreferences.setUpdateSettings(this, false);

            Log.i(TAG, "updateView: END UPDATE VIEW");
            dialog.dismiss();
        }
    }

    /**
     * Atualiza o banco de dados local de clientes e solicita as rotas
     */
    private void saveClientes(ArrayList<Cliente> clientes) {
        Log.i(TAG, "initAlerts: Atualizando " + clientes.size() + " clientes.");
        //  atualiza banco local
        DaoSession daoSession = MyApplication.getDaoSession();

        ClienteDao clienteDao = daoSession.getClienteDao();
        // deleteAll followed by insertInTx replaces the whole table with this list; an empty list
        // leaves the table empty.
        clienteDao.deleteAll();
        clienteDao.insertInTx(clientes);

        getRoutesApi(clientes);
    }

    /**
     * Inicia a sincronização 500 ms após a criação da tela
     */
    private void sincPosDelay() {
        // The Handler is built on the main thread during onCreate, so the timer is created there
        // after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing starts on a screen that was closed before the delay ran out.
                if (isFinishing() || isDestroyed()) return;
                iniciaSincronizador();
            }
        }, 500);
    }

    /**
     * Filtro para selecao de rota
     */
    public static ArrayList<Cliente> getSelectedClient() {

        // Picks one of four queries from the filter flags; each orders by Ordem and stores its
        // result in the static clientes list as well as returning it. Example: allVisited true,
        // allAttended false and attended true keep only attended clients, whatever their visit
        // state.
        DaoSession daoSession = MyApplication.getDaoSession();
        ClienteDao clienteDao = daoSession.getClienteDao();

        if (allVisited && allAttended) {
            clientes = (ArrayList<Cliente>) clienteDao
                    .queryBuilder()
                    .orderAsc(ClienteDao.Properties.Ordem)
                    .build()
                    .list();

            return clientes;

        } else if (!allVisited && allAttended) {
            clientes = (ArrayList<Cliente>) clienteDao
                    .queryBuilder()
                    .where(ClienteDao.Properties.Visitado.eq(visited))
                    .orderAsc(ClienteDao.Properties.Ordem)
                    .build()
                    .list();

            return clientes;
        } else if (allVisited) {
            clientes = (ArrayList<Cliente>) clienteDao
                    .queryBuilder()
                    .where(ClienteDao.Properties.Atendido.eq(attended))
                    .orderAsc(ClienteDao.Properties.Ordem)
                    .build()
                    .list();

            return clientes;
        } else if (!allVisited && !allAttended) {
            clientes = (ArrayList<Cliente>) clienteDao
                    .queryBuilder()
                    .where(ClienteDao.Properties.Visitado.eq(visited),
                            ClienteDao.Properties.Atendido.eq(attended))
                    .orderAsc(ClienteDao.Properties.Ordem)
                    .build()
                    .list();

            return clientes;
        }
        return clientes;
    }

    /**
     * Task para salvar as informações dos rastreamentos em background
     */
    private class SaveData extends AsyncTask<String, Void, Void> {
        /**
         * data is the raw tracking reply; salvo becomes true only after parsing, storing and
         * reading back all succeed.
         */
        String data;
        boolean salvo = false;

        public SaveData(String response) {
            this.data = response;
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog again, since a route chunk may already have dismissed it.
            showSincDialog();
        }

        @Override
        protected Void doInBackground(String... voids) {
            try {
                Log.i(TAG, "doInBackground: gerando rastreamentos");

                rastreamentos = new ArrayList<>();

                JsonParser parser = new JsonParser();
                // The cast throws when the reply is not a JSON array; the catch then leaves salvo
                // false and onPostExecute reports an error.
                JsonArray jsonArray = (JsonArray) parser.parse(data);
                Gson gson = new Gson();

                for (int i = 0; i < jsonArray.size(); i++) {

                    JsonElement jsonObj = jsonArray.get(i);
                    rastreamentos.add(gson.fromJson(jsonObj, Rastreamento.class));
                }

                Log.i(TAG, "doInBackground: rastreamentos gerados");
                //  atualiza banco local
                RastreamentoDao rastreamentoDao = MyApplication.getDaoSession().getRastreamentoDao();
                rastreamentoDao.deleteAll();
                rastreamentoDao.insertInTx(rastreamentos);

                // Read back from the table ordered by Id, so the list follows stored order rather
                // than reply order.
                rastreamentos = (ArrayList<Rastreamento>) rastreamentoDao
                        .queryBuilder()
                        .orderAsc(RastreamentoDao.Properties.Id)
                        .list();
                salvo = true;

            } catch (Exception e) {
                Log.i("AsyncTask", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A reply that could not be read or saved is shown as a sync error, not as synced.
            if (salvo) {
                sincRastreamento = true;
                updateView();
            } else {
                erroListener(data);
            }
            // Cleared here only, so the timer's next tick can start a new sync once the tracking
            // reply is handled, whether it succeeded or not.
            sync = false;
        }
    }
}
