/*
 * Lists drivers in a RecyclerView with a route summary card at position 0 followed by one detail
 * card per driver. The constructor prepends a Motorista of tipo 1 as a placeholder for the
 * summary, and getItemViewType picks each card's layout from the item's tipo. The list, screen
 * width and click listener are static, so both static holder classes read them directly, and
 * constructing another adapter replaces the list for every holder. The summary card totals planned
 * and executed figures over the whole list. Each detail card shows one driver's figures,
 * percentage bars, a truck icon and a grid of that driver's customers loaded from the database.
 */
package br.com.valrolio.gestor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.aplication.MyApplication;
import br.com.valrolio.gestor.model.Cliente;
import br.com.valrolio.gestor.model.ClienteDao;
import br.com.valrolio.gestor.model.Motorista;
import br.com.valrolio.gestor.util.Utils;

import java.util.ArrayList;

public class MotoristasRecyclerViewAdapter extends RecyclerView.Adapter {

    private static String LOG_TAG = "DriverRecyclerViewAdapter";
    /**
     * Static so the static holders can reach it; index 0 is the summary placeholder whenever the
     * list passed in was non-empty.
     */
    private static ArrayList<Motorista> mDataset;
    private static MyClickListener myClickListener;
    /**
     * Screen width given to the constructor; MotoristaDetalhesViewHolder.bindView uses it to size
     * the customer grid cells.
     */
    static int width;
    static int height;
    /**
     * Set from the parent in onCreateViewHolder and handed to the detail bindView to build grid
     * ImageViews, so a bind relies on a holder having been created first.
     */
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        MotoristasRecyclerViewAdapter.myClickListener = myClickListener;
    }

    @SuppressWarnings("WeakerAccess")
    public static class ResumoRotaViewHolder extends RecyclerView.ViewHolder {
        TextView rotaPlanejadaTextView;
        TextView visitaPlanejadaTextView;
        TextView atendimentoPlanejadoTextView;
        TextView distanciaPlanejadaTextView;
        TextView rotaExecutadaTextView;
        TextView visitaExecutadaTextView;
        TextView atendimentoExecutadoTextView;
        TextView distanciaExecutadaTextView;
        TextView duracaoPlanejadaTextView;
        TextView duracaoExecutadaTextView;
        public ResumoRotaViewHolder(View itemView) {
            super(itemView);
            rotaPlanejadaTextView = itemView.findViewById(R.id.rotas_panejadas);
            visitaPlanejadaTextView = itemView.findViewById(R.id.visitas_planejadas);
            atendimentoPlanejadoTextView = itemView.findViewById(R.id.atendimentos_planejados);
            distanciaPlanejadaTextView = itemView.findViewById(R.id.distancia_total_planejada);

            rotaExecutadaTextView = itemView.findViewById(R.id.rotas_executadas);
            visitaExecutadaTextView = itemView.findViewById(R.id.visitas_executadas);
            atendimentoExecutadoTextView = itemView.findViewById(R.id.atendmentos_executados);
            distanciaExecutadaTextView = itemView.findViewById(R.id.distancia_total_executada);

            duracaoPlanejadaTextView = itemView.findViewById(R.id.duracao_total_planejada);
            duracaoExecutadaTextView = itemView.findViewById(R.id.duracao_total_executada);
        }

        /**
         * Recomputes the totals over the whole list on every bind, including the placeholder at
         * index 0.
         */
        void bindView() {
            // the first entry is the summary item itself
            int rotasPlanejadas = mDataset.size() - 1;
            int atendimentosPlanejados = 0;
            int visitasPlanejadas = 0;
            int rotasExecutadas  = 0;
            int atendimentosExecutados = 0;
            int visitasExecutadas = 0;
            double distancia = 0;
            long duracao = 0;
            double distanciaExecutada = 0;
            long duracaoExecutada = 0;
            for(Motorista motorista: mDataset) {
                // Planned services and planned visits are both summed from getClientes, so the two
                // planned totals always match.
                atendimentosPlanejados +=motorista.getClientes();
                visitasPlanejadas += motorista.getClientes();
                atendimentosExecutados += motorista.getAtendimentos();
                visitasExecutadas  += motorista.getVisitas();
                distancia += motorista.getDistancia();
                duracao += motorista.getDuracao();
                distanciaExecutada += motorista.getDistanciaExecutada();
                duracaoExecutada += motorista.getDuracaoExecutada();
                // A driver counts as an executed route once it has at least one service or one
                // visit; for example, three drivers with service/visit counts of 0/0, 2/0 and 0/1
                // give 2.
                if(motorista.getAtendimentos() > 0 || motorista.getVisitas() > 0){
                    rotasExecutadas++;
                }
            }
            String strRotaPlanejada = "Rotas: " + rotasPlanejadas;
            rotaPlanejadaTextView.setText(strRotaPlanejada);
            String strVisitasPlanejada = "Visitas: " + visitasPlanejadas;
            visitaPlanejadaTextView.setText(strVisitasPlanejada);
            String strAtendimentoPlanejado = "Atendimentos: " + atendimentosPlanejados;
            atendimentoPlanejadoTextView.setText(strAtendimentoPlanejado);
            // Distances are concatenated as raw doubles with no rounding or formatting.
            String strDistanciaPlanejada = "Distância: " + distancia + " km";
            distanciaPlanejadaTextView.setText(strDistanciaPlanejada);
            // Durations are summed in seconds and shown through segundosParaHoras.
            String strDuracaoPlanejada = "Duração: " + segundosParaHoras(duracao);
            duracaoPlanejadaTextView.setText(strDuracaoPlanejada);


            String strRotaExecutada = "Rotas: " + rotasExecutadas;
            rotaExecutadaTextView.setText(strRotaExecutada);
            String strVisitaExecutada = "Visitas: " + visitasExecutadas;
            visitaExecutadaTextView.setText(strVisitaExecutada);
            String strAtendimentoExecutado = "Atendimentos: " + atendimentosExecutados;
            atendimentoExecutadoTextView.setText(strAtendimentoExecutado);
            String strDistanciaExecutada = "Distância: " + distanciaExecutada + " km";
            distanciaExecutadaTextView.setText(strDistanciaExecutada);
            String strDuracaoExecutada = "Duração: " + segundosParaHoras(duracaoExecutada);
            duracaoExecutadaTextView.setText(strDuracaoExecutada);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class MotoristaDetalhesViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView nameMotorista;
        TextView foneMotorista;
        TextView visitaTextView;
        TextView atendimentoTextView;
        ImageButton imageButton;
        ProgressBar visitasProgressBar;
        ProgressBar atendimentosProgressBar;
        GridLayout gridLayout;
        TextView visitaPlanejadaTextView;
        TextView atendimentoPlanejadoTextView;
        TextView distanciaPlanejadaTextView;
        TextView duracaoPlanejadaTextView;
        TextView visitaExecutadaTextView;
        TextView atendimentoExecutadoTextView;
        TextView distanciaExecutadaTextView;
        TextView duracaoExecutadaTextView;

        public MotoristaDetalhesViewHolder(View itemView) {
            super(itemView);
            nameMotorista = itemView.findViewById(R.id.name_cliente);
            foneMotorista = itemView.findViewById(R.id.fone_cliente);
            visitaTextView = itemView.findViewById(R.id.visita_edittext);
            atendimentoTextView = itemView.findViewById(R.id.atendimento_edittext);
            imageButton = itemView.findViewById(R.id.map_button);
            visitasProgressBar = itemView.findViewById(R.id.visita_progressbar);
            atendimentosProgressBar = itemView.findViewById(R.id.atendimento_progressbar);
            gridLayout = itemView.findViewById(R.id.grid_clientes);

            visitaPlanejadaTextView = itemView.findViewById(R.id.visitas_planejadas);
            atendimentoPlanejadoTextView = itemView.findViewById(R.id.atendimentos_planejados);
            distanciaPlanejadaTextView = itemView.findViewById(R.id.distancia_total_planejada);
            duracaoPlanejadaTextView = itemView.findViewById(R.id.duracao_planejada);

            visitaExecutadaTextView = itemView.findViewById(R.id.visitas_executadas);
            atendimentoExecutadoTextView = itemView.findViewById(R.id.atendmentos_executados);
            distanciaExecutadaTextView = itemView.findViewById(R.id.distancia_total_executada);
            duracaoExecutadaTextView = itemView.findViewById(R.id.duracao_executada);

            itemView.setOnClickListener(this);
            imageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.map_button:
                    myClickListener.onMapClick(getAdapterPosition(), v);
                    break;
                default:
                    myClickListener.onItemClick(getAdapterPosition(), v);
                    break;
            }
        }

        /**
         * Binds one driver: text figures, percentage bars, the truck icon and a freshly rebuilt
         * grid of that driver's customer stops.
         */
        void bindView(int position, Context context) {
            Motorista motorista = mDataset.get(position);
            int percentVisita = 0;
            int percentAtendimentos = 0;

            // With zero customers both percentages stay 0, so there is no division by zero;
            // otherwise integer division truncates, e.g. 3 visits of 7 customers gives 300/7 = 42.
            if(motorista.getClientes() > 0){
                percentVisita = motorista.getVisitas() * 100/motorista.getClientes();
                percentAtendimentos = motorista.getAtendimentos() * 100/motorista.getClientes();
            }

            String strVisitasPlanejada = "Visitas: " + motorista.getClientes();
            visitaPlanejadaTextView.setText(strVisitasPlanejada);
            String strAtendimentoPlanejado = "Atendimentos: " + motorista.getClientes();
            atendimentoPlanejadoTextView.setText(strAtendimentoPlanejado);
            String strDistanciaPlanejada = "Distância: " + motorista.getDistancia() + " km";
            distanciaPlanejadaTextView.setText(strDistanciaPlanejada);
            String strDuracaoPlanejada = "Duração: " + segundosParaHoras(motorista.getDuracao());
            duracaoPlanejadaTextView.setText(strDuracaoPlanejada);

            String strVisitaExecutada = "Visitas: " + motorista.getVisitas();
            visitaExecutadaTextView.setText(strVisitaExecutada);
            String strAtendimentoExecutado = "Atendimentos: " + motorista.getAtendimentos();
            atendimentoExecutadoTextView.setText(strAtendimentoExecutado);
            String strDistanciaExecutada = "Distância: " + motorista.getDistanciaExecutada() + " km";
            distanciaExecutadaTextView.setText(strDistanciaExecutada);
            String strDuracaoExecutada = "Duração: " + segundosParaHoras(motorista.getDuracaoExecutada());
            duracaoExecutadaTextView.setText(strDuracaoExecutada);

            nameMotorista.setText(motorista.getNome());
            visitaTextView.setText(percentVisita + "%");
            atendimentoTextView.setText(percentAtendimentos + "%");
            atendimentosProgressBar.setProgress(percentAtendimentos);
            visitasProgressBar.setProgress(percentVisita);

            String data = motorista.getData();
            // Every occurrence of ".0" is removed before the timestamp text goes to
            // Utils.isOnline, whose result picks the green or the red truck.
            data = data.replace(".0", "");

            if (Utils.isOnline(data)) {
                imageButton.setBackgroundResource(R.drawable.truck_green);
            } else {
                imageButton.setBackgroundResource(R.drawable.truck_red);
            }

            // Queries this driver's customers from the DAO session on each bind, ordered by Ordem
            // ascending so the first and last entries are the ends of the route.
            ClienteDao clienteDao = MyApplication.getDaoSession().getClienteDao();
            ArrayList<Cliente> clientesDoMotorista = (ArrayList<Cliente>)
                    clienteDao.queryBuilder().where(ClienteDao.Properties.IdMotorista.
                            eq(motorista.getId())).orderAsc(ClienteDao.Properties.Ordem).build().list();

            int maxColumn = 14;
            // Cells are square; for example, a width of 1080 leaves 960, and 960/14 gives 68
            // pixels per cell.
            int maxWidth = width - 120;

            int maxSizeImage = maxWidth/maxColumn;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxSizeImage, maxSizeImage);

            gridLayout.setColumnCount(maxColumn);
            // Fourteen columns by twenty rows frame the grid that the customer icons fill.
            gridLayout.setRowCount(20);

            gridLayout.destroyDrawingCache();
            // Holders are recycled, so the earlier driver's icons are removed before this driver's
            // are added; without this the grid would grow with each bind.
            gridLayout.removeAllViews();
            for(Cliente cliente : clientesDoMotorista) {

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);

                // indexOf gives each customer's place in the ordered list; first and last get the
                // home icon, and the others follow the same overwrite order as the stop list: not
                // visited, then visited, then served.
                boolean home = (clientesDoMotorista.indexOf(cliente) == 0 || clientesDoMotorista.indexOf(cliente) == clientesDoMotorista.size() - 1);
                if (home) {
                    imageView.setBackgroundResource(R.drawable.home);
                } else {
                    imageView.setBackgroundResource(R.drawable.cliente_nao_visitado);
                    if (cliente.getVisitado()) {
                        imageView.setBackgroundResource(R.drawable.cliente_visitado);
                    }
                    if (cliente.getAtendido()) {
                        imageView.setBackgroundResource(R.drawable.cliente_atendido);
                    }
                }
                gridLayout.addView(imageView);
            }
        }
    }

    /**
     * Formats seconds as hh:mm:ss, padding each part to two digits; e.g. 3725 gives 1 hour with
     * 125 left, that is 2 minutes and 5 seconds, so "01:02:05". Hours above 99 print in full, so
     * 360000 gives "100:00:00".
     */
    private static String segundosParaHoras(long segundos){
        long horas = segundos / 3600;
        long resto = segundos % 3600;
        long minutos = resto/60;
        long segundosRestantes = resto % 60;
        String h = ""+ horas;
        String m = "" + minutos;
        String s = "" + segundosRestantes;

        if(horas < 10){
            h = "0" + horas;
        }
        if(minutos < 10){
            m = "0" + minutos;
        }
        if(segundosRestantes < 10){
            s = "0" + segundosRestantes;
        }
        return h + ":" + m + ":" + s;
    }

    public MotoristasRecyclerViewAdapter(ArrayList<Motorista> myDataset, int w, int h) {
        mDataset = myDataset;
        // With an empty input no summary item is added, width and height keep any earlier values,
        // and the list stays empty.
        if(!myDataset.isEmpty()) {
            // prepend a summary item shown at the top of the list
            ArrayList<Motorista> motoristas = new ArrayList<>();
            Motorista motoristaResumo = new Motorista();
            // Tipo 1 makes getItemViewType choose the summary layout for this placeholder; every
            // driver's position is shifted up by one.
            motoristaResumo.setTipo(1);
            motoristas.add(motoristaResumo);
            motoristas.addAll(myDataset);
            mDataset = motoristas;
            width = w;
            height = h;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        // viewType 1 gets the summary holder; any other value gets a driver detail holder.
        switch (viewType) {
            case 1:
                View resumoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.motorista_resumo_card_view_item, parent, false);
                holder = new ResumoRotaViewHolder(resumoView);
                break;
            default:
                View motoristaView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.motorista_card_view_item, parent, false);
                holder = new MotoristaDetalhesViewHolder(motoristaView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 1 and 2 are bound here; a detail holder created for any other tipo is left
        // with its layout defaults.
        switch (getItemViewType(position)) {
            case 1:
                ((ResumoRotaViewHolder) holder).bindView();
                break;
            case 2:
                ((MotoristaDetalhesViewHolder) holder).bindView(position, context);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own tipo is the view type, so each Motorista in the list decides which card
        // it gets.
        return mDataset.get(position).getTipo();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Positions count the summary at 0, so driver n of the original list arrives as n + 1 when
     * that list was non-empty.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);

        void onMapClick(int position, View v);
    }
}
