/*
 * Shows the account settings screen, with a row to edit the profile, send feedback, change the
 * password, bind a phone, bind or unbind WeChat, switch to the teacher side and log out. onCreate
 * gets the cache, the UMeng share API and the application object, wires the static click handlers
 * in init_view, then calls init_user, whose server reply fills the user and decides whether the
 * WeChat row binds or unbinds. Binding runs dialog, OAuth, platform info, a Handler message and
 * then getbang, and a successful bind or unbind calls init_user again so the label and listener
 * follow the server. Logging out clears the shared user state and cached keys and returns outlogin
 * to the caller.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.bean.TeacherSave;
import com.work.neweducation.bean.User;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.teacher.ResginTeacher;
import com.work.neweducation.teacher.TeacherIndex;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.personmessage)
public class PersonMessage extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.ps1)
    LinearLayout ps1;
    @ViewInject(R.id.ps2)
    TextView ps2;
    @ViewInject(R.id.ps3)
    TextView ps3;
    @ViewInject(R.id.tn1)
    LinearLayout tn1;
    @ViewInject(R.id.tn2)
    LinearLayout tn2;
    @ViewInject(R.id.my9)
    LinearLayout my9;
    @ViewInject(R.id.setm)
    TextView setm;
    @ViewInject(R.id.namec)
    TextView  namec;
    private AppData appData;
    /**
     * Request code for the profile editor; onActivityResult matches it before passing a 1025
     * result on to this screen's caller.
     */
    public static final int goresetmsg=0x400;
    /**
     * Result code this screen returns after a successful logout.
     */
    public static final int outlogin=0x415;
    @ViewInject(R.id.yesout)
    Button yesout;
    @ViewInject(R.id.ps4)
    LinearLayout ps4;
    @ViewInject(R.id.ps5)
    LinearLayout ps5;
    private ACache aCache;
    /**
     * Created in onCreate and used both to start WeChat OAuth and to receive its activity result.
     */
    private UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
         // The cache, the share API and the application object must be set before init_view and
         // init_user, because their handlers and requests read all three.
         aCache=ACache.get(this);
        mShareAPI = UMShareAPI.get(this);
        appData = (AppData) getApplication();
        init_view();
        init_user();
        // Fixed label, set after both init steps, so neither of them can change it.
        namec.setText("教师");
    }

    private void init_view() {
        // Switching to the teacher side goes through teacherlogin, which checks the cached teacher
        // token first.
        my9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherlogin();
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg = new Intent(PersonMessage.this,ReSetUserMsg.class);
                startActivityForResult(resetmsg, goresetmsg);
            }


        });
        ps5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg = new Intent(PersonMessage.this,Yijianfankui.class);
                startActivity(resetmsg);

            }
        });
        ps4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg = new Intent(PersonMessage.this,UpdataPassword.class);
                startActivity(resetmsg);

            }


        });



        yesout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every clearing step runs only in the success callback; onError is empty, so a
                // failed chat logout leaves the cache and the screen unchanged.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Both the user and the teacher state are cleared, so later screens see no
                        // session of either kind.
                        appData.setUserSave(null);
                        appData.setTeacherSave(null);
                        // Keys are overwritten with empty strings, not removed, and kept for
                        // 365*24*60*60 = 31,536,000 seconds. teacherlogin treats an empty
                        // teacher_token as a missing one.
                        aCache.put("teacher_token", "", 365*24*60*60);
                        aCache.put("teacher_id", "", 365*24*60*60);
                        aCache.put("users_id", "", 365*24*60*60);
                        aCache.put("token", "", 365*24*60*60);
                        // Tells the caller through outlogin that the session ended before this
                        // screen closes.
                        setResult(outlogin, new Intent());
                        finish();

                    }
                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }


                });

            }
        });
        // Shows the phone stored on the application object only if it is non-empty; init_user
        // later overwrites ps2 with the server's acc once its reply arrives.
        if (appData.getUser_2()!=null) {
            if (!appData.getUser_2().getUser_phone().equals(""))
            ps2.setText(appData.getUser_2().getUser_phone());
        }
        // Set to "weixin" by umAuthListener2 after a WeChat login, so a screen created later shows
        // this row as bound.
        if (appData.getWeixinlogin().equals("weixin")){
            ps2.setText("已绑定");
        }

    }
    /**
     * Needs appData.getUserSave() to be non-null, since it reads users_id and logins_id from it;
     * it runs again after every successful bind or unbind.
     */
    private void init_user() {
        RequestParams params = new RequestParams(HttpUitls.initEditusers);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "ssssssss");

                try {
                    JSONObject jsondata = new JSONObject(s);
                    // The pd value holds JSON as a string, so it is parsed a second time; if it is
                    // missing, getString throws, the catch only logs it, and the screen keeps its
                    // defaults.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    User user = new User();
                    user.setUser_headportrait(pd.optString("headportrait"));
                    user.setUser_name(pd.optString("name"));
                    user.setUser_phone(pd.optString("phone"));
                    user.setUser_sex(pd.optString("sex"));
                    user.setUser_age(pd.optString("birthdate"));
                    user.setUser_address(pd.optString("user_address"));
                    user.setTargetart(pd.optString("targetart"));
                    user.setExpect(pd.optString("expect"));
                    user.setUsers_acc(pd.optString("acc"));
                    ps2.setText(pd.optString("acc"));
                    // The phone-binding row gets its listener only after the profile has loaded,
                    // so tapping it earlier does nothing.
                    tn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 9090 has no branch of its own in onActivityResult; the
                            // result is only passed on to the share API.
                            startActivityForResult(new Intent(PersonMessage.this,Bingphone.class),9090);
                        }
                    });
                        // Replaces the shared user with one built from this reply, so other
                        // screens see the fields just loaded.
                        appData.setUser(user);

                    // Keeps the account string in a field as well as on screen.
                    acc=pd.optString("acc");
                    // optString returns "" for a missing key, so an absent or empty openid counts
                    // as not bound; each reply replaces the tn2 listener, so the row always
                    // matches the latest state.
                    if (pd.optString("openid").equals("")) {


                        ps3.setText("未绑定");
                        tn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AlertDialog.Builder builder=new AlertDialog.Builder(PersonMessage.this);
                                builder.setTitle("确定绑定微信");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                                        // The OAuth result comes back through onActivityResult,
                                        // which is why that method passes every result to
                                        // mShareAPI.
                                        mShareAPI.doOauthVerify(PersonMessage.this, platform, umAuthListener);
                                    }
                                });
                                builder.setNegativeButton("取消",null);
                                builder.show();
                            }
                        });

                    }else{
                        ps3.setText("已绑定");
                        tn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AlertDialog.Builder builder=new AlertDialog.Builder(PersonMessage.this);
                                builder.setTitle("确定取消绑定微信");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                           // Passes null as the openid, which the same edit
                                           // endpoint used for binding handles as an unbind.
                                           getbang1(null);
                                    }
                                });
                                builder.setNegativeButton("取消",null);
                                builder.show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
            }

            @Override

            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    String acc="";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile editor's 1025 result is passed on to this screen's caller; other codes
        // set no result here.
        if (requestCode==goresetmsg&&resultCode==1025){
            setResult(1025, new Intent());
        }
        // Runs for every request code, because the share API picks out its own OAuth replies.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * A missing or empty teacher_token entry sends the user to the login screen with type
     * "student"; any other stored value goes to getteacher.
     */
    private void teacherlogin(){
        Intent go = new Intent();
        if (TextUtils.isEmpty(aCache.getAsString("teacher_token"))) {
            go.setClass(PersonMessage.this, UserLoginorResgin.class);
            go.putExtra("type", "student");
            startActivity(go);
        }else{
            // With a token present, the teacher's application state on the server decides the next
            // screen.
            getteacher();
        }
    }

    /**
     * First step of binding: when OAuth completes it asks for the platform profile, which goes to
     * umAuthListener2; errors and cancel do nothing, so the row stays unbound.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("user info", "user info1:" + data.keySet());
            mShareAPI.getPlatformInfo(PersonMessage.this, platform, umAuthListener2);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    private UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Stores the profile fields; in this file only uid goes on to the server, and the
            // others are only logged.
            gender = data.get("gender");
            uid = data.get("uid");
            iconurl = data.get("iconurl");
            name = data.get("name");
            Log.d("user info", "user info2:" + gender + uid + iconurl + name);
            // Hands off to handler, whose handleMessage ignores the what value, so 3000 is only a
            // label.
            handler.sendEmptyMessage(3000);

            // Marks the WeChat login on the application object as soon as the profile arrives,
            // before the server confirms the bind.
            appData.setWeixinlogin("weixin");

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Written by umAuthListener2 and read by handler when it calls getbang.
     */
    String gender = "";
    String uid = "";
    String iconurl = "";
    String name = "";
    String users_idc = "";
    String tokenc = "";
    // Binds the WeChat uid once the platform info has arrived.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper of the thread that built the Handler, the main thread during
            // activity construction, so the request and toasts start from the UI thread.
            getbang(uid);
        }
    };
    /**
     * Sends the session token, logins_id and the WeChat uid as openid to the edit endpoint; state
     * "ok" reloads the profile so the row changes to unbind, and any other state only shows a
     * toast. Network errors are ignored.
     */
    public void getbang(final String top) {
        RequestParams params = new RequestParams(HttpUitls.editopenid);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("openid",top);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "jjjjjjjjh");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("pd"));
                    if (jsonObject1.getString("state").equals("ok")) {
                        Toast.makeText(PersonMessage.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        init_user();
                    } else {
                        Toast.makeText(PersonMessage.this, "微信号已经绑定", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
     * Same request as getbang, but it succeeds only on state "unbundling ok"; on success init_user
     * turns the row back into a bind action.
     */
    public void getbang1(final String top) {
        RequestParams params = new RequestParams(HttpUitls.editopenid);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("openid",top);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "jjjjjjjjh");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("pd"));
                    if (jsonObject1.getString("state").equals("unbundling ok")) {
                        Toast.makeText(PersonMessage.this, "解绑成功", Toast.LENGTH_SHORT).show();
                        init_user();
                    } else {
                        Toast.makeText(PersonMessage.this, "微信号已经绑定", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
     * Needs appData.getTeacherSave() to be non-null, or the first getTeacher_id call throws a
     * NullPointerException; the reply's state picks the next screen.
     */
    public void getteacher(){
        RequestParams params = new RequestParams(HttpUitls.teachergetApply);
        System.out.println(appData.getTeacherSave().getTeacher_id()+"jjjjjjjj");
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "jjjjjjjjh");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("pd"));
                    // Only "not applied" opens the teacher application form, with type "1"; any
                    // other state opens the teacher home.
                    if (jsonObject1.getString("state").equals("not applied")) {
                        Intent  intent=new Intent(PersonMessage.this,ResginTeacher.class);
                        intent.putExtra("type","1");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(PersonMessage.this,TeacherIndex.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
     * Builds teacher credentials from the same cache keys that logout empties, so after logout
     * both fields are empty strings.
     */
    public TeacherSave getteachersave() {
        TeacherSave teachersave = new TeacherSave();
        teachersave.setTeacher_id(aCache.getAsString("teacher_id"));
        teachersave.setToken(aCache.getAsString("teacher_token"));
        return teachersave;
    }
    /**
     * Checks a teacher token with the server: a null or empty reply, or islogin "no" or "anno",
     * opens the login screen with type "teacher"; "ok" saves the cached credentials and opens the
     * teacher home. Any other islogin value, or a reply that fails to parse, starts nothing.
     */
    public void teacherisyeslogin(final String s, final Intent go) {
        RequestParams params = new RequestParams(HttpUitls.teacherisLogin);
        params.addParameter("token", s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
               System.out.print(s);
                // This s is the response and shadows the token parameter.
                if (s == null) {
                    go.setClass(PersonMessage.this, UserLoginorResgin.class);
                    go.putExtra("type", "teacher");
                    startActivity(go);
                }else {
                    if (s.equals("")){
                        go.setClass(PersonMessage.this, UserLoginorResgin.class);
                        go.putExtra("type", "teacher");
                        startActivity(go);
                    }else {
                        try {
                            JSONObject usertoken = new JSONObject(s);
                            JSONObject usertoken1 = new JSONObject(usertoken.getString("pd"));
                            if (usertoken1.getString("islogin").equals("no")) {
                                go.setClass(PersonMessage.this, UserLoginorResgin.class);
                                go.putExtra("type", "teacher");
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("ok")) {
                                // The teacher state is stored before the teacher home starts, so
                                // that screen can read it.
                                appData.setTeacherSave(getteachersave());
                                go.setClass(PersonMessage.this, TeacherIndex.class);
                                startActivity(go);
                            } else if (usertoken1.getString("islogin").equals("anno")) {
                                go.setClass(PersonMessage.this, UserLoginorResgin.class);
                                go.putExtra("type", "teacher");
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
                go.setClass(PersonMessage.this, UserLoginorResgin.class);
                go.putExtra("type", "teacher");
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


}
