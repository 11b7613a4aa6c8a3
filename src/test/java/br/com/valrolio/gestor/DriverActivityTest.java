/*
 * Drives the driver detail screen end to end under Robolectric against a local test backend. Each
 * test opens the screen with a driver id, advances the paused main looper so its delayed first
 * sync runs, and then polls until the map has a route and the progress dialog is gone. The helpers
 * read row texts and icons through the RecyclerView, and markers and polylines through the map
 * handle that TestSupport gives, so assertions see what the screen drew after a sync or after a
 * spinner filter. Route preferences are written in setUp, before any activity exists, and the
 * backend is stopped after every test.
 */
package br.com.valrolio.gestor;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.valrolio.gestor.activity.DriverActivity;
import br.com.valrolio.gestor.adapter.MotoristaClientesRecyclerViewAdapter;
import br.com.valrolio.gestor.api.Endpoint;
import br.com.valrolio.gestor.aplication.MyApplication;
import br.com.valrolio.gestor.fragment.MapaDetalhesRotaMotoristaFragment;
import br.com.valrolio.gestor.model.Cliente;
import br.com.valrolio.gestor.model.ClienteDao;
import br.com.valrolio.gestor.model.Rastreamento;
import br.com.valrolio.gestor.util.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import static br.com.valrolio.gestor.TestSupport.backgroundOf;
import static br.com.valrolio.gestor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier matters because findViewHolderForAdapterPosition only returns holders
 * for rows that are laid out; on a short screen, text and icon would get null for the lower rows
 * of the six-client route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class DriverActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private DriverActivity activity;
    /**
     * Assigned in openAndSync; the helpers below need it set, so a test must open the screen
     * before reading rows or the map.
     */
    private RecyclerView rows;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so a test that stops it part way does not affect the next one.
        server = TestSupport.startBackend();
        // The route date must match the sample date the backend serves, since the expected dates
        // and times in the assertions belong to that day's data.
        AppSharedPreferences.setDateRoute(app, TestSupport.SAMPLE_DATE);
        // The display flags are set before the activity reads them at creation; the marker,
        // polyline and camera assertions are made with all four turned on.
        AppSharedPreferences.setShowRoute(app, true);
        AppSharedPreferences.setShowPointsRoute(app, true);
        AppSharedPreferences.setShowRoutePlan(app, true);
        AppSharedPreferences.setCenterMap(app, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens Carlos Souza's screen and lets its first sync, 500 ms later, finish.
     */
    private void openAndSync() {
        // The extras use literal keys; the id picks which driver's clients and tracking points the
        // backend returns, and it also forms the client route URL used in a later test.
        Intent intent = new Intent(app, DriverActivity.class)
                .putExtra("DRIVER_ID", "11").putExtra("DRIVER_NAME", "Carlos Souza");
        // setup() takes the activity through create, start and resume, so the map and recycler
        // view exist when they are looked up just after.
        activity = Robolectric.buildActivity(DriverActivity.class, intent).setup().get();
        rows = activity.findViewById(R.id.clientes_recycler_view);
        map = TestSupport.mapOf(activity.findViewById(R.id.map));
        // Robolectric's main looper is paused, so nothing scheduled with a delay runs until the
        // clock is advanced; 500 ms is enough to release the first sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForSync();
    }

    private void waitForSync() {
        // Replies arrive from the backend on another thread, so this polls; a drawn polyline marks
        // that route data reached the map, and a hidden latest dialog marks that the progress
        // dialog closed.
        waitUntil("sync", () -> !map.getPolylines().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // A further 100 ms lets work posted after the reply, such as the list and marker refresh,
        // run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int row, int id) {
        // Throws if the row is not laid out, since the holder lookup returns null for rows off
        // screen.
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private int icon(int row) {
        // backgroundOf reads the drawable resource of the row's map button, which the tests
        // compare with the status icon ids.
        return backgroundOf(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.map_button));
    }

    /**
     * The last marker drawn with this title.
     */
    private Marker marker(String title) {
        // The loop never breaks, so when a title was drawn more than once, as after a redraw, the
        // latest marker is returned.
        Marker found = null;
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                found = marker;
            }
        }
        assertTrue("no marker " + title, found != null);
        return found;
    }

    private List<String> clientMarkers() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Client markers are titled as number, " - ", name; the timestamp titles of speed
            // markers contain hyphens but never with spaces around them, and the flag titles have
            // none, so neither kind is counted.
            if (marker.getTitle() != null && marker.getTitle().contains(" - ")) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void syncShowsClientsTrackedRouteAndCamera() {
        openAndSync();

        // The sync stores this driver's six clients and six tracking points in the local database.
        assertEquals(6, MyApplication.getDaoSession().getClienteDao().count());
        assertEquals(6, MyApplication.getDaoSession().getRastreamentoDao().count());
        assertEquals("Motorista: Carlos Souza",
                ((TextView) activity.findViewById(R.id.nome_motorista)).getText().toString());
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("Mercado Bom Preço", text(1, R.id.name_cliente));
        assertEquals("Av. Paulista, 900", text(1, R.id.address_cliente));
        assertEquals("Contato: (11) 3000-1102", text(1, R.id.fone_cliente));
        assertEquals("Data: 2026-11-20", text(1, R.id.data_visita));
        assertEquals("Hora: 08:05:00", text(1, R.id.hora_visita));
        assertEquals("Hora: 08:20:00", text(1, R.id.hora_atendimento));
        // Both ends of the route show the home icon, and each row between shows attended, visited
        // only or not visited.
        int[] icons = {R.drawable.home, R.drawable.cliente_atendido, R.drawable.cliente_visitado,
                R.drawable.cliente_atendido, R.drawable.cliente_nao_visitado, R.drawable.home};
        for (int row = 0; row < icons.length; row++) {
            assertEquals("row " + row, icons[row], icon(row));
        }

        Marker padaria = marker("3 - Padaria Aurora");
        assertEquals("Rua Augusta, 1500", padaria.getSnippet());
        assertEquals(R.drawable.cliente_visitado, padaria.getIcon().getResourceId());
        assertEquals(R.drawable.home, marker("6 - Base Centro").getIcon().getResourceId());
        Marker start = marker("Inicio de Rota");
        // The start flag's snippet puts the date and the time of the first tracking point on
        // separate lines.
        assertEquals("Data:2026-11-20\nHora:07:30:00", start.getSnippet());
        assertEquals(R.drawable.flag_start, start.getIcon().getResourceId());
        Marker end = marker("Final de Rota");
        // Only the prefix is checked because the distance text depends on the tracked coordinates;
        // the duration is end minus start, 10:00:00 − 07:30:00 = 02:30:00.
        assertTrue(end.getSnippet(), end.getSnippet().startsWith("Data:2026-11-20\nHora:10:00:00\nDuração: 02:30:00\nDistância "));
        assertEquals(R.drawable.flag_end, end.getIcon().getResourceId());
        // A tracking point's marker is titled with its timestamp and carries the speed as its
        // snippet.
        assertEquals("32.5 km/h", marker("2026-11-20T07:50:00").getSnippet());
        // Direction arrows are flat triangle markers; five are expected, one fewer than the six
        // route points.
        int arrows = 0;
        for (Marker marker : map.getMarkers()) {
            if (marker.getIcon() != null && marker.getIcon().getResourceId() == R.drawable.triangle) {
                assertTrue(marker.isFlat());
                arrows++;
            }
        }
        assertEquals(5, arrows);
        // The first polyline drawn is the tracked route, in blue through all six points; planned
        // route chunks are drawn later in red.
        Polyline route = map.getPolylines().get(0);
        assertEquals(Color.BLUE, route.getColor());
        assertEquals(6, route.getPoints().size());
        // With centering turned on, the camera ends on this point.
        assertEquals(new LatLng(-23.5630, -46.6700), map.getCameraPosition().target);

        // The info window adapter must copy a marker's title and its full multi-line snippet into
        // its own views.
        View window = map.getInfoWindowAdapter().getInfoContents(end);
        assertEquals("Final de Rota", ((TextView) window.findViewById(R.id.info_title)).getText().toString());
        assertEquals(end.getSnippet(), ((TextView) window.findViewById(R.id.info_snippet)).getText().toString());

        // Stopping the backend makes the next manual sync fail, which must show the clients error
        // toast and still close the progress dialog.
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.action_sinc);
        waitUntil("error toast", () -> "Erro ao sincronizar Clientes.".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenSyncsAgainEveryFiveSeconds() {
        openAndSync();
        ClienteDao clienteDao = MyApplication.getDaoSession().getClienteDao();
        // After the local clients are emptied, only a new reply can bring the count back to six,
        // so reaching it after five seconds shows the screen schedules another sync on its own.
        clienteDao.deleteAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil("clients synced again", () -> clienteDao.count() == 6);
    }

    /**
     * Red polylines are the planned route chunks; their points are collected in drawing order, so
     * a comparison checks both their content and their count.
     */
    private List<List<LatLng>> redLines() {
        List<List<LatLng>> lines = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            if (line.getColor() == Color.RED) {
                lines.add(line.getPoints());
            }
        }
        return lines;
    }

    @Test
    public void plannedRouteChunksAreDrawnInRedAndAllRedrawnOnRefresh() {
        openAndSync();
        // responseListener picks its handler from the URL, so a Directions-style URL built on
        // Endpoint.getRoute() sends these replies down the planned route path without a network
        // call.
        String url = Endpoint.getRoute() + "-23.5505,-46.6333&waypoints=&destination=-23.5505,-46.6333&key=x";
        // Two replies give two chunks, each read from routes[0].overview_polyline.points in
        // Google's encoded polyline format; the expected lists below are the decoded points, and
        // the second chunk begins at the last point of the first.
        activity.responseListener("{\"routes\": [{\"overview_polyline\": {\"points\": \"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}", url);
        activity.responseListener("{\"routes\": [{\"overview_polyline\": {\"points\": \"_t~fGfzxbW_bqCvyiB\"}}]}", url);
        List<List<LatLng>> chunks = Arrays.asList(
                Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
                Arrays.asList(new LatLng(43.252, -126.453), new LatLng(44.0, -127.0)));
        assertEquals(chunks, redLines());

        // A filter change redraws the map; afterwards the list must hold exactly the same two red
        // chunks, none lost and none drawn twice.
        choose(R.id.cliente_visita, 1);
        assertEquals(chunks, redLines());
    }

    @Test
    public void clientReplyThatIsNotAListShowsTheSyncError() {
        openAndSync();
        // The manual sync opens the progress dialog first, so the test can check that a bad reply
        // closes it.
        shadowOf(activity).clickMenuItem(R.id.action_sinc);
        // A JSON object stands where a list of clients is expected; the URL is the client route
        // endpoint followed by the driver id and the date, which sends it to the client handler.
        activity.responseListener("{\"message\": \"Falha no servidor.\"}",
                Endpoint.getClienteRota(app) + "11/" + TestSupport.SAMPLE_DATE);
        assertEquals("Erro ao sincronizar Clientes.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reusedRowShowsNoTimesOfTheClientItShowedBefore() {
        // Gson accepts these unquoted keys and single-quoted strings because fromJson reads
        // leniently.
        Gson gson = new Gson();
        ArrayList<Cliente> route = new ArrayList<>();
        route.add(gson.fromJson("{nome: 'Base', visitado: true, atendido: true}", Cliente.class));
        route.add(gson.fromJson("{nome: 'Visitado', visitado: true, atendido: true,"
                + " dataVisitado: '2026-11-20T08:05:00', dataAtendido: '2026-11-20T08:20:00'}", Cliente.class));
        route.add(gson.fromJson("{nome: 'Pendente', visitado: false, atendido: false}", Cliente.class));
        // The base is at both ends as one shared object, as in a route that starts and ends at the
        // same place.
        route.add(route.get(0));
        MotoristaClientesRecyclerViewAdapter adapter = new MotoristaClientesRecyclerViewAdapter(route);
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // One holder is bound twice to mimic RecyclerView reusing a row: first for a client with
        // both times, then for one with none.
        MotoristaClientesRecyclerViewAdapter.MotoristasDetalhesViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Hora: 08:20:00", ((TextView) holder.itemView.findViewById(R.id.hora_atendimento)).getText().toString());

        // Binding a client without visit or service times must blank all four time fields instead
        // of leaving the previous client's values in place.
        adapter.onBindViewHolder(holder, 2);
        for (int id : new int[]{R.id.data_visita, R.id.hora_visita, R.id.data_atendiento, R.id.hora_atendimento}) {
            assertEquals("", ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
    }

    private void choose(int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        long now = SystemClock.uptimeMillis();
        // A touch-down is dispatched before setSelection, as a user's tap would give it, so the
        // spinner has seen a touch before its selection changes.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        // Spinner selection callbacks are posted rather than called at once, so the looper is
        // idled to run them and the redraw that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        // Reads every row in adapter order; the tall screen keeps all of them laid out.
        for (int row = 0; row < rows.getAdapter().getItemCount(); row++) {
            names.add(text(row, R.id.name_cliente));
        }
        return names;
    }

    @Test
    public void filtersShowOnlyTheChosenClientsInRouteOrder() {
        openAndSync();

        // Position 1 of the visit filter keeps the four visited clients in route order, and their
        // markers keep the route numbers 1 to 4.
        choose(R.id.cliente_visita, 1);
        assertEquals(Arrays.asList("Base Centro", "Mercado Bom Preço", "Padaria Aurora", "Farmácia Vida"), listed());
        assertEquals(Arrays.asList("1 - Base Centro", "2 - Mercado Bom Preço", "3 - Padaria Aurora",
                "4 - Farmácia Vida"), clientMarkers());
        // Position 2 keeps the unvisited clients; the closing base row counts as not visited,
        // although the opening row with the same name counts as visited.
        choose(R.id.cliente_visita, 2);
        assertEquals(Arrays.asList("Loja Estrela", "Base Centro"), listed());

        // The visit filter goes back to position 0 first, so only the attendance filter narrows
        // the list below.
        choose(R.id.cliente_visita, 0);
        choose(R.id.cliente_atendimento, 1);
        assertEquals(Arrays.asList("Base Centro", "Mercado Bom Preço", "Farmácia Vida"), listed());
        // Position 2 of the attendance filter keeps the three clients not attended, and the map
        // shows only their three client markers.
        choose(R.id.cliente_atendimento, 2);
        assertEquals(Arrays.asList("Padaria Aurora", "Loja Estrela", "Base Centro"), listed());
        assertEquals(3, clientMarkers().size());

        // Position 0 on both spinners brings back all six rows and markers.
        choose(R.id.cliente_atendimento, 0);
        assertEquals(6, listed().size());
        assertEquals(6, clientMarkers().size());
    }

    @Test
    public void backStopsTheSyncAndEmptiesTheLocalClients() {
        openAndSync();
        // Back must finish the screen and delete the locally stored clients.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(0, MyApplication.getDaoSession().getClienteDao().count());
        // Volley's getSequenceNumber hands out the next number on each call, so the expected value
        // is one above this call's; it is met after ten seconds only if no request, such as a
        // periodic sync, was queued meanwhile.
        int next = MyApplication.getQueue().getSequenceNumber() + 1;
        // Ten seconds spans two periods of the five-second sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(next, MyApplication.getQueue().getSequenceNumber());
    }

    @Test
    public void endFlagGivesDistanceAndDurationOfTheTrackedPoints() {
        openAndSync();
        // rastreamentos is a static list the map fragment draws from, so the test swaps in three
        // points and redraws through the static updateRoute without a sync.
        DriverActivity.rastreamentos = new ArrayList<>(Arrays.asList(
                new Rastreamento(1L, "2026-11-20T08:00:00", 0, 0, 0),
                new Rastreamento(2L, "2026-11-20T08:40:00", 0, 0.5, 40),
                new Rastreamento(3L, "2026-11-20T09:15:30", 0, 1, 35)));
        MapaDetalhesRotaMotoristaFragment.updateRoute(false);
        // Duration runs from the first point to the last, 09:15:30 − 08:00:00 = 01:15:30, and the
        // distance is summed over the three points and shown with two decimals.
        assertEquals("Data:2026-11-20\nHora:09:15:30\nDuração: 01:15:30\nDistância 111.20 Km",
                marker("Final de Rota").getSnippet());
    }
}
