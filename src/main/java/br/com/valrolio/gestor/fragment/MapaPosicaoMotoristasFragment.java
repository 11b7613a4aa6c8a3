/*
 * Displays the drivers held in MainActivity.motoristas as truck markers on a Google map, and opens
 * DriverActivity when a marker's info window is tapped. onCreateView starts the MapView and
 * requests the map asynchronously. onMapReady stores the map in the static googleMap, which the
 * static updateTruckMarkers and centerMap use when called from other classes. updateTruckMarkers
 * clears the map and rebuilds the static markers list, pairing each Maps marker with its driver so
 * getMyMarker can later match a tapped marker by the number in its id. Both static methods
 * therefore need onMapReady to have run first.
 */
package br.com.valrolio.gestor.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.activity.DriverActivity;
import br.com.valrolio.gestor.activity.MainActivity;
import br.com.valrolio.gestor.model.Motorista;
import br.com.valrolio.gestor.model.MyMarker;
import br.com.valrolio.gestor.util.Utils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;

public class MapaPosicaoMotoristasFragment extends Fragment {
    private MapView mMapView;               // the main billboard for map
    /**
     * Static so the static update and centering methods can reach it; it is not set by a new view
     * until onMapReady runs.
     */
    private static GoogleMap googleMap;     // set once the map is ready
    private static boolean center = false;  // moving viewpoint to a place of interest
    /**
     * Rebuilt on each updateTruckMarkers call in the same order as MainActivity.motoristas; it is
     * the lookup source for info window clicks.
     */
    private static ArrayList<MyMarker> markers;              // markers to be added to viewpoint


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false); // inflate and return the layout

        mMapView = rootView.findViewById(R.id.map);
        // The MapView needs the fragment's lifecycle calls forwarded to it, starting with the
        // saved state here.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume(); // needed to get the map to display immediately
        // Reset for each new view so the lookup list holds no markers from an earlier map.
        markers = new ArrayList<>();

        try {
            // A failure is only printed, and the map request below still goes ahead.
            MapsInitializer.initialize(requireContext());   // initializing the map
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback runs later, so googleMap is not set by this view when onCreateView returns.
        mMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap mMap) {
                // Carrega o mapa
                googleMap = mMap;

                // Location layer and info window clicks only with a location permission
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    googleMap.setMyLocationEnabled(true);

                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Ação quando clica no conteúdo do popup, ou outro marker

                            int position = Integer.parseInt(marker.getId().replace("m", "").trim());
                            // The marker id is reduced to its number by dropping "m", e.g. "m3"
                            // becomes 3, and then matched against the stored markers' ids reduced
                            // the same way.
                            MyMarker selectedMarker = getMyMarker(position);

                            goVisit(selectedMarker.getMotorista());

                        }
                    });
                }

            }
        });

        return rootView;
    }

    /**
     * Linear search that applies the same strip-and-parse rule to each stored marker's id and
     * returns the first one whose number equals position, or null when none matches; parseInt
     * throws NumberFormatException if an id holds other non-digit text.
     */
    private static MyMarker getMyMarker(int position) {

        MyMarker myMarker = null;

        for (MyMarker marker : markers) {
            int positionMarker = Integer.parseInt(marker.getMarker().getId().replace("m", "").trim());

            if (positionMarker == position) {
                myMarker = marker;
                break;
            }

        }

        return myMarker;
    }

    /**
     * Passes the driver's id and name as strings under the extra keys from resources, the same
     * keys MotoristasFragment uses.
     */
    private void goVisit(Motorista motorista) {
        // Start DriverActivity passing the driver
        Intent visit = new Intent(getContext(), DriverActivity.class);
        visit.putExtra(getString(R.string.extra_driver_id), String.valueOf(motorista.getId()));
        visit.putExtra(getString(R.string.extra_driver_name), String.valueOf(motorista.getNome()));
        startActivity(visit);

        // And we set the activity transition
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // creating marker in goggle maps
    private static Marker addMotoristaInMap(Motorista motorista, GoogleMap googleMap){
        // The title is the driver's name and the snippet the raw data text, both shown in the info
        // window; updateTruckMarkers sets the icon afterwards.
        return googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(motorista.getLatitude(), motorista.getLongitude()))
                .title(motorista.getNome())
                .snippet(motorista.getData()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded after the fragment's own call so the MapView can release its map resources.
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets the MapView free memory when the system runs low.
        mMapView.onLowMemory();
    }

    public static Fragment newInstance() {
        return new MapaPosicaoMotoristasFragment();
    }

    /**
     * position indexes MainActivity.motoristas directly, and MotoristasFragment passes its list
     * position minus one. The camera animates to that driver's coordinates at zoom 16. This needs
     * googleMap to be set already.
     */
    public static void centerMap(int position) {
        center = false;

        Motorista motorista = MainActivity.motoristas.get(position);

        LatLng myPosition = new LatLng(motorista.getLatitude(), motorista.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(myPosition).zoom(16).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    // creating marker in goggle maps
    public static void updateTruckMarkers() {

        // Removes every marker from the map, so markers is rebuilt below to stay in step with what
        // is shown.
        googleMap.clear();

        markers = new ArrayList<>();

        for (Motorista motorista: MainActivity.motoristas) {
            Marker marker = addMotoristaInMap(motorista, googleMap);

            // Every ".0" substring is removed before Utils.isOnline judges the text; the marker's
            // snippet keeps the unmodified data.
            String data = motorista.getData().replace(".0", "");
            boolean status = Utils.isOnline(data);

            // Define a aparencia do caminhao na cor verde (online) ou vermelha (offline)
            if (status) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.truck_green));

            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.truck_red));
            }

            // The pairing lets an info window click find the driver behind a Maps marker.
            MyMarker myMarker = new MyMarker(marker, motorista);
            markers.add(myMarker);
        }

    }
}
