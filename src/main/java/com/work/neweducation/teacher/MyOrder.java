/*
 * Lists the signed-in teacher's transaction records and shows one record's details on the same
 * screen. One form POST fetches the list, and each record becomes a row appended to toc2 inside
 * toc1. Tapping a row fills the more* fields of the detail panel more00 from that row's JSON
 * object, then hides toc1 and shows more00. The title-bar back text and the hardware back key both
 * check which panel is showing: from details they return to the list, and from the list they
 * finish the activity. The back text's click listener is replaced on every panel switch, so what
 * it does follows the panel that is visible.
 */
package com.work.neweducation.teacher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

/**
 * 我的订单==老师
 */
@ContentView(R.layout.teacherorder)
public class MyOrder extends AppCompatActivity {
    /**
     * The Application object cast to AppData; its saved teacher record supplies the id and token
     * for the list request.
     */
    private AppData appData;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.toc1)
    ScrollView toc1;
    @ViewInject(R.id.toc2)
    LinearLayout toc2;
    /**
     * Row in the detail panel whose click listener is bound again on every row tap, so it always
     * opens the syllabus of the most recently selected order.
     */
    @ViewInject(R.id.dagang)
    LinearLayout dagang;


    @ViewInject(R.id.more0)
    TextView more0;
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
    @ViewInject(R.id.more7)
    TextView more7;
    @ViewInject(R.id.more8)
    TextView more8;
    @ViewInject(R.id.more9)
    TextView more9;
    /**
     * Detail panel; onKeyDown treats VISIBLE here as meaning details are showing.
     */
    @ViewInject(R.id.more00)
    ScrollView more00;
    @ViewInject(R.id.more41)
    TextView more41;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Sets the layout named by @ContentView and fills the @ViewInject fields; every view field
        // is null until this runs.
        x.view().inject(this);
        if(Build.VERSION.SDK_INT>=21){
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));  //自定义颜色
        }
        this.appData=((AppData)this.getApplication());
        // Starting back behaviour is to finish the activity; a row tap replaces it with a return
        // to the list.
        this.title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrder.this.finish();
            }
        });
        // The list is fetched once per onCreate; rows are only appended to toc2, never removed.
        getaddlist();
    }

    private void getaddlist() {
        RequestParams params = new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("token",appData.getTeacherSave().getToken());

        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata =new JSONObject(s);
                    // varList is read as text and parsed again into an array; if the key is
                    // missing, JSONException goes to the outer catch and no rows are added.
                    final  JSONArray varlist =new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i <varlist.length(); i++) {
                        // Each element must be a JSON object; jss is final so each row's click
                        // listener keeps its own record.
                        final JSONObject jss = (JSONObject)varlist.get(i);
                        View view = LayoutInflater.from(MyOrder.this).inflate(R.layout.teacher_item, null);
                        final LinearLayout to0 = view.findViewById(R.id.to0);
                        final  ImageView to1= view.findViewById(R.id.to1);
                        TextView to2 = view.findViewById(R.id.to2);
                        TextView to3 = view.findViewById(R.id.to3);
                        TextView to4 = view.findViewById(R.id.to4);

                        // A head portrait value that has no "http" anywhere is treated as a file
                        // name on the server, so "a.png" becomes surl plus the upload path plus
                        // "a.png"; any value containing "http" is used as-is.
                        if(jss.optString("user_headportrait").indexOf("http")==-1){
                            xUtilsImageUtils.display(to1, HttpUitls.surl+"html/goaling/images/upload/logins/"+jss.optString("user_headportrait"),true);
                        }else{
                            xUtilsImageUtils.display(to1, jss.getString("user_headportrait"),true);
                        }

                        to2.setText(jss.optString("user_name"));//学生姓名
                        to3.setText(jss.optString("coursename"));//课程名称
                        // Keeps the first ten characters, the date part of a date-time string; a
                        // missing ctime makes getString throw, which leaves the loop through the
                        // outer catch, so later rows are not added.
                        to4.setText(jss.getString("ctime").substring(0,10));//订单时间





                        MyOrder.this.toc2.addView(view);
                        // A tap fills the details from this row's record, binds the syllabus row,
                        // swaps the panels, and changes what back does.
                        to0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    more0.setText(jss.getString("coursename"));//课程名称
                                    // Builds the plan text from price and chapter count, e.g.
                                    // "200" and "10" give "200元/10节"; a missing key contributes
                                    // "".
                                    more1.setText(jss.optString("courseprice")+"元/"+jss.optString("chapter")+"节");//课程计划
                                    more7.setText(jss.getString("ctime").substring(0,10));//创建时间
                                    more3.setText(jss.getString("instructionaddress"));//课程地址
                                    more4.setText(jss.optString("user_name"));//学生姓名
                                    more5.setText(jss.optString("users_acc"));//学生账号
                                    more6.setText(jss.getString("out_trade_no"));//订单号
                                    more41.setText("学生姓名");
                                    try {
                                        // A null or absent time_start shows the "negotiate with
                                        // the student" text; otherwise the first ten characters of
                                        // start and end are joined by " - ". A missing time_end
                                        // gives "", whose substring throws
                                        // StringIndexOutOfBoundsException and falls back to the
                                        // same text.
                                        if(!jss.isNull("time_start")){
                                            more2.setText(jss.getString("time_start").substring(0,10)+" - "+jss.optString("time_end").substring(0,10));//学生时间
                                        }else{
                                            more2.setText("请与学生协商");//学生时间
                                        }

                                    }catch (JSONException e){
                                        more2.setText("请与学生协商");//学生时间
                                    }catch (StringIndexOutOfBoundsException e){
                                        more2.setText("请与学生协商");//学生时间
                                    }
                                    more8.setText(jss.getString("transaction_type_text"));//订单类型
                                    more9.setText(jss.getString("users_orderstatus_text"));//订单状态

                                    title.getTitleTv().setText("订单详情");//订单详情
                                    // Bound again on each tap so the intent carries the selected
                                    // order; if curriculum_id or coursename is missing, MyDagang
                                    // still starts without that extra.
                                    MyOrder.this.dagang.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(MyOrder.this,MyDagang.class);
                                            try {
                                                intent.putExtra("curriculum_id",jss.getString("curriculum_id"));
                                                intent.putExtra("coursename",jss.getString("coursename"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                    // The swap comes after every getString above, so a
                                    // JSONException in any of them leaves the list showing, with
                                    // the details only partly filled.
                                    more00.setVisibility(View.VISIBLE);
                                    toc1.setVisibility(View.GONE);
                                    // Back now returns to the list, resets the title, and restores
                                    // the finish listener, matching onKeyDown's back-key branch.
                                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            more00.setVisibility(View.GONE);
                                            toc1.setVisibility(View.VISIBLE);
                                            title.getTitleTv().setText("订单管理");//管理订单
                                            title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MyOrder.this.finish();
                                                }
                                            });
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }//for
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.more00.getVisibility()== android.view.View.VISIBLE){
                this.more00.setVisibility(android.view.View.GONE);
                this.toc1.setVisibility(android.view.View.VISIBLE);
                this.title.getTitleTv().setText("订单管理");
                this.title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyOrder.this.finish();
                    }
                });
            }else{
                finish();
            }
        }
        return false;
    }
}
