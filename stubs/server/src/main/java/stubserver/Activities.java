package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.copy;
import static stubserver.Store.obj;
import static stubserver.Store.set;
import static stubserver.StubServer.list;
import static stubserver.StubServer.pd;
import static stubserver.StubServer.state;

/** Stand-in server: activities (seeded) with their fields (movablefield) and mentors (activeteacher); users sign up as applicants. */
final class Activities {
    static void routes(StubServer s) {
        final Store db = s.store();
        s.on("goaling/gactivities/list_anon", r -> list(r, db.list("gactivities", "gactivities_status", r.p("gactivities_status"))));
        s.on("goaling/gactivities/detail_anon", r -> {
            JSONObject g = db.find("gactivities", "gactivities_id", r.p("gactivities_id"));
            if (g == null) return pd(new JSONObject());
            JSONArray fields = new JSONArray();
            for (JSONObject f : db.list("movablefield", "gactivities_id", g.optString("gactivities_id"))) {
                boolean signed = r.p("users_id") != null
                        && db.find("applicant", "users_id", r.p("users_id"), "movablefield_id", f.optString("movablefield_id")) != null;
                fields.put(set(copy(f), "sign_state", signed ? "Already sign up" : "not sign up"));
            }
            return pd(set(copy(g), "movablefield", fields));
        });
        s.on("goaling/gactivities/getAlready", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ap : db.list("applicant", "users_id", r.s("users_id"))) {
                JSONObject f = db.find("movablefield", "movablefield_id", ap.optString("movablefield_id"));
                JSONObject v = set(copy(db.find("gactivities", "gactivities_id", f.optString("gactivities_id"))), "ctime", ap.optString("ctime"));
                for (String k : new String[]{"movablefield_title", "movablefield_start", "movablefield_end", "movablefield_address", "movablefield_status_text"}) {
                    set(v, k, f.optString(k));
                }
                JSONObject m = db.find("activeteacher", "activeteacher_id", ap.optString("activeteacher_id"));
                if (m != null) {
                    set(v, "activeteacher_id", m.optString("activeteacher_id"), "activeteacher_name", m.optString("activeteacher_name"),
                            "activeteacher_picture", m.optString("activeteacher_picture"));
                }
                out.add(v);
            }
            return list(r, out);
        });
        s.on("goaling/gactivities/editVisit", r -> Media.bump(db.find("gactivities", "gactivities_id", r.p("gactivities_id")), "gectivities_visit"));
        s.on("goaling/gactivities/editShare", r -> Media.bump(db.find("gactivities", "gactivities_id", r.p("gactivities_id")), "gactivities_share"));
        s.on("goaling/activeteacher/list_anon", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : db.list("activeteacher", "movablefield_id", r.s("movablefield_id"))) out.add(mentor(db, m));
            return list(r, out);
        });
        s.on("goaling/activeteacher/detail_anon", r -> {
            JSONObject m = db.find("activeteacher", "activeteacher_id", r.p("activeteacher_id"));
            return pd(m == null ? new JSONObject() : mentor(db, m));
        });
        s.on("goaling/applicant/add", r -> {
            JSONObject a = r.authed();
            JSONObject f = db.find("movablefield", "movablefield_id", r.p("movablefield_id"));
            if (a == null || f == null) return state("no");
            String uid = a.optString("users_id");
            if (db.find("applicant", "users_id", uid, "movablefield_id", r.p("movablefield_id")) != null) return state("Already sign up");
            JSONObject ap = obj("users_id", uid, "movablefield_id", r.p("movablefield_id"), "activeteacher_id", r.p("activeteacher_id"));
            for (String k : new String[]{"applicant_name", "applicant_sex", "applicant_phone", "applicant_mess"}) set(ap, k, r.p(k));
            db.insert("applicant", ap);
            db.notice(a.optString("logins_id"), "报名成功", "您已报名「" + f.optString("movablefield_title") + "」");
            return state("ok");
        });
    }

    /** A mentor with the applicants who chose them. */
    private static JSONObject mentor(Store db, JSONObject m) {
        JSONArray applicants = new JSONArray();
        for (JSONObject ap : db.list("applicant", "activeteacher_id", m.optString("activeteacher_id"))) {
            JSONObject a = db.find("logins", "logins_id", ap.optString("users_id"));
            applicants.put(obj("user_headportrait", a == null ? "" : Accounts.user(db, a).optString("headportrait"),
                    "applicant_name", ap.optString("applicant_name"), "ctime", ap.optString("ctime")));
        }
        return set(copy(m), "signup", String.valueOf(applicants.length()), "applicant", applicants);
    }
}
