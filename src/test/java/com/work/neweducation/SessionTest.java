package com.work.neweducation;

import android.app.Activity;

import com.work.neweducation.myutils.ACache;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.util.MD5;

/** Helpers of the sign-up, sign-in, password, phone and sign-out tests. */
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
        JSONObject pd = login(phone, MD5.md5(plain));
        post("teacher/edit", "teacher_id", pd.optString("teacher_id"), "token", pd.optString("token"), "name", "T" + phone);
    }

    /** Taps "get code", waits for the SMS the server sent to the phone and types it in. */
    protected static void smsCode(Activity a, int get, int field, String phone) {
        server.store().codes.remove(phone);
        a.findViewById(get).performClick();
        waitFor(() -> server.store().codes.get(phone) != null);
        settle();
        fill(a, field, server.store().codes.get(phone));
    }
}
