/*
 * Holds an id, a username and a password, set one by one; the class exposes no getters.
 */
package br.com.valrolio.gestor.model;

/**
 * Credentials POSTed to the authentication endpoint.
 */
public class Autenticacao {
    private int id;
    private String username;
    private String password;

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
