/*
 * Launch screen that shows two entry buttons and picks the next screen by checking a cached login
 * token with the server. onCreate loads the ACache store and AppData, starts JobHandlerService on
 * API 21 and up, requests camera and storage permissions, and wires the buttons. Each button
 * records a login type in AppData, then either opens a screen at once when no "token" is cached or
 * posts the token to a login-check endpoint whose reply picks the next activity. The check methods
 * chain into one another (teacher check into student check into getteacher, and back to the
 * teacher check on some transport errors), reading the same ACache keys and copying them into
 * AppData before the destination opens. Static helpers at the end read build properties to
 * classify the system and open an auto-start settings screen, and a back-key handler needs two
 * presses within two seconds to leave.
 */
package com.work.neweducation.piblicui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;
import com.work.neweducation.AppData;
import com.work.neweducation.DemoHelper;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.VideoCallActivity;
import com.work.neweducation.VoiceCallActivity;
import com.work.neweducation.bean.TeacherSave;
import com.work.neweducation.bean.User;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.student.StudentIndex;
import com.work.neweducation.teacher.ResginTeacher;
import com.work.neweducation.teacher.TeacherIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.initactivity)
public class InitActivity extends AppCompatActivity {
    private static final String TEACHERCA = "TEACHERCA";
    private static final String USERCA = "USERCA";
    /**
     * Minimum splash time in milliseconds for the onStart background thread; time already spent
     * loading chat data is subtracted from it, so a slow load adds no extra wait.
     */
    private static final int sleepTime = 2000;
    /**
     * Application object cast from getApplication(); the login checks write the login type,
     * UserSave and TeacherSave into it before the next screen opens, so later screens read the
     * session from here.
     */
    private AppData appData;
    /**
     * Disk cache holding the keys "token", "users_id", "logins_id", "teacher_id" and
     * "teacher_token"; a null "token" is taken as no stored session by the button handlers, and
     * the auto-login helpers also treat an empty one that way.
     */
    ACache logincache;
    /**
     * Filled by x.view().inject in onCreate; it stays null until that call, so init_view must run
     * after the injection.
     */
    @ViewInject(R.id.init1)
    Button init1;
    @ViewInject(R.id.init2)
    Button init2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache and AppData are fetched before init_view wires the buttons, because both click
        // handlers read them.
        logincache = ACache.get(InitActivity.this);
        appData = (AppData) getApplication();
        DemoHelper.getInstance().initHandler(getMainLooper());
        // Fills the @ViewInject fields and, with the @ContentView annotation on the class, sets
        // the layout; any use of init1 or init2 before this line would find null.
        x.view().inject(InitActivity.this);
        getSupportActionBar().hide();
        // Status bar tint and the job service start are limited to API 21 and up; older devices
        // get neither.
        if (Build.VERSION.SDK_INT >= 21) {

            StatusBarCompat.compat(InitActivity.this, getResources().getColor(R.color.index_item));
            openJobService();

        }
        // The request uses request code 1 and no onRequestPermissionsResult is overridden here,
        // so navigation never waits on the user's answer.
        List<String> permissions = new ArrayList<String>();
        // Only permissions not yet granted go into the list, so a device that already granted both
        // makes no request at all.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
        // Button wiring runs last, after injection and the permission request, so both buttons are
        // usable at once whatever the user answers.
        init_view();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading conversations and groups and the sleep run on a background thread so the main
        // thread keeps drawing the buttons during the wait.
        new Thread(new Runnable() {
            public void run() {
                // With a logged-in chat session, conversations and groups are loaded before the
                // wait; without one, the thread only sleeps the full sleepTime.
                if (DemoHelper.getInstance().isLoggedIn()) {
                    // auto login mode, make sure all group and conversation is loaed before enter the main screen
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();

                    // Example: if loading took 500 ms, the thread sleeps 2000 - 500 = 1500 ms; if
                    // it took 2500 ms the difference is negative and no sleep happens.
                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The top-activity name is compared with the video and voice call screens, but
                    // the matching branch does nothing, so the thread ends the same way in either
                    // case.
                    String topActivityName = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                    if (topActivityName != null && (topActivityName.equals(VideoCallActivity.class.getName()) ||
                            topActivityName.equals(VoiceCallActivity.class.getName()))) {
                        // nop
                    }
                } else {
                    // logon first
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();

    }

    /**
     * Sets a colour resource as the status bar colour of any given activity on API 21 and up and
     * does nothing below that. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for setStatusBarColor
     * to take effect; any exception is printed, not thrown.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts LocalService and RemoteService as two separate started services; calling startService
     * on a service that is already running only delivers another start command to it.
     */
    private void openTwoService() {
        //开启两个service
        Intent localIntent = new Intent(this, LocalService.class);
        startService(localIntent);

        Intent remoteIntent = new Intent(this, RemoteService.class);
        startService(remoteIntent);
    }

    /**
     * Starts JobHandlerService by explicit class; onCreate calls it only on API 21 and up.
     */
    private void openJobService() {
        //只开启一个service(Android5.0以上系统)
        Intent intent = new Intent();
        intent.setClass(this, JobHandlerService.class);
        startService(intent);
    }

    /**
     * Wires both buttons. Each handler checks only for a null cached token, so an empty stored
     * token still goes to a server check, unlike studentlogin and teacherlogin, which treat empty
     * as missing.
     */
    private void init_view() {
        init1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login type is stored before any network call, so it stays set even when the
                // later check fails or opens no screen.
                appData.setLogintype("s");
                Intent go = new Intent();
                if (logincache.getAsString("token") == null) {
                    go.setClass(InitActivity.this, StudentIndex.class);
                    startActivity(go);
                } else
                    init_login(logincache.getAsString("token"), go);
            }
        });
        init2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appData.setLogintype("t");
                Intent go = new Intent();
                if (logincache.getAsString("token") == null) {
                    go.setClass(InitActivity.this, UserLoginorResgin.class);
                    // The "type" extra is "student" on every route to UserLoginorResgin in this
                    // class, including this teacher-button route.
                    go.putExtra("type", "student");
                    startActivity(go);
                } else
                    init_login2(logincache.getAsString("token"), go);

            }
        });

    }

    /**
     * Teacher-button check: posts the cached token to loginsisLogin and reads pd.islogin. On "ok"
     * it rebuilds UserSave and TeacherSave from the cache, stores both in AppData and opens
     * TeacherIndex with the caller's Intent; any other value opens UserLoginorResgin. A transport
     * error hands the same token and Intent to teacherisyeslogin, so the teacherisLogin endpoint
     * decides instead.
     */
    public void init_login2(final String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.loginsisLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.print(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "pd" is missing or not an object string;
                    // the catch below only prints it, so no screen opens and the user stays here.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("pd"));
                    // optString returns an empty string for a missing islogin, which counts as not
                    // "ok" and leads to the login screen.
                    if (jsonObject1.optString("islogin").equals("ok")) {
                        UserSave userSave = new UserSave();
                        userSave.setLogins_id(logincache.getAsString("logins_id"));
                        userSave.setTeacher_id(logincache.getAsString("teacher_id"));
                        userSave.setToken(logincache.getAsString("token"));
                        userSave.setUsers_id(logincache.getAsString("users_id"));
                        TeacherSave teacherSave = new TeacherSave();
                        teacherSave.setToken(logincache.getAsString("teacher_token"));
                        teacherSave.setTeacher_id(logincache.getAsString("teacher_id"));
                        appData.setUserSave(userSave);
                        appData.setTeacherSave(teacherSave);
                        go.setClass(InitActivity.this, TeacherIndex.class);
                        startActivity(go);
                    } else {
                        go.setClass(InitActivity.this, UserLoginorResgin.class);
                        go.putExtra("type", "student");
                        startActivity(go);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Here s is the outer token parameter, because onError has no string argument of
                // its own to shadow it.
                teacherisyeslogin(s, go);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows a non-cancelable LoadingDialog, posts users_id and token from AppData's UserSave to
     * usersinitEdit, and on success builds a User from the pd object. AppData must already hold a
     * UserSave, because its getters are read before the request is sent.
     */
    private void init_user() {
        final LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(
                this).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = loadBuilder.create();
        dialog2.show();
        RequestParams requestParams = new RequestParams(HttpUitls.usersinitEdit);
        requestParams.addParameter("users_id", appData.getUserSave().getUsers_id());
        requestParams.addParameter("token", appData.getUserSave().getToken());
        // The body is sent form-encoded, matching the addParameter pairs above.
        requestParams.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "kkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // pd is parsed as an object before the tkmsg test, so a pd that is not a JSON
                    // object throws here and neither branch runs.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The test is a plain substring search on the raw pd text, so "tkmsg" anywhere
                    // in it, as a key or inside a value, sends the user to the login screen after
                    // the toast.
                    if (jsondata.getString("pd").indexOf("tkmsg") != -1) {
                        Toast.makeText(InitActivity.this, "用户在其他地方登录", Toast.LENGTH_LONG).show();
                        Intent go = new Intent();
                        go.setClass(InitActivity.this, UserLoginorResgin.class);
                        go.putExtra("type", "student");
                        startActivity(go);
                    } else {
                        User user = new User();

                        // optString yields an empty string for each missing field, so a partial pd
                        // still gives a User with empty strings rather than nulls.
                        user.setCtime(pd.optString("ctime"));
                        user.setExpect(pd.optString("expect"));
                        user.setPassword(pd.optString("password"));
                        user.setTargetart(pd.optString("targetart"));
                        user.setToken(pd.optString("token"));
                        user.setUser_address(pd
                                .optString("user_address"));
                        // Key names differ from setter names here: birthdate fills the age field,
                        // headportrait the head portrait, and acc the account field.
                        user.setUser_age(pd.optString("birthdate"));
                        user.setUser_headportrait(pd
                                .optString("headportrait"));
                        user.setUser_name(pd.optString("name"));
                        user.setUser_phone(pd.optString("phone"));
                        user.setUser_sex(pd.optString("sex"));
                        user.setUser_sex_text(pd.optString("user_sex_text"));
                        user.setUser_status(pd.optString("user_status"));
                        user.setUser_status_text(pd
                                .optString("user_status_text"));
                        user.setUsers_acc(pd.optString("acc"));
                        user.setUsers_id(pd.optString("users_id"));
                        appData.setUser(user);
                        Intent go = new Intent();
                        go.setClass(InitActivity.this, StudentIndex.class);
                        startActivity(go);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                dialog2.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so every path ends with a
                // dismiss here as well; the earlier calls only close the dialog sooner.
                dialog2.dismiss();
            }
        });
    }

    /**
     * Student-button check against loginsisLogin. On "ok" it copies the cached ids and tokens into
     * AppData before opening StudentIndex; every other reply value and any transport error open
     * StudentIndex too, so the reply only decides whether AppData gets the stored session.
     */
    public void init_login(final String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.loginsisLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "kkkkkkkkk");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // pd is read with optString here; a missing pd gives an empty string, which
                    // the JSONObject constructor rejects, so the catch runs and no screen opens.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("pd"));
                    if (jsonObject1.optString("islogin").equals("ok")) {
                        UserSave userSave = new UserSave();
                        userSave.setLogins_id(logincache.getAsString("logins_id"));
                        userSave.setTeacher_id(logincache.getAsString("teacher_id"));
                        userSave.setToken(logincache.getAsString("token"));
                        userSave.setUsers_id(logincache.getAsString("users_id"));
                        TeacherSave teacherSave = new TeacherSave();
                        teacherSave.setToken(logincache.getAsString("teacher_token"));
                        teacherSave.setTeacher_id(logincache.getAsString("teacher_id"));
                        appData.setUserSave(userSave);
                        appData.setTeacherSave(teacherSave);

                        // A fresh Intent is built in both branches, so the caller's go Intent is
                        // used only by onError.
                        Intent go = new Intent();
                        go.setClass(InitActivity.this, StudentIndex.class);
                        startActivity(go);
                    } else {

                        Intent go = new Intent();
                        go.setClass(InitActivity.this, StudentIndex.class);
                        startActivity(go);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                go.setClass(InitActivity.this, StudentIndex.class);
                startActivity(go);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 学生从缓存获取数据进行自动登录的方法
    private void studentlogin() {
        Intent go = new Intent();
        if (logincache.getAsString("token") == null) {
            go.setClass(InitActivity.this, StudentIndex.class);
            startActivity(go);
        } else if ("".equals(logincache.getAsString("token"))) {
            go.setClass(InitActivity.this, StudentIndex.class);
            startActivity(go);
        } else {
            userisyeslogin(getusersave().getToken(), go);
        }

    }

    // 老师从缓存获取数据进行自动登录的方法
    private void teacherlogin() {
        Intent go = new Intent();
        if (logincache.getAsString("token") == null) {
            go.setClass(InitActivity.this, UserLoginorResgin.class);
            go.putExtra("type", "student");
            startActivity(go);
        } else if ("".equals(logincache.getAsString("token"))) {
            go.setClass(InitActivity.this, UserLoginorResgin.class);
            go.putExtra("type", "student");
            startActivity(go);
        } else {
            teacherisyeslogin(getusersave().getToken(), go);
        }
    }

    /**
     * Builds a new UserSave on each call from the cached users_id and token only; logins_id and
     * teacher_id stay unset, unlike the UserSave built in init_login and init_login2.
     */
    public UserSave getusersave() {
        UserSave usersave = new UserSave();
        usersave.setUsers_id(logincache.getAsString("users_id"));
        usersave.setToken(logincache.getAsString("token"));
        return usersave;
    }

    /**
     * Builds a new TeacherSave whose token comes from the separate "teacher_token" key, so student
     * and teacher sessions are checked with different tokens.
     */
    public TeacherSave getteachersave() {
        TeacherSave teachersave = new TeacherSave();
        teachersave.setTeacher_id(logincache.getAsString("teacher_id"));
        teachersave.setToken(logincache.getAsString("teacher_token"));
        return teachersave;
    }

    // 判断学生是否登录，若已登录，判断其老师状态是否登录
    public void userisyeslogin(String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.isLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (s == null) {
                    go.setClass(InitActivity.this, StudentIndex.class);
                    startActivity(go);
                } else {
                    if (s.equals("")) {
                        go.setClass(InitActivity.this, StudentIndex.class);
                        startActivity(go);
                    } else {
                        try {
                            JSONObject usertoken = new JSONObject(s);
                            JSONObject usertoken1 = new JSONObject(usertoken.getString("pd"));
                            // getString throws when islogin is missing and the catch opens
                            // nothing; the three branches test "no", "ok" and "anno", and any
                            // other value also opens no screen.
                            if (usertoken1.getString("islogin").equals("no")) {

                                go.setClass(InitActivity.this, StudentIndex.class);
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("ok")) {
                                // A new Intent is used for the teacher step, so nothing set on the
                                // caller's go reaches teacherisyeslogin1 or the login screen.
                                Intent go1 = new Intent();
                                if (logincache.getAsString("teacher_token") == null) {
                                    go1.setClass(InitActivity.this, UserLoginorResgin.class);
                                    go1.putExtra("type", "student");
                                    startActivity(go1);
                                } else if ("".equals(logincache.getAsString("teacher_token"))) {
                                    go1.setClass(InitActivity.this, UserLoginorResgin.class);
                                    go1.putExtra("type", "student");
                                    startActivity(go1);
                                } else {
                                    teacherisyeslogin1(getteachersave().getToken(), go1);
                                }


                            } else if (usertoken1.getString("islogin").equals("anno")) {
                                go.setClass(InitActivity.this, StudentIndex.class);
                                startActivity(go);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // onError builds a new Intent instead of reusing go, so extras on the caller's
                // Intent are not carried to StudentIndex.
                Intent go = new Intent();
                go.setClass(InitActivity.this, StudentIndex.class);
                startActivity(go);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 判断学生是否登录，如果已经登录，保存登录信息并进入老师首页
    public void userisyeslogin1(String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.isLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (s == null) {
                    go.setClass(InitActivity.this, StudentIndex.class);
                    startActivity(go);
                } else {
                    if (s.equals("")) {
                        go.setClass(InitActivity.this, StudentIndex.class);
                        startActivity(go);
                    } else {
                        try {
                            JSONObject usertoken = new JSONObject(s);
                            JSONObject usertoken1 = new JSONObject(usertoken.getString("pd"));
                            if (usertoken1.getString("islogin").equals("no")) {
                                go.setClass(InitActivity.this, StudentIndex.class);
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("ok")) {
                                // The saves go into AppData before getteacher runs, so whichever
                                // teacher screen it opens finds the session already set.
                                appData.setTeacherSave(getteachersave());
                                appData.setUserSave(getusersave());
                                // getteacher is asynchronous: it opens ResginTeacher or
                                // TeacherIndex when its reply arrives.
                                getteacher(logincache.getAsString("teacher_id"));
                            } else if (usertoken1.getString("islogin").equals("anno")) {
                                go.setClass(InitActivity.this, StudentIndex.class);
                                startActivity(go);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Intent go = new Intent();
                go.setClass(InitActivity.this, StudentIndex.class);
                startActivity(go);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 判断老师是否登录，如果登录，判断该老师的学生是否登录
    public void teacherisyeslogin(final String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.teacherisLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.print(s);
                if (s == null) {
                    go.setClass(InitActivity.this, UserLoginorResgin.class);
                    go.putExtra("type", "student");
                    startActivity(go);
                } else {
                    if (s.equals("")) {
                        go.setClass(InitActivity.this, UserLoginorResgin.class);
                        go.putExtra("type", "student");
                        startActivity(go);
                    } else {
                        try {
                            JSONObject usertoken = new JSONObject(s);
                            JSONObject usertoken1 = new JSONObject(usertoken.getString("pd"));
                            if (usertoken1.getString("islogin").equals("no")) {
                                go.setClass(InitActivity.this, UserLoginorResgin.class);
                                go.putExtra("type", "student");
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("ok")) {
                                Intent go1 = new Intent();
                                // With no usable "token" the flow ends on StudentIndex, even
                                // though this chain started from a teacher check.
                                if (logincache.getAsString("token") == null) {
                                    go1.setClass(InitActivity.this, StudentIndex.class);
                                    startActivity(go1);
                                } else if ("".equals(logincache.getAsString("token"))) {
                                    go1.setClass(InitActivity.this, StudentIndex.class);
                                    startActivity(go1);
                                } else {
                                    userisyeslogin1(getusersave().getToken(), go1);
                                }

                            } else if (usertoken1.getString("islogin").equals("anno")) {
                                go.setClass(InitActivity.this, UserLoginorResgin.class);
                                go.putExtra("type", "student");
                                startActivity(go);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport error opens the login screen, as a failed check does.
                go.setClass(InitActivity.this, UserLoginorResgin.class);
                go.putExtra("type", "student");
                startActivity(go);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 判断老师是否登录，如果登录，保存登录信息并进入学生首页
    public void teacherisyeslogin1(final String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.teacherisLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.print(s);
                if (s == null) {
                    go.setClass(InitActivity.this, UserLoginorResgin.class);
                    go.putExtra("type", "student");
                    startActivity(go);
                } else {
                    if (s.equals("")) {
                        go.setClass(InitActivity.this, UserLoginorResgin.class);
                        go.putExtra("type", "student");
                        startActivity(go);
                    } else {
                        try {
                            JSONObject usertoken = new JSONObject(s);
                            JSONObject usertoken1 = new JSONObject(usertoken.getString("pd"));
                            if (usertoken1.getString("islogin").equals("no")) {
                                go.setClass(InitActivity.this, UserLoginorResgin.class);
                                go.putExtra("type", "student");
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("ok")) {
                                // Both saves are read fresh from the cache here, not passed in, so
                                // they reflect whatever the cache holds when the reply arrives.
                                appData.setTeacherSave(getteachersave());
                                appData.setUserSave(getusersave());
                                go.setClass(InitActivity.this, StudentIndex.class);
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("anno")) {
                                go.setClass(InitActivity.this, UserLoginorResgin.class);
                                go.putExtra("type", "student");
                                startActivity(go);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport error retries through teacherisyeslogin with the same token and
                // Intent; on "ok" that path continues to userisyeslogin1 and the teacher screens
                // rather than StudentIndex.
                teacherisyeslogin(s, go);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts teacher_id to teachergetApply and opens one of two teacher screens from the reply.
     * Each outcome opens exactly one screen, because the catch and onError both fall back to
     * TeacherIndex.
     */
    public void getteacher(String id) {
        RequestParams params = new RequestParams(HttpUitls.teachergetApply);
        params.addParameter("teacher_id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjh");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("pd"));
                    // Only the exact state "not applied" routes to ResginTeacher with type "1";
                    // any other state opens TeacherIndex, and so does a reply without "state".
                    if (jsonObject2.getString("state").equals("not applied")) {
                        Intent intent = new Intent(InitActivity.this,
                                ResginTeacher.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else {

                        startActivity(new Intent(InitActivity.this, TeacherIndex.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure also opens TeacherIndex, so a malformed reply never leaves
                    // the user on this screen.
                    startActivity(new Intent(InitActivity.this, TeacherIndex.class));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport error opens TeacherIndex as well, so ResginTeacher is reached only
                // through a readable reply.
                startActivity(new Intent(InitActivity.this, TeacherIndex.class));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls more than 2000 ms after it.
     */
    private long mExitTime;

    //对返回键进行监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here; repeat events, and every other
        // key, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: presses at t and t+1500 ms fall within 2000 ms, so the second sends a HOME intent;
     * presses 2500 ms apart each show the toast and reset the timer. The HOME intent brings the
     * launcher forward without finishing this activity.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出萌艺家", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    /**
     * Return values of getSystem; a null return means no check matched or build.prop could not be
     * read.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    /**
     * build.prop keys whose mere presence selects SYS_MIUI (the first three) or SYS_EMUI (the last
     * three); their values are never read.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";


    /**
     * 获取手机系统
     */
    public static String getSystem() {
        String SYS = null;
        FileInputStream in = null;
        try {
            Properties prop = new Properties();
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(in);
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                SYS = SYS_MIUI; //小米
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                SYS = SYS_EMUI; //华为
            } else if ((getMeizuFlymeOSFlag().toLowerCase().contains("flyme"))) {
                SYS = SYS_FLYME;    //魅族
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return SYS;
    }

    /**
     * Returns the ro.build.display.id property, with an empty string as the default so a failed
     * lookup still gives getSystem a string to lowercase.
     */
    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }


    /**
     * Reads a system property through reflection on android.os.SystemProperties.get(String,
     * String); the invoke target is ignored because the method is static. Any failure, such as a
     * missing class or method or denied access, is swallowed and defaultValue returned.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * 开启自启动管理
     *
     * @param context
     */
    public static void openStart(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String system = getSystem();
        Intent intent = new Intent();
        if (SYS_EMUI.equals(system)) {
            ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");//华为自启动
            intent.setComponent(componentName);
        } else if (SYS_MIUI.equals(system)) {
            ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");//小米自启动
            intent.setComponent(componentName);
        }

        // The catch also covers a vendor settings activity that is absent or refuses the launch,
        // so the user always lands on some settings screen.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }
}
