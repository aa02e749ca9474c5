/*
 * Shows the contest videos of one activity, whose id comes from the launching intent, as inflated
 * rows stacked in myclasslist. init_view builds a header of four tabs that pick the request: the
 * default list, creation-time order, like-count order, or a dropdown of fields (saichanglist)
 * whose rows load one field's videos. Each list request increments listRequestId, and its callback
 * drops the response unless its captured id is still the newest. Pull-to-refresh waits two seconds
 * through the handler, then taps the first tab in code. The tab listeners and the request methods
 * share the sort-direction flags, filterMode and movablefield_id.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

@ContentView(R.layout.myclass2)
public class AllVideo2 extends AppCompatActivity {
    /**
     * Application object cast once in onCreate; saichang reads its saved user to decide whether a
     * users_id parameter is sent.
     */
    private AppData appData;
    private Intent intent;
    /**
     * Activity id read once from the "gactivities_id" intent extra and posted by every request
     * except gettuijian1.
     */
    private String gactivities_id;
    /**
     * Set only when a dropdown field row is tapped; timech and sortByLikes post it whenever
     * filterMode is 2, so it keeps the last field chosen even after the dropdown closes.
     */
    private String movablefield_id;
    /**
     * Generation counter for list requests. Each loader pre-increments it and captures the result;
     * a response whose captured id no longer matches is ignored. Example: a time-sort tap takes id
     * 3 and a likes tap right after takes id 4; if the id-3 response lands last, 3 != 4 and it is
     * dropped, so the list never mixes the two results.
     */
    private int listRequestId;

    /**
     * Container for video rows; every loader only appends to it, so each caller clears it before
     * starting a request.
     */
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    /**
     * Receives the header tabs inflated in init_view; the handler reaches cv1 through it because
     * cv1 is only a local there.
     */
    @ViewInject(R.id.tyt)
    LinearLayout tyt;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    /**
     * Dropdown of field rows; cv8 toggles it, the other tabs and a tap on its own background hide
     * it.
     */
    @ViewInject(R.id.saichanglist)
    LinearLayout saichanglist;
    @ViewInject(R.id.title)
    TitleView title;

    /**
     * With no Looper argument the Handler binds to the thread that builds the activity, the main
     * thread, so handleMessage may touch views. Only the delayed refresh message from the swipe
     * listener is posted to it.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (myclasslist.getChildCount() > 0) {
                myclasslist.removeAllViews();
            }
            // Reuses cv1's listener, so a refresh always lands on the default tab, resets colours
            // and arrows, and sends a fresh default request. The two sort flags are not reset
            // here.
            tyt.findViewById(R.id.cv1).performClick();
            // The spinner stops once the reload request is sent, not when its response arrives.
            mswipelayout.setRefreshing(false);
        }

    };


    /**
     * Set to 1 by cv1 and to 2 by cv8; only timech and sortByLikes read it, to decide whether
     * movablefield_id is posted.
     */
    private int filterMode = 1; // 1-推荐, 2-赛场
    /**
     * True means the next cv2 tap asks for "asc". Each cv2 tap flips it, and cv5 sets it back to
     * true. Trace: first tap sends asc and stores false; second sends desc and stores true.
     */
    boolean timeAscending = true;
    /**
     * Same toggle for the like-count tab cv5; cv2 sets it back to true, so the likes tab always
     * restarts at "asc" after a time sort.
     */
    boolean likesAscending = true;

    /**
     * Order matters: injection must come before the title text and init_view use the injected
     * fields. gettuijian can start before the header exists because its callback runs later on the
     * UI thread.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            // Tints the status bar only on API 21 and above; older devices keep the default.
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = ((AppData) getApplication());
        intent = getIntent();
        gactivities_id = intent.getStringExtra("gactivities_id");
        // The first load uses the default query; the header's starting colours and arrows come
        // from its layout, not from cv1's listener.
        gettuijian();
        title.getTitleTv().setText("参赛视频");
        init_view();

    }

    /**
     * Fetches the activity detail and fills saichanglist with one row per entry of
     * pd.movablefield. Each row's label is its 1-based position plus the field title. A tap clears
     * the video list, hides the dropdown, stores the field id and calls loadByField. This request
     * has no generation check, so it always adds its rows.
     */
    private void saichang() {
        RequestParams params = new RequestParams(HttpUitls.gactivitiesdetail_anon);
        params.addParameter("gactivities_id", gactivities_id);
        // users_id is sent only when a saved user exists; otherwise the request goes out with the
        // activity id alone.
        if (appData.getUserSave() != null) {
            params.addParameter("users_id", appData.getUserSave().getUsers_id());
        }
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(String s) {
                try {
                    final JSONObject jsondata = new JSONObject(s);
                    // "pd" holds a JSON string parsed a second time. A missing key or malformed
                    // text throws JSONException, caught below, so any rows added before the
                    // failure stay.
                    final JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    final JSONArray varlist = new JSONArray(pd.optString("movablefield"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject jsonObjectc = (JSONObject) varlist.get(i);
                        // Inflating with a null parent ignores the item root's layout params; the
                        // row takes the container's defaults.
                        View view1 = LayoutInflater.from(AllVideo2.this).inflate(R.layout.saixuan_item, null);
                        RelativeLayout lei1 = view1.findViewById(R.id.lei1);
                        TextView lei2 = view1.findViewById(R.id.lei2);
                        ImageView lei3 = view1.findViewById(R.id.lei3);
                        lei3.setVisibility(View.GONE);
                        // Example: the first field, i = 0, is labelled with 1, followed by three
                        // spaces and its title.
                        lei2.setText("第" + (i+1) + "场   " + jsonObjectc.optString("movablefield_title"));
                        lei1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (myclasslist.getChildCount() > 0) {
                                    myclasslist.removeAllViews();
                                }
                                saichanglist.setVisibility(View.GONE);
                                // Stored so that later sort taps, with filterMode 2, keep
                                // filtering by this field.
                                movablefield_id = jsonObjectc.optString("movablefield_id");
                                // loadByField takes a new generation id, so any list response
                                // still pending from an earlier tab is dropped.
                                loadByField(jsonObjectc.optString("movablefield_id"));
                            }
                        });
                        // Rows are appended, so cv8 clears saichanglist before calling saichang to
                        // avoid duplicates.
                        saichanglist.addView(view1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors and cancellations are ignored; the dropdown simply stays empty.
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
     * Wires the swipe refresh and back action, builds the four header tabs with their listeners,
     * then adds the header to tyt. Called once from onCreate, after the first list request.
     */
    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Defers the reload by 2000 ms through the handler; onDestroy removes it if the
                // screen closes first.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(v -> finish());

        // The tab views are locals, so the listeners below capture them as final variables.
        View view1 = LayoutInflater.from(this).inflate(R.layout.headerc, null);

        final TextView cv1 = view1.findViewById(R.id.cv1);
        final TextView cv2 = view1.findViewById(R.id.cv2);
        final ImageView cv3 = view1.findViewById(R.id.cv3);
        final ImageView cv4 = view1.findViewById(R.id.cv4);
        final TextView cv5 = view1.findViewById(R.id.cv5);
        final ImageView cv6 = view1.findViewById(R.id.cv6);
        final ImageView cv7 = view1.findViewById(R.id.cv7);
        final TextView cv8 = view1.findViewById(R.id.cv8);
        // Default tab: highlights cv1 and greys the others, resets all four arrows, hides the
        // dropdown, clears rows and reloads the default list.
        cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv1.setTextColor(getResources().getColor(R.color.index_item));
                cv2.setTextColor(getResources().getColor(R.color.index_item5));
                cv5.setTextColor(getResources().getColor(R.color.index_item5));
                cv8.setTextColor(getResources().getColor(R.color.index_item5));
                cv3.setImageResource(R.drawable.upp);
                cv4.setImageResource(R.drawable.downp);
                cv6.setImageResource(R.drawable.upp);
                cv7.setImageResource(R.drawable.downp);
                saichanglist.setVisibility(View.GONE);
                if (myclasslist.getChildCount() > 0) {
                    myclasslist.removeAllViews();
                }
                gettuijian();
                // Set after the request starts, which is harmless because gettuijian never reads
                // filterMode.
                filterMode = 1;
            }

        });
        // Time tab: highlights cv2, resets the likes arrows and flag, then sends the direction
        // held in timeAscending and flips it. The up arrow (cv3) shows the asc state, the down
        // arrow (cv4) the desc state.
        cv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv2.setTextColor(getResources().getColor(R.color.index_item));
                cv5.setTextColor(getResources().getColor(R.color.index_item5));
                cv1.setTextColor(getResources().getColor(R.color.index_item5));
                cv8.setTextColor(getResources().getColor(R.color.index_item5));
                cv6.setImageResource(R.drawable.upp);
                cv7.setImageResource(R.drawable.downp);
                likesAscending = true;
                // Both branches differ only in the arrow shown and the mode sent; flipping before
                // the request means the value read next time is the opposite direction.
                if (timeAscending) {
                    saichanglist.setVisibility(View.GONE);
                    timeAscending = !timeAscending;
                    cv3.setImageResource(R.drawable.ups);
                    cv4.setImageResource(R.drawable.downp);
                    if (myclasslist.getChildCount() > 0) {
                        myclasslist.removeAllViews();
                    }
                    timech("asc");
                } else {
                    saichanglist.setVisibility(View.GONE);
                    timeAscending = !timeAscending;
                    cv3.setImageResource(R.drawable.upp);
                    cv4.setImageResource(R.drawable.downs);
                    if (myclasslist.getChildCount() > 0) {
                        myclasslist.removeAllViews();
                    }
                    timech("desc");
                }
            }
        });
        // Likes tab: mirrors cv2 with the cv6 and cv7 arrows and likesAscending, and resets the
        // time arrows and timeAscending instead.
        cv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv2.setTextColor(getResources().getColor(R.color.index_item5));
                cv5.setTextColor(getResources().getColor(R.color.index_item));
                cv1.setTextColor(getResources().getColor(R.color.index_item5));
                cv8.setTextColor(getResources().getColor(R.color.index_item5));
                cv3.setImageResource(R.drawable.upp);
                cv4.setImageResource(R.drawable.downp);
                timeAscending = true;
                if (likesAscending) {
                    saichanglist.setVisibility(View.GONE);
                    likesAscending = !likesAscending;
                    cv6.setImageResource(R.drawable.ups);
                    cv7.setImageResource(R.drawable.downp);
                    if (myclasslist.getChildCount() > 0) {
                        myclasslist.removeAllViews();
                    }
                    sortByLikes("asc");
                } else {
                    saichanglist.setVisibility(View.GONE);
                    likesAscending = !likesAscending;
                    cv6.setImageResource(R.drawable.upp);
                    cv7.setImageResource(R.drawable.downs);
                    if (myclasslist.getChildCount() > 0) {
                        myclasslist.removeAllViews();
                    }
                    sortByLikes("desc");
                }
            }
        });
        // Field tab: highlights cv8, resets all arrows and switches to filterMode 2. It toggles
        // the dropdown and leaves the current video rows in place until a field is picked.
        cv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cv8.setTextColor(getResources().getColor(R.color.index_item));
                cv2.setTextColor(getResources().getColor(R.color.index_item5));
                cv5.setTextColor(getResources().getColor(R.color.index_item5));
                cv1.setTextColor(getResources().getColor(R.color.index_item5));
                cv3.setImageResource(R.drawable.upp);
                cv4.setImageResource(R.drawable.downp);
                cv6.setImageResource(R.drawable.upp);
                cv7.setImageResource(R.drawable.downp);
                filterMode = 2;
                // Opening clears old field rows and fetches them again, so every opening shows the
                // server's current list; a second tap while open just hides it.
                if (saichanglist.getVisibility() == View.GONE) {   // 参赛
                    saichanglist.setVisibility(View.VISIBLE);
                    if (saichanglist.getChildCount() > 0) {
                        saichanglist.removeAllViews();
                    }
                    saichang();
                } else {
                    saichanglist.setVisibility(View.GONE);
                }
            }
        });
        tyt.addView(view1);

        // Only taps on the container itself close it; field rows handle their own taps through
        // lei1.
        saichanglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saichanglist.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Default query: creation time ascending with no field filter. It leaves timeAscending
     * untouched, so the next cv2 tap still follows that flag.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.talentvideoactiveVideoList);
        params.addParameter("gactivities_id", gactivities_id);
        params.addParameter("sequencing", "ctime");
        params.addParameter("mode", "asc");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        // Captured per request; the callback compares it with the live counter.
        final int requestId = ++listRequestId;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A newer list request has started since this one, so this response is discarded
                // and adds no rows.
                if (requestId != listRequestId) {
                    return;
                }

                // Prints the raw response to standard output, tagged with a fixed suffix.
                System.out.println(s + "jjjjjjjjjj");
                try {
                    final JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    // "varList" is required; getString throws JSONException if it is absent, which
                    // ends the loop before any row is added.
                    final JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(AllVideo2.this).inflate(R.layout.video_item1, null);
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
                        // Tapping a row opens StudentShipin1 with the whole item serialised as the
                        // "data" string extra, using request code 7777.
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AllVideo2.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        // An avatar value containing "http" anywhere is used as a full URL; any
                        // other value is treated as a file name. Example: "a.jpg" becomes surl +
                        // "html/goaling/images/upload/logins/a.jpg".
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        // Rank number is 1-based and hidden here; the first three ranks still get
                        // colours cbgc1, cbgc2 and cbgc3, and later rows keep the layout's colour.
                        v11.setText(i + 1 + "");
                        v11.setVisibility(View.GONE);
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
                        // Rows appear in the order the server returned them; the sort itself is
                        // done by the server through the sequencing and mode parameters.
                        myclasslist.addView(view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures leave the list empty with no message, because callers clear it before
            // requesting.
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
     * Creation-time query in the given direction, "asc" or "desc". When filterMode is 2 it also
     * narrows the list to movablefield_id. Rows are built exactly as in gettuijian.
     */
    private void timech(String mode) {
        RequestParams params = new RequestParams(HttpUitls.talentvideoactiveVideoList);
        params.addParameter("gactivities_id", gactivities_id);
        params.addParameter("sequencing", "ctime");
        params.addParameter("mode", mode);
        if (filterMode == 2) {
            params.addParameter("movablefield_id", movablefield_id);
        }
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        // Shares the counter with the other loaders, so a fast switch between tabs shows only the
        // last request's rows.
        final int requestId = ++listRequestId;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (requestId != listRequestId) {
                    return;
                }

                System.out.println(s + "jjjjjjjjjj");
                try {
                    final JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    final JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(AllVideo2.this).inflate(R.layout.video_item1, null);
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
                            public void onClick(View view) {
                                Intent intent = new Intent(AllVideo2.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        v11.setText(i + 1 + "");
                        v11.setVisibility(View.GONE);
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
     * Like-count query: sequencing is fabulousnumber and mode is the direction chosen by cv5. The
     * field filter and row building match timech.
     */
    private void sortByLikes(String mode) {
        RequestParams params = new RequestParams(HttpUitls.talentvideoactiveVideoList);
        params.addParameter("gactivities_id", gactivities_id);
        params.addParameter("sequencing", "fabulousnumber");
        params.addParameter("mode", mode);
        // filterMode is read when the request is built, so changing tabs after it is sent does not
        // alter this request.
        if (filterMode == 2) {
            params.addParameter("movablefield_id", movablefield_id);
        }
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        final int requestId = ++listRequestId;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (requestId != listRequestId) {
                    return;
                }

                System.out.println(s + "jjjjjjjjjj");
                try {
                    final JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    final JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(AllVideo2.this).inflate(R.layout.video_item1, null);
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
                            public void onClick(View view) {
                                Intent intent = new Intent(AllVideo2.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        v11.setText(i + 1 + "");
                        v11.setVisibility(View.GONE);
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
     * Loads one field's videos, creation time ascending. Unlike timech it takes the field id as an
     * argument and ignores filterMode. It is called from a dropdown row tap with that row's
     * movablefield_id.
     */
    private void loadByField(String massId) {
        RequestParams params = new RequestParams(HttpUitls.talentvideoactiveVideoList);
        params.addParameter("gactivities_id", gactivities_id);
        params.addParameter("sequencing", "ctime");
        params.addParameter("mode", "asc");
        params.addParameter("movablefield_id", massId);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        // Bumping the counter here makes any pending default or sort response stale.
        final int requestId = ++listRequestId;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (requestId != listRequestId) {
                    return;
                }

                System.out.println(s + "jjjjjjjjjj");
                try {
                    final JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    final JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(AllVideo2.this).inflate(R.layout.video_item1, null);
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
                            public void onClick(View view) {
                                Intent intent = new Intent(AllVideo2.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        v11.setText(i + 1 + "");
                        v11.setVisibility(View.GONE);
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
     * Requests talentvideodate_anon with type "total" and no activity id. It has no generation
     * check, so its rows are appended to whatever the list holds. Unlike the other loaders, it
     * leaves the rank number visible.
     */
    private void gettuijian1() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        params.addParameter("type", "total");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s + "jjjjjjjjjj");
                try {
                    final JSONObject jsondata = new JSONObject(s);
                    final JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    final JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(AllVideo2.this).inflate(R.layout.video_item1, null);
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
                            public void onClick(View view) {
                                Intent intent = new Intent(AllVideo2.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        // Rank text stays visible here, so the first three rows show coloured 1, 2
                        // and 3.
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

    /**
     * Clears every pending message and callback on the handler, so a queued refresh cannot touch
     * the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
