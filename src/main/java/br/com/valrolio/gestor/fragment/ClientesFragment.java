/*
 * Shows a driver name and a client list in a RecyclerView. newInstance stores the name in a static
 * field before creating the fragment, onCreateView binds the list to DriverActivity.clientes, and
 * updateRecyclerView later puts in a new adapter built from DriverActivity.getSelectedClient().
 * Item and map clicks are only logged.
 */
package br.com.valrolio.gestor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.activity.DriverActivity;
import br.com.valrolio.gestor.adapter.MotoristaClientesRecyclerViewAdapter;
import br.com.valrolio.gestor.model.Cliente;

import java.util.ArrayList;

/**
 * The list and adapter are static so updateRecyclerView can be called from outside without a
 * fragment reference.
 */
public class ClientesFragment extends Fragment {

    private static RecyclerView mRecyclerView;
    private static RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private static String LOG_TAG = "ClientesFragment";
    /**
     * Static so newInstance can set it before an instance exists; a later newInstance call changes
     * it for every view created afterwards.
     */
    private static String nomeMotorista;

    public ClientesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clientes, container, false);

        mRecyclerView = rootView.findViewById(R.id.clientes_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Built over the activity's static list, so it shows whatever that list holds when the
        // view is created.
        mAdapter = new MotoristaClientesRecyclerViewAdapter(DriverActivity.clientes);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);

        TextView nome = rootView.findViewById(R.id.nome_motorista);
        nome.setText("Motorista: " + nomeMotorista);

        return rootView;
    }

    public static Fragment newInstance(String nomeM) {
        nomeMotorista = nomeM;
        return new ClientesFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MotoristaClientesRecyclerViewAdapter) mAdapter).setOnItemClickListener(new MotoristaClientesRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
            }

            @Override
            public void onMapClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on map Item " + position);
            }
        });
    }

    /**
     * Needs onCreateView to have run, since it uses the static RecyclerView; it replaces the
     * adapter instead of notifying the old one, so the list shown becomes the selected clients.
     */
    public static void updateRecyclerView(){
        ArrayList<Cliente> clientes = DriverActivity.getSelectedClient();
        mAdapter = new MotoristaClientesRecyclerViewAdapter(clientes);
        mRecyclerView.postInvalidate();
        mRecyclerView.setAdapter(mAdapter);
    }
}
