package com.work.neweducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.work.neweducation.myutils.ACache;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.util.MD5;

/** Helpers of the sign-up, sign-in, password, phone and sign-out tests (issue 9). */
public abstract class SessionTest extends AppTest {
    protected static AppData app() {
        return (AppData) RuntimeEnvironment.getApplication();
    }

    protected static String cached(String key) {
        return ACache.get(app()).getAsString(key);
    }

    /** Registers an account with the password the app would send for the plain one. */
    protected static void account(String phone, String plain) {
        register(phone, MD5.md5(plain));
    }

    /** An account whose teacher application is in (teacher/edit), so it may sign in as a teacher. */
    protected static void teacher(String phone, String plain) {
        account(phone, plain);
        JSONObject pd = post("logins/login", "acc", phone, "password", MD5.md5(plain)).optJSONObject("pd");
        post("teacher/edit", "teacher_id", pd.optString("teacher_id"), "token", pd.optString("token"), "name", "T" + phone);
    }

    protected static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps "get code", waits for the SMS the server sent to the phone and types it in. */
    protected static void smsCode(Activity a, int get, int field, String phone) {
        server.store().codes.remove(phone);
        a.findViewById(get).performClick();
        waitFor(() -> server.store().codes.get(phone) != null);
        settle();
        fill(a, field, server.store().codes.get(phone));
    }

    /** The next screen the app started, if any (permission requests are not screens). */
    protected static Intent started(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
        }
        return i;
    }

    /** The next screen the app starts, once it has. */
    protected static Intent next(Activity a) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(a)) != null);
        return next[0];
    }
}
