package com.work.neweducation.student;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myutils.xUtilsImageUtils2;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.studentshipin1)
public class StudentShipin1 extends AppCompatActivity{
    @ViewInject(R.id.dai0)
    RelativeLayout dai0;
    @ViewInject(R.id.shipin)
    JCVideoPlayerStandard shipin;
    @ViewInject(R.id.dai1)
    ImageView dai1;
    @ViewInject(R.id.dai2)
    ImageView dai2;
    @ViewInject(R.id.cvn)
    RelativeLayout cvn;
    @ViewInject(R.id.back1)
    ImageView back1;
    @ViewInject(R.id.he1)
    ImageView he1;
    @ViewInject(R.id.he2)
    TextView he2;
    @ViewInject(R.id.sp1)
    TextView sp1;
    @ViewInject(R.id.sp2)
    TextView sp2;
    @ViewInject(R.id.sp3)
    TextView sp3;
    @ViewInject(R.id.sp4)
    TextView sp4;
    @ViewInject(R.id.sp5)
    TextView sp5;
    @ViewInject(R.id.sp6)
    LinearLayout sp6;
    @ViewInject(R.id.sp7)
    LinearLayout sp7;
    private Intent intent;
    public static final int getvist=2060;
 @ViewInject(R.id.share)
 ImageView share;
    @ViewInject(R.id.ssay1)
    EditText ssay1;
    @ViewInject(R.id.ssay2)
    Button ssay2;
    @ViewInject(R.id.ssay11)
    TextView ssay11;
    @ViewInject(R.id.yesicon)
    ImageView yesicon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(StudentShipin1.this,getResources().getColor(R.color.index_item));
        handler.sendMessage(new Message());
        appData = (AppData) getApplication();
        StatusBarCompat.compat(StudentShipin1.this,getResources().getColor(R.color.black_deep));
        intent=getIntent();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject( intent.getStringExtra("data"));
            shipin.setUp(jsonObject.optString("talentvideo_file"),
                    JCVideoPlayer.NORMAL_ORIENTATION, "");
            getSupportActionBar().hide();
            shipin.backButton.setPadding(20,20,20,20);
            shipin.backButton.setVisibility(View.VISIBLE);
            shipin.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (!jsonObject.optString("headportrait").equals("")) {
                if (jsonObject.optString("headportrait").indexOf("http")==(-1)){
                    xUtilsImageUtils.display(he1,HttpUitls.surl+"html/goaling/images/upload/logins/"+ jsonObject.optString("headportrait"),true);
                }else {
                    xUtilsImageUtils.display(he1,jsonObject.optString("headportrait"),true);
                }
            }
            he2.setText(jsonObject.optString("name"));
            sp1.setText(jsonObject.optString("talentvideo_title"));
            sp2.setText(jsonObject.optString("watchnumber"));
            back1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
               shipin.setUp("",
                            JCVideoPlayer.NORMAL_ORIENTATION, "");
                    getSupportActionBar().hide();
                    setResult(getvist);
                    finish();
                    finish();
                }
            });
            imagec=  jsonObject.optString("talentvideo_picture");
            xUtilsImageUtils2.display(dai1, jsonObject.optString("talentvideo_picture"),0);
            dai2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dai0.setVisibility(View.GONE);
                    dai1.setVisibility(View.GONE);
                    dai2.setVisibility(View.GONE);
                    shipin.setVisibility(View.VISIBLE);
                    back1.setVisibility(View.GONE);
                    cvn.setBackgroundResource(R.color.bgc2);
                    shipin.startButton.performClick();
                    shipin.backButton.setPadding(20,20,20,20);
                    shipin.backButton.setVisibility(View.VISIBLE);
                    shipin.backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            });
            sp4.setText( jsonObject.optString("fabulousnumber"));
            sp5.setText( jsonObject.optString("talentvideo_desc"));
            getteacher_pinglun(jsonObject.optString("talentvideo_id"));
            talentvideo_id=jsonObject.optString("talentvideo_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getvist(talentvideo_id);
        mShareAPI = UMShareAPI.get(this);

        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shipin.setUp("",
                        JCVideoPlayer.NORMAL_ORIENTATION, "");
                getSupportActionBar().hide();
               setResult(getvist);
                finish();
            }
        });
        init_data1();
        JSONObject finalJsonObject = jsonObject;
        JSONObject finalJsonObject1 = jsonObject;
        JSONObject finalJsonObject2 = jsonObject;
        share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT>=23){
                        String[] mPermissionList = new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS};

                        ActivityCompat.requestPermissions(StudentShipin1.this, mPermissionList, 123);
                    }
                    UMImage image = new UMImage(StudentShipin1.this, imagec);
                    UMWeb web = new UMWeb("http://www.videoshare.example/html/goaling/fenxian/uservideo.html?id="+ finalJsonObject2.optString("talentvideo_id"));
                    web.setTitle(finalJsonObject.optString("talentvideo_title")); //标题
                    web.setThumb(image);  //缩略图
                    web.setDescription( finalJsonObject1.optString("talentvideo_desc")); //描述
                    new ShareAction(StudentShipin1.this).withMedia(image)
                            .withText(finalJsonObject.optString("talentvideo_title"))//分享内容

                            .withMedia(web)

                            .setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)//传入平台

                            .setCallback(shareListener)//回调监听器

                            .open();
                }
            });
        ssay11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ssay1.setVisibility(View.VISIBLE);
                ssay11.setVisibility(View.GONE);
            }
        });
        yesicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(StudentShipin1.this );
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(StudentShipin1.this,UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }else {
                    init_data2(talentvideo_id);
                }
            }
        });
        ssay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(StudentShipin1.this );
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(StudentShipin1.this,UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }else {
                    if (ssay1.getText().toString().trim().equals("")){
                        Toast.makeText(StudentShipin1.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        addpinglun(talentvideo_id,ssay1.getText().toString().trim());
                    }
                }
            }
        });
       closeKeyboard();
    }
    private void xianqing(String talentvideo_id){
        RequestParams params = new RequestParams(HttpUitls.loginsdeletedetail_anon);
        params.addParameter("talentvideo_id",talentvideo_id);
        if (appData.getUserSave()!=null){
            params.addParameter("token",appData.getUserSave().getToken());
            params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        }
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    sp2.setText(pd.optString("watchnumber"));
                    sp4.setText(pd.optString("fabulousnumber"));
                    if(pd.optString("reviewed_status").equals("Have reviewed")){
                        yesicon.setImageResource(R.drawable.give_pre);
                    }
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


    private void getvist(String talentvideo_id){
        RequestParams params = new RequestParams(HttpUitls.talentfabulousaddWatchnumber);
        params.addParameter("talentvideo_id",talentvideo_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                xianqing(talentvideo_id);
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
    private void getshare(String talentvideo_id){
        RequestParams params = new RequestParams(HttpUitls.addSharenumber);
        params.addParameter("talentvideo_id",talentvideo_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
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

    public void addpinglun(final String talentvideo_id, String des){
                RequestParams params = new RequestParams(HttpUitls.talentvideoadd);
		        params.addParameter("talentvideo_id",talentvideo_id);
                params.addParameter("logins_id",appData.getUserSave().getLogins_id());
                params.addParameter("token",appData.getUserSave().getToken());
                params.addParameter("comment_desc",des);
                params.addHeader("content-type", "application/x-www-form-urlencoded");
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        System.out.println(s+"kkkkkkk");
                        try {
                            JSONObject jsondata=new JSONObject(s);
                            JSONObject data=new JSONObject(jsondata.getString("pd"));
                            if (data.optString("tkmsg").equals("token验证成功")){
                                Toast.makeText(StudentShipin1.this,"评论成功",Toast.LENGTH_SHORT).show();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(ssay2.getWindowToken(), 0);
		                        ssay1.setText("");
                                if (sp7.getChildCount()>0){
                                    sp7.removeAllViews();
                                }
                                getteacher_pinglun(talentvideo_id);
                            }else {
                                Toast.makeText(StudentShipin1.this,"评论失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Toast.makeText(StudentShipin1.this,"评论失败",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
    private void closeKeyboard() {
        //关闭软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayerStandard.releaseAllVideos();
    }
    private  AppData appData;
    private UMShareAPI mShareAPI = null;
    private  String imagec="";
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getSupportActionBar().hide();
            handler.sendMessageDelayed(new Message(), 500);
        }
    };
    @Override
    protected void onRestart() {
        super.onRestart();
        getSupportActionBar().hide();
    }
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    String talentvideo_id;
private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

        Toast.makeText(StudentShipin1.this, "成功了", Toast.LENGTH_LONG).show();
        getshare(talentvideo_id);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

        Toast.makeText(StudentShipin1.this, "失败" + t.getMessage(), Toast
                .LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(StudentShipin1.this, "取消了", Toast.LENGTH_LONG).show();
    }
};

    private void init_data2(String talentvideo_id){
        RequestParams params = new RequestParams(HttpUitls.talentfabulous);
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("logins_id",appData.getUserSave().getLogins_id());
        params.addParameter("talentvideo_id",talentvideo_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONObject pd= null;
                    pd = new JSONObject(jsondata.optString("pd"));
                    String  state =pd.getString("state");
                    if (state.equals("ok")){
                        Toast.makeText(StudentShipin1.this,"点赞成功",Toast.LENGTH_SHORT).show();
                        yesicon.setImageResource(R.drawable.give_pre);
                    }else {
                        Toast.makeText(StudentShipin1.this,"已点赞",Toast.LENGTH_SHORT).show();
                        yesicon.setImageResource(R.drawable.give_pre);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentShipin1.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static final int goodtologin=2056;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
       if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(getvist);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void init_data1() {
        RequestParams params = new RequestParams(HttpUitls.talentvideolist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONArray varlist= null;
                    varlist = new JSONArray(jsondata.getString("varList"));
                    if (sp6.getChildCount()>0){
                        sp6.removeAllViews();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject varlist_item =(JSONObject) varlist.get(i);
                        try {
                            View viewc= LayoutInflater.from(StudentShipin1.this).inflate(R.layout.myimage2,null);
                            final ImageView imageView= viewc.findViewById(R.id.myimagec);
                            xUtilsImageUtils.display(imageView,varlist_item.optString("talentvideo_picture"),0);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent =new Intent(StudentShipin1.this,StudentShipin1.class);
                                    intent.putExtra("data",varlist_item.toString());
                                    startActivity(intent);
                                }
                            });
                            TextView text= viewc.findViewById(R.id.text);
                            text.setText(varlist_item.getString("talentvideo_title"));
                             if (!varlist_item.getString("talentvideo_id").equals(talentvideo_id)){
                                 sp6.addView(viewc);
                             }
                        }catch (NullPointerException e){

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentShipin1.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void getteacher_pinglun(String talentvideo_id) {
        RequestParams params = new RequestParams(HttpUitls.talentcommentlist_anon);
        params.addParameter("talentvideo_id",talentvideo_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    JSONArray varList = new JSONArray(jsondata.getString("varList"));
                    sp3.setText(""+varList.length());
                    for (int i = 0; i < varList.length(); i++) {
                        JSONObject itemc = (JSONObject) varList.get(i);
                        View view = LayoutInflater.from(StudentShipin1.this).inflate(R.layout.pinglun_item, null);
                        ImageView ping1 = view.findViewById(R.id.ping1);
                        TextView ping2 = view.findViewById(R.id.ping2);
                        TextView ping3 = view.findViewById(R.id.ping3);
                        TextView ping4 = view.findViewById(R.id.ping4);
                        TextView ping5 = view.findViewById(R.id.ping5);
                        if (!itemc.optString("headportrait").equals("")) {
                            if (itemc.optString("headportrait").indexOf("http")==(-1)){
                                xUtilsImageUtils.display(ping1, HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.optString("headportrait"), true);
                            }else {
                                xUtilsImageUtils.display(ping1, itemc.optString("headportrait"), true);
                            }
                        }
                        ping2.setText(itemc.optString("name"));
                        ping3.setText(itemc.optString("ctime"));
                        ping4.setVisibility(View.GONE);
                        ping4.setText(itemc.optString("comment_grade"));
                        ping5.setText(itemc.optString("comment_desc"));
                        sp7.addView(view);
                    }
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


}
