/*
 * Pairs a Google Maps Marker with the model object it stands for. The two-argument constructors
 * fill either the motorista or the cliente, and the other field stays null until a setter is
 * called.
 */
package br.com.valrolio.gestor.model;

import com.google.android.gms.maps.model.Marker;

public class MyMarker {
    private Marker marker;
    private Motorista motorista;
    private Cliente cliente;

    public MyMarker() {
    }

    public MyMarker(Marker marker, Motorista motorista) {
        this.marker = marker;
        this.motorista = motorista;
    }

    public MyMarker(Marker marker, Cliente cliente) {
        this.marker = marker;
        this.cliente = cliente;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Motorista getMotorista() {
        return motorista;
    }

    public void setMotorista(Motorista motorista) {
        this.motorista = motorista;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}
