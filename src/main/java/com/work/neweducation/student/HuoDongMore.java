/*
 * Shows the details of one activity, found by the "gactivities_id" intent extra, and reports a
 * visit to the server when the screen opens. gettuijian posts the detail request, fills the header
 * views and adds one row to hm5 for each entry of "movablefield". It then stores the HTML
 * description, and the getdata handler renders it on a worker thread with HtmlSpanner. The field
 * handler is passed to HtmlSpanner and LinkMovementMethodExt: what=1 messages add an image URL to
 * imglist, and what=2 messages carrying a MyImageSpan offer to save the matching image. Returning
 * from login, signup or the other list screens with the expected result clears the rows and
 * reloads them.
 */
package com.work.neweducation.student;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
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
import com.work.neweducation.util.ImgUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.LinkMovementMethodExt;
import net.nightwhistler.htmlspanner.MyImageSpan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The annotated views stay null until x.view().inject(this) runs in onCreate, so no view field may
 * be touched before that call.
 */
@ContentView(R.layout.huodongmore)
public class HuoDongMore extends AppCompatActivity {

    private Intent intent;
    /**
     * Read once in onCreate, then sent with every request and passed on to each child screen.
     */
    private String gactivities_id;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.test)
    TextView test;
    @ViewInject(R.id.share)
    ImageView share;
    private AppData appData;

    @ViewInject(R.id.hm1)
    ImageView hm1;
    @ViewInject(R.id.hm2)
    TextView hm2;
    @ViewInject(R.id.hm3)
    TextView hm3;
    @ViewInject(R.id.hm4)
    TextView hm4;
    @ViewInject(R.id.hm5)
    LinearLayout hm5;
    @ViewInject(R.id.hm6)
    TextView hm6;
    @ViewInject(R.id.hua1)
    ScrollView hua1;
    @ViewInject(R.id.hua2)
    RelativeLayout hua2;
    @ViewInject(R.id.allsai)
    TextView allsai;
    @ViewInject(R.id.allsaivv)
    TextView allsaivv;
    /**
     * Set by gettuijian just before the getdata message is sent, and read by the rendering thread
     * that message starts.
     */
    private String html;
    HtmlSpanner htmlSpanner;
    /**
     * Image URLs in the order the handler receives what=1 messages. Nothing here clears it, so
     * each reload appends the URLs again, and the lookup in case 2 stops at the first equal entry.
     */
    ArrayList<String> imglist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before the listener setup below, because back and hua1 are injected fields.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.black_deep));
        }
        appData = (AppData) getApplication();
        intent = getIntent();
        gactivities_id = intent.getStringExtra("gactivities_id");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        imglist = new ArrayList<>();
        // The handler field is already set here, because field initializers run before onCreate.
        // The screen width in pixels is passed to HtmlSpanner along with it.
        htmlSpanner = new HtmlSpanner(HuoDongMore.this, dm.widthPixels, handler);
        // The detail load and the visit post run as independent async requests, and neither waits
        // for the other.
        gettuijian();
        getvist(gactivities_id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code getvist (2059) to the caller, the same code the hardware
                // back key sends.
                HuoDongMore.this.setResult(getvist);
                HuoDongMore.this.finish();
            }
        });
        // View.setOnScrollChangeListener needs API 23. Below that the header keeps its layout
        // color and title whatever the scroll position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hua1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At the very top the bar uses yesc with no title. Any other offset switches
                    // it to index_item with the "活动详情" title.
                    if (scrollY == 0) {
                        hua2.setBackgroundColor(getResources().getColor(R.color.yesc));
                        test.setText("");
                    } else {
                        hua2.setBackgroundColor(getResources().getColor(R.color.index_item));
                        test.setText("活动详情");
                    }
                }
            });
        }
    }

    /**
     * Only prints the response; errors and cancellation are ignored, so a failed visit post has no
     * visible effect.
     */
    private void getvist(String gactivities_id) {
        RequestParams params = new RequestParams(HttpUitls.editVisit);
        params.addParameter("gactivities_id", gactivities_id);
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
     * Called only from shareListener.onResult; the callback's own parameter s hides this method's
     * argument.
     */
    private void getshare(String s) {
        RequestParams params = new RequestParams(HttpUitls.gactivitieseditShare);
        params.addParameter("gactivities_id", s);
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
     * Builds the whole detail screen. It assumes hm5 is already empty, and onActivityResult clears
     * it before calling again.
     */
    private void gettuijian() {

        RequestParams params = new RequestParams(HttpUitls.gactivitiesdetail_anon);
        // users_id is added only when a user is saved; anonymous visitors send only the activity
        // id.
        if (appData.getUserSave() != null) {
            params.addParameter("users_id", appData.getUserSave().getUsers_id());
        }
        params.addParameter("gactivities_id", gactivities_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "lllllllll");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // "pd" holds JSON as a string and is parsed a second time. If it is missing,
                    // getString throws and nothing on the screen is filled.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The image file name is read from the gactivities_price field and appended to
                    // the upload folder path.
                    xUtilsImageUtils.display(hm1, HttpUitls.surl + "html/goaling/images/upload/gactivities/" + pd.optString("gactivities_price"), 0);
                    hm2.setText(pd.optString("gactivities_title"));
                    // The first 10 characters are expected to be "YYYY-MM-DD". Splitting on "-"
                    // gives year, month, day, and only year and month are shown. A shorter value
                    // leaves the time text unset.
                    if (pd.optString("gactivities_start").length() >= 10 && pd.optString("gactivities_end").length() >= 10) {
                        String[] strings1 = pd.optString("gactivities_start").substring(0, 10).split("-");
                        String[] strings2 = pd.optString("gactivities_end").substring(0, 10).split("-");
                        hm3.setText("活动时间：" + strings1[0] + "年" + strings1[1] + "月至" + strings2[0] + "年" + strings2[1] + "月");
                    }
                    hm4.setText(pd.optString("gactivities_status_text"));

                    // Also a JSON string. If it does not parse, the jump to the catch skips the
                    // listeners, the rows and the description rendering below.
                    JSONArray movablefields = new JSONArray(pd.optString("movablefield"));
                    // Listeners are set again on every reload; setOnClickListener replaces the
                    // earlier one.
                    allsai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HuoDongMore.this, Saichang.class);
                            intent.putExtra("gactivities_id", gactivities_id);
                            startActivityForResult(intent, 9876);
                        }
                    });
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The permission request is asynchronous; the share panel opens right
                            // away without waiting for the user's answer.
                            if (Build.VERSION.SDK_INT >= 23) {
                                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                                ActivityCompat.requestPermissions(HuoDongMore.this, mPermissionList, 123);
                            }
                            UMImage image = new UMImage(HuoDongMore.this, HttpUitls.surl + "html/goaling/images/upload/gactivities/" + pd.optString("gactivities_price"));//资源文件
                            UMWeb web = new UMWeb(HttpUitls.surl + "/html/goaling/fenxian/fx.html?id=" + gactivities_id);
                            web.setTitle(pd.optString("gactivities_title"));//标题
                            web.setThumb(image);  //缩略图
                            // Offers a single platform, WEIXIN_FAVORITE, with the image and web
                            // link; shareListener reports the outcome.
                            new ShareAction(HuoDongMore.this).withMedia(image).withMedia(web)

                                    .setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)

                                    .setCallback(shareListener).open();
                        }
                    });
                    allsaivv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HuoDongMore.this, AllVideo2.class);
                            intent.putExtra("gactivities_id", gactivities_id);
                            startActivityForResult(intent, 9876);
                        }
                    });
                    // Each field becomes one inflated row, added to hm5 in array order.
                    for (int i = 0; i < movablefields.length(); i++) {
                        JSONObject jsonObjectc = (JSONObject) movablefields.get(i);
                        View view = LayoutInflater.from(HuoDongMore.this).inflate(R.layout.huodongmore_itemc, null);
                        TextView s2 = view.findViewById(R.id.s2);
                        TextView s3 = view.findViewById(R.id.s3);
                        TextView s4 = view.findViewById(R.id.s4);
                        View vbn = view.findViewById(R.id.vbn);
                        Button s5 = view.findViewById(R.id.s5);
                        s2.setText(jsonObjectc.optString("movablefield_title"));
                        // Both dates need at least 10 characters, because there is no length check
                        // as there is for the header. For example, "2019-03-05 09:00" and
                        // "2019-04-01 18:00" become "2019年03月05日-2019年04月01日".
                        String[] strings11 = jsonObjectc.optString("movablefield_start").substring(0, 10).split("-");
                        String[] strings22 = jsonObjectc.optString("movablefield_end").substring(0, 10).split("-");
                        s3.setText(strings11[0] + "年" + strings11[1] + "月" + strings11[2] + "日-" + strings22[0] + "年" + strings22[1] + "月" + strings22[2] + "日");
                        s4.setText(jsonObjectc.optString("movablefield_address"));
                        // Only the last row hides its vbn divider view.
                        if (i == (movablefields.length() - 1)) {
                            vbn.setVisibility(View.GONE);
                        }
                        // Only a status of "gactivities-status-jxz" gets a working button; any
                        // other value, including an empty one, shows "已结束".
                        if (jsonObjectc.optString("movablefield_status").equals("gactivities-status-jxz")) {
                            s5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Login is checked at click time, so logging in after the load
                                    // still leads to signup on the next click.
                                    if (appData.getUserSave() == null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(HuoDongMore.this);
                                        builder.setTitle("报名活动,需要登录");
                                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent resetmsg = new Intent(HuoDongMore.this, UserLoginorResgin.class);
                                                resetmsg.putExtra("type", "goods");
                                                // The login screen returns through onActivityResult,
                                                // which reloads only when the result is
                                                // UserLoginorResgin.yeslogin.
                                                startActivityForResult(resetmsg, goodtologin);
                                            }
                                        });
                                        builder.setNegativeButton("否", null);
                                        builder.show();
                                    } else {
                                        Intent resetmsg = new Intent(HuoDongMore.this, HuoDongBaoMing.class);
                                        try {
                                            // If movablefield_id is missing, the remaining extras
                                            // are skipped but the signup screen still opens.
                                            resetmsg.putExtra("movablefield_id", jsonObjectc.getString("movablefield_id"));
                                            resetmsg.putExtra("name", hm2.getText().toString().trim());
                                            // Passes the formatted text shown in s3, not the raw
                                            // date strings.
                                            resetmsg.putExtra("time", s3.getText().toString().trim());
                                            resetmsg.putExtra("mname", s2.getText().toString().trim());
                                            resetmsg.putExtra("maddress", s4.getText().toString().trim());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivityForResult(resetmsg, 9876);

                                    }
                                }
                            });
                        } else {

                            s5.setText("已结束");
                            s5.setBackground(getDrawable(R.drawable.yuanjiao));
                        }
                        // Runs after the status check, so "已报名" overrides the button text,
                        // background and any listener set for an open field.
                        if (jsonObjectc.optString("sign_state").equals("Already sign up")) {
                            s5.setOnClickListener(null);
                            s5.setText("已报名");
                            s5.setBackground(getDrawable(R.drawable.yuanjiao));
                        }
                        // Rows are appended, not replaced; reload paths call removeAllViews first.
                        hm5.addView(view);
                    }
                    // The description is stored and rendering is posted once, after the fields.
                    html = pd.optString("gactivities_desc");
                    getdata.sendMessage(new Message());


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
     * Runs the share callbacks; only a success result reports the share to the server.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HuoDongMore.this, "成功了", Toast.LENGTH_LONG).show();
            // The share count is posted only here, after the share succeeds.
            getshare(gactivities_id);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HuoDongMore.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HuoDongMore.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Request code for the login screen started from a field's signup button.
     */
    public static final int goodtologin = 2056;
    /**
     * Result code this screen returns to its caller, whether it is closed by the back arrow or the
     * back key.
     */
    public static final int getvist = 2059;

    /**
     * Created on the main thread during construction, so handleMessage runs there. It offloads
     * HtmlSpanner parsing to a new thread and posts the result back with runOnUiThread.
     */
    Handler getdata = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An OutOfMemoryError while building the spannable is swallowed, and hm6
                        // keeps its previous text.
                        final Spannable spannable = htmlSpanner.fromHtml(html);
                        HuoDongMore.this.runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void run() {
                                hm6.setText(spannable);//加载动作
                                // Clicks on ImageSpan text go to the handler field, which is how
                                // what=2 messages arrive.
                                hm6.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                            }
                        });
                    } catch (OutOfMemoryError error) {
                    }
                }
            }).start();
        }
    };

    /**
     * 收集已加载的图片地址，点击图片时弹出保存到相册的选项
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 carries a String URL to collect; 2 carries a clicked MyImageSpan; any other value
            // is ignored.
            switch (msg.what) {
                case 1:
                    String url = (String) msg.obj;
                    Log.e("jj", "url>>" + url);
                    imglist.add(url);
                    break;
                case 2:
                    MyImageSpan span = (MyImageSpan) msg.obj;
                    // Stays 0 when the clicked URL is not in imglist. For example, if imglist is
                    // [a, b] and the span's URL is c, the save option downloads a.
                    int position = 0;
                    for (int i = 0; i < imglist.size(); i++) {
                        if (span.getUrl().equals(imglist.get(i))) {
                            position = i;
                            break;
                        }
                    }
                    Log.e("jj", "position>>" + position);
                    String[] strings = new String[]{"保存到相册"};
                    // Final copy so the click listener and worker thread can read the index.
                    final int post = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(HuoDongMore.this);
                    builder.setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Downloads on a worker thread because GetImageInputStream
                                    // blocks on the network.
                                    Bitmap bmp = GetImageInputStream(imglist.get(post));
                                    // The success toast appears only when saveImageToGallery
                                    // returns true; otherwise nothing is shown.
                                    if (ImgUtils.saveImageToGallery(HuoDongMore.this, bmp)) {
                                        HuoDongMore.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(HuoDongMore.this, "保存成功", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    });
                    builder.show();

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the details so the fields are rebuilt with the new user.
        if (requestCode == goodtologin) {
            if (resultCode == UserLoginorResgin.yeslogin) {
                hm5.removeAllViews();
                gettuijian();
            }
        } else if (requestCode == 9876) {
            if (resultCode == 9876) {
                if (hm5.getChildCount() > 0) {
                    hm5.removeAllViews();
                }
                // Reload also posts another visit for this activity.
                gettuijian();
                getvist(gactivities_id);
            }
        }
    }

    /**
     * Blocking download of one image, so it must not run on the main thread, since Android rejects
     * network calls there. It returns null when the URL is bad, the connection fails or
     * BitmapFactory cannot decode the data.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Limits only the connection phase to 6 seconds; no read timeout is set.
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result and finishes, then still hands the key event to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(getvist);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
