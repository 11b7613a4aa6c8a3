/*
 * Tests the main manager screen against a local backend. Opening it and advancing the paused main
 * looper by 500 ms releases the first sync, and the tests poll until the driver list shows its
 * cards and the progress dialog is closed. The list holds a summary card at position 0 followed by
 * one card per driver, and with the sample data the map holds one truck marker per driver, so
 * tests read totals from card 0 and per-driver values from later cards. Other tests feed replies
 * straight to responseListener, or bind MotoristasRecyclerViewAdapter by hand, to check the card
 * arithmetic without a backend.
 */
package br.com.valrolio.gestor;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.valrolio.gestor.activity.DriverActivity;
import br.com.valrolio.gestor.activity.MainActivity;
import br.com.valrolio.gestor.adapter.MotoristasRecyclerViewAdapter;
import br.com.valrolio.gestor.api.Endpoint;
import br.com.valrolio.gestor.aplication.MyApplication;
import br.com.valrolio.gestor.model.Motorista;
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

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import static br.com.valrolio.gestor.TestSupport.SAMPLE_DATE;
import static br.com.valrolio.gestor.TestSupport.backgroundOf;
import static br.com.valrolio.gestor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps all four cards laid out, since findViewHolderForAdapterPosition returns
 * null for cards off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MainActivity activity;
    private RecyclerView cards;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the main screen and lets its first sync, 500 ms later, finish.
     */
    private void openAndSync() {
        activity = Robolectric.setupActivity(MainActivity.class);
        cards = activity.findViewById(R.id.driver_recycler_view);
        map = TestSupport.mapOf(activity.findViewById(R.id.map));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Four cards are the summary card plus the three drivers of the sample date.
        waitForCards(4);
    }

    private void waitForCards(int count) {
        // Polls because replies come from the backend thread; a hidden latest dialog marks that
        // the progress dialog closed.
        waitUntil(count + " cards", () -> cards.getAdapter().getItemCount() == count
                && !ShadowDialog.getLatestDialog().isShowing());
        // Lets UI work posted after the reply run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View card(int position) {
        // Returns null, and so makes the caller throw, for a card that is not laid out.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void syncShowsDriverCardsAndTrucksAndStoresClients() {
        // The sample date is set before opening, because the expected counts below belong to that
        // day's data.
        AppSharedPreferences.setDateRoute(app, SAMPLE_DATE);
        openAndSync();

        // The clients of all three drivers, 13 in all, are stored locally.
        assertEquals(13, MyApplication.getDaoSession().getClienteDao().count());
        // Visits and attendances are counted from the client reply onto each driver; here they are
        // 4 and 3 for the first driver.
        Motorista carlos = MainActivity.motoristas.get(0);
        assertEquals(4, carlos.getVisitas());
        assertEquals(3, carlos.getAtendimentos());

        View resumo = card(0);
        // The planned totals give three routes and 13 visits, for three drivers and 13 clients;
        // the executed totals count only what was done.
        assertEquals("Rotas: 3", text(resumo, R.id.rotas_panejadas));
        assertEquals("Visitas: 13", text(resumo, R.id.visitas_planejadas));
        assertEquals("Distância: 40.0 km", text(resumo, R.id.distancia_total_planejada));
        assertEquals("Duração: 09:00:00", text(resumo, R.id.duracao_total_planejada));
        assertEquals("Rotas: 2", text(resumo, R.id.rotas_executadas));
        assertEquals("Visitas: 6", text(resumo, R.id.visitas_executadas));
        assertEquals("Atendimentos: 4", text(resumo, R.id.atendmentos_executados));
        assertEquals("Distância: 13.0 km", text(resumo, R.id.distancia_total_executada));

        View card = card(1);
        assertEquals("Carlos Souza", text(card, R.id.name_cliente));
        // Percentages are truncated, not rounded: 4 of 6 clients visited is 66.67, shown as 66%,
        // and 3 of 6 attended gives 50%.
        assertEquals("66%", text(card, R.id.visita_edittext));
        assertEquals("50%", text(card, R.id.atendimento_edittext));
        assertEquals(66, ((ProgressBar) card.findViewById(R.id.visita_progressbar)).getProgress());
        assertEquals(R.drawable.truck_red, backgroundOf(card.findViewById(R.id.map_button)));
        // The grid shows one icon per client in route order, with the home icon at both ends.
        GridLayout grid = card.findViewById(R.id.grid_clientes);
        int[] icons = {R.drawable.home, R.drawable.cliente_atendido, R.drawable.cliente_visitado,
                R.drawable.cliente_atendido, R.drawable.cliente_nao_visitado, R.drawable.home};
        assertEquals(icons.length, grid.getChildCount());
        for (int i = 0; i < icons.length; i++) {
            assertEquals("icon " + i, icons[i], backgroundOf(grid.getChildAt(i)));
        }

        // Each driver has one truck marker; the one at index 1 carries the second driver's name
        // and a timestamp snippet.
        assertEquals(3, map.getMarkers().size());
        Marker ana = map.getMarkers().get(1);
        assertEquals("Ana Pereira", ana.getTitle());
        assertEquals("2026-11-20 08:45:00.0", ana.getSnippet());
        assertEquals(R.drawable.truck_red, ana.getIcon().getResourceId());
        // The camera ends centred on that truck.
        assertEquals(ana.getPosition(), map.getCameraPosition().target);

        // With the backend stopped, a manual sync must show the data error toast and close the
        // progress dialog.
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.action_sinc);
        waitUntil("error toast", () -> "Erro ao sincronizar dados.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void syncAfterOneReplyWentMissingWaitsForBothReplies() {
        AppSharedPreferences.setDateRoute(app, SAMPLE_DATE);
        activity = Robolectric.setupActivity(MainActivity.class);
        cards = activity.findViewById(R.id.driver_recycler_view);
        // Cancels each request whose URL holds the client route path, as Volley reports it, so the
        // first sync gets only the drivers reply.
        RequestQueue.RequestEventListener dropClients = (request, event) -> {
            if (request.getUrl().contains("cliente/rota/data/")) {
                request.cancel();
            }
        };
        MyApplication.getQueue().addRequestEventListener(dropClients);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The listener is removed after the first sync, so the later manual sync can get both
        // replies.
        MyApplication.getQueue().removeRequestEventListener(dropClients);
        waitUntil("drivers", () -> MainActivity.motoristas.size() == 3);

        // Kept to check that the manual sync builds a new driver list rather than keeping the old
        // one.
        ArrayList<Motorista> before = MainActivity.motoristas;
        shadowOf(activity).clickMenuItem(R.id.action_sinc);
        // The sync counts as done only with both replies in: a new driver list, all 13 clients and
        // the dialog closed; the counts below then come from both replies.
        waitUntil("both replies", () -> MainActivity.motoristas != before
                && MyApplication.getDaoSession().getClienteDao().count() == 13
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, MainActivity.motoristas.get(0).getVisitas());
        assertEquals("66%", text(card(1), R.id.visita_edittext));
    }

    @Test
    public void replyThatIsNotAListShowsTheSyncError() {
        activity = Robolectric.setupActivity(MainActivity.class);
        String error = "{\"message\": \"Falha no servidor.\"}";
        // responseListener routes by URL, so the same error body is sent once as the drivers reply
        // and once as the clients reply.
        activity.responseListener(error, Endpoint.getMotoristaData(app) + SAMPLE_DATE);
        assertEquals("Erro ao sincronizar dados.", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        activity.responseListener(error, Endpoint.getClienteRotaData(app) + SAMPLE_DATE);
        assertEquals("Erro ao sincronizar dados.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driverCardPercentagesAndCountsWithNoClientsAndWithSome() {
        Gson gson = new Gson();
        ArrayList<Motorista> motoristas = new ArrayList<>();
        // Gson reads these unquoted keys leniently; the first driver has no clients, and the
        // second has 3, with 2 visits and 1 attendance.
        motoristas.add(gson.fromJson("{id: 1, nome: 'Sem clientes', clientes: 0, data: '2026-11-20 08:00:00.0'}", Motorista.class));
        Motorista some = gson.fromJson("{id: 2, nome: 'Com clientes', clientes: 3, data: '2026-11-20 08:00:00.0'}", Motorista.class);
        some.setVisitas(2);
        some.setAtendimentos(1);
        motoristas.add(some);
        MotoristasRecyclerViewAdapter adapter = new MotoristasRecyclerViewAdapter(motoristas, 1080, 1920);
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        View[] items = new View[3];
        // With two drivers the adapter has three items, position 0 being the summary; each holder
        // is created for its own view type.
        for (int position = 0; position < 3; position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            items[position] = holder.itemView;
        }

        // Summary: 2 routes planned for 2 drivers, 3 visits planned from 0 + 3 clients, and 1
        // route executed, by the only driver with visits.
        assertEquals("Rotas: 2", text(items[0], R.id.rotas_panejadas));
        assertEquals("Visitas: 3", text(items[0], R.id.visitas_planejadas));
        assertEquals("Rotas: 1", text(items[0], R.id.rotas_executadas));
        assertEquals("Atendimentos: 1", text(items[0], R.id.atendmentos_executados));
        // A driver with zero clients shows 0% for both visits and attendance.
        assertEquals("0%", text(items[1], R.id.visita_edittext));
        assertEquals("0%", text(items[1], R.id.atendimento_edittext));
        assertEquals("Visitas: 0", text(items[1], R.id.visitas_planejadas));
        // 2 of 3 visited is 66.67, shown as 66%; 1 of 3 attended is 33.33, shown as 33%.
        assertEquals("66%", text(items[2], R.id.visita_edittext));
        assertEquals("33%", text(items[2], R.id.atendimento_edittext));
        assertEquals("Visitas: 2", text(items[2], R.id.visitas_executadas));
    }

    @Test
    public void routeDateIsTodayAtFirstAndThePickedDateIsStoredAndSynced() {
        activity = Robolectric.setupActivity(MainActivity.class);
        cards = activity.findViewById(R.id.driver_recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MenuItem date = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_date);
        // Before any pick, the date menu item shows AppSharedPreferences.getData().
        assertEquals(AppSharedPreferences.getData(), date.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 10 is the eleventh month; the picked date must
        // equal SAMPLE_DATE.
        picker.updateDate(2026, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, which stores the date and starts a new sync.
        shadowOf(Looper.getMainLooper()).idle();

        // The pick is stored as the route date and shown as the menu title, and then the drivers
        // for that date load.
        assertEquals(SAMPLE_DATE, AppSharedPreferences.getDateRoute(app));
        assertEquals(SAMPLE_DATE, date.getTitle().toString());
        waitForCards(4);
        assertEquals("Marcos Lima", MainActivity.motoristas.get(2).getNome());
    }

    @Test
    public void driverCardOpensThatDriverAndItsMapButtonCentresOnIt() {
        AppSharedPreferences.setDateRoute(app, SAMPLE_DATE);
        openAndSync();

        // A driver card opens that driver's screen, passing id and name under extra keys taken
        // from string resources.
        card(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra(app.getString(R.string.extra_driver_id)));
        assertEquals("Carlos Souza", intent.getStringExtra(app.getString(R.string.extra_driver_name)));

        // A driver card's map button switches the pager to page 1 and centres the camera on that
        // driver's truck.
        card(3).findViewById(R.id.map_button).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(new LatLng(-23.51, -46.625), map.getCameraPosition().target);
    }

    @Test
    public void truckInfoWindowOpensThatDriver() {
        AppSharedPreferences.setDateRoute(app, SAMPLE_DATE);
        openAndSync();

        // Clicking the info window of the truck at index 1 opens that driver's screen, with id 12.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra(app.getString(R.string.extra_driver_id)));
        assertEquals("Ana Pereira", intent.getStringExtra(app.getString(R.string.extra_driver_name)));
    }
}
