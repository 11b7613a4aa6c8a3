/*
 * A greenDAO entity for one service record, holding the driver and client ids, an operation, an
 * option, a date string and a position. Fields are set through the full constructor or through the
 * setters. greenDAO maps each field to the column named in its @Property.
 */
package br.com.valrolio.gestor.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * A service (atendimento) a driver gave a client; stored in table ATENDIMENTO by AtendimentoDao.
 */
@Entity(
        nameInDb = "ATENDIMENTO"
)
public class Atendimento {
    /**
     * Local row key, declared as a Long so that it can be null before the database assigns a value
     * under autoincrement.
     */
    @Id(autoincrement = true)
    private Long idInterno;

    /**
     * Being an int, this field can never be null; it defaults to 0 on an object built with the
     * empty constructor.
     */
    @Property(nameInDb = "ID_MOTORISTA")
    @NotNull
    private int idMotorista;

    /**
     * Stored as a plain int, unlike Cliente, whose ids are Long.
     */
    @Property(nameInDb = "ID_CLIENTE")
    @NotNull
    private int idCliente;

    @Property(nameInDb = "OPERACAO")
    private String operacao;

    @Property(nameInDb = "OPCAO")
    private String opcao;

    @Property(nameInDb = "DATA")
    private String data;

    /**
     * Primitive coordinates read 0.0 until set, which is a real position rather than a missing
     * one.
     */
    @Property(nameInDb = "LATITUDE")
    private double latitude;

    @Property(nameInDb = "LONGITUDE")
    private double longitude;

    /**
     * Parameter order is the one AtendimentoDao.readEntity passes.
     */
    @Keep
    public Atendimento(Long idInterno, int idMotorista, int idCliente, String operacao,
                       String opcao, String data, double latitude, double longitude) {
        // All eight values are copied as given, with no checks, so the strings may be null.
        this.idInterno = idInterno;
        this.idMotorista = idMotorista;
        this.idCliente = idCliente;
        this.operacao = operacao;
        this.opcao = opcao;
        this.data = data;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves idInterno null, both ids at 0, the strings null and the coordinates at 0.0 until the
     * setters fill them.
     */
    @Keep
    public Atendimento() {
    }

    public Long getIdInterno() {
        return idInterno;
    }

    public void setIdInterno(Long idInterno) {
        this.idInterno = idInterno;
    }

    public int getIdMotorista() {
        return idMotorista;
    }

    public void setIdMotorista(int idMotorista) {
        this.idMotorista = idMotorista;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public String getOpcao() {
        return opcao;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
