/*
 * Shows the refund-failure explanation for the transaction in the "transactionrecord_id" extra.
 * gettuijian fetches it, stores the HTML and a new HtmlSpanner, and signals getdata. getdata
 * converts the HTML on a worker thread and puts the result on the message view from the UI thread.
 * The handler field is given to both the spanner and the link movement method; it records image
 * URLs and looks up taps on image spans. The contact text opens FailePage1 with the
 * customer-service tip.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import java.util.ArrayList;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.LinkMovementMethodExt;
import net.nightwhistler.htmlspanner.MyImageSpan;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.a_faile_pager)
public class FailePage extends AppCompatActivity {
    HtmlSpanner htmlSpanner;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.lianx)
    TextView lianx;
    @ViewInject(R.id.message)
    TextView message;
    private Intent intent;
    private String html;

    /**
     * Relies on onSuccess having set html and htmlSpanner before it sends a message here. fromHtml
     * runs off the main thread, so the view update is posted back with runOnUiThread.
     */
    Handler getdata = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new Thread(new Runnable() {
                public void run() {
                    final Spannable spannable = htmlSpanner.fromHtml(html);
                    {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                message.setText(spannable);
                                message.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
                            }
                        });
                    }
                }
            }).start();

        }
    };

    ;
    ArrayList<String> imglist;
    /**
     * A message with what 1 carries an image URL, which is appended in arrival order. A message
     * with what 2 carries a tapped MyImageSpan, whose URL is looked up to find its index. With [a,
     * b, c], tapping b gives 1, and an unknown URL leaves 0. The index is only logged.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String url = (String) msg.obj;
                    Log.e("jj", "url>>" + url);
                    // imglist is created in onSuccess before the spanner that receives this
                    // handler, so the list exists by the time URLs arrive.
                    imglist.add(url);
                    break;
                case 2:
                    MyImageSpan myImageSpan = (MyImageSpan) msg.obj;
                    int position = 0;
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

        ;
    };

    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Injection has to come before init_view and gettuijian, which both use injected views.
        x.view().inject(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();

        init_view();
        gettuijian();
    }

    private void init_view() {
        lianx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // FailePage1 loads the tip titled "联系客服". That title matches neither of its button
                // cases, so its button keeps the state set by its layout.
                Intent intent = new Intent(FailePage.this, FailePage1.class);
                intent.putExtra("tips_title", "联系客服");
                startActivity(intent);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void gettuijian() {
        // Cancel is ignored; on error the message view shows a tap-to-retry prompt.
        RequestParams params = new RequestParams(HttpUitls.refundfaileddesc);
        params.addParameter("transactionrecord_id", intent.getStringExtra("transactionrecord_id"));
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result + "kkkkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(result);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // A new list for each successful load keeps image indexes from an earlier load
                    // out of the lookup.
                    imglist = new ArrayList<>();
                    // The spanner gets the screen width in pixels and the image handler.
                    htmlSpanner = new HtmlSpanner(FailePage.this, dm.widthPixels, handler);
                    html = pd.getString("refundfaileddesc");
                    // Hands off to getdata, which needs html and htmlSpanner set just above.
                    getdata.sendMessage(new Message());
                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                message.setText("加载失败，点击重试");
                message.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The retry listener and text are cleared first, so taps while the new
                        // request runs start no further requests. Another error attaches the
                        // listener again.
                        message.setOnClickListener(null);
                        message.setText("");
                        gettuijian();
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
