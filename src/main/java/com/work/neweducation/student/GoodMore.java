/*
 * Shows the detail page for one course, picked by the curriculum_id extra. It loads the course,
 * its outline, the teacher's profile, the teacher's other courses and the teacher's comments
 * through form-encoded xUtils POST requests, and writes each reply straight into the injected
 * views. onCreate injects the views and wires the static listeners in init_view, then starts
 * getmsg and getteacher_dagang. getmsg stores teacher_id and only then starts the three teacher
 * requests, so every handler that reads teacher_id depends on that reply having arrived. The
 * collect star changes state through initcollect, getcollect and gettuijian1, each of which
 * rebinds its click listener. Login, enrollment, chat and coupon screens are launched as separate
 * activities.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.work.neweducation.AppData;
import com.work.neweducation.ChatActivity;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.ImagPagerUtil;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.JustifyTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.goodmore)
public class GoodMore extends AppCompatActivity {

    @ViewInject(R.id.main_content)
    AppBarLayout main_content;
    /**
     * Header views filled by getmsg: m1 the teacher portrait, m2 the course name, m3 the teacher
     * name, m4 the creation time followed by 开始, m5 the start-end date range, and m6 the teaching
     * address.
     */
    @ViewInject(R.id.m1)
    ImageView m1;
    @ViewInject(R.id.m2)
    TextView m2;
    @ViewInject(R.id.m3)
    TextView m3;
    @ViewInject(R.id.m4)
    TextView m4;
    @ViewInject(R.id.m5)
    TextView m5;
    @ViewInject(R.id.m6)
    TextView m6;
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * Tab labels t1 to t4 pair with underline markers x1 to x4 and content panels me1 to me4. Each
     * tab handler in init_view recolors all four labels, shows one marker and one panel, and hides
     * the other three of each set, so exactly one tab is active at any time.
     */
    @ViewInject(R.id.t1)
    TextView t1;
    @ViewInject(R.id.t2)
    TextView t2;
    @ViewInject(R.id.t3)
    TextView t3;
    @ViewInject(R.id.t4)
    TextView t4;
    @ViewInject(R.id.me1)
    LinearLayout me1;
    @ViewInject(R.id.me2)
    LinearLayout me2;
    @ViewInject(R.id.me3)
    LinearLayout me3;
    @ViewInject(R.id.me4)
    LinearLayout me4;
    @ViewInject(R.id.jieshao)
    TextView jieshao;
    /**
     * p1 shows the course price with a ¥ prefix. p2 is the enroll button, which getmsg relabels
     * and disables once the buyer count reaches the purchase limit.
     */
    @ViewInject(R.id.p1)
    TextView p1;
    @ViewInject(R.id.p2)
    TextView p2;
    @ViewInject(R.id.x1)
    TextView x1;
    @ViewInject(R.id.x2)
    TextView x2;
    @ViewInject(R.id.x3)
    TextView x3;
    @ViewInject(R.id.x4)
    TextView x4;
    /**
     * Course description fields filled by getmsg from coursesynopsis, suitable and purchasenotes.
     * c11 repeats the teaching address shown in m6.
     */
    @ViewInject(R.id.c1)
    TextView c1;
    @ViewInject(R.id.c2)
    TextView c2;
    @ViewInject(R.id.c3)
    TextView c3;
    @ViewInject(R.id.c11)
    TextView c11;
    /**
     * Teacher profile fields filled by getteacher_idmsg: name, school, major and gender in js1 to
     * js4. The longer experience, glory and introduction texts go into the JustifyTextView fields
     * js5 to js7, and each shows 无 when its value is empty.
     */
    @ViewInject(R.id.js1)
    TextView js1;
    @ViewInject(R.id.js2)
    TextView js2;
    @ViewInject(R.id.js3)
    TextView js3;
    @ViewInject(R.id.js4)
    TextView js4;
    @ViewInject(R.id.js5)
    JustifyTextView js5;
    @ViewInject(R.id.js6)
    JustifyTextView js6;
    @ViewInject(R.id.js7)
    JustifyTextView js7;
    /**
     * Comment filter buttons: say1 shows all comments, and say2 to say4 show good, medium and bad
     * ones. The active filter is disabled and colored red, so tapping it again sends no new
     * request. Every comment reply rewrites all four labels with counts.
     */
    @ViewInject(R.id.say1)
    TextView say1;
    @ViewInject(R.id.say2)
    TextView say2;
    @ViewInject(R.id.say3)
    TextView say3;
    @ViewInject(R.id.say4)
    TextView say4;
    /**
     * g1 to g4 show up to four pictures and j1 to j4 up to four more. Both rows are filled by
     * getteacher_idmsg from the teacher reply's picture arrays, and each slot opens a pager over
     * all the pictures in its row.
     */
    @ViewInject(R.id.g1)
    ImageView g1;
    @ViewInject(R.id.g2)
    ImageView g2;
    @ViewInject(R.id.g3)
    ImageView g3;
    @ViewInject(R.id.g4)
    ImageView g4;
    @ViewInject(R.id.j1)
    ImageView j1;
    @ViewInject(R.id.j2)
    ImageView j2;
    @ViewInject(R.id.j3)
    ImageView j3;
    @ViewInject(R.id.j4)
    ImageView j4;
    /**
     * Opens a chat with the teacher. Its listener is set only inside getmsg's success handler, so
     * a tap does nothing until the course detail has loaded.
     */
    @ViewInject(R.id.gototeacher)
    TextView gototeacher;
    @ViewInject(R.id.xue1)
    TextView xue1;
    @ViewInject(R.id.imgsp1)
    LinearLayout imgsp1;
    /**
     * getteacher_idmsg hides this container when the picture array drawn into g1 to g4 holds one
     * or two entries.
     */
    @ViewInject(R.id.imgsp2)
    LinearLayout imgsp2;
    /**
     * allt and allt1 each receive a modata placeholder view and are then hidden, along with their
     * headings, when the matching picture array is empty.
     */
    @ViewInject(R.id.allt)
    LinearLayout allt;
    @ViewInject(R.id.allt1)
    LinearLayout allt1;
    @ViewInject(R.id.zhige)
    TextView zhige;
    /**
     * Plays the teacher's display video. getteacher_idmsg either gives it the video URL or removes
     * it from the layout when the teacher has no video.
     */
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;
    /**
     * Holds one inflated row per comment. Both comment loaders only append to it, so each filter
     * handler empties it before starting a request.
     */
    @ViewInject(R.id.pinglunlist)
    LinearLayout pinglunlist;
    @ViewInject(R.id.p12c)
    TextView p12c;
    /**
     * Holds one numbered row per outline chapter. getteacher_dagang empties it before adding rows.
     */
    @ViewInject(R.id.c12)
    LinearLayout c12;
    /**
     * Collect star. Its click listener is replaced as the state changes: init_view binds the login
     * check and add, and a successful add or an "already" reply binds removal. A successful
     * removal binds add again.
     */
    @ViewInject(R.id.getshouc)
    ImageView getshouc;
    /**
     * Divider views. view1 is hidden with the empty g1 to g4 section and view2 with the empty j1
     * to j4 section.
     */
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.view2)
    View view2;
    /**
     * Application object that holds the login state. getUserSave() returning null means no user is
     * logged in, and the login gates in this class branch on that before reading the user's id or
     * token.
     */
    private AppData appData;
    /**
     * Set only by getmsg's success handler and null until then. The enroll check, the comment
     * filters and the chained teacher requests all read it.
     */
    private String teacher_id;
    private Intent intent;
    /**
     * The empty default is overwritten in onCreate by the intent extra, so the field is null when
     * the caller sent no curriculum_id.
     */
    private String curriculum_id = "";
    private String coursename = "";
    /**
     * Request codes for startActivityForResult: goodtologin for login from the star, getyouhui for
     * the coupon page, baoming for login from the enroll button, and goodtologin1 (below) for
     * login from the chat button. onActivityResult acts only on goodtologin.
     */
    public static final int goodtologin = 2056;
    public static final int  getyouhui=2057;
    public static final int  baoming=2058;
    /**
     * Coupon fields copied by getmsg from the course's curriculum_coupon object. They stay empty
     * strings when the course has no coupon, and getCoupon opens the coupon page only when
     * deductible_price is not empty.
     */
    private String curriculum_coupon_id="";
    private String name="";
    private String deductible_price="";
    private String starttime="";
    private String endtime="";
    /**
     * instructionaddress, time and courseprice are cached by getmsg and passed as extras to
     * BaoMing when the user enrolls. time holds the same month-day range shown in m5.
     */
    private String instructionaddress="";
    private  String time="";
    private  String courseprice="";
    public static final int goodtologin1 = 2050;


    /**
     * Order matters here: inject must run before any view field is used, and appData must be set
     * before the login checks. getmsg and getteacher_dagang then run at the same time. The
     * collection state is requested only for a logged-in user; otherwise the star keeps the login
     * check that init_view bound.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar gets a background and is then hidden; the injected TitleView takes its
        // place as the visible title bar.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.testcolor));
        getSupportActionBar().hide();
        // Tints the status bar with index_item, the same color init_view uses for the selected tab
        // label.
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        // Must come before init_view and every other view access, because it is what fills the
        // @ViewInject fields.
        x.view().inject(this);
        appData=(AppData)getApplication();
        //初始化UniverseImageloader
        initImageLoader();
        // coursename from the intent is shown at once in the title. getmsg later replaces it with
        // the server's value for the intents it builds.
        intent = getIntent();
        curriculum_id = intent.getStringExtra("curriculum_id");
        System.out.println(curriculum_id+"jjjjjjjj");
        coursename = intent.getStringExtra("coursename");
        getSupportActionBar().setTitle(coursename);
        init_view();
        me2.setVisibility(View.VISIBLE);
        me1.setVisibility(View.GONE);
        me3.setVisibility(View.GONE);
        me4.setVisibility(View.GONE);
        getmsg(curriculum_id);
        getteacher_dagang(curriculum_id);
        // Anonymous users skip the collection lookup, which needs the saved user's id and token.
        if(appData.getUserSave()!=null) {
            initcollect(curriculum_id);
        }
        main_content.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            }
        });
    }

    /**
     * Only the star's login round trip is handled. After a successful login the course is added to
     * the collection at once, as if the user had tapped the star again. Results for baoming,
     * getyouhui and goodtologin1 pass through without any action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==goodtologin){
            if(resultCode==UserLoginorResgin.yeslogin){
                getcollect(curriculum_id);
                if(!curriculum_coupon_id.equals("")){

                }
            }
        }
    }

    /**
     * Asks the server whether the logged-in user has already collected this course. On "already"
     * the star switches to the collected icon and a tap removes the course. On "not", or any other
     * state, the listener from init_view stays, so a tap adds the course.
     */
    private void initcollect(final String curriculum_id) {
        RequestParams params=new RequestParams(HttpUitls.getUserCurriculum);
        params.addParameter("curriculum_id",curriculum_id);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        // The callbacks update views directly, relying on xUtils to deliver them on the UI thread.
        // Every request in this class posts its parameters as a form body.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata= null;
                try {
                    jsondata = new JSONObject(s);
                    // The pd field arrives as JSON text inside the reply, so it is parsed a second
                    // time. The other handlers read pd the same way.
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // The "not" branch is empty, so the star keeps its current icon and its add
                    // listener.
                    if (pd.getString("state").equals("not")){

                    }else if (pd.getString("state").equals("already")){
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the curriculum_id captured as this method's parameter,
                                // which onCreate passes from the activity field.
                                gettuijian1(curriculum_id);
                            }
                        });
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
     * Removes the course from the user's collection while a non-cancelable loading dialog is
     * shown. Success is judged by the tkmsg token message, not by a state field. On success the
     * star returns to the uncollected icon, and a tap then adds the course again through
     * getcollect.
     */
    private void gettuijian1(final String id) {
        //创建loding弹出框
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this).setMessage("取消收藏....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.curriculum_collectiondelete);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("curriculum_id", id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // Dismissed before the check, so both outcomes close the dialog. onFinished
                    // dismisses it again, which also covers a reply that fails to parse.
                    dialog2.dismiss();
                    // Only the exact text token验证成功 counts as success. Any other text shows the
                    // failure toast and leaves the star's icon and listener unchanged.
                    if (pd.getString("tkmsg").equals("token验证成功")){
                        Toast.makeText(GoodMore.this,"取消收藏",Toast.LENGTH_LONG).show();
                        getshouc.setImageResource(R.drawable.shou);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the activity's curriculum_id field, not this method's id
                                // parameter. Both hold the same course on this page.
                                getcollect(curriculum_id);
                            }
                        });
                    }else {
                        Toast.makeText(GoodMore.this,"删除失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Each failure closes this dialog and tells the user that the removal failed.
                dialog2.dismiss();
                Toast.makeText(GoodMore.this,"删除失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Claims the course coupon for the logged-in user, then opens GoodMoreYouhui with the coupon
     * details under the getyouhui request code. The coupon data comes from the fields that getmsg
     * filled earlier.
     */
    private void getCoupon(final String curriculum_coupon_id) {
        RequestParams params=new RequestParams(HttpUitls.getCoupon);
        params.addParameter("curriculum_coupon_id",curriculum_coupon_id);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject ret = new JSONObject(jsondata.getString("pd"));
                    // Only state ok leads anywhere; any other state, and any network error, ends
                    // without a visible result.
                    if (ret.getString("state").equals("ok")) {
                        // This local intent shadows the activity's intent field for the rest of
                        // the block.
                        Intent intent=new Intent(GoodMore.this, GoodMoreYouhui.class);
                        intent.putExtra("curriculum_coupon_id",curriculum_coupon_id);
                        intent.putExtra("coursename", coursename);
                        intent.putExtra("name",name);
                        intent.putExtra("deductible_price",deductible_price);
                        intent.putExtra("starttime",starttime);
                        intent.putExtra("endtime",endtime);
                        // The page opens only if getmsg found coupon data. A course without a
                        // coupon leaves deductible_price empty, so nothing opens even when the
                        // server replies ok.
                        if (!deductible_price.equals(""))
                            startActivityForResult(intent,getyouhui);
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
     * Adds the course to the collection. A state of "no" switches the star to the collected icon
     * and binds removal. Any other state shows a toast, switches the icon and also binds removal.
     */
    private void getcollect(final String curriculum_id) {
        // Needs a logged-in user: getUserSave() is dereferenced here without a null check. Callers
        // reach this only after the login gate or after a successful login result.
        RequestParams params=new RequestParams(HttpUitls.curriculum_collectionadd);
        params.addParameter("curriculum_id",curriculum_id);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata= null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("no")){
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gettuijian1(curriculum_id);
                            }
                        });
                    }else {
                        Toast.makeText(GoodMore.this,"收藏成功",Toast.LENGTH_SHORT).show();
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gettuijian1(curriculum_id);
                            }
                        });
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
     * Hides the action bar again each time the activity returns to the foreground, matching the
     * hide calls in onCreate and in the back handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }

    /**
     * Wires the listeners that do not depend on server data and sets the first tab and filter
     * state. It runs before any reply arrives, so the listeners read fields such as teacher_id,
     * courseprice and instructionaddress when clicked, not when bound.
     */
    private void init_view() {
        title.getTitleTv().setText(coursename);
        // finish() only schedules the close, so the player reset and the action bar hide that
        // follow still run in this click.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Gives the player an empty URL as the page closes, so it stops pointing at the
                // teacher's video.
                shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION,"");
                getSupportActionBar().hide();
            }
        });
        // Login gate for the star. With no saved user, a dialog offers the login screen under
        // goodtologin, and onActivityResult adds the collection after a successful login. A
        // logged-in user adds the collection straight away. initcollect or getcollect later
        // replaces this listener.
        getshouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appData.getUserSave()==null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore.this, UserLoginorResgin.class);
                            // Every login gate in this class sends the same type extra, goods, to
                            // the login screen.
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }else {
                    getcollect(curriculum_id);
                }
            }
        });
        // Enroll button. Anonymous users are offered login under baoming, which onActivityResult
        // does not act on, so they tap again after logging in. A logged-in user whose own teacher
        // id equals this course's teacher_id gets a toast. Any other logged-in user opens BaoMing
        // with the course details.
        p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appData.getUserSave()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(GoodMore.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg=new Intent(GoodMore.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, baoming);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }else {
                    // teacher_id comes from getmsg. Until that reply arrives it is null, and
                    // String.equals(null) returns false, so the own-course check does not match.
                    if (!appData.getUserSave().getTeacher_id().equals(teacher_id)) {
                        // This local intent shadows the activity's intent field. Its extras come
                        // from fields that getmsg caches, so they hold defaults or intent values
                        // if the detail has not loaded yet.
                        Intent intent = new Intent(GoodMore.this, BaoMing.class);
                        intent.putExtra("curriculum_id", curriculum_id);
                        intent.putExtra("coursename", coursename);
                        intent.putExtra("instructionaddress", instructionaddress);
                        intent.putExtra("time", time);
                        intent.putExtra("courseprice", courseprice);
                        GoodMore.this.startActivity(intent);
                    }else{
                        Toast.makeText(GoodMore.this,"不能购买自己的课程",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // First tab state: tab 2 is highlighted with marker x2 and panel me2. Each handler below
        // repeats this pattern for its own index, using index_item for the selected label and
        // colorBlack_Four for the others.
        t2.setTextColor(getResources().getColor(R.color.index_item));
        t1.setTextColor(getResources().getColor(R.color.colorBlack_Four));
        t3.setTextColor(getResources().getColor(R.color.colorBlack_Four));
        t4.setTextColor(getResources().getColor(R.color.colorBlack_Four));
        // Markers use INVISIBLE so they keep their space in the layout. Panels use GONE so only
        // the selected panel takes room.
        x2.setVisibility(View.VISIBLE);
        x1.setVisibility(View.INVISIBLE);
        x3.setVisibility(View.INVISIBLE);
        x4.setVisibility(View.INVISIBLE);
        me2.setVisibility(View.VISIBLE);
        me1.setVisibility(View.GONE);
        me3.setVisibility(View.GONE);
        me4.setVisibility(View.GONE);
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t1.setTextColor(getResources().getColor(R.color.index_item));
                t2.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t3.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t4.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x1.setVisibility(View.VISIBLE);
                x2.setVisibility(View.INVISIBLE);
                x3.setVisibility(View.INVISIBLE);
                x4.setVisibility(View.INVISIBLE);
                me1.setVisibility(View.VISIBLE);
                me2.setVisibility(View.GONE);
                me3.setVisibility(View.GONE);
                me4.setVisibility(View.GONE);
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t2.setTextColor(getResources().getColor(R.color.index_item));
                t1.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t3.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t4.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x2.setVisibility(View.VISIBLE);
                x1.setVisibility(View.INVISIBLE);
                x3.setVisibility(View.INVISIBLE);
                x4.setVisibility(View.INVISIBLE);
                me2.setVisibility(View.VISIBLE);
                me1.setVisibility(View.GONE);
                me3.setVisibility(View.GONE);
                me4.setVisibility(View.GONE);
            }
        });
        // Tab 3 shows me3, the panel that getteacher_ydd fills with the teacher's other courses.
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t3.setTextColor(getResources().getColor(R.color.index_item));
                t2.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t1.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t4.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x3.setVisibility(View.VISIBLE);
                x2.setVisibility(View.INVISIBLE);
                x1.setVisibility(View.INVISIBLE);
                x4.setVisibility(View.INVISIBLE);
                me3.setVisibility(View.VISIBLE);
                me2.setVisibility(View.GONE);
                me1.setVisibility(View.GONE);
                me4.setVisibility(View.GONE);
            }
        });
        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t4.setTextColor(getResources().getColor(R.color.index_item));
                t2.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t3.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t1.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x4.setVisibility(View.VISIBLE);
                x2.setVisibility(View.INVISIBLE);
                x3.setVisibility(View.INVISIBLE);
                x1.setVisibility(View.INVISIBLE);
                me4.setVisibility(View.VISIBLE);
                me2.setVisibility(View.GONE);
                me3.setVisibility(View.GONE);
                me1.setVisibility(View.GONE);
            }
        });
        // First filter state: "all" is selected. A disabled filter ignores taps, so tapping the
        // current filter again cannot start a duplicate request.
        say1.setEnabled(false);
        say2.setEnabled(true);
        say3.setEnabled(true);
        say4.setEnabled(true);
        say1.setTextColor(getResources().getColor(R.color.colorRed));
        say2.setTextColor(getResources().getColor(R.color.index_item2));
        say3.setTextColor(getResources().getColor(R.color.index_item2));
        say4.setTextColor(getResources().getColor(R.color.index_item2));
        // Selects "all", clears the rows that are shown, and reloads them, because the loader only
        // appends rows.
        say1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                say1.setEnabled(false);
                say2.setEnabled(true);
                say3.setEnabled(true);
                say4.setEnabled(true);
                say1.setTextColor(getResources().getColor(R.color.colorRed));
                say2.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                if (pinglunlist.getChildCount() > 0) {
                    pinglunlist.removeAllViews();
                }
                // Unfiltered reload. teacher_id is null if getmsg has not finished.
                getteacher_pinglun(teacher_id);
            }
        });
        // Each grade filter sends its own label as comment_grade. 好评 is also the exact text that
        // the row builders compare against to color a row red.
        say2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                say2.setEnabled(false);
                say1.setEnabled(true);
                say3.setEnabled(true);
                say4.setEnabled(true);
                say2.setTextColor(getResources().getColor(R.color.colorRed));
                say1.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                if (pinglunlist.getChildCount() > 0) {
                    pinglunlist.removeAllViews();
                }
                // The grade text passed here becomes the comment_grade request parameter in
                // getteacher_pinglun1.
                getteacher_pinglun1(teacher_id, "好评");
            }
        });
        say3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                say3.setEnabled(false);
                say2.setEnabled(true);
                say1.setEnabled(true);
                say4.setEnabled(true);
                say3.setTextColor(getResources().getColor(R.color.colorRed));
                say2.setTextColor(getResources().getColor(R.color.index_item2));
                say1.setTextColor(getResources().getColor(R.color.index_item2));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                if (pinglunlist.getChildCount() > 0) {
                    pinglunlist.removeAllViews();
                }
                getteacher_pinglun1(teacher_id, "中评");
            }
        });
        say4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                say4.setEnabled(false);
                say2.setEnabled(true);
                say3.setEnabled(true);
                say1.setEnabled(true);
                say4.setTextColor(getResources().getColor(R.color.colorRed));
                say2.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say1.setTextColor(getResources().getColor(R.color.index_item2));
                if (pinglunlist.getChildCount() > 0) {
                    pinglunlist.removeAllViews();
                }
                getteacher_pinglun1(teacher_id, "差评");
            }
        });

    }

    /**
     * Records a chat start for this user, course and teacher. The caller opens ChatActivity right
     * after this call without waiting, and errors are dropped, so the chat opens whether or not
     * this request succeeds.
     */
    private void chatlogadd2(final String teacher_id) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(HttpUitls.chatlogadd);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("teacher_id",teacher_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    // The reply's pd is parsed only as a format check; a parse failure just prints
                    // the stack trace.
                    JSONObject ret = new JSONObject(jsondata.getString("pd"));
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
     * Lists the teacher's courses in panel me3, one ydd_class row each, leaving out the course
     * already shown on this page. A row opens GoodMore2 when curriculumtype_text is 一对一 and opens
     * a new GoodMore otherwise, passing that course's id and name. Rows are only appended, so
     * calling this twice would list each course twice.
     */
    private void getteacher_ydd(String teacher_id) {
        RequestParams params=new RequestParams(HttpUitls.curriculum);
        params.addParameter("teacher_id",teacher_id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    for(int i=0;i<varlist.length();i++){
                        // final, so every listener in this row captures its own course object
                        // rather than the last one in the loop.
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        // Inflated with no parent and attached to me3 only after the self-check at
                        // the end of the loop.
                        final View view= LayoutInflater.from(GoodMore.this).inflate(R.layout.ydd_class,null);
                        final LinearLayout yd0=view.findViewById(R.id.yd0);
                        // The row container and all four text cells navigate to the same course,
                        // so a tap anywhere on the row opens it.
                        yd0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if(itemc.optString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(GoodMore.this,GoodMore2.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }else {
                                        Intent intent=new Intent(GoodMore.this,GoodMore.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        TextView yd1 = view.findViewById(R.id.yd1);
                        yd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if(itemc.optString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(GoodMore.this,GoodMore2.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }else {
                                        Intent intent=new Intent(GoodMore.this,GoodMore.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        TextView yd2 = view.findViewById(R.id.yd2);
                        yd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if(itemc.optString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(GoodMore.this,GoodMore2.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }else {
                                        Intent intent=new Intent(GoodMore.this,GoodMore.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        TextView yd3 = view.findViewById(R.id.yd3);
                        yd3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if(itemc.optString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(GoodMore.this,GoodMore2.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }else {
                                        Intent intent=new Intent(GoodMore.this,GoodMore.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        TextView yd4 = view.findViewById(R.id.yd4);
                        yd4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if(itemc.optString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(GoodMore.this,GoodMore2.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }else {
                                        Intent intent=new Intent(GoodMore.this,GoodMore.class);
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                        GoodMore.this.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // getString throws for a row that lacks coursename, ctime, courseprice or
                        // curriculum_id. The JSONException then exits the whole loop, and rows
                        // added before it stay in me3.
                        yd1.setText(itemc.getString("coursename"));
                        // Keeps the first 11 characters of ctime. For a yyyy-MM-dd HH:mm:ss value
                        // that is the date plus the space after it. A ctime shorter than 11
                        // characters throws StringIndexOutOfBoundsException.
                        yd2.setText(itemc.getString("ctime").substring(0,11));
                        yd3.setText("¥" + itemc.getString("courseprice"));
                        // One-to-one courses show only their type. Other courses show buyers
                        // against the limit: tranNum 3 and limitpnumber 10 give 3人购买，限购10人.
                        if(itemc.optString("curriculumtype_text").equals("一对一")){
                            yd4.setText("一对一");
                        }else {
                            yd4.setText(itemc.optString("tranNum") + "人购买，限购" + itemc.getString("limitpnumber") + "人");
                        }
                        // Replaces the yd1 listener bound above. A tap rebinds yd0 to the same
                        // navigation and triggers it with performClick, so the course it opens is
                        // unchanged.
                        yd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yd0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                                Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                GoodMore.this.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(GoodMore.this, GoodMore.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                GoodMore.this.startActivity(intent);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                yd0.performClick();
                            }
                        });

                        // The same replacement for yd2. yd3 and yd4 keep the direct listeners
                        // bound above.
                        yd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yd0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                                Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                GoodMore.this.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(GoodMore.this, GoodMore.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                GoodMore.this.startActivity(intent);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                yd0.performClick();
                            }
                        });
                        // Rows for the course already on this page are built but never attached,
                        // so the list does not include it.
                        if(!curriculum_id.equals(itemc.getString("curriculum_id"))){
                            me3.addView(view);
                        }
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
     * Loads the course detail without a token and fills the header, price, description and
     * enrollment state. It caches the values later passed to BaoMing, ChatActivity and
     * GoodMoreYouhui, stores teacher_id, and then starts the three teacher requests. A missing
     * required key throws JSONException and stops the handler at that line, so later views stay
     * empty and the teacher requests never start.
     */
    private void getmsg(final String curriculum_id) {
        RequestParams params=new RequestParams(HttpUitls.curriculumdetail_anon);
        params.addParameter("curriculum_id",curriculum_id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    // final so the chat listener below can read the detail later, when it is
                    // clicked.
                    final JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // The portrait file name is joined to HttpUitls.surl plus the logins upload
                    // path. The trailing 0 is passed through to xUtilsImageUtils unchanged.
                    xUtilsImageUtils.display(m1,HttpUitls.surl+"html/goaling/images/upload/logins/"+pd.getString("headportrait"),0);
                    m2.setText(pd.getString("coursename"));
                    m3.setText(pd.optString("name"));
                    m4.setText(pd.getString("ctime")+"开始");
                    // Each bound has 00:00:00 removed, then characters 5 to 9 taken and the dash
                    // turned into 月. For yyyy-MM-dd input that yields MM月dd, then 日 is appended,
                    // and the two bounds are joined with a dash. Input shorter than 10 characters
                    // throws StringIndexOutOfBoundsException.
                    m5.setText(pd.getString("time_start").replace("00:00:00","").substring(5,10).replace("-","月")
                            +"日-"+pd.getString("time_end").replace("00:00:00","").substring(5,10).replace("-","月")+"日");
                    m6.setText(pd.getString("instructionaddress"));
                    // Must be set before the requests chained at the end of this handler, and
                    // before any tap on enroll or a comment filter.
                    teacher_id=pd.getString("teacher_id");
                    // The same date-range text as m5, cached as the time extra for BaoMing.
                    time = pd.getString("time_start").replace("00:00:00", "").substring(5, 10).replace("-", "月")
                            + "日-" + pd.getString("time_end").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日";
                    instructionaddress = pd.getString("instructionaddress");
                    // optString returns an empty string when curriculum_coupon is absent, and the
                    // coupon fields then keep their empty defaults. When present, the value is
                    // JSON text and is parsed again.
                    if(!pd.optString("curriculum_coupon").equals("")){
                        JSONObject jsonObject=new JSONObject(pd.getString("curriculum_coupon"));
                        curriculum_coupon_id=jsonObject.getString("curriculum_coupon_id");
                        deductible_price=jsonObject.getString("deductible_price");
                        starttime=jsonObject.getString("starttime");
                        endtime=jsonObject.getString("endtime");
                    }
                    // Replaces the name taken from the intent with the server's, for the intents
                    // built later.
                    coursename=pd.getString("coursename");
                    name=pd.optString("name");
                    courseprice=pd.getString("courseprice");
                    instructionaddress=pd.getString("instructionaddress");
                    p1.setText("¥"+pd.getString("courseprice"));
                    c1.setText(pd.getString("coursesynopsis"));
                    c2.setText(pd.getString("suitable"));
                    c3.setText(pd.getString("purchasenotes"));
                    c11.setText(pd.getString("instructionaddress"));
                    p12c.setText(pd.getString("tranNum")+"人购买，限购"+pd.getString("limitpnumber")+"人");
                    // Compared as strings: tranNum 10 with limitpnumber 10 marks the course full,
                    // while 9 with 10 leaves enrolling open.
                    if (pd.getString("tranNum").equals(pd.getString("limitpnumber"))){
                        p2.setText("约课人数已满");
                        p2.setBackgroundColor(getResources().getColor(R.color.index_item4));
                        // This runs after init_view has bound p2's listener. setOnClickListener
                        // makes a view clickable again, so this call must stay after that binding
                        // to take effect.
                        p2.setClickable(false);
                    }
                    // Chat needs both a saved user and getUser_2(). If either is missing, the user
                    // is offered login under goodtologin1, which onActivityResult does not act on.
                    gototeacher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (appData.getUserSave()==null|| appData.getUser_2()==null){
                                AlertDialog.Builder builder=new AlertDialog.Builder(GoodMore.this);
                                builder.setTitle("需要登录");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent resetmsg=new Intent(GoodMore.this, UserLoginorResgin.class);
                                        resetmsg.putExtra("type", "goods");
                                        startActivityForResult(resetmsg, goodtologin1);
                                    }
                                });
                                builder.setNegativeButton("否",null);
                                builder.show();
                            }else {
                                try {
                                    String username="";
                                    // The chat user id is the teacher's phone when it is
                                    // non-empty, otherwise acc. A chat with the user currently
                                    // signed in to EMClient is refused with a toast.
                                    if(pd.getString("phone").equals("")){
                                        username=pd.getString("acc");
                                    }else{
                                        username=pd.getString("phone");
                                    }
                                    if (username.equals(EMClient.getInstance().getCurrentUser())) {
                                        Toast.makeText(GoodMore.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Logs the chat start, then opens ChatActivity straight
                                        // away without waiting for that request.
                                        chatlogadd2(teacher_id);
                                        Intent intent=new Intent(GoodMore.this, ChatActivity.class);
                                        System.out.println(username+"vvvvvv");
                                        intent.putExtra("userId",username);
                                        intent.putExtra("name",pd.getString("name"));
                                        intent.putExtra("curriculum_id", curriculum_id);
                                        intent.putExtra("name",pd.getString("name"));
                                        intent.putExtra("courseprice", courseprice);
                                        intent.putExtra("coursename", pd.getString("coursename"));
                                        intent.putExtra("instructionaddress", instructionaddress);
                                        intent.putExtra("coursesynopsis", pd.getString("coursesynopsis"));
                                        // The same portrait URL that m1 loads, passed whole so the
                                        // chat screen can show it.
                                        intent.putExtra("headportrait", HttpUitls.surl+"html/goaling/images/upload/logins/"+pd.getString("headportrait"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Chained here because all three need teacher_id. They run at the same time
                    // and fill separate views, so their order of arrival does not matter.
                    getteacher_ydd(teacher_id);
                    getteacher_idmsg(teacher_id);
                    getteacher_pinglun(teacher_id);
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
     * Releases every JCVideoPlayer instance, which stops playback before the page leaves.
     */
    private void autoPlayVideo() {
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Stops the video before the default back handling finishes the activity. The title bar's back
     * arrow resets the player separately in init_view.
     */
    @Override
    public void onBackPressed() {
        autoPlayVideo();
        super.onBackPressed();
    }



    /**
     * Loads the teacher's profile: the display video, the personal fields and two picture rows.
     * Each row has branches for 0 to 4 entries; a longer array matches none of them, so its slots
     * stay as the layout defines them. Each slot opens ImagPagerUtil over the full list for its
     * row, not only its own picture.
     */
    private void getteacher_idmsg(final String teacher_id) {
        RequestParams params=new RequestParams(HttpUitls.teacher);
        params.addParameter("teacher_id",teacher_id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // For a JSON null displayvideo, optString yields the text null, and the player
                    // is hidden. Any other value is parsed as a JSON object. An absent key yields
                    // an empty string, which fails to parse and ends the handler before any
                    // profile field is set.
                    if (!pd.optString("displayvideo").equals("null")) {
                        JSONObject displayvideo = new JSONObject(pd.optString("displayvideo"));
                        // The video file name is joined to HttpUitls.vurl, not to surl as the
                        // images are.
                        String urlc = HttpUitls.vurl + "html/goaling/videos/teacher/" + displayvideo.getString("prom_video");
                        shipin.setUp(urlc, JCVideoPlayer.NORMAL_ORIENTATION, "");
                        getSupportActionBar().hide();
                    } else {
                        shipin.setVisibility(View.GONE);
                    }
                    // An empty sex_text shows 保密 as the gender. Otherwise both branches set the
                    // same fields, with 无 replacing an empty experience, glory or introduction.
                    if (pd.optString("sex_text").equals("")) {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText("保密");
                        if (pd.optString("experience").equals("")) {
                            js5.setText("无");
                        } else
                            js5.setText(pd.optString("experience"));
                        if (pd.optString("glory").equals("")) {
                            js6.setText("无");
                        } else
                            js6.setText(pd.optString("glory"));
                        if (pd.optString("introduction").equals("")) {
                            js7.setText("无");
                        } else
                            js7.setText(pd.optString("introduction"));
                    }else {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText(pd.optString("sex_text"));
                        if (pd.optString("experience").equals("")) {
                            js5.setText("无");
                        } else
                            js5.setText(pd.optString("experience"));
                        if (pd.optString("glory").equals("")) {
                            js6.setText("无");
                        } else
                            js6.setText(pd.optString("glory"));
                        if (pd.optString("introduction").equals("")) {
                            js7.setText("无");
                        } else
                            js7.setText(pd.optString("introduction"));
                    }
                    // The local names cross the reply keys: learningscene holds the qualification
                    // array and is drawn into g1 to g4 from the qualification folder.
                    // qualification holds the learningscene array and is drawn into j1 to j4 from
                    // the learningscene folder.
                    final JSONArray learningscene=new JSONArray(pd.getString("qualification"));
                    final JSONArray qualification=new JSONArray(pd.getString("learningscene"));
                    // One picture: only g1 is filled, and g2 and the imgsp2 container are hidden.
                    // g3 and g4 are not touched in this branch.
                    if(learningscene.length()==1){
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a1.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a1.getString("qualification_picture"),0);
                        imgsp2.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                    }
                    // Two pictures: g1 and g2 are filled and imgsp2 is hidden, so g3 and g4 inside
                    // it do not show.
                    if (learningscene.length() == 2) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        JSONObject a2 = (JSONObject) learningscene.get(1);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g2, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"), 0);
                        imgsp2.setVisibility(View.GONE);
                    }
                    // Three pictures fill g1 to g3. imgsp2 and g4 are left as the layout defines
                    // them.
                    if (learningscene.length() == 3) {
                            JSONObject a1 = (JSONObject) learningscene.get(0);
                            JSONObject a2 = (JSONObject) learningscene.get(1);
                            JSONObject a3 = (JSONObject) learningscene.get(2);
                            final ArrayList<String> picList = new ArrayList<String>();
                            picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a1.getString("qualification_picture"));
                            picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a2.getString("qualification_picture"));
                            picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a3.getString("qualification_picture"));
                            xUtilsImageUtils.display(g1,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a1.getString("qualification_picture"),0);
                            xUtilsImageUtils.display(g2,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a2.getString("qualification_picture"),0);
                            xUtilsImageUtils.display(g3,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a3.getString("qualification_picture"),0);
                            g1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                    imagPagerUtil.show();
                                }
                            });
                            g2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                    imagPagerUtil.show();
                                }
                            });
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                    }
                    // Four pictures fill every slot, and each one opens the pager over all four.
                    if(learningscene.length()==4){
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        JSONObject a2 = (JSONObject) learningscene.get(1);
                        JSONObject a3 = (JSONObject) learningscene.get(2);
                        JSONObject a4 = (JSONObject) learningscene.get(3);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a1.getString("qualification_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a2.getString("qualification_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a3.getString("qualification_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/qualification/"+a4.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        g4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a1.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g2,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a2.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g3,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a3.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g4,HttpUitls.surl+"html/goaling/images/upload/qualification/"+a4.getString("qualification_picture"),0);
                    }
                    // No pictures: a modata placeholder is added to allt, but allt is hidden right
                    // after, together with the zhige heading and the view1 divider, so the whole
                    // section disappears.
                    if(learningscene.length()==0){
                        g1.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                        g3.setVisibility(View.GONE);
                        g4.setVisibility(View.GONE);
                        final View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.modata,null);
                        allt.addView(view);
                        zhige.setVisibility(View.GONE);
                        allt.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }
                    // The second row follows the same scheme in j1 to j4, hiding the slots beyond
                    // the array's length instead of a container.
                    if(qualification.length()==1){
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        xUtilsImageUtils.display(j1, HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a1.getString("learningscene_picture"),0);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a1.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                    }
                    // Two entries fill j1 and j2 and hide j3 and j4.
                    if (qualification.length() == 2) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j2, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"), 0);
                    }
                    // Three entries fill j1 to j3 and hide only j4.
                    if(qualification.length()==3){
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        JSONObject a3 = (JSONObject) qualification.get(2);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a1.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a2.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a3.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j4.setVisibility(View.GONE);
                        xUtilsImageUtils.display(j1,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a1.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j2,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a2.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j3,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a3.getString("learningscene_picture"),0);
                    }
                    // Four entries fill every slot, and each opens the pager over all four.
                    if(qualification.length()==4){
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        JSONObject a3 = (JSONObject) qualification.get(2);
                        JSONObject a4 = (JSONObject) qualification.get(3);
                        final ArrayList<String> picList = new ArrayList<String>();
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a1.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a2.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a3.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a4.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        j4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil=new ImagPagerUtil(GoodMore.this,picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(j1,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a1.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j2,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a2.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j3,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a3.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j4,HttpUitls.surl+"html/goaling/images/upload/learningscene/"+a4.getString("learningscene_picture"),0);
                    }
                    // No entries: all four slots, allt1, the xue1 heading and the view2 divider
                    // are hidden. The local view1 here shadows the divider field of the same name.
                    if(qualification.length()==0){
                        j1.setVisibility(View.GONE);
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                        final View view1 = LayoutInflater.from(GoodMore.this).inflate(R.layout.modata,null);
                        allt1.addView(view1);
                        allt1.setVisibility(View.GONE);
                        xue1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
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
     * Loads every comment on the teacher's courses, writes the whole, praise, inreview and bad
     * counts from pd into the four filter labels, and appends one pinglun_item per comment. It
     * never clears pinglunlist; getmsg calls it once on an empty list, and the filter handlers
     * clear the list before calling it.
     */
    private void getteacher_pinglun(final String teacher_id) {
        RequestParams params=new RequestParams(HttpUitls.curriculumcommentlist_anon);
        params.addParameter("teacher_id",teacher_id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    say1.setText("全部" + "(" + pd.getString("whole") + ")");
                    say2.setText("好评" + "(" + pd.getString("praise") + ")");
                    say3.setText("中评" + "(" + pd.getString("inreview") + ")");
                    say4.setText("差评" + "(" + pd.getString("bad") + ")");
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject itemc = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        // The test reads headportrait: a value without http is joined to the
                        // logins upload path. Otherwise the absolute user_headportrait is
                        // displayed instead.
                        if (itemc.getString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.getString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(ping1, itemc.getString("user_headportrait"), true);
                        }
                        ping2.setText(itemc.getString("user_name"));
                        ping3.setText(itemc.getString("ctime"));
                        // Only rows graded 好评 turn red. Every row is freshly inflated, so the
                        // other grades keep the layout's color.
                        if (itemc.getString("comment_grade").equals("好评")) {
                            ping4.setTextColor(getResources().getColor(R.color.colorRed));
                        }
                        ping4.setText(itemc.getString("comment_grade"));
                        ping5.setText(itemc.getString("comment_desc"));
                        // Rows are appended in reply order. A JSONException on any row stops the
                        // loop, and the rows before it stay.
                        pinglunlist.addView(view);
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
     * The same as getteacher_pinglun, but it also sends comment_grade so the server returns only
     * that grade. The pd counts still fill all four labels. Inside onSuccess, the reply parameter
     * s shadows the grade parameter of the same name.
     */
    private void getteacher_pinglun1(final String teacher_id, final String s) {
        RequestParams params=new RequestParams(HttpUitls.curriculumcommentlist_anon);
        params.addParameter("teacher_id",teacher_id);
        params.addParameter("comment_grade",s);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    say1.setText("全部" + "(" + pd.getString("whole") + ")");
                    say2.setText("好评" + "(" + pd.getString("praise") + ")");
                    say3.setText("中评" + "(" + pd.getString("inreview") + ")");
                    say4.setText("差评" + "(" + pd.getString("bad") + ")");
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject itemc = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        // Unlike the unfiltered loader, both the check and the display use
                        // user_headportrait, and relative names are joined to the users upload
                        // path rather than the logins path.
                        if (itemc.getString("user_headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/users/" + itemc.getString("user_headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(ping1, itemc.getString("user_headportrait"), true);
                        }
                        ping2.setText(itemc.getString("user_name"));
                        ping3.setText(itemc.getString("ctime"));
                        if (itemc.getString("comment_grade").equals("好评")) {
                            ping4.setTextColor(getResources().getColor(R.color.colorRed));
                        }
                        ping4.setText(itemc.getString("comment_grade"));
                        ping5.setText(itemc.getString("comment_desc"));
                        pinglunlist.addView(view);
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
     * Sets up the shared Universal Image Loader singleton; onCreate calls it on every page open.
     * Memory caching keeps one size per image, disk cache files get MD5 names, and debug logs are
     * on.
     */
    public void initImageLoader(){
        // NORM_PRIORITY - 2 is 5 - 2 = 3, so loader threads run below normal priority. LIFO serves
        // the most recent request first, favoring views that were just shown.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Loads the course outline without a token and rebuilds c12 with one numbered dagang_item per
     * chapter, showing its name and its start-end time range.
     */
    private void getteacher_dagang(String curriculum_id) {
        RequestParams params=new RequestParams(HttpUitls.refeshuserdetail_anon);
        params.addParameter("curriculum_id",curriculum_id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata=null;
                try {
                    jsondata=new JSONObject(s);
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    // Emptied first, so a repeated load replaces the outline instead of adding to
                    // it.
                    if(c12.getChildCount()>0){
                        c12.removeAllViews();
                    }
                    System.out.println(varlist.length()+"sssssssssss");
                    for(int i=0;i<varlist.length();i++){
                        JSONObject itemc=(JSONObject)varlist.get(i);
                        View view= LayoutInflater.from(GoodMore.this).inflate(R.layout.dagang_item,null);
                        TextView d1=view.findViewById(R.id.d1);
                        TextView d2=view.findViewById(R.id.d2);
                        TextView d3=view.findViewById(R.id.d3);
                        // i+1 is added as a number before the string concatenation, so index 0
                        // shows 1 and index 9 shows 10.
                        d1.setText(i+1+"");
                        // getResources().getColor works on every API level, as in the rest of
                        // this class.
                        d1.setTextColor(getResources().getColor(R.color.black_deep));
                        d2.setTextColor(getResources().getColor(R.color.black_deep));
                        d2.setText(itemc.getString("chaptername"));
                        // Each time loses its last three characters, so 08:30:00 becomes 08:30.
                        // optString returns an empty string for an absent time, and substring(0,
                        // -3) then throws StringIndexOutOfBoundsException.
                        d3.setText(itemc.optString("start_time").substring(0,itemc.optString("start_time").length()-3)+
                                "-"+itemc.optString("end_time").substring(0,itemc.optString("end_time").length()-3));
                        // Rows are added in reply order, so the numbering follows the server's
                        // chapter order.
                        c12.addView(view);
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
}
