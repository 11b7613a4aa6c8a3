package br.com.valrolio.gestor.model;

import java.util.List;

/**
 * Reply of the Google Directions web service; only the routes are read.
 */
public class RouteResponse {
    /**
     * Empty when Directions finds no route, and null when the key is absent. Check both before
     * reading routes.get(0).
     */
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
