/*
 * Lists the drivers from MainActivity.motoristas in a RecyclerView and reacts to taps on a row or
 * on its map control. onCreateView builds the list and a MotoristasRecyclerViewAdapter sized by
 * the screen's width and height, and keeps the view, adapter and sizes in static fields. onResume
 * then attaches the click listener to that adapter. A row tap opens DriverActivity for its driver,
 * while a map tap switches MainActivity to tab 1 and asks MapaPosicaoMotoristasFragment to center
 * on that driver. List positions run one ahead of the motoristas indices, so row 3 refers to
 * motoristas.get(2).
 */
package br.com.valrolio.gestor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.activity.DriverActivity;
import br.com.valrolio.gestor.activity.MainActivity;
import br.com.valrolio.gestor.adapter.MotoristasRecyclerViewAdapter;
import br.com.valrolio.gestor.model.Motorista;

public class MotoristasFragment extends Fragment {

    // Debug
    private static String LOG_TAG = "CardDriverFragment";

    // The driver list and its adapter
    private static RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static so updateRecyclerView can replace it from outside; onResume casts it back to
     * MotoristasRecyclerViewAdapter.
     */
    private static RecyclerView.Adapter mAdapter;

    // Screen dimensions passed to the adapter
    private static int width;
    /**
     * Kept so that updateRecyclerView can build a new adapter with the same sizes onCreateView
     * measured.
     */
    private static int height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the view
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        mRecyclerView = view.findViewById (R.id.driver_recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Get current phone display screen
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();


        // The adapter receives the shared motoristas list itself, not a copy made here.
        mAdapter = new MotoristasRecyclerViewAdapter(MainActivity.motoristas, width, height);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    public static Fragment newInstance() {
        return new MotoristasFragment();
    }

    @Override
    public void onResume() {
        // Runs after onCreateView, so mAdapter is already set when the listener is attached.
        super.onResume();

        ((MotoristasRecyclerViewAdapter) mAdapter).setOnItemClickListener(
                new MotoristasRecyclerViewAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        Log.i(LOG_TAG, " Clicked on Item " + position);

                        goVisit(position);

                    }

                    @Override
                    public void onMapClick(int position, View v) {
                        // Show Map tab and center the marker

                        Log.i(LOG_TAG, " Clicked on map Item " + position);

                        int TAB_MAP = 1;
                        MainActivity.changeTab(TAB_MAP);

                        // The map fragment indexes motoristas directly, so the row position is
                        // shifted down by one, as in goVisit.
                        MapaPosicaoMotoristasFragment.centerMap(position - 1);
                    }
                });
    }

    private void goVisit(int position) {

        // Offset between adapter rows and the motoristas list: adapter position 1 maps to
        // motoristas.get(0).
        int motoristaFakeResumo = 1;

        // Get the motorista
        Motorista motorista = MainActivity.motoristas.get(position - motoristaFakeResumo);

        // Start DriverActivity passing the driver
        Intent visit = new Intent(getContext(), DriverActivity.class);
        visit.putExtra(getString(R.string.extra_driver_id), String.valueOf(motorista.getId()));
        visit.putExtra(getString(R.string.extra_driver_name), String.valueOf(motorista.getNome()));

        startActivity(visit);

        // And we set the activity transition
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Rebuilds the adapter from the current motoristas list using the stored sizes. onCreateView
     * must have run first so that mRecyclerView, width and height are set.
     */
    public static void updateRecyclerView() {
        mAdapter = new MotoristasRecyclerViewAdapter(MainActivity.motoristas, width, height);
        mRecyclerView.postInvalidate();
        mRecyclerView.setAdapter(mAdapter);
    }

}
