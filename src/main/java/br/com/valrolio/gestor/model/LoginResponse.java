package br.com.valrolio.gestor.model;

/**
 * Reply to a login; idGestor is absent when the login was not authorized.
 */
public class LoginResponse {
    /**
     * The field is boxed, so a missing value reads as null. Test idGestor for null to tell that a
     * login was refused.
     */
    private Long idGestor;
    private String token;

    public Long getIdGestor() {
        return idGestor;
    }

    public String getToken() {
        return token;
    }
}
