// Part of the stand-in for the app's REST server: accounts, catalogue and user data kept in memory.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Api {

    private static final SecureRandom RND = new SecureRandom();
    private static final Set<String> OPEN = Set.of("user/register", "user/login", "user/remember",
            "fcm/register", "exception/create", "profile/update_password");
    private static final Set<String> SIGNED = Set.of("initData", "user/logout", "profile/update",
            "profile/update_img", "session/create", "session/update", "session/delete", "session/favorite",
            "session/maintenance", "workout/create", "workout/update", "workout/delete", "template/update",
            "exercise/resultExercise", "exercise/favorite", "notification/notification_resolve", "db/create");

    /** Rows by table and id. "_v" is the change counter of the row, "_u" the owning user. */
    private final Map<String, Map<Long, Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastId = new HashMap<>();
    private final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> resets = new HashMap<>();
    /** Deleted rows: table, id, change counter, owner. */
    private final List<Object[]> gone = new ArrayList<>();
    final List<Map<String, Object>> pushes = new ArrayList<>();
    private final List<Map<String, Object>> devices = new ArrayList<>();
    private final List<Map<String, Object>> notes = new ArrayList<>();
    private final List<Map<String, Object>> errors = new ArrayList<>();
    private final Map<Long, byte[]> dbs = new HashMap<>();
    private final String boot = Long.toString(System.currentTimeMillis(), 36) + "-";
    private long ver = 1;

    @SuppressWarnings("unchecked")
    Api(Map<String, Object> catalogue) {
        for (Map.Entry<String, Object> e : catalogue.entrySet()) {
            for (Object r : (List<Object>) e.getValue()) {
                Map<String, Object> row = (Map<String, Object>) r;
                long id = n(row.get("id"));
                table(e.getKey()).put(id, row);
                lastId.merge(e.getKey(), id, Math::max);
            }
        }
    }

    synchronized Map<String, Object> call(String ep, Map<String, Object> m, Map<String, byte[]> files) {
        if (!OPEN.contains(ep) && !SIGNED.contains(ep)) return null;
        ver++;
        String lang = m.get("lang") == null ? "EN" : s(m, "lang").toUpperCase(Locale.ROOT);
        Long uid = tokens.get(s(m, "token"));
        Map<String, Object> u = uid == null ? null : users.get(uid);
        if (u == null && SIGNED.contains(ep)) return reply("ko", "Your session has expired, please sign in again", 1L, null);
        switch (ep) {
            case "user/register": return register(m);
            case "user/login": return login(m);
            case "user/remember": return remember(m);
            case "profile/update_password": return password(m, uid);
            case "fcm/register": return fcm(m, uid);
            case "exception/create":
                errors.add(pick(m, uid, "version", "body", "apk", "envirorment", "created_at"));
                return ok("Report received", null);
            case "initData": return initData(m, u);
            case "user/logout":
                tokens.remove(s(m, "token"));
                return ok("Signed out", null);
            case "profile/update": return profile(m, u);
            case "profile/update_img":
                u.put("_img", files.get("img"));
                u.put("_pv", ver);
                u.put("_v", ver);
                return ok("Image saved", null);
            case "db/create":
                if (files.get("bbdd") == null) return ko("No database file received");
                dbs.put(uid, files.get("bbdd"));
                return ok("Database received", null);
            case "session/create":
            case "session/update": return saveSession(m, u, lang, ep.endsWith("create"));
            case "exercise/resultExercise": return result(m, u, lang);
            case "exercise/favorite": return favorite(m, u);
            case "notification/notification_resolve":
                Map<String, Object> note = find(notes, "id_notification", n(m.get("id_notification")), uid);
                if (note == null) return ko("Unknown notification");
                notes.remove(note);
                return ok("Notification resolved", null);
        }
        if (ep.startsWith("workout/")) return workout(ep, m, u);
        return session(ep, m, u, lang);
    }

    // region Accounts

    private Map<String, Object> register(Map<String, Object> m) {
        String mail = mail(m.get("mail")), pw = s(m, "password");
        if (mail == null) return ko("Enter a valid e-mail");
        if (blank(s(m, "name"))) return ko("Enter your name");
        String err = checkPassword(pw, s(m, "repPassword"));
        if (err != null) return ko(err);
        if (!"1".equals(s(m, "terms"))) return ko("You must accept the terms");
        if (byMail(mail) != null) return ko("This e-mail is already registered");
        long id = users.size() + 1;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("mail", mail);
        u.put("name", s(m, "name"));
        u.put("surname", s(m, "surname"));
        u.put("_inf", "1".equals(s(m, "checkInf")));
        u.put("_bt", hex(8));
        u.put("_v", ver);
        setPassword(u, pw);
        users.put(id, u);
        return signIn(u, "Account created");
    }

    private Map<String, Object> login(Map<String, Object> m) {
        Map<String, Object> u = byMail(mail(m.get("mail")));
        if (u == null || !hash(u.get("_salt") + s(m, "password")).equals(u.get("_pw")))
            return ko("Wrong e-mail or password");
        return signIn(u, "Welcome");
    }

    private Map<String, Object> signIn(Map<String, Object> u, String msg) {
        String token = hex(24);
        tokens.put(token, n(u.get("id")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pass_bluetooth", u.get("_bt"));
        d.put("token", token);
        d.put("id", u.get("id"));
        d.put("profile", profileOf(u, true));
        return ok(msg, d);
    }

    /** The reset token travels in an FCM data push, which is kept in the outbox. */
    private Map<String, Object> remember(Map<String, Object> m) {
        Map<String, Object> u = byMail(mail(m.get("mail")));
        if (u == null) return ko("No account uses this e-mail");
        long id = n(u.get("id"));
        resets.values().removeIf(v -> v == id);
        String token = hex(16), serial = s(m, "build_serial");
        resets.put(token, id);
        List<Object> to = new ArrayList<>();
        for (Map<String, Object> d : devices)
            if (serial != null && serial.equals(d.get("build_serial")) || Long.valueOf(id).equals(d.get("_u")))
                to.add(d.get("id_fcm"));
        if (to.isEmpty()) to.add(null);
        for (Object t : to) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("to", t);
            p.put("build_serial", serial);
            p.put("notification", Map.of("title", "Password reset", "body", "Tap to choose a new password"));
            p.put("data", Map.of("tag_notification", "RESTORE_PASSWORD", "remember_token", token));
            pushes.add(p);
        }
        return ok("We have sent you a message to reset your password", null);
    }

    private Map<String, Object> password(Map<String, Object> m, Long uid) {
        String rt = s(m, "remember_token");
        Long id = blank(rt) ? uid : resets.get(rt);
        if (id == null)
            return blank(rt) ? reply("ko", "Your session has expired, please sign in again", 1L, null)
                    : ko("This password reset is no longer valid");
        String err = checkPassword(s(m, "password"), s(m, "repPassword"));
        if (err != null) return ko(err);
        setPassword(users.get(id), s(m, "password"));
        if (!blank(rt)) resets.remove(rt);
        return ok("Password updated", null);
    }

    private Map<String, Object> fcm(Map<String, Object> m, Long uid) {
        String id = s(m, "id_fcm");
        if (blank(id)) return ko("Missing FCM id");
        devices.removeIf(d -> id.equals(d.get("id_fcm")));
        devices.add(pick(m, uid, "id_fcm", "build_id", "build_serial", "operation_system"));
        return ok("Device registered", null);
    }

    private Map<String, Object> profile(Map<String, Object> m, Map<String, Object> u) {
        String mail = mail(m.get("mail_profile")), nick = s(m, "nick");
        boolean errorMail = false, errorNick = false;
        for (Map<String, Object> o : users.values()) {
            if (o == u) continue;
            errorMail |= mail != null && mail.equals(o.get("mail"));
            errorNick |= !blank(nick) && nick.equalsIgnoreCase(String.valueOf(o.get("nick")));
        }
        if (mail != null && !errorMail) u.put("mail", mail);
        if (!errorNick) u.put("nick", blank(nick) ? null : nick);
        for (String k : new String[]{"name", "surname", "second_name", "sex", "country"}) u.put(k, s(m, k));
        u.put("weight", Math.round(d(m.get("weight"))));
        u.put("height", Math.round(d(m.get("height"))));
        String b = s(m, "birthday");
        if (b != null && b.matches("\\d\\d/\\d\\d/\\d{4}.*"))
            b = b.substring(6, 10) + "-" + b.substring(3, 5) + "-" + b.substring(0, 2) + (b.length() >= 19 ? b.substring(10, 19) : " 00:00:00");
        u.put("birthday", b != null && b.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? b : null);
        u.put("_v", ver);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("errorMail", errorMail);
        d.put("errorNick", errorNick);
        return ok(errorMail || errorNick ? "Profile saved, but the e-mail or nick is already in use" : "Profile saved", d);
    }

    /** login: the form User.setProfile reads; otherwise the initData "profile" row. */
    private Map<String, Object> profileOf(Map<String, Object> u, boolean login) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", u.get("id"));
        p.put("mail", u.get("mail"));
        for (String k : new String[]{"name", "surname", "second_name", "nick", "sex"})
            if (u.get(k) != null) p.put(k, u.get(k));
        p.put("country", u.get("country") == null ? "" : u.get("country"));
        p.put("weight", u.getOrDefault("weight", 0L));
        p.put("height", u.getOrDefault("height", 0L));
        String b = (String) u.get("birthday");
        if (b != null)
            p.put("birthday", login ? b : b.substring(8, 10) + "/" + b.substring(5, 7) + "/" + b.substring(0, 4) + b.substring(10));
        p.put("havePhoto", u.get("_img") != null);
        p.put("url_img", u.get("_img") == null ? "" : "profile/img/" + u.get("id"));
        return p;
    }

    // endregion

    // region Sync

    private Map<String, Object> initData(Map<String, Object> m, Map<String, Object> u) {
        String v = s(m, "version_db");
        long since = -1, uid = n(u.get("id"));
        if (v != null && v.matches(boot + "\\d+")) since = n(v.substring(boot.length()));
        boolean full = since < 0, mine = "1".equals(s(m, "dataUser"));
        Map<String, Object> rows = new LinkedHashMap<>(), del = new LinkedHashMap<>(), info = new LinkedHashMap<>();
        for (Map.Entry<String, Map<Long, Map<String, Object>>> t : tables.entrySet()) {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> r : t.getValue().values()) {
                Object o = r.get("_u");
                if (o != null && n(o) != uid) continue;
                if (!full && n(r.get("_v")) <= since && !(mine && o != null)) continue;
                Map<String, Object> c = new LinkedHashMap<>(r);
                for (String k : new String[]{"mail_user_create", "mail_user"})
                    if (o != null && c.containsKey(k)) c.put(k, u.get("mail"));
                l.add(c);
            }
            if (!l.isEmpty()) rows.put(t.getKey(), l);
        }
        if (full || mine || n(u.get("_v")) > since) rows.put("profile", List.of(profileOf(u, false)));
        if (u.get("_img") != null && (full || mine || n(u.get("_pv")) > since))
            rows.put("profile_img", List.of(Map.of("id", uid)));
        for (Object[] g : gone)
            if (!full && (long) g[2] > since && (g[3] == null || n(g[3]) == uid))
                list(del, (String) g[0]).add(g[1]);
        for (Map<String, Object> note : notes)
            if (n(note.get("_u")) == uid && (full || n(note.get("_v")) > since)) list(info, "notification").add(note);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("version", boot + ver);
        d.put("insert", full ? rows : Map.of());
        d.put("updated", full ? Map.of() : rows);
        d.put("delete", del);
        d.put("information", info);
        return ok("Data up to date", d);
    }

    synchronized long notify(long uid, String name, String description, Map<String, Object> data) {
        long id = notes.stream().mapToLong(x -> n(x.get("id"))).max().orElse(0) + 1;
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("id", id);
        note.put("id_notification", id);
        note.put("name", name);
        note.put("description", description);
        note.put("data", data);
        note.put("_u", uid);
        note.put("_v", ++ver);
        notes.add(note);
        return id;
    }

    // endregion

    // region Sessions, workouts and results

    private Map<String, Object> saveSession(Map<String, Object> m, Map<String, Object> u, String lang, boolean create) {
        Map<String, Object> s = row("session", m.get("id_session"));
        if (s == null && !create) return ko("Unknown session");
        if (s != null && !mine(s, u)) return ko("This session cannot be changed");
        List<?> list = m.get("list") instanceof List ? (List<?>) m.get("list") : List.of();
        for (Object o : list)
            if (row("exercise", map(o).get("id_exercise")) == null) return ko("Unknown exercise");
        if (s == null) s = newSession(u, s(m, "tipus"));
        long sid = n(s.get("id"));
        if (m.get("tipus") != null) s.put("tipus", s(m, "tipus"));
        s.put("num_serie", n(m.get("num_rep")));
        s.put("time_wait", n(m.get("time_wait")));
        s.put("template", n(m.get("template")));
        List<Object> tr = new ArrayList<>();
        tr.add(ids(text(sid, "name", lang, s(m, "name") == null ? "" : s(m, "name"), u)));
        if (!blank(s(m, "description"))) tr.add(ids(text(sid, "description", lang, s(m, "description"), u)));
        List<Map<String, Object>> old = children("session_exercise", "id_session", sid);
        List<Object> se = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> e = map(list.get(i));
            Map<String, Object> r = i < old.size() ? old.get(i) : add("session_exercise", u, "id_session", sid);
            for (String k : new String[]{"id_exercise", "order", "set", "repetition"}) r.put(k, n(e.get(k)));
            r.put("time_wait_serie", n(e.get("time_wait")));
            r.put("time_wait_exercise", n(e.get("time_wait")));
            r.put("duration", 0L);
            se.add(ids(r));
        }
        for (Map<String, Object> r : old.subList(Math.min(list.size(), old.size()), old.size()))
            if (children("exercise_history", "id_session_exercise", n(r.get("id"))).isEmpty()) drop("session_exercise", r, true);
        touchSession(sid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("session", ids(s));
        d.put("translation", tr);
        d.put("session_exercise", se);
        if (m.get("workout") instanceof Map) {
            Map<String, Object> w = map(m.get("workout"));
            d.put("workout", ids(newWorkout(sid, u, w.get("name"), w.get("state"), w.get("round"), w.get("serie"), w.get("time"))));
        }
        return ok(create ? "Session created" : "Session saved", d);
    }

    private Map<String, Object> session(String ep, Map<String, Object> m, Map<String, Object> u, String lang) {
        Map<String, Object> s = row("session", m.get("id_session"));
        if (s == null) return ko("Unknown session");
        long sid = n(s.get("id"));
        if (ep.equals("session/favorite")) {
            Map<String, Object> p = find(table("session_preference_user").values(), "id_session", sid, u.get("id"));
            if (p == null) p = add("session_preference_user", u, "id_session", sid, "id_user", u.get("id"));
            p.put("favorite", n(m.get("favorite")));
            p.put("_v", ver);
            return ok("Favourites updated", null);
        }
        if (!mine(s, u)) return ko("This session cannot be changed");
        switch (ep) {
            case "template/update":
                if (m.get("name") != null) text(sid, "name", lang, s(m, "name"), u);
                if (!blank(s(m, "description"))) text(sid, "description", lang, s(m, "description"), u);
                if (m.get("tipus") != null) s.put("tipus", s(m, "tipus"));
                for (String k : new String[]{"num_rep", "time_wait", "template"})
                    if (m.get(k) != null) s.put(k.equals("num_rep") ? "num_serie" : k, n(m.get(k)));
                touchSession(sid);
                return ok("Template saved", null);
            case "session/delete":
                if ("delete_logic".equals(s(m, "operation_delete"))) {
                    s.put("is_deleted", 1L);
                    touchSession(sid);
                } else {
                    dropSession(s);
                }
                return ok("Session deleted", null);
            case "session/maintenance":
                boolean template = n(s.get("template")) == 1;
                for (Map<String, Object> w : children("session_user", "id_session", sid)) {
                    if (!"init".equals(w.get("state")) && !"start".equals(w.get("state"))) continue;
                    if (!children("exercise_history", "id_session_user", n(w.get("id"))).isEmpty()) {
                        w.put("state", "finish");
                        w.put("_v", ver);
                    } else if (template) {
                        dropWorkout(w);
                    } else {
                        dropSession(s);
                        return ok("Session cleaned up", null);
                    }
                }
                if (!template)
                    for (Map<String, Object> r : children("session_exercise", "id_session", sid))
                        if (children("exercise_history", "id_session_exercise", n(r.get("id"))).isEmpty()) drop("session_exercise", r, true);
                return ok("Session cleaned up", null);
        }
        return null;
    }

    private Map<String, Object> workout(String ep, Map<String, Object> m, Map<String, Object> u) {
        if (ep.equals("workout/create")) {
            Map<String, Object> s = row("session", m.get("id_session"));
            if (s == null || s.get("_u") != null && !mine(s, u)) return ko("Unknown session");
            return ok("Workout created", ids(newWorkout(n(s.get("id")), u, m.get("name"), m.get("state"), m.get("round"), m.get("serie"), m.get("time"))));
        }
        Map<String, Object> w = row("session_user", m.get("id_workout"));
        if (w == null || !mine(w, u)) return ko("Unknown workout");
        if (ep.equals("workout/delete")) {
            dropWorkout(w);
            return ok("Workout deleted", null);
        }
        if (!ep.equals("workout/update")) return null;
        String[][] keys = {{"name", "name"}, {"state", "state"}, {"time", "time"}, {"round", "pos_actual_round"},
                {"serie", "pos_actual_serie"}, {"mean", "force_mean"}, {"force_mean_upper_left", null},
                {"force_mean_upper_right", null}, {"force_mean_bottom_left", null}, {"force_mean_bottom_right", null},
                {"max", "force_max"}, {"density", null}, {"fit", "fit_mean"}};
        for (String[] k : keys) {
            Object v = m.get(k[0]);
            if (v == null) continue;
            String to = k[1] == null ? k[0] : k[1];
            w.put(to, w.get(to) instanceof Double ? (Object) d(v) : w.get(to) instanceof Long ? (Object) n(v) : s(m, k[0]));
        }
        w.put("updated_at_txt", now());
        w.put("_v", ver);
        return ok("Workout saved", ids(w));
    }

    private Map<String, Object> result(Map<String, Object> m, Map<String, Object> u, String lang) {
        Map<String, Object> w = map(m.get("workout")), se = map(m.get("session")), ex = map(m.get("exercise"));
        Map<String, Object> force = map(w.get("force"));
        long idEx = n(ex.get("id_exercise"));
        if (row("exercise", idEx) == null) return ko("Unknown exercise");
        Map<String, Object> s = row("session", se.get("id_session"));
        if (s != null && s.get("_u") != null && !mine(s, u)) return ko("Unknown session");
        Map<String, Object> d = new LinkedHashMap<>();
        if (s == null) {
            s = newSession(u, blank(s(ex, "tipus")) ? "only_exercise" : s(ex, "tipus"));
            s.put("time_wait", n(se.get("time_wait")));
            String name = s(w, "name");
            if (blank(name)) {
                Map<String, Object> t = find(table("exercise_translation").values(), "id_exercise", idEx, null, "tipus", "name", "lang", lang);
                name = t == null ? "" : s(t, "txt");
            }
            d.put("translation", List.of(ids(text(n(s.get("id")), "name", lang, name, u))));
        }
        long sid = n(s.get("id"));
        Map<String, Object> sx = row("session_exercise", se.get("id_session_exercise"));
        if (sx == null || n(sx.get("id_session")) != sid)
            sx = find(children("session_exercise", "id_session", sid), "id_exercise", idEx, null);
        if (sx == null) {
            sx = add("session_exercise", u, "id_session", sid, "id_exercise", idEx,
                    "order", children("session_exercise", "id_session", sid).size() + 1L, "set", n(ex.get("num_set")),
                    "repetition", n(ex.get("num_rep")), "time_wait_serie", n(se.get("time_wait")),
                    "time_wait_exercise", n(se.get("time_wait")), "duration", 0L);
        }
        Map<String, Object> wk = row("session_user", w.get("id_workout"));
        if (wk == null || !mine(wk, u) || n(wk.get("id_session")) != sid)
            wk = newWorkout(sid, u, w.get("name"), w.get("state"), null, null, null);
        if (w.get("name") != null) wk.put("name", s(w, "name"));
        if (w.get("state") != null) wk.put("state", s(w, "state"));
        wk.put("time", n(w.get("time")));
        wk.put("pos_actual_round", n(w.get("actual_round")));
        wk.put("pos_actual_serie", n(w.get("actual_set")));
        wk.put("density", d(w.get("density")));
        wk.put("fit_mean", d(w.get("fit_mean")));
        wk.put("force_mean", d(force.get("mean")));
        for (String k : new String[]{"force_mean_upper_left", "force_mean_upper_right", "force_mean_bottom_left", "force_mean_bottom_right", "force_max"})
            wk.put(k, d(force.get(k)));
        wk.put("updated_at_txt", now());
        Map<String, Object> h = add("exercise_history", u, "id_session_exercise", n(sx.get("id")), "id_session_user", n(wk.get("id")),
                "mac", s(map(m.get("device")), "mac"), "num_rep", n(ex.get("num_set")), "time", n(ex.get("time")),
                "force", s(ex, "force") == null ? "" : s(ex, "force"), "fit_mean", d(w.get("fit_mean")),
                "created_at_txt", blank(s(ex, "created_at")) ? now() : s(ex, "created_at"), "updated_at_txt", now(),
                "_raw", s(ex, "raw"));
        if (s.get("_u") != null) touchSession(sid);
        wk.put("_v", ver);
        d.put("id_table_session", sid);
        d.put("id_table_session_exercise", sx.get("id"));
        d.put("id_table_session_user", wk.get("id"));
        d.put("id_table_exercise_history", h.get("id"));
        d.put("tipus", s.get("tipus"));
        return ok("Exercise saved", d);
    }

    private Map<String, Object> favorite(Map<String, Object> m, Map<String, Object> u) {
        long idEx = n(m.get("id_exercise"));
        if (row("exercise", idEx) == null) return ko("Unknown exercise");
        Map<String, Object> f = find(table("exercise_user").values(), "id_exercise", idEx, u.get("id"));
        if (f == null) f = add("exercise_user", u, "id_exercise", idEx, "mail_user", u.get("mail"));
        f.put("favorite", n(m.get("favorite")));
        f.put("updated_at_txt", now());
        f.put("_v", ver);
        return ok("Favourites updated", null);
    }

    private Map<String, Object> newSession(Map<String, Object> u, String tipus) {
        return add("session", u, "mail_user_create", u.get("mail"), "tipus", tipus == null ? "vertical" : tipus,
                "num_serie", 1L, "time_wait", 0L, "template", 0L, "id_level_difficulty", 0L, "id_intensity", 0L,
                "id_level_user", 0L, "id_tipus_workout", 0L, "duration", 0L, "num_advise_week", 0L, "is_deleted", 0L,
                "template_tipus", "user");
    }

    private Map<String, Object> newWorkout(long sid, Map<String, Object> u, Object name, Object state, Object round, Object serie, Object time) {
        return add("session_user", u, "id_session", sid, "mail_user", u.get("mail"), "name", name == null ? "" : name.toString(),
                "state", state == null ? "init" : state.toString(), "time", n(time), "pos_actual_round", n(round),
                "pos_actual_serie", n(serie), "force_mean", 0.0, "force_mean_upper_left", 0.0, "force_mean_upper_right", 0.0,
                "force_mean_bottom_left", 0.0, "force_mean_bottom_right", 0.0, "force_max", 0.0, "density", 0.0,
                "fit_mean", 0.0, "created_at_txt", now());
    }

    /** The user's translation of one kind for a session, whatever its language, is rewritten in place. */
    private Map<String, Object> text(long sid, String tipus, String lang, String txt, Map<String, Object> u) {
        Map<String, Object> t = find(children("session_translation", "id_session", sid), "tipus", tipus, null);
        if (t == null) t = add("session_translation", u, "id_session", sid, "tipus", tipus, "priority", 0L);
        t.put("lang", lang);
        t.put("txt", txt);
        return t;
    }

    /** A changed session goes out with all its translations, since the app rewrites them together. */
    private void touchSession(long sid) {
        Map<String, Object> s = row("session", sid);
        s.put("updated_at_txt", now());
        s.put("_v", ver);
        for (String t : new String[]{"session_translation", "session_purpouse"})
            for (Map<String, Object> r : children(t, "id_session", sid)) r.put("_v", ver);
    }

    private void dropSession(Map<String, Object> s) {
        long sid = n(s.get("id"));
        for (Map<String, Object> w : children("session_user", "id_session", sid)) dropWorkout(w);
        for (String t : new String[]{"session_exercise", "session_translation", "session_preference_user"})
            for (Map<String, Object> r : children(t, "id_session", sid)) drop(t, r, false);
        drop("session", s, true);
    }

    private void dropWorkout(Map<String, Object> w) {
        for (Map<String, Object> h : children("exercise_history", "id_session_user", n(w.get("id")))) drop("exercise_history", h, true);
        drop("session_user", w, true);
    }

    // endregion

    // region Files

    synchronized byte[] file(String path) {
        String[] p = path.split("/");
        if (path.startsWith("initData/imgExercises/") && p.length == 5) {
            Map<String, Object> r = find(table("exercise_photography").values(), "id_exercise", n(p[2]), null, "tipus", p[3]);
            return r != null && n(r.get("photo_order")) == n(p[4]) ? SuiffServer.png(n(r.get("id"))) : null;
        }
        if (path.startsWith("initData/imgSession/") && p.length == 4) {
            Map<String, Object> r = find(table("session_photography").values(), "id_session", n(p[2]), null, "tipus", p[3]);
            return r == null ? null : SuiffServer.png(100 + n(r.get("id")));
        }
        if (path.startsWith("profile/img/") && p.length == 3) {
            Map<String, Object> u = users.get(n(p[2]));
            return u == null ? null : u.get("_img") != null ? (byte[]) u.get("_img") : SuiffServer.png(200 + n(p[2]));
        }
        Map<String, Object> v = find(table("video").values(), "path", "/" + path, null);
        return v == null ? null : SuiffServer.video(n(v.get("id")));
    }

    synchronized String outbox() {
        return Json.write(pushes);
    }

    // endregion

    // region Helpers

    private Map<Long, Map<String, Object>> table(String t) {
        return tables.computeIfAbsent(t, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> row(String t, Object id) {
        return table(t).get(n(id));
    }

    private Map<String, Object> add(String t, Map<String, Object> u, Object... kv) {
        long id = lastId.merge(t, 1L, Long::sum);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        r.put("_u", u.get("id"));
        r.put("_v", ver);
        table(t).put(id, r);
        return r;
    }

    private void drop(String t, Map<String, Object> r, boolean tell) {
        table(t).remove(n(r.get("id")));
        if (tell) gone.add(new Object[]{t, r.get("id"), ver, r.get("_u")});
    }

    private List<Map<String, Object>> children(String t, String key, long id) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : table(t).values()) if (n(r.get(key)) == id) l.add(r);
        return l;
    }

    /** First row with key == value (numbers compared as numbers), owned by owner when given, matching further key/value pairs. */
    private static Map<String, Object> find(Iterable<Map<String, Object>> rows, String key, Object value, Object owner, String... more) {
        for (Map<String, Object> r : rows) {
            boolean hit = value instanceof Long ? n(r.get(key)) == (Long) value : value.equals(r.get(key));
            for (int i = 0; hit && i < more.length; i += 2) hit = more[i + 1].equals(r.get(more[i]));
            if (hit && (owner == null || n(owner) == n(r.get("_u")))) return r;
        }
        return null;
    }

    private static boolean mine(Map<String, Object> r, Map<String, Object> u) {
        return r.get("_u") != null && n(r.get("_u")) == n(u.get("id"));
    }

    private Map<String, Object> byMail(String mail) {
        for (Map<String, Object> u : users.values()) if (u.get("mail").equals(mail)) return u;
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> m, Long uid, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, s(m, k));
        r.put("_u", uid);
        return r;
    }

    private static Map<String, Object> ids(Map<String, Object> r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", r.get("id"));
        return d;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String k) {
        return (List<Object>) m.computeIfAbsent(k, x -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    static String s(Map<String, Object> m, String k) {
        Object o = m.get(k);
        return o == null ? null : o.toString();
    }

    static long n(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        try {
            return o == null ? 0 : Math.round(Double.parseDouble(o.toString()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double d(Object o) {
        try {
            return o instanceof Number ? ((Number) o).doubleValue() : o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static String mail(Object o) {
        String m = o == null ? "" : o.toString().trim().toLowerCase(Locale.ROOT);
        return m.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? m : null;
    }

    private static String checkPassword(String pw, String rep) {
        if (pw == null || pw.length() < 9) return "The password needs at least 9 characters";
        return pw.equals(rep) ? null : "The passwords do not match";
    }

    private static void setPassword(Map<String, Object> u, String pw) {
        u.put("_salt", hex(8));
        u.put("_pw", hash(u.get("_salt") + pw));
    }

    private static String hash(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static Map<String, Object> ok(String msg, Map<String, Object> data) {
        return reply("ok", msg, null, data);
    }

    static Map<String, Object> ko(String msg) {
        return reply("ko", msg, null, null);
    }

    private static Map<String, Object> reply(String state, String msg, Long code, Map<String, Object> data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", state);
        r.put("msg", msg);
        if (code != null) r.put("code", code);
        if (data != null) r.put("data", data);
        return r;
    }

    // endregion
}
