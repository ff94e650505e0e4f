/*
 * Stand-in for the servers that can't be had here: the ordering service's API (the restaurants
 * near a point), Google's geocoding and static map web APIs, and the CDN's pictures. It serves
 * from the data files in stubs/data on a free port of 127.0.0.1, and points the app at itself
 * through the clientapp.api_base_url and clientapp.maps_base_url system properties.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves JSON and PNG answers on a loopback port from files in stubs/data: start binds the server
 * once and routes each path through query to a handler and then to send, while read swaps the
 * {base} placeholder in data files for this server's own URL.
 */
public final class StubServer {
    /** Restaurants farther than this from the asked point are not near it. */
    static final double NEAR_METRES = 50000;
    static final File DATA = new File(System.getProperty("basedir", "."), "stubs/data");
    private static String sBaseUrl;

    /** Starts the server, once in a JVM, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (sBaseUrl == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/api/clientapp/restaurants/", exchange ->
                    send(exchange, "application/json", restaurants(query(exchange)).toString().getBytes(StandardCharsets.UTF_8)));
            server.createContext("/maps/api/geocode/json", exchange ->
                    send(exchange, "application/json", geocode(query(exchange)).toString().getBytes(StandardCharsets.UTF_8)));
            server.createContext("/maps/api/staticmap", exchange -> send(exchange, "image/png", staticMap(query(exchange))));
            server.createContext("/cdn/", exchange -> {
                File picture = new File(DATA, "cdn/" + new File(exchange.getRequestURI().getPath()).getName());
                send(exchange, "image/png", picture.isFile() ? Files.readAllBytes(picture.toPath()) : null);
            });
            server.start();
            System.setProperty("clientapp.api_base_url", sBaseUrl + "/api/");
            System.setProperty("clientapp.maps_base_url", sBaseUrl + "/maps/api/");
        }
        return sBaseUrl;
    }

    /** The restaurants within NEAR_METRES of latitude/longitude, with their distance, nearest first. */
    static JsonArray restaurants(Map<String, String> query) throws IOException {
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : read("restaurants.json")) {
            JsonObject restaurant = element.getAsJsonObject();
            double distance = distanceMetres(latitude, longitude,
                    restaurant.get("latitude").getAsDouble(), restaurant.get("longitude").getAsDouble());
            if (distance <= NEAR_METRES) {
                restaurant.addProperty("distance", Math.round(distance));
                near.add(restaurant);
            }
        }
        near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray result = new JsonArray();
        near.forEach(result::add);
        return result;
    }

    /**
     * The places whose address holds every word of the query; else, as Google does for a vague
     * address, the country named in it (typed "country"). components=country:XX keeps that
     * country's places only.
     */
    static JsonObject geocode(Map<String, String> query) throws IOException {
        String address = query.getOrDefault("address", "").toLowerCase(Locale.ROOT);
        String components = query.getOrDefault("components", "");
        JsonArray streets = new JsonArray();
        JsonArray countries = new JsonArray();
        for (JsonElement element : read("places.json")) {
            JsonObject place = element.getAsJsonObject();
            String placeAddress = place.get("formatted_address").getAsString().toLowerCase(Locale.ROOT);
            if (components.startsWith("country:") && !components.substring(8).equalsIgnoreCase(place.get("country").getAsString())) {
                continue;
            }
            if (place.get("types").toString().contains("\"country\"")) {
                if (address.contains(placeAddress)) {
                    countries.add(place);
                }
            } else if (containsAllWords(placeAddress, address)) {
                streets.add(place);
            }
        }
        JsonArray results = streets.size() > 0 ? streets : countries;
        JsonObject response = new JsonObject();
        response.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        response.add("results", results);
        return response;
    }

    /** A plain map-coloured PNG of size=WxH times scale. */
    static byte[] staticMap(Map<String, String> query) throws IOException {
        String[] size = query.get("size").split("x");
        int scale = Integer.parseInt(query.getOrDefault("scale", "1"));
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]) * scale, Integer.parseInt(size[1]) * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0xC8DCC8);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean containsAllWords(String text, String words) {
        for (String word : words.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return !words.trim().isEmpty();
    }

    private static JsonArray read(String name) throws IOException {
        String json = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(json.replace("{base}", sBaseUrl)).getAsJsonArray();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
