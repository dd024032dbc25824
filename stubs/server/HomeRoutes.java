package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static java.util.stream.Collectors.toList;
import static server.TrainingServer.*;

/**
 * Part of the training server stand-in: homepage/ (study items, columns, thoughts, study state),
 * culture/miens (news) and statistical/ (my study records, and the managers' statistics).
 */
class HomeRoutes {
    private final TrainingServer srv;

    private HomeRoutes(TrainingServer srv) {
        this.srv = srv;
    }

    static void register(TrainingServer srv) {
        HomeRoutes r = new HomeRoutes(srv);
        srv.route("homepage/ads", c -> page(srv.where("ads", a -> true), c, "list"));
        srv.route("homepage/deps", c -> obj("list", array(deps(srv, c))));
        srv.route("homepage/contents", r::contents);
        srv.route("homepage/contentdetail", c -> srv.content(srv.need("contents", c.num("id")), c.user));
        srv.route("homepage/studystate", r::studyState);
        srv.route("homepage/guessyoulike", r::guessLike);
        srv.route("homepage/search", r::search);
        srv.route("homepage/contentcontainer", c -> page(srv.where("containers", x -> true).stream()
                .sorted(Comparator.comparingLong(x -> -l(x, "modifyDate"))).map(x -> r.container(x, c.user))
                .collect(toList()), c, "nodeList"));
        srv.route("homepage/containerdetail", c -> {
            JsonObject x = srv.need("containers", c.num("id"));
            x.addProperty("seeNum", i(x, "seeNum") + 1);
            return r.container(x, c.user);
        });
        srv.route("homepage/thoughts", r::thoughts);
        srv.route("homepage/submitthought", r::submitThought);
        srv.route("homepage/admirethought", r::admireThought);
        srv.route("homepage/thoughtdetail", r::myThought);
        srv.route("culture/miens", r::news);
        srv.route("statistical/studyrecords", c -> page(srv.where("studyrecords", x -> i(x, "empid") == c.uid()).stream()
                .sorted(Comparator.comparingLong(x -> -l(x, "date"))).collect(toList()), c, "list"));
        srv.route("statistical/studytimespan", r::studyDays);
        srv.route("statistical/studyarticlenum", r::studyDays);
        srv.route("statistical/questions", r::questionStats);
        srv.route("statistical/questiondetail", r::questionDetail);
        srv.route("statistical/exams", r::examStats);
        srv.route("statistical/examdetail", r::examDetail);
        srv.route("statistical/testpaperdetail", r::paperDetail);
        srv.route("statistical/participatepassrate", r::participants);
        srv.route("statistical/participatedeps", r::participantDeps);
    }

    /** Every department as a Dep, with its number of items and whether the user may open them. */
    static List<JsonObject> deps(TrainingServer srv, Call c) {
        return srv.where("deps", d -> true).stream().map(d -> obj("id", i(d, "id"), "name", s(d, "name"),
                "icon", s(d, "icon"), "recordnum", srv.where("contents", x -> i(x, "depid") == i(d, "id")).size(),
                "ishavepermission", srv.permitted(c.user, i(d, "id")))).collect(toList());
    }

    /** Items of a department (0 all); ordertype 1 newest first, 2 most studied first. */
    private JsonElement contents(Call c) {
        List<JsonObject> rows = srv.contents(srv.where("contents", x -> c.num("depid") == 0
                || i(x, "depid") == c.num("depid")), c.user);
        rows.sort(c.num("ordertype") == 2 ? Comparator.comparingInt(x -> -i(x, "studynum"))
                : Comparator.comparingLong(x -> -l(x, "modifydate")));
        return page(rows, c, "list");
    }

    /** opttype 1 starts studying an item; 2 ends it and keeps a study record of the time spent (once). */
    private JsonElement studyState(Call c) throws Fail {
        JsonObject item = srv.need("contents", c.num("id"));
        if (c.num("opttype") == 1) {
            srv.remove("studying", x -> i(x, "empid") == c.uid() && i(x, "contentid") == c.num("id"));
            srv.all("studying").add(obj("empid", c.uid(), "contentid", c.num("id"), "start", now()));
            return JsonNull.INSTANCE;
        }
        JsonObject open = srv.first("studying", x -> i(x, "empid") == c.uid() && i(x, "contentid") == c.num("id"));
        if (open == null) {
            // Ended already: the player reports the end again when it stops after completing.
            return JsonNull.INSTANCE;
        }
        srv.remove("studying", x -> x == open);
        srv.insert("studyrecords", obj("empid", c.uid(), "contentid", c.num("id"), "name", s(item, "title"),
                "type", i(item, "type"), "date", l(open, "start"), "timespan", now() - l(open, "start"),
                "taskflag", c.flag("taskflag")));
        return JsonNull.INSTANCE;
    }

    /** Items the user may open; type 2 puts the ones not studied yet first, then the most studied. */
    private JsonElement guessLike(Call c) {
        List<JsonObject> rows = srv.contents(srv.where("contents", x -> srv.permitted(c.user, i(x, "depid"))), c.user);
        rows.sort(Comparator.comparingInt((JsonObject x) -> c.num("type") == 2 ? i(x, "taskstate") : 0)
                .thenComparingInt(x -> -i(x, "studynum")));
        return page(rows, c, "list");
    }

    /** Items whose title or text holds kword; deplist counts them per department, list is one department's (0, or -1 from the task content picker: all). */
    private JsonElement search(Call c) {
        List<JsonObject> found = srv.where("contents", x -> has(x, c.str("kword"), "title", "content"));
        List<JsonObject> deps = deps(srv, c);
        deps.forEach(d -> d.addProperty("recordnum", found.stream().filter(x -> i(x, "depid") == i(d, "id")).count()));
        deps.removeIf(d -> i(d, "recordnum") == 0);
        found.removeIf(x -> c.num("depid") > 0 && i(x, "depid") != c.num("depid"));
        JsonObject out = page(srv.contents(found, c.user), c, "list");
        out.add("deplist", array(deps));
        return out;
    }

    /** Whether one of the fields holds the text, ignoring case. */
    static boolean has(JsonObject o, String text, String... fields) {
        return Arrays.stream(fields).anyMatch(f -> s(o, f).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)));
    }

    private JsonObject container(JsonObject x, JsonObject user) {
        JsonObject o = x.deepCopy();
        o.remove("contentids");
        o.add("contentList", array(srv.contents(ids(x, "contentids").stream().map(id -> srv.byId("contents", id))
                .collect(toList()), user)));
        return o;
    }

    // ---- thoughts on an item; rank 1 has the most admiration

    private JsonObject thought(JsonObject t, JsonObject user) {
        JsonObject emp = srv.byId("users", i(t, "empid"));
        long rank = 1 + srv.where("thoughts", x -> i(x, "contentid") == i(t, "contentid")
                && admiration(x) > admiration(t)).size();
        return obj("id", i(t, "id"), "contentid", i(t, "contentid"), "thought", s(t, "thought"), "date", l(t, "date"),
                "admiration", admiration(t), "admire", ids(t, "admirers").contains(i(user, "id")),
                "empname", s(emp, "nickname"), "empavatar", s(emp, "headimgurl"), "rank", rank);
    }

    private static int admiration(JsonObject t) {
        return i(t, "admiration") + ids(t, "admirers").size();
    }

    private JsonElement thoughts(Call c) {
        List<JsonObject> all = srv.where("thoughts", t -> i(t, "contentid") == c.num("contentid"));
        // Ranked: the list shows medals by position, so the most admired come first, then the newest.
        JsonObject out = page(all.stream().sorted(Comparator.comparingInt((JsonObject t) -> -admiration(t))
                .thenComparingLong(t -> -l(t, "date"))).map(t -> thought(t, c.user)).collect(toList()), c, "list");
        out.addProperty("isthought", all.stream().anyMatch(t -> i(t, "empid") == c.uid()));
        return out;
    }

    /** One thought per user and item: submitting again replaces the text. */
    private JsonElement submitThought(Call c) throws Fail {
        srv.need("contents", c.num("id"));
        JsonObject t = srv.first("thoughts", x -> i(x, "contentid") == c.num("id") && i(x, "empid") == c.uid());
        if (t == null) {
            t = srv.insert("thoughts", obj("contentid", c.num("id"), "empid", c.uid(), "admirers", new JsonArray()));
        }
        t.addProperty("thought", c.str("thought"));
        t.addProperty("date", now());
        return obj("id", i(t, "id"));
    }

    private JsonElement admireThought(Call c) throws Fail {
        JsonObject t = srv.need("thoughts", c.num("id"));
        List<Integer> admirers = ids(t, "admirers");
        admirers.remove(Integer.valueOf(c.uid()));
        if (c.flag("admire")) {
            admirers.add(c.uid());
        }
        t.add("admirers", array(admirers));
        return obj("admiration", admiration(t));
    }

    private JsonElement myThought(Call c) throws Fail {
        JsonObject t = srv.first("thoughts", x -> i(x, "contentid") == c.num("contentid") && i(x, "empid") == c.uid());
        if (t == null) {
            throw new Fail(3001, "you have no thought on this item yet");
        }
        return thought(t, c.user);
    }

    /** News, newest first; the date goes out as "yyyy-MM-dd" text. */
    private JsonElement news(Call c) {
        return page(srv.where("news", x -> true).stream().sorted(Comparator.comparingLong(x -> -l(x, "date"))).map(x -> {
            JsonObject o = x.deepCopy();
            o.addProperty("date", Instant.ofEpochSecond(l(x, "date")).atZone(ZoneOffset.UTC).toLocalDate().toString());
            return o;
        }).collect(toList()), c, "list");
    }

    /** Per UTC day from starttime to endtime: the seconds studied and the articles (type 1 items) read. */
    private JsonElement studyDays(Call c) {
        JsonArray list = new JsonArray();
        for (long d = day(c.lng("starttime")); d < Math.min(c.lng("endtime"), c.lng("starttime") + 366 * 86400L); d += 86400) {
            long from = d;
            List<JsonObject> rows = srv.where("studyrecords", r -> i(r, "empid") == c.uid() && day(l(r, "date")) == from);
            list.add(obj("studydate", d, "timespan", rows.stream().mapToLong(r -> l(r, "timespan")).sum(),
                    "articlenum", rows.stream().filter(r -> i(r, "type") == 1).map(r -> i(r, "contentid")).distinct().count()));
        }
        return obj("list", list);
    }

    // ---- the managers' statistics (isleader)

    private void leader(Call c) throws Fail {
        if (!b(c.user, "isleader")) {
            throw new Fail(3002, "statistics are for managers only");
        }
    }

    /** A user's daily questions of the UTC month holding date, and how they were answered. */
    private JsonObject questionCounts(JsonObject u, long date, List<JsonObject> questions) {
        questions.addAll(srv.where("questions", q -> l(q, "date") >= TrainingServer.month(date, 0)
                && l(q, "date") < TrainingServer.month(date, 1) && srv.permitted(u, i(q, "depid"))));
        long right = questions.stream().filter(q -> srv.state(i(u, "id"), q) == 1).count();
        long wrong = questions.stream().filter(q -> srv.state(i(u, "id"), q) == 0).count();
        return obj("empid", i(u, "id"), "nickname", s(u, "nickname"), "depname", srv.depName(i(u, "depid")),
                "icon", s(u, "headimgurl"), "correctnum", right, "errornum", wrong,
                "nofinishednum", questions.size() - right - wrong, "totalnum", questions.size());
    }

    private JsonElement questionStats(Call c) throws Fail {
        leader(c);
        return page(srv.where("users", u -> c.num("depid") == 0 || srv.inDep(i(u, "depid"), c.num("depid"))).stream()
                .map(u -> questionCounts(u, c.lng("date"), new ArrayList<>())).collect(toList()), c, "list");
    }

    /** One employee's month: the counts, and per day (newest first) the questions answered wrong. */
    private JsonElement questionDetail(Call c) throws Fail {
        leader(c);
        JsonObject u = srv.need("users", c.num("empid"));
        List<JsonObject> questions = new ArrayList<>();
        JsonObject out = questionCounts(u, c.lng("date"), questions);
        JsonArray list = new JsonArray();
        questions.stream().map(q -> day(l(q, "date"))).distinct().sorted(Comparator.reverseOrder()).forEach(d -> {
            List<JsonObject> ofDay = questions.stream().filter(q -> day(l(q, "date")) == d).collect(toList());
            List<JsonObject> wrong = ofDay.stream().filter(q -> srv.state(i(u, "id"), q) == 0).map(q -> obj("name",
                    s(q, "question"), "correctanswer", TrainingServer.answer(q))).collect(toList());
            if (!wrong.isEmpty()) {
                list.add(obj("date", d, "errornum", wrong.size(), "totalnum", ofDay.size(), "questions", array(wrong)));
            }
        });
        out.add("list", list);
        return out;
    }

    /** Exams (type 1) or PK contests (type 2) open in the month, with receivers in the department (0 all). */
    private JsonElement examStats(Call c) throws Fail {
        leader(c);
        return page(srv.where("exams", e -> i(e, "type") == c.num("type") && l(e, "begindate") < TrainingServer.month(c.lng("date"), 1)
                && l(e, "enddate") >= TrainingServer.month(c.lng("date"), 0) && !receivers(e, c.num("depid")).isEmpty())
                .stream().map(e -> obj("id", i(e, "id"), "name", s(e, "title"), "begindate", l(e, "begindate"),
                        "endate", l(e, "enddate"))).collect(toList()), c, "list");
    }

    private List<JsonObject> receivers(JsonObject exam, int depid) {
        return srv.where("users", u -> ids(exam, "receivers").contains(i(u, "id"))
                && (depid == 0 || srv.inDep(i(u, "depid"), depid)));
    }

    /** The handed-in sittings of these users. */
    private List<JsonObject> finished(JsonObject exam, List<JsonObject> users) {
        List<Integer> uids = users.stream().map(u -> i(u, "id")).collect(toList());
        return srv.where("examresults", r -> i(r, "examid") == i(exam, "id") && uids.contains(i(r, "empid"))
                && l(r, "finish") > 0);
    }

    static int total(JsonObject exam) {
        return TrainingServer.objects(exam.getAsJsonArray("questions")).stream().mapToInt(q -> i(q, "score")).sum();
    }

    private static String percent(long part, long whole) {
        return whole == 0 ? "0" : "" + Math.round(part * 1000.0 / whole) / 10.0;
    }

    /** The departments of an exam's receivers, best average score first: depid, depname, score, percent passed, joined. */
    static JsonArray depScores(TrainingServer srv, JsonObject exam) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : srv.where("deps", d -> true)) {
            List<Integer> members = ids(exam, "receivers").stream().filter(u -> i(srv.byId("users", u), "depid") == i(d, "id"))
                    .collect(toList());
            List<JsonObject> done = srv.where("examresults", r -> i(r, "examid") == i(exam, "id")
                    && members.contains(i(r, "empid")) && l(r, "finish") > 0);
            if (!members.isEmpty()) {
                rows.add(obj("depid", i(d, "id"), "depname", s(d, "name"), "joined", done.size(),
                        "score", (float) done.stream().mapToInt(r -> i(r, "score")).average().orElse(0),
                        "percent", Float.parseFloat(percent(done.stream().filter(r -> b(r, "passed")).count(), members.size()))));
            }
        }
        rows.sort(Comparator.comparingDouble(r -> -r.get("score").getAsDouble()));
        return array(rows);
    }

    private JsonElement examDetail(Call c) throws Fail {
        leader(c);
        JsonObject exam = srv.need("exams", c.num("examid"));
        List<JsonObject> people = receivers(exam, c.num("depid"));
        List<Integer> scores = finished(exam, people).stream().map(r -> i(r, "score")).collect(toList());
        long passed = finished(exam, people).stream().filter(r -> b(r, "passed")).count();
        int total = Math.max(1, total(exam));
        JsonArray ranges = new JsonArray();
        int[] bounds = {0, 60, 80, 90, 101};
        for (int n = 0; n < 4; n++) {
            int lo = bounds[n];
            int hi = bounds[n + 1];
            long num = scores.stream().filter(x -> x * 100 / total >= lo && x * 100 / total < hi).count();
            ranges.add(obj("type", lo + "-" + Math.min(100, hi - 1), "num", num, "percent", Float.parseFloat(percent(num, scores.size()))));
        }
        JsonArray orders = array(TrainingServer.objects(depScores(srv, exam)).stream()
                .filter(d -> c.num("depid") == 0 || srv.inDep(i(d, "depid"), c.num("depid"))).collect(toList()));
        return obj("name", s(exam, "title"), "participatenum", scores.size(), "participatetotalnum", people.size(),
                "participaterate", percent(scores.size(), people.size()), "passrate", percent(passed, scores.size()),
                "avgscore", percent(scores.stream().mapToInt(x -> x).sum(), scores.size() * 100L),
                "highscore", "" + scores.stream().mapToInt(x -> x).max().orElse(0),
                "lowscore", "" + scores.stream().mapToInt(x -> x).min().orElse(0),
                "scoreranges", ranges, "contestorders", orders, "contestpassrates", orders);
    }

    /** The paper's questions with the right answer and the share of hand-ins that got each one right. */
    private JsonElement paperDetail(Call c) throws Fail {
        leader(c);
        JsonObject exam = srv.need("exams", c.num("examid"));
        List<JsonObject> done = finished(exam, receivers(exam, 0));
        JsonObject out = page(TrainingServer.objects(exam.getAsJsonArray("questions")).stream()
                .map(q -> obj("id", i(q, "id"), "question", s(q, "question"), "type", i(q, "type"),
                        "correctanswer", TrainingServer.answer(q), "passrate", percent(done.stream()
                                .filter(r -> ids(r, "rightids").contains(i(q, "id"))).count(), done.size())))
                .collect(toList()), c, "list");
        out.add("name", exam.get("title"));
        out.add("begindate", exam.get("begindate"));
        out.add("enddate", exam.get("enddate"));
        out.add("limittime", exam.get("timespan"));
        out.addProperty("totalscore", total(exam));
        return out;
    }

    /**
     * Two groups: viewtype 1 joined / not joined, 2 passed / not passed (of those who joined).
     * The app reads the rows of group 1 - type, so only that group gets its page.
     */
    private JsonElement participants(Call c) throws Fail {
        leader(c);
        JsonObject exam = srv.need("exams", c.num("examid"));
        List<JsonObject> yes = new ArrayList<>();
        List<JsonObject> no = new ArrayList<>();
        for (JsonObject u : receivers(exam, c.num("depid"))) {
            JsonObject r = srv.sitting(i(u, "id"), i(exam, "id"));
            boolean joined = l(r, "finish") > 0;
            JsonObject row = obj("id", i(u, "id"), "name", s(u, "name"), "nickname", s(u, "nickname"),
                    "headimgurl", s(u, "headimgurl"), "score", joined ? "" + i(r, "score") : "");
            if (c.num("viewtype") == 2 ? joined && b(r, "passed") : joined) {
                yes.add(row);
            } else if (c.num("viewtype") != 2 || joined) {
                no.add(row);
            }
        }
        return obj("list", array(List.of(obj("totalnum", yes.size(), "sublist", slice(c.num("type") == 1 ? yes : List.of(), c)),
                obj("totalnum", no.size(), "sublist", slice(c.num("type") == 0 ? no : List.of(), c)))));
    }

    /** Two groups: type 1 every department that joined, type 2 the ones this manager leads; order is the rank. */
    private JsonElement participantDeps(Call c) throws Fail {
        leader(c);
        JsonArray all = new JsonArray();
        JsonArray mine = new JsonArray();
        for (JsonElement e : depScores(srv, srv.need("exams", c.num("examid")))) {
            JsonObject d = e.getAsJsonObject();
            boolean leads = i(srv.byId("deps", i(d, "depid")), "leader") == c.uid();
            JsonObject row = obj("depid", i(d, "depid"), "depname", s(d, "depname"), "order", all.size() + 1,
                    "bypermission", leads ? 1 : 0, "avgscore", s(d, "score"));
            if (i(d, "joined") > 0) {
                all.add(row);
                if (leads) {
                    mine.add(row);
                }
            }
        }
        return obj("list", array(List.of(obj("type", 1, "totalnum", all.size(), "sublist", all),
                obj("type", 2, "totalnum", mine.size(), "sublist", mine))));
    }
}
