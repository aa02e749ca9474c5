/*
 * Shows the detail page of one course, chosen by the curriculum_id extra, and lets the user
 * collect it, book it, claim its coupon and contact its teacher. onCreate binds the annotated
 * views, wires the tabs and buttons in init_view, and then sends asynchronous xUtils POST requests
 * for the course detail and the outline. For a logged-in user it also asks for the collection
 * state and the booking list. The getmsg callback fills the shared fields (teacher_id, price,
 * address, coupon data) that later clicks and intents read, and only then starts the teacher
 * profile, other-course and comment requests, since those need teacher_id. Login prompts start
 * UserLoginorResgin for a result, and onActivityResult refreshes the collection or booking state.
 */
package com.work.neweducation.piblicui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import com.work.neweducation.student.BaoMing;
import com.work.neweducation.student.GoodMoreYouhui;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程信息点击的详细页面
 */
@ContentView(R.layout.goodmore)
public class GoodMore extends AppCompatActivity {
    /**
     * Request code for the login screen opened from the booking button p2 when no user is saved.
     */
    public static final int baoming = 2058;
    /**
     * Request code used to open GoodMoreYouhui from getCoupon; onActivityResult has no branch of
     * its own for it.
     */
    public static final int getyouhui = 2057;
    /**
     * Request code for the login screen opened from the collect icon; a yeslogin result for it
     * adds the course to the collection at once.
     */
    public static final int goodtologin = 2056;
    /**
     * Request code for the login screen opened from the contact-teacher button; onActivityResult
     * has no branch of its own for it.
     */
    public static final int goodtologin1 = 2050;

    //对应课程的id\课程名称\优惠券的id\优惠券拥有者\优惠券优惠价格\优惠券有效开始时间和结束时间 用来跳转///////////////////////
    private String curriculum_id = "";
    /**
     * Starts as the intent extra and is replaced by the server's coursename once getmsg succeeds.
     * It is sent to BaoMing, GoodMoreYouhui and ChatActivity.
     */
    private String coursename = "";
    /**
     * Stays empty until getmsg finds a curriculum_coupon object. An empty value means no coupon,
     * and getCoupon is not called.
     */
    private String curriculum_coupon_id = "";
    private String name = "";
    /**
     * Filled together with the coupon id. getCoupon opens the coupon screen only when this is
     * non-empty.
     */
    private String deductible_price = "";
    /**
     * starttime and endtime are copied unchanged from the coupon object and passed to
     * GoodMoreYouhui.
     */
    private String starttime = "";
    private String endtime = "";
    private String instructionaddress = "";///////////////////////////////////////////////////////////
    /**
     * A date range in the form "MM月dd日-MM月dd日", built in getmsg and passed to BaoMing. It stays
     * empty if booking is tapped before getmsg finishes.
     */
    private String time = "";
    private String courseprice = "";
    /**
     * Null until getmsg succeeds. The teacher requests, the comment filter tabs and the own-course
     * check on p2 all read it.
     */
    private String teacher_id;
    /**
     * App bar around the header; the offset listener added in onCreate has an empty body.
     */
    @ViewInject(R.id.main_content)
    AppBarLayout main_content;
    ////////////////////////////////////////课程分</>面的控件/////////////////////////////////////////
    @ViewInject(R.id.m1)
    ImageView m1;
    /**
     * m2 to m6 take the course name, the teacher name, ctime followed by 开始, the start-end date
     * range and the address from getmsg. m1 shows the headportrait image.
     */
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
     * Video player for the teacher's video, set up in getteacher_idmsg when a video exists and
     * hidden when none does. The title back button resets it with an empty URL.
     */
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;
    ///////////////////////////////单节课程和课程状态按钮
    @ViewInject(R.id.p2)
    TextView p2;
    /**
     * Collect icon. Its click listener is replaced by whichever request last reported a state:
     * after an add or an "already" state a tap removes the course, and after a removal a tap adds
     * it again.
     */
    @ViewInject(R.id.getshouc)
    ImageView getshouc;
    /**
     * Shows "price元/chapters节" from getmsg, for example courseprice 200 and chapter 10 give
     * "200元/10节".
     */
    @ViewInject(R.id.p1)
    TextView p1;
    @ViewInject(R.id.jieshao)
    TextView jieshao;
    /**
     * c1, c2, c3 and c11 show coursesynopsis, suitable, purchasenotes and instructionaddress from
     * getmsg.
     */
    @ViewInject(R.id.c1)
    TextView c1;
    @ViewInject(R.id.c2)
    TextView c2;
    @ViewInject(R.id.c3)
    TextView c3;
    @ViewInject(R.id.c11)
    TextView c11;  ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////老师分</>面的控件/////////////////////////////////////
    @ViewInject(R.id.gototeacher)
    TextView gototeacher;   //联系老师按钮
    /**
     * js1 to js4 show the teacher's name, school, major and sex; js4 shows 保密 when sex_text is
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
     * js5 to js7 show experience, glory and introduction, each replaced by 无 when the server value
     * is empty.
     */
    @ViewInject(R.id.js5)
    JustifyTextView js5;
    @ViewInject(R.id.js6)
    JustifyTextView js6;
    @ViewInject(R.id.js7)
    JustifyTextView js7;   ////////////////////////////////////////////////////////////////
    @ViewInject(R.id.zhige)
    TextView zhige;     //移动端的资格证书的标题
    @ViewInject(R.id.allt)
    LinearLayout allt; //资格证书的空布局
    /**
     * g1 to g4 show up to four pictures from the array read under the "qualification" key, each
     * with a tap that opens all of them in an ImagPagerUtil pager.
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
     * imgsp2 is hidden when there are one or two pictures under "qualification".
     */
    @ViewInject(R.id.imgsp1)
    LinearLayout imgsp1;
    @ViewInject(R.id.imgsp2)
    LinearLayout imgsp2;
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.allt1)
    LinearLayout allt1; //教学场景的空布局
    @ViewInject(R.id.xue1)
    TextView xue1;
    /**
     * j1 to j4 show up to four pictures from the array read under the "learningscene" key, with
     * the same pager on tap.
     */
    @ViewInject(R.id.j1)
    ImageView j1;
    @ViewInject(R.id.j2)
    ImageView j2;
    @ViewInject(R.id.j3)
    ImageView j3;
    @ViewInject(R.id.j4)
    ImageView j4;
    @ViewInject(R.id.view2)
    View view2;
    ///////////////////////////////////////////////////////////////////////////////////
    @ViewInject(R.id.p12c)
    TextView p12c;   ////////////////////////////////////////////////////////
    ///////////////////////////////////////////课程大纲////////////////////////////////
    @ViewInject(R.id.c12)
    LinearLayout c12;
    ///////////////////////////////////////////评论面板控件////////////////////////////
    @ViewInject(R.id.say1)
    TextView say1;
    /**
     * say1 to say4 are the comment filter tabs (all, 好评, 中评, 差评). The selected tab is disabled and
     * red, and the others are enabled and index_item2.
     */
    @ViewInject(R.id.say2)
    TextView say2;
    @ViewInject(R.id.say3)
    TextView say3;
    @ViewInject(R.id.say4)
    TextView say4;
    /**
     * Holds one pinglun_item row per comment. Both comment loaders append to it, so each tab tap
     * clears it first.
     */
    @ViewInject(R.id.pinglunlist)
    LinearLayout pinglunlist;
    ///////////////////////////////////////////////////////////////////////
    @ViewInject(R.id.title)
    TitleView title;
    /////////////////////////////////////////////////////////////////////////缓存
    private AppData appData;
    /////////////////////////////////////////////////////////////////////聊天跳转时传递的数据
    private String chapter;
    ///////////////////用于切换页的点击状态
    @ViewInject(R.id.me1)
    LinearLayout me1;
    /**
     * me1 to me4 are the four pages of the lower tab bar; one is VISIBLE and the rest GONE. me3
     * receives the teacher's other courses.
     */
    @ViewInject(R.id.me2)
    LinearLayout me2;
    @ViewInject(R.id.me3)
    LinearLayout me3;
    @ViewInject(R.id.me4)
    LinearLayout me4;
    /**
     * t1 to t4 are the tab labels, coloured index_item when selected and colorBlack_Four
     * otherwise.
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
     * x1 to x4 are the tab underlines. Only the selected one is VISIBLE; the others are INVISIBLE,
     * so their space stays in the layout.
     */
    @ViewInject(R.id.x1)
    TextView x1;
    @ViewInject(R.id.x2)
    TextView x2;
    @ViewInject(R.id.x3)
    TextView x3;
    @ViewInject(R.id.x4)
    TextView x4;//////////////////////////////////////////////////////////////////////////////////////
    /**
     * The launching intent, kept in a field; the intents built in the callbacks are local
     * variables that shadow it.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The action bar is given a background and then hidden. onResume and the video set-up hide
        // it again, and the TitleView shows the course name instead.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.testcolor));
        getSupportActionBar().hide();
        // The status bar is tinted only on Lollipop and later; older versions keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        // The xUtils inject applies the @ContentView layout and fills every @ViewInject field. Any
        // view used before this call would still be null, so init_view and the me* lines must come
        // after it.
        x.view().inject(this);
        // The Application object must be AppData, or this cast throws ClassCastException. The user
        // state saved in appData decides which requests and prompts follow.
        appData = (AppData) getApplication();
        initImageLoader(); //初始化缓存的对象
        intent = getIntent();
        // The course id from the caller keys every request on this page; getmsg, the outline
        // request and the user requests all send it.
        curriculum_id = intent.getStringExtra("curriculum_id");
        System.out.println(curriculum_id + "jjjjjjjj");
        coursename = intent.getStringExtra("coursename");
        // The hidden action bar still gets the title from the extra; the visible title is set on
        // the TitleView in init_view.
        getSupportActionBar().setTitle(coursename);
        init_view();
        // Page me2 is shown first, matching the t2 and x2 highlight that init_view sets.
        me2.setVisibility(View.VISIBLE);
        me1.setVisibility(View.GONE);
        me3.setVisibility(View.GONE);
        me4.setVisibility(View.GONE);
        getmsg(curriculum_id);////////////////////////////课程页的请求///////////////////////////////////////////////
        getteacher_dagang(curriculum_id);/////////////////课程大纲的请求
        // The collection and booking queries read getUsers_id and getToken from the saved user, so
        // they are sent only when a user is saved.
        if (appData.getUserSave() != null) {
            initcollect(curriculum_id);
            gettuijian();
        }
        main_content.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });

    }

    /**
     * Marks p2 as already booked when the user's transaction list for curriculum-type-ydd contains
     * this course. It runs from onCreate and again when onActivityResult sees result code 338.
     */
    private void gettuijian() {
        //查询当前课程是否已约课
        RequestParams params = new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());//
        params.addParameter("token", appData.getUserSave().getToken());  //
        params.addParameter("curriculumtype", "curriculum-type-ydd");//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // optString gives an empty string when varList is missing, and parsing that
                    // throws JSONException, which is only printed; p2 then stays as it was.
                    JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        // The first item whose curriculum_id matches stops the loop. An item
                        // without curriculum_id throws, and the items after it are not checked.
                        if (itemc.getString("curriculum_id").equals(curriculum_id)) {
                            // init_view has already set p2's click listener, and
                            // setOnClickListener makes a view clickable again. Disabling it here,
                            // after that call, is what makes the change hold.
                            p2.setClickable(false);
                            p2.setText("已约课");
                            p2.setBackgroundColor(getResources().getColor(R.color.index_item4));
                            break;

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user tapped collect before logging in, so after a successful login the course is
        // added to the collection directly.
        if (requestCode == goodtologin) {
            if (resultCode == UserLoginorResgin.yeslogin) {  //当前页面
                getcollect(curriculum_id);
                if (!curriculum_coupon_id.equals("")) {
                }
            }
        } else if (resultCode == 338) {
            gettuijian();
        }
    }

    /**
     * Asks whether this user has collected the course. The parameter shadows the field of the same
     * name and carries the same value from onCreate.
     */
    private void initcollect(final String curriculum_id) {
        //查询是否收藏
        RequestParams params = new RequestParams(HttpUitls.getUserCurriculum);
        params.addParameter("curriculum_id", curriculum_id);//
        params.addParameter("users_id", appData.getUserSave().getUsers_id());//
        params.addParameter("token", appData.getUserSave().getToken());  //
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A "not" state leaves the icon and the listener from init_view in place, so a
                    // tap still adds the course.
                    if (pd.getString("state").equals("not")) {

                    } else if (pd.getString("state").equals("already")) {
                        // In the "already" state the collected icon is shown, and the next tap
                        // removes the course through gettuijian1.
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
     * Removes the course from the user's collection behind a loading dialog. Success is judged by
     * the pd.tkmsg text and not by a state field.
     */
    private void gettuijian1(final String id) {
        // The dialog cannot be dismissed by the user, so it stays up until one of the callbacks
        // dismisses it.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(GoodMore.this).setMessage("取消收藏....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.curriculum_collectiondelete);
        params.addParameter("token", appData.getUserSave().getToken());  //
        params.addParameter("users_id", appData.getUserSave().getUsers_id());//
        params.addParameter("curriculum_id", id);//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The dialog is dismissed before tkmsg is read. If parsing fails earlier,
                    // onFinished still dismisses it.
                    dialog2.dismiss();
                    // On success the uncollected icon returns, and the next tap adds the course
                    // again. Any other tkmsg shows 删除失败 and keeps the collected icon and its
                    // removal listener.
                    if (pd.getString("tkmsg").equals("token验证成功")) {
                        Toast.makeText(GoodMore.this, "取消收藏", Toast.LENGTH_LONG).show();
                        getshouc.setImageResource(R.drawable.shou);
                        // This listener calls getcollect without a login check; it can only be
                        // installed after a request that used the saved user.
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getcollect(curriculum_id);
                            }
                        });

                    } else {
                        Toast.makeText(GoodMore.this, "删除失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request dismisses this dialog and reports the failure; the icon and
                // listener stay as they were.
                dialog2.dismiss();
                Toast.makeText(GoodMore.this, "删除失败", Toast.LENGTH_LONG).show();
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
     * Sends the coupon id with the user's id and token. When pd.state is "ok", it opens
     * GoodMoreYouhui with the coupon fields collected by getmsg; any other state does nothing.
     */
    private void getCoupon(final String curriculum_coupon_id) {
        RequestParams params = new RequestParams(HttpUitls.getCoupon);
        params.addParameter("curriculum_coupon_id", curriculum_coupon_id);//
        params.addParameter("users_id", appData.getUserSave().getUsers_id());//
        params.addParameter("token", appData.getUserSave().getToken());  //
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The local Intent shadows the activity's intent field. Its extras come from
                    // the fields set in getmsg, which runs this method only after filling them.
                    if (pd.getString("state").equals("ok")) {//
                        Intent intent = new Intent(GoodMore.this, GoodMoreYouhui.class);
                        intent.putExtra("curriculum_coupon_id", curriculum_coupon_id);
                        intent.putExtra("coursename", coursename);
                        intent.putExtra("name", name);
                        intent.putExtra("deductible_price", deductible_price);
                        intent.putExtra("starttime", starttime);
                        intent.putExtra("endtime", endtime);
                        // deductible_price is filled in the same step as the coupon id, so this
                        // check only stops the screen when the server sent an empty price.
                        if (!deductible_price.equals(""))
                            startActivityForResult(intent, getyouhui);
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
     * Adds the course to the user's collection. It is called from the collect icon for a saved
     * user, after a successful login from that icon, and from the icon after a removal.
     */
    private void getcollect(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculum_collectionadd);
        params.addParameter("curriculum_id", curriculum_id);//
        params.addParameter("users_id", appData.getUserSave().getUsers_id());//
        params.addParameter("token", appData.getUserSave().getToken());  //
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A "no" state also shows the collected icon and sets the next tap to remove
                    // the course. Any other state shows the success toast as well.
                    if (pd.getString("state").equals("no")) {
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gettuijian1(curriculum_id);
                            }
                        });
                    } else {
                        Toast.makeText(GoodMore.this, "收藏成功", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onResume() {
        // Hides the action bar each time the screen comes back to the front, so the TitleView
        // stays the only title bar.
        super.onResume();
        getSupportActionBar().hide();
    }

    /**
     * Sets the title and back button, the initial collect and booking click handlers, the starting
     * highlight of both tab rows, and their click listeners. It reads no server data, so it can
     * run before any request returns.
     */
    private void init_view() {
        title.getTitleTv().setText(coursename);
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not end this method, so the player reset and the action bar hide
                // below still run before the activity closes.
                finish();
                // An empty URL resets the player. This path does not call
                // JCVideoPlayer.releaseAllVideos as onBackPressed does.
                shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION, "");
                getSupportActionBar().hide();
            }
        });
        // The first collect handler. initcollect, getcollect or gettuijian1 replace it once they
        // learn the real state.
        getshouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved user a dialog offers login; 是 opens UserLoginorResgin with type
                // "goods" for goodtologin, and 否 just closes.
                if (appData.getUserSave() == null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(GoodMore.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else getcollect(curriculum_id);
            }
        });
        //////////////////////////////////////////////课程约课页点击事件的用户核实///////////////////////////////
        p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Booking without a saved user uses the same login dialog but with request code
                // baoming, which onActivityResult does not handle itself.
                if (appData.getUserSave() == null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(GoodMore.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, baoming);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else {
                    // The course's teacher_id is compared with the saved user's teacher id to
                    // block buying one's own course. Before getmsg finishes, teacher_id is null,
                    // equals returns false, and BaoMing opens with the empty-string field
                    // defaults.
                    if (!appData.getUserSave().getTeacher_id().equals(teacher_id)) {
                        Intent intent = new Intent(GoodMore.this, BaoMing.class);
                        intent.putExtra("curriculum_id", curriculum_id);
                        intent.putExtra("coursename", coursename);
                        intent.putExtra("instructionaddress", instructionaddress);
                        intent.putExtra("time", time);
                        intent.putExtra("courseprice", courseprice);
                        // BaoMing is started with request code 337; onActivityResult reacts only
                        // to its result code, reloading bookings on 338.
                        startActivityForResult(intent, 337);
                    } else {
                        Toast.makeText(GoodMore.this, "不能购买自己的课程", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ////////////////////////////////////////////课程老师页面点击事件的处理///////////////////////////////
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
        //覆盖原有事件///////////////////////////////////////////////////////////////////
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
        ///////////////////////////////////////////////////////////////////////////////////
        say1.setEnabled(false);
        say2.setEnabled(true);
        say3.setEnabled(true);
        say4.setEnabled(true);
        say1.setTextColor(getResources().getColor(R.color.colorRed));
        say2.setTextColor(getResources().getColor(R.color.index_item2));
        say3.setTextColor(getResources().getColor(R.color.index_item2));
        say4.setTextColor(getResources().getColor(R.color.index_item2));
        //评论页的点击切换////////////////////////////////////////////////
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
                // Both loaders append rows, so without this clear the new page would follow the
                // old one.
                if (pinglunlist.getChildCount() > 0) {
                    pinglunlist.removeAllViews();
                }
                // The comment loaders send teacher_id, which stays null until getmsg succeeds.
                getteacher_pinglun(teacher_id);
            }
        });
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
                // The grade text is sent as the comment_grade filter; say3 and say4 send 中评 and 差评
                // in the same way.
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
     * Records the chat contact for this user, course and teacher. The response is parsed but not
     * used, so a JSONException only prints. A request error is ignored.
     */
    private void chatlogadd2(final String teacher_id) {
        //调用联系老师的接口
        RequestParams params = new RequestParams(HttpUitls.chatlogadd);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        // Sends the field curriculum_id, so the chat record refers to the course this page shows.
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("teacher_id", teacher_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));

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
     * Fills page me3 with the teacher's courses, one ydd_class row each, skipping the course on
     * this page. Tapping a row opens GoodMore2 for a 一对一 course and another GoodMore for any other
     * type.
     */
    private void getteacher_ydd(final String teacher_id) {   ////老师，其他约定课程
        RequestParams params = new RequestParams(HttpUitls.curriculum);
        params.addParameter("teacher_id", teacher_id);//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));

                    for (int i = 0; i < varlist.length(); i++) {
                        // Each row's listeners capture their own final itemc, so a tap opens the
                        // course of that row.
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        // The row is inflated with no parent, so the root's layout_ attributes
                        // from ydd_class are not applied; me3.addView gives it default parameters.
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.ydd_class, null);
                        final LinearLayout yd0 = view.findViewById(R.id.yd0);
                        yd0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // optString gives an empty type for a missing field, and such
                                    // a course opens in GoodMore, not GoodMore2.
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                        intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent1.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent1);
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
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                        intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent1.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent1);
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
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                        intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent1.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent1);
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
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                        intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent1.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent1);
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
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                        intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent1.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        yd1.setText(itemc.getString("coursename"));
                        // The price label uses the same "price元/chapters节" pattern as p1, with an
                        // empty chapter count when chapter is missing.
                        yd3.setText(itemc.getString("courseprice") + "元/" + itemc.optString("chapter") + "节");
                        // A 一对一 row shows that label and the first 11 characters of ctime. Other
                        // rows show purchases against the limit and the first 11 characters of
                        // time_start and time_end joined by " — ".
                        if (itemc.optString("curriculumtype_text").equals("一对一")) {
                            yd4.setText("一对一");
                            yd2.setText(itemc.getString("ctime").substring(0, 11));
                        } else {
                            // For example tranNum 3 and limitpnumber 10 read "3人购买，限购10人".
                            yd4.setText(itemc.optString("tranNum") + "人购买，限购" + itemc.getString("limitpnumber") + "人");
                            yd2.setText(itemc.getString("time_start").substring(0, 11) + " — " + itemc.getString("time_end").substring(0, 11));

                        }
                        // These listeners replace the ones set on yd1 and yd2 above. A tap on yd1
                        // or yd2 attaches the same course navigation to yd0 again and then runs
                        // it.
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
                                                startActivity(intent);
                                            } else {
                                                Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                                intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent1.putExtra("coursename", itemc.getString("coursename"));
                                                startActivity(intent1);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                yd0.performClick();
                            }
                        });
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
                                                startActivity(intent);
                                            } else {
                                                Intent intent1 = new Intent(GoodMore.this, GoodMore.class);
                                                intent1.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent1.putExtra("coursename", itemc.getString("coursename"));
                                                startActivity(intent1);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                yd0.performClick();
                            }
                        });
                        // The row for the course already on screen is built but not added, so me3
                        // lists only the teacher's other courses.
                        if (!curriculum_id.equals(itemc.getString("curriculum_id"))) {
                            me3.addView(view);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request leaves the list as it is and is not sent again.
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
     * Fetches the course detail and fills the header, price, description and purchase count. It
     * stores teacher, price, address and coupon data in the fields, wires the contact-teacher
     * button, and starts the teacher and coupon requests.
     */
    private void getmsg(final String curriculum_id) {  //请求课程的详细信息
        RequestParams params = new RequestParams(HttpUitls.curriculumdetail_anon);
        params.addParameter("curriculum_id", curriculum_id);//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The avatar path joins HttpUitls.surl, the fixed logins upload folder and the
                    // file name in headportrait.
                    xUtilsImageUtils.display(m1, HttpUitls.surl + "html/goaling/images/upload/logins/" + pd.getString("headportrait"), 0);
                    m2.setText(pd.getString("coursename"));
                    m3.setText(pd.optString("name"));
                    m4.setText(pd.getString("ctime") + "开始");
                    // For a value of the form "yyyy-MM-dd 00:00:00", replace drops the midnight
                    // time, substring(5, 10) keeps "MM-dd", and replacing "-" gives "MM月dd". With
                    // 日 added to both ends the label reads "MM月dd日-MM月dd日". substring(5, 10) picks
                    // the same characters even when the time part was not removed.
                    m5.setText(pd.getString("time_start").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日-"
                            + pd.getString("time_end").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日");
                    m6.setText(pd.getString("instructionaddress"));
                    // teacher_id is set before the teacher requests start further down, since each
                    // of them sends it.
                    teacher_id = pd.getString("teacher_id");
                    // The same range string is kept in the time field for the BaoMing intent.
                    time = pd.getString("time_start").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日-"
                            + pd.getString("time_end").replace("00:00:00", "").substring(5, 10).replace("-", "月") + "日";
                    instructionaddress = pd.getString("instructionaddress");
                    //优惠券查看
                    if (!pd.optString("curriculum_coupon").equals("")) { //优惠券查看
                        JSONObject jsonObject = new JSONObject(pd.getString("curriculum_coupon"));
                        curriculum_coupon_id = jsonObject.getString("curriculum_coupon_id");
                        deductible_price = jsonObject.getString("deductible_price");
                        starttime = jsonObject.getString("starttime");
                        endtime = jsonObject.getString("endtime");
                    }
                    // These fields replace the values from the intent and drive the booking,
                    // coupon and chat extras.
                    coursename = pd.getString("coursename");
                    name = pd.optString("name");
                    courseprice = pd.getString("courseprice");
                    instructionaddress = pd.getString("instructionaddress");
                    // chapter uses optString, so a missing count leaves the label as "price元/节".
                    p1.setText(pd.getString("courseprice") + "元/" + pd.optString("chapter") + "节");
                    chapter = pd.optString("chapter");
                    c1.setText(pd.getString("coursesynopsis"));
                    c2.setText(pd.getString("suitable"));
                    c3.setText(pd.getString("purchasenotes"));
                    c11.setText(pd.getString("instructionaddress"));
                    // For example tranNum 10 and limitpnumber 10 read "10人购买，限购10人" and also meet
                    // the full-course condition below.
                    p12c.setText(pd.getString("tranNum") + "人购买，限购" + pd.getString("limitpnumber") + "人");
                    // The two counts are compared as text. When they match, p2 shows 约课人数已满 and is
                    // disabled, after init_view set its listener, so the disable holds.
                    if (pd.getString("tranNum").equals(pd.getString("limitpnumber"))) {
                        p2.setText("约课人数已满");
                        p2.setBackgroundColor(getResources().getColor(R.color.index_item4));
                        p2.setClickable(false); //不可用
                    }
                    // The listener is set inside the callback so it can read this course's pd
                    // object later.
                    gototeacher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {/////////////////判断聊天用户是否合法
                            // Chat needs both getUserSave and getUser_2; if either is missing the
                            // login dialog opens with request code goodtologin1.
                            if (appData.getUserSave() == null || appData.getUser_2() == null) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(GoodMore.this);
                                builder.setTitle("需要登录");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent resetmsg = new Intent(GoodMore.this, UserLoginorResgin.class);
                                        resetmsg.putExtra("type", "goods");
                                        startActivityForResult(resetmsg, goodtologin1);
                                    }
                                });
                                builder.setNegativeButton("否", null);
                                builder.show();
                            } else {
                                try {
                                    String username = "";
                                    // The chat user name is the teacher's phone, or acc when the
                                    // phone is empty.
                                    if (pd.optString("phone").equals("")) {
                                        username = pd.getString("acc");
                                    } else username = pd.getString("phone");
                                    // The name is compared with the current Hyphenate chat user to
                                    // stop someone chatting with themselves.
                                    if (username.equals(EMClient.getInstance().getCurrentUser())) {
                                        Toast.makeText(GoodMore.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The chat record request is sent without waiting for its
                                        // reply, and ChatActivity opens at once with the course
                                        // and teacher data.
                                        chatlogadd2(teacher_id);//聊天记录的储存
                                        Intent intent = new Intent(GoodMore.this, ChatActivity.class);
                                        System.out.println(username + "vvvvvv");
                                        intent.putExtra("userId", username);
                                        intent.putExtra("name", pd.getString("name"));
                                        intent.putExtra("curriculum_id", curriculum_id);
                                        intent.putExtra("name", pd.getString("name"));
                                        intent.putExtra("chapter", chapter);
                                        intent.putExtra("courseprice", courseprice);
                                        intent.putExtra("coursename", pd.getString("coursename"));
                                        intent.putExtra("instructionaddress", instructionaddress);
                                        intent.putExtra("coursesynopsis", pd.getString("coursesynopsis"));
                                        intent.putExtra("headportrait", HttpUitls.surl + "html/goaling/images/upload/logins/" + pd.getString("headportrait"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // The teacher requests need teacher_id, which is only set above. getCoupon
                    // reads getUserSave(), so it is sent only for a logged-in user and only when a
                    // coupon was found.
                    getteacher_ydd(teacher_id);
                    getteacher_idmsg(teacher_id);
                    getteacher_pinglun(teacher_id);
                    if (appData.getUserSave() != null && !curriculum_coupon_id.equals(""))
                        getCoupon(curriculum_coupon_id);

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
     * Releases every JCVideoPlayer instance; it is called only from onBackPressed.
     */
    private void autoPlayVideo() {
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * The players are released before the default back handling finishes the activity, so playback
     * stops as the page closes.
     */
    @Override
    public void onBackPressed() {
        autoPlayVideo();
        super.onBackPressed();
    }

    /**
     * Reads one frame from a video URL with an empty header map. It returns null when the data
     * source is rejected with IllegalArgumentException or no frame is available. The call reads
     * the network, so it runs on a worker thread.
     */
    public static Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            // getFrameAtTime() with no argument lets the platform choose the frame.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released in finally on every path; the inner catch covers the
            // IOException that release() declares.
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * The thumbnail is written by the worker thread in getteacher_idmsg and read in the handler
     * after the message arrives.
     */
    Bitmap bitmap = null;
    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch pb1, pb2 and shipin. The message content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null bitmap clears pb1 and leaves no cover image.
            pb1.setImageBitmap(bitmap);
            // pb2 becomes the play button. A tap hides the cover and the button, shows the player,
            // and starts it by clicking the player's own start button.
            pb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pb1.setVisibility(View.GONE);
                    pb2.setVisibility(View.GONE);
                    shipin.setVisibility(View.VISIBLE);
                    shipin.startButton.performClick();
                }
            });
        }
    };
    /**
     * Cover image that shows the video thumbnail until playback starts.
     */
    @ViewInject(R.id.pb1)
    ImageView pb1;
    /**
     * Play overlay on the cover; it has no listener until the thumbnail message arrives.
     */
    @ViewInject(R.id.pb2)
    ImageView pb2;
    /**
     * Loads the teacher profile for the teacher page: video, personal details, and two picture
     * groups. getmsg calls it once teacher_id is known.
     */
    private void getteacher_idmsg(final String teacher_id) {
        RequestParams params = new RequestParams(HttpUitls.teacher);
        params.addParameter("teacher_id", teacher_id);//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    //视频
                    if (!pd.optString("displayvideo").equals("null")) {
                        JSONObject displayvideo = new JSONObject(pd.optString("displayvideo"));

                        // The video URL joins HttpUitls.vurl, the fixed teacher video folder and
                        // prom_video.
                        final String urlc = HttpUitls.vurl + "html/goaling/videos/teacher/" + displayvideo.getString("prom_video");
                        shipin.setUp(urlc, JCVideoPlayer.NORMAL_ORIENTATION, "");
                        getSupportActionBar().hide();

                        // 在子线程中取视频首帧作为封面
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The frame is read off the main thread. The empty message then
                                // tells the main-thread handler to show it.
                                bitmap = getVideoThumbnail(urlc);
                                handler.sendMessage(new Message());
                            }
                        }).start();
                    } else {
                        // With no video the player, cover and play button are all removed from the
                        // layout.
                        shipin.setVisibility(View.GONE);
                        pb1.setVisibility(View.GONE);
                        pb2.setVisibility(View.GONE);
                    }


                    // The two branches differ only in js4, which shows 保密 for an empty sex_text
                    // and the value otherwise.
                    if (pd.optString("sex_text").equals("")) {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText("保密");

                        if (pd.optString("experience").equals("")) {
                            js5.setText("无");
                        } else js5.setText(pd.optString("experience"));
                        if (pd.optString("glory").equals("")) {
                            js6.setText("无");
                        } else js6.setText(pd.optString("glory"));
                        if (pd.optString("introduction").equals("")) {
                            js7.setText("无");
                        } else js7.setText(pd.optString("introduction"));
                    } else {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText(pd.optString("sex_text"));

                        if (pd.optString("experience").equals("")) {
                            js5.setText("无");
                        } else js5.setText(pd.optString("experience"));
                        if (pd.optString("glory").equals("")) {
                            js6.setText("无");
                        } else js6.setText(pd.optString("glory"));
                        if (pd.optString("introduction").equals("")) {
                            js7.setText("无");
                        } else js7.setText(pd.optString("introduction"));
                    }

                    // The local named learningscene holds the "qualification" array and feeds g1
                    // to g4, and the local named qualification holds the "learningscene" array and
                    // feeds j1 to j4. Each group builds its URLs from its own upload folder and
                    // picture field.
                    JSONArray learningscene = new JSONArray(pd.getString("qualification"));  //资质证书
                    JSONArray qualification = new JSONArray(pd.getString("learningscene"));
                    //开始进行 检查资质证书的图片和 教学场景的图片的数量 判断对应的位置 放置图片//////////////////////////
                    if (learningscene.length() == 1) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"));
                        // All tapped images open the same pager built from the whole list, so any
                        // thumbnail shows every picture.
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        // With one picture, g2 and imgsp2 are hidden.
                        imgsp2.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                    }
                    // With two pictures, g1 and g2 are filled and imgsp2 is hidden.
                    if (learningscene.length() == 2) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        JSONObject a2 = (JSONObject) learningscene.get(1);

                        final ArrayList<String> picList = new ArrayList<>();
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
                    // With three pictures, g1 to g3 are filled; this branch changes no visibility.
                    if (learningscene.length() == 3) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        JSONObject a2 = (JSONObject) learningscene.get(1);
                        JSONObject a3 = (JSONObject) learningscene.get(2);

                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a3.getString("qualification_picture"));

                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g2, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g3, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a3.getString("qualification_picture"), 0);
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
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                    }
                    // With four pictures, all of g1 to g4 are filled and share one pager list.
                    if (learningscene.length() == 4) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        JSONObject a2 = (JSONObject) learningscene.get(1);
                        JSONObject a3 = (JSONObject) learningscene.get(2);
                        JSONObject a4 = (JSONObject) learningscene.get(3);

                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a3.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a4.getString("qualification_picture"));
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
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });

                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g2, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g3, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a3.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g4, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a4.getString("qualification_picture"), 0);

                    }
                    // With no pictures the images, the zhige title, the allt container and the
                    // view1 divider are all hidden. The modata view added to allt is inside the
                    // hidden container.
                    if (learningscene.length() == 0) {
                        g1.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                        g3.setVisibility(View.GONE);
                        g4.setVisibility(View.GONE);
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.modata, null);
                        allt.addView(view);
                        zhige.setVisibility(View.GONE);
                        allt.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }

                    // With one picture in the second group, j1 is filled and j2 to j4 are hidden.
                    if (qualification.length() == 1) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                    }
                    // With two pictures, j1 and j2 are filled and j3 and j4 are hidden.
                    if (qualification.length() == 2) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        final ArrayList<String> picList = new ArrayList<>();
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
                    // With three pictures, j1 to j3 are filled and j4 is hidden.
                    if (qualification.length() == 3) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        JSONObject a3 = (JSONObject) qualification.get(2);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"));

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
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, picList);
                                imagPagerUtil.show();
                            }
                        });

                        j4.setVisibility(View.GONE);
                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j2, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j3, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"), 0);
                    }
                    // With four pictures, all of j1 to j4 are filled and share the piclist pager
                    // list.
                    if (qualification.length() == 4) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        JSONObject a3 = (JSONObject) qualification.get(2);
                        JSONObject a4 = (JSONObject) qualification.get(3);
                        final ArrayList<String> piclist = new ArrayList<>();
                        piclist.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        piclist.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"));
                        piclist.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"));
                        piclist.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a4.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, piclist);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, piclist);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, piclist);
                                imagPagerUtil.show();
                            }
                        });
                        j4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore.this, piclist);
                                imagPagerUtil.show();
                            }
                        });


                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j2, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j3, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j4, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a4.getString("learningscene_picture"), 0);
                    }
                    // With no pictures the j images, the allt1 container, the xue1 title and the
                    // view2 divider are hidden.
                    if (qualification.length() == 0) {
                        j1.setVisibility(View.GONE);
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.modata, null);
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
                getteacher_idmsg(teacher_id);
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
     * Loads all comments for the teacher, putting the counts per grade into the say1 to say4
     * labels and one pinglun_item row per comment. Rows are appended, so callers clear pinglunlist
     * first. Fields are read with optString, so a missing name, time or grade shows as empty. A
     * request error is ignored.
     */
    private void getteacher_pinglun(final String teacher_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculumcommentlist_anon);
        params.addParameter("teacher_id", teacher_id);//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    // The counts come from pd and are shown in each tab's label, for example whole
                    // 12 gives "全部(12)". They are refreshed on every load.
                    say1.setText("全部(" + pd.getString("whole") + ")");
                    say2.setText("好评(" + pd.getString("praise") + ")");
                    say3.setText("中评(" + pd.getString("inreview") + ")");
                    say4.setText("差评(" + pd.getString("bad") + ")");
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject itemc = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        // An empty headportrait leaves the row's default image.
                        if (!itemc.optString("headportrait").equals("")) {
                            // A value without "http" is a file name under the logins upload
                            // folder; anything else is used as a full URL.
                            if (itemc.optString("headportrait").indexOf("http") == -1) {
                                xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.getString("headportrait"), true);
                            } else {
                                xUtilsImageUtils.display(ping1, itemc.getString("headportrait"), true);
                            }
                        }
                        ping2.setText(itemc.optString("name"));//
                        ping3.setText(itemc.optString("ctime"));
                        // Only 好评 is coloured red. Each row is newly inflated, so other grades
                        // keep the layout's colour.
                        if (itemc.optString("comment_grade").equals("好评")) {
                            ping4.setTextColor(getResources().getColor(R.color.colorRed));
                        }
                        ping4.setText(itemc.optString("comment_grade"));
                        ping5.setText(itemc.optString("comment_desc"));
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
     * Loads the comments of one grade from the same endpoint as getteacher_pinglun and refreshes
     * all four counts. It reads fields with getString, so an item missing a field throws, and the
     * rows already added stay.
     */
    private void getteacher_pinglun1(final String teacher_id, final String s) {
        RequestParams params = new RequestParams(HttpUitls.curriculumcommentlist_anon);
        params.addParameter("teacher_id", teacher_id);//
        // The grade is placed in the request here. The response parameter named s below then
        // shadows it inside onSuccess.
        params.addParameter("comment_grade", s);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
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
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        // Relative avatar names here use the users upload folder, not the logins
                        // folder used by getteacher_pinglun.
                        if (itemc.getString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/users/" + itemc.getString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(ping1, itemc.getString("headportrait"), true);
                        }
                        // The commenter name is read from user_name, while getteacher_pinglun
                        // reads name.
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
     * Configures the Universal Image Loader singleton from the application context.
     */
    public void initImageLoader() {
        // Threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. Each image is kept in memory at
        // one size only, disk files are named by MD5, and LIFO loads the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Loads the course outline into c12, one dagang_item row per chapter. It clears c12 before
     * adding rows. A request error is ignored.
     */
    private void getteacher_dagang(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.refeshuserdetail_anon);
        params.addParameter("curriculum_id", curriculum_id);//
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // getString throws when varList is missing, and the JSONException catch then
                    // leaves c12 unchanged.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (c12.getChildCount() > 0) {
                        c12.removeAllViews();
                    }
                    System.out.println(varlist.length() + "sssssssssss");
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(GoodMore.this).inflate(R.layout.dagang_item, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        // Evaluated left to right, i + 1 is added as an int before the string
                        // joins it, so the first row shows "1", not "01".
                        d1.setText(i + 1 + "");
                        // getResources().getColor works on every API level, as in the rest of
                        // this class.
                        d1.setTextColor(getResources().getColor(R.color.black_deep));
                        d2.setTextColor(getResources().getColor(R.color.black_deep));
                        d2.setText(itemc.getString("chaptername"));
                        // The last three characters of each time are dropped, so "08:30:00" and
                        // "10:00:00" give "08:30-10:00".
                        d3.setText((itemc.optString("start_time")).substring(0, itemc.optString("start_time").length() - 3) + "-" +
                                (itemc.optString("end_time")).substring(0, itemc.optString("end_time").length() - 3));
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
