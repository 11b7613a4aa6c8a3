// Stand-in for the app's REST backend, which can't be had here: it serves the endpoints the app
// calls from a JSON data file, filtering by credentials, date and driver.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Endpoints, under the server URL the app is set to:
 * POST autenticacao/, GET motorista/data/{date}, GET cliente/rota/data/{date},
 * GET cliente/rota/{driverId}/{date}, GET rastreamento/motorista/{driverId}/{date}.
 * Usage: BackendServer [port] [data file]; the defaults are the port of the app's url_sinc and
 * the sample data.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8088;
    public static final String SAMPLE_DATA = "stubs/server/sample-data.json";

    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path file = Paths.get(args.length > 1 ? args[1] : SAMPLE_DATA);
        BackendServer backend = start(port, file);
        System.out.println("Backend stand-in on http://localhost:" + backend.getPort() + "/ with " + file);
    }

    /**
     * Starts serving the data file on the port; port 0 takes a free one.
     */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        BackendServer backend = new BackendServer(server, data);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("POST") && path.length == 1 && path[0].equals("autenticacao")) {
                login(exchange);
            } else if (method.equals("GET") && matches(path, "motorista", "data", null)) {
                send(exchange, 200, motoristas(path[2]));
            } else if (method.equals("GET") && matches(path, "cliente", "rota", "data", null)) {
                send(exchange, 200, clientes(null, path[3]));
            } else if (method.equals("GET") && matches(path, "cliente", "rota", null, null)) {
                send(exchange, 200, clientes(Long.parseLong(path[2]), path[3]));
            } else if (method.equals("GET") && matches(path, "rastreamento", "motorista", null, null)) {
                send(exchange, 200, rastreamentos(Long.parseLong(path[2]), path[3]));
            } else {
                send(exchange, 404, message("Recurso não encontrado."));
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, message("Motorista inválido."));
        }
    }

    /**
     * True when the path has the given segments, null standing for any value.
     */
    private static boolean matches(String[] path, String... segments) {
        if (path.length != segments.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (segments[i] != null && !segments[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, message("Requisição inválida."));
            return;
        }
        String username = text(body, "username");
        String password = text(body, "password");
        for (JsonElement element : data.getAsJsonArray("gestores")) {
            JsonObject gestor = element.getAsJsonObject();
            if (text(gestor, "username").equals(username) && text(gestor, "password").equals(password)) {
                JsonObject reply = new JsonObject();
                reply.add("idGestor", gestor.get("idGestor"));
                reply.addProperty("token", UUID.randomUUID().toString());
                send(exchange, 200, reply);
                return;
            }
        }
        send(exchange, 401, message("Usuário ou senha inválidos."));
    }

    /**
     * The drivers with a route on the date: their route's figures, the number of its clients,
     * and their last tracked position and its time, or the route's first client at midnight when
     * they have not been tracked that day.
     */
    private JsonArray motoristas(String date) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("motoristas")) {
            JsonObject motorista = element.getAsJsonObject();
            long id = motorista.get("id").getAsLong();
            JsonObject rota = rota(id, date);
            if (rota == null) {
                continue;
            }
            JsonObject item = motorista.deepCopy();
            JsonArray clientes = rota.getAsJsonArray("clientes");
            item.addProperty("clientes", clientes.size());
            for (String field : new String[]{"distancia", "duracao", "distanciaExecutada", "duracaoExecutada"}) {
                item.add(field, rota.get(field));
            }
            List<JsonObject> pontos = pontos(id, date);
            JsonObject ultimo = pontos.isEmpty() ? null : pontos.get(pontos.size() - 1);
            JsonObject posicao = ultimo != null ? ultimo : clientes.get(0).getAsJsonObject();
            item.add("latitude", posicao.get("latitude"));
            item.add("longitude", posicao.get("longitude"));
            String time = ultimo != null ? text(ultimo, "data").replace('T', ' ') : date + " 00:00:00";
            item.addProperty("data", time + ".0");
            reply.add(item);
        }
        return reply;
    }

    /**
     * The route clients of the date, of one driver or of all when idMotorista is null, each
     * with its driver's id, in route order.
     */
    private JsonArray clientes(Long idMotorista, String date) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("rotas")) {
            JsonObject rota = element.getAsJsonObject();
            long id = rota.get("idMotorista").getAsLong();
            if (!text(rota, "data").equals(date) || (idMotorista != null && idMotorista != id)) {
                continue;
            }
            List<JsonObject> clientes = new ArrayList<>();
            for (JsonElement cliente : rota.getAsJsonArray("clientes")) {
                JsonObject item = cliente.getAsJsonObject().deepCopy();
                item.addProperty("idMotorista", id);
                clientes.add(item);
            }
            clientes.sort(Comparator.comparingInt(c -> c.get("ordem").getAsInt()));
            clientes.forEach(reply::add);
        }
        return reply;
    }

    private JsonArray rastreamentos(long idMotorista, String date) {
        JsonArray reply = new JsonArray();
        for (JsonObject ponto : pontos(idMotorista, date)) {
            JsonObject item = ponto.deepCopy();
            item.remove("idMotorista");
            reply.add(item);
        }
        return reply;
    }

    private JsonObject rota(long idMotorista, String date) {
        for (JsonElement element : data.getAsJsonArray("rotas")) {
            JsonObject rota = element.getAsJsonObject();
            if (rota.get("idMotorista").getAsLong() == idMotorista && text(rota, "data").equals(date)) {
                return rota;
            }
        }
        return null;
    }

    /**
     * The driver's tracking points on the date, in time order.
     */
    private List<JsonObject> pontos(long idMotorista, String date) {
        List<JsonObject> pontos = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("rastreamentos")) {
            JsonObject ponto = element.getAsJsonObject();
            if (ponto.get("idMotorista").getAsLong() == idMotorista && text(ponto, "data").startsWith(date + "T")) {
                pontos.add(ponto);
            }
        }
        pontos.sort(Comparator.comparing(p -> text(p, "data")));
        return pontos;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
