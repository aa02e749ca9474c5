/*
 * Shows one mentor's detail screen built from the JSON object string passed in the "data" extra:
 * name, sign-up counts, a blurred and a plain copy of the mentor picture, an HTML description and
 * a row of applicant avatars. onCreate parses the JSON on the main thread. It also starts a
 * background download whose bitmap is handed to getdata2 for blurring, and sends getdata a message
 * that renders the description off the main thread. handler is given to HtmlSpanner and
 * LinkMovementMethodExt and keeps image URLs in imglist. Tapping ccb or the avatar row opens
 * DaoShiMore2 with the same JSON, and button2 finishes with result code yescheckb.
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.daoshimore)
public class DaoShiMore extends AppCompatActivity {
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
        // Must run before any field access below, because it fills every view field declared
        // above.
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.black_deep));//状态变色

        intent = getIntent();
        data = intent.getStringExtra("data");
        ccb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DaoShiMore.this, DaoShiMore2.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        htmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DaoShiMore.this, DaoShiMore2.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        // HtmlSpanner is built with the screen width in pixels and with handler; imglist is
        // created first because handler appends to it on messages with what 1.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imglist = new ArrayList<>();
        htmlSpanner = new HtmlSpanner(DaoShiMore.this, dm.widthPixels, handler);
        System.out.println(data + "sssssssss");
        try {
            // data must be a JSON object string; a JSONException jumps to the catch and skips the
            // remaining fields, but back and button2 still get listeners because they are set
            // after the catch.
            final JSONObject jsonObject = new JSONObject(data);
            // The download cannot run on the main thread. This thread stores the result in
            // pictureBitmap and then messages getdata2, whose Handler was created on the main
            // thread, so the blur and setImageBitmap run there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pictureBitmap = getImageBitmap(HttpUitls.surl+"html/goaling/images/upload/activeteacher/" + jsonObject.optString("activeteacher_picture"));
                    getdata2.sendMessage(new Message());
                }
            }).start();
            // The same picture URL is also loaded straight into dm2, so dm2 shows the sharp image
            // while dm1 gets the blurred copy.
            xUtilsImageUtils.display(dm2, HttpUitls.surl+"html/goaling/images/upload/activeteacher/" + jsonObject.optString("activeteacher_picture"), true);

            // html is assigned before the message is sent because getdata reads the field when it
            // handles the message.
            html=jsonObject.optString("activeteacher_desc");
            getdata.sendMessage(new Message());

            dm4.setText(jsonObject.optString("activeteacher_name"));
            // Remaining places are mentoring minus signup; for example mentoring "10" and signup
            // "3" give "已报名3人，剩余7名额". A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which the JSONException catch does not handle.
            dm5.setText("已报名" + jsonObject.getString("signup") + "人，剩余" + (Integer.valueOf(jsonObject.optString("mentoring")) - Integer.valueOf(jsonObject.optString("signup"))) + "名额");
            JSONArray array = new JSONArray(jsonObject.getString("applicant"));
            System.out.println(array.length() + "ooooooo");
            // An empty applicant list hides the whole avatar section; the loop then adds nothing.
            if (array.length() == 0) {
                allcv.setVisibility(View.GONE);
            }
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonObject1 = (JSONObject) array.get(j);
                View viewc = LayoutInflater.from(DaoShiMore.this).inflate(R.layout.imagescv, null);
                ImageView myi = viewc.findViewById(R.id.myi);

                // A value with no "http" in it is treated as a file name under the teacher upload
                // path, so "a.jpg" becomes surl + "html/goaling/images/upload/teacher/a.jpg"; any
                // value containing "http" is used as is.
                if (jsonObject1.optString("user_headportrait").indexOf("http") == -1) {
                    xUtilsImageUtils.display(myi, HttpUitls.surl+"html/goaling/images/upload/teacher/" + jsonObject1.optString("user_headportrait"), true);
                } else {
                    xUtilsImageUtils.display(myi, jsonObject1.optString("user_headportrait"), true);
                }
                // Each avatar is inflated without a parent and appended to htmc, so avatars appear
                // in array order.
                htmc.addView(viewc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Unlike back, this returns yescheckb to the starting activity before closing.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaoShiMore.this.setResult(yescheckb);
                DaoShiMore.this.finish();
            }
        });


    }
    /**
     * Runs on the main thread after the download thread finishes. It shrinks the picture by 10
     * before blurring with radius 3, so a 400x300 image is blurred at 40x30; a failed download
     * leaves pictureBitmap null and dm1 untouched.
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
     * Handled on the main thread. Parsing the HTML moves to a new thread, and the Spannable comes
     * back through runOnUiThread because only the main thread may touch dm3.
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
                            // The movement method, built with handler, is what makes links and
                            // image spans in dm3 respond to touches.
                            dm3.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));


                        }
                    });
                }
            }).start();

        }
    };
    /**
     * Image URLs in the order handler receives them with what 1; a tapped image's index is its
     * position here.
     */
    ArrayList<String> imglist;
    HtmlSpanner htmlSpanner;
    private String html;
    Bitmap pictureBitmap = null;
    /**
     * what 1 carries a URL string to record; what 2 carries the tapped MyImageSpan.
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
                    // Linear search by URL; with imglist [u0, u1, u2] and a tap on u2, position
                    // becomes 2. A URL not in the list leaves position at 0, the same as the first
                    // image.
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
