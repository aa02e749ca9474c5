package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.copy;
import static stubserver.Store.obj;
import static stubserver.Store.set;
import static stubserver.StubServer.list;
import static stubserver.StubServer.pd;
import static stubserver.StubServer.state;

/** Stand-in server: orders. WeChat pay creates one unpaid; once billing (a test) marks it paid it is a transaction record. */
final class Orders {
    static void routes(StubServer s) {
        final Store db = s.store();
        s.on("app/wxtopay/wxtopay_anon", r -> {
            JSONObject a = r.authed();
            JSONObject c = db.find("curriculum", "curriculum_id", r.p("curriculum_id"));
            if (a == null || c == null) return state("no");
            JSONObject cv = Courses.view(db, c);
            JSONObject o = db.insert("transactionrecord", obj("users_id", a.optString("users_id"), "pay_status", "no",
                    "transaction_type_text", "微信支付", "users_orderstatus", "orders-status-wwc", "teacher_orderstatus", "orders-status-wwc",
                    "evaluate", "no", "refund_status", "refund-status-no", "refund_handle_text", "", "iscoupon", r.s("iscoupon")));
            for (String k : new String[]{"curriculum_id", "teacher_id", "coursename", "curriculumtype", "curriculumtype_text",
                    "courseprice", "chapter", "instructionaddress", "time_start", "time_end"}) {
                if (!cv.optString(k).isEmpty()) set(o, k, cv.optString(k));
            }
            String no = o.optString("ctime").replaceAll("\\D", "") + o.optString("transactionrecord_id");
            set(o, "out_trade_no", no);
            return pd(obj("state", "ok", "out_trade_no", no, "appid", "wxstub000000000000", "partner", "1900000000",
                    "prepay_id", "wx" + Store.token(), "nonceStr", Store.token(),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                    "finalsign", Store.token().toUpperCase()));
        });
        s.on("goaling/transactionrecord/list_anon", r -> {
            if (r.p("transactionrecord_id") != null) {
                JSONObject o = db.find("transactionrecord", "transactionrecord_id", r.p("transactionrecord_id"), "pay_status", "yes");
                List<JSONObject> one = new ArrayList<>();
                if (o != null) one.add(view(db, o));
                return list(r, one.isEmpty() ? new JSONObject() : one.get(0), one);
            }
            List<JSONObject> out = new ArrayList<>();
            if (r.p("users_id") != null || r.p("teacher_id") != null) {
                for (JSONObject o : db.list("transactionrecord", "pay_status", "yes", "users_id", r.p("users_id"),
                        "teacher_id", r.p("teacher_id"), "curriculumtype", r.p("curriculumtype"))) {
                    out.add(view(db, o));
                }
            }
            return list(r, out);
        });
        s.on("goaling/transactionrecord/scanning", r -> {
            JSONObject o = db.find("transactionrecord", "transactionrecord_id", r.p("transactionrecord_id"), "pay_status", "yes");
            if (o == null || r.p("teacher_orderstatus") == null) return state("no");
            set(o, "teacher_orderstatus", r.p("teacher_orderstatus"));
            return state("ok");
        });
        s.on("goaling/transactionrecord/change", r -> {
            JSONObject o = mine(db, r);
            if (o == null || r.p("users_orderstatus") == null) return state("no");
            set(o, "users_orderstatus", r.p("users_orderstatus"));
            return state("ok");
        });
        s.on("goaling/transactionrecord/applyrefund", r -> {
            JSONObject o = mine(db, r);
            if (o == null) return state("no");
            set(o, "refund_status", r.s("refund_status"), "refund_desc", r.s("refund_desc"), "refund_handle_text", "");
            return state("ok");
        });
        s.on("goaling/refundfaileddesc/detail_anon", r -> {
            JSONObject o = db.find("transactionrecord", "transactionrecord_id", r.p("transactionrecord_id"));
            return pd(obj("refundfaileddesc", o == null ? "" : o.optString("refundfaileddesc")));
        });
    }

    /** The paid record named by transactionrecord_id when the token is its buyer's. */
    private static JSONObject mine(Store db, StubServer.Req r) {
        JSONObject a = r.authed();
        JSONObject o = db.find("transactionrecord", "transactionrecord_id", r.p("transactionrecord_id"), "pay_status", "yes");
        return a != null && o != null && o.optString("users_id").equals(a.optString("users_id")) ? o : null;
    }

    private static JSONObject view(Store db, JSONObject o) {
        JSONObject v = copy(o);
        JSONObject t = Accounts.teacher(db, o.optString("teacher_id"));
        JSONObject b = db.find("logins", "logins_id", o.optString("users_id"));
        JSONObject u = b == null ? new JSONObject() : Accounts.user(db, b);
        return set(v, "headportrait", t.optString("headportrait"), "teacher_name", t.optString("name"), "teacher_acc", t.optString("acc"),
                "user_headportrait", u.optString("headportrait"), "user_name", u.optString("name"), "users_acc", u.optString("acc"),
                "users_orderstatus_text", done(o.optString("users_orderstatus")),
                "teacher_orderstatus_text", done(o.optString("teacher_orderstatus")));
    }

    private static String done(String status) {
        return status.equals("orders-status-ywc") ? "已完成" : "未完成";
    }
}
