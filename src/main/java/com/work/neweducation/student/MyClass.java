/*
 * Shows the user's transaction records as a list of inflated rows and routes each row's buttons to
 * detail, review and refund screens. onCreate injects the views, then gettuijian posts a request
 * with the token and user id from AppData and rebuilds myclasslist from the returned varList. The
 * list is rebuilt again after a pull-to-refresh (delayed through the hander field), after a child
 * activity finishes with result code 9090, and after a successful refund request in tuikuang. Each
 * row's controls are chosen from that record's status fields, and later checks replace listeners
 * set by earlier ones.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView annotation supplies the layout. It takes effect only when
 * x.view().inject(this) runs in onCreate, which also fills the ViewInject fields below.
 */
@ContentView(R.layout.myclass)
public class MyClass extends AppCompatActivity {
    /**
     * These view fields stay null until injection in onCreate, so nothing may touch them before
     * that call.
     */
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    /**
     * Application object holding the saved user; every request reads its token and user id, so it
     * must be assigned before gettuijian first runs.
     */
    private AppData appData;

    /**
     * Created while the activity is constructed on the main thread, so the handler is bound to the
     * main looper and handleMessage may touch views. Its only shown trigger is the delayed empty
     * message posted by the refresh listener.
     */
    private Handler  hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(myclasslist.getChildCount()>0) {
                myclasslist.removeAllViews();
            }
            // The spinner is stopped right after the reload request is sent, not when the response
            // arrives, so the rows can still change after the indicator disappears.
            gettuijian();
            mswipelayout.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab;
        // The theme must supply an action bar, since hide is called on the result without a null
        // check; the TitleView serves as the header instead.
        ab=getSupportActionBar();
        ab.hide();

        x.view().inject(this);
        // Status bar tinting is applied only on API 21 and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }

        // appData is assigned before the first load because gettuijian reads the user's token and
        // id from it.
        appData=(AppData)getApplication();
        init_view();
        gettuijian();

    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is deferred 2000 ms through the handler. A second pull within that
                // time queues another message, so the list may be rebuilt twice.
                hander.sendMessageDelayed(new Message(),2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            };
        });
    }


    /**
     * Submits a refund request for one transaction record id. A non-cancelable loading dialog
     * blocks the screen until the request ends; on state ok it toasts, reloads the list and opens
     * SuccessPage with the course name and type tui under request code 4561.
     */
    private void tuikuang(String id, final String coursename) {
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("退款申请中....")
                .setCancelable(false);
        final LoadingDialog dialog2=builder2.create();
        dialog2.show();
        RequestParams params;
        params= new RequestParams(HttpUitls.transactionrecordapplyrefund);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("transactionrecord_id",id);
        params.addParameter("refund_status","refund-status-yes");// 传入服务器参数
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // pd is read with getString and parsed again, so this works whether the server
                    // sends it as a nested object or as a JSON-encoded string.
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // The dialog is closed before the state is checked, so any state other than ok
                    // ends with no message to the user.
                    dialog2.dismiss();
                    if (pd.getString("state").equals("ok")){
                        Toast.makeText(MyClass.this, "退款申请成功", Toast.LENGTH_LONG).show();
                        if(myclasslist.getChildCount()>0) {
                            myclasslist.removeAllViews();
                        }
                        gettuijian();
                        Intent intent=new Intent(MyClass.this,SuccessPage.class);
                        intent.putExtra("coursename",coursename);
                        intent.putExtra("type","tui");
                        startActivityForResult(intent,4561);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssssssss1");

                Toast.makeText(MyClass.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
                dialog2.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the dialog is also closed when
                // parsing throws before the dismiss inside onSuccess is reached.
                dialog2.dismiss();

            }

        });

    }


    /**
     * Loads the user's transaction records of type "curriculum-type-ydd" and appends one row per
     * record to myclasslist. Errors show a toast and cancellations are ignored, so the list keeps
     * whatever it held before.
     */
    private void gettuijian() {
        RequestParams params;
        params= new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken()); // 传入服务器参数
        // Because the request asks only for curriculum-type-ydd, the else branch of the row click
        // below is reached only if the server returns records of other types.
        params.addParameter("curriculumtype", "curriculum-type-ydd");// 传入服务器参数
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String s){
                System.out.println(s+"kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // A missing varList makes optString return an empty string, which the
                    // JSONArray constructor rejects. The catch then leaves the current rows
                    // untouched, because removal happens only after parsing succeeds.
                    JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                    // Clearing here makes the rebuild independent of callers; when two loads
                    // overlap, whichever response arrives last determines the rows.
                    myclasslist.removeAllViews();
                    for(int i=0;i<varlist.length();i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        System.out.println(itemc.toString() + "kkkkkkk");
                        View view = LayoutInflater.from(MyClass.this).inflate(R.layout.myclass_item1, null);
                        LinearLayout it0=view.findViewById(R.id.it0);
                        // Tapping the row body opens GoodMore for curriculum-type-ydd records,
                        // passing the curriculum id and course name.
                        it0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (itemc.getString("curriculumtype").equals("curriculum-type-ydd")) {
                                        Intent intent = new Intent(MyClass.this, GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename", itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    } else {
                                        try {
                                            // Records of another type go to GoodMore2 only when
                                            // curriculumtype_text equals this fixed text, and
                                            // other texts do nothing. A record lacking the field
                                            // throws, and the catch sends it to GoodMore2 as well.
                                            if (itemc.getString("curriculumtype_text").equals("\u4e00\u5bf9\u4e00")) {
                                                Intent intent = new Intent(MyClass.this, GoodMore2.class);
                                                try {
                                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                    intent.putExtra("coursename", itemc.getString("coursename"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);

                                            }
                                        }catch (JSONException e){
                                            Intent intent = new Intent(MyClass.this, GoodMore2.class);
                                            try {
                                                intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                intent.putExtra("coursename", itemc.getString("coursename"));
                                            } catch (JSONException e1) {
                                                e.printStackTrace();
                                            }
                                            startActivity(intent);

                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        ImageView it1=view.findViewById(R.id.it1);
                        TextView it2=view.findViewById(R.id.it2);
                        TextView it22=view.findViewById(R.id.it22);
                        TextView it21=view.findViewById(R.id.it21);
                        TextView it3=view.findViewById(R.id.it3);
                        final TextView it4=view.findViewById(R.id.it4);
                        final TextView it5=view.findViewById(R.id.it5);
                        final TextView it6=view.findViewById(R.id.it6);
                        TextView it31=view.findViewById(R.id.it31);
                        // Price and chapter count are joined into one label, e.g. courseprice 99
                        // and chapter 10 give 99元/10节.
                        it21.setText(itemc.optString("courseprice")+"元/"+itemc.optString("chapter")+"节");
                        try {
                            // A missing headportrait skips the image and leaves the ImageView as
                            // inflated.
                            xUtilsImageUtils.display(it1, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.getString("headportrait"),5);
                        }catch (JSONException e){}
                        it2.setText(itemc.optString("coursename"));
                        // Unlike the optString reads around it, getString throws when teacher_name
                        // is absent. That jumps to the outer catch and ends the loop; rows already
                        // added stay, and this row is not added.
                        it22.setText(itemc.getString("teacher_name"));
                        it31.setText(itemc.optString("users_orderstatus_text"));
                        // The order status label takes colour index_item4 when it reads as
                        // completed, otherwise index_item.
                        if(itemc.optString("users_orderstatus_text").equals("已完成")) {
                            it31.setTextColor(getResources().getColor(R.color.index_item4));
                        }else{
                            it31.setTextColor(getResources().getColor(R.color.index_item));
                        }
                        // Drops the last three characters of ctime, so a value ending in hh:mm:ss
                        // shows as hh:mm; ctime must be at least three characters long.
                        it3.setText(itemc.optString("ctime").substring(0,itemc.optString("ctime").length()-3));
                        // An unreviewed record shows a toast until the order is completed, then
                        // opens UserSay. Any other evaluate value marks the row as reviewed and
                        // opens UserSay1, which also receives the teacher id.
                        if( itemc.optString("evaluate").equals("no")){
                            if(!itemc.optString("users_orderstatus_text").equals("已完成")) {
                                it6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Toast.makeText(MyClass.this,"您还未扫码签到，不可以评价该课程！",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else{
                                it6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        Intent intent=new Intent(MyClass.this,UserSay.class);
                                        intent.putExtra("curriculum_id",itemc.optString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.optString("coursename"));
                                        intent.putExtra("name",itemc.optString("teacher_name"));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }else{
                            it6.setText("已评价");
                            it6.setTextColor(getResources().getColor(R.color.index_item4));
                            it6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent=new Intent(MyClass.this,UserSay1.class);
                                    intent.putExtra("curriculum_id",itemc.optString("curriculum_id"));
                                    intent.putExtra("coursename",itemc.optString("coursename"));
                                    intent.putExtra("name",itemc.optString("teacher_name"));
                                    intent.putExtra("teacher_id",itemc.optString("teacher_id"));
                                    startActivity(intent);
                                }
                            });
                        }
                        // While no refund exists, it5 offers a confirmed refund for orders that
                        // are not completed and shows a toast for completed ones.
                        if(itemc.optString("refund_status").equals("refund-status-no")){
                            if(!itemc.optString("users_orderstatus_text").equals("已完成")){
                                it5.setText("退款");
                                it5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyClass.this);
                                        builder.setTitle("申请退款");
                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    Intent intent = new Intent(MyClass.this, ShenQingTuiKuang.class);
                                                    intent.putExtra("transactionrecord_id", itemc.getString("transactionrecord_id"));
                                                    intent.putExtra("coursename",itemc.getString("coursename"));
                                                    // Request code 8888 is not checked on return; the
                                                    // list reloads only when the refund screen returns
                                                    // result code 9090.
                                                    startActivityForResult(intent, 8888);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                        builder.setNegativeButton("取消", null);
                                        builder.show();

                                    }
                                });

                            }else{
                                // This toast fires when the refund button is clicked.
                                it5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Toast.makeText(MyClass.this,"课程已完成，不可退款",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }else{
                            // This replaces whichever review listener was set above, so a record
                            // with any refund status other than refund-status-no cannot be
                            // reviewed from this row.
                            it6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    Toast.makeText(MyClass.this,"你已申请退款，不可以评论该课程",Toast.LENGTH_SHORT).show();
                                }
                            });
                            // A refund status that is neither refund-status-no nor
                            // refund-status-yes leaves it5 as inflated.
                            if(itemc.optString("refund_status").equals("refund-status-yes")) {
                                it5.setText("退款中");
                                it5.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(MyClass.this,Shenqingmsg.class);
                                        intent.putExtra("type","0");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        // Runs after the refund_status checks, so a non-empty refund_handle_text
                        // overrides the it5 label and listener chosen there. Texts other than the
                        // two matched keep the earlier choice.
                        if(!itemc.optString("refund_handle_text").equals("")){
                            if(itemc.optString("refund_handle_text").equals("退款失败")){
                                it5.setText("退款失败");
                                it5.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(MyClass.this,Shenqingmsg.class);
                                        System.out.println(itemc.optString("transactionrecord_id")+"ppppppppppp");
                                        intent.putExtra("transactionrecord_id",itemc.optString("transactionrecord_id"));
                                        // Shenqingmsg receives type 0, 1 or 2 depending on the
                                        // branch, and only this branch also passes the transaction
                                        // record id.
                                        intent.putExtra("type","2");
                                        startActivity(intent);
                                    }
                                });
                            }else if(itemc.optString("refund_handle_text").equals("已处理")){
                                it5.setText("已退款");
                                it5.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(MyClass.this,Shenqingmsg.class);
                                        intent.putExtra("type","1");
                                        startActivity(intent);
                                    }
                                });
                            }

                        }
                        // Each row is appended in the order the server returned the records.
                        myclasslist.addView(view);

                    }
                    // A successfully parsed empty varList shows one placeholder row instead of an
                    // empty list.
                    if(varlist.length()==0){
                        View view = LayoutInflater.from(MyClass.this).inflate(R.layout.noiiem, null);
                        myclasslist.addView(view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(MyClass.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity that finishes with result code 9090 triggers a reload, whatever
        // request code started it.
        if (resultCode == 9090) {
            if(myclasslist.getChildCount()>0) {
                myclasslist.removeAllViews();
            }
            gettuijian();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed refresh so handleMessage cannot run against this activity's
        // views after it is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
