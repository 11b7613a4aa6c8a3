/*
 * greenDAO entity for the VISITA table, holding a row key, two integer ids and a text data value.
 * Its fields map to the columns declared by VisitaDao.
 */
package br.com.valrolio.gestor.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

@Entity(
        nameInDb = "VISITA"
)
public class Visita {
    /**
     * Key of the table, stored in the "_id" column. It stays null until VisitaDao writes back the
     * row id after an insert.
     */
    @Id(autoincrement = true)
    private Long idInterno;

    /**
     * A primitive int, so the column is NOT NULL and the value defaults to 0 when no other is set.
     */
    @Property(nameInDb = "ID_MOTORISTA")
    @NotNull
    private int idMotorista;

    @Property(nameInDb = "ID_CLIENTE")
    @NotNull
    private int idCliente;

    @Property(nameInDb = "DATA")
    private String data;

    /**
     * VisitaDao.readEntity calls this constructor with the arguments in column order: key,
     * idMotorista, idCliente, data.
     */
    @Keep
    public Visita(Long idInterno, int idMotorista, int idCliente, String data) {
        this.idInterno = idInterno;
        this.idMotorista = idMotorista;
        this.idCliente = idCliente;
        this.data = data;
    }

    @Keep
    public Visita() {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
