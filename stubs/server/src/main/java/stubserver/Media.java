package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.Store.obj;
import static stubserver.Store.set;
import static stubserver.StubServer.list;
import static stubserver.StubServer.pd;
import static stubserver.StubServer.state;
import static stubserver.StubServer.tk;

/** Stand-in server: uploads, university videos (seeded) with likes and reviews, users' talent videos with watches, likes and comments. */
final class Media {
    static void routes(StubServer s) {
        final Store db = s.store();
        s.on("goaling/users/media_upload", r -> upload(db, r, "images/upload/"));
        s.on("goaling/displayvideo/video_upload", r -> upload(db, r, "videos/"));
        s.on("goaling/videos/list_anon", r -> list(r, db.rows("videos")));
        s.on("goaling/videos/detail_anon", r -> {
            JSONObject v = db.find("videos", "videos_id", r.p("videos_id"));
            if (v == null) return pd(new JSONObject());
            JSONObject a = r.acct();
            boolean liked = a != null && db.find("givethumbs", "users_id", a.optString("users_id"), "videos_id", r.p("videos_id")) != null;
            return pd(set(Store.copy(v), "isgivethumbs", liked ? "ok" : "no"));
        });
        s.on("goaling/videos/editPlay", r -> bump(db.find("videos", "videos_id", r.p("videos_id")), "video_play"));
        s.on("goaling/videos/editShare", r -> bump(db.find("videos", "videos_id", r.p("videos_id")), "videos_share"));
        s.on("goaling/givethumbs/add", r -> {
            JSONObject a = r.authed();
            JSONObject v = db.find("videos", "videos_id", r.p("videos_id"));
            if (a == null || v == null) return state("no");
            if (db.find("givethumbs", "users_id", a.optString("users_id"), "videos_id", r.p("videos_id")) != null) return state("already");
            db.insert("givethumbs", obj("users_id", a.optString("users_id"), "videos_id", r.p("videos_id")));
            return bump(v, "givethumbs");
        });
        s.on("goaling/videoreview/list_anon", r -> list(r, withUsers(db, db.list("videoreview", "videos_id", r.s("videos_id")))));
        s.on("goaling/videoreview/add", r -> {
            JSONObject a = r.authed();
            if (a == null || db.find("videos", "videos_id", r.p("videos_id")) == null || r.p("videoreview_desc") == null) return state("no");
            db.insert("videoreview", obj("users_id", a.optString("users_id"), "videos_id", r.p("videos_id"), "videoreview_desc", r.p("videoreview_desc")));
            return state("ok");
        });

        s.on("goaling/talentvideotype/list_anon", r -> list(r, db.rows("talentvideotype")));
        // A new talent video waits for an administrator's audit before it is listed.
        s.on("goaling/talentvideo/add", r -> {
            JSONObject a = r.authed();
            if (a == null || r.p("talentvideo_title") == null || r.p("talentvideo_file") == null) return state("no");
            JSONObject f = db.find("movablefield", "movablefield_id", r.p("movablefield_id"));
            db.insert("talentvideo", obj("logins_id", a.optString("logins_id"), "talentvideotype_id", r.p("talentvideotype_id"),
                    "talentvideo_title", r.p("talentvideo_title"), "talentvideo_desc", r.s("talentvideo_desc"),
                    "talentvideo_file", url(r, "videos/talentvideo/", r.p("talentvideo_file")),
                    "talentvideo_picture", url(r, "images/upload/talentvideo/", r.p("talentvideo_picture")),
                    "movablefield_id", r.p("movablefield_id"), "gactivities_id", f == null ? null : f.optString("gactivities_id"),
                    "watchnumber", "0", "fabulousnumber", "0", "sharenumber", "0", "audit_status_text", "审核中", "isshow", "yes"));
            return state("ok");
        });
        s.on("goaling/talentvideo/list_anon", r -> list(r, withUsers(db, db.list("talentvideo", "isshow", "yes", "audit_status_text", "审核通过"))));
        s.on("goaling/talentvideo/date_anon", r -> {
            String since = r.s("type").equals("week")
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000)) : "";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : db.list("talentvideo", "isshow", "yes", "audit_status_text", "审核通过")) {
                if (v.optString("ctime").compareTo(since) >= 0) rows.add(v);
            }
            sort(rows, "fabulousnumber", false);
            return list(r, withUsers(db, rows));
        });
        s.on("goaling/talentvideo/logins_list_anon", r -> list(r, withUsers(db, db.list("talentvideo", "logins_id", r.s("logins_id"), "isshow", "yes"))));
        s.on("goaling/talentvideo/activeVideoList", r -> {
            List<JSONObject> rows = db.list("talentvideo", "isshow", "yes", "audit_status_text", "审核通过",
                    "gactivities_id", r.s("gactivities_id"), "movablefield_id", r.p("movablefield_id"));
            sort(rows, r.p("sequencing") == null ? "ctime" : r.p("sequencing"), !r.s("mode").equals("desc"));
            return list(r, withUsers(db, rows));
        });
        s.on("goaling/talentvideo/detail_anon", r -> {
            JSONObject v = db.find("talentvideo", "talentvideo_id", r.p("talentvideo_id"));
            if (v == null) return pd(new JSONObject());
            JSONObject a = r.acct();
            boolean liked = a != null && db.find("talentfabulous", "logins_id", a.optString("logins_id"), "talentvideo_id", r.p("talentvideo_id")) != null;
            return pd(set(Courses.withUser(db, v), "reviewed_status", liked ? "Have reviewed" : "not reviewed"));
        });
        s.on("goaling/talentvideo/addWatchnumber", r -> bump(db.find("talentvideo", "talentvideo_id", r.p("talentvideo_id")), "watchnumber"));
        s.on("goaling/talentvideo/addSharenumber", r -> bump(db.find("talentvideo", "talentvideo_id", r.p("talentvideo_id")), "sharenumber"));
        s.on("goaling/talentvideo/editShow", r -> {
            JSONObject a = r.authed();
            JSONObject v = db.find("talentvideo", "talentvideo_id", r.p("talentvideo_id"));
            if (a == null || v == null || !v.optString("logins_id").equals(a.optString("logins_id"))) return state("no");
            set(v, "isshow", "no");
            return state("ok");
        });
        s.on("goaling/talentcomment/add", r -> {
            JSONObject a = r.authed();
            JSONObject v = db.find("talentvideo", "talentvideo_id", r.p("talentvideo_id"));
            if (a == null || v == null || r.p("comment_desc") == null) return tk(false);
            db.insert("talentcomment", obj("logins_id", a.optString("logins_id"), "talentvideo_id", r.p("talentvideo_id"), "comment_desc", r.p("comment_desc")));
            db.inform(v.optString("logins_id"), "information-type-pl",
                    Accounts.nick(db, a) + "评论了您的视频《" + v.optString("talentvideo_title") + "》");
            return tk(true);
        });
        s.on("goaling/talentcomment/list_anon", r -> list(r, withUsers(db, db.list("talentcomment", "talentvideo_id", r.s("talentvideo_id")))));
        s.on("goaling/talentfabulous/add", r -> {
            JSONObject a = r.authed();
            JSONObject v = db.find("talentvideo", "talentvideo_id", r.p("talentvideo_id"));
            if (a == null || v == null) return state("no");
            if (db.find("talentfabulous", "logins_id", a.optString("logins_id"), "talentvideo_id", r.p("talentvideo_id")) != null) return state("already");
            db.insert("talentfabulous", obj("logins_id", a.optString("logins_id"), "talentvideo_id", r.p("talentvideo_id")));
            db.inform(v.optString("logins_id"), "information-type-dz",
                    Accounts.nick(db, a) + "赞了您的视频《" + v.optString("talentvideo_title") + "》");
            return bump(v, "fabulousnumber");
        });
    }

    /** Multipart part "ico" kept under folder + type; answered as {"model": {"msg", "fileName"}}. */
    private static JSONObject upload(Store db, StubServer.Req r, String folder) {
        StubServer.Upload f = r.files.get("ico");
        String kind = r.s("type").replaceAll("[^a-z]", "");
        if (f == null || kind.isEmpty()) return obj("model", obj("msg", "fail"));
        int dot = f.filename.lastIndexOf('.');
        String name = db.insert("upload", obj("kind", kind)).optString("upload_id") + "_"
                + System.currentTimeMillis() + (dot < 0 ? "" : f.filename.substring(dot).replaceAll("[^.a-zA-Z0-9]", ""));
        db.files.put(folder + kind + "/" + name, f.data);
        return obj("model", obj("msg", "success", "fileName", name));
    }

    /** Talent video files are read as full URLs: a stored name is served by this server. */
    private static String url(StubServer.Req r, String folder, String name) {
        return name == null || name.startsWith("http") ? name : "http://" + r.host + "/html/goaling/" + folder + name;
    }

    static JSONObject bump(JSONObject row, String field) {
        if (row == null) return state("no");
        set(row, field, String.valueOf(num(row.optString(field)) + 1));
        return state("ok");
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void sort(List<JSONObject> rows, final String field, final boolean asc) {
        Collections.sort(rows, (x, y) -> {
            String a = x.optString(field), b = y.optString(field);
            int c = field.equals("ctime") ? a.compareTo(b) : Long.compare(num(a), num(b));
            return asc ? c : -c;
        });
    }

    private static List<JSONObject> withUsers(Store db, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) out.add(Courses.withUser(db, row));
        return out;
    }
}
