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
import static stubserver.StubServer.tk;

/** Stand-in server: administrator lists, courses with their chapters, comments, collections and coupons. */
final class Courses {
    private static final String[] COURSE = {"coursename", "chapter", "courseprice", "coursesynopsis", "instructionaddress",
            "teachingtype_id", "lat", "lng", "purchasenotes", "registime", "suitable", "time_start", "time_end", "limitpnumber"};
    private static final String YDD = "curriculum-type-ydd", YDY = "curriculum-type-ydy";
    private static final String OPEN = "curriculum-status-jxz", ENDED = "curriculum-status-yjs";

    static void routes(StubServer s) {
        final Store db = s.store();
        s.on("goaling/advertisement/list_anon", r -> list(r, db.rows("advertisement")));
        s.on("goaling/teachingtype/list_anon", r -> list(r, db.rows("teachingtype")));
        s.on("goaling/announcement/list_anon", r -> list(r, db.rows("announcement")));
        s.on("goaling/problemtype/list_anon", r -> list(r, db.list("problemtype", "role_type", r.p("role_type"))));
        s.on("goaling/tips/list_anon", r -> list(r, db.list("tips", "tips_title", r.p("tips_title"))));

        s.on("goaling/curriculum/add", r -> {
            JSONObject a = r.authed();
            JSONArray chapters = Store.arr(r.s("jsondata"));
            if (a == null || chapters == null || r.p("coursename") == null) return state("no");
            JSONObject c = db.insert("curriculum", obj("teacher_id", a.optString("teacher_id"), "curriculumtype", YDD,
                    "curriculum_status", OPEN, "isshow", "yes", "isrecommend", "recommend-status-tj"));
            fill(db, r, c, chapters);
            JSONObject coupon = Store.parse(r.s("coupon"));
            if (coupon != null) db.insert("curriculum_coupon", set(coupon, "curriculum_id", c.optString("curriculum_id")));
            return state("ok");
        });
        // A teacher has one open one-to-one course: publishing again edits it.
        s.on("goaling/curriculum/oneadd", r -> {
            JSONObject a = r.authed();
            JSONArray chapters = Store.arr(r.s("jsondata"));
            if (a == null || chapters == null || r.p("coursename") == null) return state("no");
            String tid = a.optString("teacher_id");
            JSONObject c = db.find("curriculum", "teacher_id", tid, "curriculumtype", YDY, "curriculum_status", OPEN, "isshow", "yes");
            boolean edit = c != null;
            if (!edit) {
                c = db.insert("curriculum", obj("teacher_id", tid, "curriculumtype", YDY,
                        "curriculum_status", OPEN, "isshow", "yes", "isrecommend", "recommend-status-tj"));
            }
            fill(db, r, c, chapters);
            return state(edit ? "editOk" : "addOk");
        });
        s.on("goaling/curriculum/list_anon", r -> {
            List<JSONObject> rows = new ArrayList<>();
            if (r.p("users_id") != null && r.p("teacher_id") == null) {
                for (JSONObject k : db.list("curriculum_collection", "users_id", r.p("users_id"))) {
                    JSONObject c = db.find("curriculum", "curriculum_id", k.optString("curriculum_id"), "isshow", "yes");
                    if (c != null) rows.add(c);
                }
            } else {
                rows = db.list("curriculum", "isshow", "yes", "curriculum_status", OPEN, "teacher_id", r.p("teacher_id"),
                        "curriculumtype", r.p("curriculumtype"), "teachingtype_id", r.p("teachingtype_id"), "isrecommend", r.p("isrecommend"));
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : rows) {
                if (r.p("coursename") == null || c.optString("coursename").contains(r.p("coursename"))) out.add(view(db, c));
            }
            return list(r, out);
        });
        s.on("goaling/curriculum/list_anon_nn", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : db.list("curriculum", "teacher_id", r.s("teacher_id"), "curriculum_status", r.p("curriculum_status"), "isshow", "yes")) {
                out.add(view(db, c));
            }
            return list(r, out);
        });
        s.on("goaling/curriculum/detail_anon", r -> {
            JSONObject c = db.find("curriculum", "curriculum_id", r.p("curriculum_id"));
            return pd(c == null ? new JSONObject() : view(db, c));
        });
        s.on("goaling/curriculum/editStatus", r -> {
            JSONObject c = own(db, r);
            if (c == null) return state("no");
            set(c, "curriculum_status", ENDED);
            return state("ok");
        });
        s.on("goaling/curriculum/editShow", r -> {
            JSONObject c = own(db, r);
            if (c == null) return state("no");
            set(c, "isshow", "no");
            return state("ok");
        });
        s.on("goaling/coursechapters/list_anon", r -> list(r, db.list("coursechapters", "curriculum_id", r.s("curriculum_id"))));

        s.on("goaling/curriculumcomment/add", r -> {
            JSONObject a = r.authed();
            JSONObject c = db.find("curriculum", "curriculum_id", r.p("curriculum_id"));
            if (a == null || c == null || r.p("comment_desc") == null) return tk(false);
            String uid = a.optString("users_id");
            db.insert("curriculumcomment", obj("users_id", uid, "curriculum_id", c.optString("curriculum_id"),
                    "teacher_id", c.optString("teacher_id"), "comment_desc", r.p("comment_desc"), "comment_grade", r.s("comment_grade")));
            for (JSONObject t : db.list("transactionrecord", "users_id", uid, "curriculum_id", c.optString("curriculum_id"))) {
                set(t, "evaluate", "yes");
            }
            db.inform(c.optString("teacher_id"), "information-type-pl",
                    Accounts.nick(db, a) + "评论了您的课程《" + c.optString("coursename") + "》");
            return tk(true);
        });
        s.on("goaling/curriculumcomment/list_anon", r -> {
            String tid = r.s("teacher_id");
            JSONObject counts = obj("whole", String.valueOf(db.list("curriculumcomment", "teacher_id", tid).size()),
                    "praise", String.valueOf(db.list("curriculumcomment", "teacher_id", tid, "comment_grade", "好评").size()),
                    "inreview", String.valueOf(db.list("curriculumcomment", "teacher_id", tid, "comment_grade", "中评").size()),
                    "bad", String.valueOf(db.list("curriculumcomment", "teacher_id", tid, "comment_grade", "差评").size()));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject k : db.list("curriculumcomment", "teacher_id", tid, "comment_grade", r.p("comment_grade"), "users_id", r.p("users_id"))) {
                out.add(withUser(db, k));
            }
            return list(r, counts, out);
        });

        s.on("goaling/curriculum_collection/add", r -> {
            JSONObject a = r.authed();
            String cid = r.p("curriculum_id");
            if (a == null || db.find("curriculum", "curriculum_id", cid) == null) return tk(false);
            if (db.find("curriculum_collection", "users_id", a.optString("users_id"), "curriculum_id", cid) != null) return state("no");
            db.insert("curriculum_collection", obj("users_id", a.optString("users_id"), "curriculum_id", cid));
            return state("ok");
        });
        s.on("goaling/curriculum_collection/delete", r -> {
            JSONObject a = r.authed();
            if (a == null) return tk(false);
            db.rows("curriculum_collection").removeAll(db.list("curriculum_collection",
                    "users_id", a.optString("users_id"), "curriculum_id", r.s("curriculum_id")));
            return tk(true);
        });
        s.on("goaling/curriculum_collection/getUserCurriculum", r -> {
            JSONObject a = r.acct();
            boolean has = a != null && db.find("curriculum_collection", "users_id", a.optString("users_id"), "curriculum_id", r.p("curriculum_id")) != null;
            return state(has ? "already" : "not");
        });

        s.on("goaling/curriculumcoupon_collection/getCoupon", r -> {
            JSONObject a = r.acct();
            JSONObject cp = db.find("curriculum_coupon", "curriculum_coupon_id", r.p("curriculum_coupon_id"));
            if (a == null || cp == null) return state("no");
            return state(db.find("curriculumcoupon_collection", "users_id", a.optString("users_id"),
                    "curriculum_coupon_id", cp.optString("curriculum_coupon_id")) == null ? "ok" : "already");
        });
        s.on("goaling/curriculumcoupon_collection/add", r -> {
            JSONObject a = r.authed();
            JSONObject cp = db.find("curriculum_coupon", "curriculum_coupon_id", r.p("curriculum_coupon_id"));
            if (a == null || cp == null) return state("no");
            String uid = a.optString("users_id");
            if (db.find("curriculumcoupon_collection", "users_id", uid, "curriculum_coupon_id", cp.optString("curriculum_coupon_id")) != null) {
                return state("already");
            }
            db.insert("curriculumcoupon_collection", obj("users_id", uid, "curriculum_coupon_id", cp.optString("curriculum_coupon_id"), "used", "no"));
            return state("ok");
        });
        s.on("goaling/curriculumcoupon_collection/list_anon", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject k : db.list("curriculumcoupon_collection", "users_id", r.s("users_id"))) {
                JSONObject cp = db.find("curriculum_coupon", "curriculum_coupon_id", k.optString("curriculum_coupon_id"));
                JSONObject c = db.find("curriculum", "curriculum_id", cp.optString("curriculum_id"));
                String status = k.optString("used").equals("yes") ? "已使用"
                        : cp.optString("endtime").compareTo(Store.now()) < 0 ? "已过期" : "未使用";
                out.add(set(copy(cp), "use_status_text", status, "coursename", c == null ? "" : c.optString("coursename")));
            }
            return list(r, out);
        });
    }

    private static void fill(Store db, StubServer.Req r, JSONObject c, JSONArray chapters) {
        for (String k : COURSE) if (r.p(k) != null) set(c, k, r.p(k));
        String cid = c.optString("curriculum_id");
        db.rows("coursechapters").removeAll(db.list("coursechapters", "curriculum_id", cid));
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject ch = chapters.optJSONObject(i);
            if (ch != null) db.insert("coursechapters", obj("curriculum_id", cid, "chaptername", ch.optString("chaptername"),
                    "start_time", ch.optString("start_time"), "end_time", ch.optString("end_time")));
        }
    }

    /** The course named by curriculum_id when the token is its teacher's. */
    private static JSONObject own(Store db, StubServer.Req r) {
        JSONObject a = r.authed();
        JSONObject c = db.find("curriculum", "curriculum_id", r.p("curriculum_id"));
        return a != null && c != null && c.optString("teacher_id").equals(a.optString("teacher_id")) ? c : null;
    }

    /** A course with its teacher, type and status texts, sales count and coupon. */
    static JSONObject view(Store db, JSONObject c) {
        JSONObject v = copy(c);
        String cid = c.optString("curriculum_id");
        JSONObject t = Accounts.teacher(db, c.optString("teacher_id"));
        JSONObject type = db.find("teachingtype", "teachingtype_id", c.optString("teachingtype_id"));
        JSONObject cp = db.find("curriculum_coupon", "curriculum_id", cid);
        set(v, "headportrait", t.optString("headportrait"), "name", t.optString("name"), "teacher_name", t.optString("name"),
                "phone", t.optString("phone"), "acc", t.optString("acc"),
                "teachingtype_name", type == null ? "" : type.optString("teachingtype_name"),
                "curriculumtype_text", c.optString("curriculumtype").equals(YDD) ? "一对多" : "一对一",
                "curriculum_status_text", c.optString("curriculum_status").equals(OPEN) ? "进行中" : "已结束",
                "tranNum", String.valueOf(db.list("transactionrecord", "curriculum_id", cid, "pay_status", "yes").size()),
                "iscoupon", cp == null ? "no" : "yes");
        if (cp != null) {
            set(v, "curriculum_coupon", obj("curriculum_coupon_id", cp.optString("curriculum_coupon_id"),
                    "deductible_price", cp.optString("deductible_price"), "starttime", cp.optString("starttime"), "endtime", cp.optString("endtime")));
        }
        return v;
    }

    /** A comment or review row with its author's picture and name under both key sets. */
    static JSONObject withUser(Store db, JSONObject row) {
        JSONObject a = db.find("logins", "logins_id", row.has("users_id") ? row.optString("users_id") : row.optString("logins_id"));
        JSONObject u = a == null ? new JSONObject() : Accounts.user(db, a);
        return set(copy(row), "headportrait", u.optString("headportrait"), "user_headportrait", u.optString("headportrait"),
                "name", u.optString("name"), "user_name", u.optString("name"));
    }
}
