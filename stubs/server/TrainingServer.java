package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

import static java.util.stream.Collectors.toList;

/**
 * Stand-in for the app's training server (BaseRequestHandler.BaseUrl, "http://host:port/ytrain/").
 * Every call is a POST to /ytrain/area/name with a JSON body of string values (multipart for
 * common/upload) and is answered with {"errcode", "errmsg", "data"}, errcode 0 on success.
 * The data comes from one JSON file; what the app stores is kept in memory per instance.
 * GET /ytrain/media/name serves the media folder next to the data file, GET /ytrain/upload/id
 * the uploads. Paths and keys are those the app's managers post; the route classes hold the paths.
 */
public class TrainingServer {
    static final String ROOT = "/ytrain/";
    static final List<String> OPEN = List.of("user/login", "user/verificode", "user/resetpw", "hello");
    // A user's progress on an exam or task; the same numbers as the exam paper's status.
    static final int NOT_STARTED = 0, IN_PROGRESS = 1, DONE = 2, ENDED = 3;

    interface Route {
        JsonElement handle(Call call) throws Fail;
    }

    /** A reply with a non-zero errcode. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the body (JSON, or the text fields of a multipart body) and the logged-in user. */
    static class Call {
        final JsonObject body;
        final JsonObject user;
        final String token;
        String fileName;
        byte[] file;

        Call(JsonObject body, JsonObject user, String token) {
            this.body = body;
            this.user = user;
            this.token = token;
        }

        String str(String key) {
            return s(body, key);
        }

        long lng(String key) {
            return l(body, key);
        }

        int num(String key) {
            return i(body, key);
        }

        boolean flag(String key) {
            return b(body, key);
        }

        int page() {
            return Math.max(1, num("page"));
        }

        int size() {
            return num("size") > 0 ? num("size") : 20;
        }

        int uid() {
            return i(user, "id");
        }
    }

    final JsonObject db;
    final String base;
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final File media;
    final File uploads;
    final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private TrainingServer(int port, File dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
        db = load(dataFile, base);
        media = new File(dataFile.getAbsoluteFile().getParentFile(), "media");
        uploads = Files.createTempDirectory("ytrain-upload").toFile();
        UserRoutes.register(this);
        HomeRoutes.register(this);
        MessageRoutes.register(this);
        // No executor: calls are handled one at a time; a lock keeps them apart from a test reading the records.
        http.createContext(ROOT, this::serve);
        http.start();
    }

    public static TrainingServer start(int port) throws IOException {
        return start(port, "stubs/server/data.json");
    }

    public static TrainingServer start(int port, String dataFile) throws IOException {
        return new TrainingServer(port, new File(dataFile));
    }

    public static void main(String[] args) throws IOException {
        TrainingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Training server at " + server.baseUrl());
    }

    /** Ends with "/ytrain/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code user/verificode sent to this email, or null. */
    public String lastCode(String email) {
        return codes.get(email);
    }

    /** A copy of one stored collection, e.g. "users", "favorites", "studyrecords", "answers", "feedback". */
    public synchronized JsonArray records(String name) {
        return all(name).deepCopy();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** "${base}" in the file becomes the base URL, a string "${day+N}" today's UTC midnight plus N days. */
    private static JsonObject load(File file, String base) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
        Matcher m = Pattern.compile("\"\\$\\{day([+-]\\d+)\\}\"").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, "" + (day(now()) + Long.parseLong(m.group(1).replace("+", "")) * 86400));
        }
        return new JsonParser().parse(m.appendTail(sb).toString()).getAsJsonObject();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ROOT.length());
        JsonObject out = new JsonObject();
        try {
            File file = new File(path.startsWith("upload/") ? uploads : media, path.replaceFirst("^\\w+/", ""));
            if ("GET".equals(ex.getRequestMethod()) && path.matches("(media|upload)/[^/]+") && file.isFile()) {
                String type = Files.probeContentType(file.toPath());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Integer uid = token == null ? null : sessions.get(token);
            if (uid == null && !OPEN.contains(path)) {
                throw new Fail(1002, "not logged in, or the session has ended");
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = "" + ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            Call call = new Call(type.startsWith("multipart/") || text.isEmpty() ? new JsonObject()
                    : new JsonParser().parse(text).getAsJsonObject(), uid == null ? null : byId("users", uid), token);
            if (type.startsWith("multipart/")) {
                readMultipart(call, type, raw);
            }
            synchronized (this) {
                out.add("data", route.handle(call));
            }
            out.addProperty("errcode", 0);
            out.addProperty("errmsg", "ok");
        } catch (Fail f) {
            out.addProperty("errcode", f.code);
            out.addProperty("errmsg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("errcode", 500);
            out.addProperty("errmsg", "server error: " + e);
        }
        System.out.println("POST " + path + " -> " + out.get("errcode") + " " + out.get("errmsg"));
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Puts the text fields of a multipart body into call.body, and the file part into call.file. */
    private static void readMultipart(Call call, String type, byte[] raw) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        // ISO-8859-1 maps every byte to one char, so the file bytes survive the split.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? text.split("--" + Pattern.quote(boundary.group(1))) : new String[0]) {
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?(?s:.*?)\\r\\n\\r\\n(?s:(.*))\\r\\n\\z").matcher(part);
            if (!m.find()) {
                continue;
            }
            byte[] value = m.group(4).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) {
                call.fileName = m.group(3);
                call.file = value;
            } else {
                call.body.addProperty(m.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    String token() {
        return String.format("%032x", new BigInteger(128, random));
    }

    // ---- the store: one JsonArray of JsonObjects per collection

    JsonArray all(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        return objects(all(name)).stream().filter(test).collect(toList());
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        return where(name, test).stream().findFirst().orElse(null);
    }

    JsonObject byId(String name, int id) {
        return first(name, o -> i(o, "id") == id);
    }

    JsonObject need(String name, int id) throws Fail {
        JsonObject o = byId(name, id);
        if (o == null) {
            throw new Fail(3003, "no such item in " + name + ": " + id);
        }
        return o;
    }

    /** Adds a record with the next free id of its collection. */
    JsonObject insert(String name, JsonObject o) {
        o.addProperty("id", where(name, x -> true).stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1);
        all(name).add(o);
        return o;
    }

    void remove(String name, Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = all(name).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    // ---- rules shared by the route classes

    String depName(int depid) {
        return s(byId("deps", depid), "name");
    }

    /** Whether depid is root or one of its sub-departments. */
    boolean inDep(int depid, int root) {
        JsonObject dep = byId("deps", depid);
        return depid == root || i(dep, "parentid") != 0 && inDep(i(dep, "parentid"), root);
    }

    /** Department 0 is open to all; another needs membership or an approved request (study/applystudy). */
    boolean permitted(JsonObject user, int depid) {
        return depid == 0 || inDep(i(user, "depid"), depid) || first("applies", a -> i(a, "petitioner") == i(user, "id")
                && i(a, "depid") == depid && i(a, "status") == 2) != null;
    }

    /** A study item as StudyContentResult.StudyContent, for this user. */
    JsonObject content(JsonObject c, JsonObject user) {
        int id = i(c, "id");
        int uid = i(user, "id");
        JsonObject o = c.deepCopy();
        o.addProperty("studynum", "" + (i(c, "studynum") + where("studyrecords", r -> i(r, "contentid") == id).size()));
        o.addProperty("favoritenum", "" + (i(c, "favoritenum")
                + where("favorites", f -> i(f, "refid") == id && i(f, "restype") != 4).size()));
        o.addProperty("isfavorited", favorite(uid, i(c, "type"), id) != null);
        o.addProperty("isthought", first("thoughts", t -> i(t, "contentid") == id && i(t, "empid") == uid) != null);
        o.addProperty("permission", permitted(user, i(c, "depid")));
        // 0 not studied, 1 started, 2 studied to the end at least once.
        o.addProperty("taskstate", first("studyrecords", r -> i(r, "contentid") == id && i(r, "empid") == uid) != null ? 2
                : first("studying", r -> i(r, "contentid") == id && i(r, "empid") == uid) != null ? 1 : 0);
        return o;
    }

    List<JsonObject> contents(List<JsonObject> items, JsonObject user) {
        return items.stream().map(x -> content(x, user)).collect(toList());
    }

    /** A user as a MessageSearch, DepPerson or contact row. */
    JsonObject person(JsonObject u) {
        return obj("id", i(u, "id"), "type", 1, "name", s(u, "name"), "nickname", s(u, "nickname"),
                "depname", depName(i(u, "depid")), "title", s(u, "title"), "email", s(u, "email"),
                "phonenum", s(u, "phonenum"), "headimgurl", s(u, "headimgurl"), "parentid", i(u, "depid"));
    }

    List<JsonObject> people(Predicate<JsonObject> test) {
        return where("users", test).stream().map(this::person).collect(toList());
    }

    /** Favourites: restype 1 document or article, 2 audio, 3 video (the item's type), 4 question. */
    JsonObject favorite(int uid, int restype, int refid) {
        return first("favorites", f -> i(f, "empid") == uid && i(f, "restype") == restype && i(f, "refid") == refid);
    }

    /** A daily question, or a question of an exam paper. */
    JsonObject question(int id) {
        List<JsonObject> all = where("questions", q -> true);
        where("exams", e -> true).forEach(e -> all.addAll(objects(e.getAsJsonArray("questions"))));
        return all.stream().filter(q -> i(q, "id") == id).findFirst().orElse(null);
    }

    /** The indexes of the submitted options marked isselected; options are matched by text, else by position. */
    static List<Integer> selected(JsonObject q, JsonElement submitted) {
        List<String> options = objects(q.getAsJsonArray("options")).stream().map(o -> s(o, "option")).collect(toList());
        List<JsonObject> sent = submitted != null && submitted.isJsonArray() ? objects(submitted.getAsJsonArray()) : List.of();
        return IntStream.range(0, sent.size()).filter(n -> b(sent.get(n), "isselected"))
                .mapToObj(n -> options.contains(s(sent.get(n), "option")) ? options.indexOf(s(sent.get(n), "option")) : n)
                .collect(toList());
    }

    /** Right when exactly the correct options are chosen. */
    static boolean right(JsonObject q, List<Integer> chosen) {
        List<JsonObject> options = objects(q.getAsJsonArray("options"));
        return IntStream.range(0, options.size()).allMatch(k -> b(options.get(k), "iscorrect") == chosen.contains(k));
    }

    /** The letters of the correct options, e.g. "A,C". */
    static String answer(JsonObject q) {
        List<JsonObject> options = objects(q.getAsJsonArray("options"));
        return IntStream.range(0, options.size()).filter(k -> b(options.get(k), "iscorrect"))
                .mapToObj(k -> "" + (char) ('A' + k)).collect(Collectors.joining(","));
    }

    /** The question's options with isselected set from the chosen indexes. */
    static JsonArray options(JsonObject q, List<Integer> chosen) {
        List<JsonObject> out = objects(q.getAsJsonArray("options").deepCopy());
        IntStream.range(0, out.size()).forEach(k -> out.get(k).addProperty("isselected", chosen != null && chosen.contains(k)));
        return array(out);
    }

    /** A user's answer to a daily question, or null. */
    JsonObject answerOf(int uid, int qid) {
        return first("answers", a -> i(a, "empid") == uid && i(a, "questionid") == qid);
    }

    /** -1 not answered, 0 wrong, 1 right. */
    int state(int uid, JsonObject q) {
        JsonObject a = answerOf(uid, i(q, "id"));
        return a == null ? -1 : b(a, "right") ? 1 : 0;
    }

    /** A user's sitting of an exam (start, finish, answers, score), or null. */
    JsonObject sitting(int uid, int examid) {
        return first("examresults", r -> i(r, "empid") == uid && i(r, "examid") == examid);
    }

    /** The list screens' status filter: 0 all, 1 done, 2 in progress, 3 not started, 4 ended. */
    static boolean matches(int filter, int progress) {
        return filter == 0 || filter == new int[]{3, 2, 1, 4}[progress];
    }

    int examProgress(JsonObject exam, int uid) {
        JsonObject r = sitting(uid, i(exam, "id"));
        return l(r, "finish") > 0 ? DONE : now() > l(exam, "enddate") ? ENDED : r != null ? IN_PROGRESS : NOT_STARTED;
    }

    boolean seen(int uid, String kind, int id) {
        return first("reads", r -> i(r, "empid") == uid && s(r, "kind").equals(kind) && i(r, "refid") == id) != null;
    }

    void markSeen(int uid, String kind, int id) {
        if (!seen(uid, kind, id)) {
            all("reads").add(obj("empid", uid, "kind", kind, "refid", id, "date", now()));
        }
    }

    /** Percent of a task's study items this user has studied. */
    int taskSpeed(JsonObject task, int uid) {
        List<Integer> items = ids(task, "contentids");
        long done = items.stream().filter(c -> first("studyrecords", r -> i(r, "empid") == uid
                && i(r, "contentid") == c) != null).count();
        return items.isEmpty() ? 0 : (int) (done * 100 / items.size());
    }

    /** A study task (type 7) is done when every item is studied; other tasks once the receiver opened them. */
    int taskProgress(JsonObject task, int uid) {
        boolean late = now() > l(task, "endtime");
        if (i(task, "type") == 7) {
            int speed = taskSpeed(task, uid);
            boolean started = speed > 0 || first("studying", r -> i(r, "empid") == uid
                    && ids(task, "contentids").contains(i(r, "contentid"))) != null;
            return speed == 100 ? DONE : late ? ENDED : started ? IN_PROGRESS : NOT_STARTED;
        }
        boolean seen = seen(uid, "task", i(task, "id"));
        return late ? (seen ? DONE : ENDED) : seen ? IN_PROGRESS : NOT_STARTED;
    }

    int taskOverall(JsonObject task) {
        return overall(ids(task, "receiverids").stream().map(u -> taskProgress(task, u)).collect(toList()), l(task, "endtime"));
    }

    /** The progress of all receivers together, as the sender sees an exam or task. */
    static int overall(List<Integer> states, long end) {
        return states.stream().allMatch(x -> x == DONE) ? DONE : now() > end ? ENDED
                : states.stream().anyMatch(x -> x != NOT_STARTED) ? IN_PROGRESS : NOT_STARTED;
    }

    // ---- JSON helpers

    /** One page (page is 1-based) as {key: [...], maxpage: the number of all items}. */
    static JsonObject page(List<? extends JsonElement> items, Call call, String key) {
        return obj(key, slice(items, call), "maxpage", items.size());
    }

    static JsonArray slice(List<? extends JsonElement> items, Call call) {
        return array(items.stream().skip((call.page() - 1L) * call.size()).limit(call.size()).collect(toList()));
    }

    static List<JsonObject> objects(JsonArray array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsJsonObject).collect(toList());
    }

    static JsonArray array(List<?> items) {
        JsonArray out = new JsonArray();
        items.forEach(x -> out.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive((Number) x)));
        return out;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < pairs.length; n += 2) {
            Object v = pairs[n + 1];
            o.add((String) pairs[n], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** A field as text: "" when missing or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number, whether JSON number or decimal text; 0 when missing or not a number. */
    static long l(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(s(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) l(o, key);
    }

    static boolean b(JsonObject o, String key) {
        return "true".equalsIgnoreCase(s(o, key)) || "1".equals(s(o, key));
    }

    /** The ints of an array field, or of a "1;2;3" / "1,2" text field. */
    static List<Integer> ids(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            return StreamSupport.stream(e.getAsJsonArray().spliterator(), false).map(JsonElement::getAsInt)
                    .collect(toList());
        }
        return Pattern.compile("[;,]").splitAsStream(s(o, key)).map(String::trim).filter(x -> x.matches("-?\\d+"))
                .map(Integer::valueOf).collect(toList());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The UTC midnight (epoch seconds) of the day holding this time. */
    static long day(long seconds) {
        return Math.floorDiv(seconds, 86400) * 86400;
    }

    /** The start of the UTC month holding this time, plus some months. */
    static long month(long seconds, int plus) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate().withDayOfMonth(1).plusMonths(plus)
                .atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }
}
