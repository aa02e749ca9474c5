/*
 * Plays one talent video described by a JSON string passed in the "data" intent extra, and fills
 * the page around it with the uploader's avatar and name, the title, the description, a cover
 * overlay, the comment list and a strip of recommended videos. onCreate parses the extra, sets up
 * the player and views, and stores talentvideo_id. It then starts two independent anonymous POST
 * requests whose callbacks inflate rows into sp7 (comments) and sp6 (recommendations). A
 * self-requeuing Handler keeps the action bar hidden until onDestroy clears it. The share icon,
 * yesicon, ssay2 and the recommended covers only show a toast; getshare runs from shareListener,
 * and addpinglun refreshes the comments after a successful post.
 */
package com.work.neweducation.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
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

@ContentView(R.layout.studentshipin1)
public class StudentShipin2 extends AppCompatActivity {
    /**
     * Result code passed to setResult when the page is closed through back1 or the hardware back
     * key.
     */
    public static final int getvist = 2060;
    public static final int goodtologin = 2056;
    private Intent intent;
    @ViewInject(R.id.share)
    ImageView share;
    @ViewInject(R.id.ssay1)
    EditText ssay1;
    @ViewInject(R.id.ssay2)
    Button ssay2;
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;
    @ViewInject(R.id.back1)
    ImageView back1;
    @ViewInject(R.id.dai0)
    RelativeLayout dai0;
    @ViewInject(R.id.dai1)
    ImageView dai1;
    @ViewInject(R.id.dai2)
    ImageView dai2;
    @ViewInject(R.id.cvn)
    RelativeLayout cvn;
    @ViewInject(R.id.he1)
    ImageView he1;
    @ViewInject(R.id.he2)
    TextView he2;
    @ViewInject(R.id.sp1)
    TextView sp1;
    @ViewInject(R.id.sp2)
    TextView sp2;
    @ViewInject(R.id.sp3)
    TextView sp3;
    @ViewInject(R.id.sp4)
    TextView sp4;
    @ViewInject(R.id.sp5)
    TextView sp5;
    @ViewInject(R.id.sp6)
    LinearLayout sp6;
    @ViewInject(R.id.ssay11)
    TextView ssay11;
    @ViewInject(R.id.sp7)
    LinearLayout sp7;
    @ViewInject(R.id.yesicon)
    ImageView yesicon;

    private AppData appData;

    private UMShareAPI mShareAPI = null;
    /**
     * Holds the talentvideo_picture URL read in onCreate; it stays empty if parsing the "data"
     * extra fails.
     */
    private String imagec = "";

    /**
     * Each handled message sends a new one, so this keeps re-queuing itself on the main looper and
     * hides the action bar on every pass. onDestroy removes the pending message, so the cycle
     * ends with the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getSupportActionBar().hide();
            handler.sendMessageDelayed(new Message(), 500); // 收完消息继续发消息，形成闭环
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Reads the @ContentView layout and fills every @ViewInject field, so all view access
        // below depends on this running first.
        x.view().inject(this);
        StatusBarCompat.compat(StudentShipin2.this, getResources().getColor(R.color.index_item));
        handler.sendMessage(new Message()); // 启动消息循环
        // The application object supplies the logged-in user whose logins_id and token are sent by
        // addpinglun and init_data2.
        appData = (AppData) getApplication();
        // This runs after the index_item call above, so black_deep is the colour applied last.
        StatusBarCompat.compat(StudentShipin2.this, getResources().getColor(R.color.black_deep));
        intent = getIntent();
        JSONObject jsonObject = null;
        try {
            // A malformed "data" extra raises JSONException, which jumps to the catch: no video,
            // texts, cover or comments are set, and talentvideo_id stays null.
            jsonObject = new JSONObject(intent.getStringExtra("data"));
            // The video URL comes from talentvideo_file, and the player is given an empty title.
            shipin.setUp(jsonObject.optString("talentvideo_file"), JCVideoPlayer.NORMAL_ORIENTATION, "");
            getSupportActionBar().hide();
            // The player's own back button finishes without setting a result code, unlike back1
            // and the back key.
            shipin.backButton.setPadding(20, 20, 20, 20);
            shipin.backButton.setVisibility(View.VISIBLE);
            shipin.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // An empty headportrait loads nothing. A value without "http" is treated as a file
            // name under the server upload folder, so "a.jpg" becomes HttpUitls.surl +
            // "html/goaling/images/upload/logins/a.jpg". A value containing "http" is loaded
            // as-is.
            if (!jsonObject.optString("headportrait").equals("")) {
                if (jsonObject.optString("headportrait").indexOf("http") == -1) {
                    xUtilsImageUtils.display(he1, HttpUitls.surl + "html/goaling/images/upload/logins/" + jsonObject.optString("headportrait"), true);
                } else {
                    xUtilsImageUtils.display(he1, jsonObject.optString("headportrait"), true);
                }
            }
            he2.setText(jsonObject.optString("name"));
            sp1.setText(jsonObject.optString("talentvideo_title"));
            // sp2 and sp4 get a fixed "0"; no field of the JSON feeds them.
            sp2.setText("0");
            // A later setOnClickListener call on back1, after the try block, replaces this
            // listener with the same steps.
            back1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION, "");
                    getSupportActionBar().hide();
                    setResult(getvist);
                    finish();
                }
            });

            //封面样式
            imagec = jsonObject.optString("talentvideo_picture");
            // The cover is shown in dai1 over the player until dai2 is tapped.
            xUtilsImageUtils2.display(dai1, jsonObject.optString("talentvideo_picture"), 0);
            dai2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping dai2 hides the cover overlay (dai0, dai1, dai2) and back1, reveals
                    // the player, and simulates a tap on its start button so playback begins at
                    // once.
                    dai0.setVisibility(View.GONE);
                    dai1.setVisibility(View.GONE);
                    dai2.setVisibility(View.GONE);
                    shipin.setVisibility(View.VISIBLE);
                    back1.setVisibility(View.GONE);
                    cvn.setBackgroundResource(R.color.bgc2);
                    shipin.startButton.performClick();
                    // The back button is configured again after playback starts, with the same
                    // padding, visibility and finish action as above.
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


            sp4.setText("0");
            sp5.setText(jsonObject.optString("talentvideo_desc"));
            //评论
            getteacher_pinglun(jsonObject.optString("talentvideo_id"));

            // talentvideo_id is set after the comment request starts but before init_data1 runs,
            // so the recommendation callback can leave this video out.
            talentvideo_id = jsonObject.optString("talentvideo_id");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The UMShareAPI instance is bound to this activity.
        mShareAPI = UMShareAPI.get(this);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shipin.setUp("", JCVideoPlayer.NORMAL_ORIENTATION, "");
                getSupportActionBar().hide();
                setResult(getvist);
                finish();
            }
        });

        //推荐视频
        init_data1();
        // The share icon, like the yesicon and ssay2 handlers below, only shows the not-approved
        // toast.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StudentShipin2.this, "审核未通过不可操作！", Toast.LENGTH_SHORT).show();
            }
        });

        // Tapping the ssay11 placeholder swaps it for the editable ssay1 field.
        ssay11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ssay1.setVisibility(View.VISIBLE);
                ssay11.setVisibility(View.GONE);

            }
        });

        yesicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StudentShipin2.this, "审核未通过不可操作！", Toast.LENGTH_SHORT).show();
            }
        });

        ssay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StudentShipin2.this, "审核未通过不可操作！", Toast.LENGTH_SHORT).show();
            }
        });
        // The soft keyboard is hidden once setup is done, so the page opens without it.
        closeKeyboard();
    }

    /**
     * A successful share shows a toast and reports the share through getshare, using the
     * talentvideo_id stored in onCreate. Errors and cancellations only show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(StudentShipin2.this, "成功了", Toast.LENGTH_LONG).show();
            getshare(talentvideo_id);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(StudentShipin2.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(StudentShipin2.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Posts the video id to the watch-count endpoint. The reply is only printed, and failures and
     * cancellations are ignored.
     */
    private void getvist(String id){
        RequestParams params=new RequestParams(HttpUitls.talentfabulousaddWatchnumber);
        params.addParameter("talentvideo_id",id);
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
     * Posts the video id to the share-count endpoint. The reply is printed, and errors are
     * ignored.
     */
    private void getshare(String id) {
        RequestParams params = new RequestParams(HttpUitls.addSharenumber);
        params.addParameter("talentvideo_id", id);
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
     * Posts a comment for video id with the user's logins_id and token. On success it empties sp7
     * and reloads the comments for the same id.
     */
    public void addpinglun(final String id, String des) {
        RequestParams params = new RequestParams(HttpUitls.talentvideoadd);
        params.addParameter("talentvideo_id", id);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("comment_desc", des);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkk");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject jsonObject = new JSONObject(jsondata.getString("pd"));
                    // Success is decided only by pd.tkmsg matching the token-verified message. Any
                    // other tkmsg, including a failed token check, shows the failure toast.
                    if (jsonObject.optString("tkmsg").equals("token验证成功")) {
                        Toast.makeText(StudentShipin2.this, "评论成功", Toast.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ssay2.getWindowToken(), 0); //强制隐藏键盘
                        ssay1.setText("");
                        // getteacher_pinglun only appends rows, so sp7 must be emptied first;
                        // otherwise every existing comment would appear twice.
                        if (sp7.getChildCount() > 0) {
                            sp7.removeAllViews();
                        }
                        getteacher_pinglun(id);
                    } else {
                        Toast.makeText(StudentShipin2.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without "pd", or one that is not JSON, ends here with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentShipin2.this, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void closeKeyboard() {
        // peekDecorView returns null before the window's decor view exists; in that case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every JCVideoPlayer is released whenever the page is paused, so playback does not
        // continue behind another screen.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar is hidden again each time the page returns to the foreground.
        getSupportActionBar().hide();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getSupportActionBar().hide();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message ends the handler's self-requeuing loop. Without it, the
        // loop would keep posting every 500 ms after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Sends a like for the given video with the user's token. A pd.state of "ok" shows the success
     * toast, and any other state shows the already-liked toast.
     */
    private void init_data2(String talentvideo_id) {
        RequestParams params = new RequestParams(HttpUitls.talentfabulous);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("talentvideo_id", talentvideo_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject jsonObject = new JSONObject(jsondata.optString("pd"));
                    // getString throws when "state" is absent, so such a reply shows no toast at
                    // all.
                    if (jsonObject.getString("state").equals("ok")) {
                        Toast.makeText(StudentShipin2.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StudentShipin2.this, "已点赞", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentShipin2.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the getvist result and finishes, then still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(getvist);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set in onCreate from the "data" extra, and null until then. It is read by init_data1's
     * exclusion check and by shareListener.
     */
    String talentvideo_id;

    /**
     * Fetches the recommended-video list from an anonymous endpoint and fills sp6 with one
     * myimage2 row per entry, other than the current video.
     */
    private void init_data1() {
        RequestParams params = new RequestParams(HttpUitls.talentvideolist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    // sp6 is cleared first, so a repeated call replaces the rows instead of
                    // appending to them.
                    if (sp6.getChildCount() > 0) {
                        sp6.removeAllViews();
                    }
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) varList.get(i);
                        // Each item has its own try block, so an entry that throws JSONException
                        // or NullPointerException is dropped while the rest still render.
                        try {
                            final View viewc = LayoutInflater.from(StudentShipin2.this).inflate(R.layout.myimage2, null);
                            ImageView image = viewc.findViewById(R.id.myimagec);
                            xUtilsImageUtils.display(image, jsonObject1.optString("talentvideo_picture"), 0);
                            //视频封面点击
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(StudentShipin2.this, "审核未通过不可操作！", Toast.LENGTH_SHORT).show();
                                }
                            });
                            TextView text = viewc.findViewById(R.id.text);
                            text.setText(jsonObject1.getString("talentvideo_title"));

                            //推荐视频排除当前视频
                            if (!jsonObject1.getString("talentvideo_id").equals(talentvideo_id)){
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
                Toast.makeText(StudentShipin2.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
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
     * Fetches the comments for video id, writes their count to sp3 and appends one pinglun_item
     * row per comment to sp7 without clearing it first.
     */
    private void getteacher_pinglun(String id) {
        RequestParams params = new RequestParams(HttpUitls.talentcommentlist_anon);
        params.addParameter("talentvideo_id", id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    // Both "pd" and "varList" must be present. If either is missing, the call
                    // throws before sp3 is touched, so the count and list stay as they were.
                    JSONObject object = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    // The count is the array length; a list of 3 comments shows "3".
                    sp3.setText(varList.length() + "");
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(StudentShipin2.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);

                        // Uses the same avatar rule as the uploader image in onCreate: empty
                        // skips, no "http" gets the upload-folder prefix, otherwise the value is
                        // used as-is.
                        if (!jsonObject1.optString("headportrait").equals("")) {
                            if (jsonObject1.optString("headportrait").indexOf("http") == -1) {
                                xUtilsImageUtils.display(ping1, HttpUitls.surl + "html/goaling/images/upload/logins/" + jsonObject1.optString("headportrait"), true);
                            } else {
                                xUtilsImageUtils.display(ping1, jsonObject1.optString("headportrait"), true);
                            }
                        }
                        ping2.setText(jsonObject1.optString("name"));
                        ping3.setText(jsonObject1.optString("ctime"));
                        // ping4 receives comment_grade but is kept hidden.
                        ping4.setVisibility(View.GONE);
                        ping4.setText(jsonObject1.optString("comment_grade"));
                        ping5.setText(jsonObject1.optString("comment_desc"));
                        sp7.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures leave the comment list and count unchanged, without a message.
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
