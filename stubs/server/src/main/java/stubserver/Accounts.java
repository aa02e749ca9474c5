package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static stubserver.Store.copy;
import static stubserver.Store.money;
import static stubserver.Store.obj;
import static stubserver.Store.set;
import static stubserver.StubServer.list;
import static stubserver.StubServer.pd;
import static stubserver.StubServer.state;

/** Stand-in server: accounts (logins) with their student (users) and teacher profiles, SMS codes, wallet, feedback, invitations. */
final class Accounts {
    private static final String[] USER = {"headportrait", "name", "phone", "birthdate", "sex", "user_address", "targetart", "expect"};
    private static final String[] TEACHER = {"headportrait", "sex", "birthdate", "name", "school", "major", "teachingtype_id",
            "identity", "identity_picture", "educationnumber", "education_picture", "seniority", "education",
            "experience", "glory", "introduction"};
    private static final Random RANDOM = new Random();

    static void routes(StubServer s) {
        final Store db = s.store();
        s.on("goaling/sendcodesms/sms", r -> {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            db.codes.put(r.s("p"), code);
            return pd(obj("code", code));
        });
        s.on("goaling/logins/add", r -> {
            if (r.p("acc") == null || r.p("password") == null || db.find("logins", "acc", r.p("acc")) != null) return state("already");
            create(db, obj("acc", r.p("acc"), "password", r.p("password")));
            return state("ok");
        });
        s.on("goaling/logins/login", r -> {
            JSONObject a = db.find("logins", "acc", r.p("acc"), "password", r.p("password"));
            if (a == null) return state("no");
            set(a, "token", Store.token());
            String id = a.optString("logins_id");
            return pd(obj("state", "ok", "token", a.optString("token"), "users_id", id, "teacher_id", id, "logins_id", id));
        });
        s.on("goaling/users/login", r -> {
            JSONObject a = db.find("logins", "acc", r.p("users_acc"), "password", r.p("password"));
            return a == null ? state("no") : pd(obj("state", "ok", "u_token", session(a), "users_id", a.optString("users_id")));
        });
        s.on("goaling/teacher/login", r -> {
            JSONObject a = db.find("logins", "acc", r.p("teacher_acc"), "password", r.p("password"));
            if (a == null || db.find("teacher", "teacher_id", a.optString("teacher_id"), "applied", "yes") == null) return state("no");
            return pd(obj("state", "ok", "t_token", session(a), "teacher_id", a.optString("teacher_id")));
        });
        StubServer.Handler isLogin = r -> pd(obj("islogin", r.p("token") == null ? "anno"
                : db.find("logins", "token", r.p("token")) != null ? "ok" : "no"));
        s.on("goaling/logins/isLogin", isLogin);
        s.on("goaling/users/isLogin", isLogin);
        s.on("goaling/teacher/isLogin", isLogin);
        s.on("goaling/logins/wxadd", r -> {
            JSONObject a = db.find("logins", "openid", r.p("openid"));
            if (a == null) {
                if (r.p("openid") == null) return state("no");
                a = create(db, obj("openid", r.p("openid")));
                set(db.find("users", "users_id", a.optString("users_id")),
                        "headportrait", r.p("headportrait"), "name", r.p("name"), "sex", r.p("sex"));
            }
            set(a, "token", Store.token());
            String id = a.optString("logins_id");
            return pd(obj("token", a.optString("token"), "users_id", id, "teacher_id", id, "logins_id", id,
                    "is acc", a.optString("acc").isEmpty() ? "no" : "yes"));
        });
        s.on("goaling/logins/addacc", r -> {
            JSONObject a = r.authed();
            if (a == null || r.p("acc") == null || r.p("password") == null) return state("no");
            JSONObject other = db.find("logins", "acc", r.p("acc"));
            if (other != null && other != a) return state("already");
            set(a, "acc", r.p("acc"), "password", r.p("password"));
            return state("ok");
        });
        s.on("goaling/logins/delete", r -> {
            JSONObject a = r.authed();
            // Only an account never bound to a phone (a WeChat sign-in left half-way) is removed.
            if (a == null || !a.optString("acc").isEmpty()) return state("no");
            String id = a.optString("logins_id");
            db.rows("logins").remove(a);
            db.rows("users").remove(db.find("users", "users_id", id));
            db.rows("teacher").remove(db.find("teacher", "teacher_id", id));
            return state("ok");
        });
        s.on("goaling/logins/editPwd", r -> {
            JSONObject a = r.p("teacher_acc") != null ? db.find("logins", "acc", r.p("teacher_acc")) : r.authed();
            if (a == null || r.p("password") == null
                    || r.p("oldpassword") != null && !r.p("oldpassword").equals(a.optString("password"))) return state("no");
            set(a, "password", r.p("password"));
            return state("ok");
        });
        s.on("goaling/logins/editPhone", r -> {
            JSONObject a = r.authed();
            if (a == null || r.p("phone") == null) return state("no");
            JSONObject other = db.find("logins", "acc", r.p("phone"));
            if (other != null && other != a) return state("already");
            set(a, "acc", r.p("phone"));
            set(db.find("users", "users_id", a.optString("users_id")), "phone", r.p("phone"));
            return state("ok");
        });
        s.on("goaling/logins/editPassword", r -> {
            JSONObject a = db.find("logins", "acc", r.p("acc"));
            if (a == null || r.p("password") == null) return state("no");
            set(a, "password", r.p("password"));
            return state("ok");
        });
        s.on("goaling/logins/editOpenid", r -> {
            JSONObject a = r.authed();
            if (a == null) return state("no");
            if (r.p("openid") == null) {
                set(a, "openid", "");
                return state("unbundling ok");
            }
            JSONObject other = db.find("logins", "openid", r.p("openid"));
            if (other != null && other != a) return state("already");
            set(a, "openid", r.p("openid"));
            return state("ok");
        });
        s.on("goaling/users/initEdit", r -> {
            JSONObject a = r.acct();
            if (a == null || r.p("token") != null && !r.p("token").equals(a.optString("token"))) {
                return pd(obj("tkmsg", "token验证失败"));
            }
            return pd(user(db, a));
        });
        s.on("goaling/users/edit", r -> {
            JSONObject a = r.authed();
            if (a == null) return state("no");
            JSONObject u = db.find("users", "users_id", a.optString("users_id"));
            for (String k : USER) if (r.p(k) != null) set(u, k, r.p(k));
            return pd(obj("state", "ok", "sex", u.optString("sex"), "user_sex", u.optString("sex")));
        });
        s.on("goaling/teacher/getApply", r -> {
            JSONObject t = db.find("teacher", "teacher_id", r.p("teacher_id"));
            return state(t == null || !t.optString("applied").equals("yes") ? "not applied" : "applied");
        });
        s.on("goaling/teacher/getTeacheracc", r -> {
            JSONObject a = db.find("logins", "acc", r.p("teacher_acc"));
            return state(a != null && db.find("teacher", "teacher_id", a.optString("teacher_id"), "applied", "yes") != null ? "already" : "ok");
        });
        StubServer.Handler teacher = r -> pd(teacher(db, r.s("teacher_id")));
        s.on("goaling/teacher/initEdit", teacher);
        s.on("goaling/teacher/detail_anon", teacher);
        s.on("goaling/teacher/edit", r -> {
            JSONObject a = r.authed();
            if (a == null) return state("no");
            JSONObject t = db.find("teacher", "teacher_id", a.optString("teacher_id"));
            for (String k : TEACHER) if (r.p(k) != null) set(t, k, r.p(k));
            if (!t.optString("applied").equals("yes") || t.optString("certificationaudit_text").equals("审核失败")) {
                set(t, "applied", "yes", "certificationaudit_text", "审核中");
            }
            return state("ok");
        });
        for (final String kind : new String[]{"qualification", "learningscene"}) {
            s.on("goaling/" + kind + "/add", r -> {
                JSONObject a = r.authed();
                if (a == null || r.p(kind + "_picture") == null) return state("no");
                db.insert(kind, obj("teacher_id", a.optString("teacher_id"), kind + "_picture", r.p(kind + "_picture")));
                return state("ok");
            });
            s.on("goaling/" + kind + "/delete", r -> {
                JSONObject a = r.authed();
                JSONObject row = a == null ? null : db.find(kind, kind + "_id", r.p(kind + "_id"), "teacher_id", a.optString("teacher_id"));
                if (row == null) return state("no");
                db.rows(kind).remove(row);
                return state("ok");
            });
        }
        s.on("goaling/failuredecl/detail_anon", r -> {
            JSONObject t = db.find("teacher", "teacher_id", r.p("teacher_id"));
            return pd(obj("failuredecl_desc", t == null ? "" : t.optString("failuredecl_desc")));
        });
        s.on("goaling/logins/getBalance", r -> {
            JSONObject a = r.acct();
            return pd(obj("available_balance", a == null ? "0" : a.optString("available_balance")));
        });
        s.on("goaling/withdrawals/add", r -> {
            JSONObject a = r.authed();
            BigDecimal amount = money(r.s("amount"));
            if (a == null || amount.signum() <= 0 || amount.compareTo(money(a.optString("available_balance"))) > 0) return state("no");
            set(a, "available_balance", money(a.optString("available_balance")).subtract(amount).toPlainString());
            db.insert("withdrawals", obj("logins_id", a.optString("logins_id"), "with_money", r.p("amount"),
                    "with_type", r.p("with_type"), "openid", r.p("openid")));
            return state("ok");
        });
        s.on("goaling/withdrawals/list_anon", r -> list(r, db.list("withdrawals", "logins_id", r.s("logins_id"))));
        s.on("goaling/users_feedback/add", r -> {
            JSONObject a = db.find("logins", "token", r.p("token"));
            if (a == null || r.p("feedbact_desc") == null) return state("no");
            db.insert("users_feedback", obj("logins_id", a.optString("logins_id"), "feedbact_type", r.p("feedbact_type"),
                    "contactinfo", r.p("contactinfo"), "feedbact_desc", r.p("feedbact_desc")));
            return state("ok");
        });
        s.on("goaling/logins/list_anon", r -> {
            BigDecimal amount = BigDecimal.ZERO;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : db.list("logins", "inviter", r.s("logins_id"))) {
                JSONObject u = user(db, i);
                amount = amount.add(money(i.optString("reward")));
                rows.add(obj("headportrait", u.optString("headportrait"), "NAME", u.optString("name"), "status_text", "已注册"));
            }
            return list(r, obj("amount", amount.toPlainString()), rows);
        });
        s.on("goaling/logins/invitationList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : db.rows("logins")) {
                List<JSONObject> invited = db.list("logins", "inviter", a.optString("logins_id"));
                if (invited.isEmpty()) continue;
                BigDecimal total = BigDecimal.ZERO;
                for (JSONObject i : invited) total = total.add(money(i.optString("reward")));
                JSONObject u = user(db, a);
                rows.add(obj("headportrait", u.optString("headportrait"), "NAME", u.optString("name"),
                        "thenumberof", String.valueOf(invited.size()), "totalamount", total.toPlainString()));
            }
            return list(r, rows);
        });
    }

    /** A new account: one id shared by its logins, users and teacher rows. */
    static JSONObject create(Store db, JSONObject a) {
        db.insert("logins", set(a, "token", "", "available_balance", "0"));
        String id = a.optString("logins_id");
        set(a, "users_id", id, "teacher_id", id, "invitationcode", "YQ" + (100000 + Integer.parseInt(id)));
        db.insert("users", obj("users_id", id, "logins_id", id));
        db.insert("teacher", obj("teacher_id", id, "logins_id", id, "applied", "no", "certificationaudit_text", ""));
        return a;
    }

    private static String session(JSONObject a) {
        if (a.optString("token").isEmpty()) set(a, "token", Store.token());
        return a.optString("token");
    }

    /** The name others see in messages: the profile name, else the phone. */
    static String nick(Store db, JSONObject a) {
        JSONObject u = user(db, a);
        return u.optString("name").isEmpty() ? u.optString("acc") : u.optString("name");
    }

    static String sexText(String sex) {
        return sex.equals("common-sex-man") ? "男" : sex.equals("common-sex-woman") ? "女" : "";
    }

    /** The student profile under both key sets the screens read. */
    static JSONObject user(Store db, JSONObject a) {
        JSONObject u = db.find("users", "users_id", a.optString("users_id"));
        if (u == null) u = new JSONObject();
        String phone = u.optString("phone").isEmpty() ? a.optString("acc") : u.optString("phone");
        return obj("users_id", a.optString("users_id"), "logins_id", a.optString("logins_id"), "ctime", a.optString("ctime"),
                "acc", a.optString("acc"), "users_acc", a.optString("acc"), "token", a.optString("token"),
                "password", a.optString("password"), "openid", a.optString("openid"),
                "headportrait", u.optString("headportrait"), "user_headportrait", u.optString("headportrait"),
                "name", u.optString("name"), "user_name", u.optString("name"), "phone", phone, "user_phone", phone,
                "sex", u.optString("sex"), "user_sex", u.optString("sex"), "user_sex_text", sexText(u.optString("sex")),
                "birthdate", u.optString("birthdate"), "user_age", u.optString("birthdate"),
                "user_address", u.optString("user_address"), "targetart", u.optString("targetart"), "expect", u.optString("expect"),
                "user_status", "user-status-zc", "user_status_text", "正常");
    }

    /** The teacher profile, with the account fields and picture lists the screens read. */
    static JSONObject teacher(Store db, String id) {
        JSONObject a = db.find("logins", "logins_id", id);
        JSONObject t = db.find("teacher", "teacher_id", id);
        if (a == null || t == null) return new JSONObject();
        JSONObject type = db.find("teachingtype", "teachingtype_id", t.optString("teachingtype_id"));
        JSONArray q = new JSONArray();
        for (JSONObject o : db.list("qualification", "teacher_id", id)) q.put(o);
        JSONArray l = new JSONArray();
        for (JSONObject o : db.list("learningscene", "teacher_id", id)) l.put(o);
        JSONObject v = copy(t);
        return set(v, "teacher_acc", a.optString("acc"), "acc", a.optString("acc"),
                "phone", a.optString("acc"), "sex_text", sexText(t.optString("sex")),
                "available_balance", a.optString("available_balance"), "topenid", a.optString("openid"),
                "invitationcode", a.optString("invitationcode"),
                "teachingtype_name", type == null ? "" : type.optString("teachingtype_name"),
                "qualification", q, "learningscene", l, "displayvideo", JSONObject.NULL);
    }
}
