/*
 * Teacher account screen. onCreate shows the cached teacher account, wires rows to edit profile,
 * change password, send feedback, log out and switch to the student side, then POSTs for the
 * profile of the user in AppData's user save. The reply is stored in AppData as a User and decides
 * whether the WEIXIN binding row offers to bind or to unbind. Binding runs in a chain: OAuth
 * through umAuthListener, a platform-info request through umAuthListener2, a handler message, then
 * getbang with the returned uid. Unbinding calls getbang1 with a null openid, and both reload the
 * profile on success. Switching to the student side checks the cached token, asking the server
 * through userisyeslogin when one exists, and then opens StudentIndex.
 */
package com.work.neweducation.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.work.neweducation.bean.User;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.piblicui.InitActivity;
import com.work.neweducation.student.Bingphone;
import com.work.neweducation.student.StudentIndex;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息
 */
@ContentView(R.layout.personmessage)
public class PersonMsg extends AppCompatActivity {

    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.ps1)
    LinearLayout ps1;
    /**
     * Account text, first set from the teacher record in init_view, then replaced by the profile
     * reply's acc.
     */
    @ViewInject(R.id.ps2)
    TextView ps2;
    /**
     * WEIXIN binding status text, set after each profile load.
     */
    @ViewInject(R.id.ps3)
    TextView ps3;
    @ViewInject(R.id.ps4)
    LinearLayout ps4;
    @ViewInject(R.id.ps5)
    LinearLayout ps5;
    @ViewInject(R.id.tn3)
    View tn3;
    @ViewInject(R.id.tn4)
    View tn4;
    @ViewInject(R.id.my9)
    LinearLayout my9;
    /**
     * Role label; onCreate sets it to the student text after both init calls.
     */
    @ViewInject(R.id.namec)
    TextView namec;
    @ViewInject(R.id.yesout)
    Button yesout;
    /**
     * WEIXIN binding row; its click listener depends on whether the last profile load found an
     * openid.
     */
    @ViewInject(R.id.tn2)
    LinearLayout tn2;
    @ViewInject(R.id.tn1)
    LinearLayout tn1;

    private AppData appData;
    /**
     * Disk cache that holds the login ids and tokens; logout and the student switch read and write
     * it.
     */
    private ACache aCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if(Build.VERSION.SDK_INT>=21){
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));  //自定义颜色
        }
        this.appData=((AppData)this.getApplication());
        // The cache and share API must be set before init_view and init_user, because their
        // listeners and callbacks use both.
        this.aCache = ACache.get(this);
        this.mShareAPI =UMShareAPI.get(this);
        // init_view runs first, so ps2 shows the teacher account until the profile reply replaces
        // it.
        init_view();
        init_user();
        //namec是判断是老师还是学生
        this.namec.setText("学生");
    }

    private void init_user() {
        RequestParams params = new RequestParams(HttpUitls.initEditusers);
        // The profile is requested with the user save's ids, not the teacher save's, so AppData's
        // user save must be set before this screen opens.
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                try {
                    final JSONObject jsondata =new JSONObject(s);
                    // pd is read as text and parsed again; if pd is missing, JSONException skips
                    // everything below, so neither tn1 nor tn2 gets a listener.
                    final JSONObject pd =new JSONObject(jsondata.getString("pd"));
                    User user=new User();
                    user.setUser_headportrait(pd.optString("headportrait"));
                    user.setUser_name(pd.optString("name"));
                    user.setUser_phone(pd.optString("phone"));
                    user.setUser_sex(pd.optString("sex"));
                    user.setUser_age(pd.optString("birthdate"));
                    user.setUser_address(pd.optString("user_address"));
                    user.setTargetart (pd.optString("targetart"));
                    user.setExpect(pd.optString("expect"));
                    user.setUsers_acc(pd.optString("acc"));//账号
                    // Replaces AppData's User with a new object built only from this reply;
                    // missing keys become "" through optString.
                    appData.setUser(user);
                    ps2.setText(pd.optString("acc"));
                    //绑定手机号
                    tn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(PersonMsg.this,Bingphone.class),9090);
                        }
                    });
                    acc=pd.optString("acc");


                    // An absent or empty openid counts as unbound; any other value shows "bound"
                    // and makes the row offer to unbind.
                    if(!pd.optString("openid").equals("")){
                        ps3.setText("已绑定");
                        tn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PersonMsg.this);
                                builder.setTitle("确定取消绑定微信");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A null openid is what the unbind request sends to the
                                        // editopenid endpoint.
                                        getbang1(null);
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.show();
                            }
                        });
                    }else{
                        ps3.setText("未绑定");
                        tn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PersonMsg.this);
                                builder.setTitle("确定绑定微信");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SHARE_MEDIA platform =SHARE_MEDIA.WEIXIN;
                                        // Starts OAuth for WEIXIN; the result arrives in
                                        // umAuthListener, which starts the second stage.
                                        mShareAPI.doOauthVerify(PersonMsg.this, platform, umAuthListener);
                                    }
                                });
                                builder.setNegativeButton("取消", null);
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
    /**
     * Null until onCreate assigns it; both auth listeners call through it.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * First stage: on completion it requests the platform profile with umAuthListener2. Error and
     * cancel are ignored, so nothing changes.
     */
    private UMAuthListener umAuthListener =new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String,String> data) {
            Log.d("user info","user info1:"+data.toString());
            //进行二次获取用户信息
            mShareAPI.getPlatformInfo(PersonMsg.this, platform, umAuthListener2);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Second stage: copies the profile values into fields, then posts to the handler, which sends
     * only uid as the openid.
     */
    private UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action,Map<String,String> data) {
            gender =data.get("gender");
            uid = data.get("uid");
            iconurl=data.get("iconurl");
            name=data.get("name");
            Log.d("user info","user info2:"+gender+uid+iconurl+name);
            // The handler ignores the message code; any message triggers getbang(uid).
            handler.sendEmptyMessage(3000);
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
     * Fields shared between the auth callbacks and the handler; they start as "" so they are never
     * null before a login completes.
     */
    String  gender="";
    String  uid="";
    String  iconurl="";
    String  name="";
    String  users_idc="";
    String  tokenc="";
    String  acc="";

    /**
     * Created during construction on the main thread, so getbang runs on that thread rather than
     * on the share library's callback thread.
     */
    private android.os.Handler handler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getbang(uid);
        }
    };
    /**
     * Binds openid to the current login. A reply whose pd.state is "ok" counts as success and
     * reloads the profile so ps3 and tn2 reflect the new binding; any other state shows the
     * already-bound toast.
     */
    public void getbang(final String openid){
        RequestParams params = new RequestParams(HttpUitls.editopenid);
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        params.addParameter("openid",openid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"jjjjjjjjh");
                try {
                    final JSONObject jsonObject =new JSONObject(s);
                    final JSONObject state =new JSONObject(jsonObject.getString("pd"));
                    // A missing pd or state throws JSONException, so neither toast appears.
                    if(state.getString("state").equals("ok")){
                        Toast.makeText(PersonMsg.this,"绑定成功",Toast.LENGTH_SHORT).show();
                        init_user();
                    }else{
                        Toast.makeText(PersonMsg.this,"微信号已经绑定",Toast.LENGTH_SHORT).show();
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
     * Unbinds through the same endpoint; success is recognised only by the state "unbundling ok",
     * followed by a profile reload.
     */
    public void getbang1(final String openid){
        RequestParams params = new RequestParams(HttpUitls.editopenid);
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        params.addParameter("openid",openid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"jjjjjjjjh");
                try {
                    final JSONObject jsonObject =new JSONObject(s);
                    final JSONObject state =new JSONObject(jsonObject.getString("pd"));
                    if(state.getString("state").equals("unbundling ok")){
                        Toast.makeText(PersonMsg.this,"解绑成功",Toast.LENGTH_SHORT).show();
                        init_user();
                    }else{
                        Toast.makeText(PersonMsg.this,"微信号已经绑定",Toast.LENGTH_SHORT).show();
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

    private void init_view() {
        // AppData's teacher must already be set, or this call fails during onCreate.
        ps2.setText(appData.getTeacher().getTeacher_acc());
         tn4.setVisibility(View.VISIBLE);
        ps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg=new Intent(PersonMsg.this,SetTeacherMsg.class);
                startActivity(resetmsg);
            }
        });
        ps4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg=new Intent(PersonMsg.this,com.work.neweducation.student.UpdataPassword.class);
                startActivity(resetmsg);
            }
        });
        ps5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg=new Intent(PersonMsg.this,TYijianfankui.class);
                startActivity(resetmsg);
            }
        });
        this.title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonMsg.this.finish();
            }
        });
        // 清空 aCache
        this.yesout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local sign-out happens only in onSuccess; if the chat logout reports an error,
                // the saves and cache are left as they were.
                EMClient.getInstance().logout(true,new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        PersonMsg.this.appData.setTeacherSave(null);
                        PersonMsg.this.appData.setUserSave(null);
                        // Entries are overwritten with "" rather than removed; studentlogin treats
                        // "" the same as a missing token.
                        PersonMsg.this.aCache.put("teacher_token","",31536000);
                        PersonMsg.this.aCache.put("teacher_id","",31536000);
                        PersonMsg.this.aCache.put("users_id","",31536000);
                        PersonMsg.this.aCache.put("token","",31536000);

                        // InitActivity starts a fresh task, so no signed-in screen stays behind it.
                        PersonMsg.this.startActivity(new Intent(PersonMsg.this,InitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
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

        // Switches to the student side of the app.
        this.my9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentlogin();
            }
        });
    }
    /**
     * A null or empty cached token opens StudentIndex at once; any other token is checked with the
     * server first. getusersave returns the same cached token.
     */
    private void studentlogin() {
        Intent go = new Intent();
        if(this.aCache.getAsString("token")==null){
            go.setClass(this,StudentIndex.class);
            startActivity(go);
        }else if(this.aCache.getAsString("token").equals("")){
            go.setClass(this,StudentIndex.class);
            startActivity(go);
        }else{
            userisyeslogin(getusersave().getToken(),go);
        }
    }
    /**
     * Every recognised outcome opens StudentIndex. Only islogin "ok" also sets qie to "3" and
     * installs the cached UserSave in AppData, so the other outcomes reach StudentIndex without
     * it.
     */
    public void userisyeslogin(String token,final Intent go){
        // Only the token is sent, with no explicit content-type header, unlike the other requests
        // here.
        RequestParams params = new RequestParams(HttpUitls.isLogin);
        params.addParameter("token",token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                    // A null or empty body counts as not logged in and opens StudentIndex with
                    // nothing else changed.
                    if(s==null){
                        go.setClass(PersonMsg.this,StudentIndex.class);
                        startActivity(go);
                    }else{
                        if(s.equals("")){
                            go.setClass(PersonMsg.this,StudentIndex.class);
                            startActivity(go);
                        }else{
                            try {
                                JSONObject usertoken=new JSONObject(s);
                                JSONObject  usertoken1=new JSONObject(usertoken.getString("pd"));
                                // getString throws if islogin is missing; that, unparsable JSON,
                                // or an unrecognised value opens nothing.
                                if(usertoken1.getString("islogin").equals("no")){
                                    go.setClass(PersonMsg.this,StudentIndex.class);
                                    startActivity(go);
                                }else if(usertoken1.getString("islogin").equals("ok")){
                                    go.setClass(PersonMsg.this,StudentIndex.class);
                                    appData.setQie("3");
                                    // A fresh UserSave is built from the cache, so AppData gets
                                    // the cached users_id, token and logins_id.
                                    appData.setUserSave(getusersave());
                                    startActivity(go);
                                }else if(usertoken1.getString("islogin").equals("anno")){
                                    go.setClass(PersonMsg.this,StudentIndex.class);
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
                // A failed request also opens StudentIndex, using a new Intent instead of the one
                // passed in.
                Intent go = new Intent();
                go.setClass(PersonMsg.this,StudentIndex.class);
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
    /**
     * Builds a UserSave from the cache only. After logout users_id and token read as "".
     */
    public UserSave getusersave(){
        // ACache returns null for keys never stored, so fields can be null on first use and ""
        // after logout.
        UserSave usersave=new UserSave();
        usersave.setUsers_id(this.aCache.getAsString("users_id"));
        usersave.setToken(this.aCache.getAsString("token"));
        usersave.setLogins_id(this.aCache.getAsString("logins_id"));
        return usersave;
    }
}
