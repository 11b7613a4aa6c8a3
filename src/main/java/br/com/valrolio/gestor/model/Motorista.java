package br.com.valrolio.gestor.model;

/**
 * A driver with a route on the chosen date, as the server sends it, plus the visits and services
 * counted from the local clients. tipo picks the card: 1 is the summary row, 2 a driver.
 */
public class Motorista {
    private Long id;
    private String nome;
    /**
     * Number of clients on the route.
     */
    private int clientes;
    /**
     * visitas and atendimentos have setters because they are counted from the local clients. The
     * other fields only come from the server.
     */
    private int visitas;
    private int atendimentos;
    /**
     * Planned distance in km and duration in seconds.
     */
    private double distancia;
    private long duracao;
    private double distanciaExecutada;
    private long duracaoExecutada;
    /**
     * Time of the last position, "yyyy-MM-dd HH:mm:ss.0".
     */
    private String data;
    private double latitude;
    private double longitude;
    /**
     * Defaults to 2, a driver card, so objects read from the server need no tipo. The summary row
     * must be set to 1.
     */
    private int tipo = 2;

    public Long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public int getClientes() {
        return clientes;
    }

    public int getVisitas() {
        return visitas;
    }

    public void setVisitas(int visitas) {
        this.visitas = visitas;
    }

    public int getAtendimentos() {
        return atendimentos;
    }

    public void setAtendimentos(int atendimentos) {
        this.atendimentos = atendimentos;
    }

    public double getDistancia() {
        return distancia;
    }

    public long getDuracao() {
        return duracao;
    }

    public double getDistanciaExecutada() {
        return distanciaExecutada;
    }

    public long getDuracaoExecutada() {
        return duracaoExecutada;
    }

    public String getData() {
        return data;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
