package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Stand-in server: in-memory tables (lists of JSONObject keyed "<table>_id"), uploaded files and SMS codes. */
public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();

    /** Seeded picture fields: table, field, and the folder under html/goaling/ the app builds its URL from. */
    private static final String[][] PICTURES = {
            {"advertisement", "advertisement_picture", "images/upload/advertisement/"},
            {"videos", "videos_picture", "videos/images/"},
            {"gactivities", "gactivities_price", "images/upload/gactivities/"},
            {"activeteacher", "activeteacher_picture", "images/upload/activeteacher/"}};

    Store() {
        try {
            JSONObject seed = parse(new String(read("seed.json"), "UTF-8"));
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String t = it.next();
                JSONArray a = seed.optJSONArray(t);
                for (int i = 0; i < a.length(); i++) {
                    JSONObject row = a.optJSONObject(i);
                    ids.put(t, Math.max(ids.containsKey(t) ? ids.get(t) : 0, Integer.parseInt(row.optString(t + "_id"))));
                    rows(t).add(row);
                }
            }
            // Each seeded picture is a placeholder in pictures/, kept where an upload of its kind would be.
            for (String[] p : PICTURES) {
                for (JSONObject row : rows(p[0])) files.put(p[2] + row.optString(p[1]), read("pictures/" + row.optString(p[1])));
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed", e);
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    public synchronized List<JSONObject> rows(String table) {
        List<JSONObject> l = tables.get(table);
        if (l == null) tables.put(table, l = new ArrayList<>());
        return l;
    }

    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.has(table + "_id")) {
            int n = (ids.containsKey(table) ? ids.get(table) : 0) + 1;
            ids.put(table, n);
            set(row, table + "_id", String.valueOf(n));
        }
        if (!row.has("ctime")) set(row, "ctime", now());
        rows(table).add(row);
        return row;
    }

    /** Rows whose fields equal the given name/value pairs; a null value matches any row. */
    public synchronized List<JSONObject> list(String table, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] != null && !kv[i + 1].equals(r.optString(kv[i]))) ok = false;
            }
            if (ok) out.add(r);
        }
        return out;
    }

    /** First row matching every pair; null when a value is null or nothing matches. */
    public synchronized JSONObject find(String table, String... kv) {
        for (int i = 1; i < kv.length; i += 2) if (kv[i] == null) return null;
        List<JSONObject> l = list(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Billing confirmed an order: it becomes a transaction record the app lists. */
    public synchronized boolean markPaid(String outTradeNo) {
        JSONObject o = find("transactionrecord", "out_trade_no", outTradeNo);
        if (o == null || "yes".equals(o.optString("pay_status"))) return false;
        set(o, "pay_status", "yes", "ctime", now());
        JSONObject t = find("logins", "logins_id", o.optString("teacher_id"));
        if (t != null) set(t, "available_balance", money(t.optString("available_balance")).add(money(o.optString("courseprice"))).toPlainString());
        notice(o.optString("users_id"), "购买成功", "您已成功购买课程《" + o.optString("coursename") + "》");
        return true;
    }

    void notice(String loginsId, String title, String desc) {
        insert("notice", obj("logins_id", loginsId, "notice_title", title, "notice_decs", desc, "reading_state", "msg-readstatus-wd"));
    }

    void inform(String loginsId, String type, String desc) {
        insert("myinformation", obj("logins_id", loginsId, "information_type", type, "myinformation_desc", desc, "reading_state", "msg-readstatus-wd"));
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JSONObject obj(Object... kv) {
        return set(new JSONObject(), kv);
    }

    static JSONObject set(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    static JSONArray arr(String s) {
        try {
            return new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject copy(JSONObject o) {
        return parse(o.toString());
    }
}
