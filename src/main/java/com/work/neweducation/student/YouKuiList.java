/*
 * Shows the user's coupons under three tabs, sorted by the status text of each entry. A tab tap,
 * or a pull-to-refresh after a 2000 ms delay, clears youhuilist and calls gettuijian with the tab
 * number. gettuijian posts the user id, and its callback inflates one row for each entry whose
 * status matches that tab, or a placeholder row when none match. The type field remembers the
 * selected tab so a refresh reloads the same tab. requestSeq ties each reply to its request so
 * that only the newest reply adds rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.piblicui.GoodMore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.youhuiquan)
public class YouKuiList extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * t1 to t3 act as tab labels: the selected one is colored index_item and the other two
     * colorBlack_Four.
     */
    @ViewInject(R.id.t1)
    TextView t1;
    @ViewInject(R.id.t2)
    TextView t2;
    @ViewInject(R.id.t3)
    TextView t3;
    /**
     * x1 to x3 pair with t1 to t3; only the selected tab's one is VISIBLE, and INVISIBLE on the
     * others keeps their layout space.
     */
    @ViewInject(R.id.x1)
    TextView x1;
    @ViewInject(R.id.x2)
    TextView x2;
    @ViewInject(R.id.x3)
    TextView x3;
    /**
     * Holds the coupon rows or the placeholder; it is emptied before every reload because replies
     * only append.
     */
    @ViewInject(R.id.youhuilist)
    LinearLayout youhuilist;
    private AppData appData;
    /**
     * Selected tab: 1, 2 or 3. It starts at 1, so the load in onCreate shows the tab-1 entries.
     */
    private int type = 1;
    /** Number of the latest request; replies to older requests are ignored. */
    private int requestSeq;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden; the injected TitleView supplies the back control instead.
        getSupportActionBar().hide();
        // Must run before init_view and gettuijian, because both use the injected views that stay
        // null until then.
        x.view().inject(this);
        // The status bar is tinted only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //at least Android 5.0
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));
        }
        // Must be set before gettuijian, which reads the user id from it.
        appData = (AppData) getApplication();
        init_view();
        gettuijian(type);
    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload does not happen here: an empty message reaches hander 2000 ms later,
                // which clears the list and requests it again.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t1.setTextColor(getResources().getColor(R.color.index_item));
                t2.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t3.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x1.setVisibility(View.VISIBLE);
                x2.setVisibility(View.INVISIBLE);
                x3.setVisibility(View.INVISIBLE);
                // Clears the previous tab's rows now, so they don't mix with the rows the new
                // reply appends.
                if (youhuilist.getChildCount() > 0) {
                    youhuilist.removeAllViews();
                }
                // The field is updated before the request so a later pull-to-refresh reloads this
                // tab.
                type = 1;
                gettuijian(type);
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t2.setTextColor(getResources().getColor(R.color.index_item));
                t1.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t3.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x2.setVisibility(View.VISIBLE);
                x1.setVisibility(View.INVISIBLE);
                x3.setVisibility(View.INVISIBLE);
                if (youhuilist.getChildCount() > 0) {
                    youhuilist.removeAllViews();
                }
                type = 2;
                gettuijian(type);
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t3.setTextColor(getResources().getColor(R.color.index_item));
                t2.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                t1.setTextColor(getResources().getColor(R.color.colorBlack_Four));
                x3.setVisibility(View.VISIBLE);
                x2.setVisibility(View.INVISIBLE);
                x1.setVisibility(View.INVISIBLE);
                if (youhuilist.getChildCount() > 0) {
                    youhuilist.removeAllViews();
                }
                type = 3;
                gettuijian(type);
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the thread building the activity (the main
     * thread) and can touch views. The message content is never read.
     */
    private Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (youhuilist.getChildCount() > 0) {
                youhuilist.removeAllViews();
            }
            gettuijian(type);
            // Stops the spinner right after sending the request, not when the reply arrives.
            mswipelayout.setRefreshing(false);
        }
    };


    /**
     * The parameter shadows the field. The callback filters by the value captured when the request
     * was sent; a reply to any request other than the latest one is ignored.
     */
    private void gettuijian(final int type) {
        // Example: tab 1 is sent as seq 1 and tab 2 quickly after as seq 2. When the seq-1 reply
        // arrives, requestSeq is 2, so it returns without adding rows.
        final int seq = ++requestSeq;
        // All three tabs use this same endpoint with the same parameter; the tabs differ only in
        // the status filter applied to the reply.
        RequestParams params = new RequestParams(HttpUitls.curriculumcoupon_collectionlist_anonc);
        // 添加post请求参数
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        // Form-encoded content type for the POST body.
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Writes the raw reply to standard output.
                        System.out.print(result);
                        try {
                            final JSONObject jsondata = new JSONObject(result);
                            // optString yields an empty string when varList is absent, and parsing
                            // that throws JSONException. That is caught below, so the cleared list
                            // stays empty with no placeholder.
                            JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                            for (int i = 0; i < varlist.length(); i++) {
                                // This reads the parameter captured when the request was sent, not
                                // the field, so a tab switched later does not change which filter
                                // applies here.
                                if (type == 1) {
                                    final JSONObject itemc = (JSONObject) varlist.get(i);
                                    View view = LayoutInflater.from(YouKuiList.this).inflate(R.layout.youhuiitem, null);
                                    TextView you1 = view.findViewById(R.id.you1);
                                    TextView you2 = view.findViewById(R.id.you2);
                                    LinearLayout hj = view.findViewById(R.id.hj);
                                    // Only tab-1 rows get a tap handler; it opens GoodMore for
                                    // that entry's course.
                                    hj.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(YouKuiList.this, GoodMore.class);
                                            try {
                                                // If curriculum_id is missing, the exception is
                                                // printed and the activity still starts without
                                                // either extra.
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.optString("coursename"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                    // Every entry is inflated but only a status match is added. A
                                    // missing key throws, which ends the loop at that entry; rows
                                    // already added stay and the placeholder check is skipped.
                                    if (itemc.getString("use_status_text").equals("未使用")) {
                                        // Only a time part exactly equal to " 00:00:00" is
                                        // stripped, leaving the date alone; any other time of day
                                        // stays in the text.
                                        you1.setText(itemc.getString("starttime").replace(" 00:00:00", "") + "到" +
                                                itemc.getString("endtime").replace(" 00:00:00", "") + "可用");
                                        // The price string is shown as the server sends it,
                                        // prefixed with ¥.
                                        you2.setText("¥" + itemc.getString("deductible_price"));
                                        youhuilist.addView(view);
                                    }
                                }
                                if (type == 2) {
                                    final JSONObject itemc = (JSONObject) varlist.get(i);
                                    View view = LayoutInflater.from(YouKuiList.this).inflate(R.layout.youhuiitem, null);
                                    TextView you1 = view.findViewById(R.id.you1);
                                    TextView you2 = view.findViewById(R.id.you2);
                                    // Tab 2 keeps entries whose status is 已使用; its rows get no tap
                                    // handler.
                                    if (itemc.getString("use_status_text").equals("已使用")) {
                                        you1.setText(itemc.getString("starttime").replace(" 00:00:00", "") + "到" +
                                                itemc.getString("endtime").replace(" 00:00:00", "") + "可用");
                                        you2.setText("¥" + itemc.getString("deductible_price"));
                                        youhuilist.addView(view);
                                    }
                                }
                                if (type == 3) {
                                    final JSONObject object = (JSONObject) varlist.get(i);
                                    View view = LayoutInflater.from(YouKuiList.this).inflate(R.layout.youhuiitem, null);
                                    TextView view1 = view.findViewById(R.id.you1);
                                    TextView view2 = view.findViewById(R.id.you2);
                                    // Tab 3 keeps entries whose status is 已过期, built the same way
                                    // as the other tabs.
                                    if (object.getString("use_status_text").equals("已过期")) {
                                        view1.setText(object.getString("starttime").replace(" 00:00:00", "") + "到" +
                                                object.getString("endtime").replace(" 00:00:00", "") + "可用");
                                        view2.setText("¥" + object.getString("deductible_price"));
                                        youhuilist.addView(view);
                                    }
                                }
                            }
                            // The placeholder is shown when no entry passed the tab's status
                            // check, so the list holds no rows.
                            if (youhuilist.getChildCount() == 0) {
                                View view = LayoutInflater.from(YouKuiList.this).inflate(R.layout.noiiem, null);
                                youhuilist.addView(view);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are not resent automatically; pull-to-refresh reloads the tab.
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops a refresh message still waiting out its 2000 ms delay, so it cannot run after the
        // activity is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
