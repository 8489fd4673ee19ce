/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that serves the calls of data/remote/ApiRequestInterface. Users, tokens and profiles
 * live in memory for the life of the server; weeks, videos and foods come from backend-data.json
 * beside this file. Started by the tests and by the README's start example.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

    private static final Gson GSON = new Gson();

    /** A registered user; field names are those the app's Profile reads. */
    private static final class User {
        String id = UUID.randomUUID().toString();
        String email;
        transient String password;
        String name;
        int dueDay;
        int dueMonth;
        int dueYear;
        String dateOfBirth;
        String profilePicURL;
    }

    private HttpServer server;
    private final JsonObject data;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        listen(port);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, message("Bad request: " + e.getMessage()));
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port, or on a free one for 0. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base URL for the app's base-URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Listens again on the same port after stop(), keeping its users and tokens. */
    public void restart() throws IOException {
        listen(server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] parts = path.split("/");
        if (path.startsWith("images/")) {
            sendImage(exchange);
            return;
        }
        Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? readForm(exchange) : new HashMap<>();
        switch (path) {
            case "users/signup": signup(exchange, form); return;
            case "users/login": login(exchange, form); return;
            case "users/passwordresetmail": resetMail(exchange, form); return;
            default: break;
        }
        User user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (user == null) {
            send(exchange, 401, message("Please log in again"));
            return;
        }
        if (path.equals("users/getprofile")) {
            send(exchange, 200, GSON.toJsonTree(user));
        } else if (path.equals("users/updateprofile")) {
            updateProfile(user, form);
            JsonObject body = new JsonObject();
            body.addProperty("isSuccess", true);
            send(exchange, 200, body);
        } else if (path.equals("datamanager/getpregstatus")) {
            send(exchange, 200, pregStatus(user));
        } else if (parts.length == 3 && path.startsWith("datamanager/getweekdetails/")) {
            weekDetails(exchange, user, Integer.parseInt(parts[2]));
        } else if (parts.length == 4 && path.startsWith("datamanager/getvideos/")) {
            send(exchange, 200, videos(Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
        } else if (path.equals("cms/getfoodsafety")) {
            send(exchange, 200, data.get("foods"));
        } else {
            send(exchange, 404, message("No such call: " + path));
        }
    }

    private void signup(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.get("emailId");
        if (users.containsKey(email)) {
            send(exchange, 409, message("An account for " + email + " already exists"));
            return;
        }
        User user = new User();
        user.email = email;
        user.password = form.get("password");
        user.dueDay = Integer.parseInt(form.get("day"));
        user.dueMonth = Integer.parseInt(form.get("month"));
        user.dueYear = Integer.parseInt(form.get("year"));
        users.put(email, user);
        sendAuth(exchange, user);
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        User user = users.get(form.get("emailId"));
        if (user == null || !user.password.equals(form.get("password"))) {
            send(exchange, 401, message("Wrong email or password"));
            return;
        }
        sendAuth(exchange, user);
    }

    private void resetMail(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.get("emailId");
        User user = users.get(email);
        if (user == null) {
            send(exchange, 404, message("No account found for " + email));
            return;
        }
        JsonObject body = message("A password reset link was sent to " + email);
        body.addProperty("emailId", email);
        body.addProperty("userName", user.name);
        send(exchange, 200, body);
    }

    private void sendAuth(HttpExchange exchange, User user) throws IOException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject body = new JsonObject();
        body.addProperty("email", user.email);
        body.addProperty("username", user.name == null ? "" : user.name);
        body.addProperty("week", currentWeek(user));
        exchange.getResponseHeaders().add("authorization", token);
        send(exchange, 200, body);
    }

    private static void updateProfile(User user, Map<String, String> form) {
        if (form.containsKey("name")) user.name = form.get("name");
        if (form.containsKey("dueDay")) user.dueDay = Integer.parseInt(form.get("dueDay"));
        if (form.containsKey("dueMonth")) user.dueMonth = Integer.parseInt(form.get("dueMonth"));
        if (form.containsKey("dueYear")) user.dueYear = Integer.parseInt(form.get("dueYear"));
        if (form.containsKey("dateOfBirth")) user.dateOfBirth = form.get("dateOfBirth");
    }

    private static LocalDate dueDate(User user) {
        return LocalDate.of(user.dueYear, user.dueMonth, user.dueDay);
    }

    /** Pregnancy week 1 starts 280 days before the due date; weeks run from 1 to 41. */
    private static int currentWeek(User user) {
        long days = ChronoUnit.DAYS.between(dueDate(user).minusDays(280), LocalDate.now());
        return (int) Math.max(1, Math.min(41, days / 7 + 1));
    }

    private static JsonObject pregStatus(User user) {
        int week = currentWeek(user);
        long daysToGo = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), dueDate(user)));
        JsonObject body = new JsonObject();
        body.addProperty("currentWeek", week);
        body.addProperty("daysToGo", daysToGo + " days to go");
        body.addProperty("trimester", week <= 13 ? "First trimester" : week <= 27 ? "Second trimester" : "Third trimester");
        return body;
    }

    private void weekDetails(HttpExchange exchange, User user, int week) throws IOException {
        JsonArray weeks = data.getAsJsonArray("weeks");
        if (week < 1 || week > weeks.size()) {
            send(exchange, 404, message("No details for week " + week));
            return;
        }
        JsonObject entry = weeks.get(week - 1).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.addProperty("babySizeDescription", entry.get("size").getAsString());
        body.addProperty("babySizeImgURL", url() + "images/week-" + week + ".png");
        body.add("weeklyLetter", entry.get("letter"));
        body.addProperty("isCurrentWeek", week == currentWeek(user));
        send(exchange, 200, body);
    }

    private JsonArray videos(int videoType, int sortOrder) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            JsonObject copy = video.getAsJsonObject().deepCopy();
            if (copy.remove("type").getAsInt() == videoType) {
                copy.addProperty("thumbnailURL", url() + "images/" + copy.get("videoId").getAsString() + ".png");
                list.add(copy);
            }
        }
        Comparator<JsonObject> byDuration = Comparator.comparingLong(v -> v.get("videoDuration").getAsLong());
        list.sort(sortOrder == 1 ? byDuration.reversed() : byDuration);
        JsonArray body = new JsonArray();
        list.forEach(body::add);
        return body;
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendImage(HttpExchange exchange) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("placeholder.png")) {
            byte[] png = readAll(in);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        }
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
