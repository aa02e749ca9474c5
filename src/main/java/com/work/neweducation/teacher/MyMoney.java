/*
 * Teacher wallet screen: it shows the balance, takes a withdrawal amount and method, validates
 * them and posts the withdrawal, and it can switch the same activity into a withdrawal-history
 * list. Data loads in a chain: init_teacher fetches the profile, including the balance text and
 * WeChat authorization through topenid, and on success calls init_teacher2, which fetches the
 * balance the submit checks compare against. Both callbacks rebind the m5 listener, and
 * init_teacher2 also rebinds m7, so once the responses arrive their versions replace those set in
 * init_view. The fields topenid, available_balance and tixian are written by callbacks and the
 * dialog, and read when the user submits.
 */
package com.work.neweducation.teacher;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.piblicui.YesTiXian;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.mymoney)
public class MyMoney  extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    @ViewInject(R.id.m1)
    TextView m1;
    @ViewInject(R.id.m2)
    TextView m2;
    @ViewInject(R.id.m3)
    EditText m3;
    @ViewInject(R.id.m33)
    TextView m33;
    @ViewInject(R.id.m4)
    EditText m4;
    @ViewInject(R.id.m44)
    TextView m44;
    @ViewInject(R.id.m5)
    TextView m5;
    @ViewInject(R.id.m6)
    TextView m6;
    @ViewInject(R.id.m7)
    Button m7;
    @ViewInject(R.id.addlist)
    ScrollView addlist;
    @ViewInject(R.id.addlist1)
    LinearLayout addlist1;
    @ViewInject(R.id.addmoney)
    ScrollView addmoney;

    @ViewInject(R.id.namecb)
    TextView namecb;
    @ViewInject(R.id.shouquan)
    LinearLayout shouquan;
    /**
     * Application-wide holder of the saved user and teacher logins and of the current Teacher.
     * Each successful profile load in init_teacher replaces that Teacher.
     */
    private AppData appData;

    /**
     * Created on the main thread with no looper argument, so its messages run there and may touch
     * views. Each message restarts the load chain and reruns init_view, then stops the spinner.
     * The load is asynchronous, so the spinner stops before fresh data arrives.
     */
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            init_teacher();
            init_view();
            mswipelayout.setRefreshing(false);
        }
    };

    /**
     * An empty value means WeChat payment is not authorized, and submit refuses while it is empty.
     * It is set only when the profile response has a non-empty topenid, and nothing resets it to
     * empty.
     */
    String topenid="";
    /**
     * Starts at "0.00" until init_teacher2 replaces it. Before that response, any positive amount
     * fails the balance check: entering 60 compares 60 > 0.00 and shows the over-balance toast.
     */
    private String available_balance="0.00";//账户余额
    private String tixian="withdrawals-type-wx";//提现方式
    /**
     * Parallel to the dialog labels in init_view: the index the user picks selects the with_type
     * that tixian sends, so the two arrays must keep the same length and order.
     */
    private String [] arrayb={"withdrawals-type-wx"};
    @ViewInject(R.id.toc1)
    ScrollView toc1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        // The cast requires the application class to be AppData; any other class throws
        // ClassCastException here.
        appData=(AppData)getApplication();
        // init_teacher only sends a request, so init_view below still reads the Teacher already
        // stored in AppData, not the freshly loaded one.
        init_teacher();
        init_view();
    }

    /**
     * 初始化view
     */
    private void init_view() {
        // Tapping the label shows the editable field in its place; nothing in this activity hides
        // the field again.
        m33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m3.setVisibility(View.VISIBLE);
                m33.setVisibility(View.GONE);
            }
        });
        m44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m4.setVisibility(View.VISIBLE);
                m44.setVisibility(View.GONE);
            }
        });

        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2 seconds before reloading; onDestroy removes this message if the activity
                // closes first.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        title.getRightTextTv().setText("提现记录");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提现记录
        title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the same screen into history mode and rebinds the back arrow to return
                // to the wallet. That return handler binds finish again, so the arrow swaps
                // between these two roles.
                addmoney.setVisibility(View.GONE);
                mswipelayout.setVisibility(View.GONE);
                addlist.setVisibility(View.VISIBLE);
                title.getTitleTv().setText("提现记录");
                title.getRightTextTv().setText("");
                // Clearing addlist1, where getaddlist appends its rows, keeps each visit from
                // adding the same records again.
                if (addlist.getChildCount()>0){
                    addlist1.removeAllViews();
                }
                getaddlist();
                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addmoney.setVisibility(View.VISIBLE);
                        mswipelayout.setVisibility(View.VISIBLE);
                        addlist.setVisibility(View.GONE);
                        title.getTitleTv().setText("我的钱包");
                        title.getRightTextTv().setText("提现记录");
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
            }
        });

        //选择提现类型
        m2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one label is offered, so which is always 0 and tixian stays
                // withdrawals-type-wx.
                String [] strs={"微信"};
                AlertDialog.Builder builder=new AlertDialog.Builder(MyMoney.this);
                builder.setItems(strs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m2.setText(strs[which]);
                        tixian=arrayb[which];
                    }
                });
                builder.show();
            }
        });

        //全部提现
        m5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the amount from the Teacher cached in AppData. init_teacher and
                // init_teacher2 later replace this listener with ones that read their own
                // responses.
                m4.setText(appData.getTeacher().getAvailable_balance());
                m44.setText(appData.getTeacher().getAvailable_balance());
            }
        });

        // Shows the cached balance until init_teacher2 overwrites this text.
        m6.setText("我的资产共有 ¥"+appData.getTeacher().getAvailable_balance());

        //提交
        m7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input, or a lone decimal point, is rejected first because Double.valueOf
                // throws NumberFormatException on it. An amount of 30 against a balance of 100
                // passes the balance check but fails the minimum of 50.
                if (m4.getText().toString().trim().equals("")||m4.getText().toString().trim().equals(".")){
                    Toast.makeText(MyMoney.this,"提现金额不能为空",Toast.LENGTH_SHORT).show();
                }else if (Double.valueOf(m4.getText().toString().trim())>Double.valueOf(available_balance)){
                    Toast.makeText(MyMoney.this,"提现金额不能大于账户余额",Toast.LENGTH_SHORT).show();
                }else if (topenid.equals("")){
                    Toast.makeText(MyMoney.this,"请授权支付",Toast.LENGTH_SHORT).show();
                }else if (tixian.equals("")){
                    Toast.makeText(MyMoney.this,"请选择提现方式",Toast.LENGTH_SHORT).show();
                }else if (Double.valueOf(m4.getText().toString().trim())<50){
                    Toast.makeText(MyMoney.this,"提现金额不能小于50",Toast.LENGTH_SHORT).show();
                }else if (namecb.getText().toString().trim().equals("未授权")){
                    Toast.makeText(MyMoney.this,"请授权支付",Toast.LENGTH_SHORT).show();
                }else {
                    // tixian reads the amount from m4 again when it builds the request.
                    tixian();
                }
            }
        });
    }

    /**
     * 获取提现记录
     */
    private void getaddlist() {
        // Loads the withdrawal history into addlist1. logins_id comes from the user save, while
        // the token comes from the teacher save.
        RequestParams params = new RequestParams(HttpUitls.withdrawalslist_anon);

        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.print(s);
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    for (int i=0;i<varlist.length();i++){
                         JSONObject jss=(JSONObject) varlist.get(i);

                        View view= LayoutInflater.from(MyMoney.this).inflate(R.layout.mymoney_ietm,null);
                        TextView mc1=view.findViewById(R.id.mc1);
                        TextView mc2=view.findViewById(R.id.mc2);
                        TextView mc3=view.findViewById(R.id.mc3);
                        // Every record gets the same label; with_type is not read from the
                        // response.
                        mc1.setText("提现到微信");
                        mc2.setText(jss.getString("ctime"));
                        mc3.setText("¥"+jss.getString("with_money"));
                        addlist1.addView(view);
                    }
                } catch (JSONException e) {
                    // Rows added before the parse error stay in the list alongside the failure
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(MyMoney.this,"获取提现记录失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(MyMoney.this,"获取提现记录失败",Toast.LENGTH_SHORT).show();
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
     * 提现操作
     */
    private void tixian() {
        // Posts the withdrawal with the amount from m4, the with_type chosen in the dialog, and
        // topenid. Success depends only on pd.state being "ok"; any other state shows the failure
        // toast and leaves the screen unchanged.
        RequestParams params = new RequestParams(HttpUitls.withdrawalsadd);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("amount", m4.getText().toString().trim());
        params.addParameter("with_type", tixian);
        params.addParameter("openid", topenid);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(s);

                    JSONObject  pd =new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("ok")){
                        Toast.makeText(MyMoney.this,"提现成功",Toast.LENGTH_SHORT).show();
                        // Starts an asynchronous reload, so available_balance read below still
                        // holds the balance from before this withdrawal. With 120.00 and an amount
                        // of 60, YesTiXian receives a yue of 120.00.
                        init_teacher();

                        Intent intent=new Intent(MyMoney.this,YesTiXian.class);
                        // Any with_type other than withdrawals-type-wx is labelled 支付宝.
                        if (tixian.equals("withdrawals-type-wx")){
                            intent.putExtra("type","微信");
                        }else {
                            intent.putExtra("type","支付宝");
                        }
                        intent.putExtra("money",m4.getText().toString().trim());
                        intent.putExtra("yue",available_balance);
                        startActivity(intent);
                    }else {
                        Toast.makeText(MyMoney.this,"提现失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the reply cannot be parsed, the toast reports the outcome as unknown
                    // and points the user to the history, instead of reporting a failure.
                    Toast.makeText(MyMoney.this,"提现结果未知，请查看提现记录",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                // A network error still reloads the profile and balance, so the screen shows the
                // server's current figures.
                init_teacher();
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
    protected void onRestart() {
        super.onRestart();
        // Coming back from YesTiXian or from the authorization guide reloads the balance and
        // authorization state. This reload is what picks up a newly granted authorization, since
        // onActivityResult adds no handling.
        init_teacher();
    }
    /**
     *刷新信息
     */
    private void  init_teacher() {
        // Rebuilds the Teacher from the response's pd object with optString, so absent fields
        // become empty strings, and stores it in AppData. It then updates the balance label,
        // rebinds m5, and sets the authorization label and topenid. On success it goes on to
        // init_teacher2; a parse failure stops the chain here.
        RequestParams params = new RequestParams(HttpUitls.initEdit);
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String o) {
                System.out.println(o+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(o);

                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    Teacher teacher=new Teacher();
                    teacher.setTeacher_id(pd.optString("teacher_id"));
                    teacher.setTeacher_acc(pd.optString("teacher_acc"));
                    teacher.setCertificationaudit_text(pd.optString("certificationaudit_text"));
                    teacher.setHeadportrait(pd.optString("headportrait"));
                    teacher.setLearningscene(pd.optString("learningscene"));
                    teacher.setQualification(pd.optString("qualification"));
                    teacher.setSchool(pd.optString("school"));
                    teacher.setName(pd.optString("name"));
                    teacher.setPhone(pd.optString("phone"));
                    teacher.setMajor(pd.optString("major"));
                    teacher.setAvailable_balance(pd.optString("available_balance"));
                    teacher.setTeachingtype_id(pd.optString("teachingtype_id"));
                    teacher.setSex_text(pd.optString("sex_text"));
                    appData.setTeacher(teacher);
                    m1.setText("¥"+pd.optString("available_balance"));
                    // The listener keeps pd, so the amount it fills is this response's balance
                    // until init_teacher2 replaces the listener.
                    m5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m4.setText(pd.optString("available_balance"));
                            m44.setText(pd.optString("available_balance"));
                        }
                    });
                    System.out.println(pd.optString("topenid")+"ssssssss");
                    // An empty topenid also binds the authorization row to open the guide page
                    // with request code 6666. Once authorization is granted, a listener bound
                    // earlier stays on the row.
                    if (!pd.optString("topenid").equals("")){
                        namecb.setText("已授权");
                        topenid=pd.optString("topenid");
                    }else {
                        namecb.setText("未授权");
                        shouquan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(MyMoney.this,com.work.neweducation.student.FailePage1.class).putExtra("tips_title","授权指导"),6666);
                            }
                        });
                    }





                    // Chained here so the balance request runs only after a parsed profile;
                    // onError does not call it.
                    init_teacher2();
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                // Reports the failure. Pull-to-refresh reloads the data.
                Toast.makeText(MyMoney.this,"网络连接失败",Toast.LENGTH_SHORT).show();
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
     * 获取账户余额
     */
    private void  init_teacher2() {
        // Fetches the balance that the submit check compares against, and installs the final m5
        // and m7 listeners. available_balance falls back to "0.00" when the field is absent.
        RequestParams params = new RequestParams(HttpUitls.getBalance);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String o) {
                System.out.println(o+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(o);

                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    new Teacher();
                    available_balance=pd.optString("available_balance","0.00");
                    m6.setText("我的资产共有 ¥"+pd.optString("available_balance"));
                    m5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A balance of exactly "0" is normalised: the amount fields show 0.00
                            // and available_balance becomes "0.00". Other strings, such as "12.5",
                            // pass through unchanged.
                            if (pd.optString("available_balance").equals("0")){
                                m4.setText("0.00");
                                m44.setText("0.00");
                                available_balance="0.00";
                            }else {
                                m4.setText(pd.optString("available_balance"));
                                m44.setText(pd.optString("available_balance"));
                                available_balance=pd.optString("available_balance","0.00");
                            }

                        }
                    });
                    // Replaces the submit listener from init_view with the same checks in the same
                    // order, now comparing against the balance from this response.
                    m7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (m4.getText().toString().trim().equals("")||m4.getText().toString().trim().equals(".")){
                                Toast.makeText(MyMoney.this,"提现金额不能为空",Toast.LENGTH_SHORT).show();


                            }else {
                                System.out.println(m4.getText().toString().trim()+";"+available_balance);
                                if (Double.valueOf(m4.getText().toString().trim())>Double.valueOf(available_balance)){
                                    Toast.makeText(MyMoney.this,"提现金额不能大于账户余额",Toast.LENGTH_SHORT).show();
                                }else if (topenid.equals("")){
                                    Toast.makeText(MyMoney.this,"请授权支付",Toast.LENGTH_SHORT).show();
                                }else if (tixian.equals("")){
                                    Toast.makeText(MyMoney.this,"请选择提现方式",Toast.LENGTH_SHORT).show();
                                }else if (Double.valueOf(m4.getText().toString().trim())<50){
                                    Toast.makeText(MyMoney.this,"提现金额不能小于50",Toast.LENGTH_SHORT).show();
                                }else if (namecb.getText().toString().trim().equals("未授权")){
                                    Toast.makeText(MyMoney.this,"请授权支付",Toast.LENGTH_SHORT).show();
                                }else {
                                    tixian();
                                }
                            }
                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                // On failure it restarts the chain from the profile request, which calls this
                // method again if the profile loads.
                init_teacher();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 4 is KeyEvent.KEYCODE_BACK, and visibility 0 is View.VISIBLE. While the history is
        // showing, back returns to the wallet and resets the title arrow to finish; otherwise it
        // closes the activity.
        if (keyCode==4){
            System.out.println(addlist.getVisibility()+"vvvvvvvv");
            if (addlist.getVisibility()==0){
                addmoney.setVisibility(View.VISIBLE);
                mswipelayout.setVisibility(View.VISIBLE);
                addlist.setVisibility(View.GONE);
                title.getTitleTv().setText("我的钱包");
                title.getRightTextTv().setText("提现记录");
                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }else {
                finish();
            }
        }

        // False is returned for every key, including back; the switch back or the finish above has
        // already happened.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed refresh so it cannot run init_view on a destroyed activity.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
