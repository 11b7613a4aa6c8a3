/*
 * A greenDAO entity for one client on a driver's route. idCliente is the local autoincrement key,
 * while id holds the server's number in column ID. The visit state is kept in nullable Booleans,
 * so a row can have none of them set; the matching times are kept as strings.
 */
package br.com.valrolio.gestor.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * One client of a driver's route on a date, as the server sends it; stored in table CLIENTE by
 * ClienteDao, where idCliente is the local key.
 */
@Entity(
        nameInDb = "CLIENTE"
)
public class Cliente {
    /**
     * Local key, distinct from id. It is a Long so it can be null until the database assigns it.
     */
    @Id(autoincrement = true)
    private Long idCliente;

    /**
     * The server's id for the client. It is a Long, so it may be null when absent.
     */
    @Property(nameInDb = "ID")
    private Long id;

    /**
     * Owner of the route; a nullable Long, unlike the int in Atendimento.
     */
    @Property(nameInDb = "ID_MOTORISTA")
    private Long idMotorista;

    /**
     * Position of the client in the route.
     */
    @Property(nameInDb = "ORDEM")
    @NotNull
    private int ordem;

    @Property(nameInDb = "NOME")
    private String nome;

    @Property(nameInDb = "ENDERECO")
    private String endereco;

    /**
     * Primitive coordinates read 0.0 when not set, which is a real point on the map.
     */
    @Property(nameInDb = "LATITUDE")
    private double latitude;

    @Property(nameInDb = "LONGITUDE")
    private double longitude;

    @Property(nameInDb = "TELEFONE1")
    private String telefone1;

    @Property(nameInDb = "TELEFONE2")
    private String telefone2;

    /**
     * A Boolean rather than a boolean, so null is kept apart from false; unboxing a null value in
     * an if statement throws NullPointerException.
     */
    @Property(nameInDb = "VISITADO")
    private Boolean visitado;

    @Property(nameInDb = "ATENDIDO")
    private Boolean atendido;

    /**
     * Date and time joined by "T", for example "2020-01-05T14:30:00".
     */
    @Property(nameInDb = "DATA_VISITADO")
    private String dataVisitado;

    /**
     * A free string; nothing here checks its format.
     */
    @Property(nameInDb = "DATA_ATENDIDO")
    private String dataAtendido;

    /**
     * A nullable Boolean like visitado, so a reader has to handle null as well as true and false.
     */
    @Property(nameInDb = "PROXIMO")
    private Boolean proximo;

    /**
     * Parameter order is the one ClienteDao.readEntity passes.
     */
    @Keep
    public Cliente(Long idCliente, Long id, Long idMotorista, int ordem, String nome,
                   String endereco, double latitude, double longitude, String telefone1,
                   String telefone2, Boolean visitado, Boolean atendido, String dataVisitado,
                   String dataAtendido, Boolean proximo) {
        // Assigns all fifteen values in the order readEntity supplies them, with no checks, so
        // each reference field may be null.
        this.idCliente = idCliente;
        this.id = id;
        this.idMotorista = idMotorista;
        this.ordem = ordem;
        this.nome = nome;
        this.endereco = endereco;
        this.latitude = latitude;
        this.longitude = longitude;
        this.telefone1 = telefone1;
        this.telefone2 = telefone2;
        this.visitado = visitado;
        this.atendido = atendido;
        this.dataVisitado = dataVisitado;
        this.dataAtendido = dataAtendido;
        this.proximo = proximo;
    }

    /**
     * Leaves ordem at 0, the coordinates at 0.0 and every other field null until the setters run.
     */
    @Keep
    public Cliente() {
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMotorista() {
        return idMotorista;
    }

    public void setIdMotorista(Long idMotorista) {
        this.idMotorista = idMotorista;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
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

    public String getTelefone1() {
        return telefone1;
    }

    public void setTelefone1(String telefone1) {
        this.telefone1 = telefone1;
    }

    public String getTelefone2() {
        return telefone2;
    }

    public void setTelefone2(String telefone2) {
        this.telefone2 = telefone2;
    }

    /**
     * May return null; see the note on the field.
     */
    public Boolean getVisitado() {
        return visitado;
    }

    public void setVisitado(Boolean visitado) {
        this.visitado = visitado;
    }

    /**
     * May return null, just as getVisitado may.
     */
    public Boolean getAtendido() {
        return atendido;
    }

    public void setAtendido(Boolean atendido) {
        this.atendido = atendido;
    }

    public String getDataVisitado() {
        return dataVisitado;
    }

    public void setDataVisitado(String dataVisitado) {
        this.dataVisitado = dataVisitado;
    }

    public String getDataAtendido() {
        return dataAtendido;
    }

    public void setDataAtendido(String dataAtendido) {
        this.dataAtendido = dataAtendido;
    }

    public Boolean getProximo() {
        return proximo;
    }

    public void setProximo(Boolean proximo) {
        this.proximo = proximo;
    }
}
