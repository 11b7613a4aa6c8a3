package br.com.valrolio.gestor.model;

/**
 * Body of an error reply from the server.
 */
public class ResponseApi {
    /**
     * Null when the reply carried no message. Check before showing it.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
