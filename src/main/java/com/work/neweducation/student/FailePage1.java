/*
 * Shows a help tip fetched by the title in the "tips_title" extra, and that title also becomes the
 * page title. The yu button depends on the title. For "查看榜单规则" it leads to video upload, asking
 * the user to log in first when no user is saved. For "退款须知" it reports agreement back to the
 * caller and closes. Other titles leave the button as the layout sets it. Rendering follows the
 * same path as FailePage: gettuijian stores the HTML and a spanner, getdata converts the HTML on a
 * worker thread, and handler records image URLs and taps.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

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

@ContentView(R.layout.a_faile_pager1)
public class FailePage1 extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.message)
    TextView message;
    @ViewInject(R.id.yu)
    Button yu;
    private Intent intent;
    private String html;
    HtmlSpanner htmlSpanner;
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
     * A message with what 1 appends an image URL. A message with what 2 finds the index of the
     * tapped MyImageSpan's URL in imglist, or 0 if it is absent; for example, [a, b] with a tap on
     * b gives 1. The index is only logged.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String url = (String) msg.obj;
                    Log.e("jj", "url>>" + url);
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
    private AppData appData;

    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        intent = getIntent();
        // tips_title must be present, because equals is called on it directly, both here and in
        // onError.
        if (intent.getStringExtra("tips_title").equals("查看榜单规则")) {
            yu.setVisibility(View.VISIBLE);
            yu.setText("去发视频，赚佣金");
            yu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A null saved user means nobody is logged in, so a dialog offers the login
                    // screen instead of the upload screen.
                    if (appData.getUserSave() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FailePage1.this);
                        builder.setTitle("需要登录");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent resetmsg = new Intent(FailePage1.this, UserLoginorResgin.class);
                                resetmsg.putExtra("type", "goods");
                                startActivityForResult(resetmsg, 6789);
                            }
                        });
                        builder.setNegativeButton("否", null);
                        builder.show();
                    } else {
                        // A logged-in user goes straight to the upload screen, with request code
                        // 9090.
                        startActivityForResult(new Intent(FailePage1.this, StudentUpShiPin.class), 9090);
                    }
                }
            });
        } else if (intent.getStringExtra("tips_title").equals("退款须知")) {
            yu.setVisibility(View.VISIBLE);
            yu.setText("我已阅读，并同意");
            yu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The starting activity receives result code 1111, not RESULT_OK, as the sign
                    // of agreement.
                    setResult(1111);
                    finish();
                }
            });
        }
        init_view();

        gettuijian();
    }

    private void init_view() {
        title.getTitleTv().setText(intent.getStringExtra("tips_title"));
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.tips);
        // The tip is looked up by its title, and limit "1" asks for a single entry.
        params.addParameter("tips_title", intent.getStringExtra("tips_title"));
        params.addParameter("limit", "1");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result + "kkkkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(result);
                    // varList is read as text and parsed again, so a string that holds an array
                    // works as well as a real array.
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    imglist = new ArrayList<>();
                    // The spanner gets the screen width in pixels along with handler. imglist is
                    // reset just before, so image indexes come only from this load.
                    htmlSpanner = new HtmlSpanner(FailePage1.this, dm.widthPixels, handler);
                    // Only the first entry is used. An empty list makes get(0) throw
                    // JSONException, which is logged and leaves the message empty.
                    JSONObject jsonObject = (JSONObject) varList.get(0);
                    html = jsonObject.getString("tips_desc");
                    getdata.sendMessage(new Message());
                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("jj", "tips request failed", ex);
                message.setText("加载失败");
                // For the refund notice the agree button is hidden, so agreement cannot be given
                // when the notice text failed to load.
                if (intent.getStringExtra("tips_title").equals("退款须知")) {
                    yu.setVisibility(View.GONE);
                }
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
