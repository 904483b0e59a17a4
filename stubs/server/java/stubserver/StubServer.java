/*
 * Stand-in server (not the real services), JDK only. It replaces the app's own backend, serving the
 * JSON files of its data folder over http on localhost:8089 (the string resources point there), and
 * Google's Places nearbysearch web service, over https on this machine's port 443 for the URL fixed in
 * NearbyMapActivity (a hosts file points maps.googleapis.com here; binding 443 needs root).
 * Run alone: java stubs/server/java/stubserver/StubServer.java [data folder] [PKCS12 key store] [password]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final int HTTP_PORT = 8089;
    public static final int HTTPS_PORT = 443;

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        start(data, args.length > 1 ? Paths.get(args[1]) : null, args.length > 2 ? args[2] : "");
        System.out.println("Backend on http://localhost:" + HTTP_PORT + "/ from " + data
                + (args.length > 1 ? ", Places on https port " + HTTPS_PORT : ""));
    }

    /**
     * Serves the files of data; the Places search too when a key store is given. Files are read
     * on each request, so a change to the folder shows at once.
     */
    public static void start(final Path data, Path keyStore, String password) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext("/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                reply(exchange, 200, Files.readString(file));
            } else {
                reply(exchange, 404, "{}");
            }
        });
        http.start();
        if (keyStore != null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/maps/api/place/nearbysearch/json",
                    exchange -> reply(exchange, 200, nearbySearch(data, exchange.getRequestURI().getRawQuery())));
            https.start();
        }
    }

    /**
     * The places of data/places.tsv (type, name, vicinity, lat, lng; # starts a comment) whose
     * type is the types parameter, nearest to the location parameter first: status OK with them,
     * or ZERO_RESULTS.
     */
    static String nearbySearch(Path data, String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
        }
        // Only location and types are read; the real service also requires a key and a radius and
        // keeps results within that radius.
        String[] location = params.get("location").split(",");
        final double lat = Double.parseDouble(location[0]);
        final double lng = Double.parseDouble(location[1]);
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("places.tsv"))) {
            String[] place = line.split("\t");
            if (!line.startsWith("#") && place[0].equals(params.get("types"))) {
                places.add(place);
            }
        }
        // Sorted by distance, while the real service ranks by prominence unless rankby=distance is
        // given.
        places.sort(Comparator.comparingDouble(place -> {
            double dLat = Double.parseDouble(place[3]) - lat;
            double dLng = (Double.parseDouble(place[4]) - lng) * Math.cos(Math.toRadians(lat));
            return dLat * dLat + dLng * dLng;
        }));
        StringBuilder results = new StringBuilder();
        for (String[] place : places) {
            results.append(results.length() > 0 ? "," : "")
                    .append("{\"name\":").append(quote(place[1]))
                    .append(",\"vicinity\":").append(quote(place[2]))
                    .append(",\"types\":[").append(quote(place[0]))
                    .append("],\"geometry\":{\"location\":{\"lat\":").append(place[3])
                    .append(",\"lng\":").append(place[4]).append("}}}");
        }
        // All matches come in one response with no next_page_token, where the real service pages
        // them twenty at a time.
        return "{\"status\":\"" + (places.isEmpty() ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + results + "]}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
