package com.work.neweducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.work.neweducation.bean.TeacherSave;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.ACache;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs in-process, once per class loader, and the
 * app's server setting points at it before HttpUitls is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        try {
            StubServer s = StubServer.start(0);
            String base = "http://127.0.0.1:" + s.getPort() + "/";
            System.setProperty("neweducation.surl", base);
            System.setProperty("neweducation.vurl", base);
            System.setProperty("neweducation.qiniu", base);
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper, its clock moving on 100 ms a turn, until the condition holds (the HTTP
     * callbacks arrive on it).
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending requests finish and their callbacks run. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** POSTs form fields to the stand-in server as the app does, e.g. to set up an account. */
    protected static JSONObject post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/goaling/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                buf.write(b);
            }
            return new JSONObject(buf.toString("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an account through the server's endpoints, as the sign-up screen does. */
    protected static void register(String phone, String password) {
        post("sendcodesms/sms", "p", phone);
        post("logins/add", "acc", phone, "password", password);
    }

    /** Logs in through the server's endpoint; returns the reply's pd (token, users_id, teacher_id, logins_id). */
    protected static JSONObject login(String phone, String password) {
        return post("logins/login", "acc", phone, "password", password).optJSONObject("pd");
    }

    /**
     * Registers and logs in an account, and keeps the session where the login screen keeps it
     * (AppData and the cache).
     */
    protected static UserSave signIn(String phone, String password) {
        register(phone, password);
        JSONObject pd = login(phone, password);
        UserSave save = new UserSave();
        save.setToken(pd.optString("token"));
        save.setUsers_id(pd.optString("users_id"));
        save.setTeacher_id(pd.optString("teacher_id"));
        save.setLogins_id(pd.optString("logins_id"));
        AppData app = (AppData) RuntimeEnvironment.getApplication();
        app.setUserSave(save);
        app.setTeacherSave(new TeacherSave(save.getTeacher_id(), save.getToken()));
        ACache cache = ACache.get(app);
        for (String[] kv : new String[][]{{"token", save.getToken()}, {"users_id", save.getUsers_id()},
                {"teacher_id", save.getTeacher_id()}, {"teacher_token", save.getToken()}, {"logins_id", save.getLogins_id()}}) {
            cache.put(kv[0], kv[1], 31536000);
        }
        return save;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The TextView in v (or v itself) that shows text, or null. */
    protected static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Index of the row (child) of list whose view id shows text (any of its views, for id 0), else -1. */
    protected static int index(View list, int id, String text) {
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            View t = id == 0 ? find(g.getChildAt(i), text) : g.getChildAt(i).findViewById(id);
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return i;
        }
        return -1;
    }

    /** That row itself, or null. */
    protected static View row(View list, int id, String text) {
        return ((ViewGroup) list).getChildAt(index(list, id, text));
    }

    /** The next screen a started, if any (permission requests are not screens). */
    protected static Intent started(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
        }
        return i;
    }

    /** The next screen a starts, once it has. */
    protected static Intent next(Activity a) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(a)) != null);
        return next[0];
    }

    /** Builds the next screen from started, as the system would. */
    protected static Activity open(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The same, checked to be a type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        return type.cast(open(from));
    }
}
