/*
 * Stand-in for the app's own HTTP server (HttpUitls.surl, vurl and qiniu all point here).
 * Every screen POSTs form or multipart fields to surl + "goaling/<module>/<action>" (or "app/...")
 * and reads {"pd": {...}} and/or {"varList": [...]}; uploaded files come back by GET under
 * /html/goaling/<images/upload|videos>/<kind>/<name>. Double slashes in paths count as one.
 * Keeps everything in memory (Store): accounts, profiles, courses, orders, comments, messages,
 * uploads; seed.json holds only what an administrator creates. Nothing here marks an order paid:
 * a test calls store().markPaid(out_trade_no).
 * Start: mvn -f stubs/server/pom.xml compile exec:java [-Dstub.port=8080], or StubServer.start(0).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.obj;

public class StubServer {
    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Req {
        final Store db;
        String host;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Req(Store db) {
            this.db = db;
        }

        String p(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String s(String k) {
            String v = p(k);
            return v == null ? "" : v;
        }

        /** The account named by logins_id, users_id or teacher_id (one id for all three), else by token. */
        JSONObject acct() {
            for (String k : new String[]{"logins_id", "users_id", "teacher_id"}) {
                if (p(k) != null) return db.find("logins", "logins_id", p(k));
            }
            return db.find("logins", "token", p("token"));
        }

        /** acct() when the token sent is that account's current one. */
        JSONObject authed() {
            JSONObject a = acct();
            return a != null && a.optString("token").equals(p("token")) ? a : null;
        }
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public Store store() {
        return store;
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static StubServer start(final int port) throws IOException {
        final StubServer s = new StubServer();
        Accounts.routes(s);
        Courses.routes(s);
        Orders.routes(s);
        Media.routes(s);
        Activities.routes(s);
        Messages.routes(s);
        final IOException[] err = new IOException[1];
        // The JDK server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    s.http.createContext("/", ex -> s.serve(ex));
                    s.http.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread d = new Thread(r);
                        d.setDaemon(true);
                        return d;
                    }));
                    s.http.start();
                } catch (IOException e) {
                    err[0] = e;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (err[0] != null) throw err[0];
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("stub server at http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // A target like "//goaling/..." would parse as an authority, so slashes are folded first.
            String[] target = ex.getRequestURI().toString().split("\\?", 2);
            String path = URI.create(target[0].replaceAll("/+", "/")).normalize().getPath().replaceFirst("^/", "");
            if (path.startsWith("html/goaling/")) {
                byte[] f;
                synchronized (store) {
                    f = store.files.get(path.substring(13));
                }
                if (f == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg", f);
                }
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = new Req(store);
            r.host = ex.getRequestHeaders().getFirst("Host");
            form(target.length > 1 ? target[1] : null, r);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase().startsWith("multipart/") && m.find()) {
                multipart(body, m.group(1), r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r);
            }
            JSONObject out;
            synchronized (store) {
                out = h.handle(r);
            }
            send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream o = ex.getResponseBody();
        o.write(b);
        o.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Req r) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            r.params.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, gap, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = name.matcher(headers);
            Matcher f = file.matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    r.files.put(n.group(1), new Upload(f.group(1), data));
                } else {
                    r.params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static JSONObject pd(JSONObject pd) {
        return obj("pd", pd);
    }

    static JSONObject state(String s) {
        return pd(obj("state", s));
    }

    static JSONObject tk(boolean ok) {
        return pd(obj("tkmsg", ok ? "token验证成功" : "token验证失败"));
    }

    /** {"pd": pd, "varList": rows}, cut to the request's "limit" when it sends one. */
    static JSONObject list(Req r, JSONObject pd, List<JSONObject> rows) {
        int limit = r.p("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(r.p("limit"));
        JSONArray a = new JSONArray();
        for (int i = 0; i < rows.size() && i < limit; i++) a.put(rows.get(i));
        return obj("pd", pd, "varList", a);
    }

    static JSONObject list(Req r, List<JSONObject> rows) {
        return list(r, new JSONObject(), rows);
    }
}
