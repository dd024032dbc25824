package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.TrainingServer.*;

/**
 * Part of the training server stand-in: login, the account and "my" paths under user/
 * (unlock settings, favourites, approval requests, help, feedback, update check, my exams),
 * common/upload and hello.
 */
class UserRoutes {
    private static final String[] UNLOCK = {"havepattern", "havetouch", "haveface", "havesecure", "securenum", "patternlock"};
    private final TrainingServer srv;

    private UserRoutes(TrainingServer srv) {
        this.srv = srv;
    }

    static void register(TrainingServer srv) {
        UserRoutes r = new UserRoutes(srv);
        srv.route("hello", c -> obj("hello", "training server", "time", now()));
        srv.route("user/login", r::login);
        srv.route("user/logout", c -> {
            srv.sessions.remove(c.token);
            return JsonNull.INSTANCE;
        });
        srv.route("user/verificode", r::verifyCode);
        srv.route("user/resetpw", r::resetPassword);
        srv.route("user/modifypw", r::modifyPassword);
        srv.route("user/info", r::info);
        srv.route("user/getunlockmode", c -> {
            JsonObject o = new JsonObject();
            for (String key : UNLOCK) {
                o.add(key, c.user.get(key));
            }
            return o;
        });
        srv.route("user/setunlockmode", c -> {
            for (String key : UNLOCK) {
                if (c.body.has(key)) {
                    c.user.add(key, key.startsWith("have") ? new JsonPrimitive(c.flag(key)) : c.body.get(key));
                }
            }
            return JsonNull.INSTANCE;
        });
        srv.route("user/saveinfo", r::saveInfo);
        srv.route("user/uploadregid", c -> {
            c.user.addProperty("regid", c.str("regid"));
            return JsonNull.INSTANCE;
        });
        srv.route("homepage/favoriteornot", r::setFavorite);
        srv.route("user/favoritelist", r::favoriteList);
        srv.route("user/deleteresource", c -> {
            List<Integer> refs = ids(c.body, "ids");
            srv.remove("favorites", f -> i(f, "empid") == c.uid() && i(f, "restype") == c.num("restype")
                    && refs.contains(i(f, "refid")));
            return JsonNull.INSTANCE;
        });
        srv.route("user/reqrecords", r::applyList);
        srv.route("user/auditapply", r::audit);
        srv.route("user/syshelps", c -> page(srv.where("helps", h -> c.num("level") == 0
                || i(h, "level") == c.num("level")), c, "list"));
        srv.route("user/feedback", c -> obj("id", i(srv.insert("feedback", obj("empid", c.uid(),
                "content", c.str("content"), "date", now())), "id")));
        srv.route("user/checkupdate", r::checkUpdate);
        srv.route("user/examdetaillist", r::examList);
        srv.route("common/upload", r::upload);
    }

    private JsonElement login(Call c) throws Fail {
        JsonObject user = srv.first("users", u -> s(u, "name").equals(c.str("name")));
        if (user == null || !s(user, "password").equals(c.str("password"))) {
            throw new Fail(1001, "wrong user name or password");
        }
        String token = srv.token();
        srv.sessions.put(token, i(user, "id"));
        return obj("id", "" + i(user, "id"), "token", token);
    }

    /** Keeps a new code for the email (see TrainingServer.lastCode) and prints it. */
    private JsonElement verifyCode(Call c) throws Fail {
        if (srv.first("users", u -> s(u, "email").equalsIgnoreCase(c.str("email"))) == null) {
            throw new Fail(1004, "no user has this email");
        }
        String code = String.format("%06d", srv.random.nextInt(1000000));
        srv.codes.put(c.str("email"), code);
        System.out.println("verification code for " + c.str("email") + ": " + code);
        return JsonNull.INSTANCE;
    }

    private JsonElement resetPassword(Call c) throws Fail {
        if (!c.str("verificode").equals(srv.codes.get(c.str("email")))) {
            throw new Fail(1005, "wrong verification code");
        }
        JsonObject user = srv.first("users", u -> s(u, "email").equalsIgnoreCase(c.str("email")));
        user.addProperty("password", c.str("password"));
        srv.codes.remove(c.str("email"));
        return obj("id", "" + i(user, "id"));
    }

    private JsonElement modifyPassword(Call c) throws Fail {
        if (!s(c.user, "password").equals(c.str("oldpassword"))) {
            throw new Fail(1007, "wrong old password");
        }
        c.user.addProperty("password", c.str("newpassword"));
        return JsonNull.INSTANCE;
    }

    private JsonElement info(Call c) {
        JsonObject u = c.user;
        List<JsonObject> records = srv.where("studyrecords", r -> i(r, "empid") == c.uid());
        JsonObject company = srv.db.getAsJsonObject("company");
        JsonObject o = obj("id", c.uid(), "name", s(u, "name"), "nickname", s(u, "nickname"),
                "headimgurl", s(u, "headimgurl"), "bgimgurl", s(u, "bgimgurl"), "title", s(u, "title"),
                "phonenum", s(u, "phonenum"), "email", s(u, "email"),
                "studytime", records.stream().mapToLong(r -> l(r, "timespan")).sum(),
                "studydays", records.stream().map(r -> TrainingServer.day(l(r, "date"))).distinct().count(),
                "depinfo", obj("id", i(u, "depid"), "name", srv.depName(i(u, "depid"))),
                "companyinfo", obj("id", i(company, "id"), "name", s(company, "name")),
                "isleader", b(u, "isleader"), "isapprover", b(u, "isapprover"), "isknowledge", b(u, "isknowledge"),
                "permissions", u.get("permissions"));
        // Today's daily questions by state: -1 not answered, 0 wrong, 1 right; only states that occur.
        List<JsonObject> today = srv.where("questions", q -> TrainingServer.day(l(q, "date")) == TrainingServer.day(now())
                && srv.permitted(u, i(q, "depid")));
        JsonArray states = new JsonArray();
        for (int state = -1; state <= 1; state++) {
            int st = state;
            long num = today.stream().filter(q -> srv.state(c.uid(), q) == st).count();
            if (num > 0) states.add(obj("status", st, "num", num, "percent", today.isEmpty() ? 0 : num * 100 / today.size()));
        }
        o.add("questioneveryday", states);
        return o;
    }

    /** headimgurl is the id from common/upload, or a full URL. */
    private JsonElement saveInfo(Call c) throws Fail {
        JsonObject upload = srv.first("uploads", u -> s(u, "id").equals(c.str("headimgurl")));
        if (upload == null && !c.str("headimgurl").startsWith("http")) {
            throw new Fail(3001, "no such upload: " + c.str("headimgurl"));
        }
        c.user.addProperty("headimgurl", upload == null ? c.str("headimgurl") : s(upload, "url"));
        return JsonNull.INSTANCE;
    }

    /** Keeps the file part in the temp folder; GET upload/id serves it. */
    private JsonElement upload(Call c) throws Fail {
        if (c.file == null) {
            throw new Fail(3002, "no file in the field 'file'");
        }
        String name = "" + c.fileName;
        String id = srv.token().substring(0, 12) + name.substring(Math.max(0, name.lastIndexOf('.'))).replaceAll("[^.\\w]", "");
        try {
            Files.write(new File(srv.uploads, id).toPath(), c.file);
        } catch (IOException e) {
            throw new Fail(500, "cannot keep the upload: " + e.getMessage());
        }
        JsonObject o = obj("id", id, "url", srv.base + "upload/" + id, "name", name, "size", c.file.length, "empid", c.uid());
        srv.all("uploads").add(o);
        return o;
    }

    // ---- favourites: restype 1 document or article, 2 audio, 3 video (the item's type), 4 question

    /** type 1 a study item, 2 a question; opttype 1 adds, 2 removes. */
    private JsonElement setFavorite(Call c) throws Fail {
        int id = c.num("id");
        if (c.num("type") == 2 && srv.question(id) == null) {
            throw new Fail(3003, "no such question: " + id);
        }
        int restype = c.num("type") == 2 ? 4 : i(srv.need("contents", id), "type");
        JsonObject old = srv.favorite(c.uid(), restype, id);
        if (c.num("opttype") == 1 && old == null) {
            srv.insert("favorites", obj("empid", c.uid(), "restype", restype, "refid", id, "date", now()));
        } else if (c.num("opttype") == 2) {
            srv.remove("favorites", f -> f == old);
        }
        return JsonNull.INSTANCE;
    }

    /** One FavoriteList per restype with its count; only the asked type gets its page of rows. */
    private JsonElement favoriteList(Call c) {
        JsonArray list = new JsonArray();
        for (int restype : new int[]{2, 3, 1, 4}) {
            List<JsonObject> favs = srv.where("favorites", f -> i(f, "empid") == c.uid() && i(f, "restype") == restype);
            favs.sort(Comparator.comparingLong(f -> -l(f, "date")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : restype == c.num("type") ? favs : new ArrayList<JsonObject>()) {
                rows.add(restype == 4 ? favoriteQuestion(c.uid(), srv.question(i(f, "refid")))
                        : favoriteContent(c.user, srv.byId("contents", i(f, "refid"))));
            }
            list.add(obj("restype", restype, "totalnum", favs.size(), "sublist", slice(rows, c)));
        }
        return obj("list", list);
    }

    private JsonObject favoriteContent(JsonObject user, JsonObject x) {
        String url = s(x, "attachmenturl");
        File file = new File(srv.media, url.substring(url.lastIndexOf('/') + 1));
        return obj("id", i(x, "id"), "title", s(x, "title"), "bgimg", s(x, "bgimg"), "content", s(x, "content"),
                "resurl", url, "timespan", i(x, "timespan"), "permission", srv.permitted(user, i(x, "depid")),
                "filesize", url.startsWith(srv.base + "media/") && file.isFile() ? (file.length() + 1023) / 1024 : 0);
    }

    private JsonObject favoriteQuestion(int uid, JsonObject q) {
        JsonObject a = srv.answerOf(uid, i(q, "id"));
        // Here a true/false question is type 3 (4 in the question lists); answerstatus 0 none, 1 right, 2 wrong.
        return obj("id", i(q, "id"), "title", s(q, "question"), "questiontype", i(q, "type") == 4 ? 3 : i(q, "type"),
                "answerstatus", a == null ? 0 : b(a, "right") ? 1 : 2, "options", TrainingServer.options(q, null),
                "submitoptions", a == null ? null : TrainingServer.options(q, ids(a, "options")), "permission", true);
    }

    // ---- approval requests (study/applystudy makes them): status 1 pending, 2 passed, 3 rejected

    /** type: the status tab (0 all); opttype 1 my requests, 2 the requests I audit. */
    private JsonElement applyList(Call c) {
        List<JsonObject> mine = srv.where("applies", a -> i(a, c.num("opttype") == 2 ? "auditor" : "petitioner") == c.uid());
        mine.sort(Comparator.comparingLong(a -> -l(a, "petitiondate")));
        JsonArray list = new JsonArray();
        for (int status = 0; status <= 3; status++) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : mine) {
                JsonObject p = srv.byId("users", i(a, "petitioner"));
                if (status == 0 || i(a, "status") == status) {
                    rows.add(obj("id", i(a, "id"), "status", i(a, "status"), "petitiondate", l(a, "petitiondate"),
                            "auditdate", l(a, "auditdate"), "petitionername", s(p, "nickname"),
                            "petitionerdepname", srv.depName(i(p, "depid")), "petitionerheadurl", s(p, "headimgurl"),
                            "depname", srv.depName(i(a, "depid")), "refusereason", s(a, "refusereason"),
                            "auditorname", s(srv.byId("users", i(a, "auditor")), "nickname")));
                }
            }
            list.add(obj("type", status, "totalnum", rows.size(),
                    "sublist", status == c.num("type") ? slice(rows, c) : new JsonArray()));
        }
        return obj("list", list);
    }

    /** opttype 1 passes, 2 rejects with refusereason. */
    private JsonElement audit(Call c) throws Fail {
        JsonObject a = srv.need("applies", c.num("id"));
        if (i(a, "auditor") != c.uid() || i(a, "status") != 1) {
            throw new Fail(3002, "this request is not waiting for you");
        }
        a.addProperty("status", c.num("opttype") == 1 ? 2 : 3);
        a.addProperty("auditdate", now());
        a.addProperty("refusereason", c.num("opttype") == 1 ? "" : c.str("refusereason"));
        return JsonNull.INSTANCE;
    }

    /** Compares the app's versioncode with the data file's; updatetype 0 means no update. */
    private JsonElement checkUpdate(Call c) {
        JsonObject v = srv.db.getAsJsonObject("version");
        boolean newer = i(v, "versioncode") > c.num("versioncode");
        return obj("versioncode", i(v, "versioncode"), "versionname", s(v, "versionname"), "needupdate", newer,
                "updatetype", newer ? i(v, "updatetype") : 0, "resurl", newer ? s(v, "resurl") : "");
    }

    /** My exams (type 0) or PK contests (type 1); status 1 done, 2 in progress, 3 not started, 4 ended. */
    private JsonElement examList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : srv.where("exams", e -> i(e, "type") == c.num("type") + 1 && ids(e, "receivers").contains(c.uid()))) {
            int progress = srv.examProgress(e, c.uid());
            JsonObject r = srv.sitting(c.uid(), i(e, "id"));
            if (TrainingServer.matches(c.num("status"), progress)) {
                rows.add(obj("examid", i(e, "id"), "title", s(e, "title"), "intro", s(e, "intro"), "type", i(e, "type"),
                        "status", new int[]{3, 2, 1, 4}[progress], "begindate", l(e, "begindate"), "enddate", l(e, "enddate"),
                        "totalscore", HomeRoutes.total(e), "score", i(r, "score"), "ispass", b(r, "passed"),
                        "contestorders", i(e, "type") == 2 ? HomeRoutes.depScores(srv, e) : new JsonArray()));
            }
        }
        rows.sort(Comparator.comparingLong(x -> -l(x, "begindate")));
        return page(rows, c, "list");
    }
}
