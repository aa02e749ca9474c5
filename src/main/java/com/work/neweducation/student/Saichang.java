/*
 * Lists the venues of one activity, named by the gactivities_id extra, and lets the user sign up
 * at a venue that is still open. gettuijian posts the id, with users_id only when someone is
 * logged in. It then inflates one row per entry in the reply's movablefield array, giving each row
 * a title, a date range, an address and one button. The venue's status and the user's sign-up
 * state decide whether that button opens sign-up, asks the user to log in, or is shown as closed
 * or already signed up.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.studentlist)
public class Saichang extends AppCompatActivity{

    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.cailist)
    LinearLayout cailist;

    /**
     * Read once in onCreate from the launching intent; if the extra is absent it is null and is
     * sent that way.
     */
    private String gactivities_id;

    private Intent intent;
    private AppData appData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData= (AppData) getApplication();
        intent=this.getIntent();
        gactivities_id=intent.getStringExtra("gactivities_id");
        title.getTitleTv().setText("选择赛场");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called only here, and rows are appended without clearing cailist, so each call would add
        // another full set.
        gettuijian();

    }

    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.gactivitiesdetail_anon);
        params.addParameter("gactivities_id", gactivities_id);
        // Without a logged-in user, users_id is left out, so the request goes through anonymously.
        if (appData.getUserSave()!=null)
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            // The callback uses Context.getDrawable(int), which needs API 21, so it is marked with
            // this annotation.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // movablefield also arrives as a string; if it is absent, optString gives ""
                    // and this throws, which leads to the load-failure toast.
                    JSONArray varlist = new JSONArray(pd.optString("movablefield"));
                    for (int i = 0; i < varlist.length(); i++) {

                        JSONObject jsonObjectc = (JSONObject) varlist.get(i);

                        // Each iteration has its own row views, so the click listener below reads
                        // the texts of its own row.
                        View view = LayoutInflater.from(Saichang.this).inflate(R.layout.huodongmore_itemc, null);
                        TextView s2 = view.findViewById(R.id.s2);
                        TextView s3 = view.findViewById(R.id.s3);
                        TextView s4 = view.findViewById(R.id.s4);
                        Button s5= view.findViewById(R.id.s5);
                        s2.setText(jsonObjectc.optString("movablefield_title"));
                        // Each start and end value must begin with at least 10 characters in the
                        // form YYYY-MM-DD: "YYYY-MM-DD..." is cut to "YYYY-MM-DD" and split into
                        // [YYYY, MM, DD], and the next line shows "YYYY年MM月DD日-…" for both ends.
                        String[] strings11=jsonObjectc.optString("movablefield_start").substring(0,10).split("-");
                        String[] strings22=jsonObjectc.optString("movablefield_end").substring(0,10).split("-");
                        s3.setText(strings11[0]+"年"+strings11[1]+"月"+strings11[2]+"日"+"-"+strings22[0]+"年"+strings22[1]+"月"+strings22[2]+"日");
                        s4.setText(jsonObjectc.optString("movablefield_address"));
                        // Only this status gets a click listener; rows with any other status show
                        // as ended and do nothing when tapped.
                        if (jsonObjectc.optString("movablefield_status").equals("gactivities-status-jxz")){
                            s5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checked on each tap, not when the row is built, so a login
                                    // made after loading is picked up.
                                    if (appData.getUserSave()==null){
                                        AlertDialog.Builder builder=new AlertDialog.Builder(Saichang.this);
                                        builder.setTitle("报名活动,需要登录");
                                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent resetmsg = new Intent(Saichang.this,UserLoginorResgin.class);
                                                resetmsg.putExtra("type","goods");
                                                // The login screen gets type "goods" and the request
                                                // code goodtologin, which is defined at the end of
                                                // the class.
                                                startActivityForResult(resetmsg,goodtologin);
                                            }
                                        });
                                        builder.setNegativeButton("否",null);
                                        builder. show();
                                    }else {
                                        // Sends the venue id, the activity title and the row's own
                                        // displayed title, date range and address to the sign-up
                                        // screen; if movablefield_id is missing, the catch only
                                        // logs it and the screen still starts with fewer extras.
                                        Intent resetmsg = new Intent(Saichang.this,HuoDongBaoMing.class);
                                        try {
                                            resetmsg.putExtra("movablefield_id",jsonObjectc.getString("movablefield_id"));
                                            resetmsg.putExtra("name",pd.optString("gactivities_title"));
                                            resetmsg.putExtra("time",s3.getText().toString().trim());
                                            resetmsg.putExtra("mname",s2.getText().toString().trim());
                                            resetmsg.putExtra("maddress",s4.getText().toString().trim());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(resetmsg);
                                    }
                                }
                            });
                        }else {
                            s5.setText("已结束");
                            s5.setBackground(getDrawable(R.drawable.yuanjiao));
                        }
                        // Runs after the status branch; "已报名" also removes an open venue's listener.
                        if (jsonObjectc.optString("sign_state").equals("Already sign up")){
                            s5.setOnClickListener(null);
                            s5.setText("已报名");
                            s5.setBackground(getDrawable(R.drawable.yuanjiao));
                        }
                        // Rows are appended in array order.
                        cailist.addView(view);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    // Shown only for JSON parse errors; network errors reach the empty onError and
                    // leave the list blank.
                    Toast.makeText(Saichang.this, "赛场数据加载失败", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Request code for the login screen started from a row's sign-up button.
     */
    public static final int goodtologin=0x808;
}
