/*
 * Lists announcements. getgonggao posts to the announcement endpoint with no parameters, adds one
 * header row showing the type name of the first entry, then adds one row per entry with its
 * description text. Pull-to-refresh queues a delayed Handler message that clears the container and
 * calls getgonggao again. getgonggao itself never clears, so that Handler step keeps repeated
 * loads from stacking rows.
 */
package com.work.neweducation.student;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myclass)
public class MyGonggao extends AppCompatActivity {
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    private AppData appData;
    /**
     * This is the only place the list is cleared; the response handler only appends.
     */
    private Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(myclasslist.getChildCount()>0){
                myclasslist.removeAllViews();
            }
            getgonggao();
            // The spinner stops right after the request is queued, not when the reply arrives.
            mswipelayout.setRefreshing(false);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData= (AppData) getApplication();
        init_view();
        // First load into an empty container, so the missing clear in getgonggao does no harm
        // here.
        getgonggao();
    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before the Handler clears and reloads.
                hander.sendMessageDelayed(new Message(),2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.getTitleTv().setText("公告");
    }
    public void getgonggao(){
        // Sends no user id or token, so the request is the same for every user.
        RequestParams params=new RequestParams(HttpUitls.announcement);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Writes the raw reply, with a fixed suffix, to standard output.
                System.out.println(s+"jjjjjjjjh");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONArray varlist=new JSONArray(jsondata.optString("varList"));

                    // header row takes the type name of the first announcement
                    View view=LayoutInflater.from(MyGonggao.this).inflate(R.layout.tc1,null);
                        TextView titletc= view.findViewById(R.id.titletc);
                        // On an empty varList, get(0) throws JSONException. The header was
                        // inflated but not yet added, so the catch leaves the container unchanged.
                        // Only the first entry's type name is shown, even if later entries carry a
                        // different type.
                        JSONObject vvv= (JSONObject) varlist.get(0);
                        titletc.setText(vvv.optString("announcementtype_name"));
                    myclasslist.addView(view);

                    // Starts at index 0, so the entry that supplied the header type also gets its
                    // own description row.
                    for (int i=0;i<varlist.length();i++){
                        JSONObject jsonObject= (JSONObject) varlist.get(i);
                        View view1=LayoutInflater.from(MyGonggao.this).inflate(R.layout.tc2,null);
                        TextView titletc1= view1.findViewById(R.id.titletc1);
                        titletc1.setText(jsonObject.optString("announcement_desc"));
                        myclasslist.addView(view1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures show nothing. The list keeps its current state, which is empty if a refresh
            // had already cleared it.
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
        // Removes any pending refresh message so it cannot run after the activity is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
