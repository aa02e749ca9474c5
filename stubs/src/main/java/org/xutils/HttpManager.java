// Stand-in for xUtils3's HTTP manager: a real POST off the main thread, answered on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public Callback.Cancelable post(final RequestParams params, final Callback.CommonCallback<String> callback) {
        final boolean[] cancelled = {false};
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Throwable error = null;
                try {
                    result = send(params);
                } catch (Throwable e) {
                    error = e;
                }
                final String r = result;
                final Throwable err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled[0]) {
                            callback.onCancelled(new Callback.CancelledException("cancelled"));
                        } else if (err != null) {
                            callback.onError(err, false);
                        } else {
                            try {
                                callback.onSuccess(r);
                            } catch (Throwable e) {
                                callback.onError(e, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
    }

    private static String send(RequestParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        boolean multipart = params.isMultipart();
        for (Object[] p : params.getParams()) {
            multipart |= p[1] instanceof File;
        }
        for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
            if (!(multipart && h.getKey().equalsIgnoreCase("content-type"))) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        String boundary = "----xutils" + System.nanoTime();
        if (multipart) {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        } else if (conn.getRequestProperty("Content-Type") == null) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        OutputStream out = conn.getOutputStream();
        try {
            if (multipart) {
                for (Object[] p : params.getParams()) {
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
                    if (p[1] instanceof File) {
                        File f = (File) p[1];
                        out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        InputStream in = new FileInputStream(f);
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                    } else {
                        out.write((head + "\r\n\r\n" + p[1]).getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } else {
                StringBuilder body = new StringBuilder();
                for (Object[] p : params.getParams()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
                }
                out.write(body.toString().getBytes("UTF-8"));
            }
        } finally {
            out.close();
        }
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + params.getUri());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        try {
            copy(in, buf);
        } finally {
            in.close();
        }
        return buf.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
    }
}
