/*
 * Shows the current user's activities (title "我的活动", "My activities") as a list of rows, and lets
 * the user open an activity or its teacher. onCreate injects the views, wires pull-to-refresh and
 * the back button, then calls gettuijian. gettuijian posts the user id, parses varList from the
 * reply and adds one row per entry to myclasslist. A pull posts a delayed message to hander, which
 * clears the rows and calls gettuijian again. onDestroy removes any such message still waiting.
 */
package com.work.neweducation.student;

import android.content.Intent;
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
public class MyHuodong extends AppCompatActivity {

    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    /**
     * Application object whose saved user supplies the users_id sent by gettuijian.
     */
    private AppData appData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        appData = (AppData) getApplication();
        // Must come after x.view().inject, because init_view uses the injected mswipelayout and
        // title.
        init_view();

        gettuijian();
    }

    /**
     * The message contents are ignored, so any message that reaches this handler clears the list
     * and reloads it.
     */
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (myclasslist.getChildCount() > 0) {
                myclasslist.removeAllViews();

            }
            gettuijian();
            // The spinner stops as soon as the request is sent, not when the reply arrives; the
            // new rows appear later, in onSuccess.
            mswipelayout.setRefreshing(false);
        }
    };

    private void init_view() {

        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 2000 ms after the pull, through hander, rather than directly
                // from the listener.
                hander.sendMessageDelayed(new Message(),2000);

            }
        });

        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        title.getTitleTv().setText("我的活动");


    }




    /**
     * Posts users_id as a form field to HttpUitls.getAlready. It only appends rows and never
     * clears them, so a caller reloading a filled list must empty myclasslist first, as hander
     * does.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.getAlready);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s+"kkkkkkkkkk");
                try {
                    final JSONObject jsondata = new JSONObject(s);

                    // getString yields varList's JSON text, which is parsed again here. A missing
                    // varList throws JSONException, which is caught below and leaves the list as
                    // it was.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));

                    for(int i=0;i<varlist.length();i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(MyHuodong.this).inflate(R.layout.myhuodong_item, null);

                        LinearLayout goc = view.findViewById(R.id.goc);
                        LinearLayout dao3= view.findViewById(R.id.dao3);
                        goc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyHuodong.this, HuoDongMore.class);

                            try {
                                // The id is read when the row is clicked. If it is missing, the
                                // JSONException is only printed and no screen opens.
                                intent.putExtra("gactivities_id",itemc.getString("gactivities_id"));
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                        TextView mh1= view.findViewById(R.id.mh1);//申请时间
                        TextView mh2= view.findViewById(R.id.mh2);//状态
                        ImageView mh3= view.findViewById(R.id.mh3);//图片
                        TextView mh4= view.findViewById(R.id.mh4);//标题
                        TextView mh44= view.findViewById(R.id.mh44);
                        TextView mh5= view.findViewById(R.id.mh5);//时间段
                        TextView mh6= view.findViewById(R.id.mh6);//地址

                        xUtilsImageUtils.display(mh3, HttpUitls.surl+"html/goaling/images/upload/gactivities/"+itemc.optString("gactivities_price"),0);
                        // Drops the last three characters of ctime, so "yyyy-MM-dd HH:mm:ss"
                        // becomes "yyyy-MM-dd HH:mm". A ctime shorter than three characters,
                        // including a missing one (optString returns ""), makes substring throw an
                        // exception that the JSONException catch does not handle.
                        mh1.setText(itemc.optString("ctime").substring(0,itemc.optString("ctime").length()-3));
                        mh2.setText(itemc.optString("movablefield_status_text"));
                        // Only the status "已结束" ("ended") is recoloured to index_item4; any other
                        // status keeps the layout's colour.
                        if(itemc.optString("movablefield_status_text").equals("已结束")){
                            mh2.setTextColor(getResources().getColor(R.color.index_item4));
                        }
                        mh4.setText(itemc.optString("gactivities_title"));
                        mh44.setText(itemc.optString("movablefield_title"));
                        // Expects start and end values that begin with "yyyy-MM-dd". For example,
                        // start "2020-03-05 ..." and end "2020-03-09 ..." render as
                        // "2020年03月05日-2020年03月09日". Values shorter than ten characters, or with
                        // fewer than two dashes, throw.
                        String[] strings1=itemc.optString("movablefield_start").substring(0,10).split("-");
                        String[] strings2=itemc.optString("movablefield_end").substring(0,10).split("-");
                        mh5.setText(strings1[0]+"年"+strings1[1]+"月"+strings1[2]+"日-"+strings2[0]+"年"+strings2[1]+"月"+strings2[2]+"日");
                        mh6.setText(itemc.optString("movablefield_address"));
                        ImageView dao1= view.findViewById(R.id.dao1);
                        TextView dao2= view.findViewById(R.id.dao2);
                        View dao4=  view.findViewById(R.id.dao4);
                        // With no teacher picture, the teacher block dao3 and the view dao4 are
                        // hidden; otherwise the teacher's name and picture are filled in.
                        if(itemc.optString("activeteacher_picture").equals("")){
                            dao3.setVisibility(View.GONE);
                            dao4.setVisibility(View.GONE);
                        }else {
                            dao2.setText(itemc.optString("activeteacher_name"));
                            xUtilsImageUtils.display(dao1, HttpUitls.surl+"html/goaling/images/upload/activeteacher/"+itemc.optString("activeteacher_picture"),true);

                        }


                        dao3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyHuodong.this, DaoShiMore1.class);
                                intent.putExtra("activeteacher_id",itemc. optString("activeteacher_id"));
                                // Passes the same activity image URL that the row displays.
                                intent.putExtra("imge",HttpUitls.surl+"html/goaling/images/upload/gactivities/"+itemc.optString("gactivities_price"));

                                startActivity(intent);
                            }
                        });

                        // Each row is inserted at index 0, which reverses the server order:
                        // varList [A, B, C] is shown as C, B, A.
                        myclasslist.addView(view,0);
                    }
                    // An empty varList shows the placeholder layout noiiem instead of any rows.
                    if(varlist.length()==0){
                        View view = LayoutInflater.from(MyHuodong.this).inflate(R.layout.noiiem, null);
                        myclasslist.addView(view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures are only printed. After a pull has already cleared the rows, the list
                // stays empty.
                throwable.printStackTrace();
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
        // Drops a refresh message still waiting out its 2-second delay, so hander does not run
        // after the activity is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
