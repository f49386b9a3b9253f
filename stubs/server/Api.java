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

/**
 * Answers the app's requests in memory. call takes an endpoint name and its parameters, returns
 * null for any name in neither allowed set, and raises the shared counter ver; signed endpoints
 * also need a token handed out at login or registration. Rows are maps kept per table, stamped
 * with their owner in "_u" and in "_v" with the counter value from when they were added or
 * changed, and reported removals are logged in gone. initData uses these stamps to send a user
 * only the rows changed after the version it last received, which is the boot prefix plus the
 * counter. Pushes pile up in an outbox that outbox renders as JSON, and file returns image and
 * video bytes by path.
 */
final class Api {

    private static final SecureRandom RND = new SecureRandom();
    private static final String EXPIRED = "Session expired, please sign in again";
    private static final Set<String> OPEN = Set.of("user/register", "user/login", "user/remember",
            "fcm/register", "exception/create", "profile/update_password");
    private static final Set<String> SIGNED = Set.of("initData", "user/logout", "profile/update",
            "profile/update_img", "session/create", "session/update", "session/delete", "session/favorite",
            "session/maintenance", "workout/create", "workout/update", "workout/delete", "template/update",
            "exercise/resultExercise", "exercise/favorite", "notification/notification_resolve", "db/create");
    private static final String[] FORCES = {"force_mean_upper_left", "force_mean_upper_right",
            "force_mean_bottom_left", "force_mean_bottom_right"};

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
    final Map<Long, byte[]> dbs = new HashMap<>();
    private final String boot = Long.toString(System.currentTimeMillis(), 36) + "-";
    private long ver = 1;

    /** Each catalogue table is a list whose first entry names the columns. */
    @SuppressWarnings("unchecked")
    Api(Map<String, Object> catalogue) {
        for (Map.Entry<String, Object> e : catalogue.entrySet()) {
            List<Object> rows = (List<Object>) e.getValue();
            List<Object> cols = (List<Object>) rows.get(0);
            for (Object r : rows.subList(1, rows.size())) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.size(); i++) row.put((String) cols.get(i), ((List<Object>) r).get(i));
                table(e.getKey()).put(n(row.get("id")), row);
                lastId.merge(e.getKey(), n(row.get("id")), Math::max);
            }
        }
    }

    synchronized Map<String, Object> call(String ep, Map<String, Object> m, Map<String, byte[]> files) {
        if (!OPEN.contains(ep) && !SIGNED.contains(ep)) return null;
        ver++;
        String lang = m.get("lang") == null ? "EN" : s(m, "lang").toUpperCase(Locale.ROOT);
        Long uid = tokens.get(s(m, "token"));
        Map<String, Object> u = uid == null ? null : users.get(uid);
        if (u == null && SIGNED.contains(ep)) return obj("state", "ko", "msg", EXPIRED, "code", 1L);
        switch (ep) {
            case "user/register": return register(m);
            case "user/login":
                u = users.get(byMail(m.get("mail")));
                boolean right = u != null && hash(u.get("_salt") + s(m, "password")).equals(u.get("_pw"));
                return right ? signIn(u, "Welcome") : ko("Wrong e-mail or password");
            case "user/remember": return remember(m);
            case "profile/update_password": return password(m, uid);
            case "fcm/register":
                if (blank(s(m, "id_fcm"))) return ko("Missing FCM id");
                devices.removeIf(d -> m.get("id_fcm").equals(d.get("id_fcm")));
                devices.add(pick(m, uid, "id_fcm", "build_id", "build_serial", "operation_system"));
                return ok("Device registered", null);
            case "exception/create":
                errors.add(pick(m, uid, "version", "body", "apk", "envirorment", "created_at"));
                return ok("Report received", null);
            case "initData": return initData(m, u);
            case "user/logout":
                tokens.remove(s(m, "token"));
                return ok("Signed out", null);
            case "profile/update": return profile(m, u);
            case "profile/update_img":
                put(u, "_img", files.get("img"), "_pv", ver, "_v", ver);
                return ok("Image saved", null);
            case "db/create":
                if (files.get("bbdd") == null) return ko("No database file");
                dbs.put(uid, files.get("bbdd"));
                return ok("Database received", null);
            case "session/create":
            case "session/update": return saveSession(m, u, lang, ep.endsWith("create"));
            case "exercise/resultExercise": return result(m, u, lang);
            case "exercise/favorite":
                long idEx = n(m.get("id_exercise"));
                if (row("exercise", idEx) == null) return ko("Unknown exercise");
                Map<String, Object> f = find(table("exercise_user").values(), "id_exercise", idEx, uid);
                if (f == null) f = add("exercise_user", u, "id_exercise", idEx, "mail_user", u.get("mail"));
                put(f, "favorite", n(m.get("favorite")), "updated_at_txt", now(), "_v", ver);
                return ok("Favourites updated", null);
            case "notification/notification_resolve":
                Map<String, Object> note = find(notes, "id_notification", n(m.get("id_notification")), uid);
                if (note == null) return ko("Unknown notification");
                notes.remove(note);
                return ok("Notification resolved", null);
        }
        return ep.startsWith("workout/") ? workout(ep, m, u) : session(ep, m, u, lang);
    }

    private Map<String, Object> register(Map<String, Object> m) {
        String mail = mail(m.get("mail")), err = checkPassword(m);
        if (mail == null) return ko("Enter a valid e-mail");
        if (blank(s(m, "name"))) return ko("Enter your name");
        if (err != null) return ko(err);
        if (!"1".equals(s(m, "terms"))) return ko("You must accept the terms");
        if (byMail(mail) != null) return ko("The email is already registered");
        long id = users.size() + 1;
        Map<String, Object> u = obj("id", id, "mail", mail, "name", s(m, "name"), "surname", s(m, "surname"),
                "_inf", "1".equals(s(m, "checkInf")), "_bt", hex(8), "_v", ver);
        setPassword(u, s(m, "password"));
        users.put(id, u);
        return signIn(u, "Account created");
    }

    private Map<String, Object> signIn(Map<String, Object> u, String msg) {
        String token = hex(24);
        tokens.put(token, n(u.get("id")));
        return ok(msg, obj("pass_bluetooth", u.get("_bt"), "token", token, "id", u.get("id"), "profile", profileOf(u, true)));
    }

    /** The reset token travels in an FCM data push; the stand-in keeps pushes in an outbox. */
    private Map<String, Object> remember(Map<String, Object> m) {
        Long id = byMail(m.get("mail"));
        if (id == null) return ko("Unknown e-mail");
        resets.values().removeIf(id::equals);
        String token = hex(16), serial = s(m, "build_serial");
        resets.put(token, id);
        List<Object> to = new ArrayList<>();
        for (Map<String, Object> d : devices)
            if (serial != null && serial.equals(d.get("build_serial")) || id.equals(d.get("_u"))) to.add(d.get("id_fcm"));
        if (to.isEmpty()) to.add(null);
        for (Object t : to)
            pushes.add(obj("to", t, "build_serial", serial,
                    "notification", obj("title", "Password reset", "body", "Tap to choose a new password"),
                    "data", obj("tag_notification", "RESTORE_PASSWORD", "remember_token", token)));
        return ok("Reset message sent", null);
    }

    private Map<String, Object> password(Map<String, Object> m, Long uid) {
        String rt = s(m, "remember_token"), err = checkPassword(m);
        Long id = blank(rt) ? uid : resets.get(rt);
        if (id == null) return blank(rt) ? obj("state", "ko", "msg", EXPIRED, "code", 1L) : ko("Reset link expired");
        if (err != null) return ko(err);
        setPassword(users.get(id), s(m, "password"));
        if (!blank(rt)) resets.remove(rt);
        return ok("Password updated", null);
    }

    private Map<String, Object> profile(Map<String, Object> m, Map<String, Object> u) {
        String mail = mail(m.get("mail_profile")), nick = s(m, "nick"), b = s(m, "birthday");
        boolean errorMail = false, errorNick = false;
        for (Map<String, Object> o : users.values()) {
            errorMail |= o != u && mail != null && mail.equals(o.get("mail"));
            errorNick |= o != u && !blank(nick) && nick.equalsIgnoreCase(String.valueOf(o.get("nick")));
        }
        if (mail != null && !errorMail) u.put("mail", mail);
        if (!errorNick) u.put("nick", blank(nick) ? null : nick);
        for (String k : new String[]{"name", "surname", "second_name", "sex", "country"}) u.put(k, s(m, k));
        if (b != null && b.matches("\\d\\d/\\d\\d/\\d{4}.*"))
            b = b.substring(6, 10) + "-" + b.substring(3, 5) + "-" + b.substring(0, 2) + (b.length() >= 19 ? b.substring(10, 19) : " 00:00:00");
        put(u, "weight", d(m.get("weight")), "height", d(m.get("height")), "_v", ver,
                "birthday", b != null && b.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? b : null);
        return ok(errorMail || errorNick ? "E-mail or nick already in use" : "Profile saved",
                obj("errorMail", errorMail, "errorNick", errorNick));
    }

    /** login: the form User.setProfile reads (birthday yyyy-MM-dd); else the initData row (dd/MM/yyyy). */
    private Map<String, Object> profileOf(Map<String, Object> u, boolean login) {
        Map<String, Object> p = obj("id", u.get("id"), "mail", u.get("mail"));
        for (String k : new String[]{"name", "surname", "second_name", "nick", "sex"}) if (u.get(k) != null) p.put(k, u.get(k));
        String b = (String) u.get("birthday");
        if (b != null) p.put("birthday", login ? b : b.substring(8, 10) + "/" + b.substring(5, 7) + "/" + b.substring(0, 4) + b.substring(10));
        return put(p, "country", u.get("country") == null ? "" : u.get("country"), "weight", u.getOrDefault("weight", 0L),
                "height", u.getOrDefault("height", 0L), "havePhoto", u.get("_img") != null,
                "url_img", u.get("_img") == null ? "" : "profile/img/" + u.get("id"));
    }

    /** Unknown version: everything in "insert". Known: changes since then in "updated" and "delete". */
    private Map<String, Object> initData(Map<String, Object> m, Map<String, Object> u) {
        String v = s(m, "version_db");
        long since = v != null && v.matches(boot + "\\d+") ? n(v.substring(boot.length())) : -1, uid = n(u.get("id"));
        boolean full = since < 0, mine = "1".equals(s(m, "dataUser"));
        Map<String, Object> rows = new LinkedHashMap<>(), del = new LinkedHashMap<>(), info = new LinkedHashMap<>();
        for (Map.Entry<String, Map<Long, Map<String, Object>>> t : tables.entrySet()) {
            for (Map<String, Object> r : t.getValue().values()) {
                Object o = r.get("_u");
                if (o != null && n(o) != uid || !full && n(r.get("_v")) <= since && !(mine && o != null)) continue;
                Map<String, Object> c = new LinkedHashMap<>(r);
                for (String k : new String[]{"mail_user_create", "mail_user"}) if (o != null && c.containsKey(k)) c.put(k, u.get("mail"));
                list(rows, t.getKey()).add(c);
            }
        }
        if (full || mine || n(u.get("_v")) > since) rows.put("profile", List.of(profileOf(u, false)));
        if (u.get("_img") != null && (full || mine || n(u.get("_pv")) > since)) rows.put("profile_img", List.of(obj("id", uid)));
        for (Object[] g : gone)
            if (!full && (long) g[2] > since && (g[3] == null || n(g[3]) == uid)) list(del, (String) g[0]).add(g[1]);
        for (Map<String, Object> note : notes)
            if (n(note.get("_u")) == uid && (full || n(note.get("_v")) > since)) list(info, "notification").add(note);
        return ok("Data up to date", obj("version", boot + ver, "insert", full ? rows : Map.of(),
                "updated", full ? Map.of() : rows, "delete", del, "information", info));
    }

    synchronized long notify(long uid, String name, String description, Map<String, Object> data) {
        long id = lastId.merge("notification", 1L, Long::sum);
        notes.add(obj("id", id, "id_notification", id, "name", name, "description", description, "data", data, "_u", uid, "_v", ++ver));
        return id;
    }

    private Map<String, Object> saveSession(Map<String, Object> m, Map<String, Object> u, String lang, boolean create) {
        Map<String, Object> s = row("session", m.get("id_session"));
        if (s == null && !create) return ko("Unknown session");
        if (s != null && !mine(s, u)) return ko("Session not editable");
        List<?> list = m.get("list") instanceof List ? (List<?>) m.get("list") : List.of();
        for (Object o : list) if (row("exercise", map(o).get("id_exercise")) == null) return ko("Unknown exercise");
        if (s == null) s = newSession(u, s(m, "tipus"));
        long sid = n(s.get("id"));
        put(s, "tipus", m.get("tipus") == null ? s.get("tipus") : s(m, "tipus"), "num_serie", n(m.get("num_rep")),
                "time_wait", n(m.get("time_wait")), "template", n(m.get("template")));
        List<Object> tr = new ArrayList<>(List.of(ids(text(sid, "name", lang, s(m, "name") == null ? "" : s(m, "name"), u))));
        if (!blank(s(m, "description"))) tr.add(ids(text(sid, "description", lang, s(m, "description"), u)));
        List<Map<String, Object>> old = children("session_exercise", "id_session", sid);
        List<Object> se = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> e = map(list.get(i)), r = i < old.size() ? old.get(i) : add("session_exercise", u, "id_session", sid);
            se.add(ids(put(r, "id_exercise", n(e.get("id_exercise")), "order", n(e.get("order")), "set", n(e.get("set")),
                    "repetition", n(e.get("repetition")), "time_wait_serie", n(e.get("time_wait")),
                    "time_wait_exercise", n(e.get("time_wait")), "duration", 0L)));
        }
        for (Map<String, Object> r : old.subList(Math.min(list.size(), old.size()), old.size()))
            if (children("exercise_history", "id_session_exercise", n(r.get("id"))).isEmpty()) drop("session_exercise", r, true);
        touchSession(sid);
        Map<String, Object> d = obj("session", ids(s), "translation", tr, "session_exercise", se);
        if (m.get("workout") instanceof Map) d.put("workout", ids(newWorkout(sid, u, map(m.get("workout")))));
        return ok(create ? "Session created" : "Session saved", d);
    }

    private Map<String, Object> session(String ep, Map<String, Object> m, Map<String, Object> u, String lang) {
        Map<String, Object> s = row("session", m.get("id_session"));
        if (s == null) return ko("Unknown session");
        long sid = n(s.get("id"));
        if (ep.equals("session/favorite")) {
            Map<String, Object> p = find(table("session_preference_user").values(), "id_session", sid, u.get("id"));
            if (p == null) p = add("session_preference_user", u, "id_session", sid, "id_user", u.get("id"));
            put(p, "favorite", n(m.get("favorite")), "_v", ver);
            return ok("Favourites updated", null);
        }
        // on a system template, maintenance touches only the user's own workouts
        if (!mine(s, u) && !(ep.equals("session/maintenance") && n(s.get("template")) == 1)) return ko("Session not editable");
        if (ep.equals("template/update")) {
            if (m.get("name") != null) text(sid, "name", lang, s(m, "name"), u);
            if (!blank(s(m, "description"))) text(sid, "description", lang, s(m, "description"), u);
            if (m.get("tipus") != null) s.put("tipus", s(m, "tipus"));
            for (String k : new String[]{"num_rep", "time_wait", "template"})
                if (m.get(k) != null) s.put(k.equals("num_rep") ? "num_serie" : k, n(m.get(k)));
            touchSession(sid);
            return ok("Template saved", null);
        }
        if (ep.equals("session/delete")) {
            if (!"delete_logic".equals(s(m, "operation_delete"))) {
                dropSession(s);
            } else {
                s.put("is_deleted", 1L);
                touchSession(sid);
            }
            return ok("Session deleted", null);
        }
        // session/maintenance, as the app does locally: unfinished workouts with results are finished,
        // empty ones removed; an ad-hoc session keeps only the exercises done, or goes when none was.
        boolean template = n(s.get("template")) == 1;
        for (Map<String, Object> w : children("session_user", "id_session", sid)) {
            if (!mine(w, u) || !"init".equals(w.get("state")) && !"start".equals(w.get("state"))) continue;
            if (!children("exercise_history", "id_session_user", n(w.get("id"))).isEmpty()) {
                put(w, "state", "finish", "_v", ver);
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

    private Map<String, Object> workout(String ep, Map<String, Object> m, Map<String, Object> u) {
        if (ep.equals("workout/create")) {
            Map<String, Object> s = row("session", m.get("id_session"));
            if (s == null || s.get("_u") != null && !mine(s, u)) return ko("Unknown session");
            return ok("Workout created", ids(newWorkout(n(s.get("id")), u, m)));
        }
        Map<String, Object> w = row("session_user", m.get("id_workout"));
        if (w == null || !mine(w, u)) return ko("Unknown workout");
        if (ep.equals("workout/delete")) {
            dropWorkout(w);
            return ok("Workout deleted", null);
        }
        String[] from = {"name", "state", "time", "round", "serie", "mean", "max", "density", "fit", FORCES[0], FORCES[1], FORCES[2], FORCES[3]};
        String[] to = {"name", "state", "time", "pos_actual_round", "pos_actual_serie", "force_mean", "force_max", "density", "fit_mean"};
        for (int i = 0; i < from.length; i++) {
            Object v = m.get(from[i]), k = i < to.length ? to[i] : from[i], old = w.get(k);
            if (v != null) w.put((String) k, old instanceof Double ? (Object) d(v) : old instanceof Long ? (Object) n(v) : v.toString());
        }
        return ok("Workout saved", ids(put(w, "updated_at_txt", now(), "_v", ver)));
    }

    private Map<String, Object> result(Map<String, Object> m, Map<String, Object> u, String lang) {
        Map<String, Object> w = map(m.get("workout")), se = map(m.get("session")), ex = map(m.get("exercise")), d = new LinkedHashMap<>();
        long idEx = n(ex.get("id_exercise"));
        if (row("exercise", idEx) == null) return ko("Unknown exercise");
        Map<String, Object> s = row("session", se.get("id_session"));
        if (s != null && s.get("_u") != null && !mine(s, u)) return ko("Unknown session");
        if (s == null) {
            s = put(newSession(u, blank(s(ex, "tipus")) ? "only_exercise" : s(ex, "tipus")), "time_wait", n(se.get("time_wait")));
            Map<String, Object> t = find(table("exercise_translation").values(), "id_exercise", idEx, null, "tipus", "name", "lang", lang);
            String name = !blank(s(w, "name")) ? s(w, "name") : t == null ? "" : s(t, "txt");
            d.put("translation", List.of(ids(text(n(s.get("id")), "name", lang, name, u))));
        }
        long sid = n(s.get("id"));
        Map<String, Object> sx = row("session_exercise", se.get("id_session_exercise"));
        if (sx == null || n(sx.get("id_session")) != sid) sx = find(children("session_exercise", "id_session", sid), "id_exercise", idEx, null);
        if (sx == null)
            sx = add("session_exercise", u, "id_session", sid, "id_exercise", idEx, "order", children("session_exercise", "id_session", sid).size() + 1L,
                    "set", n(ex.get("num_set")), "repetition", n(ex.get("num_rep")), "time_wait_serie", n(se.get("time_wait")),
                    "time_wait_exercise", n(se.get("time_wait")), "duration", 0L);
        Map<String, Object> wk = row("session_user", w.get("id_workout")), force = map(w.get("force"));
        if (wk == null || !mine(wk, u) || n(wk.get("id_session")) != sid) wk = newWorkout(sid, u, w);
        put(wk, "name", w.get("name") == null ? wk.get("name") : s(w, "name"), "state", w.get("state") == null ? wk.get("state") : s(w, "state"),
                "time", n(w.get("time")), "pos_actual_round", n(w.get("actual_round")), "pos_actual_serie", n(w.get("actual_set")),
                "density", d(w.get("density")), "fit_mean", d(w.get("fit_mean")), "force_mean", d(force.get("mean")),
                "force_max", d(force.get("force_max")), "updated_at_txt", now(), "_v", ver);
        for (String k : FORCES) wk.put(k, d(force.get(k)));
        String mac = s(map(m.get("device")), "mac"); // a history row reaches the app only with its device, found by mac
        if (mac != null && find(table("device").values(), "mac", mac, u.get("id")) == null) add("device", u, "name", mac, "mac", mac);
        Map<String, Object> h = add("exercise_history", u, "id_session_exercise", sx.get("id"), "id_session_user", wk.get("id"),
                "mac", mac, "num_rep", n(ex.get("num_set")), "time", n(ex.get("time")),
                "force", s(ex, "force") == null ? "" : s(ex, "force"), "fit_mean", d(w.get("fit_mean")),
                "created_at_txt", blank(s(ex, "created_at")) ? now() : s(ex, "created_at"), "updated_at_txt", now(), "_raw", s(ex, "raw"));
        if (s.get("_u") != null) touchSession(sid);
        return ok("Exercise saved", put(d, "id_table_session", sid, "id_table_session_exercise", sx.get("id"),
                "id_table_session_user", wk.get("id"), "id_table_exercise_history", h.get("id"), "tipus", s.get("tipus")));
    }

    private Map<String, Object> newSession(Map<String, Object> u, String tipus) {
        return add("session", u, "mail_user_create", u.get("mail"), "tipus", tipus == null ? "vertical" : tipus,
                "num_serie", 1L, "time_wait", 0L, "template", 0L, "id_level_difficulty", 0L, "id_intensity", 0L,
                "id_level_user", 0L, "id_tipus_workout", 0L, "duration", 0L, "num_advise_week", 0L, "is_deleted", 0L,
                "template_tipus", "user");
    }

    private Map<String, Object> newWorkout(long sid, Map<String, Object> u, Map<String, Object> w) {
        Map<String, Object> r = add("session_user", u, "id_session", sid, "mail_user", u.get("mail"),
                "name", w.get("name") == null ? "" : s(w, "name"), "state", w.get("state") == null ? "init" : s(w, "state"),
                "time", n(w.get("time")), "pos_actual_round", n(w.get("round")), "pos_actual_serie", n(w.get("serie")),
                "force_mean", 0.0, "force_max", 0.0, "density", 0.0, "fit_mean", 0.0, "created_at_txt", now());
        for (String k : FORCES) r.put(k, 0.0);
        return r;
    }

    /** The user's translation of one kind for a session, whatever its language, is rewritten in place. */
    private Map<String, Object> text(long sid, String tipus, String lang, String txt, Map<String, Object> u) {
        Map<String, Object> t = find(children("session_translation", "id_session", sid), "tipus", tipus, null);
        return put(t != null ? t : add("session_translation", u, "id_session", sid, "tipus", tipus, "priority", 0L), "lang", lang, "txt", txt);
    }

    /** A changed session goes out with all its translations, since the app rewrites them together. */
    private void touchSession(long sid) {
        put(row("session", sid), "updated_at_txt", now(), "_v", ver);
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

    /** Image or video bytes for a GET path, null when there is none. */
    synchronized byte[] file(String path) {
        String[] p = path.split("/");
        if (path.startsWith("initData/imgExercises/") && p.length == 5) {
            Map<String, Object> r = find(table("exercise_photography").values(), "id_exercise", n(p[2]), null, "tipus", p[3]);
            return r != null && n(r.get("photo_order")) == n(p[4])
                    ? "gif".equals(p[3]) ? SuiffServer.gif(n(r.get("id"))) : SuiffServer.png(n(r.get("id"))) : null;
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

    private Map<Long, Map<String, Object>> table(String t) {
        return tables.computeIfAbsent(t, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> row(String t, Object id) {
        return table(t).get(n(id));
    }

    private Map<String, Object> add(String t, Map<String, Object> u, Object... kv) {
        long id = lastId.merge(t, 1L, Long::sum);
        Map<String, Object> r = put(obj("id", id), kv);
        table(t).put(id, put(r, "_u", u.get("id"), "_v", ver));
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

    /** First row with key == value (numbers as numbers) and the further key/value pairs, owned by owner if given. */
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

    private Long byMail(Object mail) {
        for (Map<String, Object> u : users.values()) if (u.get("mail").equals(mail(mail))) return n(u.get("id"));
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> m, Long uid, String... keys) {
        Map<String, Object> r = obj("_u", uid);
        for (String k : keys) r.put(k, s(m, k));
        return r;
    }

    private static Map<String, Object> ids(Map<String, Object> r) {
        return obj("id", r.get("id"));
    }

    static Map<String, Object> obj(Object... kv) {
        return put(new LinkedHashMap<>(), kv);
    }

    private static Map<String, Object> put(Map<String, Object> m, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String k) {
        return (List<Object>) m.computeIfAbsent(k, x -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static String s(Map<String, Object> m, String k) {
        return m.get(k) == null ? null : m.get(k).toString();
    }

    private static long n(Object o) {
        if (o instanceof Number || o instanceof Boolean) return o instanceof Boolean ? (Boolean) o ? 1 : 0 : ((Number) o).longValue();
        return Math.round(d(o));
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

    private static String checkPassword(Map<String, Object> m) {
        String pw = s(m, "password");
        if (pw == null || pw.length() < 9) return "Password too short";
        return pw.equals(s(m, "repPassword")) ? null : "The passwords do not match";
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
        Map<String, Object> r = obj("state", "ok", "msg", msg);
        return data == null ? r : put(r, "data", data);
    }

    static Map<String, Object> ko(String msg) {
        return obj("state", "ko", "msg", msg);
    }
}
