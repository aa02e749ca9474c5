/*
 * Shows an invitation ranking. gettuijian posts the user's logins_id and token to the invitation
 * list endpoint and rebuilds myclasslist with one row per entry. Each row has an avatar, a name,
 * and a line giving how many people were invited and the reward earned. The screen uses the same
 * layout, view injection and refresh flow as the collection screen: a pull queues a delayed
 * Handler message that clears the rows and fetches again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myclass)
public class MyCollect2 extends AppCompatActivity {

    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    private AppData appData;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    /**
     * On each pull it clears the rows, fetches again and stops the spinner. gettuijian also clears
     * when its reply is parsed, so overlapping loads cannot stack rows.
     */
    private Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(myclasslist.getChildCount()>0){
                myclasslist.removeAllViews();
            }
            gettuijian();
            // Stops the spinner as soon as the request is queued, before any reply arrives.
            mswipelayout.setRefreshing(false);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must precede init_view, which uses the injected title and mswipelayout fields; they are
        // null until this runs.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData= (AppData) getApplication();
        init_view();
        gettuijian();
    }

    @Override
    protected void onDestroy() {
        // Removes queued refresh messages so none run against a destroyed activity.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delays the reload by 2000 ms. The empty Message only serves to trigger
                // handleMessage.
                hander.sendMessageDelayed(new Message(),2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sets the title to "排行榜".
        title.getTitleTv().setText("排行榜");
    }

    private void gettuijian1(final String id){
        final LoadingDialog.Builder loadBuilder2=new LoadingDialog.Builder(MyCollect2.this)
                .setMessage("删除中....")
                .setCancelable(false);
        final LoadingDialog dialog2=loadBuilder2.create();
        dialog2.show();
        RequestParams params=new RequestParams(HttpUitls.curriculum_collectiondelete);
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("curriculum_id",id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    dialog2.dismiss();
                    if(pd.getString("tkmsg").equals("token验证成功")){
                        Toast.makeText(MyCollect2.this,"删除成功",Toast.LENGTH_LONG).show();
                        if(myclasslist.getChildCount()>0){
                            myclasslist.removeAllViews();
                        }
                        gettuijian();
                    }else {
                        Toast.makeText(MyCollect2.this,"删除失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                gettuijian1(id);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });

    }

    /**
     * Rebuilds the ranking from the reply. There is no placeholder row, so an empty varList leaves
     * the container blank.
     */
    private void gettuijian(){
        RequestParams params=new RequestParams(HttpUitls.invitationList);
        // This request is keyed by logins_id rather than users_id and also carries the session
        // token.
        params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONArray varlist=new JSONArray(jsondata.optString("varList"));
                    // pd is parsed before the list is cleared. If pd is missing or not JSON, the
                    // catch is reached first and the previous rows stay on screen.
                    JSONObject jsondata2=new JSONObject(jsondata.optString("pd"));
                    myclasslist.removeAllViews();
                    for (int i = 0; i <varlist.length() ; i++) {
                        // The cast assumes every entry is a JSON object. Rows appear in the
                        // server's array order.
                        JSONObject itemc= (JSONObject) varlist.get(i);
                        // Inflated without a parent, so the root layout params in yaoqing_item are
                        // replaced by the container's defaults.
                        View view= LayoutInflater.from(MyCollect2.this).inflate(R.layout.yaoqing_item,null);
                        ImageView tu1= view.findViewById(R.id.tu1);
                        TextView tu2= view.findViewById(R.id.tu2);
                        TextView tu3= view.findViewById(R.id.tu3);

                        // relative avatar paths are resolved against the server's upload folder
                        if(itemc.optString("headportrait").indexOf("http")==-1){
                            xUtilsImageUtils.display(tu1, HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.optString("headportrait"),true);
                        }else {
                            xUtilsImageUtils.display(tu1, itemc.optString("headportrait"),true);
                        }
                        // The name comes from the upper-case NAME key. optString gives empty text
                        // instead of throwing when the key is absent.
                        tu2.setText(itemc.optString("NAME"));
                        // For thenumberof 3 and totalamount 15, the line reads 已成功邀请3人,获得15元奖励.
                        // Both values are inserted exactly as the server sent them.
                        tu3.setText("已成功邀请"+itemc.optString("thenumberof")+"人,获得"+itemc.optString("totalamount")+"元奖励");

                        myclasslist.addView(view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Not retried here; the user can pull to refresh to load again.
                Toast.makeText(MyCollect2.this,"加载失败",Toast.LENGTH_SHORT).show();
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
