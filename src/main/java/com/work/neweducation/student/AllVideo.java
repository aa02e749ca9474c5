/*
 * Shows a ranked list of talent videos, either the weekly list or the overall list, chosen by the
 * "type" intent extra. onCreate picks the loader and the title. Both loaders post to the same
 * endpoint with a different type value and add one video_item1 row per varList entry into
 * myclasslist, numbering rows from 1 and coloring the first three. A pull-to-refresh sends a
 * handler message delayed by 2 seconds; the handler clears the list and runs the same loader
 * again. requestSeq tags each request so that only the newest response adds rows.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myclass)
public class AllVideo extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    private AppData appData;
    /**
     * Kept so the refresh handler can read the same "type" extra that onCreate used.
     */
    private Intent intent;
    /**
     * Incremented by each loader; a response whose captured seq no longer matches is dropped. For
     * example, after two refreshes the first callback holds 1 while requestSeq is 2, so it returns
     * early and the rows are not added twice.
     */
    private int requestSeq;
    /**
     * Created during field setup on the main thread, so the no-argument Handler delivers messages
     * on the main looper, where touching views is allowed.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is cleared before the new request, because onSuccess only appends; it stays
            // empty until the response arrives.
            if (myclasslist.getChildCount() > 0) {
                myclasslist.removeAllViews();
            }
            if (intent.getIntExtra("type", 1) == 1) {
                gettuijian();
            } else {
                gettuijian1();
            }

            // The spinner stops as soon as the request is sent, not when the data comes back.
            mswipelayout.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); //隐藏标题栏
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        intent = this.getIntent();
        // A missing extra counts as 1, so it picks the weekly list; any other value picks the
        // overall list.
        if (intent.getIntExtra("type", 1) == 1) {
            gettuijian();
            title.getTitleTv().setText("周才艺榜");
        } else {
            gettuijian1();
            title.getTitleTv().setText("总才艺榜");
        }
        init_view();
    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The message carries no data; the handler reacts to any message, and each swipe
                // queues another one 2000 ms later.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the weekly list, with type "week", and appends a row for each entry.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        params.addParameter("type", "week");
        final int seq = ++requestSeq;
        // ctime_week is always sent as the fixed string "123".
        params.addParameter("ctime_week", "123");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Stale responses are dropped before any parsing or view work.
                if (seq != requestSeq) return;
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // optString gives "" when pd is absent, and new JSONObject("") throws
                    // JSONException, so the whole list is skipped in that case.
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    // A missing varList key throws JSONException and no rows are added.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        // Final so the row's click listener can capture this entry.
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        // Inflated without a parent, so addView below gives the row the
                        // LinearLayout's default layout params.
                        View view = LayoutInflater.from(AllVideo.this).inflate(R.layout.video_item1, null);
                        TextView v1 = view.findViewById(R.id.v1);
                        TextView v2 = view.findViewById(R.id.v2);
                        ImageView v3 = view.findViewById(R.id.v3);
                        TextView v4 = view.findViewById(R.id.v4);
                        TextView v5 = view.findViewById(R.id.v5);
                        TextView v6 = view.findViewById(R.id.v6);
                        ImageView v551 = view.findViewById(R.id.v551);
                        TextView v552 = view.findViewById(R.id.v552);
                        TextView v11 = view.findViewById(R.id.v11);
                        LinearLayout v00 = view.findViewById(R.id.v00);
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AllVideo.this, StudentShipin1.class);
                                // The whole entry goes to StudentShipin1 as a JSON string under
                                // "data"; request code 7777 gets no result handling here.
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        // Any headportrait that does not contain "http" is treated as a file name
                        // on the server, e.g. "a.jpg" becomes surl +
                        // "html/goaling/images/upload/logins/a.jpg".
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        // Evaluated left to right as an int sum and then a string, so index 0
                        // shows "1", not "01".
                        v11.setText(i + 1 + "");
                        // Only the first three ranks get their own colors; later rows keep the
                        // layout's default color.
                        if (i == 0) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc1));
                        }
                        if (i == 1) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc2));
                        }
                        if (i == 2) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc3));
                        }
                        v552.setText(itemc.optString("name"));
                        v1.setText("最后编辑：" + itemc.optString("ctime"));
                        v2.setText(itemc.optString("audit_status_text"));
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"), 5);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));
                        myclasslist.addView(view);
                    }
                } catch (JSONException e) {
                    // Rows added before the failing entry stay in the list; the remaining entries
                    // are skipped.
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so after a refresh the list simply stays empty.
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
     * Loads the overall list, with type "total" and no ctime_week, and builds the same rows as
     * gettuijian.
     */
    private void gettuijian1() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        params.addParameter("type", "total");
        // Shares the counter with gettuijian, so a response from either loader is dropped once a
        // newer request of either kind has started.
        final int seq = ++requestSeq;
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (seq != requestSeq) return;
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(AllVideo.this).inflate(R.layout.video_item1, null);
                        TextView v1 = view.findViewById(R.id.v1);
                        TextView v2 = view.findViewById(R.id.v2);
                        ImageView v3 = view.findViewById(R.id.v3);
                        TextView v4 = view.findViewById(R.id.v4);
                        TextView v5 = view.findViewById(R.id.v5);
                        TextView v6 = view.findViewById(R.id.v6);
                        ImageView v551 = view.findViewById(R.id.v551);
                        TextView v552 = view.findViewById(R.id.v552);
                        TextView v11 = view.findViewById(R.id.v11);
                        LinearLayout v00 = view.findViewById(R.id.v00);
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AllVideo.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        // Same rule as the weekly list: values without "http" are joined to the
                        // server upload path.
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        // Ranks start at 1 here too, counted by position in varList.
                        v11.setText(i + 1 + "");
                        if (i == 0) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc1));
                        }
                        if (i == 1) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc2));
                        }
                        if (i == 2) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc3));
                        }
                        v552.setText(itemc.optString("name"));
                        v1.setText("最后编辑：" + itemc.optString("ctime"));
                        v2.setText(itemc.optString("audit_status_text"));
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"), 5);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));
                        // Rows are appended in varList order, so the server's order sets the
                        // ranking.
                        myclasslist.addView(view);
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
    protected void onDestroy() {
        // Drops any refresh message still pending, so the handler does not reload after the
        // activity is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
