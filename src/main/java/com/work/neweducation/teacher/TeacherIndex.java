/*
 * Runs the teacher home screen: on creation it injects the layout views and fetches the teacher
 * profile from the server. Only after that response arrives does it wire the tiles, avatar, status
 * text and refresh gesture. Tile clicks are gated on the certification status text in the fetched
 * Teacher, while the unread counter, QR check-in, student-side login check and location tracking
 * each use their own asynchronous xUtils POST or platform callback. AppData is the shared state:
 * it supplies the saved teacher and user credentials, and it receives the fetched Teacher, the
 * login type and the last latitude and longitude. A swipe posts a Handler message that reruns the
 * profile and counter fetches, and onDestroy clears that message along with location updates.
 */
package com.work.neweducation.teacher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.work.neweducation.AppData;
import com.work.neweducation.CaptureActivity;
import com.work.neweducation.R;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.piblicui.AllMessage;
import com.work.neweducation.piblicui.MyClass;
import com.work.neweducation.student.StudentIndex;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.teacherindex)
public class TeacherIndex  extends AppCompatActivity {
    /**
     * Ten menu rows: init_data gives m1 to m8 their listeners, m9 opens the QR scanner once the
     * profile has loaded, and m10 opens the profile screen.
     */
    @ViewInject(R.id.my1)
    LinearLayout m1;

    @ViewInject(R.id.my2)
    LinearLayout m2;


    @ViewInject(R.id.my3)
    LinearLayout m3;

    @ViewInject(R.id.my4)
    LinearLayout m4;

    @ViewInject(R.id.my5)
    LinearLayout m5;

    @ViewInject(R.id.my6)
    LinearLayout m6;

    @ViewInject(R.id.my7)
    LinearLayout m7;

    @ViewInject(R.id.my8)
    LinearLayout m8;

    @ViewInject(R.id.my9)
    LinearLayout m9;

    @ViewInject(R.id.my10)
    LinearLayout m10;


    /**
     * Header views: t1 shows the avatar, t2 the name, t3 the certification status text, and t5
     * opens the settings screen.
     */
    @ViewInject(R.id.t1)
    ImageView t1;


    @ViewInject(R.id.t2)
    TextView t2;


    @ViewInject(R.id.t3)
    TextView t3;

    @ViewInject(R.id.t4)
    ImageView t4;

    @ViewInject(R.id.t5)
    TextView t5;
    /**
     * Opens the message list, subject to the same certification check as the tiles.
     */
    @ViewInject(R.id.message)
    ImageView message;
    /**
     * Application-wide state: it holds the saved credentials and receives the fetched teacher and
     * the coordinates.
     */
    private AppData appData;

    /**
     * Set from AppData in init_data; every gated click listener reads its status text, so those
     * listeners assume init_data has already run.
     */
    private Teacher teacher;

    /**
     * Disk cache that getusersave and studentlogin read for the stored ids and token.
     */
    private ACache aCache;

    /**
     * Made visible only for the review-failed status text, as a link to the failure report screen.
     */
    @ViewInject(R.id.yesshenhe)
    LinearLayout yesshenhe;
    /**
     * Its refresh gesture is wired only after the profile request finishes, either in init_data or
     * in showTeacherLoadFailed.
     */
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;

    @ViewInject(R.id.sao)
    ImageView sao;
    @ViewInject(R.id.my101)
    LinearLayout my101;

    private LocationManager locationManager;
    /**
     * Stays null when neither GPS nor network is enabled; onCreate then returns before registering
     * the location listener.
     */
    private String locationProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before any view field is used; it also sets the content view named by
        // @ContentView.
        x.view().inject(this);
        if(Build.VERSION.SDK_INT>=21) {
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));
        }
        getSupportActionBar().hide();
        aCache = ACache.get(this);
        appData = (AppData) getApplication();
        // Marks the current session as a teacher session in AppData.
        appData.setLogintype("t");

        Toast.makeText(this,"下拉滑动可刷新用户信息",Toast.LENGTH_LONG).show();
        // The profile request is asynchronous, so the tiles have no listeners until its response
        // arrives.
        init_teacher();
        // The unread counter needs the logins id and token from the saved user, so it is skipped
        // when no UserSave is present.
        if (appData.getUserSave()!=null)
            number();
        my101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherIndex.this,Help.class));
            }
        });
        // 获取所有可用的位置提供器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The true argument limits the list to enabled providers.
        List<String> providers = locationManager.getProviders(true);
        // GPS is chosen only if it is enabled and fine location is granted; otherwise network is
        // used if it is enabled, and permission is checked afterwards.
        if (providers.contains(LocationManager.GPS_PROVIDER) && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // 没有可用的位置提供器


            return;
        }
        // Either location permission is enough here; if neither is granted, no location is ever
        // recorded.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            // Uses the cached fix right away, so AppData has coordinates before the first update
            // arrives.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null){
                showLocation(location);
            }
            // Updates come at most every 3000 ms and only after a move of at least 1 metre, and
            // each one is passed to showLocation.
            locationManager.requestLocationUpdates(locationProvider,3000,1f,locationListener);
        }


    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh, so handleMessage cannot run on a destroyed screen.
        hander.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            // Stops location callbacks that would otherwise keep writing into AppData after the
            // screen is gone.
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Fetches the unread totals for the logged-in user and shows their sum as a badge; callers
     * must make sure appData.getUserSave() is non-null, because its fields are read directly.
     */
    private void number() {
        RequestParams params = new RequestParams(com.work.neweducation.myutils.HttpUitls.myinformation);
        params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s+"kkkkkkkk");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    // The response nests its payload as a JSON string under pd, so that string is
                    // parsed a second time.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));

                    String[] ss = {"收到的赞", "评论", "消息助手"};
                    // Sums the three counters: for example, give 2, comment 0 and notice 1 give 3,
                    // shown as a visible badge, while a sum of 0 hides the badge.
                    int all=Integer.valueOf(pd.optString("give")).intValue()+
                            Integer.valueOf(pd.optString("comment")).intValue()+
                            Integer.valueOf(pd.optString("notice")).intValue();
                    if (all==0){
                        mymessage.setText(""+all);
                        mymessage.setVisibility(View.GONE);
                    }else {
                        mymessage.setText(""+all);
                        mymessage.setVisibility(View.VISIBLE);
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
     * Injected like the fields above even though it is declared here; number() writes the unread
     * total into it.
     */
    @ViewInject(R.id.mymessage)
    TextView mymessage;
    /**
     * Only onLocationChanged does any work, forwarding each fix to showLocation.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
    };
    /**
     * Stores the coordinates in AppData as decimal strings; for example, latitude 31.2 becomes
     * "31.2".
     */
    private void showLocation(Location location){
        String currentPosition = "维度：" + location.getLatitude() + "\n" + "经度：" + location.getLongitude();

        appData.setLa(location.getLatitude()+"");
        appData.setLo(location.getLongitude()+"");
    }
    /**
     * Any message triggers a full reload: first the profile, then the unread counter if a user is
     * saved, and finally the swipe spinner is stopped. Messages come only from the refresh
     * listeners, each delayed by 2000 ms.
     */
    private Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            init_teacher();
            if (appData.getUserSave()!=null)
                number();
            // Stopped here rather than in the request callbacks, so the spinner ends when the
            // reloads are sent, not when they return.
            mswipelayout.setRefreshing(false);
        }
    };

    /**
     * Decides whether switching to the student side (tile m8) needs a server check: with no cached
     * token, or an empty one, it opens the student home directly; otherwise it verifies the token
     * first.
     */
    private  void  studentlogin(){
        Intent go=new Intent();

        if(aCache.getAsString("token")==null) {

            go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
            startActivity(go);
        }else{

            if ("".equals(aCache.getAsString("token"))) {
                go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
                startActivity(go);
            }else {
                // getusersave rebuilds the credentials from the same cache, so the token sent is
                // the one just checked.
                userisyeslogin(getusersave().getToken(),go);

            }
        }
    }

    /**
     * Posts the token to the login check; the islogin value decides whether the student home is
     * opened and whether the cached user is stored in AppData first.
     */
    public void userisyeslogin(String s, final Intent go){

        RequestParams params = new RequestParams(com.work.neweducation.myutils.HttpUitls.isLogin);
        params.addParameter("token", s);
        //以表单形式post访问
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                // A null or empty body is treated like a failed check and goes straight to the
                // student home.
                if(s ==null){

                    go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
                    startActivity(go);

                }else{

                    if(s.equals("")){
                        go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
                        startActivity(go);

                    }else {

                        JSONObject jsondata = null;
                        JSONObject usertoken1 = null;
                        try {
                            jsondata = new JSONObject(s);
                            usertoken1 = new JSONObject(jsondata.getString("pd"));
                            // islogin values: "no" and "anno" open the student home without
                            // storing a user, "ok" stores the cached UserSave in AppData first,
                            // and any other value opens nothing.
                            if (usertoken1.getString("islogin").equals("no")) {
                                go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
                                startActivity(go);

                            } else {
                                if (usertoken1.getString("islogin").equals("ok")) {
                                    go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
                                    // Setting the user before startActivity means AppData already
                                    // holds it when the student screen starts.
                                    appData.setUserSave(getusersave());
                                    startActivity(go);

                                } else {
                                    if (usertoken1.getString("islogin").equals("anno")) {
                                        go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
                                        startActivity(go);

                                    }

                                }

                            }
                        } catch (JSONException e) {
                            // A malformed body, or a pd without islogin, ends up here, and no
                            // screen is opened.
                            e.printStackTrace();

                        }

                    }

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Builds a fresh Intent instead of reusing go; a network failure still switches to
                // the student home.
                Intent go=new Intent();
                go.setClass(TeacherIndex.this, com.work.neweducation.student.StudentIndex.class);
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
     * Request codes for startActivityForResult: goresetmsg for the profile and settings screens,
     * and goreweima for the QR scanner.
     */
    public static final int goresetmsg = 0x400;
    public static final int goreweima = 0x401;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {

        // Only a successful scan is parsed; every other result, including returns from the
        // goresetmsg screens, just refreshes the counter below.
        if (requestCode == goreweima && resultCode == RESULT_OK) {

            try {
                String date=data.getStringExtra("result");
                // Strips the fixed prefix and turns both parameter separators into commas; for
                // example, users_id=7&teacher_id=3&transactionrecord_id=9 after the prefix becomes
                // "7,3,9", giving ss[1]="3" (teacher) and ss[2]="9" (record).
                String[] ss=data.getStringExtra("result").replace("http://users_id=","").
                        replace("&teacher_id=",",").replace("&transactionrecord_id=",",").split(",");
                System.out.println(date+"ssssssssssss"+ss[0]+"sss"+appData.getTeacherSave().getTeacher_id());
                // Check-in is allowed only when the scanned teacher id equals the logged-in
                // teacher's saved id.
                if(appData.getTeacherSave().getTeacher_id().equals(ss[1])){
                    qiandao(ss[2]);
                }else {
                    Toast.makeText(this,"你非本课程的老师进行不能签到操作",Toast.LENGTH_SHORT).show();
                }


            }catch (Exception e){
                // Any failure while parsing, such as a missing extra, a missing teacher save or
                // fewer than three fields, is reported as a wrong QR code.
                Toast.makeText(this,"请扫描正确的二维码",Toast.LENGTH_SHORT).show();
            }




        }
        // Refreshes the badge after every returned activity, as long as a saved user exists.
        if (appData.getUserSave()!=null)
            number();



        super.onActivityResult(requestCode, resultCode, data);

    }


    //签到
    private void qiandao(String t) {
        // Marks the scanned transaction record with the completed status for this teacher and
        // shows a toast for the result: pd.state "ok" means success, and any other state or a
        // network error means failure.
        RequestParams params = new RequestParams(HttpUitls.transactionrecordscanning);
        params.addParameter("transactionrecord_id",t);
        params.addParameter("teacher_orderstatus","orders-status-ywc");
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                JSONObject jsondata = null;

                try {
                    jsondata = new JSONObject(s);
                    JSONObject jsonObject = new JSONObject(jsondata.getString("pd"));
                    if (jsonObject.getString("state").equals("ok")){

                        Toast.makeText(TeacherIndex.this,"签到成功",Toast.LENGTH_SHORT).show();



                    }else {


                        Toast.makeText(TeacherIndex.this,"签到失败",Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed shows no toast at all.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                Toast.makeText(TeacherIndex.this,"签到失败",Toast.LENGTH_SHORT).show();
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
     * Fills the header from the fetched teacher and wires every tile listener; if AppData has no
     * teacher yet, it requests the profile instead, and that request calls back here on success.
     */
    private void init_data(){

        if(appData.getTeacher()!=null){
            teacher=appData.getTeacher();
            // Relative avatar names get the server upload path as a prefix, so "a.jpg" becomes
            // surl plus the logins upload folder plus "a.jpg"; values containing http are used as
            // they are.
            if (appData.getTeacher().getHeadportrait().indexOf("http")==-1){
                xUtilsImageUtils.display(t1,HttpUitls.surl+"html/goaling/images/upload/logins/"+ appData.getTeacher().getHeadportrait(),10);

            }else {
                xUtilsImageUtils.display(t1,appData.getTeacher().getHeadportrait(),10);

            }


            t2.setText(teacher.getName());
            t3.setText(teacher.getCertificationaudit_text());
            if (teacher.getCertificationaudit_text().equals("审核中")){

            }

            // These blocking listeners are replaced a few lines below by m1l to m8l and the
            // message listener, so the later assignments are the ones in effect.
            m1.setOnClickListener(nologin);
            m2.setOnClickListener(nologin);
            m3.setOnClickListener(nologin);
            m4.setOnClickListener(nologin);
            m5.setOnClickListener(nologin);
            m6.setOnClickListener(nologin);
            m7.setOnClickListener(nologin);
            m8.setOnClickListener(nologin);

            message.setOnClickListener(nologin);
            // Hidden by default, and shown again below only for the review-failed status.
            yesshenhe.setVisibility(View.GONE);
            if (teacher.getCertificationaudit_text().equals("审核通过")){

            }
            m1.setOnClickListener(m1l);
            m2.setOnClickListener(m2l);
            m3.setOnClickListener(m3l);
            m4.setOnClickListener(m4l);
            m5.setOnClickListener(m5l);
            m6.setOnClickListener(m6l);
            m7.setOnClickListener(m7l);
            m8.setOnClickListener(m8l);
            yesshenhe.setVisibility(View.GONE);
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message-list gate: the under-review and review-failed texts show a toast;
                    // any other status opens the list when a saved teacher exists.
                    if (teacher.getCertificationaudit_text().equals("审核中")){
                        Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
                    }else
                    if (teacher.getCertificationaudit_text().equals("审核失败")){
                        Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
                    }else if(appData.getTeacherSave()!=null) {
                        Intent intent = new Intent(TeacherIndex.this, AllMessage.class);
                        startActivity(intent);
                    }
                }
            });

            // Only the review-failed status shows the report link.
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                yesshenhe.setVisibility(View.VISIBLE);
                yesshenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeacherIndex.this, ReportFaile.class);
                        startActivity(intent);
                    }
                });
            }

            // Both profile screens are opened for a result, so returning from them refreshes the
            // badge in onActivityResult.
            m10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(TeacherIndex.this, PersonMsg.class);
                    startActivityForResult(in, goresetmsg);
                }
            });
            t5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherIndex.this, SetTeacherMsg.class);
                    startActivityForResult(intent, goresetmsg);
                }
            });
            // The Handler runs the reload 2000 ms after the gesture, and the spinner stays visible
            // until then.
            mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    hander.sendMessageDelayed(new Message(), 2000);
                }
            });
        }else {
            // init_teacher calls init_data again on success, so this branch retries through the
            // network.
            init_teacher();
        }
    }
    /**
     * Requests the teacher profile with the saved teacher id and token; appData.getTeacherSave()
     * must be non-null here, because its fields are read directly.
     */
    private void init_teacher() {



        RequestParams params = new RequestParams(HttpUitls.initEdit);
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("token",appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    // Fields missing from pd become empty strings through optString; the sex value
                    // is stored through setSex_text.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));

                    Teacher t=new Teacher();
                    t.setTeacher_id(pd.optString("teacher_id"));
                    t.setTeacher_acc(pd.optString("teacher_acc"));
                   t.setCertificationaudit_text(pd.optString("certificationaudit_text"));
                    t.setHeadportrait(pd.optString("headportrait"));
                    t.setLearningscene(pd.optString("learningscene"));
                    t.setQualification(pd.optString("qualification"));
                    t.setSchool(pd.optString("school"));
                    t.setName(pd.optString("name"));
                    t.setPhone(pd.optString("phone"));
                    t.setMajor(pd.optString("major"));
                    t.setAvailable_balance(pd.optString("available_balance"));
                    t.setTeachingtype_id(pd.optString("teachingtype_id"));
                    t.setSex_text(pd.optString("sex"));
                    // Registers the acc value as the JPush alias for this device, passing sequence
                    // 0 on every call.
                    JPushInterface.setAlias(TeacherIndex.this, 0, pd.optString("acc"));
                    // Must come before init_data, which reads the teacher from AppData and would
                    // otherwise request the profile again.
                    appData.setTeacher(t);
                    // The scan tile is wired only here, so it works only after a successful
                    // profile load and is not gated on certification.
                    m9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TeacherIndex.this, CaptureActivity.class);
                            startActivityForResult(intent, goreweima);
                        }
                    });
                    init_data();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures and network errors both end in a toast and an armed refresh
                    // gesture.
                    showTeacherLoadFailed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                showTeacherLoadFailed();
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
     * Lets the user retry a failed profile load by swiping, using the same delayed Handler reload
     * as init_data.
     */
    private void showTeacherLoadFailed() {
        Toast.makeText(TeacherIndex.this, "获取用户信息失败，下拉滑动可刷新", Toast.LENGTH_SHORT).show();
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
    }

    /**
     * Assembles the credentials from the disk cache on every call; studentlogin treats a null
     * token from here as absent.
     */
    public UserSave getusersave(){
        UserSave ui=new UserSave();

        ui.setUsers_id(aCache.getAsString("users_id"));
        ui.setLogins_id(aCache.getAsString("logins_id"));
        ui.setTeacher_id(aCache.getAsString("teacher_id"));
        ui.setToken(aCache.getAsString("token"));

        return ui;
    }


    /**
     * Shows the under-review toast on any tap.
     */
    private View.OnClickListener nologin=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * m1l to m7l share one gate: the under-review and review-failed status texts show a toast and
     * block the action, and any other status opens the tile's screen; m1l, like the message
     * listener, also requires a saved teacher.
     */
    private View.OnClickListener m1l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else if(appData.getTeacherSave()!=null) {
                Intent intent = new Intent(TeacherIndex.this, SetClass.class);
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener m2l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(TeacherIndex.this, com.work.neweducation.student.StudentUpShiPin.class);
                startActivity(intent);

            }
        }
    };
    private View.OnClickListener m3l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(TeacherIndex.this, SetClass2.class);
                // Passes type "1" to SetClass2 as an extra.
                intent.putExtra("type","1");
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener m4l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(TeacherIndex.this, com.work.neweducation.piblicui.MyClass.class);
                startActivity(intent);


            }
        }
    };

    private View.OnClickListener m5l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(TeacherIndex.this, MyMoney.class);
                startActivity(intent);

            }
        }
    };

    private View.OnClickListener m6l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(TeacherIndex.this, MyOrder.class);
                startActivity(intent);

            }
        }
    };

    private View.OnClickListener m7l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (teacher.getCertificationaudit_text().equals("审核中")){
                Toast.makeText(TeacherIndex.this, "审核未通过不能操作", Toast.LENGTH_SHORT).show();
            }else
            if (teacher.getCertificationaudit_text().equals("审核失败")){
                Toast.makeText(TeacherIndex.this, "审核失败过不能操作", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(TeacherIndex.this, YaoQing.class);
                startActivity(intent);
            }
        }
    };
    /**
     * The student-switch tile is not gated on certification.
     */
    private View.OnClickListener m8l=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            studentlogin();
        }
    };


    //返回键事件
    private long mExitTime;

    /**
     * Consumes only the first back-press event, ignoring key repeats, and routes it to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Two presses within 2000 ms leave the app: a press at 0 ms shows the toast and records
        // the time, one at 1500 ms goes home, and one at 2500 ms shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(TeacherIndex.this,"再按一次退出萌艺家",Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // Sends the user to the home screen without calling finish, so this activity is not
            // closed here.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }





}
