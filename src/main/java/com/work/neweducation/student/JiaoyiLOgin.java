/*
 * Shows the signed-in user's transaction records and lets them act on a single record. gettuijian
 * posts the user id and turns each returned record into a row in myclasslist. Tapping a row hides
 * the list, fills the shared detail views from that record, and rebinds the detail buttons. From
 * there the user can confirm the course is finished (gettuijianc), open MyDagang, or open
 * ErweimaPage. A swipe refresh posts a delayed message to the handler, which clears the rows and
 * loads them again; appData supplies the user id and token used in the requests.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.teacher.MyDagang;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout only when x.view().inject(this) runs in onCreate.
 */
@ContentView(R.layout.myclass)
public class JiaoyiLOgin extends AppCompatActivity {
    /**
     * Set in onCreate from the Application; the user id and token sent in every request come from
     * its user record.
     */
    private AppData appData;
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * The list screen; the code toggles its visibility against i2, so exactly one of the two is
     * shown at a time.
     */
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    /**
     * Row taps make i2 visible, and onKeyDown checks that visibility to decide whether back
     * returns to the list or closes the activity.
     */
    @ViewInject(R.id.i2)
    ScrollView i2;
    @ViewInject(R.id.more1)
    TextView more1;
    @ViewInject(R.id.more2)
    TextView more2;
    @ViewInject(R.id.more3)
    TextView more3;
    @ViewInject(R.id.more4)
    TextView more4;
    @ViewInject(R.id.more5)
    TextView more5;
    @ViewInject(R.id.more6)
    TextView more6;
    @ViewInject(R.id.more8)
    TextView more8;
    @ViewInject(R.id.more9)
    TextView more9;
    @ViewInject(R.id.more10)
    TextView more10;
    @ViewInject(R.id.more11)
    TextView more11;
    @ViewInject(R.id.more12)
    TextView more12;
    /**
     * Its background and click behaviour are reset on each row tap, depending on that record's
     * user order status.
     */
    @ViewInject(R.id.more14)
    Button more14;
    @ViewInject(R.id.i1)
    ScrollView i1;
    @ViewInject(R.id.more13)
    TextView more13;
    /**
     * Tapping it opens ErweimaPage for the record currently shown, but only while the teacher-side
     * status is the unfinished text.
     */
    @ViewInject(R.id.erweima)
    ImageView erweima;
    @ViewInject(R.id.saoma)
    TextView saoma;
    /**
     * Tapping it opens MyDagang for the course of the record currently shown.
     */
    @ViewInject(R.id.more7)
    LinearLayout more7;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because TitleView supplies the title and the back control.
        getSupportActionBar().hide();
        // Every @ViewInject field is null until this call, so it must come before init_view and
        // gettuijian touch the views.
        x.view().inject(this);
        // The status bar colour is only applied on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData= (AppData) getApplication();
        init_view();
        // First load of the records, run once the listeners are in place.
        gettuijian();
    }
    /**
     * Runs on the main thread when the refresh listener's delayed message arrives, so it can
     * rebuild the views directly.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Old rows are removed first; without this, gettuijian would append a second copy of
            // every record.
            if (myclasslist.getChildCount() > 0) {
                myclasslist.removeAllViews();
            }
            gettuijian();
            // The spinner stops as soon as the request is sent, not when the response comes back.
            mswipelayout.setRefreshing(false);
        }
    };
    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then the handler clears the rows and reloads them.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        title.getTitleTv().setText("交易记录");
        // The default back action closes the activity; the detail view swaps this listener out and
        // later puts it back.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Tells the server that one order is complete. tid is the transaction record id and cid is the
     * curriculum id; the status value sent is fixed.
     */
    private void gettuijianc(String tid,String cid){
      // The dialog cannot be cancelled by the user, so the success, error and cancel callbacks are
      // what dismiss it.
      final   LoadingDialog dialog2 = new LoadingDialog.Builder(this)
                .setMessage("确认中....")
                .setCancelable(false).create();
        dialog2.show();
        final RequestParams params=new RequestParams(HttpUitls.transactionrecordchange);
        params.addParameter("curriculum_id",cid);
        params.addParameter("transactionrecord_id",tid);
        // The token and user id come from the saved login in appData.
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("users_orderstatus","orders-status-ywc");
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"oooooooo");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // The reply carries a "pd" field whose value is itself a JSON string holding
                    // "state".
                    JSONObject jsonObject=new JSONObject(jsondata.getString("pd"));
                    // Only a state of exactly "ok" counts as success; any other value shows the
                    // failure toast. A parse error is only printed.
                    if (jsonObject.getString("state").equals("ok")){
                        dialog2.dismiss();
                        Toast.makeText(JiaoyiLOgin.this,"确认成功",Toast.LENGTH_LONG).show();
                    }else {
                        dialog2.dismiss();
                        Toast.makeText(JiaoyiLOgin.this,"确认失败",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any network error shows the same toast and closes the dialog.
                Toast.makeText(JiaoyiLOgin.this,"网络状态差请切换网络",Toast.LENGTH_LONG).show();
                dialog2.dismiss();

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Fetches the record list by posting only users_id, with no token. On a refresh the handler
     * has already emptied the list before this runs.
     */
    private void gettuijian(){
        RequestParams params=new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"mmmmmmmm");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // If varList is absent, optString gives an empty string, new JSONArray throws,
                    // and the catch leaves the list with no rows and no placeholder.
                    JSONArray varlist=new JSONArray(jsondata.optString("varList"));
                    for(int i=0;i<varlist.length();i++){
                        // Each element is cast to JSONObject. It is final so the click listeners
                        // below can keep using this record after the loop.
                        final JSONObject itemc= (JSONObject) varlist.get(i);
                        View view= LayoutInflater.from(JiaoyiLOgin.this).inflate(R.layout.jiaoyiitem,null);
                        LinearLayout jiao1= view.findViewById(R.id.jiao1);
                        TextView it2= view.findViewById(R.id.it2);
                        TextView it3= view.findViewById(R.id.it3);
                        TextView it4= view.findViewById(R.id.it4);
                        TextView it5= view.findViewById(R.id.it5);
                        it2.setText(itemc.optString("coursename"));
                        // Price and chapter count are joined; for example "200" and "10" become
                        // "200元/10节".
                        it3.setText(itemc.optString("courseprice")+"元/"+itemc.optString("chapter")+"节");
                        // getString throws when teacher_name or ctime is missing. That ends the
                        // loop in the outer catch, and rows added before it stay on screen.
                        it4.setText(itemc.getString("teacher_name"));
                        it5.setText(itemc.getString("ctime"));
                        // Every tap writes into the same detail views and replaces their
                        // listeners, so the detail pane always reflects the most recently tapped
                        // record.
                        jiao1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mswipelayout.setVisibility(View.GONE);
                                i2.setVisibility(View.VISIBLE);
                                title.getTitleTv().setText("交易详情");
                                try {
                                    more1.setText(itemc.getString("coursename"));
                                    more2.setText("¥"+itemc.getString("courseprice"));
                                    if (itemc.optString("time_start")!=null){
                                        // Both dates need at least 10 characters, and only the
                                        // first 10 are kept: "YYYY-MM-DD hh:mm" shows as
                                        // "YYYY-MM-DD". If either is shorter, the fallback text is
                                        // shown.
                                        if (itemc.optString("time_start").length() < 10 || itemc.optString("time_end").length() < 10){
                                            more3.setText("请与教师协商");
                                        }else {
                                            more3.setText(itemc.optString("time_start").substring(0,10)+" - "+itemc.optString("time_end").substring(0,10));
                                        }
                                    }else {
                                        more3.setText("请与教师协商");
                                    }
                                    if (itemc.optString("users_orderstatus_text")!=null){
                                        // Only the status text "未完成" turns the button on, with the
                                        // login_press background and a confirmation dialog.
                                        if (itemc.optString("users_orderstatus_text").equals("未完成")){
                                            more14.setBackgroundResource(R.drawable.login_press);
                                            more14.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The positive button sends the record's transaction
                                                    // and curriculum ids to gettuijianc; the negative
                                                    // button has no listener and just closes the dialog.
                                                    final AlertDialog.Builder builder= new AlertDialog.Builder(JiaoyiLOgin.this);
                                                    builder.setTitle("是否确认完成课程");
                                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                gettuijianc(itemc.getString("transactionrecord_id"),itemc.getString("curriculum_id"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    builder.setNegativeButton("取消", null);
                                                    builder.show();
                                                }
                                            });
                                        }else {
                                            // For any other status, the button gets the login_bt2
                                            // background and setClickable(false).
                                            more14.setBackgroundResource(R.drawable.login_bt2);
                                            more14.setClickable(false);
                                        }
                                    }else {
                                        // Same behaviour as the "未完成" branch: the confirmation
                                        // dialog leads to gettuijianc.
                                        more14.setBackgroundResource(R.drawable.login_press);
                                        more14.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final AlertDialog.Builder builder= new AlertDialog.Builder(JiaoyiLOgin.this);
                                                builder.setTitle("是否确认完成课程");
                                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            gettuijianc(itemc.getString("transactionrecord_id"),itemc.getString("curriculum_id"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                builder.setNegativeButton("取消", null);
                                                builder.show();
                                            }
                                        });
                                    }
                                    more4.setText(itemc.getString("instructionaddress"));
                                    more5.setText(itemc.getString("teacher_name"));
                                    more6.setText(itemc.getString("teacher_acc"));
                                    more8.setText(itemc.getString("out_trade_no"));
                                    // Only the first 10 characters of ctime are shown, the same
                                    // date cut used for the start and end times.
                                    more9.setText(itemc.getString("ctime").substring(0,10));
                                    more10.setText(itemc.getString("transaction_type_text"));
                                    // more11 is cleared on every tap, so it never keeps text from
                                    // an earlier record.
                                    more11.setText("");
                                    more12.setText(itemc.getString("users_orderstatus_text"));
                                    more7.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // If curriculum_id or coursename is missing, the catch
                                            // lets MyDagang start without that extra.
                                            Intent intent=new Intent(JiaoyiLOgin.this,MyDagang.class);
                                            try {
                                                intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename",itemc.getString("coursename"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            startActivity(intent);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The title back control now returns to the list. It then rebinds
                                // itself to finish, so a second press leaves the activity.
                                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        title.getTitleTv().setText("交易记录");
                                        mswipelayout.setVisibility(View.VISIBLE);
                                        i2.setVisibility(View.GONE);
                                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();

                                            }
                                        });
                                    }
                                });
                                erweima.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // The QR page opens only while
                                            // teacher_orderstatus_text is "未完成"; any other value
                                            // shows a toast instead.
                                            if (itemc.getString("teacher_orderstatus_text").equals("未完成"))
                                            {Intent intentc = new Intent(JiaoyiLOgin.this, ErweimaPage.class);
                                                // The "er" extra is one string built from the user
                                                // id, the teacher id and the transaction record id.
                                                // The transaction id is also passed on its own.
                                                intentc.putExtra("er", "http://users_id="
                                                        +appData.getUserSave().getUsers_id()+"&teacher_id="+itemc.getString("teacher_id")+"&transactionrecord_id="+itemc.getString("transactionrecord_id"));
                                                intentc.putExtra("transactionrecord_id",itemc.getString("transactionrecord_id"));
                                                startActivity(intentc);
                                            }else {
                                                Toast.makeText(JiaoyiLOgin.this,"课程已签到",Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        });


                        // Rows are added in the same order as varList.
                        myclasslist.addView(view);

                    }
                    // An empty array gets one placeholder row from the noiiem layout.
                    if (varlist.length()==0){
                        View view=LayoutInflater.from(JiaoyiLOgin.this).inflate(R.layout.noiiem,null);
                        myclasslist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are only printed, so after a refresh the list stays empty until the next
                // successful load.
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * The hardware back key behaves like the title back control: from the detail pane it returns
     * to the list, otherwise it finishes. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (i2.getVisibility()==View.VISIBLE){
                mswipelayout.setVisibility(View.VISIBLE);
                i2.setVisibility(View.GONE);
                title.getTitleTv().setText("交易记录");
            }else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Pending refresh messages are dropped, so handleMessage cannot reload views after the
        // activity is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
