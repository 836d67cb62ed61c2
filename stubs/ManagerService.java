/*
 * Stand-in, JDK only, for two hosts that can't be had here: the fire and truck service
 * (APIDatabase.adresseIpManager, system property manager.address) and the route service
 * (Truck.getLstPointTrajets, system property router.url). State is kept in memory, coordinates as
 * Java floats like Coordonnees, so that exact matches hold.
 * Start: java stubs/ManagerService.java PORT stubs/data.csv
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ManagerService {
    static final int ETAPES = 4; // pas d'un trajet

    static class Fire {
        String id;
        float latitude, longitude;
        int intensity;
    }

    static class Truck {
        int id;
        String numberplate, fireId;
        float latitude, longitude;
    }

    static List<Fire> fires = new ArrayList<>();
    static List<Truck> trucks = new ArrayList<>();
    static int lastFireId = 0;

    /**
     * args: PORT, then the starting state, a line each: truck,NUMBERPLATE,LATITUDE,LONGITUDE or
     * fire,LATITUDE,LONGITUDE,INTENSITY.
     */
    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] f = line.split(",");
            if (f[0].equals("truck")) {
                Truck truck = new Truck();
                truck.id = trucks.size() + 1;
                truck.numberplate = f[1];
                truck.latitude = Float.parseFloat(f[2]);
                truck.longitude = Float.parseFloat(f[3]);
                trucks.add(truck);
            } else if (f[0].equals("fire")) {
                setFire(Float.parseFloat(f[1]), Float.parseFloat(f[2]), Integer.parseInt(f[3]));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/api/fires", ManagerService::fires);
        server.createContext("/api/fire-trucks", ManagerService::fireTrucks);
        server.createContext("/route/v1/driving/", ManagerService::route);
        server.start();
        System.out.println("ManagerService sur le port " + args[0]);
    }

    /**
     * The fire standing at exactly these coordinates takes the intensity, else a new fire is made.
     * A fire at 0 is out and is removed.
     */
    static void setFire(float latitude, float longitude, int intensity) {
        Fire feu = null;
        for (Fire fire : fires) {
            if (fire.latitude == latitude && fire.longitude == longitude) {
                feu = fire;
            }
        }
        if (feu == null) {
            feu = new Fire();
            feu.id = Integer.toString(++lastFireId);
            feu.latitude = latitude;
            feu.longitude = longitude;
            fires.add(feu);
        }
        feu.intensity = intensity;
        if (intensity == 0) {
            fires.remove(feu);
        }
    }

    // GET: the fires in the box; POST: latitude, longitude, intensity
    static void fires(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        StringJoiner json = new StringJoiner(",", "[", "]");
        if (exchange.getRequestMethod().equals("POST")) {
            setFire(Float.parseFloat(form.get("latitude")), Float.parseFloat(form.get("longitude")), Integer.parseInt(form.get("intensity")));
        } else {
            for (Fire fire : fires) {
                if (inBox(form, fire.latitude, fire.longitude)) {
                    json.add("{\"id\":\"" + fire.id + "\",\"latitude\":" + fire.latitude + ",\"longitude\":" + fire.longitude + ",\"intensity\":" + fire.intensity + "}");
                }
            }
        }
        answer(exchange, json.toString());
    }

    // GET: the trucks in the box; PUT /{id}: latitude and longitude move it, else fire binds it (none frees it)
    static void fireTrucks(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        StringJoiner json = new StringJoiner(",", "[", "]");
        String path = exchange.getRequestURI().getPath();
        for (Truck truck : trucks) {
            if (exchange.getRequestMethod().equals("PUT") && path.endsWith("/" + truck.id)) {
                if (form.containsKey("latitude")) {
                    truck.latitude = Float.parseFloat(form.get("latitude"));
                    truck.longitude = Float.parseFloat(form.get("longitude"));
                } else {
                    truck.fireId = form.get("fire");
                }
            } else if (exchange.getRequestMethod().equals("GET") && inBox(form, truck.latitude, truck.longitude)) {
                String fire = "null";
                for (Fire feu : fires) {
                    if (feu.id.equals(truck.fireId)) {
                        fire = "{\"latitude\":" + feu.latitude + ",\"longitude\":" + feu.longitude + "}";
                    }
                }
                json.add("{\"id\":" + truck.id + ",\"numberplate\":\"" + truck.numberplate + "\",\"latitude\":" + truck.latitude + ",\"longitude\":" + truck.longitude
                        + ",\"fire_id\":" + (truck.fireId == null ? "null" : "\"" + truck.fireId + "\"") + ",\"fire\":" + fire + "}");
            }
        }
        answer(exchange, json.toString());
    }

    // GET /route/v1/driving/LON,LAT;LON,LAT: a straight line cut into ETAPES equal steps, start first
    static void route(HttpExchange exchange) throws IOException {
        // Points here lie on a straight line in ETAPES equal steps, so five points for any trip,
        // and query options are ignored; a road routing service answering this path gives points
        // along roads, so their number and places differ.
        String path = exchange.getRequestURI().getPath();
        String[] points = path.substring(path.lastIndexOf('/') + 1).split("[,;]");
        float[] p = new float[4];
        for (int i = 0; i < 4; i++) {
            p[i] = Float.parseFloat(points[i]);
        }
        StringJoiner coordinates = new StringJoiner(",", "[", "]");
        for (int i = 0; i <= ETAPES; i++) {
            coordinates.add("[" + (p[0] + (p[2] - p[0]) * i / ETAPES) + "," + (p[1] + (p[3] - p[1]) * i / ETAPES) + "]");
        }
        answer(exchange, "{\"routes\":[{\"geometry\":{\"coordinates\":" + coordinates + "}}]}");
    }

    static boolean inBox(Map<String, String> form, float latitude, float longitude) {
        return latitude <= Float.parseFloat(form.get("north")) && latitude >= Float.parseFloat(form.get("south"))
                && longitude <= Float.parseFloat(form.get("east")) && longitude >= Float.parseFloat(form.get("west"));
    }

    // Form fields from the query string and the body
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
