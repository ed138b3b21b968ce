/*
 * Stand-in for the app's backend, the server behind http://backend.example/api/Android/, which
 * this project cannot have. A small server on 127.0.0.1 that answers the app's calls (see
 * ApiService) from a JSON data file of users, their cars and the trackers' position reports,
 * which stand in for the devices. What the calls create or change lives in memory. A call that
 * gives a login is refused for a wrong password, a disabled user or an ended paid period.
 * Start: Backend <port, 0 for a free one> <data file>; the app finds it through the system
 * property teraker.backend (see ApiClient).
 */
package ir.norvoro.teraker.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    public static final String PATH = "/api/Android/";
    // the text SignupActivity looks for
    static final String SIGNED_UP = "ثبت نام با موفقیت انجام شد";
    static final String WRONG_LOGIN = "نام کاربری یا کلمه عبور اشتباه است";
    // the map's texts for logIds -5 and -6
    static final String DISABLED = "نام کاربری شما غیر فعال شده است";
    static final String EXPIRED = "شارژ سالانه شما به پایان رسیده است";

    private final JsonArray users;
    private final String androidVersion;
    private final HttpServer server;

    public Backend(int port, Path dataFile) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataFile),
                StandardCharsets.UTF_8)).getAsJsonObject();
        androidVersion = data.get("androidVersion").getAsString();
        users = data.getAsJsonArray("users");
        int logId = 0;
        for (JsonElement user : users) {
            for (JsonElement car : user.getAsJsonObject().getAsJsonArray("cars")) {
                for (JsonElement report : car.getAsJsonObject().getAsJsonArray("reports")) {
                    report.getAsJsonObject().addProperty("logId", ++logId);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend at " + new Backend(Integer.parseInt(args[0]), Paths.get(args[1])).baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer;
        try {
            switch (call) {
                case "ReadAndroidVersion":
                    answer = text(androidVersion);
                    break;
                case "CreateUser":
                    answer = createUser(q.get("User"), q.get("NewPass"));
                    break;
                case "UserValidWithCarAsync":
                    answer = cars(true, "خوش آمدید", login(q));
                    break;
                case "Get":
                    answer = newestReports(q);
                    break;
                case "ChangePasswordAsync":
                    answer = changePassword(q);
                    break;
                case "CreateCarAsync":
                case "EditCarAsync":
                case "DelCarAsync":
                    answer = changeCars(call, q);
                    break;
                case "GetRoad":
                    answer = road(q.get("CarId"), digits(q.get("Sdate")), digits(q.get("Edate")));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (Refused refused) {
            if (call.equals("ChangePasswordAsync")) {
                // the app takes a successful answer as a changed password
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            answer = cars(false, refused.getMessage(), new JsonArray());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private JsonObject user(String mobile) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("user").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A call refused for the login it gives, with the reason. */
    private static class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    // the user whose mobile and password the call gives, if enabled and paid up
    private JsonObject login(Map<String, String> q) throws Refused {
        JsonObject user = user(q.get("User"));
        if (user == null || !user.get("pass").getAsString().equals(q.get("Pass"))) {
            throw new Refused(WRONG_LOGIN);
        } else if (!user.get("enabled").getAsBoolean()) {
            throw new Refused(DISABLED);
        } else if (expired(user)) {
            throw new Refused(EXPIRED);
        }
        return user;
    }

    private static boolean expired(JsonObject user) {
        return LocalDate.now().isAfter(LocalDate.parse(user.get("paidUntil").getAsString()));
    }

    private static JsonObject text(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("text", text);
        return answer;
    }

    private JsonObject createUser(String mobile, String password) {
        if (user(mobile) != null) {
            return text("این شماره قبلا ثبت شده است");
        }
        JsonObject user = new JsonObject();
        user.addProperty("user", mobile);
        user.addProperty("pass", password);
        user.addProperty("enabled", true);
        user.addProperty("paidUntil", LocalDate.now().plusYears(1).toString());
        user.add("cars", new JsonArray());
        users.add(user);
        return text(SIGNED_UP);
    }

    private static JsonObject cars(boolean valid, String message, JsonObject user) {
        JsonArray cars = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("cars")) {
            JsonObject car = new JsonObject();
            for (String field : new String[]{"id", "name", "imei", "gsm"}) {
                car.add(field, element.getAsJsonObject().get(field));
            }
            cars.add(car);
        }
        return cars(valid, message, cars);
    }

    private static JsonObject cars(boolean valid, String message, JsonArray cars) {
        JsonObject answer = new JsonObject();
        answer.addProperty("valid", valid);
        answer.addProperty("message", message);
        answer.add("cars", cars);
        return answer;
    }

    /**
     * The newest report of each of the user's cars, or one record whose logId tells why there is
     * none: -1 no reports, -3 no such user, -4 wrong password, -5 user disabled, -6 the yearly
     * charge has ended.
     */
    private JsonArray newestReports(Map<String, String> q) {
        JsonObject user = user(q.get("User"));
        int code = user == null ? -3
                : !user.get("pass").getAsString().equals(q.get("Pass")) ? -4
                : !user.get("enabled").getAsBoolean() ? -5
                : expired(user) ? -6 : -1;
        JsonArray records = new JsonArray();
        if (code == -1) {
            for (JsonElement element : user.getAsJsonArray("cars")) {
                JsonObject car = element.getAsJsonObject();
                JsonObject newest = null;
                for (JsonElement report : car.getAsJsonArray("reports")) {
                    if (newest == null || time(report).compareTo(time(newest)) > 0) {
                        newest = report.getAsJsonObject();
                    }
                }
                if (newest != null) {
                    JsonObject record = new JsonObject();
                    record.add("logId", newest.get("logId"));
                    record.add("driverName", car.get("driverName"));
                    record.add("carName", car.get("name"));
                    record.addProperty("latitude", newest.get("xLog").getAsString());
                    record.addProperty("longitude", newest.get("yLog").getAsString());
                    record.add("speed", newest.get("speed"));
                    record.addProperty("imgIcon", newest.get("onOf").getAsBoolean() ? "Blue" : "Red");
                    record.add("onOf", newest.get("onOf"));
                    record.add("inDatePe", newest.get("inDatePe"));
                    records.add(record);
                }
            }
        }
        if (records.size() == 0) {
            JsonObject record = new JsonObject();
            record.addProperty("logId", code);
            records.add(record);
        }
        return records;
    }

    private JsonObject changePassword(Map<String, String> q) throws Refused {
        login(q).addProperty("pass", q.get("NewPass"));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "کلمه عبور با موفقیت تغییر یافت");
        return answer;
    }

    private JsonObject changeCars(String call, Map<String, String> q) throws Refused {
        JsonObject user = login(q);
        JsonArray cars = user.getAsJsonArray("cars");
        JsonObject car = null;
        if (call.equals("CreateCarAsync")) {
            car = new JsonObject();
            car.addProperty("id", String.valueOf(nextCarId()));
            car.addProperty("driverName", "");
            car.add("reports", new JsonArray());
            cars.add(car);
        } else {
            for (JsonElement element : cars) {
                if (element.getAsJsonObject().get("id").getAsString().equals(q.get("CarId"))) {
                    car = element.getAsJsonObject();
                }
            }
            if (car == null) {
                return cars(false, "خودرو یافت نشد", user);
            }
        }
        if (call.equals("DelCarAsync")) {
            cars.remove(car);
            return cars(true, "خودرو حذف شد", user);
        }
        car.addProperty("name", q.get("Name"));
        car.addProperty("imei", q.get("Imei"));
        car.addProperty("gsm", q.get("Gsm"));
        return cars(true, "اطلاعات خودرو ثبت شد", user);
    }

    private int nextCarId() {
        int id = 0;
        for (JsonElement user : users) {
            for (JsonElement car : user.getAsJsonObject().getAsJsonArray("cars")) {
                id = Math.max(id, car.getAsJsonObject().get("id").getAsInt());
            }
        }
        return id + 1;
    }

    /**
     * The car's reports whose Persian date and time lie in the range, oldest first. The app sends
     * a date and a time joined as digits, with or without separators, so both sides are compared
     * on their first twelve digits (yyyyMMddHHmm).
     */
    private JsonObject road(String carId, String start, String end) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement user : users) {
            for (JsonElement car : user.getAsJsonObject().getAsJsonArray("cars")) {
                if (car.getAsJsonObject().get("id").getAsString().equals(carId)) {
                    for (JsonElement report : car.getAsJsonObject().getAsJsonArray("reports")) {
                        if (time(report).compareTo(start) >= 0 && time(report).compareTo(end) <= 0) {
                            points.add(report.getAsJsonObject());
                        }
                    }
                }
            }
        }
        points.sort((a, b) -> time(a).compareTo(time(b)));
        JsonArray list = new JsonArray();
        for (JsonObject report : points) {
            JsonObject point = new JsonObject();
            for (String field : new String[]{"xLog", "yLog", "speed", "inDatePe", "onOf"}) {
                point.add(field, report.get(field));
            }
            list.add(point);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !points.isEmpty());
        answer.add("points", list);
        return answer;
    }

    private static String time(JsonElement report) {
        return digits(report.getAsJsonObject().get("inDatePe").getAsString());
    }

    private static String digits(String value) {
        String digits = value == null ? "" : value.replaceAll("\\D", "");
        return digits.length() > 12 ? digits.substring(0, 12) : digits;
    }
}
