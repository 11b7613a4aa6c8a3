package br.com.valrolio.gestor.model;

/**
 * One route of a Directions reply, with its overview polyline in Google's encoded format.
 */
public class Route {
    /**
     * The snake_case name matches the key in the Directions JSON, which deserialization relies on.
     * Decode points with Utils.decode.
     */
    private OverviewPolyline overview_polyline;

    public OverviewPolyline getOverview_polyline() {
        return overview_polyline;
    }

    public static class OverviewPolyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
