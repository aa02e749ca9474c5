package com.work.neweducation.student;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.bean.Advert;
import com.work.neweducation.bean.Classes;
import com.work.neweducation.bean.User;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.NetWorkUtils;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.AllMessage;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;
import com.work.neweducation.teacher.ResginTeacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.home)
public class Homefragment extends Fragment {
    /**
     * Advert entries for the banner carousel; init_data clears and refills it on every load, and
     * TestNormalAdapter reads it by position.
     */
    private List<Advert> list=new ArrayList<Advert>();
    private List<Classes> classes=new ArrayList<Classes>();
    /**
     * Set in onAttach; the cast means this fragment can only be attached to a StudentIndex
     * activity, otherwise attaching throws ClassCastException.
     */
    private StudentIndex mActivity;
    @ViewInject(value = R.id.lunbo)
    RollPagerView mRollViewPager;
    @ViewInject(value = R.id.homeer1)
    LinearLayout homeer1;
    @ViewInject(value = R.id.homeer2)
    LinearLayout homeer2;
    @ViewInject(value = R.id.homeer3)
    LinearLayout homeer3;@ViewInject(value = R.id.diqu)
            TextView diqu;
    @ViewInject(value = R.id.findgood)

    LinearLayout findgood;
    @ViewInject(value = R.id.mymessage)
    TextView mymessage;
    @ViewInject(value = R.id.morecai)
    LinearLayout morecai;
    @ViewInject(value = R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    @ViewInject(value = R.id.message)
    ImageView message;
    @ViewInject(value = R.id.tuijianlist)
    LinearLayout tuijianlist;
    @ViewInject(value = R.id.myviewpager)
    ViewPager myviewpager;

    private AppData appData;

    @ViewInject(value = R.id.gonggaov)
    TextView gonggaov;
    /**
     * Announcement list from getgonggao, read by the handlers rotation; it stays null until the
     * first successful response.
     */
    JSONArray varlistlist;
    /**
     * Page the video pager opens on, and the page clicked before StudentShipin was opened. If
     * there are fewer pages, ViewPager clamps it to the last page.
     */
    private int curlist=2;
    /**
     * Request code for the login screen opened from the message icon; onActivityResult opens
     * AllMessage when it returns result 1031.
     */
    public static final int goodtologin=2056;
    /**
     * Registered with the host activity in onAttach, so the activity can trigger a reload with
     * message 0. The spinner is shown at once and hander runs the reload 2000 ms later.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("ddddddddd");
            switch (msg.what) {
                case 0:
                    mswipelayout.setRefreshing(true);
                    hander.sendMessageDelayed(new Message(), 2000);
                    break;
            }
        }
    };

    public void sendmessage() {
        mHandler.sendEmptyMessage(0);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (StudentIndex) activity;
        // Handing the handler over here, not in onCreate, lets the activity send refreshes as soon
        // as the fragment is attached.
        mActivity.setHandler(mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handlers.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
    /**
     * Full reload used by pull-to-refresh and by mHandler. The recommended list is cleared first
     * because gettuijian appends a new row per course and never removes old rows. number() runs
     * only when a user is saved, because it reads that user's id and token. The spinner stops as
     * soon as the requests are sent, not when they finish.
     */
    private Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tuijianlist.getChildCount()>0){
                tuijianlist.removeAllViews();
            }

            init_data();
            /**
             * 得到推荐
             * **/
            gettuijian();
            init_data1();
            if (appData.getUserSave()!=null) {
                number();
            }

            mswipelayout.setRefreshing(false);
        }
    };
    /**
     * Scales pages by their offset from the centre. At position -0.5 the page is 0.95 wide and 0.9
     * high. Beyond one page either side it stays at 0.9 by 0.8, the same values reached at ±1, so
     * pages do not jump in size.
     */
    private ViewPager.PageTransformer getPageTransformer() {
        ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                if (position >= -1 && position <= 0) {

                    page.setScaleX(1 + position * 0.1f);
                    page.setScaleY(1 + position * 0.2f);

                } else if (position > 0 && position <= 1) {

                    page.setScaleX(1 - position * 0.1f);
                    page.setScaleY(1 - position * 0.2f);

                } else {

                    page.setScaleX(0.9f);
                    page.setScaleY(0.8f);

                }

            }
        };

        return pageTransformer;
    }

    private List<Bitmap> viewfirsts = new ArrayList<Bitmap>();
    private List<View> views = new ArrayList<View>();
    private List<JSONObject> datec = new ArrayList<JSONObject>();
    private Handler getcaiyi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
/**
 * Keeps reposting itself with no delay until appData reports a non-empty region, then replaces the
 * placeholder text set in init_view.
 */
private  Handler getdiqu=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (appData.getDiqu().equals("")){
            getdiqu.sendMessage(new Message());
        }else{
            diqu.setText(appData.getDiqu());
        }
    }
};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These requests start before the views are injected. Their callbacks run later on the
        // main thread, after inject has returned, so gonggaov is set by then.
        appData = (AppData) getActivity().getApplication();
        if (appData.getUserSave()!=null){
            init_user();
        }
        getgonggao();
        return x.view().inject(this, inflater, container);
    }

    /**
     * Returns true if any network reports CONNECTED, and false when there is no
     * ConnectivityManager or no network info.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init_data();
        /**
         * 得到推荐
         * **/
        gettuijian();
        init_view();
        if (appData.getUserSave()!=null) {
            number();
        }
        init_data1();
        if (appData.getUserSave()!=null) {
            number();
        }
        // The requests above are sent whatever the network state; this toast only informs the
        // user.
        if (!NetWorkUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(),"设备无法访问网络",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches unread counts for the badge on the message icon. Requires a saved user, because it
     * reads that user's logins_id and token.
     */
    private void number() {
        RequestParams params = new RequestParams(HttpUitls.myinformation);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));

                    String[] ss=new String[]{"收到的赞","评论","消息助手"};
                    // give, comment and notice must each be an integer string. For example, 2 + 0
                    // + 3 shows a badge of "5"; a sum of 0 hides the badge.
                    int all=Integer.valueOf(pd.optString("give"))+Integer.valueOf(pd.optString("comment"))+Integer.valueOf(pd.optString("notice"));
                    if (all==0){
                            mymessage.setText(all+"");
                            mymessage.setVisibility(View.GONE);

                    }else{
                            mymessage.setText(all+"");
                            mymessage.setVisibility(View.VISIBLE);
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

    /**
     * Loads the recommended courses and inflates one home_item row per course into tuijianlist.
     * Rows are only appended, so callers must clear tuijianlist before a reload.
     */
    private void gettuijian() {
        RequestParams params=new RequestParams(HttpUitls.curriculumlist_anonc);
        params.addParameter("isrecommend","recommend-status-tj");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"jjjjjjjjjj");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONObject pd=new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    if (classes.size()>0){
                        classes.clear();
                    }
                    for (int i=0;i<varlist.length();i++){
                        final  JSONObject itemc= (JSONObject) varlist.get(i);

                        View view=LayoutInflater.from(getActivity()).inflate(R.layout.home_item,null);
                        LinearLayout it0= view.findViewById(R.id.it0);
                        it0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Courses of type "curriculum-type-ydd" open GoodMore; every
                                    // other type opens GoodMore2. Both get the course id and name.
                                    if (itemc.getString("curriculumtype").equals("curriculum-type-ydd")){
                                        Intent intent=new Intent(getActivity(), GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        startActivity(intent);
                                    }else{
                                        Intent intent=new Intent(getActivity(), GoodMore2.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ImageView it1= view.findViewById(R.id.it1);
                        TextView it2= view.findViewById(R.id.it2);
                        TextView it3= view.findViewById(R.id.it3);
                        TextView it4= view.findViewById(R.id.it4);
                        TextView it5= view.findViewById(R.id.it5);
                        TextView it6= view.findViewById(R.id.it6);
                        if (itemc.optString("headportrait").indexOf("http")!=-1){
                            xUtilsImageUtils.display(it1,itemc.optString("headportrait"),5);
                        }else{
                            xUtilsImageUtils.display(it1,HttpUitls.surl+"html/goaling/images/upload/logins/" + itemc.optString("headportrait"),5);
                        }
                        it2.setText(itemc.optString("coursename"));
                        it3.setText(itemc.optString("name"));
                        if (itemc.getString("curriculumtype").equals("curriculum-type-ydd")){
                            // time_start and time_end must hold at least 10 characters in
                            // yyyy-MM-dd form. Characters 5 to 10 give MM-dd, which is shown as
                            // MM月dd日, and the two dates are joined with a dash.
                            it4.setText(itemc.optString("time_start").replace("00:00:00","").substring(5,10).replace("-","月")+"日-"+itemc.optString("time_end").replace("00:00:00","").substring(5,10).replace("-","月")+"日");
                        }else{
                            // Courses of any other type show ctime unchanged.
                            it4.setText(itemc.optString("ctime"));
                        }
                        it5.setText("¥"+itemc.optString("courseprice"));
                        it6.setText(itemc.optString("curriculum_status_text"));
                        tuijianlist.addView(view);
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

    /**
     * Requires a saved user, because it reads teacher_id; it is only called from the homeer1 click
     * after that check. The state "not applied" opens ResginTeacher with type "1"; any other state
     * only shows a toast.
     */
    public void getteacher() {
        RequestParams params = new RequestParams(HttpUitls.teachergetApply);
        params.addParameter("teacher_id", appData.getUserSave().getTeacher_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjh");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject pd=new JSONObject(jsonObject.getString("pd"));

                    if (pd.getString("state").equals("not applied")) {
                        Intent intent = new Intent(getActivity(), ResginTeacher.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(),"已入驻",Toast.LENGTH_SHORT).show();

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
    public void getgonggao(){
        RequestParams params=new RequestParams(HttpUitls.announcement);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjh");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // The rotation starts 1 s after the list arrives. The announcement click is
                    // only wired after a successful response.
                    varlistlist=new JSONArray(jsondata.optString("varList"));
                    handlers.removeCallbacksAndMessages(null);
                    handlers.sendEmptyMessageDelayed(0,1000);
                    gonggaov.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(),MyGonggao.class));
                        }
                    });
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
    /**
     * Rotates announcement text every 3000 ms. Message 0 shows the first entry and schedules
     * message 1. Message 1 either loops back to message 0 or schedules itself again. With an empty
     * list nothing is scheduled and the rotation stops.
     */
    private Handler handlers=new Handler(){
        int i=0;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

                if (msg.what==0){
                    try {
                        if (varlistlist.length()>0){
                            JSONObject jsonObject= (JSONObject) varlistlist.get(i);
                            gonggaov.setText(jsonObject.optString("announcement_desc"));
                            if (varlistlist.length()>i+1){
                                i=i+1;
                            }
                            handlers.sendEmptyMessageDelayed(1,3000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if (msg.what==1){
                    try {
                        i++;
                        JSONObject jsonObject= (JSONObject) varlistlist.get(i-1);
                        gonggaov.setText(jsonObject.optString("announcement_desc"));
                        if (i==varlistlist.length()){
                            i=0;
                            handlers.sendEmptyMessageDelayed(0,3000);
                        }else{
                            handlers.sendEmptyMessageDelayed(1,3000);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
    };

    /**
     * Wires all click and refresh handlers. Call it once, after injection, since every field used
     * here is an injected view.
     */
    private void init_view() {
        homeer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved user, confirming opens the login screen with request code 6789.
                // onActivityResult does not handle that code, so the user has to tap again after
                // logging in.
                if (appData.getUserSave()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg=new Intent(getActivity(),UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,6789);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }else{
                    getteacher();
                }
            }
        });
        homeer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg=new Intent(getActivity(),UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,6789);

                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }else{
                    Intent studentupshi=new Intent(getActivity(),StudentUpShiPin.class);
                    startActivityForResult(studentupshi,9090);
                }

            }
        });

        homeer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as above; logged-in users open Yaoqinghaoyou.
                if (appData.getUserSave()!=null) {

                    Intent studentupshi = new Intent(getActivity(), Yaoqinghaoyou.class);
                    startActivityForResult(studentupshi, 9090);
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg=new Intent(getActivity(),UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,6789);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }
            }
        });
        morecai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),StudentList.class));
            }
        });

        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // The reload is delayed 2000 ms, and hander clears the spinner when it runs.
               hander.sendMessageDelayed(new Message(),2000);
            }
        });

        findgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),Sereach.class);
                intent.putExtra("curriculumtype","curriculum-type-ydd");
                startActivity(intent);

            }
        });

        // An empty region means location is not known yet. "定位中" is shown while getdiqu polls for
        // it.
        if (appData.getDiqu().equals("")){
            diqu.setText("定位中");
            getdiqu.sendMessage(new Message());
        }else{
            diqu.setText(appData.getDiqu());
        }
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AllMessage needs both a saved user and getUser_2(). If either is missing, the
                // user is sent to login with goodtologin, so a successful login continues into
                // AllMessage.
                if (appData.getUserSave()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg=new Intent(getActivity(),UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,goodtologin);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }else if (appData.getUser_2()==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg=new Intent(getActivity(),UserLoginorResgin.class);
                            resetmsg.putExtra("type","goods");
                            startActivityForResult(resetmsg,goodtologin);
                        }
                    });
                    builder.setNegativeButton("否",null);
                    builder.show();
                }
                else{
                    Intent intent=new Intent(getActivity(),AllMessage.class);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1031 is the result the login screen must return for the message flow to continue.
        if (requestCode==goodtologin &&resultCode==UserLoginorResgin.yeslogin){
            Intent intent=new Intent(getActivity(),AllMessage.class);
            startActivity(intent);
        }
        // 7777 comes back from StudentShipin; result 2060 reloads the video pager, which reopens
        // at curlist.
        if (requestCode==7777){
            if (resultCode==StudentShipin.getvist){
                init_data1();
            }
        }
    }

    /**
     * Loads the video list into myviewpager. Page views are rebuilt from scratch and a new adapter
     * is set each time.
     */
    private void init_data1() {
        RequestParams params = new RequestParams(HttpUitls.videoslist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // Resized to the new response length on every load.
                    videsimage= new String[varlist.length()];
                    if (views.size()>0){

                        views.clear();
                    }
                    for (int i=0;i<varlist.length();i++) {
                        final JSONObject  varlist_item = (JSONObject) varlist.get(i);
                        videsimage[i]=varlist_item.optString("videos_file");
                        datec.add(varlist_item);
                        final int itemIndex=i;
                        try {
                            View viewc= LayoutInflater.from(getActivity()).inflate(R.layout.myimage,null);
                            ImageView imageView= viewc.findViewById(R.id.myimagec);
                            xUtilsImageUtils.display(imageView,HttpUitls.surl+"/html/goaling/videos"+"/images/" + varlist_item.optString("videos_picture"),0);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(getActivity(),StudentShipin.class);
                                    intent.putExtra("data",varlist_item.toString());
                                    startActivityForResult(intent,7777);
                                    // Recorded so the pager can return to this page after a
                                    // reload.
                                    curlist=itemIndex;

                                }
                            });
                            TextView text= viewc.findViewById(R.id.text);
                            text.setText(varlist_item.getString("videos_title"));
                            views.add(viewc);
                        }catch (NullPointerException e){

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    myviewpager.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return views.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view==object;
                        }

                        // Pages are never removed from the container, so views already attached
                        // stay in place.
                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            // addView throws if the view already has a parent, as when a kept page
                            // is instantiated again. The error is ignored and the same view is
                            // returned, so isViewFromObject still matches.
                            try {
                                // getCount equals views.size(), so the modulo leaves position
                                // unchanged. With no views getCount is 0 and this is never called.
                                container.addView(views.get(position % views.size()));
                            }catch (Exception e){

                            }

                            return views.get(position % views.size());
                        }
                    });
                    myviewpager.clearOnPageChangeListeners();
                    myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                myviewpager.setPageTransformer(true, getPageTransformer());
                    // curlist starts at 2. With fewer pages the pager clamps to the last one.
                    myviewpager.setCurrentItem(curlist);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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

    private  String[] videsimage;
    /**
     * Loads the banner adverts, rebuilds list, and sets a new adapter so the carousel sees the new
     * count. Slides advance every 4000 ms with a 500 ms animation.
     */
    private void init_data() {
        RequestParams params = new RequestParams(HttpUitls.advertisementlist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (list.size()>0){
                        list.clear();
                    }
                    for (int i=0;i<varlist.length();i++){
                        JSONObject varlist_item= (JSONObject) varlist.get(i);
                        // Both advertisement_picture and advertisement_url are required; a missing
                        // field stops the loop at that entry. The adapter is then not reset.
                        Advert ad=new Advert(varlist_item.getString("advertisement_picture"),varlist_item.getString("advertisement_url"));
                        list.add(ad);
                    }
                    mRollViewPager.setPlayDelay(4000);
                    mRollViewPager.setAnimationDurtion(500);
                    mRollViewPager.setAdapter(new TestNormalAdapter());
                    mRollViewPager.setHintView(new ColorPointHintView(getActivity(), getResources().getColor(R.color.index_item), Color.WHITE));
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


    /**
     * Returns null when the source cannot be read or decoded. The retriever is released in every
     * case, and errors from release are ignored.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String url, int width, int height)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try
        {
            // API 14 and later take a header map, here empty, which allows remote URLs as well as
            // local paths.
            if (Build.VERSION.SDK_INT >= 14)
            {
                retriever.setDataSource(url, new HashMap<String, String>());
            }
            else
            {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        }
        catch (IllegalArgumentException ex)
        {
        }
        catch (RuntimeException ex)
        {
        }
        finally
        {
            try
            {
                retriever.release();
            }
            catch (RuntimeException | java.io.IOException ex)
            {
            }
        }

        if (kind == Images.Thumbnails.MICRO_KIND && bitmap != null)
        {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Stores content under "ARGS" in the fragment arguments.
     */
    public static Homefragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        Homefragment fragment = new Homefragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Banner pages built from list. getCount follows list.size(), so list must only change
     * together with setting a new adapter, as init_data does.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // The picture name from the advert is appended to the advertisement upload folder
            // under the server base URL.
            xUtilsImageUtils.display(view,HttpUitls.surl+"html/goaling"+"/images/upload/advertisement/" + list.get(position).getSrc(),0);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
    /**
     * Refreshes the saved user's profile behind a loading dialog that cannot be cancelled. Every
     * callback dismisses it, so it closes on success, error or cancel.
     */
    private void init_user(){
        final LoadingDialog.Builder builder2= new LoadingDialog.Builder(getActivity())
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2=builder2.create();
        dialog2.show();
        RequestParams params= new RequestParams(HttpUitls.usersinitEdit);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                // The response carries the password and token, so it is not printed
                System.out.println("kkkkkk");
                try {
                    JSONObject jsondata=new JSONObject(s);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                 // The profile is replaced only when the raw pd text contains no "tkmsg" anywhere.
                 // Otherwise the stored user is left unchanged.
                 if (jsondata.getString("pd").indexOf("tkmsg")==-1){
                     User user=new User();
                     user.setCtime(pd.optString("ctime"));
                     user.setExpect(pd.optString("expect"));
                     user.setPassword(pd.optString("password"));
                     user.setTargetart(pd.optString("targetart"));
                     user.setToken(pd.optString("token"));
                     user.setUser_address(pd.optString("user_address"));
                     user.setUser_age(pd.optString("user_age"));
                     user.setUser_headportrait(pd.optString("headportrait"));
                     user.setUser_name(pd.optString("user_name"));
                     user.setUser_phone(pd.optString("user_phone"));
                     user.setUser_sex(pd.optString("user_sex"));
                     user.setUser_sex_text(pd.optString("user_sex_text"));
                     user.setUser_status(pd.optString("user_status"));
                     user.setUser_status_text(pd.optString("user_status_text"));
                     user.setUsers_acc(pd.optString("users_acc"));
                     user.setUsers_id(pd.optString("users_id"));
                     appData.setUser(user);
                     // Push registration happens only after a profile was accepted. The alias is
                     // the account value acc, with sequence 0.
                     JPushInterface.init(getActivity());
                     JPushInterface.setAlias(getActivity(),0,pd.optString("acc"));
                 }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                dialog2.dismiss();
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

    }
