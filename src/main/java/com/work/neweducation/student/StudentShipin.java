/*
 * Shows one video, passed in as JSON in the "data" intent extra, with its title, play count, likes
 * and abstract, plus a strip of other videos, a comment list, a like button and sharing. onCreate
 * parses that JSON, sets up the player and the preview overlay, then starts server calls on their
 * own: getteacher_pinglun loads comments, getvist records a visit and then getmore checks the like
 * state, and init_data1 fills the other-videos strip. The field videos_id is set once in onCreate
 * and read later by every click handler and by the share callback. Liking and commenting need a
 * logged-in user from AppData, or else a dialog offers a login screen. Each back path sets result
 * code getvist, and a self-reposting Handler keeps the action bar hidden until onDestroy.
 */
package com.work.neweducation.student;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myutils.xUtilsImageUtils2;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.studentshipin)
public class StudentShipin extends AppCompatActivity {
    /**
     * Preview overlay made of dai0 (container), dai1 (cover picture) and dai2 (tap target);
     * tapping dai2 hides all three and starts the player.
     */
    @ViewInject(R.id.dai0)
    RelativeLayout dai0;
    @ViewInject(R.id.dai1)
    ImageView dai1;
    @ViewInject(R.id.dai2)
    ImageView dai2;
    /**
     * Video player, set up in onCreate with the video URL and hidden behind the preview until dai2
     * is tapped.
     */
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;
    @ViewInject(R.id.cvn)
    RelativeLayout cvn;

    @ViewInject(R.id.back1)
    ImageView back1;


    @ViewInject(R.id.sp1)
    TextView sp1;


    @ViewInject(R.id.sp2)
    TextView sp2;


    /**
     * Opens the share panel for the current video.
     */
    @ViewInject(R.id.share)
    ImageView share;
    /**
     * Comment count, set to the number of entries the comment list request returns.
     */
    @ViewInject(R.id.sp3)
    TextView sp3;
    @ViewInject(R.id.sp4)
    TextView sp4;
    /**
     * Like button; its picture becomes give_pre once the server reports the video as liked or a
     * like request returns.
     */
    @ViewInject(R.id.yesicon)
    ImageView yesicon;
    @ViewInject(R.id.sp5)
    TextView sp5;


    /**
     * Horizontal strip of other videos, rebuilt by init_data1.
     */
    @ViewInject(R.id.sp6)
    LinearLayout sp6;


    /**
     * Comment list; getteacher_pinglun only appends to it, so anyone reloading must clear it
     * first.
     */
    @ViewInject(R.id.sp7)
    LinearLayout sp7;
    /**
     * Placeholder that swaps itself for the comment input ssay1 when tapped.
     */
    @ViewInject(R.id.ssay11)
    TextView ssay11;
    @ViewInject(R.id.ssay1)
    EditText ssay1;
    @ViewInject(R.id.ssay2)
    Button ssay2;

    /**
     * Id of the current video, set from the intent JSON in onCreate and reused by the visit, like,
     * comment, share and related-video filter code.
     */
    String videos_id;
    private Intent intent;

    private UMShareAPI mShareAPI = null;

    /**
     * Parses the "data" extra, fills the views, starts the server requests and wires every click
     * handler. A JSONException in the extra is only printed, so the views it would fill stay
     * empty.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar before the views are injected; the handler started below keeps
        // hiding it again.
        getSupportActionBar().hide();
        x.view().inject(this);

        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        // Starts the Handler loop that re-hides the action bar every 500 ms until onDestroy
        // removes its messages.
        handler.sendMessage(new Message());
        appData = (AppData) getApplication();
        StatusBarCompat.compat(this, getResources().getColor(R.color.black_deep));

        intent = getIntent();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(intent.getStringExtra("data"));
            // Video URL is vurl plus the fixed video path plus videos_file, e.g. videos_file
            // "a.mp4" gives vurl + "/html/goaling/videos/video/a.mp4"; the title argument is
            // empty.
            shipin.setUp(HttpUitls.vurl + "/html/goaling/videos/video/" + jsonObject.optString("videos_file"), JCVideoPlayer.NORMAL_ORIENTATION, "");
            getSupportActionBar().hide();
            shipin.backButton.setPadding(20, 20, 20, 20);
            shipin.backButton.setVisibility(View.VISIBLE);
            shipin.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // sp1 gets the title and sp2 the video_play value straight from the passed JSON.
            sp1.setText(jsonObject.optString("videos_title"));
            sp2.setText(jsonObject.optString("video_play"));



            back1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the player source before leaving so playback does not continue after
                    // the screen finishes.
                    shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION, "");
                    getSupportActionBar().hide();
                    setResult(getvist);
                    finish();
                    finish();
                }
            });
            // The share thumbnail URL is built from vurl, while the visible cover picture on the
            // next line loads from surl with the same image path.
            imagec = HttpUitls.vurl + "/html/goaling/videos/images/" + jsonObject.optString("videos_picture");
            xUtilsImageUtils2.display(dai1, HttpUitls.surl + "/html/goaling/videos/images/" + jsonObject.optString("videos_picture"), 0);
            dai2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the whole preview overlay and the top back button, shows the player
                    // and switches the frame background.
                    dai0.setVisibility(View.GONE);
                    dai1.setVisibility(View.GONE);
                    dai2.setVisibility(View.GONE);
                    shipin.setVisibility(View.VISIBLE);
                    back1.setVisibility(View.GONE);
                    cvn.setBackgroundResource(R.color.bgc2);
                    // Presses the player's own start button so a single tap on the preview starts
                    // playback.
                    shipin.startButton.performClick();
                    shipin.backButton.setPadding(20, 20, 20, 20);
                    shipin.backButton.setVisibility(View.VISIBLE);
                    shipin.backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            });
            sp4.setText(jsonObject.optString("givethumbs"));
            sp5.setText(jsonObject.optString("videos_abstract"));

            // Passes the id straight from the JSON because the videos_id field is assigned only on
            // the next line.
            getteacher_pinglun(jsonObject.optString("videos_id"));
            videos_id=jsonObject.optString("videos_id");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Records a visit; its success callback then asks for the like state through getmore.
        getvist(videos_id);

        mShareAPI = UMShareAPI.get(this);

        // Leaves the screen with result code getvist after clearing the player source; a listener
        // set here takes the place of any earlier one on back1.
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION, "");
                getSupportActionBar().hide();
                setResult(getvist);
                finish();
            }
        });

        // Loads the other videos for the sp6 strip; videos_id is already set, so the current video
        // is filtered out of that list.
        init_data1();

        // jsonObject is reassigned inside the try block and so is not effectively final; these
        // final copies let the share click handler read it.
        JSONObject finalJsonObject = jsonObject;
        JSONObject finalJsonObject1 = jsonObject;
        JSONObject finalJsonObject2 = jsonObject;
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up, asks for runtime permissions with request code 123; the call
                // does not wait for the user's answer, so the share panel opens right away.
                if (Build.VERSION.SDK_INT >= 23) {


                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(StudentShipin.this, mPermissionList, 123);
                }


                // The thumbnail comes from imagec and the link is the share page for this
                // videos_id, with title and abstract taken from the same JSON.
                UMImage image = new UMImage(StudentShipin.this, imagec);
                UMWeb web = new UMWeb(HttpUitls.surl + "/html/goaling/fenxian/video.html?id=" + finalJsonObject2.optString("videos_id"));
                web.setTitle(finalJsonObject.optString("videos_title"));
//标题
                web.setThumb(image);  //缩略图
                web.setDescription(finalJsonObject1.optString("videos_abstract"));//描述
                // Opens the share panel for the WeChat favorites target; results go to
                // shareListener, whose success branch reports the share to the server.
                new ShareAction(StudentShipin.this)
                        .withMedia(image)
                        .withText(finalJsonObject.optString("videos_title"))
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(shareListener)
                        .open();
            }
        });


        ssay11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ssay1.setVisibility(View.VISIBLE);
                ssay11.setVisibility(View.GONE);
            }
        });


        // Likes the video, but only for a logged-in user; with no saved user, a dialog titled
        // "需要登录" offers the login screen instead.
        yesicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (appData.getUserSave() == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentShipin.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Login is started for a result with request code goodtologin and the
                            // extra type "goods".
                            Intent resetmsg = new Intent(StudentShipin.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, goodtologin);

                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else {
                    init_data2(videos_id);

                }


            }
        });

        // Sends a comment after the same login check as the like button, and rejects text that is
        // empty after trimming, e.g. "   ", with a toast.
        ssay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentShipin.this);
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent resetmsg = new Intent(StudentShipin.this, UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, goodtologin);

                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }else{
                    if(ssay1.getText().toString().trim().equals("")){
                        Toast.makeText(StudentShipin.this,"评论内容不能为空",Toast.LENGTH_SHORT).show();
                    }else{

                        addpinglun(videos_id,ssay1.getText().toString().trim());

                    }

                }



            }
        });

        // Hides any soft keyboard that may have opened while the layout was built.
        closeKeyboard();
    }

    /**
     * Reports a share of videos_id to the server; the response is only printed and failures are
     * ignored.
     */
    private void getshare(String videos_id) {

        RequestParams params = new RequestParams(HttpUitls.videosgactivitieseditShare);
        params.addParameter("videos_id", videos_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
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
     * Posts a visit for videos_id and only on success calls getmore, so when the visit request
     * fails the like icon is not updated.
     */
    private void getvist(String videos_id) {
        RequestParams params = new RequestParams(HttpUitls.videoseditVisit);

        params.addParameter("videos_id", videos_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                getmore(videos_id);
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
     * Fetches video detail to learn whether the current user has liked it; token and users_id are
     * sent only when a user is saved, otherwise the request goes out with just videos_id.
     */
    private void getmore(String videos_id) {
        RequestParams params = new RequestParams(HttpUitls.videosdetail_anon);

        params.addParameter("videos_id", videos_id);
        // user parameters only when logged in
        if (appData.getUserSave() != null) {
            params.addParameter("token", appData.getUserSave().getToken());
            params.addParameter("users_id", appData.getUserSave().getUsers_id());
        }
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);

                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // "pd" is read with optString and parsed again, so a nested object and a JSON
                    // string both work; e.g. {"pd":{"isgivethumbs":"ok"}} turns the like icon to
                    // give_pre, while any other value leaves it unchanged.
                    JSONObject jsonObject2=new JSONObject(jsonObject.optString("pd"));
                    if(jsonObject2.optString("isgivethumbs").equals("ok")) {
                        yesicon.setImageResource(R.drawable.give_pre);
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
     * Posts a comment for the logged-in user; callers check that appData.getUserSave() is not null
     * first, since its token and users_id are read here.
     */
    public void addpinglun(String videos_id, String des) {
        RequestParams params = new RequestParams(HttpUitls.videoreviewadd);
        params.addParameter("videos_id", videos_id);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("videoreview_desc", des);

        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s+"kkkkkkk");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // getString throws when "pd" is missing, which lands in the catch and shows no
                    // toast.
                    JSONObject jsondata2=new JSONObject(jsondata.getString("pd"));
                    // On "ok" the keyboard is hidden, the input cleared, and sp7 emptied before
                    // the comments are reloaded, because getteacher_pinglun only appends rows.
                    if(jsondata2.optString("state").equals("ok")){
                        Toast.makeText(StudentShipin.this,"评论成功",Toast.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ssay2.getWindowToken(), 0);
                        ssay1.setText("");
                        if(sp7.getChildCount()>0){
                            sp7.removeAllViews();
                        }
                        getteacher_pinglun(videos_id);
                    }else{
                        Toast.makeText(StudentShipin.this,"评论失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentShipin.this,"评论失败",Toast.LENGTH_SHORT).show();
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
     * peekDecorView returns null while the window has no decor view yet, so the keyboard is hidden
     * only when a view exists to take the window token from.
     */
    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Stops and releases the player whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        shipin.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getSupportActionBar().hide();
    }

    /**
     * Removes every pending message so the 500 ms action-bar loop stops with the activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Share callbacks; only a successful share reports back to the server through getshare, the
     * others just show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override

        public void onStart(SHARE_MEDIA platform) {
//分享开始的回调

        }

        @Override

        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(StudentShipin.this, "成功了", Toast.LENGTH_LONG).show();
            getshare(videos_id);
        }

        @Override

        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast text appends the throwable's message to the failure text.
            Toast.makeText(StudentShipin.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override

        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(StudentShipin.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Posts a like for the logged-in user; callers check that a user is saved first.
     */
    private void init_data2(String videos_id) {

        RequestParams params = new RequestParams(HttpUitls.givethumbsadd);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("videos_id", videos_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject jsondata2 = new JSONObject(jsondata.optString("pd"));
                    // getString throws when "state" is missing, so then only the stack trace is
                    // printed and no toast shows.
                    String state = jsondata2.getString("state");

                    // Both branches set the liked icon: "ok" means a new like, any other state is
                    // shown as already liked.
                    if (state.equals("ok")) {
                        Toast.makeText(StudentShipin.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        yesicon.setImageResource(R.drawable.give_pre);
                    } else {
                        Toast.makeText(StudentShipin.this, "已点赞", Toast.LENGTH_SHORT).show();
                        yesicon.setImageResource(R.drawable.give_pre);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {


                Toast.makeText(StudentShipin.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();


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
     * The back key sets result code getvist and finishes, then still passes the event on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(getvist);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private AppData appData;
    /**
     * Share thumbnail URL, filled in onCreate and read when the share button is tapped.
     */
    private String imagec = "";

    /**
     * Loads the full video list with no parameters and rebuilds the sp6 strip from it, one
     * inflated myimage2 view per entry other than the current video.
     */
    private void init_data1() {

        RequestParams params = new RequestParams(HttpUitls.videoslist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));


                    // Clears the strip first so that a reload does not add entries twice.
                    if (sp6.getChildCount() > 0) {
                        sp6.removeAllViews();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        // final so the click handler below can open the new screen with this
                        // entry.
                        final JSONObject varlist_item = (JSONObject) varlist.get(i);


                        try {
                            View viewc = LayoutInflater.from(StudentShipin.this).inflate(R.layout.myimage2, null);
                            ImageView imageView = viewc.findViewById(R.id.myimagec);
                            xUtilsImageUtils.display(imageView, HttpUitls.surl + "/html/goaling/videos/images/" + varlist_item.optString("videos_picture"), 0);

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Opens another instance of this screen, passing the entry's
                                    // JSON as "data" in the same shape this screen reads in
                                    // onCreate.
                                    Intent intent = new Intent(StudentShipin.this, StudentShipin.class);
                                    intent.putExtra("data", varlist_item.toString());
                                    StudentShipin.this.startActivity(intent);


                                }
                            });
                            TextView text = viewc.findViewById(R.id.text);
                            // getString throws when "videos_title" or "videos_id" is missing, and
                            // the JSONException catch then skips only this entry.
                            text.setText(varlist_item.getString("videos_title"));
                            // Compares with the videos_id field, so the video being shown is left
                            // out of the strip.
                            if (!varlist_item.getString("videos_id").equals(videos_id)) {
                                sp6.addView(viewc);
                            }


                        } catch (NullPointerException e) {
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {


                Toast.makeText(StudentShipin.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();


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
     * Loads the comments for a video, sets the count in sp3 to the number of entries (e.g. 3
     * comments show "3") and appends one pinglun_item row per comment to sp7.
     */
    private void getteacher_pinglun(String videos_id) {

        RequestParams params = new RequestParams(HttpUitls.videoreview);
        params.addParameter("videos_id", videos_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {


                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // Requires both "pd" and "varList"; if either is missing, getString throws and
                    // no rows or count are written.
                    JSONObject jsondata2 = new JSONObject(jsondata.getString("pd"));
                    final JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    sp3.setText(varList.length() + "");

                    for (int i = 0; i < varList.length(); i++) {

                        final JSONObject itemc = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(StudentShipin.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);

                        // An empty headportrait leaves the layout's default picture; a value
                        // containing "http" anywhere is used as a full URL, and any other value is
                        // treated as a file name under surl plus the upload path.
                        if(!itemc.optString("headportrait").equals("")){
                            if(itemc.optString("headportrait").indexOf("http")==-1){
                                xUtilsImageUtils.display(ping1,HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.optString("headportrait"),true);
                            }else{
                                xUtilsImageUtils.display(ping1,itemc.optString("headportrait"),true);
                            }
                        }
                        ping2.setText(itemc.optString("name"));
                        ping3.setText(itemc.optString("ctime"));
                        // The grade field is filled but kept hidden.
                        ping4.setVisibility(View.GONE);
                        ping4.setText(itemc.optString("comment_grade"));
                        ping5.setText(itemc.optString("videoreview_desc"));


                        sp7.addView(view);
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
     * Hides the action bar on each message and posts a new message 500 ms later, so the loop
     * repeats from the first message in onCreate until onDestroy removes all messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getSupportActionBar().hide();
            handler.sendMessageDelayed(new Message(), 500);

        }
    };




    /**
     * Request code used when starting the login screen from the like and comment dialogs.
     */
    public static final int goodtologin = 2056;
    /**
     * Result code set on every exit path from this screen.
     */
    public static final int getvist = 2060;

}
