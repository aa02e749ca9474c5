/*
 * Shows one of three message lists, chosen by the launching intent's "type" extra: "1" likes, "2"
 * comments, "3" notices. For each it posts the user's logins_id and token to a list endpoint, then
 * inflates one xiao1 row per varList item into myclasslist. At the same time it posts a request
 * that marks that kind of message as read. Both requests go through xUtils asynchronously, so the
 * read mark does not wait for the list to load. Tapping the back text returns result code 8888 to
 * the caller and finishes.
 */
package com.work.neweducation.piblicui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myclass)
public class MessageList extends AppCompatActivity {
    /**
     * Launching intent, cached in onCreate so init_view can read its "type" extra.
     */
    private Intent intent;
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * Application object cast to AppData; it supplies the logins_id and token that all four
     * requests send.
     */
    private AppData appData;
    /**
     * Receives the inflated rows; nothing here clears it, so each load only appends.
     */
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Binds the @ViewInject fields; title and myclasslist are unset before this, so it must
        // run before init_view.
        x.view().inject(this);
        // The status bar is tinted with the list's accent colour only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        appData = (AppData) getApplication();
        init_view();
    }

    private void init_view() {
        // Requires the "type" extra to be present. A value other than 1 to 3 loads nothing but
        // still wires the back button.
        if (intent.getStringExtra("type").equals("1")) {
            title.getTitleTv().setText("收到的赞");
            // The list load and the read mark start back to back, and their callbacks may arrive
            // in either order.
            gettuijian("information-type-dz");
            xun1("information-type-dz");
        }
        if (intent.getStringExtra("type").equals("2")) {
            title.getTitleTv().setText("评论");
            gettuijian("information-type-pl");
            xun1("information-type-pl");
        }
        if (intent.getStringExtra("type").equals("3")) {
            title.getTitleTv().setText("消息助手");
            gettuijian1();
            xun2();
        }
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 8888 tells the caller this screen was left through the back text; the
                // system back key does not pass through this listener.
                setResult(8888);
                finish();
            }
        });

    }

    /**
     * 赞评论
     */
    private void gettuijian(final String information_type) {
        // Loads likes or comments, filtered by information_type, as a form-encoded POST.
        RequestParams params = new RequestParams(HttpUitls.myinformationlist_anon);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("information_type", information_type);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // If varList is missing or is not an array, this constructor throws and the
                    // catch below leaves the list unchanged. Rows added before a mid-loop error
                    // stay in place.
                    JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(MessageList.this).inflate(R.layout.xiao1, null);
                        TextView yu1 = view.findViewById(R.id.yu1);
                        TextView yu2 = view.findViewById(R.id.yu2);
                        if (information_type.equals("information-type-dz")) {
                            // Drops the last three characters of ctime, so a time ending 10:30:15
                            // shows as 10:30. ctime needs at least three characters, otherwise
                            // substring throws.
                            yu1.setText(itemc.optString("ctime").substring(0, itemc.optString("ctime").length() - 3));
                            yu2.setText(itemc.optString("myinformation_desc"));
                        } else {
                            yu1.setText(itemc.optString("ctime").substring(0, itemc.optString("ctime").length() - 3));
                            yu2.setText(itemc.optString("myinformation_desc"));
                        }
                        myclasslist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures and cancellation are ignored, so the list simply stays empty.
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
     * 通知列表
     */
    private void gettuijian1() {
        // Loads notices; unlike gettuijian, it sends no information_type.
        RequestParams params = new RequestParams(HttpUitls.notice);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(MessageList.this).inflate(R.layout.xiao1, null);
                        TextView yu1 = view.findViewById(R.id.yu1);
                        TextView yu2 = view.findViewById(R.id.yu2);
                        yu1.setText(itemc.optString("ctime").substring(0, itemc.optString("ctime").length() - 3));
                        // Row text has the form "[title] description".
                        SpannableStringBuilder style = new SpannableStringBuilder("[" + itemc.optString("notice_title") + "] " + itemc.optString("notice_decs"));
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.index_item));
                        // The end index is the title length plus the two brackets. A
                        // four-character title colours indices 0 to 5, so only the bracketed title
                        // takes the accent colour and the space and description stay plain.
                        style.setSpan(redSpan, 0, itemc.optString("notice_title").length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yu2.setText(style);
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
     * 标记赞/评论已读
     */
    private void xun1(String information_type) {
        // Asks the server to set reading_state msg-readstatus-yd for the given information_type.
        // Only the response printed below is used.
        RequestParams params = new RequestParams(HttpUitls.myinformationeditUnread);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("information_type", information_type);
        params.addParameter("reading_state", "msg-readstatus-yd");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkk");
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
     * 标记通知已读
     */
    private void xun2() {
        // Same read mark for notices, sent without an information_type.
        RequestParams params = new RequestParams(HttpUitls.noticeeditUnread);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("reading_state", "msg-readstatus-yd");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkk");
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
}
