/*
 * Wraps the HTTP calls made to the manager service. POST and PUT requests with form-encoded data
 * create fires and move or assign trucks, and GET requests fetch the fires and trucks inside a
 * north/east/west/south box. Arguments go into a map and are turned into a query string by
 * buildFormDataFromMap. They are then sent through post, put or get on one shared HttpClient. GET
 * bodies are parsed from a JSON array into Fire or Truck objects. Network failures are printed,
 * not thrown.
 */
package Simulator.src.com.cpe.incendie;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIDatabase
{
    private static HttpClient httpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_2).build();
    private static String adresseIpManager = System.getProperty("manager.address", "dispatch-host.example");
    private static String adresseIpSimulator = "dispatch-host.example";
    /**
     * Sends the body as form data and drops the response; a failed send only prints the stack
     * trace and returns normally.
     */
    public static void post(String url,String data){
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .POST(HttpRequest.BodyPublishers.ofString(data))
                .setHeader("User-Agent", "Java 11 HttpClient Bot")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .build();

        try{
            httpClient.send(request, HttpResponse.BodyHandlers.ofString());
        }catch (IOException | InterruptedException e){
            e.printStackTrace();
        }
    }

    public static void postFire(Coordonnees coord, int intensity){
        Map<Object, Object> data = new HashMap<>();
        data.put("latitude", coord.getLatitude());
        data.put("longitude",coord.getLongitude());
        data.put("intensity",intensity);

        // The three fields become, for example, latitude=45.5&longitude=4.8&intensity=3, in
        // whatever order the HashMap yields.
        post("http://"+adresseIpManager+"/api/fires",buildFormDataFromMap(data));
    }

    public static void putTruck(Coordonnees coord, String id){
        Map<Object, Object> data = new HashMap<>();
        data.put("latitude", coord.getLatitude());
        data.put("longitude",coord.getLongitude());

        put("http://"+adresseIpManager+"/api/fire-trucks/"+id,buildFormDataFromMap(data));
    }

    public static void putFireOnTruck(String id,String id_fire){
        Map<Object, Object> data = new HashMap<>();
        data.put("fire", id_fire);

        // With id_fire null, buildFormDataFromMap skips the entry, so the data string is empty and
        // the request carries no fire field.
        put("http://"+adresseIpManager+"/api/fire-trucks/"+id,buildFormDataFromMap(data));
    }

    /**
     * Blocking GET that returns the body as text whatever the status code; on IOException or
     * InterruptedException it prints the trace and returns an empty string.
     */
    public static String get(String url) {
        HttpRequest request = HttpRequest.newBuilder()
                .GET()
                .uri(URI.create(url))
                .setHeader("User-Agent", "Java 11 HttpClient Bot")
                .build();

        String responseBody = "";
        try {
            HttpResponse<String> response =
                    httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            responseBody = response.body();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return responseBody;

    }

    /**
     * Sends the same form string twice, once in the query after ? and once as the PUT body, and
     * returns the response text, or an empty string on failure.
     */
    public static String put(String url, String data){
        HttpRequest request = HttpRequest.newBuilder()
                .PUT(HttpRequest.BodyPublishers.ofString(data))
                .uri(URI.create(url+"?"+data))
                .setHeader("User-Agent", "Java 11 HttpClient Bot")
                .build();
        String responseBody = "";
        try {
            HttpResponse<String> response =
                    httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            responseBody = response.body();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return responseBody;
    }

    /**
     * Queries the same endpoint and bounds as getTruckWithoutFire; the split between assigned and
     * free trucks is made on this side, by the fire_id test in the converter.
     */
    public static List<Truck> getTruckWithFire(float north, float east, float west, float south) {
        Map<Object, Object> data = new HashMap<>();
        data.put("north", north);
        data.put("east",east);
        data.put("west",west);
        data.put("south",south);
        StringBuilder builder = new StringBuilder("http://"+adresseIpManager+"/api/fire-trucks");
        // Bounds travel as query parameters in HashMap order, for example
        // north=90.0&east=180.0&west=-180.0&south=-90.0, since Float.toString always prints a
        // decimal point.
        builder.append("?").append(buildFormDataFromMap(data));
        String result = get(builder.toString());
        return convertJSONToListTrucksWithFire(result);
    }

    public static List<Truck> getTruckWithoutFire(float north, float east, float west, float south) {
        Map<Object, Object> data = new HashMap<>();
        data.put("north", north);
        data.put("east",east);
        data.put("west",west);
        data.put("south",south);
        StringBuilder builder = new StringBuilder("http://"+adresseIpManager+"/api/fire-trucks");
        builder.append("?").append(buildFormDataFromMap(data));
        String result = get(builder.toString());
        System.out.println(result);

        return convertJSONToListTrucksWithoutFire(result);
    }

    public static List<Fire> getFires(float north, float east, float west, float south) {
        Map<Object, Object> data = new HashMap<>();
        data.put("north", north);
        data.put("east",east);
        data.put("west",west);
        data.put("south",south);
        StringBuilder builder = new StringBuilder("http://"+adresseIpManager+"/api/fires");
        builder.append("?").append(buildFormDataFromMap(data));
        String result = get(builder.toString());
        return convertJSONToListFires(result);
    }

    /**
     * Joins URL-encoded key=value pairs with &. A pair with a null key or value is left out, but
     * the separator before it is still added. So {fire=null} gives an empty string, and a null
     * entry between two others leaves &&.
     */
    private static String buildFormDataFromMap(Map<Object, Object> data) {
        var builder = new StringBuilder();
        for (var entry : data.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            if (entry.getKey() != null && entry.getValue() != null){
                builder.append(URLEncoder.encode(entry.getKey().toString(), StandardCharsets.UTF_8));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8));
            }
        }
        return builder.toString();
    }
    //On convertit le JSON en Truck
    private static List<Truck> convertJSONToListTrucksWithFire(String json){
        List<Truck> trucks = new ArrayList<>();
        // Expects the body to be a JSON array; the empty string that get returns on failure makes
        // this constructor throw JSONException.
        JSONArray arr = new JSONArray(json);
        for (int i=0;i<arr.length();i++){
            String id = Integer.toString(arr.getJSONObject(i).getInt("id"));
            String numberPlate = arr.getJSONObject(i).getString("numberplate");
            Coordonnees coordActuel = new Coordonnees(arr.getJSONObject(i).getFloat("latitude"),arr.getJSONObject(i).getFloat("longitude"));
            // Only trucks with a non-null fire_id are kept; the destination stays (0,0) unless the
            // record also embeds a fire object with coordinates.
            if(!arr.getJSONObject(i).isNull("fire_id")){
                Coordonnees coordArrivee = new Coordonnees(0,0);
                if(!arr.getJSONObject(i).isNull("fire")){
                    JSONObject fire = arr.getJSONObject(i).getJSONObject("fire");
                    coordArrivee = new Coordonnees(fire.getFloat("latitude"),fire.getFloat("longitude"));
                }
                String idFire = arr.getJSONObject(i).getString("fire_id");
                trucks.add(new Truck(coordActuel,coordArrivee,id,numberPlate,idFire));
            }
        }
        return trucks;
    }

    //On convertit le JSON en Truck
    private static List<Truck> convertJSONToListTrucksWithoutFire(String json){
        List<Truck> trucks = new ArrayList<>();
        JSONArray arr = new JSONArray(json);
        for (int i=0;i<arr.length();i++){
            String id = Integer.toString(arr.getJSONObject(i).getInt("id"));
            String numberPlate = arr.getJSONObject(i).getString("numberplate");
            Coordonnees coordActuel = new Coordonnees(arr.getJSONObject(i).getFloat("latitude"),arr.getJSONObject(i).getFloat("longitude"));
            // The opposite filter: isNull is true for a null or a missing fire_id, and such trucks
            // get a (0,0) destination and no fire id.
            if(arr.getJSONObject(i).isNull("fire_id")){
                Coordonnees coordArrivee = new Coordonnees(0,0);
                trucks.add(new Truck(coordActuel,coordArrivee,id,numberPlate,null));
            }
        }
        return trucks;
    }

    //On convertit le JSON en Fire
    private static List<Fire> convertJSONToListFires(String json){
        List<Fire> fires = new ArrayList<>();
        JSONArray arr = new JSONArray(json);
        for (int i=0;i<arr.length();i++){
            Coordonnees coordActuel = new Coordonnees(arr.getJSONObject(i).getFloat("latitude"),arr.getJSONObject(i).getFloat("longitude"));
            Integer intensity = arr.getJSONObject(i).getInt("intensity");
            // Fire ids are read as strings, and emergencyManager matches them against
            // Truck.getIdFire with String.equals, so both sides must hold the same text.
            String id = arr.getJSONObject(i).getString("id");
            Fire feu = new Fire(coordActuel,intensity);
            feu.setId(id);
            fires.add(feu);
        }
        return fires;
    }


}
