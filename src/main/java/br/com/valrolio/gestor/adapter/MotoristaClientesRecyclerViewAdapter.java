/*
 * Shows a driver's route stops as cards in a RecyclerView, one card per Cliente in the list passed
 * to the constructor. Each card shows name, address and contact phone. Its map button icon marks
 * the first and last positions as home and the other stops by visit and service state, and dates
 * and hours are cut from the stored timestamps. Clicks on the card or on its map button go through
 * the holder to the static MyClickListener with the holder's adapter position, so a listener must
 * be set before the first click.
 */
package br.com.valrolio.gestor.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.model.Cliente;

import java.util.ArrayList;

public class MotoristaClientesRecyclerViewAdapter
        extends RecyclerView.Adapter<MotoristaClientesRecyclerViewAdapter.MotoristasDetalhesViewHolder> {

    private static String LOG_TAG = "CustomerRecyclerViewAdapter";
    /**
     * Static, so it is shared by every instance of this adapter; the last call to
     * setOnItemClickListener on any instance replaces it for all holders.
     */
    private static MyClickListener myClickListener;
    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder both read this
     * same list.
     */
    private ArrayList<Cliente> mDataset;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        MotoristaClientesRecyclerViewAdapter.myClickListener = myClickListener;
    }

    @SuppressWarnings("WeakerAccess")
    public static class MotoristasDetalhesViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView nameCliente;
        TextView addressCliente;
        TextView foneCliente;
        TextView horaVisita;
        TextView horaAtendimento;
        TextView dataVisita;
        TextView dataAtendimento;
        ImageButton imageButton;
       public MotoristasDetalhesViewHolder(View itemView) {
            super(itemView);
            nameCliente = itemView.findViewById(R.id.name_cliente);
            addressCliente = itemView.findViewById(R.id.address_cliente);
            foneCliente = itemView.findViewById(R.id.fone_cliente);

            horaVisita = itemView.findViewById(R.id.hora_visita);
            horaAtendimento = itemView.findViewById(R.id.hora_atendimento);
            dataVisita = itemView.findViewById(R.id.data_visita);
            dataAtendimento = itemView.findViewById(R.id.data_atendiento);

            imageButton = itemView.findViewById(R.id.map_button);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
            imageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The map button reports onMapClick; a click anywhere else on the card reaches here
            // through itemView and reports onItemClick.
            switch (v.getId()) {
                case R.id.map_button:
                    myClickListener.onMapClick(getAdapterPosition(), v);
                    break;
                default:
                    myClickListener.onItemClick(getAdapterPosition(), v);
                    break;
            }
        }

    }

    public MotoristaClientesRecyclerViewAdapter(ArrayList<Cliente> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public MotoristasDetalhesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientes_card_view_item, parent, false);

        return new MotoristasDetalhesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MotoristasDetalhesViewHolder holder, int position) {
        Cliente cliente = mDataset.get(position);
        holder.nameCliente.setText(cliente.getNome());
        holder.addressCliente.setText(cliente.getEndereco());

        String contato = "Contato: " + cliente.getTelefone1();
        holder.foneCliente.setText(contato);

        // Both timestamps are read as text expected to hold a "T" between the date part and the
        // hour part.
        final String visita = cliente.getDataVisitado();
        final String atendimento = cliente.getDataAtendido();

        // A reused holder may still show another customer's times, so they are cleared first.
        holder.dataVisita.setText("");
        holder.horaVisita.setText("");
        holder.dataAtendimento.setText("");
        holder.horaAtendimento.setText("");

        // first and last stops of the route are the base
        boolean home = (position == 0 || position == mDataset.size() - 1);
        if (home) {
            holder.imageButton.setBackgroundResource(R.drawable.home);
        } else {
            // Icons are set in order of progress so a later state overwrites an earlier one: a
            // customer both visited and served ends with the served icon, and one with neither
            // keeps the not-visited icon.
            holder.imageButton.setBackgroundResource(R.drawable.cliente_nao_visitado);
            if (cliente.getVisitado()) {
                holder.imageButton.setBackgroundResource(R.drawable.cliente_visitado);
                // Date and hour views are only written when a timestamp exists.
                if (visita != null && visita.contains("T")) {
                    // split("T") cuts at every T, so index 0 is the text before the first T and
                    // index 1 the text between the first and second T; any later part is dropped.
                    String data = "Data: " + visita.split("T")[0];
                    String hora = "Hora: " + visita.split("T")[1];
                    holder.dataVisita.setText(data);
                    holder.horaVisita.setText(hora);
                }
            }
            if (cliente.getAtendido()) {
                holder.imageButton.setBackgroundResource(R.drawable.cliente_atendido);
                // Service timestamps are split and shown the same way as visit ones, in their own
                // pair of views.
                if (atendimento != null && atendimento.contains("T")) {
                    String data = "Data: " + atendimento.split("T")[0];
                    String hora = "Hora: " + atendimento.split("T")[1];
                    holder.dataAtendimento.setText(data);
                    holder.horaAtendimento.setText(hora);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Positions passed here are the adapter positions of the clicked holder.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
        void onMapClick(int position, View v);
    }
}
