/*
 * Draws clients, a recorded GPS track and extra polylines on a Google map hosted in a MapView.
 * onCreateView forwards lifecycle calls to the MapView and stores the GoogleMap in a static field
 * once getMapAsync delivers it. The static update methods draw on that shared map from
 * DriverActivity.clientes and DriverActivity.rastreamentos, so they must run only after the map is
 * ready. updateCustomerMarkers clears the whole map first, while updateRoute and drawPolyLineOnMap
 * only add, so repeating them without a clear stacks duplicate shapes.
 */
package br.com.valrolio.gestor.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.valrolio.gestor.R;
import br.com.valrolio.gestor.activity.DriverActivity;
import br.com.valrolio.gestor.adapter.IconizedWindowAdapter;
import br.com.valrolio.gestor.model.Cliente;
import br.com.valrolio.gestor.model.MyMarker;
import br.com.valrolio.gestor.model.Rastreamento;
import br.com.valrolio.gestor.util.SphericalUtil;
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
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapaDetalhesRotaMotoristaFragment extends Fragment {

    private MapView mMapView;
    /**
     * Static so the static update methods can reach it; null until onMapReady runs.
     */
    private static GoogleMap googleMap;
    /**
     * Rebuilt on each marker refresh, pairing every map marker with its client.
     */
    private static ArrayList<MyMarker> markers;
    private static IconizedWindowAdapter infoWindowAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        infoWindowAdapter = new IconizedWindowAdapter(inflater);

        mMapView = rootView.findViewById(R.id.map);

        // MapView needs the host's lifecycle forwarded; calling onResume right after onCreate
        // starts it at view creation.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();


        markers = new ArrayList<>();

        try {
            MapsInitializer.initialize(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;


                // The my-location layer needs fine or coarse location permission, so the layer and
                // the info window click listener are set only when one is granted.
                if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            Integer.parseInt(marker.getId().replace("m","").trim());
                        }
                    });
                }
            }
        });


        return rootView;
    }

    /**
     * Title joins order and name, e.g. "3 - Name"; the snippet holds the address.
     */
    private static Marker addClienteInMap(Cliente cliente, GoogleMap googleMap) {
        return googleMap.addMarker(new MarkerOptions().position(new LatLng(cliente.getLatitude(), cliente.getLongitude())).title(cliente.getOrdem() + " - " + cliente.getNome()).snippet(cliente.getEndereco()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    public static Fragment newInstance(){
        return new MapaDetalhesRotaMotoristaFragment();
    }

    public static void centerMap(int index){
        Cliente cliente = DriverActivity.clientes.get(index);
        LatLng pos = new LatLng(cliente.getLatitude(), cliente.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(pos)
                .zoom(16)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public static void updateCustomerMarkers() {
        Log.i("UPDATE", "updateCustomerMarkers: INIT UPDATE MARKERS");
        // Clearing removes all markers and polylines, route included, so updateRoute must be
        // called again afterwards.
        googleMap.clear();
        markers = new ArrayList<>();
        for (Cliente c : DriverActivity.clientes) {

            Marker marker = addClienteInMap(c, googleMap);

            // indexOf compares by equality and returns the first match, so position is judged by
            // equality against the first and last entries, not by the loop's position.
            boolean start_end = DriverActivity.clientes.indexOf(c) == 0 || DriverActivity.clientes.indexOf(c) == (DriverActivity.clientes.size() - 1);

            if (start_end) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.home));
            } else {

                // Being served outranks being visited: visited and served, or served alone, give
                // cliente_atendido; visited alone gives cliente_visitado; neither gives
                // cliente_nao_visitado.
                if (c.getVisitado() && c.getAtendido()) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cliente_atendido));
                }

                if (c.getVisitado() && !c.getAtendido()) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cliente_visitado));
                }

                if (!c.getVisitado() && c.getAtendido()) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cliente_atendido));
                }

                if (!c.getVisitado() && !c.getAtendido()) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cliente_nao_visitado));
                }
            }

            MyMarker mark = new MyMarker(marker, c);
            markers.add(mark);
        }

        Log.i("UPDATE", "updateCustomerMarkers: END UPDATE MARKERS");
    }

    /**
     * Targets a client near the middle: 5 clients give index 2, 3 give index 1, and 1 or 2 give
     * index 0; the camera moves only when center is true.
     */
    public static void updateCenterMap(boolean center){
        if (DriverActivity.clientes.size() > 0) {
            int adjust;

            if(DriverActivity.clientes.size() > 2){
                adjust = DriverActivity.clientes.size() / 2;
            }else{
                adjust = 0;
            }

            Cliente cliente = DriverActivity.clientes.get(adjust);

            if (center) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cliente.getLatitude(), cliente.getLongitude()), 16));
            }
            Log.i("UPDATE", "updateCustomerMarkers: END UPDATE MARKERS");
        }
    }

    public static void updateRoute(boolean showRoutePoints) {
        int tam = DriverActivity.rastreamentos.size();
        Log.i("UPDATE", "updateRoute: INIT UPDATE ROUTE " + tam + " points");


        ArrayList<LatLng> coordList = new ArrayList<LatLng>();
        //Marcando o registro inicial
        if (tam > 0) {
            String date = DriverActivity.rastreamentos.get(0).getData();
            // Each timestamp must contain "T", otherwise arr[1] is out of range; the halves become
            // the marker's date and time lines.
            String arr[] = date.split("T");
            String data = arr[0];
            String hora = arr[1];
            googleMap.addMarker(new MarkerOptions().position(new LatLng(DriverActivity.rastreamentos.get(0).getLatitude(), DriverActivity.rastreamentos.get(0).getLongitude())).title("Inicio de Rota").snippet("Data:" + data + "\n" + "Hora:" + hora).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_start)));

            //Marcando o registro final

            String date1 = DriverActivity.rastreamentos.get(tam - 1).getData();
            String arr1[] = date1.split("T");
            String data1 = arr1[0];
            String hora1 = arr1[1];

            // The adapter applies map-wide, so client markers use it from here on too.
            googleMap.setInfoWindowAdapter(infoWindowAdapter);

            // One options object is reused; each loop pass overwrites position, title and snippet
            // before addMarker, so nothing carries over from the previous point.
            MarkerOptions options = new MarkerOptions();

            for (Rastreamento rastreamento : DriverActivity.rastreamentos) {
                LatLng point = new LatLng(rastreamento.getLatitude(), rastreamento.getLongitude());
                coordList.add(point);

                // coordList gets every point either way; the flag only controls the per-point info
                // markers.
                if (showRoutePoints) {
                    options.position(point);
                    options.title(rastreamento.getData());
                    options.snippet(rastreamento.getVelocidade() + " km/h");
                    googleMap.addMarker(options).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.information));
                }
            }

            String distancia = getDistance(DriverActivity.rastreamentos);
            // Duration spans the first and last timestamps, passed in "date time" form.
            String tempo = Utils.get_duration(DriverActivity.rastreamentos.get(0).getData().replace("T", " "), DriverActivity.rastreamentos.get(tam - 1).getData().replace("T", " "));

            googleMap.addMarker(new MarkerOptions().position(new LatLng(DriverActivity.rastreamentos.get(tam - 1).getLatitude(), DriverActivity.rastreamentos.get(tam - 1).getLongitude())).title("Final de Rota").snippet("Data:" + data1 + "\n" + "Hora:" + hora1 + "\n" + "Duração: " + tempo + "\nDistância " + distancia + " Km").icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_end)));

            // n points give n-1 arrows, each at a segment's midpoint and rotated to its heading;
            // flat markers keep that rotation relative to the map when it turns or tilts.
            for (int i = 0; i < coordList.size() - 1; i++) {
                LatLng middlepoint = SphericalUtil.interpolate(coordList.get(i), coordList.get(i + 1), 0.5);
                double angle = SphericalUtil.computeHeading(coordList.get(i), coordList.get(i + 1));
                Marker mMarker = googleMap.addMarker(new MarkerOptions().position(middlepoint));
                mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.triangle));
                mMarker.setFlat(true);
                mMarker.setRotation((float) angle);

            }

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(coordList);

            // Setting the width of the polyline.
            polylineOptions.width(5).color(Color.BLUE);
            googleMap.addPolyline(polylineOptions);


        }

        Log.i("UPDATE", "updateRoute: END UPDATE ROUTE");
    }


    /**
     * Sums distances between consecutive points and divides by 1000 for the "Km" label, e.g.
     * segments of 800 and 450 give "1.25". One point gives "0.00", none gives "0". String.format
     * uses the default locale, so the decimal separator may be a comma.
     */
    private static String getDistance(ArrayList<Rastreamento> points) {
        double distance = 0;
        int size = points.size();
        if (size > 0) {
            for (int i = 0; i < size - 1; i++) {
                distance += Utils.meterDistanceBetweenPoints(points.get(i).getLatitude(), points.get(i).getLongitude(), points.get(i + 1).getLatitude(), points.get(i + 1).getLongitude());
            }
            double total = distance / 1000;

            return String.format("%.2f", total);
        }
        return "0";
    }

    /**
     * Adds a red line over the current map content; a null or empty list draws nothing.
     */
    public static void drawPolyLineOnMap(List<LatLng> list) {
        if (list != null && !list.isEmpty()) {

            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.color(Color.RED);
            polyOptions.width(5);
            polyOptions.addAll(list);

            googleMap.addPolyline(polyOptions);

        }
    }
}
