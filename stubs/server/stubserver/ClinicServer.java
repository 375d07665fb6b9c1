// Stands in for the clinic's REST API server (app.example, images.example, profiles-host.example) and its hosted Realtime Database.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Requests under /db/ work as a small Realtime Database REST endpoint over the same JSON state the
 * API uses. That state lives only in memory and is read again from the data file on reset or
 * start, so database writes are lost then, whereas the hosted database keeps its data.
 */
public class ClinicServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter FORMATTED_DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static HttpsServer tlsServer;
    private static JsonObject state;
    private static Map<String, byte[]> files;
    private static long lastPushTime;
    private static int pushSeq;
    private static final Map<String, Map<String, String>> lastRequests = new HashMap<>();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            load();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), 80), 0);
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), 443), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        } catch (BindException e) {
            if (server != null) {
                server.stop(0);
                server = null;
            }
            return;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        for (HttpServer s : new HttpServer[]{server, tlsServer}) {
            s.createContext("/", ClinicServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    /** The API (https) uses the key made at build time (stubserver.keystore), which the app's JVM trusts. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stubserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stub-tls.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static synchronized void stop() {
        server.stop(0);
        tlsServer.stop(0);
        server = null;
        tlsServer = null;
    }

    public static synchronized void reset() {
        try {
            if (server != null) {
                load();
            } else {
                HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/stub/reset").openConnection();
                c.setRequestMethod("POST");
                c.getResponseCode();
                c.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of the last request to an endpoint (e.g. "user/get-profile"), or null. */
    public static synchronized Map<String, String> lastRequest(String endpoint) {
        return lastRequests.get(endpoint);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Clinic stub server listens on http://app.example:80/ and https://app.example:443/");
        Thread.currentThread().join();
    }

    private static void load() throws IOException {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement r : state.getAsJsonArray("reservations")) {
            String day = str(r, "day");
            if (day.startsWith("today")) {
                r.getAsJsonObject().addProperty("day", LocalDate.now().plusDays(Integer.parseInt(day.substring(5))).toString());
            }
        }
        files = new HashMap<>();
        lastRequests.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            synchronized (ClinicServer.class) {
                if ("/stub/reset".equals(path)) {
                    load();
                    send(ex, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/db/") && path.endsWith(".json")) {
                    database(ex, path.substring(4, path.length() - 5), new String(body, StandardCharsets.UTF_8));
                } else if (path.startsWith("/api/") && ex instanceof HttpsExchange) {
                    Map<String, String> p = new HashMap<>();
                    Map<String, byte[]> parts = new HashMap<>();
                    parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, p, parts);
                    lastRequests.put(path.substring(5), p);
                    JsonObject answer = api(path.substring(5), p, parts);
                    if (answer == null) {
                        send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    }
                } else if (path.contains("/assets/images/") && "GET".equals(ex.getRequestMethod())) {
                    image(ex, path.substring(path.indexOf("/assets/images/") + 15));
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject api(String endpoint, Map<String, String> p, Map<String, byte[]> parts) {
        JsonObject user = find("users", p.get("user_id"));
        switch (endpoint) {
            case "user/login": {
                JsonObject u = byField("email", p.get("email"));
                if (u == null) {
                    return answer(400, "This e-mail is not registered", null);
                }
                if (!str(u, "password").equals(p.get("password"))) {
                    return answer(5, "Wrong password", null);
                }
                if (!u.get("activated").getAsBoolean()) {
                    return answer(4, "Your account is not activated yet", null);
                }
                return answer(0, "Logged in", userJson(u));
            }
            case "user/forgot-password": {
                JsonObject u = byField("email", p.get("email"));
                if (u == null) {
                    return answer(8, "No user has this e-mail", null);
                }
                String code = String.valueOf(1000 + RANDOM.nextInt(9000));
                u.addProperty("reset_code", code);
                System.out.println("[stubserver] password reset code for " + str(u, "email") + ": " + code);
                return answer(0, "A reset code was sent to your e-mail", userJson(u));
            }
            case "user/reset-password":
                if (user == null) {
                    return answer(8, "No such user", null);
                }
                if (!str(user, "reset_code").equals(p.get("code"))) {
                    return answer(9, "The code doesn't match", null);
                }
                user.addProperty("password", p.get("password"));
                user.remove("reset_code");
                return answer(0, "Your password was changed", null);
            case "user/sign-up": {
                if (byField("mobile", p.get("mobile")) != null) {
                    return answer(1, "This mobile number is already registered", null);
                }
                if (byField("email", p.get("email")) != null) {
                    return answer(2, "This e-mail is already registered", null);
                }
                JsonObject u = newPatient(p, false);
                System.out.println("[stubserver] verification code for " + str(u, "email") + ": " + str(u, "verification_code"));
                return answer(0, "Registered, enter the verification code to activate your account",
                        userJson(u));
            }
            case "user/activate-account": {
                JsonObject u = byField("email", p.get("email"));
                if (u == null) {
                    return answer(8, "No user has this e-mail", null);
                }
                if (!str(u, "verification_code").equals(p.get("code"))) {
                    return answer(9, "The code doesn't match", null);
                }
                u.addProperty("activated", true);
                return answer(0, "Your account is activated", null);
            }
            case "user/social-login": {
                JsonObject u = byField("social_id", p.get("social_id"));
                if (u == null) {
                    u = byField("email", p.get("email"));
                }
                if (u == null) {
                    return answer(8, "No account for this login yet", null);
                }
                return answer(0, "Logged in", userJson(u));
            }
            case "user/social-signup":
                if (byField("mobile", p.get("mobile")) != null) {
                    return answer(1, "This mobile number is already registered", null);
                }
                if (byField("email", p.get("email")) != null) {
                    return answer(2, "This e-mail is already registered", null);
                }
                return answer(0, "Registered", userJson(newPatient(p, true)));
            case "user/get-profile":
                return user == null ? answer(8, "No such user", null) : answer(0, "", userJson(user));
            case "user/update-profile":
                if (user == null) {
                    return answer(8, "No such user", null);
                }
                for (String f : new String[]{"name", "mobile", "email", "address", "birthday"}) {
                    if (p.get(f) != null) {
                        user.addProperty(f, p.get(f));
                    }
                }
                if (p.get("gender") != null) {
                    user.addProperty("gender", Integer.parseInt(p.get("gender")));
                }
                return answer(0, "Your profile was updated", userJson(user));
            case "user/change-password":
                if (user == null) {
                    return answer(8, "No such user", null);
                }
                if (!str(user, "password").equals(p.get("old_password"))) {
                    return answer(5, "The old password is wrong", null);
                }
                user.addProperty("password", p.get("new_password"));
                return answer(0, "Your password was changed", null);
            case "notification/set-token":
                System.out.println("[stubserver] push token of user " + p.get("user_id") + ": " + p.get("token"));
                if (user != null) {
                    user.addProperty("token", p.get("token"));
                }
                return answer(0, "", null);
            case "switch-notification": {
                if (user == null) {
                    return answer(8, "No such user", null);
                }
                boolean on = !user.has("notifications") || !user.get("notifications").getAsBoolean();
                user.addProperty("notifications", on);
                return answer(0, on ? "Notifications are on" : "Notifications are off", null);
            }
            case "settings/about-us": {
                JsonObject about = new JsonObject();
                about.addProperty("body", str(state, "about"));
                return answer(0, "", about);
            }
            case "settings/contact-us":
                return answer(0, "", state.get("contacts"));
            case "settings/socials":
                return answer(0, "", state.get("socials"));
            case "settings/conditions": {
                JsonElement items = state.getAsJsonObject("conditions").get(p.get("type"));
                return answer(0, "", items == null ? new JsonArray() : items);
            }
            case "reservations/get-clinics": {
                JsonArray list = new JsonArray();
                for (JsonElement c : state.getAsJsonArray("clinics")) {
                    JsonObject o = copy(c);
                    o.remove("working_hours");
                    list.add(o);
                }
                return answer(0, "", list);
            }
            case "reservations/get-times": {
                JsonArray list = new JsonArray();
                LocalDate day = LocalDate.parse(p.get("day"));
                for (Object[] slot : slots(find("clinics", p.get("clinic_id")), day)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (Integer) slot[0]);
                    o.addProperty("time", TIME.format((LocalTime) slot[1]));
                    o.addProperty("is_reserved", reservedBy((Integer) slot[0], p.get("clinic_id"), day.toString()) != null ? 1 : 0);
                    o.addProperty("is_over", LocalDateTime.of(day, (LocalTime) slot[1]).isBefore(LocalDateTime.now()) ? 1 : 0);
                    list.add(o);
                }
                return answer(0, "", list);
            }
            case "reservation": {
                JsonObject next = null;
                for (JsonElement e : state.getAsJsonArray("reservations")) {
                    JsonObject r = e.getAsJsonObject();
                    if (str(r, "user_id").equals(p.get("user_id")) && r.get("status").getAsInt() != 2
                            && str(r, "day").compareTo(LocalDate.now().toString()) >= 0
                            && (next == null || (str(r, "day") + slotTime(r)).compareTo(str(next, "day") + slotTime(next)) < 0)) {
                        next = r;
                    }
                }
                return next == null ? answer(404, "You have no upcoming reservation", null) : answer(0, "", upcoming(next));
            }
            case "reservations/add":
                return book(p);
            case "reservations/set-status": {
                JsonObject r = find("reservations", p.get("reservation_id"));
                if (r == null || !str(r, "user_id").equals(p.get("user_id"))) {
                    return answer(12, "This reservation doesn't exist", null);
                }
                r.addProperty("status", Integer.parseInt(p.get("status")));
                return answer(0, "2".equals(p.get("status")) ? "Your reservation was cancelled" : "The reservation was updated", null);
            }
            case "patient/visits/timeline": {
                List<JsonObject> visits = new ArrayList<>();
                for (JsonElement e : state.getAsJsonArray("visits")) {
                    if (str(e, "user_id").equals(p.get("user_id"))) {
                        visits.add(e.getAsJsonObject());
                    }
                }
                visits.sort((a, b) -> str(b, "day").compareTo(str(a, "day")));
                JsonArray list = new JsonArray();
                String keyword = p.get("keyword") == null ? "" : p.get("keyword");
                int offset = p.get("offset") == null ? 0 : Integer.parseInt(p.get("offset"));
                int index = 0;
                for (int i = 0; i < visits.size(); i++) {
                    JsonObject v = visits.get(i);
                    if (!keyword.isEmpty() && !keyword.equals(str(v, "day"))) {
                        continue;
                    }
                    if (index++ < offset || list.size() == 10) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(v, "id"));
                    o.addProperty("name", str(find("clinics", str(v, "clinic_id")), "name"));
                    o.addProperty("day", str(v, "day"));
                    long range = i + 1 < visits.size() ? ChronoUnit.DAYS.between(LocalDate.parse(str(visits.get(i + 1), "day")), LocalDate.parse(str(v, "day"))) : 1;
                    o.addProperty("days_range", Math.max(1, range));
                    list.add(o);
                }
                return answer(0, "", list);
            }
            case "patient/visit": {
                JsonObject v = find("visits", p.get("visit_id"));
                if (v == null) {
                    return answer(12, "This visit doesn't exist", null);
                }
                String clinic = str(find("clinics", str(v, "clinic_id")), "name");
                JsonObject reservation = new JsonObject();
                reservation.addProperty("id", str(v, "id"));
                reservation.addProperty("pattern", find("clinics", str(v, "clinic_id")).get("pattern").getAsInt());
                reservation.addProperty("status", 3);
                reservation.addProperty("clinic_name", clinic);
                reservation.addProperty("day", str(v, "day"));
                reservation.addProperty("time", str(v, "time"));
                reservation.addProperty("complaint", str(v, "complaint"));
                JsonArray comments = new JsonArray();
                for (JsonElement c : v.getAsJsonArray("comments")) {
                    JsonObject o = copy(c);
                    o.add("created_by", userJson(find("users", "101")));
                    comments.add(o);
                }
                JsonObject history = new JsonObject();
                history.addProperty("clinic_name", clinic);
                history.add("reservation", reservation);
                history.addProperty("diagnosis", str(v, "diagnosis"));
                history.addProperty("next_visit", str(v, "next_visit"));
                history.add("comments", comments);
                history.add("medications", v.get("medications"));
                return answer(0, "", history);
            }
            case "patient/get-attachments":
                return answer(0, "", attachments(p.get("user_id")));
            case "patient/set-attachment": {
                String original = p.containsKey("attachment.filename") ? p.get("attachment.filename") : "file";
                int dot = original.lastIndexOf('.');
                String ext = dot >= 0 ? original.substring(dot).toLowerCase(Locale.US) : "1".equals(p.get("type")) ? ".pdf" : ".jpg";
                JsonObject a = new JsonObject();
                a.addProperty("id", nextId("attachments"));
                a.addProperty("user_id", Integer.parseInt(p.get("user_id")));
                a.addProperty("name", p.get("name") != null ? p.get("name") : original);
                a.addProperty("date", LocalDate.now().toString());
                a.addProperty("type", Integer.parseInt(p.get("type")));
                a.addProperty("file", "upload-" + p.get("user_id") + "-" + a.get("id").getAsInt() + ext);
                files.put(str(a, "file"), parts.get("attachment"));
                state.getAsJsonArray("attachments").add(a);
                return answer(0, "The file was uploaded", attachments(p.get("user_id")));
            }
            default:
                return null;
        }
    }

    private static JsonObject book(Map<String, String> p) {
        JsonObject clinic = find("clinics", p.get("clinic_id"));
        LocalDate day = LocalDate.parse(p.get("day"));
        String slotId = p.get("working_hour_id");
        JsonObject moved = p.get("reservation_id") == null || p.get("reservation_id").isEmpty() ? null : find("reservations", p.get("reservation_id"));
        if (moved != null && !str(moved, "user_id").equals(p.get("user_id"))) {
            return answer(12, "This reservation doesn't exist", null);
        }
        if (slotId != null && !slotId.isEmpty()) {
            LocalTime time = null;
            for (Object[] slot : slots(clinic, day)) {
                if (slot[0].toString().equals(slotId)) {
                    time = (LocalTime) slot[1];
                }
            }
            JsonObject holder = reservedBy(Integer.parseInt(slotId), p.get("clinic_id"), day.toString());
            if (time == null || (holder != null && holder != moved)) {
                return answer(11, "This time is already reserved, please choose another one", null);
            }
            if (LocalDateTime.of(day, time).isBefore(LocalDateTime.now())) {
                return answer(12, "This time is over, please choose another one", null);
            }
        }
        JsonObject r = moved != null ? moved : new JsonObject();
        r.remove("working_hour_id");
        if (slotId != null && !slotId.isEmpty()) {
            r.addProperty("working_hour_id", Integer.parseInt(slotId));
        }
        if (moved == null) {
            r.addProperty("id", nextId("reservations"));
            r.addProperty("user_id", Integer.parseInt(p.get("user_id")));
            state.getAsJsonArray("reservations").add(r);
        }
        r.addProperty("clinic_id", clinic.get("id").getAsInt());
        r.addProperty("day", day.toString());
        r.addProperty("type", p.get("type"));
        r.addProperty("pattern", r.has("working_hour_id") ? 0 : 1);
        r.addProperty("status", 0);
        if (!r.has("working_hour_id")) {
            int n = 1;
            for (JsonElement e : state.getAsJsonArray("reservations")) {
                if (e != r && sameDay(e.getAsJsonObject(), str(clinic, "id"), day.toString()) && !e.getAsJsonObject().has("working_hour_id")) {
                    n = Math.max(n, e.getAsJsonObject().get("number").getAsInt() + 1);
                }
            }
            r.addProperty("number", n);
            JsonObject upcoming = upcoming(r);
            JsonObject queue = new JsonObject();
            queue.addProperty("queue", n);
            queue.addProperty("message", str(upcoming, "message"));
            queue.addProperty("clinic_name", str(clinic, "name"));
            dbNode(new String[]{"queues"}).add(str(r, "id"), queue);
        }
        return answer(0, moved != null ? "Your reservation was rescheduled" : "Your reservation is booked", null);
    }

    private static JsonObject upcoming(JsonObject r) {
        JsonObject clinic = find("clinics", str(r, "clinic_id"));
        LocalDate day = LocalDate.parse(str(r, "day"));
        int avg = clinic.get("avg_reservation_time").getAsInt();
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "status", "user_id", "day", "clinic_id", "pattern"}) {
            o.add(f, r.get(f));
        }
        o.addProperty("avg_reservation_time", avg);
        o.addProperty("clinic_name", str(clinic, "name"));
        o.addProperty("formatted_day", FORMATTED_DAY.format(day));
        int number;
        String time;
        if (r.has("working_hour_id")) {
            number = 1;
            for (JsonElement e : state.getAsJsonArray("reservations")) {
                if (sameDay(e.getAsJsonObject(), str(clinic, "id"), day.toString()) && e.getAsJsonObject().has("working_hour_id")
                        && e.getAsJsonObject().get("working_hour_id").getAsInt() < r.get("working_hour_id").getAsInt()) {
                    number++;
                }
            }
            time = TIME.format(slotTime(r));
            o.addProperty("time_message", "Visit time");
            o.addProperty("message", "Please arrive ten minutes before your visit time.");
        } else {
            number = r.get("number").getAsInt();
            List<Object[]> slots = slots(clinic, day);
            time = slots.isEmpty() ? "" : TIME.format(((LocalTime) slots.get(0)[1]).plusMinutes((long) (number - 1) * avg));
            o.addProperty("time_message", "Estimated time");
            o.addProperty("message", "You are number " + number + " in the queue at " + str(clinic, "name") + ", expected at " + time + ".");
        }
        o.addProperty("number", number);
        o.addProperty("queue", number);
        o.addProperty("time", time);
        o.addProperty("estimated_time", time);
        return o;
    }

    private static List<Object[]> slots(JsonObject clinic, LocalDate day) {
        List<Object[]> slots = new ArrayList<>();
        int avg = clinic.get("avg_reservation_time").getAsInt();
        for (JsonElement e : clinic.getAsJsonArray("working_hours")) {
            JsonObject wh = e.getAsJsonObject();
            if (!wh.getAsJsonArray("days").toString().contains("\"" + day.getDayOfWeek().name() + "\"")) {
                continue;
            }
            LocalTime t = LocalTime.parse(str(wh, "from"));
            LocalTime to = LocalTime.parse(str(wh, "to"));
            for (int i = 0; !t.plusMinutes(avg).isAfter(to); i++, t = t.plusMinutes(avg)) {
                slots.add(new Object[]{wh.get("id").getAsInt() * 100 + i, t});
            }
        }
        return slots;
    }

    private static LocalTime slotTime(JsonObject r) {
        if (r.has("working_hour_id")) {
            for (Object[] slot : slots(find("clinics", str(r, "clinic_id")), LocalDate.parse(str(r, "day")))) {
                if (slot[0].equals(r.get("working_hour_id").getAsInt())) {
                    return (LocalTime) slot[1];
                }
            }
        }
        return LocalTime.MIN;
    }

    private static JsonObject reservedBy(int slotId, String clinicId, String day) {
        for (JsonElement e : state.getAsJsonArray("reservations")) {
            JsonObject r = e.getAsJsonObject();
            if (sameDay(r, clinicId, day) && r.has("working_hour_id") && r.get("working_hour_id").getAsInt() == slotId) {
                return r;
            }
        }
        return null;
    }

    private static boolean sameDay(JsonObject r, String clinicId, String day) {
        return str(r, "clinic_id").equals(clinicId) && str(r, "day").equals(day) && r.get("status").getAsInt() != 2;
    }

    private static JsonObject newPatient(Map<String, String> p, boolean social) {
        JsonObject u = new JsonObject();
        int id = nextId("users");
        u.addProperty("id", id);
        u.addProperty("role_id", 3);
        u.addProperty("patient_id", String.valueOf(id));
        for (String f : new String[]{"name", "email", "mobile", "password", "birthday", "social_id"}) {
            if (p.get(f) != null) {
                u.addProperty(f, p.get(f));
            }
        }
        u.addProperty("gender", p.get("gender") == null || p.get("gender").isEmpty() ? 0 : Integer.parseInt(p.get("gender")));
        u.addProperty("image", p.get("image") == null ? "" : p.get("image"));
        u.addProperty("activated", social);
        u.addProperty("notifications", true);
        u.addProperty("verification_code", 1000 + RANDOM.nextInt(9000));
        state.getAsJsonArray("users").add(u);
        return u;
    }

    private static JsonObject userJson(JsonObject u) {
        JsonObject o = copy(u);
        for (String f : new String[]{"password", "reset_code", "verification_code", "token", "social_id", "activated"}) {
            o.remove(f);
        }
        return o;
    }

    private static JsonArray attachments(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("attachments")) {
            if (str(e, "user_id").equals(userId)) {
                JsonObject o = new JsonObject();
                o.add("name", e.getAsJsonObject().get("name"));
                o.add("date", e.getAsJsonObject().get("date"));
                o.add("type", e.getAsJsonObject().get("type"));
                o.addProperty("attachment", "http://images.example/clinic-system/assets/images/" + str(e, "file"));
                list.add(o);
            }
        }
        return list;
    }

    private static void image(HttpExchange ex, String name) throws IOException {
        if (files.containsKey(name)) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, files.get(name));
        } else if (!state.getAsJsonArray("images").toString().contains("\"" + name + "\"")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".pdf")) {
            send(ex, 200, "application/pdf", ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        } else {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x30A79E + name.hashCode() % 0x4F4F4F));
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.WHITE);
            g.fillOval(16, 16, 32, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        }
    }

    /**
     * Only GET, POST and PUT are served: PATCH and DELETE, which the Realtime Database REST API
     * accepts, get 405 here. Query parameters such as orderBy or shallow are ignored, because
     * handle passes on only the path.
     */
    private static void database(HttpExchange ex, String path, String body) throws IOException {
        String[] keys = path.isEmpty() ? new String[0] : path.split("/");
        String method = ex.getRequestMethod();
        JsonElement value = state.get("db");
        if ("GET".equals(method)) {
            for (String k : keys) {
                // Only objects are walked, so a key under an array gives null here, whereas the
                // Realtime Database stores arrays as objects keyed 0, 1, 2 and would return the
                // element.
                value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(k) : null;
            }
        } else if ("POST".equals(method)) {
            long now = System.currentTimeMillis();
            pushSeq = now == lastPushTime ? pushSeq + 1 : 0;
            lastPushTime = now;
            // Push keys here are a dash, 13 digits of milliseconds and a 3-digit counter for calls
            // in the same millisecond. The Realtime Database instead makes 20-character keys that
            // end in random characters, though both kinds sort in creation order.
            String key = String.format("-%013d%03d", now, pushSeq);
            // A body that is not JSON throws here and leaves handle as a 500, whereas the Realtime
            // Database answers such a write with 400.
            dbNode(keys).add(key, new JsonParser().parse(body));
            value = new JsonObject();
            value.getAsJsonObject().addProperty("name", key);
        } else if ("PUT".equals(method)) {
            value = new JsonParser().parse(body);
            if (keys.length == 0) {
                state.add("db", value.isJsonObject() ? value : new JsonObject());
            } else {
                // A null body is kept as a null child here, so a GET of the parent still lists the
                // key, whereas the Realtime Database deletes a node written with null.
                dbNode(Arrays.copyOf(keys, keys.length - 1)).add(keys[keys.length - 1], value);
            }
        } else {
            send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(value == null ? JsonNull.INSTANCE : value).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject dbNode(String[] keys) {
        JsonObject node = state.getAsJsonObject("db");
        for (String k : keys) {
            if (node.get(k) == null || !node.get(k).isJsonObject()) {
                node.add(k, new JsonObject());
            }
            node = node.getAsJsonObject(k);
        }
        return node;
    }

    private static JsonObject copy(JsonElement e) {
        return new JsonParser().parse(e.toString()).getAsJsonObject();
    }

    private static JsonObject answer(int code, String desc, JsonElement response) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("desc", desc);
        JsonObject o = new JsonObject();
        o.add("Error", error);
        o.add("Response", response == null ? JsonNull.INSTANCE : response);
        return o;
    }

    private static JsonObject find(String array, String id) {
        for (JsonElement e : state.getAsJsonArray(array)) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byField(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (str(e, field).equalsIgnoreCase(value.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(String array) {
        int max = 0;
        for (JsonElement e : state.getAsJsonArray(array)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static String str(JsonElement o, String field) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static void parseBody(String type, byte[] body, Map<String, String> p, Map<String, byte[]> parts) {
        if (type == null) {
            return;
        }
        if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.startsWith("multipart/")) {
            byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int from = start + delimiter.length + 2;
                int end = indexOf(body, delimiter, from);
                if (end < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
                String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
                String name = between(headers, "; name=\"");
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end - 2);
                String filename = between(headers, "filename=\"");
                if (filename != null) {
                    parts.put(name, content);
                    p.put(name + ".filename", filename);
                } else {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = end;
            }
        } else {
            try {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String between(String headers, String prefix) {
        int i = headers.indexOf(prefix);
        return i < 0 ? null : headers.substring(i + prefix.length(), headers.indexOf('"', i + prefix.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
