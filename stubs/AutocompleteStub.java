/*
 * A stand-in, not the real service: a small local replacement for the one AccuWeather endpoint
 * that AddLocationActivity calls, GET /locations/v1/cities/autocomplete?q=..., written from what
 * the app sends and what its parseSuggestions reads. It answers a JSON array of the cities in
 * cities.tsv (key, city, country, tab-separated) whose name starts with q, ignoring case.
 *
 * Start from the project's root:  java stubs/AutocompleteStub.java 8080 [stubs/cities.tsv]
 * and point the app at it with    -Daccuweather.url=http://127.0.0.1:8080
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class AutocompleteStub {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        List<String> cities = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/cities.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/locations/v1/cities/autocomplete", exchange -> {
            String q = "";
            String query = exchange.getRequestURI().getRawQuery();
            // Only q is read and every other parameter is ignored, so no API key is checked here,
            // unlike the AccuWeather service, which refuses requests without a valid apikey.
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("q=")) {
                    q = URLDecoder.decode(param.substring(2), "UTF-8").toLowerCase();
                }
            }
            StringBuilder json = new StringBuilder("[");
            for (String line : cities) {
                String[] city = line.split("\t");
                if (city.length == 3 && city[1].toLowerCase().startsWith(q)) {
                    json.append(json.length() > 1 ? "," : "")
                            .append("{\"Key\":").append(quote(city[0]))
                            .append(",\"LocalizedName\":").append(quote(city[1]))
                            .append(",\"Country\":{\"LocalizedName\":").append(quote(city[2])).append("}}");
                }
            }
            byte[] body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Autocomplete stand-in on http://127.0.0.1:" + port);
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
