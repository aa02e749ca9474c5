/*
 * Shows the same mentor detail screen as DaoShiMore, but fetches the data itself. It POSTs the
 * "activeteacher_id" extra to HttpUitls.activeteacherdetail_anon and reads the mentor object from
 * the response's "pd" string. All screen population happens in onSuccess: the background picture
 * download hands off to getdata2 for blurring, getdata renders the description HTML off the main
 * thread, and handler records image URLs. Only back and button2 work before the response arrives.
 * The ccb and avatar-row listeners that open DaoShiMore2 are attached only after a successful
 * parse.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.FastBlurUtil;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.xUtilsImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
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
 * Uses the same layout and view ids as DaoShiMore, so both screens look identical and differ only
 * in where the JSON comes from.
 */
@ContentView(R.layout.daoshimore)
public class DaoShiMore1 extends AppCompatActivity {
    private Intent intent;
    private String data;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.button2)
    Button button2;
    @ViewInject(R.id.ccb)
    TextView ccb;
    @ViewInject(R.id.dm1)
    ImageView dm1; //虚化头像
    @ViewInject(R.id.dm2)
    ImageView dm2;
    @ViewInject(R.id.dm3)
    TextView dm3; //介绍
    @ViewInject(R.id.dm4)
    TextView dm4; //名字
    @ViewInject(R.id.dm5)
    TextView dm5;
    @ViewInject(R.id.htmc)
    LinearLayout htmc;
    /**
     * Result code set by button2 before finishing, delivered to whichever activity started this
     * one for a result.
     */
    public static final int yescheckb = 3422;//返回状态值
    @ViewInject(R.id.allcv)
    LinearLayout allcv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before gettuijian and the listener setup, because both use the injected view
        // fields.
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.black_deep));//状态变色
        intent = getIntent();
        // Only starts the asynchronous request; the views stay empty until onSuccess fills them.
        gettuijian();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returns yescheckb to the starting activity, then closes; this works even if the request
        // has not finished.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaoShiMore1.this.setResult(yescheckb);
                DaoShiMore1.this.finish();
            }
        });

    }

    /**
     * Sends one form-encoded POST with the mentor id from the intent extras. A missing extra is
     * passed along as whatever getStringExtra returned.
     */
    private void gettuijian() {
        RequestParams requestParams = new RequestParams(HttpUitls.activeteacherdetail_anon);//请求接口
        requestParams.addParameter("activeteacher_id", intent.getStringExtra("activeteacher_id"));
        requestParams.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkkkk");
                // HtmlSpanner and imglist are built here rather than in onCreate, so they exist
                // only once a response has arrived, before any HTML is parsed.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                imglist = new ArrayList<>();
                htmlSpanner = new HtmlSpanner(DaoShiMore1.this, dm.widthPixels, handler);
                try {
                    // The response is an envelope whose "pd" field holds the mentor object as a
                    // string. For example, {"pd":"{\"activeteacher_name\":...}"} is parsed twice,
                    // first the outer object and then the inner string.
                    final JSONObject jsonObjecto= new JSONObject(s);
                    final JSONObject jsonObject= new JSONObject(jsonObjecto.getString("pd"));
                    // The picture download runs on its own thread and then messages getdata2 on
                    // the main thread. pictureBitmap is written here and read in getdata2 only
                    // after the message arrives.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            pictureBitmap = getImageBitmap(HttpUitls.surl+"html/goaling/images/upload/activeteacher/" + jsonObject.optString("activeteacher_picture"));
                            getdata2.sendMessage(new Message());
                        }
                    }).start();
                    xUtilsImageUtils.display(dm2, HttpUitls.surl+"html/goaling/images/upload/activeteacher/" + jsonObject.optString("activeteacher_picture"), true);

                    // Set before the message so that getdata reads the current description when it
                    // runs.
                    html=jsonObject.optString("activeteacher_desc");
                    getdata.sendMessage(new Message());

                    dm4.setText(jsonObject.optString("activeteacher_name"));
                    // Remaining places are mentoring minus signup; "10" and "3" give "剩余7名额". A
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch does not cover.
                    dm5.setText("已报名" + jsonObject.getString("signup") + "人，剩余" + (Integer.valueOf(jsonObject.optString("mentoring")) - Integer.valueOf(jsonObject.optString("signup"))) + "名额");
                    JSONArray array = new JSONArray(jsonObject.getString("applicant"));
                    System.out.println(array.length() + "ooooooo");
                    // An empty applicant array hides the avatar section; the loop then adds no
                    // views.
                    if (array.length() == 0) {
                        allcv.setVisibility(View.GONE);
                    }
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject1 = (JSONObject) array.get(j);
                        View viewc = LayoutInflater.from(DaoShiMore1.this).inflate(R.layout.imagescv, null);
                        ImageView myi = viewc.findViewById(R.id.myi);

                        // Relative names are put under the teacher upload path: "b.png" becomes
                        // surl + "html/goaling/images/upload/teacher/b.png". Values containing
                        // "http" are loaded directly.
                        if (jsonObject1.optString("user_headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(myi, HttpUitls.surl+"html/goaling/images/upload/teacher/" + jsonObject1.optString("user_headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(myi, jsonObject1.optString("user_headportrait"), true);
                        }
                        htmc.addView(viewc);
                    }
                    // Attached only after the JSON parsed, so a failed request or parse leaves ccb
                    // without a click action. It forwards the raw "pd" string, the same form
                    // DaoShiMore receives in its extra.
                    ccb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DaoShiMore1.this, DaoShiMore2.class);
                            try {
                                intent.putExtra("data", jsonObjecto.getString("pd"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        }
                    });
                    htmc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DaoShiMore1.this, DaoShiMore2.class);
                            try {
                                // DaoShiMore2 expects the whole object that contains "applicant"
                                intent.putExtra("data", jsonObjecto.getString("pd"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are logged and the request is not sent again automatically.
                Log.e("jj", "activeteacherdetail error", throwable);
            }

            // A cancelled request leaves the screen unpopulated, with only back and button2
            // active.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs on the main thread after the download. It scales the picture down by 10 before a
     * radius-3 blur, so 600x400 is blurred at 60x40; a null bitmap leaves dm1 as it was.
     */
    private Handler getdata2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pictureBitmap != null) {
                int scaleRatio = 10;
                int blurRadius = 3;
                Bitmap bitmap = FastBlurUtil.doBlur(Bitmap.createScaledBitmap(pictureBitmap, pictureBitmap.getWidth() / scaleRatio,
                        pictureBitmap.getHeight() / scaleRatio, false), blurRadius, true);
                dm1.setImageBitmap(bitmap);
            }
        }
    };

    /*从网络地址下载图片并解码为Bitmap*/
    private Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Handled on the main thread. It parses the HTML on a new thread and posts the Spannable back
     * with runOnUiThread, since only the main thread may change dm3.
     */
    Handler getdata = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Spannable spannable = htmlSpanner.fromHtml(html);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dm3.setText(spannable);
                            // The movement method built with handler makes links and images in dm3
                            // react to taps.
                            dm3.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));


                        }
                    });
                }
            }).start();

        }
    };
    /**
     * Image URLs recorded in the order handler receives them; an image's index in this list is its
     * position.
     */
    ArrayList<String> imglist;
    HtmlSpanner htmlSpanner;
    private String html;
    Bitmap pictureBitmap = null;
    /**
     * what 1 carries a URL to append to imglist; what 2 carries a tapped MyImageSpan to look up.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String url = (String) msg.obj;
                    Log.e("jj", "url>>" + url);
                    imglist.add(url);
                    break;
                case 2:
                    MyImageSpan myImageSpan = (MyImageSpan) msg.obj;
                    int position = 0;
                    // Finds the first matching URL; with imglist [a, b] and a tap on b, position
                    // is 1. No match leaves position at 0.
                    for (int i = 0; i < imglist.size(); i++) {
                        if (myImageSpan.getUrl().equals(imglist.get(i))) {
                            position = i;
                            break;
                        }
                    }
                    Log.e("jj", "position>>" + position);
                    break;
            }
        }
    };

}
