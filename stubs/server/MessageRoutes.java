/*
 * Registers handlers for message/ and study/ requests, each turning a Call into JSON built from
 * the server's collections, filtered by the caller's id and mostly paged with page or slice.
 * Tasks, exams and notices reach the caller through sender and receiver ids; opening a detail
 * marks it seen, which unread counts and read/unread groups read back. A sitting is created on
 * start or first submit, rescored on each submit, and closed by its finish time, after which start
 * and submit fail with 3002. A new daily answer replaces the caller's earlier one.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static server.HomeRoutes.has;
import static java.util.stream.Collectors.toList;
import static server.TrainingServer.*;

/**
 * Part of the training server stand-in: message/ (tasks, exam and PK papers, notices, replies,
 * contacts, the people picker) and study/ (categories, daily questions, study search).
 */
class MessageRoutes {
    private final TrainingServer srv;

    private MessageRoutes(TrainingServer srv) {
        this.srv = srv;
    }

    static void register(TrainingServer srv) {
        MessageRoutes r = new MessageRoutes(srv);
        srv.route("message/types", c -> obj("type", c.num("type"), "notices", srv.where("notices",
                n -> ids(n, "receivers").contains(c.uid()) && !srv.seen(c.uid(), "notice", i(n, "id"))).size()));
        srv.route("message/tasks", c -> r.tasks(c, c.num("type")));
        srv.route("message/exams", c -> r.tasks(c, -1));
        srv.route("message/notices", r::notices);
        srv.route("message/completions", r::completions);
        srv.route("message/receivers", r::receivers);
        srv.route("message/startorfinish", r::startOrFinish);
        srv.route("message/deletetask", r::deleteTask);
        srv.route("message/recentlycontents", r::recentContents);
        srv.route("message/reply", c -> {
            srv.need(kind(c.num("type")) + "s", c.num("id"));
            srv.insert("replies", obj("type", c.num("type"), "refid", c.num("id"), "empid", c.uid(),
                    "content", c.str("content"), "date", now()));
            return JsonNull.INSTANCE;
        });
        srv.route("message/replies", r::replies);
        srv.route("message/contacts", c -> page(srv.people(u -> i(u, "id") != c.uid()
                && (c.num("depid") == 0 || srv.inDep(i(u, "depid"), c.num("depid")))), c, "list"));
        srv.route("message/search", r::search);
        srv.route("message/memberdetail", c -> srv.person(srv.need("users", c.num("uid"))));
        srv.route("message/depmembers", r::depMembers);
        srv.route("message/exampaper", r::examPaper);
        srv.route("message/noticedetail", r::noticeDetail);
        srv.route("message/submitexampaper", r::submitPaper);
        srv.route("message/syncgroup", c -> {
            if (srv.first("groups", g -> s(g, "groupid").equals(c.str("groupid"))) == null) {
                srv.insert("groups", obj("groupid", c.str("groupid"), "name", s(c.user, "nickname") + "'s group",
                        "owner", c.uid(), "depid", i(c.user, "depid")));
            }
            return JsonNull.INSTANCE;
        });
        srv.route("message/taskdetail", r::taskDetail);
        srv.route("message/submittask", r::submitTask);
        srv.route("study/categories", r::categories);
        srv.route("study/categorycontents", r::categoryContents);
        srv.route("study/search", r::studySearch);
        srv.route("study/anytimelisten", r::anyTimeListen);
        srv.route("study/deps", c -> page(HomeRoutes.deps(srv, c), c, "list"));
        srv.route("study/applystudy", r::applyStudy);
        srv.route("study/questions", r::dailyQuestions);
        srv.route("study/submitquestion", r::submitQuestion);
    }

    private static String kind(int type) {
        return type == 1 ? "notice" : type == 2 ? "exam" : "task";
    }

    private String senderDep(JsonObject item) {
        return srv.depName(i(srv.byId("users", i(item, "sender")), "depid"));
    }

    private String names(List<Integer> users) {
        return users.stream().map(u -> s(srv.byId("users", u), "nickname")).collect(Collectors.joining(", "));
    }

    // ---- tasks; exams and PK papers are listed as tasks of type 1 and 2

    /**
     * type 0 all, 1 exams, 2 PK, 5/6/7/9 tasks (-1 exams and PK: message/exams); sendtype 0 received,
     * 1 sent; status filtered as in TrainingServer.matches. state and status are 1 not started,
     * 2 in progress, 3 done, 4 ended.
     */
    private JsonElement tasks(Call c, int type) {
        List<JsonObject> items = srv.where("exams", e -> type <= 0 || i(e, "type") == type);
        items.addAll(srv.where("tasks", t -> type == 0 || i(t, "type") == type));
        List<JsonObject> rows = new ArrayList<>();
        int sent = 0;
        int open = 0;
        for (JsonObject x : items) {
            boolean exam = x.has("questions");
            boolean mine = i(x, "sender") == c.uid();
            boolean got = ids(x, exam ? "receivers" : "receiverids").contains(c.uid());
            int own = exam ? srv.examProgress(x, c.uid()) : srv.taskProgress(x, c.uid());
            sent += mine ? 1 : 0;
            open += got && own < DONE ? 1 : 0;
            int progress = c.num("sendtype") == 1 ? exam ? TrainingServer.overall(ids(x, "receivers").stream()
                    .map(u -> srv.examProgress(x, u)).collect(toList()), l(x, "enddate")) : srv.taskOverall(x) : own;
            if ((c.num("sendtype") == 1 ? mine : got) && TrainingServer.matches(c.num("status"), progress)) {
                rows.add(obj("id", i(x, "id"), "type", i(x, "type"), "state", progress + 1, "status", progress + 1,
                        "title", s(x, "title"), "description", s(x, exam ? "intro" : "description"),
                        "depname", senderDep(x), "createdate", l(x, "createdate"),
                        "date", l(x, exam ? "begindate" : "endtime"), "ismatch", exam && i(x, "type") == 2));
            }
        }
        rows.sort(Comparator.comparingLong(x -> -l(x, "createdate")));
        JsonObject out = page(rows, c, "list");
        out.addProperty("maxpage", sent);
        out.addProperty("nofinishcount", open);
        return out;
    }

    private boolean mayRead(JsonObject item, int uid) {
        return i(item, "sender") == uid || ids(item, item.has("receiverids") ? "receiverids" : "receivers").contains(uid);
    }

    /** Notices sent to or by the user, newest first; status 1 once the user opened it. */
    private JsonElement notices(Call c) {
        List<JsonObject> rows = srv.where("notices", n -> mayRead(n, c.uid())).stream()
                .sorted(Comparator.comparingLong(n -> -l(n, "date")))
                .map(n -> obj("id", i(n, "id"), "type", i(n, "type"), "title", s(n, "title"), "content", s(n, "content"),
                        "depname", senderDep(n), "date", l(n, "date"), "status", srv.seen(c.uid(), "notice", i(n, "id")) ? 1 : 0))
                .collect(toList());
        JsonObject out = page(rows, c, "list");
        out.addProperty("nofinishcount", rows.stream().filter(x -> i(x, "status") == 0).count());
        return out;
    }

    /** Two groups (1, 2) with their counts; only the one asked by key gets its page of rows. */
    private JsonObject twoGroups(Call c, String key, List<JsonObject> yes, List<JsonObject> no) {
        return obj("list", array(List.of(
                obj("type", 1, "viewtype", 1, "totalnum", yes.size(), "sublist", slice(c.num(key) == 1 ? yes : List.of(), c)),
                obj("type", 2, "viewtype", 2, "totalnum", no.size(), "sublist", slice(c.num(key) == 2 ? no : List.of(), c)))));
    }

    /** Receivers of an exam or PK who handed it in (type 1) or not (type 2). */
    private JsonElement completions(Call c) throws Fail {
        JsonObject exam = srv.need("exams", c.num("examid"));
        List<Integer> to = ids(exam, "receivers");
        return twoGroups(c, "type", srv.people(u -> to.contains(i(u, "id")) && srv.examProgress(exam, i(u, "id")) == DONE),
                srv.people(u -> to.contains(i(u, "id")) && srv.examProgress(exam, i(u, "id")) != DONE));
    }

    /** Receivers of a notice (type 1), exam (2) or task (5, 6, 7, 9) who opened it (viewtype 1) or not (2). */
    private JsonElement receivers(Call c) throws Fail {
        String kind = kind(c.num("type"));
        JsonObject item = srv.need(kind + "s", c.num("id"));
        List<Integer> to = ids(item, kind.equals("task") ? "receiverids" : "receivers");
        List<JsonObject> rows = srv.people(u -> to.contains(i(u, "id")));
        if (kind.equals("task") && i(item, "type") == 7) {
            rows.forEach(p -> p.addProperty("taskspeed", srv.taskSpeed(item, i(p, "id"))));
        }
        return twoGroups(c, "viewtype", rows.stream().filter(p -> srv.seen(i(p, "id"), kind, c.num("id"))).collect(toList()),
                rows.stream().filter(p -> !srv.seen(i(p, "id"), kind, c.num("id"))).collect(toList()));
    }

    // ---- exam and PK papers; a sitting keeps the answers, the score and the start and finish times

    private JsonObject paper(Call c) throws Fail {
        JsonObject exam = srv.need("exams", c.num("examid"));
        if (!mayRead(exam, c.uid())) {
            throw new Fail(3003, "this paper was not sent to you");
        }
        return exam;
    }

    private JsonElement examPaper(Call c) throws Fail {
        JsonObject exam = paper(c);
        srv.markSeen(c.uid(), "exam", i(exam, "id"));
        JsonObject r = srv.sitting(c.uid(), i(exam, "id"));
        JsonObject answers = r == null ? new JsonObject() : r.getAsJsonObject("answers");
        JsonArray questions = new JsonArray();
        for (JsonObject q : TrainingServer.objects(exam.getAsJsonArray("questions"))) {
            List<Integer> chosen = answers.has("" + i(q, "id")) ? ids(answers, "" + i(q, "id")) : null;
            questions.add(obj("id", i(q, "id"), "type", i(q, "type"), "question", s(q, "question"), "score", i(q, "score"),
                    "status", chosen == null ? -1 : TrainingServer.right(q, chosen) ? 1 : 0,
                    "isfavorited", srv.favorite(c.uid(), 4, i(q, "id")) != null, "date", l(exam, "begindate"),
                    "options", TrainingServer.options(q, null),
                    "submitoptions", chosen == null ? null : TrainingServer.options(q, chosen)));
        }
        List<Integer> to = ids(exam, "receivers");
        long done = to.stream().filter(u -> srv.examProgress(exam, u) == DONE).count();
        // The app takes 0 for "the exam has not begun": a paper open to the user is in progress.
        int status = srv.examProgress(exam, c.uid());
        return obj("id", i(exam, "id"), "title", s(exam, "title"), "intro", s(exam, "intro"), "type", i(exam, "type"),
                "status", status == NOT_STARTED && now() >= l(exam, "begindate") ? IN_PROGRESS : status,
                "begindate", l(exam, "begindate"), "enddate", l(exam, "enddate"),
                "timespan", i(exam, "timespan"), "usetime", r == null ? 0 : Math.min(i(exam, "timespan"),
                        (l(r, "finish") > 0 ? l(r, "finish") : now()) - l(r, "start")),
                "questionnum", questions.size(), "totalscore", HomeRoutes.total(exam), "score", i(r, "score"),
                "rightnum", i(r, "rightnum"), "passed", b(r, "passed"), "completions", done + "/" + to.size(),
                "receivers", names(to) + ";" + done + "/" + to.size() + " handed in", "questions", questions,
                "deps", array(ids(exam, "deps").stream().map(d -> obj("id", d, "name", srv.depName(d),
                        "icon", s(srv.byId("deps", d), "icon"))).collect(toList())));
    }

    /** opttype 1 starts the user's sitting (while the paper is open), 2 hands it in. */
    private JsonElement startOrFinish(Call c) throws Fail {
        JsonObject exam = paper(c);
        JsonObject r = srv.sitting(c.uid(), i(exam, "id"));
        if (l(r, "finish") > 0 || c.num("opttype") == 1 && (now() < l(exam, "begindate") || now() > l(exam, "enddate"))
                || c.num("opttype") == 2 && r == null) {
            throw new Fail(3002, r == null ? "this paper is not open" : "this paper is handed in already");
        }
        if (c.num("opttype") == 1 && r == null) {
            sit(exam, c.uid());
        } else if (c.num("opttype") == 2) {
            r.addProperty("finish", now());
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject sit(JsonObject exam, int uid) {
        JsonObject r = obj("examid", i(exam, "id"), "empid", uid, "start", now(), "finish", 0, "answers", new JsonObject());
        srv.all("examresults").add(r);
        return r;
    }

    /** {examid, list: [{id, submitoptions}]}: keeps the answers and scores the whole sitting again. */
    private JsonElement submitPaper(Call c) throws Fail {
        JsonObject exam = paper(c);
        JsonObject r = srv.sitting(c.uid(), i(exam, "id"));
        if (l(r, "finish") > 0 || now() > l(exam, "enddate")) {
            throw new Fail(3002, "this paper is handed in or closed");
        }
        JsonObject sitting = r == null ? sit(exam, c.uid()) : r;
        JsonObject answers = sitting.getAsJsonObject("answers");
        JsonElement list = c.body.get("list");
        for (JsonObject a : TrainingServer.objects(list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray())) {
            JsonObject q = TrainingServer.objects(exam.getAsJsonArray("questions")).stream()
                    .filter(x -> i(x, "id") == i(a, "id")).findFirst().orElse(null);
            if (q == null) {
                throw new Fail(3002, "question " + i(a, "id") + " is not in this paper");
            }
            answers.add("" + i(q, "id"), array(TrainingServer.selected(q, a.get("submitoptions"))));
        }
        List<JsonObject> right = TrainingServer.objects(exam.getAsJsonArray("questions")).stream()
                .filter(q -> answers.has("" + i(q, "id")) && TrainingServer.right(q, ids(answers, "" + i(q, "id"))))
                .collect(toList());
        int score = right.stream().mapToInt(q -> i(q, "score")).sum();
        sitting.addProperty("score", score);
        sitting.addProperty("rightnum", right.size());
        sitting.add("rightids", array(right.stream().map(q -> i(q, "id")).collect(toList())));
        sitting.addProperty("passed", score >= i(exam, "passscore"));
        return obj("score", score, "rightnum", right.size(), "passed", score >= i(exam, "passscore"));
    }

    // ---- notices, replies, search, the people picker

    private JsonElement noticeDetail(Call c) throws Fail {
        JsonObject n = srv.need("notices", c.num("noticeid"));
        if (!mayRead(n, c.uid())) {
            throw new Fail(3003, "this notice was not sent to you");
        }
        srv.markSeen(c.uid(), "notice", i(n, "id"));
        List<Integer> to = ids(n, "receivers");
        long seen = to.stream().filter(u -> srv.seen(u, "notice", i(n, "id"))).count();
        return obj("id", i(n, "id"), "type", i(n, "type"), "title", s(n, "title"), "content", s(n, "content"),
                "depname", senderDep(n), "date", l(n, "date"), "receivers", names(to) + ";" + seen + "/" + to.size() + " read");
    }

    /** Replies to a notice (type 1) or an exam (type 2), newest first. */
    private JsonElement replies(Call c) {
        return page(srv.where("replies", x -> i(x, "type") == c.num("type") && i(x, "refid") == c.num("id")).stream()
                .sorted(Comparator.comparingLong(x -> -l(x, "date"))).map(x -> {
                    JsonObject u = srv.byId("users", i(x, "empid"));
                    return obj("name", s(u, "nickname"), "headimgurl", s(u, "headimgurl"), "content", s(x, "content"),
                            "date", l(x, "date"));
                }).collect(toList()), c, "list");
    }

    /** type 0 all four groups in the order 1 contacts, 2 groups, 3 notices, 4 exams; else the one asked. */
    private JsonElement search(Call c) {
        String key = c.str("kword");
        JsonArray list = new JsonArray();
        for (int type = 1; type <= 4; type++) {
            List<JsonObject> rows = type == 1 ? srv.people(u -> i(u, "id") != c.uid() && has(u, key, "name", "nickname", "phonenum", "email"))
                    : type == 2 ? srv.where("groups", g -> has(g, key, "name")).stream().map(g -> obj("id", i(g, "id"),
                            "type", 2, "name", s(g, "name"), "hxid", s(g, "groupid"), "depname", srv.depName(i(g, "depid"))))
                            .collect(toList())
                    : type == 3 ? srv.where("notices", n -> mayRead(n, c.uid()) && has(n, key, "title", "content")).stream()
                            .map(n -> obj("id", i(n, "id"), "type", 3, "noticetitle", s(n, "title"), "depname", senderDep(n),
                                    "date", l(n, "date"))).collect(toList())
                    : srv.where("exams", e -> mayRead(e, c.uid()) && has(e, key, "title")).stream()
                            .map(e -> obj("id", i(e, "id"), "type", 4, "title", s(e, "title"), "depname", senderDep(e),
                                    "date", l(e, "begindate"))).collect(toList());
            if (c.num("type") == 0 || c.num("type") == type) {
                list.add(obj("type", type, "totalnum", rows.size(), "sublist", slice(rows, c)));
            }
        }
        return obj("list", list);
    }

    /** All sub-departments of depid and, unless onlydep is 1, a page of its employees. */
    private JsonElement depMembers(Call c) {
        List<JsonObject> deps = srv.where("deps", d -> i(d, "parentid") == c.num("depid")).stream()
                .map(d -> obj("id", i(d, "id"), "name", s(d, "name"), "depname", s(d, "name"), "type", 2,
                        "headimgurl", s(d, "icon"), "parentid", c.num("depid"),
                        "childdepnum", srv.where("deps", x -> i(x, "parentid") == i(d, "id")).size()))
                .collect(toList());
        List<JsonObject> people = c.num("onlydep") == 1 ? List.of() : srv.people(u -> i(u, "depid") == c.num("depid"));
        return obj("deplist", array(deps), "emplist", slice(people, c), "maxpage", deps.size() + people.size());
    }

    // ---- tasks sent by users

    private JsonElement taskDetail(Call c) throws Fail {
        JsonObject t = srv.need("tasks", c.num("taskid"));
        if (!mayRead(t, c.uid())) {
            throw new Fail(3003, "this task was not sent to you");
        }
        srv.markSeen(c.uid(), "task", i(t, "id"));
        List<Integer> to = ids(t, "receiverids");
        long done = to.stream().filter(u -> srv.taskProgress(t, u) == DONE).count();
        return obj("id", i(t, "id"), "type", i(t, "type"), "title", s(t, "title"), "description", s(t, "description"),
                "state", (i(t, "sender") == c.uid() ? srv.taskOverall(t) : srv.taskProgress(t, c.uid())) + 1,
                "address", s(t, "address"), "receivers", names(to), "receiverstate", done + "/" + to.size() + " finished",
                "sender", "" + i(t, "sender"), "sendernickname", s(srv.byId("users", i(t, "sender")), "nickname"),
                "endtime", l(t, "endtime"), "createdate", l(t, "createdate"), "contentlist", array(srv.contents(
                        ids(t, "contentids").stream().map(x -> srv.byId("contents", x)).collect(toList()), c.user)));
    }

    private JsonElement deleteTask(Call c) throws Fail {
        JsonObject t = srv.need("tasks", c.num("taskid"));
        if (i(t, "sender") != c.uid()) {
            throw new Fail(3002, "only the sender can delete a task");
        }
        srv.remove("tasks", x -> x == t);
        return JsonNull.INSTANCE;
    }

    /** The SubmitTaskRequest: type, title, description, address, endtime, receiverids, contentids. */
    private JsonElement submitTask(Call c) throws Fail {
        if (!b(c.user.getAsJsonObject("permissions"), "issubmittask")) {
            throw new Fail(3002, "you may not send tasks");
        }
        JsonObject t = srv.insert("tasks", obj("type", c.num("type"), "title", c.str("title"),
                "description", c.str("description"), "address", c.str("address"), "endtime", c.lng("endtime"),
                "receiverids", array(ids(c.body, "receiverids")), "contentids", array(ids(c.body, "contentids")),
                "sender", c.uid(), "createdate", now()));
        return obj("id", i(t, "id"));
    }

    /** Items the user studied or started lately, newest first. */
    private JsonElement recentContents(Call c) {
        List<JsonObject> seen = srv.where("studyrecords", r -> i(r, "empid") == c.uid());
        seen.addAll(srv.where("studying", r -> i(r, "empid") == c.uid()));
        seen.sort(Comparator.comparingLong(r -> -Math.max(l(r, "date"), l(r, "start"))));
        return page(srv.contents(seen.stream().map(r -> i(r, "contentid")).distinct().map(x -> srv.byId("contents", x))
                .collect(toList()), c.user), c, "list");
    }

    // ---- study/

    /** type 1 the user's own knowledge base (department 0), 2 a department's categories. */
    private JsonElement categories(Call c) {
        int depid = c.num("type") == 1 ? 0 : c.num("depid");
        return obj("list", array(srv.where("categories", x -> i(x, "depid") == depid).stream().map(x -> obj("id", i(x, "id"),
                "name", s(x, "name"), "sublist", array(TrainingServer.objects(x.getAsJsonArray("sublist")).stream()
                        // New: an item of the category changed in the last 7 days.
                        .map(sub -> obj("id", i(sub, "id"), "name", s(sub, "name"), "isnew", srv.first("contents",
                                y -> i(y, "categoryid") == i(sub, "id") && l(y, "modifydate") > now() - 7 * 86400) != null))
                        .collect(toList())))).collect(toList())));
    }

    /** A category's items; categoryid 0: every item of the department (type 2) or knowledge base (type 1). */
    private JsonElement categoryContents(Call c) {
        int depid = c.num("type") == 1 ? 0 : c.num("depid");
        List<JsonObject> rows = srv.contents(srv.where("contents", x -> c.num("categoryid") != 0
                ? i(x, "categoryid") == c.num("categoryid") : i(x, "depid") == depid), c.user);
        rows.sort(Comparator.comparingLong(x -> -l(x, "modifydate")));
        return page(rows, c, "list");
    }

    /** Both groups (1 daily questions, 2 study items) with their counts; rows where type asks (0 both). */
    private JsonElement studySearch(Call c) {
        List<JsonObject> questions = visibleQuestions(c.user).stream().filter(q -> has(q, c.str("kword"), "question"))
                .map(q -> {
                    // A question row opens the daily question screen as it is, so it carries its options too.
                    JsonObject a = srv.answerOf(c.uid(), i(q, "id"));
                    return obj("id", i(q, "id"), "question", s(q, "question"), "type", i(q, "type"),
                            "status", srv.state(c.uid(), q), "isfavorited", srv.favorite(c.uid(), 4, i(q, "id")) != null,
                            "options", TrainingServer.options(q, null),
                            "submitoptions", a == null ? null : TrainingServer.options(q, ids(a, "options")));
                }).collect(toList());
        List<JsonObject> items = srv.where("contents", x -> has(x, c.str("kword"), "title", "content")).stream()
                .map(x -> obj("id", i(x, "id"), "title", s(x, "title"), "content", s(x, "content"), "bgimg", s(x, "bgimg"),
                        "attachmenturl", s(x, "attachmenturl"), "type", i(x, "type"))).collect(toList());
        return obj("list", array(List.of(
                obj("type", 1, "totalnum", questions.size(), "sublist", slice(c.num("type") != 2 ? questions : List.of(), c)),
                obj("type", 2, "totalnum", items.size(), "sublist", slice(c.num("type") != 1 ? items : List.of(), c)))));
    }

    /** Audio (type 2) or video (3) items, most studied first, as many as fit in minutes (0: all). */
    private JsonElement anyTimeListen(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        long left = c.num("minutes") * 60L;
        for (JsonObject x : srv.contents(srv.where("contents", x -> i(x, "type") == c.num("type")
                && srv.permitted(c.user, i(x, "depid"))), c.user).stream()
                .sorted(Comparator.comparingInt(x -> -i(x, "studynum"))).collect(toList())) {
            if (c.num("minutes") == 0 || i(x, "timespan") <= left) {
                rows.add(x);
                left -= i(x, "timespan");
            }
        }
        return page(rows, c, "list");
    }

    /** Asks the department's leader for access to its items (see user/reqrecords and user/auditapply). */
    private JsonElement applyStudy(Call c) throws Fail {
        JsonObject dep = srv.need("deps", c.num("depid"));
        if (srv.permitted(c.user, i(dep, "id")) || srv.first("applies", a -> i(a, "petitioner") == c.uid()
                && i(a, "depid") == i(dep, "id") && i(a, "status") == 1) != null) {
            throw new Fail(3002, "you have access, or your request is waiting already");
        }
        return obj("id", i(srv.insert("applies", obj("petitioner", c.uid(), "depid", i(dep, "id"), "auditor", i(dep, "leader"),
                "status", 1, "petitiondate", now(), "auditdate", 0, "refusereason", "")), "id"));
    }

    /** Daily questions up to now for the user's departments, newest day first. */
    private List<JsonObject> visibleQuestions(JsonObject user) {
        List<JsonObject> out = srv.where("questions", q -> l(q, "date") <= now() && srv.permitted(user, i(q, "depid")));
        out.sort(Comparator.comparingLong((JsonObject q) -> -l(q, "date")).thenComparingInt(q -> i(q, "id")));
        return out;
    }

    /** type 0 all, 1 not answered, 2 answered wrong. */
    private JsonElement dailyQuestions(Call c) {
        List<JsonObject> all = visibleQuestions(c.user);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : all) {
            int status = srv.state(c.uid(), q);
            JsonObject a = srv.answerOf(c.uid(), i(q, "id"));
            List<JsonObject> sameDay = all.stream().filter(x -> TrainingServer.day(l(x, "date")) == TrainingServer.day(l(q, "date")))
                    .collect(toList());
            if (c.num("type") == 0 || c.num("type") == 1 && status == -1 || c.num("type") == 2 && status == 0) {
                rows.add(obj("id", i(q, "id"), "type", i(q, "type"), "question", s(q, "question"), "status", status,
                        "isfavorited", srv.favorite(c.uid(), 4, i(q, "id")) != null, "date", l(q, "date"),
                        "options", TrainingServer.options(q, null),
                        "submitoptions", a == null ? null : TrainingServer.options(q, ids(a, "options")),
                        "totalquestions", sameDay.size(),
                        "finishquestions", sameDay.stream().filter(x -> srv.answerOf(c.uid(), i(x, "id")) != null).count()));
            }
        }
        return page(rows, c, "list");
    }

    /** {id, submitoptions}: scores the answer against the correct options; a new answer replaces the old. */
    private JsonElement submitQuestion(Call c) throws Fail {
        JsonObject q = srv.need("questions", c.num("id"));
        List<Integer> chosen = TrainingServer.selected(q, c.body.get("submitoptions"));
        boolean right = TrainingServer.right(q, chosen);
        srv.remove("answers", a -> i(a, "empid") == c.uid() && i(a, "questionid") == i(q, "id"));
        srv.all("answers").add(obj("empid", c.uid(), "questionid", i(q, "id"), "options", array(chosen),
                "right", right, "date", now()));
        return obj("result", right, "correctanswer", TrainingServer.answer(q));
    }
}
