package com.work.neweducation.student;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.bean.User;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.NetWorkUtils;
import com.work.neweducation.myutils.xUtilsImageUtils1;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.AllMessage;
import com.work.neweducation.teacher.MyMoney;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myfragment)
public class Myfragment extends Fragment {

    private StudentIndex mActivity;
    @ViewInject(R.id.my0)
    LinearLayout my0;//登录用户
    @ViewInject(R.id.my00)
    LinearLayout my00;//未登录用户
    @ViewInject(R.id.my1)
    ImageView my1;//头像
    @ViewInject(R.id.my2)
    TextView my2;//用户名
    @ViewInject(R.id.my3)
    LinearLayout my3;//我的课堂
    @ViewInject(R.id.my4)
    LinearLayout my4;//交易记录
    @ViewInject(R.id.my44)
    LinearLayout my44;//活动
    @ViewInject(R.id.my45)
    LinearLayout my45;
    @ViewInject(R.id.my5)
    LinearLayout my5;//优惠券
    @ViewInject(R.id.my6)
    LinearLayout my6;//收藏
    @ViewInject(R.id.my66)
    LinearLayout my66;
    @ViewInject(R.id.my7)
    LinearLayout my7;//客服
    @ViewInject(R.id.my8)
    LinearLayout my8;
    @ViewInject(R.id.my88)
    LinearLayout my88;
    @ViewInject(R.id.my9)
    LinearLayout my9;
    @ViewInject(R.id.my000)
    LinearLayout my000;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    @ViewInject(R.id.message)
    ImageView message;
    @ViewInject(R.id.gotologorresg)
    Button gotologorresg;
    @ViewInject(R.id.mymessage)
    TextView mymessage;
    private ACache aCache;
    private AppData appData;
    /**
     * Request codes for startActivityForResult. They must differ from each other and from 2056 so
     * onActivityResult can tell the returns apart.
     */
    public static final int goresetmsg = 1024;
    public static final int gotologin = 1029;


    /**
     * Message 4 shows the refresh spinner and, 2000 ms later, fires hander. hander reloads the
     * profile and message count, then hides the spinner. Other what values are ignored.
     */
    public Handler mHandler = new Handler() {//定义接收Message消息的handler
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        mswipelayout.setRefreshing(true);
                        hander.sendMessageDelayed(new Message(), 2000);//handler发送消息，在handler中处理
                        break;
                }
        }
    };

    public void sendmessage() {
        mHandler.sendEmptyMessage(4);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a StudentIndex, or this cast throws ClassCastException. The activity
        // gets mHandler so it can trigger a refresh through message 4.
        mActivity = (StudentIndex) activity;//保存一下Activity，以后用的着
        mActivity.setHandler(mHandler);//把mHandler交给Activity
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // appData and aCache must be set before onActivityCreated, because init_view and the
        // listeners read appData without checking it.
        appData = (AppData) getActivity().getApplication();
        aCache = ACache.get(getActivity());
        boolean netWorkConnected = NetWorkUtils.isNetworkConnected(getActivity());
        if (!netWorkConnected) {
            Toast.makeText(getActivity(), "设备无法访问网络", Toast.LENGTH_SHORT).show();
        }
        // Inflates the layout named in @ContentView and fills every @ViewInject field. Those
        // fields are null before this returns.
        return x.view().inject(this, inflater, container);
    }

    /**
     * 初始化UI
     */
    private void init_view() {
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved login without a loaded profile (getUser_2 null) is treated like no
                // login. Both cases offer the same dialog.
                if (appData.getUserSave()==null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, 2056);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }else if (appData.getUser_2()==null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, 2056);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }else {
                    Intent intent=new Intent(getActivity(), AllMessage.class);
                    startActivity(intent);
                }
            }
        });
        // Only a saved login shows my0 and my000. Without one, only my00 with the login button is
        // visible.
        if (appData.getUserSave() != null){
            my0.setVisibility(View.VISIBLE);
            my000.setVisibility(View.VISIBLE);
            my00.setVisibility(View.GONE);//未登录用户布局
            if (appData.getUser_2()!=null){
                // A value without "http" is a bare file name under the upload folder. For example
                // "a.png" becomes surl + "html/goaling/images/upload/logins/a.png". Any value
                // containing "http" is used as a full URL.
                if (!appData.getUser_2().getUser_headportrait().equals("")) {
                    if (appData.getUser_2().getUser_headportrait().indexOf("http") == -1) {
                        xUtilsImageUtils1.display(my1, HttpUitls.surl+"html/goaling/images/upload/logins/"+appData.getUser_2().getUser_headportrait(),true);
                        System.out.println(HttpUitls.surl+"html/goaling/images/upload/logins/"+appData.getUser_2().getUser_headportrait()+"kkkkkkkkkkk");
                    } else {
                        xUtilsImageUtils1.display(my1, appData.getUser_2().getUser_headportrait(),true);
                    }
                } else {
                    // With no avatar, the default drawable is written to the app's files directory
                    // as PNG and displayed from that path. A write failure is only logged, and
                    // display is still attempted. The cast assumes the resource is a bitmap.
                    BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.morentou);
                    Bitmap img = d.getBitmap();
                    String fn = "moretou.png";
                    String path = getActivity().getFilesDir() + File.separator + fn;
                    try {
                        OutputStream os = new FileOutputStream(path);
                        img.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.close();
                    } catch (Exception e) {
                        Log.e("TAG", "", e);
                    }
                    xUtilsImageUtils1.display(my1, path,true);
                }
                // An empty name leaves whatever text my2 already shows.
                if (!appData.getUser_2().getUser_name().equals("")) {
                    my2.setText(appData.getUser_2().getUser_name());
                }
            }else {
                // Logged in but no profile loaded yet. init_user calls init_view again once the
                // profile arrives, and that pass takes the branch above.
                init_user();
            }
        } else {
            my00.setVisibility(View.VISIBLE);
            my0.setVisibility(View.GONE);
            my000.setVisibility(View.GONE);
        }

        my3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent intent = new Intent(getActivity(), MyClass.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void number() {
        //###############POST
        RequestParams params = new RequestParams(HttpUitls.myinformation);
        // Requires appData.getUserSave() to be non-null. Every caller checks this first.
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());

        // Parameters are sent form-encoded in the POST body.
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"kkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // getString returns a nested object in text form, which is then parsed again,
                    // so "pd" may arrive as an object or as a JSON string.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    String[] ss = {"收到的赞", "评论", "消息助手"};
                    // All three counts must be present as integer strings. For example give "2",
                    // comment "0" and notice "3" give all = 5, so the badge shows 5. optString
                    // returns "" for a missing key, and Integer.valueOf("") throws
                    // NumberFormatException, which the JSONException catch does not handle.
                    int all=Integer.valueOf(pd.optString("give")).intValue()+Integer.valueOf(pd.optString("comment")).intValue()+Integer.valueOf(pd.optString("notice")).intValue();
                    // A total of 0 hides the badge. Any other total shows it.
                    if (all==0){
                        mymessage.setText(""+all);
                        mymessage.setVisibility(View.GONE);
                    }else {
                        mymessage.setText(""+all);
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


    private void init_teacher(){
        //###############POST
        RequestParams params = new RequestParams(HttpUitls.initEdit);
        // Requires appData.getTeacherSave() to be non-null.
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());

        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"ssssssss");
                    try {
                        JSONObject jsondata = new JSONObject(s);
                        JSONObject pd = new JSONObject(jsondata.getString("pd"));

                        Teacher teacher = new Teacher();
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
                        teacher.setSex_text(pd.optString("text"));

                        // The teacher record is stored in appData before MyMoney starts.
                        appData.setTeacher(teacher);
                        Intent resetmsg = new Intent(getActivity(), MyMoney.class);
                        startActivity(resetmsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");
                Toast.makeText(getActivity(),"网络状态差请切换网络",Toast.LENGTH_LONG).show();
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* 初始化UI */
        init_view();
        // init_user and number both read getUserSave() without checking it, so they only run while
        // a login is saved.
        if (appData.getUserSave() != null) {
            init_user();
        }
        /*查询消息*/
        if (appData.getUserSave() != null) {
            number();
        }
        /*刷新*/
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新的时候调用的回调函数
                // The reload happens 2000 ms after the pull. The spinner stays visible until
                // hander runs.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        gotologorresg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                resetmsg.putExtra("type", "my");
                startActivityForResult(resetmsg, gotologin);
            }
        });
        /*帮助与反馈*/
        my88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),Help.class));
            }
        });
        /*登录用户点击事件*/
        my000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), ReSetUserMsg.class);
                    startActivityForResult(resetmsg, goresetmsg);
                }
            }
        });
        /*交易记录*/
        my4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), JiaoyiLOgin.class);
                    startActivity(resetmsg);
                }
            }
        });
        /*我的视频*/
        my45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), MyVideo.class);
                    startActivity(resetmsg);
                }
            }
        });
        /*活动*/
        my44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), MyHuodong.class);
                    startActivity(resetmsg);
                }
            }
        });
        /*优惠券*/
        my5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), YouKuiList.class);
                    startActivity(resetmsg);
                }
            }
        });
        /*收藏*/
        my6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), MyCollect.class);
                    startActivity(resetmsg);
                }
            }
        });
        /*老师信息，进入我的钱包*/
        my66.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    init_teacher();
                }
            }
        });
        /*客服电话*/
        my7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("提示");
                    builder1.setMessage("是否拨打示例学堂");
                    builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            call("12345678900");
                        }
                    });
                    builder1.setNegativeButton("取消", null);
                    builder1.show();
                } catch (Exception e) {

                }
            }
        });
        my8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                    resetmsg.putExtra("type", "my");
                    startActivityForResult(resetmsg, gotologin);
                } else {
                    Intent resetmsg = new Intent(getActivity(), PersonMessage.class);
                    startActivityForResult(resetmsg, goresetmsg);
                }

            }
        });
    }


    /**
     * 调用拨号功能
     *
     * @param phone 电话号码
     */
    private void call(String phone) {
        // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
        // Without it, startActivity throws SecurityException, and this runs outside the try around
        // the dialog.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /*页面返回*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // goresetmsg with 1025 reloads the profile from the server, and with 1045 it only redraws.
        // gotologin with 1031 reloads the profile. Any other result, including request 2056,
        // reaches only the message-count query below.
        if (requestCode == goresetmsg) {
            if (resultCode == 1025) {
                init_user();
            } else if (resultCode == 1045) {
                init_view();
            }
        } else if (requestCode == gotologin) {
            if (resultCode == 1031) {
                init_user();
            }
        }
        /*查询消息*/
        if (appData.getUserSave() != null) {
            number();
        }
    }


    private void init_user() {
        //显示进度条
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(getActivity()).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();

        //###############POST
        RequestParams params = new RequestParams(HttpUitls.usersinitEdit);
        // Requires appData.getUserSave() to be non-null. Every caller here checks it, except the
        // returns from goresetmsg and gotologin.
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());

        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s+"kkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The session check looks for "tkmsg" anywhere in the raw "pd" text, and "pd"
                    // is parsed first, so it must be a JSON object even then. In that case the
                    // stored user is left unchanged and the login screen opens with type
                    // "student".
                    if (jsondata.getString("pd").indexOf("tkmsg") != -1) {
                        Toast.makeText(getActivity(), "用户在其他地方登录", Toast.LENGTH_LONG).show();
                        Intent go = new Intent();
                        go.setClass(getActivity(), UserLoginorResgin.class);
                        go.putExtra("type", "student");
                        startActivity(go);
                    } else {
                        User user = new User();
                        user.setCtime(pd.optString("ctime"));
                        user.setExpect(pd.optString("expect"));
                        user.setPassword(pd.optString("password"));
                        user.setTargetart(pd.optString("targetart"));
                        user.setToken(pd.optString("token"));
                        user.setUser_address(pd.optString("user_address"));
                        user.setUser_age(pd.optString("birthdate"));
                        user.setUser_headportrait(pd.optString("headportrait"));
                        user.setUser_name(pd.optString("name"));
                        user.setUser_phone(pd.optString("phone"));
                        user.setUser_sex(pd.optString("sex"));
                        user.setUser_sex_text(pd.optString("user_sex_text"));
                        user.setUser_status(pd.optString("user_status"));
                        user.setUser_status_text(pd.optString("user_status_text"));
                        user.setUsers_acc(pd.optString("acc"));
                        user.setUsers_id(pd.optString("users_id"));
                        appData.setUser(user);
                        System.out.println(user.getUser_headportrait()+"pppppppppppp");
                        // Registers the device for push messages and sets its alias to the account
                        // name, using sequence 0.
                        JPushInterface.init(getActivity());
                        JPushInterface.setAlias(getActivity(),0, pd.optString("acc"));
                        // init_view only sets visibility, images, text and listeners.
                        // setOnClickListener replaces the old listener, so calling it again just
                        // redraws with the new profile.
                        init_view();
                        init_view();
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

    /**
     * Fragments need a public no-argument constructor so the system can re-create them after
     * process death.
     */
    public Myfragment() {
        super();
    }

    /**
     * The content is stored in the arguments under the key "ARGS".
     */
    public static Myfragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        Myfragment fragment = new Myfragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs for both pull-to-refresh and message 4, and ignores the message contents. The spinner
     * is stopped even when nobody is logged in.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
                if (appData.getUserSave() != null) {
                    init_user();
                }
                /*查询消息*/
                if (appData.getUserSave() != null) {
                    number();
                }

            mswipelayout.setRefreshing(false);
        }
    };
}
