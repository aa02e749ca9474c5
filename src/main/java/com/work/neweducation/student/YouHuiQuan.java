/*
 * Lets a user set a discount coupon for a course and returns it to the calling screen as an
 * activity result. onCreate reads the course price, a study date and an optional existing coupon
 * JSON from the launching intent and prefills the amount field and date labels. It then calls
 * init_view to wire every listener. The amount comes either from text typed into y9 or from one of
 * eight preset buttons that store it in money. The start and end dates come from date-picker
 * dialogs that store them in kai and jie, and saving checks the amount against the price and both
 * dates before returning result code YES with the amount and a JSON string.
 */
package com.work.neweducation.student;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.work.neweducation.R;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils annotation names the layout, but it is only applied when x.view().inject(this) runs
 * in onCreate, not through setContentView.
 */
@ContentView(R.layout.teacheryouhuiquan)
public class YouHuiQuan extends AppCompatActivity{
    /**
     * Launching intent, kept so onCreate can read the goodpice, baori and youhui extras from it.
     */
    private Intent intent;
    /**
     * 标题栏
     */
    @ViewInject(R.id.title)
    TitleView title;

    /**
     * y1 to y8 are preset amount buttons: a click highlights that button, resets the other seven
     * and sets money to 10, 30, 50, 100, 200, 300, 400 or 500 respectively.
     */
    @ViewInject(R.id.y1)
    TextView y1;
    @ViewInject(R.id.y2)
    TextView y2;
    @ViewInject(R.id.y3)
    TextView y3;
    @ViewInject(R.id.y4)
    TextView y4;
    @ViewInject(R.id.y5)
    TextView y5;
    @ViewInject(R.id.y6)
    TextView y6;
    @ViewInject(R.id.y7)
    TextView y7;
    @ViewInject(R.id.y8)
    TextView y8;
    /**
     * Free-typed amount; when it is not blank at save time it wins over whatever preset set money.
     */
    @ViewInject(R.id.y9)
    EditText y9;
    /**
     * y10 and y11 show the chosen start and end dates and open the pickers; the end picker reads
     * y10's text back as the start date, so y10 must hold either its placeholder or a yyyy-MM-dd
     * string.
     */
    @ViewInject(R.id.y10)
    TextView y10;
    @ViewInject(R.id.y11)
    TextView y11;

    /**
     * Preset amount used when y9 is blank; starting at 10 means saving without tapping any preset
     * returns 10.0.
     */
    double money=10;
    /**
     * Amount string sent back as the "youhui" extra: the typed text as it is, or money converted,
     * so preset 30 becomes "30.0".
     */
    String restent="";
    /**
     * Course price as text, parsed with Double.valueOf on every save; the coupon amount may equal
     * it but not exceed it.
     */
    private String goodpice="";
    /**
     * Start date as yyyy-MM-dd with no time part; an empty value blocks saving, and " 00:00:00" is
     * appended only when the result JSON is written.
     */
    private String kai="";
    /**
     * End date in the same form and with the same empty-means-unset rule as kai.
     */
    private String jie="";
    /**
     * Result code passed to setResult on a successful save; the back action sets no result at all.
     */
    public final static int YES = 1111;
    /**
     * Lower bound for the start date; it must be yyyy-MM-dd text because its dashes are stripped
     * and the rest parsed as an int.
     */
    private String baori;  //学习日期
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the layout's TitleView provides the back and save
        // actions.
        getSupportActionBar().hide();
        // The status bar is tinted with index_item only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));
        }
        // Injection must run before any field is touched; until then y9, y10, y11 and the other
        // views are null.
        x.view().inject(this);
        intent=getIntent();
        goodpice=intent.getStringExtra("goodpice");
        baori=intent.getStringExtra("baori");
        try{
            // A missing "youhui" extra gives null, so equals throws and the outer catch swallows
            // it, leaving all fields empty; an empty string skips prefilling the same way.
            if(!intent.getStringExtra("youhui").equals("")) {
                try {
                    // If the string is not valid JSON the constructor throws before any field is
                    // set, so nothing is prefilled.
                    JSONObject jsonObject=new JSONObject(intent.getStringExtra("youhui"));
                    y9.setText(jsonObject.optString("deductible_price"));
                    // optString returns "" for a missing key, which leaves kai unset and forces a
                    // pick before saving; stripping " 00:00:00" turns the stored timestamp back
                    // into the date-only form the pickers compare.
                    kai=jsonObject.optString("starttime").replace(" 00:00:00","");
                    y10.setText(kai);
                    // Prefilling sets both the labels and kai and jie, so saving keeps the shown
                    // dates unless new ones are picked.
                    jie=jsonObject.optString("endtime").replace(" 00:00:00","");
                    y11.setText(jie);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
        }


        //初始化控件
        init_view();
    }

    /**
     * English month abbreviations; index 0 to 11 maps to month 1 to 12 in getyue.
     */
    String[] strsc={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Returns the two-digit month number for the first abbreviation in strsc that occurs in s,
     * or "" when none occurs. For example, "May" sits at index 4, so the result is "05". Once a
     * result is set, later matches do not replace it.
     */
    public String getyue(String s){
        String istrue="";
        // Matches are tried in strsc order, not by position in s, so a string with "Dec" before
        // "Jan" still yields "01"; indexOf is case-sensitive, so "may" matches nothing.
        for(int i=0;i<strsc.length;i++){
            if(s.indexOf(strsc[i])!=-1){
                if (istrue.length()!=2) {
                    istrue = (i + 1) < 10 ? "0" + (i + 1) : "" + (i + 1);
                }
            }
        }
        return istrue;
    }
    /**
     * 初始化控件
     */
    private void init_view(){

        // The title bar's right text becomes the save button handled below.
        title.getRightTextTv().setText("保存");

        /**
         * 返回主页面
         */
        title.getLeftBackTextTv().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes without calling setResult, so the caller never receives YES from
                // this path; restent is only cleared afterwards.
                finish();
                restent="";
            }
        });

        /**
         * 保存數據
         */
        title.getRightTextTv().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A typed amount in y9 takes precedence over the preset chosen with y1 to y8. Text
                // that does not parse as a number is rejected with a message.
                if(!y9.getText().toString().trim().equals("")){
                    double amount;
                    try {
                        // The parsed number serves only the price check; the trimmed text itself
                        // is saved, so typing "20" sends "20", not "20.0".
                        amount = Double.valueOf(y9.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(YouHuiQuan.this,"请输入正确的金额",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The comparison is strict, so an amount of 100 against a price of "100"
                    // passes.
                    if(amount>Double.valueOf(goodpice)){
                        Toast.makeText(YouHuiQuan.this,"优惠券金额不能大于课程价格",Toast.LENGTH_SHORT).show();
                    }else{
                        // Dates are checked only after the price, so an over-price amount is
                        // reported first even when both dates are missing.
                        if (kai.equals("")){
                            Toast.makeText(YouHuiQuan.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        }else if (jie.equals("")){
                            Toast.makeText(YouHuiQuan.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        }else {
                            JSONObject json = new JSONObject();
                            Intent in = new Intent();
                            restent = y9.getText().toString().trim();
                            // "youhui" carries the bare amount, while "youhuijson" carries the
                            // full coupon with the same starttime, endtime and deductible_price
                            // keys and time suffix that onCreate reads from the youhui extra.
                            in.putExtra("youhui", restent);
                            try {
                                json.put("starttime",kai+" 00:00:00");
                                json.put("endtime",jie+" 00:00:00");
                                json.put("deductible_price",restent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String jsonstr = json.toString();
                            in.putExtra("youhuijson", jsonstr);
                            // The result is set before finish so it is delivered to the caller
                            // when this activity closes.
                            setResult(YES, in);
                            finish();
                        }
                    }
                }else{
                    // Preset path: the same price and date checks as the typed path, but against
                    // money.
                    if(money>Double.valueOf(goodpice)){
                        Toast.makeText(YouHuiQuan.this,"优惠券金额不能大于课程价格",Toast.LENGTH_SHORT).show();
                    }else{
                        if (kai.equals("")){
                            Toast.makeText(YouHuiQuan.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        }else if (jie.equals("")){
                            Toast.makeText(YouHuiQuan.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        }else if (y9.getText().toString().trim().equals("")){
                            Intent in= new Intent();
                            // Concatenating a double gives one decimal place, so money 200 is sent
                            // as "200.0", unlike typed amounts.
                            restent =money+"";
                            in.putExtra("youhui", restent);
                            JSONObject json = new JSONObject();
                            try {
                                json.put("starttime",kai+" 00:00:00");
                                json.put("endtime",jie+" 00:00:00");
                                json.put("deductible_price",restent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String jsonstr = json.toString();
                            in.putExtra("youhuijson", jsonstr);
                            setResult(YES, in);
                            finish();
                        }
                    }
                }
            }
        });
        /**
         * 设置十元
         */
        y1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen button gets select_l with index_item and all others get select_l1
                // with index_item2; only the money assignment affects what is saved.
                y1.setTextColor(getResources().getColor(R.color.index_item));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                // Same pattern as the seven listeners below, which differ only in which button is
                // highlighted and the amount stored.
                money=10;
            }
        });
        /**
         * 设置30元
         */
        y2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y2.setTextColor(getResources().getColor(R.color.index_item));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                // Selecting another preset simply overwrites money, so the last button tapped
                // decides the preset amount.
                money=30;
            }
        });
        /**
         * 设置50元
         */
        y3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y3.setTextColor(getResources().getColor(R.color.index_item));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                money=50;
            }
        });
        /**
         * 设置100元
         */
        y4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y4.setTextColor(getResources().getColor(R.color.index_item));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                money=100;
            }
        });
        /**
         * 设置200元
         */
        y5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y5.setTextColor(getResources().getColor(R.color.index_item));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                money=200;
            }
        });
        /**
         * 设置300元
         */
        y6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y6.setTextColor(getResources().getColor(R.color.index_item));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                money=300;
            }
        });
        /**
         * 设置400元
         */
        y7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y7.setTextColor(getResources().getColor(R.color.index_item));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y8.setTextColor(getResources().getColor(R.color.index_item2));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                money=400;
            }
        });
        /**
         * 设置500元
         */
        y8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                y8.setTextColor(getResources().getColor(R.color.index_item));
                y8.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l));
                y2.setTextColor(getResources().getColor(R.color.index_item2));
                y2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y3.setTextColor(getResources().getColor(R.color.index_item2));
                y3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y4.setTextColor(getResources().getColor(R.color.index_item2));
                y4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y5.setTextColor(getResources().getColor(R.color.index_item2));
                y5.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y6.setTextColor(getResources().getColor(R.color.index_item2));
                y6.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y7.setTextColor(getResources().getColor(R.color.index_item2));
                y7.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                y1.setTextColor(getResources().getColor(R.color.index_item2));
                y1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_l1));
                // The highest preset; any preset above goodpice is still refused at save time.
                money=500;
            }
        });


        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // Today's date formatted with zero-padded fields, so splitting on "-" gives exactly three
        // numeric parts.
        String str = formatter.format(curDate);
        String[] strs=str.split("-");
        // year, mynth and day hold today's date as ints; the listeners below build their own dates
        // from the picker.
        int year=Integer.valueOf(strs[0]);
        int mynth=Integer.valueOf(strs[1]);
        int day=Integer.valueOf(strs[2]);
        /**
         * 开始时间
         */
        y10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden so it does not cover the dialog; y8's window token
                // works because every view here shares the activity window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(y8.getWindowToken(), 0);
                com.codbking.widget.DatePickDialog dialog = new  com.codbking.widget.DatePickDialog(YouHuiQuan.this);

                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                // The dialog is given the current time as its start date, fetched fresh on each
                // click.
                dialog.setStartDate(curDate);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String str = formatter.format(date);
                        // Removing the dashes turns yyyy-MM-dd into an eight-digit number whose
                        // numeric order matches calendar order because each field is zero-padded;
                        // within one year, month 02 day 28 gives ...0228, below ...1201 for month
                        // 12 day 01. A start equal to baori is accepted.
                        if(Integer.valueOf(str.replace("-","").trim())>=Integer.valueOf(baori.replace("-","").trim())){
                            // A start after an already chosen end is refused; start equal to end
                            // is allowed, and with jie empty only the baori bound applies.
                            if(!jie.equals("") && Integer.valueOf(str.replace("-","").trim())>Integer.valueOf(jie.replace("-","").trim())){
                                Toast.makeText(YouHuiQuan.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The label and kai are updated together so the end picker, which
                            // reads y10, sees the same date kai holds.
                            y10.setText(str);
                            kai= str;
                        }else{
                            Toast.makeText(YouHuiQuan.this, "开始日期不能小于学习日期", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                dialog.show();
            }
        });
        /**
         * 结束时间
         */
        y11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(y8.getWindowToken(), 0);
                com.codbking.widget.DatePickDialog dialog = new  com.codbking.widget.DatePickDialog(YouHuiQuan.this);

                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                dialog.setStartDate(curDate);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String str = formatter.format(date);
                        // The label still shows its placeholder until a start date is chosen, and
                        // only then is an end date refused for that reason.
                        if(y10.getText().toString().equals("请选择开始时间")){
                            Toast.makeText(YouHuiQuan.this, " 请选择开始时间", Toast.LENGTH_SHORT).show();
                        }else if(Integer.valueOf(str.replace("-","").trim())>=Integer.valueOf(y10.getText().toString().replace("-","").trim())){
                            y11.setText(str);
                            // A later start date that falls after jie is rejected in the
                            // start-date callback, so the end stays on or after the start.
                            jie= str;
                        }else{
                            // A refused end leaves both jie and the label unchanged.
                            Toast.makeText(YouHuiQuan.this, " 结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Each click builds a new dialog, so no picker state carries over between opens.
                dialog.show();
            }
        });

    }
}
