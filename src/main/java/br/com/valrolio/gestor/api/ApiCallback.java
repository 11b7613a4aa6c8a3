/*
 * Receives Api outcomes: the success body with its endpoint, or error text.
 */
package br.com.valrolio.gestor.api;

public interface ApiCallback {
    void responseListener(String result, String request);

    void erroListener(String result);
}
