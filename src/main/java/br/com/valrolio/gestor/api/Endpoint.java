/*
 * Builds request URLs by appending fixed resource paths to a base URL read from
 * AppSharedPreferences on every call, so a base changed at runtime is used by the next request.
 * Concatenation adds no separator: a stored base ending in "/" gives base + "visita/data/", while
 * one without it runs the two together. Every path returned by a getter ends in "/". The
 * directions URL is fixed and does not use the stored base.
 */
package br.com.valrolio.gestor.api;

import android.content.Context;

import br.com.valrolio.gestor.util.AppSharedPreferences;

public class Endpoint {

    private final static String ATENDIMENTO = "atendimento/";
    private final static String ATENDIMENTO_DATA = "atendimento/data/";
    private final static String CUSTO_ROTA = "rota/custo";
    private final static String RASTREAMENTO = "rastreamento/";
    private final static String RASTREAMENTO_MOTORISTA = "rastreamento/motorista/";
    private final static String CLIENTE_ROTA_DATA = "cliente/rota/data/";
    private final static String CLIENTE_ROTA = "cliente/rota/";
    private final static String VISITA = "visita/";
    private final static String VISITA_DATA = "visita/data/";
    private final static String AUTENTICACAO = "autenticacao/";
    private final static String MOTORISTA = "motorista/";
    private final static String MOTORISTA_DATA = "motorista/data/";
    /**
     * Ends at the origin parameter, so the caller must append the origin value and any further
     * query parameters.
     */
    private final static String ROUTE = "https://maps.googleapis.com/maps/api/directions/json?origin=";

    /**
     * Unlike every other getter it needs no Context, since it ignores the stored base.
     */
    public static String getRoute() {
        return ROUTE;
    }

    public static String getRastreamento(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + RASTREAMENTO;
    }

    public static String getRastreamentoMotorista(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + RASTREAMENTO_MOTORISTA;
    }
    public static String getAtendimento(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + ATENDIMENTO;
    }

    public static String getAtendimentoData(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + ATENDIMENTO_DATA;
    }

    public static String getClienteRotaData(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + CLIENTE_ROTA_DATA;
    }

    public static String getClienteRota(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + CLIENTE_ROTA;
    }

    public static String getVisita(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + VISITA;
    }

    public static String getVisitaData(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + VISITA_DATA;
    }

    public static String getAutenticacao(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + AUTENTICACAO;
    }

    public static String getMotorista(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + MOTORISTA;
    }

    public static String getMotoristaData(Context context) {
        String url = AppSharedPreferences.getUrl(context);
        return url + MOTORISTA_DATA;
    }
}
