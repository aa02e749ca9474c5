/*
 * Shows the detail page of a one-to-one course whose id arrives in the "curriculum_id" extra, and
 * lets the user book it, add it to or remove it from their collection, chat with its teacher, and
 * browse the teacher's profile, comments and other courses. onCreate binds the views, and
 * init_view wires the tabs and buttons. getmsg then loads the course and stores teacher_id, and
 * from that it starts the outline, profile, comment and other-course requests, which fill the four
 * me panels. Logged-in users also get the collection state and the booked check. Every request is
 * an xUtils form POST parsed with org.json. A JSONException is printed and stops that handler
 * where it occurred, leaving the views it had not yet reached unchanged.
 */
package com.work.neweducation.piblicui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.work.neweducation.student.BaoMing;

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

//一对一
@ContentView(R.layout.goodmore2)
public class GoodMore2 extends AppCompatActivity {
    /**
     * Header bar whose title is set to coursename and whose back text closes the page and clears
     * the video player.
     */
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * Poster image for the teacher video; the handler fills it with the thumbnail taken on a
     * worker thread.
     */
    @ViewInject(R.id.pb1)
    ImageView pb1;
    /**
     * Tap target over the poster. It only becomes active once the thumbnail handler has run, and a
     * tap then hides both pb views and starts shipin.
     */
    @ViewInject(R.id.pb2)
    ImageView pb2;
    /**
     * Player for the teacher's promotional video. getteacher_idmsg gives it its URL, or hides it
     * when the profile has no video.
     */
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;
    /**
     * Price line built by getmsg as price + "元/" + chapter + "节".
     */
    @ViewInject(R.id.p1)//钱
            TextView p1;
    /**
     * Booking button. gettuijian disables and relabels it once the user already has a record for
     * this course.
     */
    @ViewInject(R.id.p2)
    TextView p2;
    /**
     * Filled only when the course detail carries a non-empty "headportrait" file name.
     */
    @ViewInject(R.id.m1)  //头像
            ImageView m1;
    @ViewInject(R.id.m2)  //  名字
            TextView m2;
    @ViewInject(R.id.m3)
    TextView m3;
    @ViewInject(R.id.m4)
    TextView m4;
    @ViewInject(R.id.m6)//上课地点
            TextView m6;
    /**
     * Tab headers t1 to t4 pair by number with underlines x1 to x4 and panels me1 to me4.
     * Selecting a tab colors its header, shows its underline and shows only its panel.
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
     * Underlines switch between VISIBLE and INVISIBLE rather than GONE, so the hidden ones keep
     * their space and the header row does not shift when tabs change.
     */
    @ViewInject(R.id.x1)
    TextView x1;
    @ViewInject(R.id.x2)
    TextView x2;
    @ViewInject(R.id.x3)
    TextView x3;
    @ViewInject(R.id.x4)
    TextView x4;
    @ViewInject(R.id.me1)//大纲
            LinearLayout me1;
    @ViewInject(R.id.me2)//介绍
            LinearLayout me2;
    @ViewInject(R.id.me3)//其他课程
            LinearLayout me3;
    @ViewInject(R.id.me4)//老师评论
            LinearLayout me4;

    /**
     * WeChat API handle created in onCreate; payorder is the only method here that uses it, to
     * send a PayReq.
     */
    IWXAPI api;
    @ViewInject(R.id.jieshao)//简介加
            TextView jieshao;

    /**
     * Comment filters: say1 is all, say2 to say4 are the three grades. The selected one is
     * disabled and red, so tapping it again cannot refetch, and every comment response rewrites
     * all four labels with the server's counts.
     */
    @ViewInject(R.id.say1)
    TextView say1;
    @ViewInject(R.id.say2)
    TextView say2;
    @ViewInject(R.id.say3)
    TextView say3;
    @ViewInject(R.id.say4)
    TextView say4;

    @ViewInject(R.id.js1)//姓名
            TextView js1;
    @ViewInject(R.id.js2)//学校
            TextView js2;
    @ViewInject(R.id.js3)//专业
            TextView js3;
    @ViewInject(R.id.js4)//性别
            TextView js4;
    @ViewInject(R.id.js5)//教学经验
            JustifyTextView js5;
    @ViewInject(R.id.js6)//荣誉经历
            JustifyTextView js6;
    @ViewInject(R.id.js7)//简介
            JustifyTextView js7;

    @ViewInject(R.id.c1)  //课程简介
            TextView c1;
    @ViewInject(R.id.c2)  // 适合人群
            TextView c2;
    @ViewInject(R.id.c3)  //购买须知
            TextView c3;
    @ViewInject(R.id.c11) //上课地点
            TextView c11;
    /**
     * getteacher_dagang appends one row per chapter here and never removes earlier rows.
     */
    @ViewInject(R.id.c12) //大纲
            LinearLayout c12;

    //其一  图片
    @ViewInject(R.id.g1)
    ImageView g1;
    @ViewInject(R.id.g2)
    ImageView g2;
    @ViewInject(R.id.g3)
    ImageView g3;
    @ViewInject(R.id.g4)
    ImageView g4;
    //其二  图片
    @ViewInject(R.id.imgsp1)
    LinearLayout imgsp1;
    /**
     * Hidden whenever the qualification list has one or two entries.
     */
    @ViewInject(R.id.imgsp2)
    LinearLayout imgsp2;
    /**
     * Slots j1 to j4 show the pictures from the profile's "learningscene" array, one per slot, up
     * to four.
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
     * Hidden together with allt and view1 when the qualification list is empty, so that whole
     * section disappears.
     */
    @ViewInject(R.id.zhige)
    TextView zhige;
    @ViewInject(R.id.allt)
    LinearLayout allt;
    @ViewInject(R.id.view1)
    View view1;
    /**
     * Hidden together with allt1 and view2 when the learning-scene list is empty.
     */
    @ViewInject(R.id.xue1)
    TextView xue1;
    @ViewInject(R.id.allt1)
    LinearLayout allt1;
    @ViewInject(R.id.view2)
    View view2;
    /**
     * Hidden only after getmsg has read the course fields above it without a JSONException.
     */
    @ViewInject(R.id.oneno)
    LinearLayout oneno;
    /**
     * Holds the inflated comment rows. The filter buttons empty it before each new request,
     * because the comment handlers only append.
     */
    @ViewInject(R.id.pinglunlist)
    LinearLayout pinglunlist;
    /**
     * Collection toggle. Its click listener is replaced by the responses: the "collect" icon leads
     * to gettuijian1, which removes the entry, and the "shou" icon leads back to getcollect, which
     * adds it.
     */
    @ViewInject(R.id.getshouc)
    ImageView getshouc;
    /**
     * Application object holding the login. getUserSave() returning null means no saved login, and
     * the click handlers check that before reading token or users_id.
     */
    private AppData appData;
    /**
     * Replaced in onCreate by the launching extra, which is null if the caller did not set it.
     */
    private String curriculum_id = "";
    private String coursename = "";
    private String courseprice = "";
    private String instructionaddress = "";
    private String time = "";
    /**
     * Set by getmsg and handed to the chat screen.
     */
    private String chapter;
    /**
     * Set by getmsg from the course detail. The comment filters, the booking check and the chat
     * logging all read it, so before getmsg succeeds they see null.
     */
    private String teacher_id;

    @ViewInject(R.id.gototeacher)
    TextView gototeacher;
    /**
     * Launching intent, kept so payorder can read its "courseprice" and "coursename" extras.
     */
    private Intent intent;
    /**
     * Request code for the login screen opened from the booking button.
     */
    public static final int baoming = 2058;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == goodtologin && resultCode == UserLoginorResgin.yeslogin) {
            getcollect(curriculum_id);
        }
        if (resultCode == 338) {
            gettuijian();
        }
    }

    /**
     * goodtologin is used when the collect button needs a login; goodtologin1 is used when chat
     * needs one.
     */
    public static final int goodtologin = 2056;
    public static final int goodtologin1 = 2050;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.testcolor));
        // Fills every @ViewInject field from the @ContentView layout. Any use of those fields
        // before this line would find them null.
        x.view().inject(this);
        getSupportActionBar().hide();
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        appData = (AppData) getApplication();
        // Sets up the global Universal Image Loader configuration each time this page is created.
        initImageLoader();
        intent = getIntent();
        // These extras set the course being shown; "coursename" also becomes the page title and is
        // passed on when booking.
        curriculum_id = intent.getStringExtra("curriculum_id");
        coursename = intent.getStringExtra("coursename");
        getSupportActionBar().setTitle(coursename);
        init_view();
        me2.setVisibility(View.VISIBLE);
        me1.setVisibility(View.GONE);
        me3.setVisibility(View.GONE);
        me4.setVisibility(View.GONE);
        getmsg(curriculum_id);
        // Both calls read the token and users_id, so they are skipped when no login is saved.
        if (appData.getUserSave() != null) {
            initcollect(curriculum_id);
            gettuijian();
        }

    }

    /**
     * Fetches the user's records for type "curriculum-type-ydy" and locks p2 if this course is
     * among them. A missing "varList" gives optString's "", and that throws JSONException, which
     * leaves p2 unchanged.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        // Restricts the record list to one-to-one courses, so only records of that type can lock
        // p2.
        params.addParameter("curriculumtype", "curriculum-type-ydy");
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        // getString throws if a record lacks "curriculum_id", which ends the scan
                        // at that record without locking p2.
                        if (((JSONObject) varlist.get(i)).getString("curriculum_id").equals(curriculum_id)) {
                            p2.setClickable(false);
                            p2.setText("已约课");
                            p2.setBackgroundColor(getResources().getColor(R.color.index_item4));
                            // Return stops the loop at the first match; later duplicate records
                            // make no difference.
                            return;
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
     * Asks the server whether the user already collected this course. "already" switches the icon
     * to collected and points the button at gettuijian1. "not", or any other state, leaves the
     * init_view listener, which adds the entry through getcollect.
     */
    private void initcollect(String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.getUserCurriculum);
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {

                    JSONObject jsondata = new JSONObject(s);
                    // The "pd" member is itself parsed as JSON text, so a missing or non-object
                    // "pd" throws and the icon stays unchanged.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("not")) {

                    } else {
                        if (pd.getString("state").equals("already")) {
                            getshouc.setImageResource(R.drawable.collect);
                            getshouc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gettuijian1(curriculum_id);
                                }
                            });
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
     * Adds this course to the user's collection, sending only the token and course id. Both
     * response branches end with the collected icon and the button pointing at gettuijian1. The
     * only difference is that "no" shows no success toast, so after any parsable reply the page
     * treats the course as collected.
     */
    private void getcollect(String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculum_collectionadd);
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {

                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("no")) {
                        getshouc.setImageResource(R.drawable.collect);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gettuijian1(curriculum_id);
                            }
                        });

                    } else {
                        Toast.makeText(GoodMore2.this, "收藏成功", Toast.LENGTH_SHORT).show();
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
     * Runs once from onCreate. It wires the back button, the collect and booking buttons, the four
     * tabs and the four comment filters, and sets the starting state: tab 2 with panel me2, and
     * filter 1.
     */
    private void init_view() {
        title.getTitleTv().setText(coursename);
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the player reset and the action bar hide
                // on the next lines still run on this page.
                finish();
                // Giving the player an empty URL drops the current video before the page goes
                // away.
                shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION, "");
                getSupportActionBar().hide();
            }
        });
        getshouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login it offers the login screen under goodtologin; onActivityResult
                // then calls getcollect when the login succeeds. With a login it adds the
                // collection entry directly.
                if (appData.getUserSave() == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore2.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore2.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");

                            startActivityForResult(resetmsg, goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else {
                    getcollect(curriculum_id);
                }
            }
        });


        // Booking requires a login and is refused when the logged-in user's teacher id equals this
        // course's teacher. Otherwise it opens BaoMing with the course id, name, address, time and
        // price under request code 1111.
        p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore2.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(GoodMore2.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");

                            startActivityForResult(resetmsg, baoming);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else {
                    ///如果teacher_id相同不能支付
                    if (appData.getUserSave().getTeacher_id().equals(teacher_id) == false) {
                        Intent intent = new Intent(GoodMore2.this, BaoMing.class);
                        intent.putExtra("curriculum_id", curriculum_id);
                        intent.putExtra("coursename", coursename);
                        intent.putExtra("instructionaddress", instructionaddress);
                        intent.putExtra("time", time);
                        intent.putExtra("courseprice", courseprice);
                        startActivityForResult(intent, 1111);
                    } else {
                        Toast.makeText(GoodMore2.this, "不能购买自己的课程", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Default tab: header 2 highlighted, underline 2 shown and panel me2 (introduction)
        // visible, matching what onCreate also sets.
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

        // Each tab listener repeats the same pattern for its own index. Changing the tab count
        // means editing all four listeners, because each one names every header, underline and
        // panel.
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

        // Default filter is "all": say1 disabled and red, the rest enabled in the normal color,
        // matching the unfiltered list that getmsg loads first.
        say1.setEnabled(false);
        say2.setEnabled(true);
        say3.setEnabled(true);
        say4.setEnabled(true);
        say1.setTextColor(getResources().getColor(R.color.colorRed));
        say2.setTextColor(getResources().getColor(R.color.index_item2));
        say3.setTextColor(getResources().getColor(R.color.index_item2));
        say4.setTextColor(getResources().getColor(R.color.index_item2));
        // Reloads the unfiltered list after clearing the rows of the previous filter.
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
                // removeAllViews runs before the request, so only rows from the new response end
                // up in the list once it arrives.
                if (pinglunlist.getChildCount() > 0) {
                    pinglunlist.removeAllViews();
                }
                getteacher_pinglun(teacher_id);
            }
        });
        // The grade strings passed here are sent as the "comment_grade" filter. "好评" is also the
        // value that the row builders color red.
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
     * Loads the course detail from an endpoint that needs no token. It fills the header, price and
     * course text, stores teacher_id, courseprice, instructionaddress and chapter, and then starts
     * the outline, teacher, comment and other-course requests. It also wires the chat button. A
     * getString on any missing key stops everything after it, including the follow-up requests.
     */
    private void getmsg(String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculumdetail_anon);
        params.addParameter("curriculum_id", curriculum_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // optString yields "" for a missing key, so the avatar is loaded only when
                    // there is a file name; the name is appended to the server's logins image
                    // folder.
                    if (pd.optString("headportrait").equals("") == false) {
                        xUtilsImageUtils.display(m1, HttpUitls.surl + "html/goaling/images/upload/logins/" + pd.getString("headportrait"), 0);
                    }
                    m2.setText(pd.getString("coursename"));
                    m3.setText(pd.getString("name"));
                    m4.setText(pd.getString("ctime"));
                    m6.setText(pd.getString("instructionaddress"));
                    oneno.setVisibility(View.GONE);
                    // Must be stored before the follow-up requests below and the click handlers
                    // that read the field.
                    teacher_id = pd.getString("teacher_id");
                    c1.setText(pd.getString("coursesynopsis"));
                    c2.setText(pd.getString("suitable"));
                    c3.setText(pd.getString("purchasenotes"));

                    c11.setText(pd.getString("instructionaddress"));
                    courseprice = "" + Double.parseDouble(pd.getString("courseprice"));
                    // courseprice keeps the server's price text exactly as given; it is the value
                    // passed to BaoMing and ChatActivity and sent as "opcash" by payorder.
                    courseprice = pd.getString("courseprice");
                    instructionaddress = pd.getString("instructionaddress");
                    // With courseprice "200" and chapter "10" the label reads "200元/10节". A
                    // missing chapter gives "200元/节".
                    p1.setText(pd.getString("courseprice") + "元/" + pd.optString("chapter") + "节");
                    chapter = pd.optString("chapter");
                    ///大纲
                    getteacher_dagang(pd.getString("curriculum_id"));
                    //////////其二
                    getteacher_idmsg(teacher_id);
                    //评论
                    getteacher_pinglun(teacher_id);
                    //其他课程
                    getteacher_ydd(teacher_id);

                    // Chat needs both getUserSave() and getUser_2() to be non-null; otherwise it
                    // offers login under goodtologin1. The teacher's chat user name is "phone"
                    // when that is non-empty, else "acc". It is compared with the current
                    // Hyphenate user so nobody opens a chat with themselves. The click is logged
                    // with chatlogadd2 before ChatActivity starts.
                    gototeacher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (appData.getUserSave() != null && appData.getUser_2() != null) {

                                try {
                                    String username;
                                    // The listener captures pd, so the values read here are the
                                    // ones from the detail response that wired it.
                                    if (pd.optString("phone").equals("")) {
                                        username = pd.getString("acc");
                                    } else {
                                        username = pd.getString("phone");
                                    }

                                    if (username.equals(EMClient.getInstance().getCurrentUser())) {
                                        Toast.makeText(GoodMore2.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                                    } else {
                                        chatlogadd2(teacher_id);
                                        // 可聊天
                                        Intent intent = new Intent(GoodMore2.this, ChatActivity.class);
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
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(GoodMore2.this);
                                builder.setTitle("需要登录");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent resetmsg = new Intent(GoodMore2.this, UserLoginorResgin.class);
                                        resetmsg.putExtra("type", "goods");

                                        startActivityForResult(resetmsg, goodtologin1);
                                    }
                                });
                                builder.setNegativeButton("否", null);
                                builder.show();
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

    /**
     * Releases every JCVideoPlayer instance, which stops any playing video.
     */
    private void autoPlayVideo() {
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    public void onBackPressed() {
        // Videos are released before super.onBackPressed() finishes the page, so playback does not
        // continue after it closes.
        autoPlayVideo();
        super.onBackPressed();
    }


    /**
     * Records that the user opened a chat with this teacher about this course. The reply is parsed
     * but not used, and errors are ignored, so the chat screen opens whatever this request
     * returns.
     */
    private void chatlogadd2(String teacher_id) {
        RequestParams params = new RequestParams(HttpUitls.chatlogadd);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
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
     * Written by the thumbnail worker thread and read by the handler on the main thread. The
     * worker stores the frame before it sends the message, so the handler sees the new value.
     */
    private Bitmap bitmap;
    /**
     * A Handler built with no Looper argument binds to the thread that creates it; this field is
     * initialized with the activity, so handleMessage runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The play tap is armed only after the thumbnail attempt ends. If extraction failed,
            // bitmap is null and the poster shows no image, but tapping still starts the video.
            pb1.setImageBitmap(bitmap);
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
     * Reads one frame from a remote video. It opens the URL with an empty header map and takes the
     * frame from getFrameAtTime(). On IllegalArgumentException, or when no frame can be read, it
     * returns null. The retriever is released in finally on every path. The call reads over the
     * network, which is why getteacher_idmsg runs it on a worker thread.
     */
    public static Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * Loads the teacher profile: the promotional video and its thumbnail, the text fields with "无"
     * for empty values, and the qualification and learning-scene pictures in four-slot rows.
     * onError calls this method again with the same id, so the request repeats for as long as it
     * keeps failing.
     */
    private void getteacher_idmsg(String teacher_id) {
        RequestParams params = new RequestParams(HttpUitls.teacher);
        params.addParameter("teacher_id", teacher_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A JSON null comes back from optString as the text "null", which means there
                    // is no video. A missing key gives "", which fails to parse as an object on
                    // the next line and ends the handler.
                    if (pd.optString("displayvideo").equals("null") == false) {
                        System.out.println(pd.optString("displayvideo") + "ppppppppppp");
                        JSONObject displayvideo = new JSONObject(pd.optString("displayvideo"));
                        // The video URL is the video host base plus the teacher videos folder plus
                        // the "prom_video" file name.
                        final String urlc = HttpUitls.vurl + "html/goaling/videos/teacher/" + displayvideo.optString("prom_video");
                        shipin.setUp(urlc, JCVideoPlayer.NORMAL_ORIENTATION, "");
                        // The thumbnail is read off the UI thread because MediaMetadataRetriever
                        // fetches the remote file. The handler then applies the result on the UI
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = GoodMore2.getVideoThumbnail(urlc);
                                handler.sendMessage(new Message());
                            }
                        }).start();
                        getSupportActionBar().hide();
                    } else {
                        shipin.setVisibility(View.GONE);
                        pb1.setVisibility(View.GONE);
                        pb2.setVisibility(View.GONE);
                    }

                    // An empty "sex_text" shows "保密" in js4. Both branches otherwise set the same
                    // fields, each showing "无" when experience, glory or introduction is empty.
                    if (pd.optString("sex_text").equals("")) {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText("保密");
                        if (pd.optString("experience").equals("")) {
                            js5.setText("无");
                        } else {
                            js5.setText(pd.optString("experience"));
                        }
                        if (pd.optString("glory").equals("")) {
                            js6.setText("无");
                        } else {
                            js6.setText(pd.optString("glory"));
                        }
                        if (pd.optString("introduction").equals("")) {
                            js7.setText("无");
                        } else {
                            js7.setText(pd.optString("introduction"));
                        }
                    } else {
                        js1.setText(pd.optString("name"));
                        js2.setText(pd.optString("school"));
                        js3.setText(pd.optString("major"));
                        js4.setText(pd.optString("sex_text"));
                        if (pd.optString("experience").equals("")) {
                            js5.setText("无");
                        } else {
                            js5.setText(pd.optString("experience"));
                        }
                        if (pd.optString("glory").equals("")) {
                            js6.setText("无");
                        } else {
                            js6.setText(pd.optString("glory"));
                        }
                        if (pd.optString("introduction").equals("")) {
                            js7.setText("无");
                        } else {
                            js7.setText(pd.optString("introduction"));
                        }

                    }

                    // Names cross here. learningscene holds the "qualification" array and fills g1
                    // to g4 from qualification_picture. qualification holds the "learningscene"
                    // array and fills j1 to j4 from learningscene_picture.
                    JSONArray learningscene = new JSONArray(pd.getString("qualification"));
                    JSONArray qualification = new JSONArray(pd.getString("learningscene"));
                    // Only lengths 0 to 4 have a branch. For five or more entries none runs, and
                    // the g slots keep their layout state without images or listeners.
                    if (learningscene.length() == 1) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"));
                        // Each tap opens ImagPagerUtil with the whole list, so every slot opens
                        // the same pager content whichever picture was tapped.
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        // With one picture, g2 and the imgsp2 row are hidden.
                        imgsp2.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);

                    }
                    if (learningscene.length() == 2) {
                        JSONObject a1 = (JSONObject) learningscene.get(0);
                        JSONObject a2 = (JSONObject) learningscene.get(1);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"));
                        g1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });

                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g2, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"), 0);
                        // With two pictures, the imgsp2 row is hidden while g1 and g2 stay
                        // visible.
                        imgsp2.setVisibility(View.GONE);
                    }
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
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                    }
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
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        g4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        xUtilsImageUtils.display(g1, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a1.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g2, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a2.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g3, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a3.getString("qualification_picture"), 0);
                        xUtilsImageUtils.display(g4, HttpUitls.surl + "html/goaling/images/upload/qualification/" + a4.getString("qualification_picture"), 0);
                    }
                    // No qualification pictures: all four slots are hidden and a modata view is
                    // added to allt. The heading, allt and view1 are then hidden, so the added
                    // view is not seen.
                    if (learningscene.length() == 0) {
                        g1.setVisibility(View.GONE);
                        g2.setVisibility(View.GONE);
                        g3.setVisibility(View.GONE);
                        g4.setVisibility(View.GONE);

                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.modata, null);
                        allt.addView(view);
                        zhige.setVisibility(View.GONE);
                        allt.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);

                    }

                    // Same slot logic for the learning-scene pictures. Unused slots are hidden one
                    // by one, and the imgsp rows are left alone; lengths above four also match no
                    // branch.
                    if (qualification.length() == 1) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                    }
                    if (qualification.length() == 2) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"));
                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);

                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j2, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"), 0);
                    }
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
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });

                        j4.setVisibility(View.GONE);

                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j2, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j3, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"), 0);
                    }
                    if (qualification.length() == 4) {
                        JSONObject a1 = (JSONObject) qualification.get(0);
                        JSONObject a2 = (JSONObject) qualification.get(1);
                        JSONObject a3 = (JSONObject) qualification.get(2);
                        JSONObject a4 = (JSONObject) qualification.get(3);
                        final ArrayList<String> picList = new ArrayList<>();
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"));
                        picList.add(HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a4.getString("learningscene_picture"));

                        j1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });
                        j4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(GoodMore2.this, picList);
                                imagPagerUtil.show();
                            }
                        });

                        xUtilsImageUtils.display(j1, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a1.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j2, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a2.getString("learningscene_picture"), 0);

                        xUtilsImageUtils.display(j3, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a3.getString("learningscene_picture"), 0);
                        xUtilsImageUtils.display(j4, HttpUitls.surl + "html/goaling/images/upload/learningscene/" + a4.getString("learningscene_picture"), 0);
                    }

                    // No learning-scene pictures: all slots, heading, container and divider are
                    // hidden, so the modata view added to allt1 is not seen either.
                    if (qualification.length() == 0) {
                        j1.setVisibility(View.GONE);
                        j2.setVisibility(View.GONE);
                        j3.setVisibility(View.GONE);
                        j4.setVisibility(View.GONE);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.modata, null);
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
                // Sends the same profile request again on any error, with no delay or count.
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
     * Removes the course from the user's collection behind a modal loading dialog that cannot be
     * cancelled. Success is judged by the reply's "tkmsg" text: a match shows the uncollected icon
     * and points the button back at getcollect. Any other reply, or a network error, shows "删除失败"
     * and leaves the icon as it was.
     */
    private void gettuijian1(final String id) {


        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(GoodMore2.this).setMessage("取消收藏....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.curriculum_collectiondelete);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("curriculum_id", id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));

                    // Dismissed before the "tkmsg" check so the dialog closes even if that read
                    // throws; onFinished dismisses it again on every path.
                    dialog2.dismiss();


                    // The whole check is an exact string match on the server's token message, so
                    // different wording from the server counts as failure.
                    if (pd.getString("tkmsg").equals("token验证成功")) {
                        Toast.makeText(GoodMore2.this, "取消收藏", Toast.LENGTH_LONG).show();
                        getshouc.setImageResource(R.drawable.shou);
                        getshouc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getcollect(curriculum_id);
                            }
                        });
                    } else {
                        Toast.makeText(GoodMore2.this, "删除失败", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                Toast.makeText(GoodMore2.this, "删除失败", Toast.LENGTH_LONG).show();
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
     * Loads every comment for the teacher. It rewrites the four filter labels with their counts
     * and appends one inflated row per comment to pinglunlist. It never clears the list itself;
     * the filter buttons do that before calling it. A missing field in any row stops the loop
     * there, and the rows already added stay.
     */
    private void getteacher_pinglun(String teacher_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculumcommentlist_anon);
        params.addParameter("teacher_id", teacher_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    // With a "whole" of 12 the first label reads "全部(12)"; the other three labels
                    // use "praise", "inreview" and "bad" in the same way.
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

                        if (itemc.optString("headportrait").equals("") == false) {
                            // A value without "http" anywhere in it is treated as a file name
                            // under the logins image folder; a value that contains it is used as a
                            // full URL.
                            if (itemc.optString("headportrait").indexOf("http") == -1) {
                                xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.getString("headportrait"), true);
                            } else {
                                xUtilsImageUtils.display(ping1, itemc.getString("headportrait"), true);
                            }

                        }

                        // The unfiltered list reads the commenter name from "user_name", while the
                        // filtered list reads "name".
                        ping2.setText(itemc.optString("user_name"));
                        ping3.setText(itemc.getString("ctime"));

                        // Only "好评" gets the red color; other grades keep the layout's default
                        // color.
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
     * Same as getteacher_pinglun, but it also sends the grade as "comment_grade". Inside onSuccess
     * the name s refers to the response body, which hides the grade parameter.
     */
    private void getteacher_pinglun1(String teacher_id, final String s) {
        RequestParams params = new RequestParams(HttpUitls.curriculumcommentlist_anon);
        params.addParameter("teacher_id", teacher_id);
        params.addParameter("comment_grade", s);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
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
                        if (itemc.optString("headportrait").equals("") == false) {

                            // The check above used optString and this one uses getString. Both see
                            // the same non-empty value here, so the branch works the same way.
                            if (itemc.getString("headportrait").indexOf("http") == -1) {
                                xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.getString("headportrait"), true);
                            } else {
                                xUtilsImageUtils.display(ping1, itemc.getString("headportrait"), true);
                            }
                        }
                        ping2.setText(itemc.optString("name"));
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
     * Configures the global Universal Image Loader. Threads run below normal priority, the newest
     * tasks go first (LIFO), only one size of each image stays in memory, and disk cache files are
     * named by MD5. init applies this to the shared singleton, so the configuration is
     * process-wide.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Loads the course outline and appends one row per chapter to c12, showing only "chaptername".
     * The number, the third text and the divider are hidden in each row. A missing "chaptername"
     * stops the loop after the rows already added.
     */
    private void getteacher_dagang(String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.refeshuserdetail_anon);
        params.addParameter("curriculum_id", curriculum_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.dagang_item2, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        View viewc = view.findViewById(R.id.viewc);
                        // int addition happens before string concatenation, so for i = 0 this sets
                        // "1" rather than "01".
                        d1.setText(i + 1 + "");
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


    /**
     * Loads the teacher's courses into me3, adding every row except the one for this course. A tap
     * anywhere on a row opens GoodMore2 again when "curriculumtype_text" is "一对一", and GoodMore
     * for any other type, passing that course's id and name. The page reuses itself for other
     * one-to-one courses.
     */
    private void getteacher_ydd(String teacher_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculum);
        params.addParameter("teacher_id", teacher_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        // Declared final so the row listeners below can capture this item.
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(GoodMore2.this).inflate(R.layout.ydd_class, null);
                        final LinearLayout yd0 = view.findViewById(R.id.yd0);
                        yd0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        final TextView yd1 = view.findViewById(R.id.yd1);
                        yd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        final TextView yd2 = view.findViewById(R.id.yd2);
                        yd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });



                        final TextView yd3 = view.findViewById(R.id.yd3);
                        yd3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });



                        final TextView yd4 = view.findViewById(R.id.yd4);
                        yd4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                        intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename", itemc.getString("coursename"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Set after the listeners, so a missing "coursename" or "courseprice"
                        // stops the loop after this row has its listeners but before it is added
                        // to me3.
                        yd1.setText(itemc.getString("coursename"));
                        // Same price format as p1, for example "150元/8节".
                        yd3.setText(itemc.getString("courseprice") + "元/" + itemc.optString("chapter") + "节");
                        if (itemc.optString("curriculumtype_text").equals("一对一")) {
                            yd4.setText("一对一");
                            // substring(0, 11) keeps the first eleven characters, so a "YYYY-MM-DD
                            // hh:mm:ss" value becomes "YYYY-MM-DD " with its trailing space.
                            yd2.setText(itemc.getString("ctime").substring(0, 11));
                        } else {
                            // With tranNum 3 and limitpnumber 10 this reads "3人购买，限购10人"; a
                            // missing tranNum leaves the count empty.
                            yd4.setText(itemc.optString("tranNum") + "人购买，限购" + itemc.getString("limitpnumber") +
                                    "人");
                            // The group course's date range is both eleven-character prefixes
                            // joined by " — ".
                            yd2.setText(itemc.getString("time_start").substring(0, 11) + " — " + itemc.getString("time_end").substring(0, 11));
                        }
                        // Replaces the yd1 listener set above. The new one re-arms yd0 with the
                        // same navigation and clicks it, so a tap still opens the same course.
                        yd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yd0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                                Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                startActivity(intent);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                yd0.performClick();
                            }
                        });
                        // Replaces the yd2 listener in the same way, sending its tap through yd0.
                        yd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yd0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (itemc.optString("curriculumtype_text").equals("一对一")) {
                                                Intent intent = new Intent(GoodMore2.this, GoodMore2.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(GoodMore2.this, GoodMore.class);
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                                startActivity(intent);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                yd0.performClick();
                            }
                        });

                        // The current course's row is not shown.
                        if (curriculum_id.equals(itemc.getString("curriculum_id")) == false) {
                            // me3 is never cleared here, so each call appends to any rows already
                            // in the panel.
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
     * Creates a WeChat pay order for this course at courseprice with no coupon, and hands the
     * returned parameters to the WeChat app as a PayReq. The order number, price and name are
     * stored in appData for later use. onError calls the method again, so a failing request keeps
     * repeating.
     */
    private void payorder() {
        RequestParams params = new RequestParams(HttpUitls.wxtopay_anon);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("wxpaytype", "APP");
        // opcash and iscoupon go in as body parameters; the other fields use addParameter.
        params.addBodyParameter("opcash", courseprice);
        params.addBodyParameter("iscoupon", "no");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    PayReq req = new PayReq();
                    // Stores the order number, price and name joined by commas. For order "A1",
                    // price "200" and name "Math" it stores "A1,200,Math". Price and name come
                    // from the launching intent's extras, not from the detail response.
                    appData.setPaydata(pd.getString("out_trade_no") + "," + intent.getStringExtra("courseprice") + "," + intent.getStringExtra("coursename"));
                    // These fields must come straight from the server's prepay reply, since the
                    // sign covers them; "partner" is read with optString, so a missing value
                    // becomes "".
                    req.appId = pd.getString("appid");
                    req.partnerId = pd.optString("partner");
                    req.prepayId = pd.getString("prepay_id");
                    req.nonceStr = pd.getString("nonceStr");
                    req.timeStamp = pd.getString("timeStamp");
                    req.packageValue = pd.getString("package");
                    req.sign = pd.getString("finalsign");
                    req.extData = "app data"; // optional
                    // Passes the request to the WeChat app; the payment result is delivered
                    // outside this activity.
                    api.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
