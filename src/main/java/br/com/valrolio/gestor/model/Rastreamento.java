package br.com.valrolio.gestor.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;

/**
 * One tracking point of a driver: where and how fast the truck was at a time; stored in table
 * RASTREAMENTO by RastreamentoDao.
 */
@Entity(
        nameInDb = "RASTREAMENTO"
)
public class Rastreamento {
    /**
     * Null on a new point. RastreamentoDao.updateKeyAfterInsert then sets it to the new row id.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Date and time joined by "T", for example "2020-01-05T14:30:00".
     */
    @Property(nameInDb = "DATA")
    private String data;

    /**
     * latitude and longitude are primitives stored as REAL NOT NULL, so a point is never without
     * coordinates. An unset one holds 0.0.
     */
    @Property(nameInDb = "LATITUDE")
    private double latitude;

    @Property(nameInDb = "LONGITUDE")
    private double longitude;

    /**
     * Speed in km/h.
     */
    @Property(nameInDb = "VELOCIDADE")
    private double velocidade;

    /**
     * Parameter order is the one RastreamentoDao.readEntity passes.
     */
    @Keep
    public Rastreamento(Long id, String data, double latitude, double longitude, double velocidade) {
        this.id = id;
        this.data = data;
        this.latitude = latitude;
        this.longitude = longitude;
        this.velocidade = velocidade;
    }

    @Keep
    public Rastreamento() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public double getVelocidade() {
        return velocidade;
    }

    public void setVelocidade(double velocidade) {
        this.velocidade = velocidade;
    }
}
