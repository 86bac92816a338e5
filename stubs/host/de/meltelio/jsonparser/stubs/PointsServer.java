/* Stand-in for the app's server (the hosts points.example, routes.example, maps-service.example,
 * pointsapp.example, which can't be had): one small HTTP server on this machine that answers each
 * /remote/maps/<file> the app calls, from its own table of places (stubs/host/places.csv) and the
 * accounts, cached lists and tours it keeps in memory. It is a sign-in stand-in too: every account
 * has edition "1", the free edition. Run alone: java ... PointsServer [port]. */
package de.meltelio.jsonparser.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PointsServer {
    static final String[] PLACE = {"name", "strasse", "hnr", "plz", "city", "country", "lat", "lon"};
    static final String[] POINT = {"pos", "name", "country", "strasse", "hnr", "lat", "lon", "plz", "city", "aufenthalt", "abgabe", "annahme"};

    /** The table of places, one map per row with the keys of PLACE. */
    public final List<Map<String, String>> places = new ArrayList<>();
    /** The error reports received (GetError.php). */
    public final List<String> errors = new CopyOnWriteArrayList<>();
    final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** Each account's cached list of points. */
    public final Map<String, List<Map<String, String>>> cache = new ConcurrentHashMap<>();
    /** Each account's saved tours: name, gespeichert, nummer and the points. */
    public final Map<String, List<Tour>> tours = new ConcurrentHashMap<>();
    private final HttpServer server;
    private int nummer;

    public static class Tour {
        public String name, gespeichert;
        public int nummer;
        public List<Map<String, String>> points;
    }

    public PointsServer(int port) throws IOException {
        places.addAll(readPlaces());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The table of places in stubs/host/places.csv. */
    public static List<Map<String, String>> readPlaces() {
        List<Map<String, String>> places = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PointsServer.class.getResourceAsStream("/places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] cells = line.split(";");
                Map<String, String> place = new LinkedHashMap<>();
                for (int i = 0; i < PLACE.length; i++) place.put(PLACE[i], cells[i]);
                places.add(place);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }

    /** The address to put into the app's setting (system property points.server). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PointsServer server = new PointsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Points server stand-in on " + server.url() + " (-Dpoints.server=" + server.url() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
        } catch (RuntimeException e) {
            answer = null;
            e.printStackTrace();
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public synchronized String answer(String file, Map<String, String> p) {
        String kunde = p.getOrDefault("kunde", "");
        switch (file) {
            case "Login.php":
                return login(p, false);
            case "anmeldung.php":
                return login(p, true);
            case "GetError.php":
                errors.add(p.getOrDefault("error", ""));
                return "ok";
            case "GetName.php":
                return distinct("name", p.getOrDefault("suche", ""));
            case "GetStreets.php":
                return distinct("strasse", p.getOrDefault("suche", ""));
            case "index4.php": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> place : places) {
                    if (contains(place.get("country"), p.get("country")) && contains(place.get("name"), p.get("object"))
                            && contains(place.get("city"), p.get("city")) && contains(place.get("strasse"), p.get("strasse"))) {
                        found.add(place);
                    }
                }
                return json("contacts", found);
            }
            case "savezwischenspeicher.php":
                cache.put(kunde, points(p));
                return status("Die Punkte wurden zwischengespeichert", "ok");
            case "loadzwischenspeicher.php":
                return json("contacts", numbered(cache.getOrDefault(kunde, new ArrayList<>())));
            case "saveroute.php": {
                Tour tour = new Tour();
                tour.name = p.getOrDefault("route", "");
                tour.gespeichert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY).format(new Date());
                tour.nummer = ++nummer;
                tour.points = points(p);
                tours.computeIfAbsent(kunde, k -> new CopyOnWriteArrayList<>()).add(tour);
                return status("Die Route '" + tour.name + "' wurde gespeichert", "ok");
            }
            case "getpoints.php": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Tour tour : tours.getOrDefault(kunde, new ArrayList<>())) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("nummer", "" + tour.nummer);
                    row.put("id", "" + tour.nummer);
                    row.put("name", tour.name);
                    row.put("gespeichert", tour.gespeichert);
                    row.put("count", "" + tour.points.size());
                    list.add(row);
                }
                return json("contacts", list);
            }
            case "GetResultFromPoint.php": {
                Tour tour = tour(kunde, p.get("angelegt"));
                return json("contacts", numbered(tour == null ? new ArrayList<>() : tour.points));
            }
            case "DelPoint.php": {
                Tour tour = tour(kunde, p.get("angelegt"));
                if (tour == null) return status("Die Route wurde nicht gefunden", "error");
                tours.get(kunde).remove(tour);
                return status("Die Route '" + tour.name + "' wurde gelöscht", "ok");
            }
            case "GetMapRouteInfo.php":
                return routeInfo(p);
            case "GetMapRoute.php": {
                double[] a = coordinates(p, "start"), b = coordinates(p, "end");
                StringBuilder line = new StringBuilder();
                for (int i = 0; i <= 10; i++) {
                    if (i > 0) line.append(',');
                    line.append(a[0] + (b[0] - a[0]) * i / 10).append(',').append(a[1] + (b[1] - a[1]) * i / 10);
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("polyline", line.toString());
                return json("maproute", List.of(row));
            }
            default:
                return null;
        }
    }

    private String login(Map<String, String> p, boolean register) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        String status;
        boolean ok = false;
        if (email.isEmpty() || password.isEmpty()) {
            status = "Bitte Email und Passwort eingeben";
        } else if (register && !password.equals(p.get("password2"))) {
            status = "PW stimmt nicht überein";
        } else if (register && passwords.containsKey(email)) {
            status = "Die Email '" + email + "' ist bereits registriert";
        } else if (register) {
            passwords.put(email, password);
            status = "Registrierung erfolgreich";
            ok = true;
        } else if (password.equals(passwords.get(email))) {
            status = "Anmeldung erfolgreich";
            ok = true;
        } else {
            status = "Email oder Passwort falsch";
        }
        Map<String, String> person = new LinkedHashMap<>();
        person.put("email", email);
        person.put("status", status);
        person.put("result", ok ? "ok" : "error");
        person.put("edition", "1");
        return json("person", List.of(person));
    }

    private String distinct(String field, String suche) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (Map<String, String> place : places) {
            if (contains(place.get(field), suche)) values.add(place.get(field));
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String value : values) list.add(Map.of(field, value));
        return json("contacts", list);
    }

    private static boolean contains(String value, String wanted) {
        return wanted == null || value.toLowerCase(Locale.GERMANY).contains(wanted.trim().toLowerCase(Locale.GERMANY));
    }

    /** The indexed points of a form: pos0, name0, ... up to "points". */
    private static List<Map<String, String>> points(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        int count = Integer.parseInt(p.getOrDefault("points", "0"));
        for (int i = 0; i < count; i++) {
            if (!p.containsKey("name" + i)) continue;
            Map<String, String> point = new LinkedHashMap<>();
            for (String key : POINT) point.put(key, p.getOrDefault(key + i, key.equals("aufenthalt") ? "6" : ""));
            list.add(point);
        }
        return list;
    }

    private static List<Map<String, String>> numbered(List<Map<String, String>> points) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("nummer", "" + (i + 1));
            row.put("id", "" + (i + 1));
            row.putAll(points.get(i));
            list.add(row);
        }
        return list;
    }

    private Tour tour(String kunde, String angelegt) {
        for (Tour tour : tours.getOrDefault(kunde, new ArrayList<>())) {
            if (tour.gespeichert.equals(angelegt)) return tour;
        }
        return null;
    }

    private String routeInfo(Map<String, String> p) {
        double[] a = coordinates(p, "start"), b = coordinates(p, "end");
        long metres = Math.round(distance(a, b));
        long seconds = Math.round(metres / (40 / 3.6)); // 40 km/h in town
        Map<String, String> row = new LinkedHashMap<>();
        row.put("name", p.getOrDefault("name", ""));
        row.put("start_lat", "" + a[0]);
        row.put("start_lng", "" + a[1]);
        row.put("end_lat", "" + b[0]);
        row.put("end_lng", "" + b[1]);
        row.put("duration_text", (seconds + 30) / 60 + " Min.");
        row.put("duration_value", "" + seconds);
        row.put("distance_text", String.format(Locale.GERMANY, "%.1f km", metres / 1000.0));
        row.put("distance_value", "" + metres);
        row.put("start_address", address(a));
        row.put("end_address", address(b));
        row.put("aufenthalt", p.getOrDefault("aufenthalt", "0"));
        row.put("abgabe", p.getOrDefault("abgabe", ""));
        row.put("annahme", p.getOrDefault("annahme", ""));
        return json("maprouteinfo", List.of(row));
    }

    /** "street number, postcode city" of the place (or cached point) at these coordinates. */
    private String address(double[] at) {
        List<Map<String, String>> known = new ArrayList<>(places);
        for (List<Map<String, String>> list : cache.values()) known.addAll(list);
        for (Map<String, String> place : known) {
            if (Math.abs(Double.parseDouble(place.get("lat")) - at[0]) < 1e-6 && Math.abs(Double.parseDouble(place.get("lon")) - at[1]) < 1e-6) {
                return place.get("strasse") + " " + place.get("hnr") + ", " + place.get("plz") + " " + place.get("city");
            }
        }
        return at[0] + "," + at[1];
    }

    private static double[] coordinates(Map<String, String> p, String which) {
        return new double[]{Double.parseDouble(p.get(which + "_lat")), Double.parseDouble(p.get(which + "_lng"))};
    }

    /** Great-circle distance in metres. */
    public static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    private static String status(String status, String result) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("status", status);
        row.put("result", result);
        return json("contacts", List.of(row));
    }

    private static String json(String name, List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("{\"" + name + "\":[");
        for (int i = 0; i < rows.size(); i++) {
            out.append(i > 0 ? ",{" : "{");
            int j = 0;
            for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                out.append(j++ > 0 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            out.append('}');
        }
        return out.append("]}").toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 32) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
