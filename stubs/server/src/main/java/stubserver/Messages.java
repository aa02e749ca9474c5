package stubserver;

import org.json.JSONObject;

import static stubserver.Store.obj;
import static stubserver.Store.set;
import static stubserver.StubServer.list;
import static stubserver.StubServer.pd;
import static stubserver.StubServer.state;

/** Stand-in server: messages made by actions: likes and comments (myinformation), notices, and chat logs. */
final class Messages {
    private static final String READ = "msg-readstatus-yd";

    static void routes(StubServer s) {
        final Store db = s.store();
        s.on("goaling/myinformation/getUnread", r -> {
            String id = r.s("logins_id");
            return pd(obj("give", unread(db, "myinformation", "logins_id", id, "information_type", "information-type-dz"),
                    "comment", unread(db, "myinformation", "logins_id", id, "information_type", "information-type-pl"),
                    "notice", unread(db, "notice", "logins_id", id)));
        });
        s.on("goaling/myinformation/list_anon", r -> list(r, db.list("myinformation", "logins_id", r.s("logins_id"), "information_type", r.p("information_type"))));
        s.on("goaling/notice/list_anon", r -> list(r, db.list("notice", "logins_id", r.s("logins_id"))));
        s.on("goaling/myinformation/editUnread", r -> {
            for (JSONObject m : db.list("myinformation", "logins_id", r.s("logins_id"), "information_type", r.p("information_type"))) {
                set(m, "reading_state", r.p("reading_state") == null ? READ : r.p("reading_state"));
            }
            return state("ok");
        });
        s.on("goaling/notice/editUnread", r -> {
            for (JSONObject m : db.list("notice", "logins_id", r.s("logins_id"))) {
                set(m, "reading_state", r.p("reading_state") == null ? READ : r.p("reading_state"));
            }
            return state("ok");
        });
        s.on("goaling/chatlog/add", r -> {
            JSONObject a = r.authed();
            if (a == null) return state("no");
            db.insert("chatlog", obj("users_id", a.optString("users_id"), "teacher_id", r.p("teacher_id"), "curriculum_id", r.p("curriculum_id")));
            return state("ok");
        });
    }

    private static String unread(Store db, String table, String... kv) {
        int n = 0;
        for (JSONObject m : db.list(table, kv)) if (!m.optString("reading_state").equals(READ)) n++;
        return String.valueOf(n);
    }
}
