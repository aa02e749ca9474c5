/*
 * Shows one course's detail page. The course id and name arrive as Intent extras, and getmsg
 * fetches the course record. Its success callback stores teacher_id and then requests the outline,
 * the teacher profile, the comments and the teacher's other courses, each of which fills its own
 * container. Tabs t1..t4 switch between panels me1..me4, and say1..say4 reload pinglunlist
 * filtered by comment grade. The collect icon alternates between getcollect and gettuijian1, and
 * each successful reply rebinds its click listener to the opposite action. Actions that need a
 * user show a login dialog that starts UserLoginorResgin for a result; every network call is an
 * xUtils form POST whose callback writes straight into the views.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

/**
 * 课程详情
 */
@ContentView(R.layout.goodmore2)
public class GoodMore2 extends AppCompatActivity {
    //聊天前登录的请求码
    public static final int goodtologin1 = 2050;
    //收藏前登录的请求码
    public static final int goodtologin = 2056;
    //报名前登录的请求码
    public static final int baoming = 2058;
    /**
     * Course name from the launching Intent. It is shown in the title bar and passed on to
     * BaoMing. getStringExtra returns null when the extra is absent, which replaces this empty
     * default.
     */
    private String coursename = "";
    private Intent intent;
    /**
     * Course id from the launching Intent. It is the key for the detail request, for the collect,
     * uncollect and collect-state requests, for the chat log post and for the extras handed to
     * BaoMing and ChatActivity.
     */
    private String curriculum_id = "";
    /**
     * Application object that holds the logged-in user. Throughout this class, getUserSave()
     * returning null is the test for "not logged in", and every token or users_id parameter is
     * read from it.
     */
    private AppData appData;
    /**
     * Price text copied from the detail reply. It is displayed in p1 and passed to BaoMing,
     * ChatActivity and the payment request. It stays empty until getmsg succeeds, so a signup tap
     * before that passes an empty price.
     */
    private String courseprice = "";
    /**
     * Id of the course's teacher, null until getmsg's reply sets it. The comment requests and the
     * own-course check in the signup handler read it. While it is null, that equals check cannot
     * match.
     */
    private String teacher_id;
    /**
     * Teaching address from the detail reply, passed to BaoMing and ChatActivity as the
     * instructionaddress extra.
     */
    private String instructionaddress ="";
    /**
     * Handed to BaoMing as the time extra. Within this class it keeps its initial empty value.
     */
    private String time="";
    /**
     * WeChat API handle created in onCreate. payorder sends the built PayReq through it.
     */
    IWXAPI api;
    /**
     * Custom title bar that replaces the hidden action bar. Its title text is set to coursename,
     * and its left back text closes the page.
     */
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * t1..t4 are the four tab headers. The selected one is coloured index_item and the other three
     * colorBlack_Four.
     */
    @ViewInject(R.id.t1)
    TextView t1;
    @ViewInject(R.id.t2)
    TextView t2;
    @ViewInject(R.id.t3)
    TextView t3;
    @ViewInject(R.id.t4)
    TextView t4;
    /**
     * x1..x4 mark the selected tab. Only the matching one is VISIBLE; the others are INVISIBLE
     * rather than GONE, so the header row keeps its spacing.
     */
    @ViewInject(R.id.x1)
    TextView x1;
    @ViewInject(R.id.x2)
    TextView x2;
    @ViewInject(R.id.x3)
    TextView x3;
    @ViewInject(R.id.x4)
    TextView x4;

    /**
     * me1..me4 are the tab panels, one VISIBLE and the rest GONE. me3 receives the teacher's other
     * courses from getteacher_ydd.
     */
    @ViewInject(R.id.me1)
    LinearLayout me1;
    @ViewInject(R.id.me2)
    LinearLayout me2;
    @ViewInject(R.id.me3)
    LinearLayout me3;
    @ViewInject(R.id.me4)
    LinearLayout me4;


    /**
     * say1..say4 are the comment filters for all, 好评, 中评 and 差评. Their text is replaced with
     * counts, such as 全部(5), whenever a comment reply arrives.
     */
    @ViewInject(R.id.say1)
    TextView say1;
    @ViewInject(R.id.say2)
    TextView say2;
    @ViewInject(R.id.say3)
    TextView say3;
    @ViewInject(R.id.say4)
    TextView say4;

    //评论集合
    @ViewInject(R.id.pinglunlist)
    LinearLayout pinglunlist;
    /**
     * m1 shows the teacher's avatar. m2, m3, m4 and m6 receive the coursename, name, ctime and
     * instructionaddress fields of the detail reply.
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

    /**
     * Course text fields filled by getmsg: c1 synopsis, c2 suitable, c3 purchasenotes and c11
     * instructionaddress.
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
     * Container to which getteacher_dagang appends one inflated dagang_item2 row per outline
     * chapter.
     */
    @ViewInject(R.id.c12)
    LinearLayout c12;



    /**
     * Chat entry point. Its click listener is only bound inside getmsg's success callback, so it
     * does nothing until the course record has loaded.
     */
    @ViewInject(R.id.gototeacher)
    TextView gototeacher;

    /**
     * js1..js4 show the teacher's name, school, major and sex_text, with 保密 shown when sex_text is
     * empty.
     */
    @ViewInject(R.id.js1)
    TextView js1;
    @ViewInject(R.id.js2)
    TextView js2;
    @ViewInject(R.id.js3)
    TextView js3;
    @ViewInject(R.id.js4)
    TextView js4;

    /**
     * js5..js7 show experience, glory and introduction, each falling back to 无 when the field is
     * empty.
     */
    @ViewInject(R.id.js5)
    JustifyTextView js5;
    @ViewInject(R.id.js6)
    JustifyTextView js6;
    @ViewInject(R.id.js7)
    JustifyTextView js7;

    /**
     * Video player for the teacher's promo video. It is set up with a URL when displayvideo is
     * present and hidden when it is JSON null.
     */
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;

    /**
     * Heading of the g1..g4 image row, hidden when that array is empty.
     */
    @ViewInject(R.id.zhige)
    TextView zhige;
    /**
     * g1..g4 show the pictures from the reply's "qualification" array. Each click opens
     * ImagPagerUtil with the full list of those pictures.
     */
    @ViewInject(R.id.g1)
    ImageView g1;
    @ViewInject(R.id.g2)
    ImageView g2;
    @ViewInject(R.id.g3)
    ImageView g3;
    @ViewInject(R.id.g4)
    ImageView g4;

    /**
     * Heading of the j1..j4 image row, hidden when the reply's "learningscene" array is empty.
     */
    @ViewInject(R.id.xue1)
    TextView xue1;
    /**
     * j1..j4 show the pictures from the reply's "learningscene" array and open the same pager on
     * click.
     */
    @ViewInject(R.id.j1)
    ImageView j1;
    @ViewInject(R.id.j2)
    ImageView j2;
    @ViewInject(R.id.j3)
    ImageView j3;
    @ViewInject(R.id.j4)
    ImageView j4;


    /**
     * allt and allt1 hold the g row and the j row. Each is hidden when its array is empty.
     */
    @ViewInject(R.id.allt)
    LinearLayout allt;
    @ViewInject(R.id.allt1)
    LinearLayout allt1;

    /**
     * imgsp2 is hidden when the g row has one or two pictures.
     */
    @ViewInject(R.id.imgsp1)
    LinearLayout imgsp1;
    @ViewInject(R.id.imgsp2)
    LinearLayout imgsp2;

    /**
     * view1 is hidden together with the g row when its array is empty.
     */
    @ViewInject(R.id.view1)
    View view1;

    /**
     * view2 is hidden together with the j row when its array is empty.
     */
    @ViewInject(R.id.view2)
    View view2;
    @ViewInject(R.id.jieshao)
    TextView jieshao;
    /**
     * Hidden as soon as the course detail reply has been parsed.
     */
    @ViewInject(R.id.oneno)
    LinearLayout oneno;
    /**
     * Shows the price as ¥ followed by courseprice.
     */
    @ViewInject(R.id.p1)
    TextView p1;
    /**
     * Signup button. It asks for login, blocks buying one's own course, or opens BaoMing.
     */
    @ViewInject(R.id.p2)
    TextView p2;

    /**
     * Collect toggle icon. Its listener is rebound after each collect-state reply, so a tap calls
     * whichever action matches the current state.
     */
    @ViewInject(R.id.getshouc)
    ImageView getshouc;
    /**
     * Only a return from the collect login that reports UserLoginorResgin.yeslogin triggers
     * another action, which is to collect the course at once. Returns from the chat login
     * (goodtologin1) and the signup login (baoming) are not handled here, so the user must tap
     * again after logging in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == goodtologin && resultCode == UserLoginorResgin.yeslogin){
            getcollect(this.curriculum_id);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is tinted and then hidden a few steps later; the TitleView in the layout
        // serves as the visible header.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.testcolor));
        // Binds the R.layout.goodmore2 content view and every @ViewInject field. Any view access
        // before this would find null fields.
        x.view().inject(this);
        getSupportActionBar().hide();
        // Colours the status bar with index_item, the same colour used for the selected tab.
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        // Creates the WeChat API handle that payorder later uses to send the payment request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        appData = (AppData) getApplication();
        //初始化图片加载器
        initImageLoader();
        // Reads the course id and name placed by the launching screen. Neither is checked for null
        // before use.
        intent = getIntent();
        this.curriculum_id = intent.getStringExtra("curriculum_id");
        this.coursename = intent.getStringExtra("coursename");
        // Sets the title on the action bar that is already hidden. The visible title is set on
        // TitleView in init_view.
        this.getSupportActionBar().setTitle(coursename);
        // Wires every click listener and the initial tab and filter state before any reply can
        // arrive.
        this.init_view();
        // Repeats the panel state init_view already set: tab two's panel shown, the other three
        // gone.
        this.me2.setVisibility(View.VISIBLE);
        me1.setVisibility(View.GONE);
        me3.setVisibility(View.GONE);
        me4.setVisibility(View.GONE);
        //请求后台数据
        this.getmsg(curriculum_id);

        // initcollect posts the user's id and token, so it runs only when a user is saved.
        // Otherwise the icon keeps the login-checking listener set in init_view.
        if (appData.getUserSave()!=null){
            //查询是否已收藏该课程
            this.initcollect(curriculum_id);
        }

    }

    //判断是否收藏了该课程
    private void initcollect(final String curriculum_id) {
        // Asks the server whether this user has already collected the course. It needs a saved
        // user, because it reads users_id and token without a null check.
        final RequestParams ps = new RequestParams(HttpUitls.getUserCurriculum);
        ps.addParameter("curriculum_id",curriculum_id);
        ps.addParameter("users_id",appData.getUserSave().getUsers_id());
        ps.addParameter("token",appData.getUserSave().getToken());
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        // xUtils runs these callbacks on the main thread, which is why the icon and listener can
        // be changed directly.
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    // "pd" is read with getString and parsed again, so it may arrive either as a
                    // nested object or as a JSON string holding one; both give the same
                    // JSONObject.
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The first test is implied by the second, so only state "already" switches
                    // the icon to collect and rebinds the tap to gettuijian1 for removal. Any
                    // other state, a parse failure or a request error leaves the icon and listener
                    // set by init_view.
                    if (!pd.getString("state").equals("not") && pd.getString("state").equals("already")){
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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

    //收藏该课程
    private void getcollect(final String curriculum_id) {
        // Adds the course to the user's collection. Callers reach it only with a saved user: the
        // logged-in branch of the icon listener, a successful login result, or the listener
        // rebound after a removal. It reads the token without a null check.
        final RequestParams ps = new RequestParams(HttpUitls.curriculum_collectionadd);
        ps.addParameter("curriculum_id",curriculum_id);
        ps.addParameter("token",appData.getUserSave().getToken());
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A state of "no" switches the icon silently; any other state also shows the
                    // 收藏成功 toast. A JSON error, a request error or a cancellation leaves the icon
                    // untouched.
                    if (pd.getString("state").equals("no")){
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gettuijian1(curriculum_id);
                            }
                        });
                    }else {
                        // Like the "no" branch, this switches the icon and binds removal.
                        Toast.makeText(GoodMore2.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
     * Sets up everything that does not depend on server data: the back button, the collect and
     * signup handlers, tab two selected, and the 全部 filter selected.
     */
    private void init_view() {
        title.getTitleTv().setText(coursename);
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules closing, so the statements after it still run. The
                // player is reset to an empty URL and the action bar stays hidden while the page
                // closes.
                finish();
                shipin.setUp("",
                        JCVideoPlayer.NORMAL_ORIENTATION, "");
                getSupportActionBar().hide();
            }
        });
        //收藏按钮的点击事件
        getshouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a saved user, a dialog offers login. Choosing 是 starts UserLoginorResgin
                // with request code goodtologin, and onActivityResult then calls getcollect.
                // Choosing 否 just closes the dialog.
                if (appData.getUserSave()==null){
                    //先去登录
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore2.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore2.this, UserLoginorResgin.class);
                            // The "goods" type extra is sent by all three login prompts in this
                            // class.
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,goodtologin);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }else {
                    //走收藏到程序接口
                    getcollect(curriculum_id);
                }
            }
        });
        // Signup handler. It requires a saved user, then compares the user's teacher id with the
        // course's teacher_id before opening BaoMing.
        p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appData.getUserSave()==null){
                    //先去登录
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore2.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore2.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            // Uses request code baoming. onActivityResult ignores that code, so
                            // signup does not resume on its own after login.
                            startActivityForResult(resetmsg,baoming);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }else {
                    // Example: a logged-in teacher whose getTeacher_id() is "12" opening a course
                    // whose teacher_id is "12" gets the 不能购买自己的课程 toast instead of BaoMing. Any
                    // other user continues to BaoMing with the course id, name, address, time and
                    // price.
                    if (!appData.getUserSave().getTeacher_id().equals(teacher_id)){
                        Intent intent1 = new Intent(GoodMore2.this,BaoMing.class);
                    intent1.putExtra("curriculum_id",curriculum_id);
                    intent1.putExtra("coursename",coursename);
                    intent1.putExtra("instructionaddress",instructionaddress);
                    intent1.putExtra("time",time);
                    intent1.putExtra("courseprice",courseprice);
                        startActivity(intent1);
                    }else {
                        Toast.makeText(GoodMore2.this, "不能购买自己的课程", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Initial tab state: tab two is highlighted, its marker visible and its panel shown,
        // exactly as if t2 had been clicked.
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
        //t1的点击事件
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler does the same three things for its own index: it colours its
                // header index_item and the others colorBlack_Four, shows its marker and makes the
                // others INVISIBLE, and shows its panel and sets the others GONE. Adding a fifth
                // tab means updating all four handlers and the initial state above.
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
        //t2的点击事件
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects tab two, the panel shown on first display.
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
        //t3的点击事件
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects tab three, whose panel me3 holds the teacher's other courses filled by
                // getteacher_ydd.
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
        //t4的点击事件
        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects tab four, using the same pattern as the other tabs.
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
        //评论中的点击事件
        say1.setEnabled(false);
        // The selected filter is disabled (say1 starts that way), so tapping it again posts
        // nothing. The other three stay enabled and clickable.
        say2.setEnabled(true);
        say3.setEnabled(true);
        say4.setEnabled(true);

        // Red marks the selected filter and index_item2 the rest. Each filter handler reapplies
        // both colours along with the enabled flags.
        say1.setTextColor(getResources().getColor(R.color.colorRed));
        say2.setTextColor(getResources().getColor(R.color.index_item2));
        say3.setTextColor(getResources().getColor(R.color.index_item2));
        say4.setTextColor(getResources().getColor(R.color.index_item2));
        //评论中全部点击事件
        say1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects 全部. It clears the rows already shown, then reloads the unfiltered list,
                // which also refreshes the four counts.
                say1.setEnabled(false);
                say2.setEnabled(true);
                say3.setEnabled(true);
                say4.setEnabled(true);
                say1.setTextColor(getResources().getColor(R.color.colorRed));
                say2.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say4.setTextColor(getResources().getColor(R.color.index_item2));

                //全部点击事件的数据请求接口
                if (pinglunlist.getChildCount()>0){
                    // Rows are appended by the reply handlers, which never clear the container.
                    // Without this removal, a new filter's rows would pile up under the old ones.
                    pinglunlist.removeAllViews();
                }
                // Posts teacher_id with no comment_grade, so the server returns every grade.
                getteacher_pinglun(teacher_id);
            }
        });
        //评论的好评点击事件
        say2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects 好评 and reloads only comments of that grade.
                say2.setEnabled(false);
                say1.setEnabled(true);
                say3.setEnabled(true);
                say4.setEnabled(true);
                say2.setTextColor(getResources().getColor(R.color.colorRed));
                say1.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                //好评点击事件的数据请求接口
                if (pinglunlist.getChildCount()>0){
                    pinglunlist.removeAllViews();
                }
                // The grade label doubles as the comment_grade request value. 好评, 中评 and 差评 are
                // sent exactly as shown to the user.
                getteacher_pinglun1(teacher_id,"好评");
            }
        });
        //评论的中评点击事件
        say3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects 中评 and reloads only comments of that grade.
                say3.setEnabled(false);
                say2.setEnabled(true);
                say1.setEnabled(true);
                say4.setEnabled(true);
                say3.setTextColor(getResources().getColor(R.color.colorRed));
                say2.setTextColor(getResources().getColor(R.color.index_item2));
                say1.setTextColor(getResources().getColor(R.color.index_item2));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                //评论中评点击事件的数据请求接口
                if (pinglunlist.getChildCount()>0){
                    pinglunlist.removeAllViews();
                }
                getteacher_pinglun1(teacher_id,"中评");
            }
        });
        //评论的差评点击事件
        say4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects 差评 and reloads only comments of that grade.
                say4.setEnabled(false);
                say2.setEnabled(true);
                say3.setEnabled(true);
                say1.setEnabled(true);
                say4.setTextColor(getResources().getColor(R.color.colorRed));
                say2.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say1.setTextColor(getResources().getColor(R.color.index_item2));
                //评论差评点击事件的数据请求接口
                if (pinglunlist.getChildCount()>0){
                    pinglunlist.removeAllViews();
                }
                getteacher_pinglun1(teacher_id,"差评");
            }
        });
    }



    //获取课程id信息
    private void getmsg(final String curriculum_id) {
        // Loads the course record anonymously by id, fills the header and course text, and stores
        // teacher_id, courseprice and instructionaddress. It then starts the dependent requests:
        // outline, teacher profile, comments and other courses. It also binds the chat button,
        // whose listener keeps the parsed record for later extras.
        RequestParams ps = new RequestParams(HttpUitls.curriculumdetail_anon);
        ps.addParameter("curriculum_id", curriculum_id);
        //设置请求方式
        ps.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // optString gives "" for a missing headportrait, so the avatar is loaded only
                    // when a file name is present. The URL is surl followed by the logins upload
                    // folder and the file name.
                    if (!pd.optString("headportrait").equals("")){
                        xUtilsImageUtils.display(m1,HttpUitls.surl + "html/goaling/images/upload/logins/" + pd.getString("headportrait"),0);
                    }
                    m2.setText(pd.getString("coursename"));
                    m3.setText(pd.getString("name"));
                    m4.setText(pd.getString("ctime"));
                    m6.setText(pd.getString("instructionaddress"));
                    // Hidden once the record has parsed. If any field read before this is missing,
                    // getString throws and this step and everything after it are skipped.
                    oneno.setVisibility(View.GONE);
                    // Must be set before the dependent requests below and before any comment
                    // filter or signup check reads it.
                    teacher_id = pd.getString("teacher_id");
                    c1.setText(pd.getString("coursesynopsis"));
                    c2.setText(pd.getString("suitable"));
                    c3.setText(pd.getString("purchasenotes"));
                    c11.setText(pd.getString("instructionaddress"));
                    courseprice = ""+Double.parseDouble(pd.getString("courseprice"));
                    // The field keeps the server's price text as-is. For example, "99.00" is shown
                    // in p1 as ¥99.00 and passed unchanged to BaoMing and ChatActivity.
                    courseprice = pd.getString("courseprice");
                    instructionaddress = pd.getString("instructionaddress");
                    // The outline request below uses the curriculum_id from this reply, while the
                    // teacher, comment and other-course requests use the teacher_id stored above.
                    p1.setText("¥"+courseprice);
                    //大纲数据请求
                    getteacher_dagang(pd.getString("curriculum_id"));
                    //教师id信息请求
                    getteacher_idmsg(teacher_id);
                    //获取课程评论信息
                    getteacher_pinglun(teacher_id);
                    //获取该教师的其他课程
                    getteacher_ydd(teacher_id);
                    // Bound only after the record loads, so the listener can keep pd for the chat
                    // extras and compare the teacher's account with the current chat user.
                    gototeacher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Chat needs both getUserSave() and getUser_2() to be non-null. If
                            // either is missing, the login dialog opens.
                            if(appData.getUserSave()==null||appData.getUser_2()==null){
                                //没登录去登录
                                AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore2.this);
                                builder.setTitle("需要登录");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent resetmsg = new Intent(GoodMore2.this, UserLoginorResgin.class);
                                        resetmsg.putExtra("type","goods");
                                        // Request code goodtologin1 has no branch in
                                        // onActivityResult, so after logging in the user taps the
                                        // chat button again.
                                        startActivityForResult(resetmsg,goodtologin1);
                                    }
                                });
                                builder.setNegativeButton("否",null);
                                builder.show();
                            }else {
                                try {
                                    String username = "";
                                    // The chat id is the teacher's phone when it is non-empty and
                                    // acc otherwise. For example, phone "" with acc "t01" gives
                                    // "t01". It is compared with the logged-in EMClient user to
                                    // block chatting with oneself.
                                    if(pd.getString("phone").equals("")) {
                                        username = pd.getString("acc");
                                    }else {
                                        username = pd.getString("phone");
                                    }
                                if (username.equals(EMClient.getInstance().getCurrentUser())){
                                    Toast.makeText(GoodMore2.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                                }else {
                                    // The chat log post runs without waiting for its reply, and
                                    // ChatActivity is started straight after.
                                    chatlogadd2(teacher_id);
                                            Intent intent = new Intent(GoodMore2.this, ChatActivity.class);
                                            System.out.println(username+"vvvvvv");
                                            // ChatActivity receives the chat id under "userId",
                                            // plus the course details and the full avatar URL
                                            // built from surl and the logins upload folder.
                                            intent.putExtra("userId", username);
                                            intent.putExtra("name", pd.getString("name"));
                                    intent.putExtra("curriculum_id", curriculum_id);
                                            intent.putExtra("name", pd.getString("name"));
                                            intent.putExtra("courseprice", courseprice);
                                            intent.putExtra("coursename", pd.getString("coursename"));
                                    intent.putExtra("instructionaddress", instructionaddress);
                                    intent.putExtra("coursesynopsis",pd.getString("coursesynopsis"));
                                            intent.putExtra("headportrait", HttpUitls.surl + "html/goaling/images/upload/logins/" + pd.getString("headportrait"));
                                            startActivity(intent);
                                }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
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
    //释放所有视频播放
    private void autoPlayVideo() {
        // Stops and releases every JCVideoPlayer instance, so the teacher video does not keep
        // playing after the page closes.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Releases the video first; super.onBackPressed then finishes the activity.
        autoPlayVideo();
        super.onBackPressed();
    }

    //添加聊天记录
    private void chatlogadd2(String teacher_id) {
        // Records that this user opened a chat about this course with this teacher. The reply is
        // parsed only to confirm it holds a "pd" entry, and nothing from it is used.
        RequestParams ps = new RequestParams(HttpUitls.chatlogadd);
        ps.addParameter("token",appData.getUserSave().getToken());
        ps.addParameter("users_id",appData.getUserSave().getUsers_id());
        ps.addParameter("curriculum_id",curriculum_id);
        ps.addParameter("teacher_id",teacher_id);
        //设置请求方式
        ps.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    new JSONObject(jsondata.getString("pd"));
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

    //获取教师id信息
    private void getteacher_idmsg(String teacher_id) {
        // Loads the teacher profile: the promo video, the text fields, and two picture arrays laid
        // out in rows of at most four. A JSON error at any step skips the rest of the profile.
        RequestParams ps = new RequestParams(HttpUitls.teacher);
        ps.addParameter("teacher_id", teacher_id);
        //设置请求方式
        ps.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A JSON null displayvideo comes back from optString as the text "null", which
                    // hides the player. Otherwise the value is parsed as an object holding
                    // prom_video.
                    if(!pd.optString("displayvideo").equals("null")) {
                        System.out.println(pd.optString("displayvideo") + "ppppppppppp");
                    JSONObject displayvideo = new JSONObject(pd.optString("displayvideo"));
                    // Video URL is vurl followed by the teacher videos folder and the prom_video
                    // file name.
                    String urlc = HttpUitls.vurl + "html/goaling/videos/teacher/" + displayvideo.optString("prom_video");
                    shipin.setUp(urlc, JCVideoPlayer.NORMAL_ORIENTATION, "");
                    getSupportActionBar().hide();
                    }else {
                        shipin.setVisibility(View.GONE);
                    }
                    // The two branches differ only in js4, which shows 保密 when sex_text is empty
                    // and sex_text itself otherwise. The other fields fall back to 无 when empty.
                    if(pd.optString("sex_text").equals("")){
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText("保密");
                        if(pd.optString("experience").equals("")){
                            js5.setText("无");
                        }else {
                            js5.setText(pd.optString("experience"));
                        }
                        if(pd.optString("glory").equals("")){
                            js6.setText("无");
                        }else {
                            js6.setText(pd.optString("glory"));
                        }
                        if(pd.optString("introduction").equals("")){
                            js7.setText("无");
                        }else {
                            js7.setText(pd.optString("introduction"));
                        }
                    }else {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText(pd.optString("sex_text"));
                        if(pd.optString("experience").equals("")){
                            js5.setText("无");
                        }else {
                            js5.setText(pd.optString("experience"));
                        }
                        if(pd.optString("glory").equals("")){
                            js6.setText("无");
                        }else {
                            js6.setText(pd.optString("glory"));

                        }
                        if(pd.optString("introduction").equals("")){
                            js7.setText("无");
                        }else {
                            js7.setText(pd.optString("introduction"));
                        }
                    }
                    // The local named learningscene holds the reply's "qualification" array, which
                    // fills the g row from the qualification upload folder. The local named
                    // qualification holds the "learningscene" array, which fills the j row.
                    JSONArray learningscene = new JSONArray(pd.getString("qualification"));
                    JSONArray qualification = new JSONArray(pd.getString("learningscene"));
                    //判断只有一张证书图片
                    if (learningscene.length()==1){
                        final JSONObject a1 = (JSONObject) learningscene.get(0);
                        // Each branch collects every picture URL into one list, and every image in
                        // the row passes that same full list to ImagPagerUtil.
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                        a1.getString("qualification_picture"),0);
                        imgsp2.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                    }
                    // Two pictures fill g1 and g2, and only imgsp2 is hidden.
                    if (learningscene.length()==2){
                        final JSONObject a1 = (JSONObject) learningscene.get(0);
                        final JSONObject a2 = (JSONObject) learningscene.get(1);
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a2.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g2,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a2.getString("qualification_picture"),0);
                        imgsp2.setVisibility(View.GONE);
                    }
                    //判断有三张证书图片
                    if (learningscene.length()==3){
                        // Three pictures fill g1 to g3 and change no visibility, so g4 keeps its
                        // layout default.
                        final JSONObject a1 = (JSONObject) learningscene.get(0);
                        final JSONObject a2 = (JSONObject) learningscene.get(1);
                        final JSONObject a3 = (JSONObject) learningscene.get(2);
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl +
                                "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a2.getString("qualification_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a3.getString("qualification_picture"));
                        xUtilsImageUtils.display(g1,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g2,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a2.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g3,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a3.getString("qualification_picture"),0);
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                    }
                    //判断有四张证书图片
                    if(learningscene.length()==4){
                        // Four pictures fill all of g1 to g4, each opening the four-URL list.
                        final JSONObject a1 = (JSONObject) learningscene.get(0);
                        final JSONObject a2 = (JSONObject) learningscene.get(1);
                        final JSONObject a3 = (JSONObject) learningscene.get(2);
                        final JSONObject a4 = (JSONObject) learningscene.get(3);
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a2.getString("qualification_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a3.getString("qualification_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a4.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        g4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a1.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g2,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a2.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g3,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a3.getString("qualification_picture"),0);
                        xUtilsImageUtils.display(g4,HttpUitls.surl + "html/goaling/images/upload/qualification/" +
                                a4.getString("qualification_picture"),0);
                    }
                    // With no pictures, all four images, the zhige heading, allt and view1 are
                    // hidden. A modata view is inflated into allt first.
                    if (learningscene.length()==0){
                        g1.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                        g3.setVisibility(View.GONE);
                        g4.setVisibility(View.GONE);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.modata,null);
                        allt.addView(view);
                        zhige.setVisibility(View.GONE);
                        allt.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }
                    //照片来源的判断
                    //判断只有一张图片来源
                    if (qualification.length()==1){
                        // One learningscene picture goes into j1, with its URL built from the
                        // learningscene upload folder, and j2 to j4 are hidden.
                        final JSONObject a1 = (JSONObject) qualification.get(0);
                        xUtilsImageUtils.display(j1,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"),0);
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                    }
                    //判断有两个图片来源
                    if (qualification.length()==2){
                        // Two pictures fill j1 and j2; j3 and j4 are hidden.
                        final JSONObject a1 = (JSONObject) qualification.get(0);
                        final JSONObject a2 = (JSONObject) qualification.get(1);
                        final  ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a2.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                        xUtilsImageUtils.display(j1,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j2,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a2.getString("learningscene_picture"),0);
                    }
                    //判断有三个图片来源
                    if (qualification.length()==3){
                        // Three pictures fill j1 to j3; j4 is hidden.
                        final JSONObject a1 = (JSONObject) qualification.get(0);
                        final JSONObject a2 = (JSONObject) qualification.get(1);
                        final JSONObject a3 = (JSONObject) qualification.get(2);
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a2.getString("learningscene_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a3.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j4.setVisibility(View.GONE);
                        xUtilsImageUtils.display(j1,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j2,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a2.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j3,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a3.getString("learningscene_picture"),0);
                    }
                    //判断有四个图片来源
                    if(qualification.length()==4){
                        // Four pictures fill all of j1 to j4, and each click opens the four-URL
                        // list.
                        final JSONObject a1 = (JSONObject) qualification.get(0);
                        final JSONObject a2 = (JSONObject) qualification.get(1);
                        final JSONObject a3 = (JSONObject) qualification.get(2);
                        final JSONObject a4 = (JSONObject) qualification.get(3);
                        final ArrayList<String> picList1  = new ArrayList<String>();
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a2.getString("learningscene_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a3.getString("learningscene_picture"));
                        picList1.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a4.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        j4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this,picList1);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(j1,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a1.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j2,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a2.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j3,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a3.getString("learningscene_picture"),0);
                        xUtilsImageUtils.display(j4,HttpUitls.surl + "html/goaling/images/upload/learningscene/" +
                                a4.getString("learningscene_picture"),0);
                    }
                    //图片来源没有的判断
                    if (qualification.length()==0){
                        // With no pictures, the whole j row, its allt1 container, the xue1 heading
                        // and view2 are hidden.
                        j1.setVisibility(View.GONE);
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.modata,null);
                        allt1.addView(view);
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

    //取消收藏
    private void gettuijian1(final String id) {
        // Removes the course from the user's collection behind a non-cancelable loading dialog. It
        // needs a saved user, because it reads the token and users_id without a null check.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("取消收藏....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams ps = new RequestParams(HttpUitls.curriculum_collectiondelete);
        ps.addParameter("token",appData.getUserSave().getToken());
        ps.addParameter("users_id",appData.getUserSave().getUsers_id());
        ps.addParameter("curriculum_id",id);
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // Closed before the reply is checked, so the toasts appear with the dialog
                    // gone. onFinished closes it again, which covers a JSON error thrown before
                    // this point.
                    dialog2.dismiss();
                    // Success is decided by the reply's tkmsg text matching token验证成功, not by a
                    // state field. On success the icon returns to shou and the next tap calls
                    // getcollect, completing the toggle cycle.
                    if(pd.getString("tkmsg").equals("token验证成功")){
                        Toast.makeText(GoodMore2.this, "取消收藏", Toast.LENGTH_LONG).show();
                        getshouc.setImageResource(R.drawable.shou);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getcollect(curriculum_id);
                            }
                        });
                    }else {
                        // Any other tkmsg shows 删除失败 and leaves the collected icon and its removal
                        // listener in place.
                        Toast.makeText(GoodMore2.this, "删除失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure also shows 删除失败 and keeps the current icon state.
                dialog2.dismiss();
                Toast.makeText(GoodMore2.this, "删除失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog is
                // dismissed on every path.
                dialog2.dismiss();
            }
        });
    }


    //获取教师评论信息
    private void getteacher_pinglun(String teacher_id) {
        // Loads every comment for the teacher, not only for this course. It also updates the four
        // filter counts; for example, whole "5" and praise "3" give 全部(5) and 好评(3). Rows are
        // appended to pinglunlist without clearing it, so the filter handlers clear it first.
        RequestParams ps = new RequestParams(HttpUitls.curriculumcommentlist_anon);
        ps.addParameter("teacher_id", teacher_id);
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    say1.setText("全部(" + pd.getString("whole") + ")");
                    say2.setText("好评(" + pd.getString("praise") + ")");
                    say3.setText("中评(" + pd.getString("inreview") + ")");
                    say4.setText("差评(" + pd.getString("bad") + ")");
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject itemc = (JSONObject) varList.get(i);
                        // Each comment gets a freshly inflated pinglun_item row, so the red colour
                        // set for 好评 never carries over to another row.
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        if (!itemc.optString("headportrait").equals("")){
                            // Avatars containing "http" are loaded as given. Otherwise the
                            // headportrait file name is loaded from the logins upload folder.
                            if (itemc.optString("headportrait").indexOf("http") == -1) {
                                xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" +
                                        itemc.getString("headportrait"),true);
                            } else {
                                xUtilsImageUtils.display(ping1,itemc.getString("headportrait"),true);
                            }
                        }
                        // This unfiltered list reads the reviewer name from user_name, while the
                        // filtered variant reads name.
                        ping2.setText(itemc.optString("user_name"));
                        ping3.setText(itemc.getString("ctime"));
                        // Only 好评 rows get red grade text; other grades keep the layout's default
                        // colour.
                        if (itemc.getString("comment_grade").equals("好评")){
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

    //获取教师评论筛选信息
    private void getteacher_pinglun1(String teacher_id, final String s) {
        // Same request as getteacher_pinglun plus comment_grade. Inside the callback, the
        // parameter name s is shadowed by the reply body, so the grade string is not reachable
        // there.
        RequestParams ps = new RequestParams(HttpUitls.curriculumcommentlist_anon);
        ps.addParameter("teacher_id", teacher_id);
        ps.addParameter("comment_grade",s);
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    say1.setText("全部(" + pd.getString("whole") + ")");
                    say2.setText("好评(" + pd.getString("praise") + ")");
                    say3.setText("中评(" + pd.getString("inreview") + ")");
                    say4.setText("差评(" + pd.getString("bad") + ")");
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject itemc = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        if (!itemc.optString("headportrait").equals("")){
                            // Avatars containing "http" anywhere are loaded as given; other values
                            // are treated as file names in the logins upload folder.
                            if (itemc.getString("headportrait").indexOf("http") == -1) {
                                xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" +
                                        itemc.getString("headportrait"),true);
                            } else {
                                xUtilsImageUtils.display(ping1,itemc.getString("headportrait"),true);
                            }
                        }
                        // The filtered list reads the reviewer name from name rather than
                        // user_name.
                        ping2.setText(itemc.optString("name"));
                        ping3.setText(itemc.getString("ctime"));
                        if (itemc.getString("comment_grade").equals("好评")){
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
     * Configures the global Universal Image Loader singleton from onCreate. It uses thread
     * priority 3, one cached size per image in memory, MD5 disk cache file names,
     * newest-request-first processing (LIFO) and debug logging.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    //获取课程大纲信息
    private void getteacher_dagang(String curriculum_id) {
        // Loads the outline for the curriculum_id returned in the detail reply and appends one row
        // per chapter to c12.
        RequestParams ps = new RequestParams(HttpUitls.refeshuserdetail_anon);
        ps.addParameter("curriculum_id", curriculum_id);
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.dagang_item2, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        View viewc = view.findViewById(R.id.viewc);
                        // d1 is given the one-based position, for example "1" for the first
                        // chapter, but is then hidden. Only the chaptername in d2 is visible, and
                        // d3 and viewc are hidden too.
                        d1.setText("" + (i + 1));
                        d1.setVisibility(View.GONE);
                        d2.setText(itemc.getString("chaptername"));
                        d3.setVisibility(View.GONE);
                        viewc.setVisibility(View.GONE);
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



    //获取该教师的其他课程
    private void getteacher_ydd(String teacher_id) {
        // Lists the teacher's courses in panel me3. Every part of a row opens GoodMore, not this
        // class, with that course's id and name. The list can include the course on this page.
        RequestParams ps = new RequestParams(HttpUitls.curriculum);
        ps.addParameter("teacher_id", teacher_id);
        //设置请求方式
        ps.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        // itemc is effectively final within each loop pass, so each row's
                        // listeners keep that row's own course object.
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.ydd_class, null);
                        final LinearLayout yd0 = view.findViewById(R.id.yd0);
                        yd0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(GoodMore2.this,GoodMore.class);
                                try {
                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename", itemc.getString("coursename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        TextView yd1 = view.findViewById(R.id.yd1);
                        yd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(GoodMore2.this,GoodMore.class);
                                try {
                                    intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename",itemc.getString("coursename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        TextView yd2 = view.findViewById(R.id.yd2);
                        yd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(GoodMore2.this,GoodMore.class);
                                try {
                                    intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename",itemc.getString("coursename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        TextView yd3 = view.findViewById(R.id.yd3);
                        yd3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(GoodMore2.this,GoodMore.class);
                                try {
                                    intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename",itemc.getString("coursename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        TextView yd4 = view.findViewById(R.id.yd4);
                        yd4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(GoodMore2.this,GoodMore.class);
                                try {
                                    intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename",itemc.getString("coursename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        yd1.setText(itemc.getString("coursename"));
                        // Keeps the first 11 characters of time_start and time_end and joins them
                        // with " — ".
                        yd2.setText(itemc.getString("time_start").substring(0, 11) + " — " + itemc.getString("time_end").substring(0, 11));
                        yd3.setText("¥" + itemc.getString("courseprice"));
                        // The purchase limit comes from limitpnumber; for example, 30 gives
                        // 0人购买，限购30人, with the bought count always written as 0.
                        yd4.setText("0人购买，限购" + itemc.getString("limitpnumber") + "人");
                        // This replaces yd1's earlier listener. The new one rebinds yd0 with the
                        // same GoodMore launch and triggers it through performClick, so a tap
                        // still opens the same course.
                        yd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yd0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(GoodMore2.this,GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }
                                });
                                yd0.performClick();
                            }
                        });
                        // Replaces yd2's earlier listener with the same rebind-and-performClick
                        // path through yd0.
                        yd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yd0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(GoodMore2.this,GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }
                                });
                                yd0.performClick();
                            }
                        });
                        // Rows go into me3, so they are visible only while tab three is selected.
                        me3.addView(view);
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
     * Requests a WeChat APP prepay order for this course at courseprice without a coupon, using a
     * saved user's id and token. It then fills a PayReq from the reply and sends it through api.
     */
    private void payorder() {
        RequestParams ps = new RequestParams(HttpUitls.wxtopay_anon);
        ps.addParameter("users_id",appData.getUserSave().getUsers_id());
        ps.addParameter("token",appData.getUserSave().getToken());
        ps.addParameter("curriculum_id",curriculum_id);
        ps.addParameter("wxpaytype","APP");
        // opcash and iscoupon go in the form body, while the other values are added as ordinary
        // request parameters.
        ps.addBodyParameter("opcash",courseprice);
        ps.addBodyParameter("iscoupon","no");
        //设置请求方式
        ps.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    System.out.println(s);
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    PayReq req = new PayReq();
                    // Stores out_trade_no, the launching Intent's courseprice extra and its
                    // coursename extra joined by commas. For example, "A1", "99" and "Math" become
                    // "A1,99,Math".
                    appData.setPaydata(pd.getString("out_trade_no")+","+intent.getStringExtra("courseprice")+","+intent.getStringExtra("coursename"));
                    // Each PayReq field comes from the reply's pd. partner is read with optString,
                    // so a missing value becomes "" instead of throwing.
                    req.appId = pd.getString("appid");
                    req.partnerId = pd.optString("partner");
                    req.prepayId = pd.getString("prepay_id");
                    req.nonceStr = pd.getString("nonceStr");
                    req.timeStamp =  pd.getString("timeStamp");
                    req.packageValue = pd.getString("package");
                    req.sign = pd.getString("finalsign");
                    req.extData			= "app data"; // optional
                    api.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network error, the same payment request is posted again by calling
                // payorder.
                payorder();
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
