/*
 * Lets a student sign up for one event, identified by the movablefield_id passed in, optionally
 * picking one of its teachers. onCreate reads the event fields from the intent, prefills the form
 * in init_view and loads the teacher list with gettuijian. Each teacher row has a toggle (hd6)
 * whose disabled state marks the pick, and activeteacher_id holds the picked teacher's id; opening
 * a teacher's details in DaoShiMore can also make the pick through onActivityResult. Submitting
 * checks name and phone, then baomingc posts the form; on success YesBaoMing opens, and its return
 * reloads the teacher list.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.huodongbaoming)
public class HuoDongBaoMing extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.laoshilist)
    LinearLayout laoshilist;

    /**
     * Gives the current user for prefilling, and the saved users_id and token sent on sign-up.
     */
    private AppData appData;

    @ViewInject(R.id.bm1)
    EditText bm1;
    @ViewInject(R.id.bm11)
    TextView bm11;
    @ViewInject(R.id.bm2)
    TextView bm2;
    @ViewInject(R.id.bm3)
    EditText bm3;
    @ViewInject(R.id.bm33)
    TextView bm33;
    @ViewInject(R.id.bm334)
    TextView bm334;
    @ViewInject(R.id.bm4)
    EditText bm4;
    @ViewInject(R.id.bm44)
    TextView bm44;
    @ViewInject(R.id.yesbao)
    Button yesbao;

    /**
     * Event key from the launching intent; sent with both requests and passed on to
     * StudentUpShiPin.
     */
    private String movablefield_id;
    private Intent intent;
    /**
     * The "" defaults are replaced in onCreate by getStringExtra, which gives null for a missing
     * extra; these four are only forwarded to YesBaoMing.
     */
    private String name="";
    private String time="";
    private String mname="";
    private String maddress="";

    /**
     * Parallel arrays: sexs[i] is shown in the picker and sexsc[i] is the code sent, so both must
     * keep the same order.
     */
    private String []sexs={"男","女"};
    private String []sexsc={"common-sex-man","common-sex-woman"};
    /**
     * Sex code sent as applicant_sex; set in init_view and changed by the picker.
     */
    private String sext="";
    /**
     * Request code for DaoShiMore, checked in onActivityResult.
     */
    public static final int gototeacher=3421;
    /**
     * Row index in laoshilist of the teacher last opened in DaoShiMore; onActivityResult marks
     * that child as picked.
     */
    public int gototeacherid;

    /**
     * Stays null until a teacher is picked, and is sent as it stands.
     */
    private String activeteacher_id;
    /**
     * The teacher whose detail screen was opened last; picked only when DaoShiMore answers 3422.
     */
    private String viewedteacher_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and sets the layout; init_view and the callbacks use them,
        // so this comes first.
        x.view().inject(this);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }

        appData=(AppData)getApplication();
        intent=getIntent();

        // Any of these may be null if the caller left the extra out.
        movablefield_id=intent.getStringExtra("movablefield_id");
        name=intent.getStringExtra("name");
        time=intent.getStringExtra("time");
        mname=intent.getStringExtra("mname");
        maddress=intent.getStringExtra("maddress");

        init_view();
        // Loads the teachers after the form is set up; rows arrive later in the callback.
        gettuijian();

    }

    private void init_view(){
        // With a logged-in user the name is shown read-only in bm11; tapping it reveals the
        // editable bm1, which already holds the same name.
        if(appData.getUser_2()!=null){
            bm1.setText(appData.getUser_2().getUser_name());
            bm11.setText(appData.getUser_2().getUser_name());
            bm11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bm1.setVisibility(View.VISIBLE);
                    bm11.setVisibility(View.GONE);
                }
            });
        }

        // Anything but the man code, including no user, defaults to woman, so sext is never empty
        // when the form is sent.
        if(appData.getUser_2()!=null && "common-sex-man".equals(appData.getUser_2().getUser_sex())){
            bm2.setText("男");
            sext="common-sex-man";
        }else{
            bm2.setText("女");
            sext="common-sex-woman";
            sext="common-sex-woman";
        }
        bm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建按钮选择器对象
                AlertDialog.Builder builder = new AlertDialog.Builder(HuoDongBaoMing.this);
                // Tapping item i shows sexs[i] and stores sexsc[i], e.g. item 0 shows 男 and sends
                // common-sex-man.
                builder.setItems(sexs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bm2.setText(sexs[i]);
                        sext=sexsc[i];
                    }
                });
                builder.show();
            }
        });

        // Phone is prefilled from the user's account, shown read-only in bm33 until tapped.
        if(appData.getUser_2()!=null){
            bm3.setText(appData.getUser_2().getUsers_acc());
            bm33.setText(appData.getUser_2().getUsers_acc());
        }

        bm33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bm3.setVisibility(View.VISIBLE);
                bm33.setVisibility(View.GONE);
            }
        });

        bm334.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HuoDongBaoMing.this,StudentUpShiPin.class);
                intent.putExtra("movablefield_id",movablefield_id);
                // Request 8888; a 9097 result marks the video as uploaded in onActivityResult.
                startActivityForResult(intent,8888);
            }
        });

        // Message field swaps in the same way; it is not validated and may be sent empty.
        bm44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bm4.setVisibility(View.VISIBLE);
                bm44.setVisibility(View.GONE);
            }
        });

        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 9876 is set before finish so the caller receives it; the back key does
                // the same in onKeyDown.
                setResult(9876);
                finish();
            }
        });

        yesbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty name, empty phone, then
                // a phone length other than 11, so a 10-character entry such as 1380013800 is
                // rejected; only after all pass is baomingc called.
                if(bm1.getText().toString().trim().equals("")){
                    Toast.makeText(HuoDongBaoMing.this,"请输入姓名",Toast.LENGTH_SHORT).show();

                }else if(bm3.getText().toString().trim().equals("")){
                    Toast.makeText(HuoDongBaoMing.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                } else if(bm3.getText().toString().trim().length()!=11){
                    Toast.makeText(HuoDongBaoMing.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                }else {
                    baomingc();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns 9876 like the title's back button, then still falls through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        { setResult(9876);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three requests are handled: gototeacher from DaoShiMore, 1234 from YesBaoMing and 8888
        // from StudentUpShiPin; other result codes leave the screen as is.
        if(requestCode==gototeacher){
            if(resultCode==DaoShiMore.yescheckb){
                // Disables hd6 on the opened row and enables it on every other row, so only that
                // row is picked; with three rows and row 1 opened, row 1 is disabled and rows 0
                // and 2 enabled. The id saved when the row was opened becomes the pick.
                for(int i=0;i<laoshilist.getChildCount();i++){

                    if(gototeacherid==i){
                        laoshilist.getChildAt(i).findViewById(R.id.hd6).setEnabled(false);
                        activeteacher_id=viewedteacher_id;
                    }else{
                        laoshilist.getChildAt(i).findViewById(R.id.hd6).setEnabled(true);
                    }



                }

            }
        }else if(requestCode==1234){
            if(resultCode==1234){
                // gettuijian clears the list again itself, so this early clear only empties the
                // screen while the reload is in flight.
                if(laoshilist.getChildCount()>0){
                    laoshilist.removeAllViews();
                }
                gettuijian();
            }

        }else if(requestCode==8888){
            if(resultCode==9097){
                bm334.setText("已上传");
            }


        }
    }

    private void baomingc(){
        RequestParams params = new RequestParams(HttpUitls.applicant);
        params.addParameter("movablefield_id",movablefield_id);
        // users_id and token come from the saved login, not from getUser_2.
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("activeteacher_id",activeteacher_id);
        params.addParameter("applicant_name",bm1.getText().toString().trim());
        params.addParameter("applicant_sex",sext);
        params.addParameter("applicant_phone",bm3.getText().toString().trim());
        params.addParameter("applicant_mess",bm4.getText().toString().trim());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsondata=new JSONObject(result);
                    // pd is nested as a string; its state decides the outcome, and any state other
                    // than the two below shows nothing.
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    if(pd.getString("state").equals("ok")){

                        Intent intent=new Intent(HuoDongBaoMing.this,YesBaoMing.class);
                        intent.putExtra("name",name);
                        intent.putExtra("time",time);
                        intent.putExtra("mname",mname);
                        intent.putExtra("maddress",maddress);
                        // Request 1234; when YesBaoMing answers 1234 the teacher list is reloaded.
                        startActivityForResult(intent,1234);
                        Toast.makeText(HuoDongBaoMing.this,"报名成功",Toast.LENGTH_SHORT).show();
                    }else if(pd.getString("state").equals("Already sign up")) {
                        Toast.makeText(HuoDongBaoMing.this,"已经报名",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void gettuijian(){
        RequestParams params = new RequestParams(HttpUitls.activeteacher);
        params.addParameter("movablefield_id",movablefield_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsondata=new JSONObject(result);
                    // The parsed pd is unused; the call only makes a missing or malformed pd
                    // throw, which skips the whole list.
                    new JSONObject(jsondata.getString("pd"));
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    // Clearing first keeps a reload from appending a second copy of every row.
                    if(laoshilist.getChildCount()>0){
                        laoshilist.removeAllViews();
                    }
                    for(int i=0;i<varlist.length();i++){
                        // Copy of i for the click listeners; it equals this row's child index
                        // because rows are appended in order into the cleared list.
                        final int ic=i;
                        final JSONObject itemc=(JSONObject) varlist.get(i);
                        View view= LayoutInflater.from(HuoDongBaoMing.this).inflate(R.layout.huodongbaoming_item,null);
                        ImageView hd1 =view. findViewById(R.id.hd1);
                        TextView hd2=view.findViewById(R.id.hd2);
                        TextView hd3=view.findViewById(R.id.hd3);
                        TextView hd4=view.findViewById(R.id.hd4);
                        LinearLayout hd5=view.findViewById(R.id.hd5);
                        LinearLayout hd11=view.findViewById(R.id.hd11);
                        final ImageView hd6=view.findViewById(R.id.hd6);
                        TextView hd7=view.findViewById(R.id.hd7);
                        // Picture URL is surl plus a fixed upload path plus the file name from the
                        // row.
                        xUtilsImageUtils.display(hd1, HttpUitls.surl+"html/goaling/images/upload/activeteacher/"+itemc.optString("activeteacher_picture"),0);
                        hd2.setText(itemc.optString("activeteacher_name"));
                        hd3.setText("");
                        // A row without applicant throws here; rows added before it stay, while
                        // this and later rows are dropped.
                        JSONArray array=new JSONArray(itemc.getString("applicant"));
                        System.out.println(array.length()+"ooooooo");
                        for(int j=0;j<array.length();j++){
                            JSONObject jsonObject=(JSONObject) array.get(j);
                            View viewc= LayoutInflater.from(HuoDongBaoMing.this).inflate(R.layout.imagescv,null);
                            ImageView myi=viewc.findViewById(R.id.myi);
                            // A value containing http anywhere is used as a full URL; anything
                            // else is a file name under the teacher upload path.
                            if (jsonObject.optString("user_headportrait").indexOf("http")==-1){
                                xUtilsImageUtils.display(myi,HttpUitls.surl+"html/goaling/images/upload/teacher/"+jsonObject.optString("user_headportrait"),true);
                            }else{
                                xUtilsImageUtils.display(myi,jsonObject.optString("user_headportrait"),true);
                            }

                            hd5.addView(viewc);
                        }

                        // Remaining = mentoring minus signup, e.g. mentoring 10 and signup 3 show
                        // 已报名3人，剩余人数7人.
                        hd4.setText("已报名"+itemc.optString("signup")+"人，剩余人数"+(Integer.valueOf(itemc.optString("mentoring"))-Integer.valueOf(itemc.optString("signup")))+"人");
                        // The index and id are stored before DaoShiMore opens so onActivityResult
                        // can mark and pick this row.
                        hd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gototeacherid=ic;
                                try {
                                    viewedteacher_id=itemc.getString("activeteacher_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent=new Intent(HuoDongBaoMing.this,DaoShiMore.class);
                                intent.putExtra("data",itemc.toString());
                                startActivityForResult(intent,gototeacher);
                            }
                        });
                        // The name area opens the same DaoShiMore screen as the picture, saving
                        // the same index and id.
                        hd11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gototeacherid=ic;
                                try {
                                    viewedteacher_id=itemc.getString("activeteacher_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent=new Intent(HuoDongBaoMing.this,DaoShiMore.class);
                                intent.putExtra("data",itemc.toString());
                                startActivityForResult(intent,gototeacher);
                            }
                        });
                        // optString gives "" for a missing price too, so both leave hd7 blank;
                        // otherwise the price gets a ¥ prefix.
                        if(itemc.optString("activeteacher_price").equals("")){
                            hd7.setText("");
                        }else{
                            hd7.setText("¥"+itemc.optString("activeteacher_price"));
                        }
                        laoshilist.addView(view);
                        // bb, like ic, is this row's index in laoshilist, compared below against
                        // each child.
                        final int bb=i;
                        hd6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggles the tapped row and enables every other one: a picked
                                // (disabled) row is released and the id cleared, an unpicked row
                                // becomes the pick. With row 0 picked, tapping row 2 enables row
                                // 0, disables row 2 and sets the id to row 2's teacher.
                                for(int i=0;i<laoshilist.getChildCount();i++){
                                    if(bb==i){
                                        System.out.println(laoshilist.getChildAt(i).findViewById(R.id.hd6).isEnabled()+"kkkkkkkkkkkk");
                                        if(laoshilist.getChildAt(i).findViewById(R.id.hd6).isEnabled()==false){
                                            laoshilist.getChildAt(i).findViewById(R.id.hd6).setEnabled(true);
                                            activeteacher_id=null;
                                        }else{
                                            laoshilist.getChildAt(i).findViewById(R.id.hd6).setEnabled(false);
                                            try {
                                                activeteacher_id=itemc.getString("activeteacher_id");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }


                                    }else{
                                        laoshilist.getChildAt(i).findViewById(R.id.hd6).setEnabled(true);
                                    }

                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
