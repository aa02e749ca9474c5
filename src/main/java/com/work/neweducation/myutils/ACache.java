package com.work.neweducation.myutils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A small file cache of strings in the app's cache folder, one file per key. A value put with a
 * lifetime in seconds is read back as null once that time has passed.
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        write(key, "0\n" + value);
    }

    public void put(String key, String value, int saveTime) {
        write(key, (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value);
    }

    public String getAsString(String key) {
        File f = new File(dir, key);
        if (!f.exists()) {
            return null;
        }
        try {
            byte[] b = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            try {
                int n = 0;
                while (n < b.length) {
                    int r = in.read(b, n, b.length - n);
                    if (r < 0) break;
                    n += r;
                }
            } finally {
                in.close();
            }
            String s = new String(b, UTF8);
            int nl = s.indexOf('\n');
            long until = Long.parseLong(s.substring(0, nl));
            if (until != 0 && System.currentTimeMillis() > until) {
                f.delete();
                return null;
            }
            return s.substring(nl + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void write(String key, String content) {
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            try {
                out.write(content.getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
