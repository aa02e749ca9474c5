/*
 * Shows a scrollable list of courses fetched from the server in two modes, switched by two header
 * tabs, with a dropdown panel for picking a subject, a coupon filter and an ordering. The field
 * type chooses which fetch runs: 1 runs gettuijianydy and 2 runs gettuijian. Every refresh path
 * (header tabs, panel rows, swipe, and the host's message to mHandler) reads the shared state
 * type, ids/intkemusqe, saixu and paixu, then clears tuijianlist and rebuilds it from the latest
 * reply. The host activity must be StudentIndex, which receives mHandler in onAttach. When a saved
 * user exists, onCreateView also refreshes that user's record from the server, and it shows the
 * location text held in AppData.
 */
package com.work.neweducation.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.Classes;
import com.work.neweducation.bean.User;
import com.work.neweducation.myutils.BaseAdapter;
import com.work.neweducation.myutils.HorizontalScrollMenu;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.NetWorkUtils;
import com.work.neweducation.myutils.SortComparator;
import com.work.neweducation.myutils.SortComparator2;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Findfragment extends Fragment {
    private View view;
    /**
     * Only used after the subject list loads, when gettypes calls setSwiped(false) on it.
     */
    HorizontalScrollMenu hsm_container;
    /**
     * Parallel arrays filled by gettypes. Each has one slot per subject from the server plus a
     * last slot holding the "全部" entry, whose id is "9999". They stay null until gettypes first
     * succeeds, which is why every refresh path checks ids for null before indexing with
     * intkemusqe.
     */
    String[] names = null;
    String[] ids = null;
    private List<Classes> classes = new ArrayList<Classes>();
    /**
     * Holds the rows of the reply being shown, after the coupon filter and sort. It is cleared
     * each time a reply arrives, so it only ever reflects the last reply handled.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<>();
    /**
     * 1 selects the request with curriculumtype "curriculum-type-ydy" and 2 the one with
     * "curriculum-type-ydd". Both reply callbacks compare it with their own value and drop a reply
     * that no longer matches, so switching tabs while a request is in flight can't mix the two
     * lists.
     */
    private int type = 1;
    private LinearLayout tuijianlist,findgood;
    TextView diqu;
    private AppData appData;
    private StudentIndex mActivity;
    /**
     * Handed to the host in onAttach and used by sendmessage. Only what == 1 is acted on: it shows
     * the refresh spinner and posts an empty message to hander 2000 ms later, which does the
     * actual reload. Because it touches mswipelayout, the message must not arrive before
     * onCreateView has run.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mswipelayout.setRefreshing(true);
                    hander.sendMessageDelayed(new Message(),2000);
                    break;
            }
        }
    };
    private TextView findheader1, findheader2;
    private LinearLayout sx1, sx2, sx3;
    private LinearLayout ke1, ke2, ke3;
    private TextView cy1, cy2, cy3;
    private LinearLayout sall1;
    private ScrollView sall;
    SwipeRefreshLayout mswipelayout;
    /**
     * Reruns whichever fetch matches type, using the chosen subject once the subject list exists
     * and no subject filter before that. The spinner is turned off as soon as the request is sent,
     * not when the reply arrives, so it never waits on a slow or failed request.
     */
    public Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tuijianlist.getChildCount() > 0) {
                tuijianlist.removeAllViews();
            }
            if (type == 1 ) {
                if(ids!=null) {
                    // intkemusqe must be a valid index into ids. For example, with 4 subjects from
                    // the server ids has 5 entries, and index 4 is "9999", which the fetch turns
                    // into a request with no teachingtype_id.
                    gettuijianydy(ids[intkemusqe]);
                }else{
                    gettuijianydy(null);
                }
            } else if (type == 2) {
                if(ids!=null) {
                    gettuijian(ids[intkemusqe]);
                }else{
                    gettuijian(null);
                }
            }
            mswipelayout.setRefreshing(false);
        }
    };
    /**
     * Index into names/ids of the chosen subject. It stays 0 until a subject list loads. The
     * header tabs and onCreateView reset it to names.length - 1 (the "全部" slot) whenever names
     * already exists.
     */
    private int intkemusqe = 0;
    /**
     * 0 keeps the server's order, 1 sorts with SortComparator and 2 with SortComparator2. The
     * value equals the index of the row tapped in addmeun.
     */
    private int paixu = 0;
    /**
     * 0 keeps every row, 1 keeps only rows whose iscoupon is "yes" and 2 only "no". Only
     * gettuijian applies this. In type 1 the choice is stored but the rows are not filtered.
     */
    private int saixu = 0;
    private DrawerLayout mDrawerLayout;
    private String id;

    /**
     * Has the same effect as the host posting what == 1: a spinner, then a reload of the current
     * list 2 s later.
     */
    public void sendmessage(){
        mHandler.sendEmptyMessage(1);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=(StudentIndex)activity;
        mActivity.setHandler(mHandler);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.find, null);

        //判断网络是否链接
        if(!NetWorkUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(),"设备无法访问网络",Toast.LENGTH_SHORT).show();
        }
         appData= (AppData) getActivity().getApplication();
        // The user refresh needs a saved user, because init_user reads users_id and token from it.
        if(appData.getUserSave()!=null){
            init_user();
        }
        // The fragment instance keeps names across view recreation. So a rebuilt view starts again
        // on the "全部" subject with default filter and order, as long as a subject list has loaded
        // before.
        paixu = 0;
        saixu = 0;
        if (names != null) {
            intkemusqe = names.length - 1;
        }
        hsm_container = view.findViewById(R.id.hsm_container);
        tuijianlist = view.findViewById(R.id.tuijianlist);
        findgood = view.findViewById(R.id.findgood);
        diqu = view.findViewById(R.id.diqu);
        mswipelayout = view.findViewById(R.id.mswipelayout);
        findheader1 = view.findViewById(R.id.findheader1);
        findheader2 = view.findViewById(R.id.findheader2);
        sx1 = view.findViewById(R.id.sx1);
        sx2 = view.findViewById(R.id.sx2);
        sx3 = view.findViewById(R.id.sx3);
        ke1 = view.findViewById(R.id.ke1);
        ke2 = view.findViewById(R.id.ke2);
        ke3 = view.findViewById(R.id.ke3);
        cy1 = view.findViewById(R.id.cy1);
        cy2 = view.findViewById(R.id.cy2);
        cy3 = view.findViewById(R.id.cy3);
        sall1 = view.findViewById(R.id.sall1);
        // Each of the three filter headers toggles the same panel sall1 and fills the shared
        // container ke1. ke1 is emptied first, so only the options of the header just opened are
        // shown. This one refetches the subject list from the server every time the panel opens.
        sx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sall1.getVisibility() != View.VISIBLE) {
                    sall1.setVisibility(View.VISIBLE);
                    if (ke1.getChildCount() > 0) {
                        ke1.removeAllViews();
                    }
                    gettypes();
                } else {
                    sall1.setVisibility(View.GONE);
                }
            }
        });
        // Opens the panel with the coupon filter options built by addmeun2.
        sx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sall1.getVisibility() != View.VISIBLE) {
                    sall1.setVisibility(View.VISIBLE);
                    if (ke1.getChildCount() > 0) {
                        ke1.removeAllViews();
                    }
                    addmeun2();
                } else {
                    sall1.setVisibility(View.GONE);
                }
            }
        });
        // Opens the panel with the ordering options built by addmeun.
        sx3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sall1.getVisibility() != View.VISIBLE) {
                    sall1.setVisibility(View.VISIBLE);
                    if (ke1.getChildCount() > 0) {
                        ke1.removeAllViews();
                    }
                    addmeun();
                } else {
                    sall1.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the panel outside its rows closes it without changing any filter.
        sall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sall1.setVisibility(View.GONE);
            }
        });
        sall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sall1.setVisibility(View.GONE);
            }
        });
        // Switches to type 1. It resets the coupon filter, the ordering and the subject label,
        // then loads with no subject filter, matching the "全部" index it just selected. Rows are
        // cleared first so the old list doesn't stay visible while the request is in flight.
        findheader1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findheader1.setTextColor(getResources().getColor(R.color.index_item));
                findheader1.setBackgroundResource(R.drawable.fingleft1);
                findheader2.setTextColor(getResources().getColor(R.color.white));
                findheader2.setBackgroundResource(R.drawable.findright11);
                if (tuijianlist.getChildCount() > 0) {
                    tuijianlist.removeAllViews();
                }
                paixu = 0;
                saixu = 0;
                cy1.setText("科目");
                type = 1;
                if (names != null) {
                    intkemusqe = names.length - 1;
                }
                gettuijianydy(null );
                sall1.setVisibility(View.GONE);
            }
        });
        // Switches to type 2 with the same resets. If names is still null, intkemusqe stays 0,
        // which no path indexes until ids exists.
        findheader2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findheader1.setTextColor(getResources().getColor(R.color.white));
                findheader1.setBackgroundResource(R.drawable.fingleft11);
                intkemusqe = 0;
                findheader2.setTextColor(getResources().getColor(R.color.index_item));
                findheader2.setBackgroundResource(R.drawable.findright1);
                if (tuijianlist.getChildCount() > 0) {
                    tuijianlist.removeAllViews();
                }
                type = 2;
                paixu = 0;
                saixu = 0;
                if (names != null) {
                    intkemusqe = names.length - 1;
                }
                cy1.setText("科目");
                gettuijian(null);
                sall1.setVisibility(View.GONE);
            }
        });
        // The widget shows its own spinner on a swipe. hander reloads 2 s later and turns the
        // spinner off.
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hander.sendMessageDelayed(new Message(),2000);

            }
        });


        if (tuijianlist.getChildCount() > 0) {
            tuijianlist.removeAllViews();
        }

        // The first load runs with no subject filter because no subject list exists yet.
        gettuijianydy(null);

        init_view();

        return view;
    }

    /**
     * Shows a blocking dialog and posts users_id and token from the saved user. On success it
     * rebuilds a User from the reply's "pd" object and stores it in AppData, then registers the
     * push alias from pd's "acc". Every callback dismisses the dialog, so it closes whether the
     * request succeeds, fails or is cancelled.
     */
    private void init_user() {

        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(getActivity())
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params=new RequestParams(HttpUitls.usersinitEdit);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("token",appData.getUserSave().getToken());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // pd is parsed before the tkmsg check, so a "pd" that is missing or isn't JSON
                    // object text throws. The exception is caught below and nothing is stored.
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // The check runs on the raw pd text, so "tkmsg" appearing anywhere in it, even
                    // inside a value, skips the update and leaves the saved user unchanged.
                    if(jsondata.getString("pd").indexOf("tkmsg")==-1){
                        User user=new User();
                        user.setCtime(pd.optString("ctime"));
                        user.setExpect(pd.optString("expect"));
                        user.setPassword(pd.optString("password"));
                        user.setTargetart( pd.optString("targetart"));
                        user.setToken( pd.optString("token"));
                        user.setUser_address( pd.optString("user_address"));
                        user.setUser_age( pd.optString("user_age"));
                        // The server key is "headportrait", not "user_headportrait".
                        user.setUser_headportrait(pd.optString("headportrait"));
                        user.setUser_name( pd.optString("user_name"));
                        user.setUser_phone( pd.optString("user_phone"));
                        user.setUser_sex( pd.optString("user_sex"));
                        user.setUser_sex_text( pd.optString("user_sex_text"));
                        user.setUser_status( pd.optString("user_status"));
                        user.setUser_status_text( pd.optString("user_status_text"));
                        user.setUsers_acc( pd.optString("users_acc"));
                        user.setUsers_id( pd.optString("users_id"));

                        appData.setUser(user);
                        // Init runs before setAlias. The alias comes from pd's "acc" field, which
                        // is separate from the users_acc value stored above.
                        JPushInterface.init(Findfragment.this.getActivity());
                        JPushInterface.setAlias(Findfragment.this.getActivity(),0,pd.optString("acc"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request only closes the dialog, so the user saved earlier stays in
                // AppData as it was.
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

    //    添加排序选项
    public void addmeun() {

        // The index of each option is the value stored in paixu, so the order of this array must
        // match the comparator choice in the fetch methods. For example, tapping "时间降序" sets paixu
        // to 2, which selects SortComparator2.
        final String[] strings = {"智能排序", "时间升序", "时间降序"};
        for (int i = 0; i < strings.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.saixuan_item, null);
            RelativeLayout lei1 = view.findViewById(R.id.lei1);
            final TextView lei2 = view.findViewById(R.id.lei2);
            final ImageView lei3 = view.findViewById(R.id.lei3);
            lei2.setText(strings[i]);
            // The check mark shown when the panel opens comes from paixu, because the rows are
            // rebuilt from scratch each time.
            if (i == paixu) {
                lei3.setVisibility(View.VISIBLE);
            } else {
                lei3.setVisibility(View.GONE);
            }
            final int p = i;
            lei1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores the choice, updates the cy3 label, closes the panel and reloads
                    // the current list with the chosen subject. Without ids it reloads with no
                    // subject filter.
                    paixu = p;
                    cy3.setText(strings[p]);
                    for (int i = 0; i < strings.length; i++) {
                        if (i == paixu) {
                            lei3.setVisibility(View.VISIBLE);
                        } else {
                            lei3.setVisibility(View.GONE);
                        }
                    }
                    sall1.setVisibility(View.GONE);
                    if (tuijianlist.getChildCount() > 0) {
                        tuijianlist.removeAllViews();
                    }
                    if (type == 1 ) {
                        if(ids!=null) {
                            gettuijianydy(ids[intkemusqe]);
                        }else{
                            gettuijianydy(null);
                        }
                    } else if (type == 2) {
                        if(ids!=null) {
                            gettuijian(ids[intkemusqe]);
                        }else{
                            gettuijian(null);
                        }
                    }
                }
            });
            ke1.addView(view);
        }
    }

    public void addmeun2() {

        // The index of each option is the value stored in saixu. Unlike addmeun, a tap here leaves
        // the header label unchanged.
        final String[] strings = {"全部", "有优惠券", "无优惠券"};
        for (int i = 0; i < strings.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.saixuan_item, null);
            RelativeLayout lei1 = view.findViewById(R.id.lei1);
            final TextView lei2 = view.findViewById(R.id.lei2);
            final ImageView lei3 = view.findViewById(R.id.lei3);
            lei2.setText(strings[i]);
            if (i == saixu) {
                lei3.setVisibility(View.VISIBLE);
            } else {
                lei3.setVisibility(View.GONE);
            }
            final int p = i;
            lei1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saixu = p;
                    for (int i = 0; i < strings.length; i++) {
                        if (i == saixu) {
                            lei3.setVisibility(View.VISIBLE);
                        } else {
                            lei3.setVisibility(View.GONE);
                        }
                    }
                    sall1.setVisibility(View.GONE);
                    if (tuijianlist.getChildCount() > 0) {
                        tuijianlist.removeAllViews();
                    }
                    // The reload happens in both modes, but only the type 2 reply applies saixu.
                    // In type 1 the list comes back unfiltered.
                    if (type == 1) {
                        if(ids!=null) {
                            gettuijianydy(ids[intkemusqe]);
                        }else{
                            gettuijianydy(null);
                        }
                    } else if (type == 2) {
                        if(ids!=null) {
                            gettuijian(ids[intkemusqe]);
                        }else{
                            gettuijian(null);
                        }
                    }
                }
            });
            ke1.addView(view);
        }
    }

    private void init_view() {


        // The search screen always receives "curriculum-type-ydd", whichever tab is active.
        findgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Sereach.class);
                intent.putExtra("curriculumtype", "curriculum-type-ydd");
                startActivity(intent);
            }
        });

        // getDiqu must not return null, since equals is called on it. An empty value means no
        // location yet, so the label shows a placeholder and polling starts.
        if (appData.getDiqu().equals("")) {
            diqu.setText("定位中");
            getdiqu.sendMessage(new Message());
        } else {
            diqu.setText(appData.getDiqu());
        }

    }
    /**
     * Re-posts itself with no delay for as long as AppData's location is empty, so it keeps
     * running on the main looper until something else stores a location. Then it shows the
     * location and stops.
     */
    private Handler getdiqu = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (appData.getDiqu().equals("")) {
                getdiqu.sendMessage(new Message());
            } else {
                diqu.setText(appData.getDiqu());
            }
        }
    };
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //一对多列表
    private void gettuijian(final String id) {

        RequestParams params=new RequestParams(HttpUitls.curriculumlist_anonc);
        if(id!=null&&!id.equals("9999")) {
            params.addParameter("teachingtype_id", id);
        }
        params.addParameter("curriculumtype","curriculum-type-ydd");
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>()
        {

            @Override
            public void onSuccess(String s) {
                // A reply that arrives after the other tab was chosen is dropped.
                if (type != 2) return;
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // getString throws if varList is missing. The exception is caught below before
                    // anything is cleared. Callers already emptied tuijianlist, so the list stays
                    // empty.
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));

                    // Clearing again on arrival keeps overlapping requests (refresh, menu tap)
                    // from appending to each other's rows. The last response to arrive decides
                    // what is shown.
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    if(arrayList.size()>0){
                        arrayList.clear();
                    }
                    if (tuijianlist.getChildCount() > 0) {
                        tuijianlist.removeAllViews();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        // Every element must be a JSON object, or the cast throws
                        // ClassCastException, which the JSONException handler does not catch.
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                            if (saixu == 1) {
                                // A row without iscoupon throws at getString and aborts the whole
                                // loop. No rows are added to the view, because views are only
                                // built in the later loop.
                                if(itemc.getString("iscoupon").equals("yes")) {
                                    arrayList.add(itemc);
                                }
                            }else if (saixu == 2) {
                                if(itemc.getString("iscoupon").equals("no")) {
                                    arrayList.add(itemc);
                                }
                            }else{
                                arrayList.add(itemc);
                            }

                    }
                    if (paixu == 1) {
                        // 调用Collections类的sort方法进行排序
                        Comparator comp = new SortComparator();
                        // Sorts in place before the views are built. Collections.sort is stable,
                        // so rows the comparator treats as equal keep the server's order.
                        Collections.sort(arrayList, comp);
                    }
                    if (paixu == 2) {
                        // 调用Collections类的sort方法进行排序
                        Comparator comp = new SortComparator2();
                        Collections.sort(arrayList, comp);
                    }
                    for (int i = 0; i < arrayList.size(); i++) {
                        final JSONObject itemc = (JSONObject) arrayList.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_item, null);
                        LinearLayout it0 = view.findViewById(R.id.it0);
                        // The click listener captures this row's JSONObject, so the extras are
                        // read when the row is tapped, not when it is built.
                        it0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), GoodMore.class);
                                try {
                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename", itemc.getString("coursename"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        ImageView it1 = view.findViewById(R.id.it1);
                        TextView it2 = view.findViewById(R.id.it2);
                        TextView it3 = view.findViewById(R.id.it3);
                        TextView it4 = view.findViewById(R.id.it4);
                        TextView it5 = view.findViewById(R.id.it5);
                        TextView it6 = view.findViewById(R.id.it6);
                        xUtilsImageUtils utils=new xUtilsImageUtils();
                        // An empty headportrait leaves the image view as the layout draws it. A
                        // value without "http" anywhere is treated as a file name: "a.jpg" becomes
                        // surl + "html/goaling/images/upload/logins/a.jpg". Otherwise it is used
                        // as a full address.
                        if(!itemc.optString("headportrait").equals("")){
                            if(itemc.optString("headportrait").indexOf("http")==-1){
                                utils.display(it1, HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.optString("headportrait"),5);
                            }else{
                                utils.display(it1, itemc.optString("headportrait"),5);
                            }
                        }

                        it2.setText(itemc.getString("coursename"));
                        it3.setText(itemc.optString("name"));
                        // Each date has "00:00:00" removed, then characters 5 to 9 are kept, "-"
                        // becomes 月 and 日 is appended. A value shaped "YYYY-MM-DD 00:00:00" gives
                        // "MM月DD日", and the two dates are joined with "-". A value shorter than 10
                        // characters throws StringIndexOutOfBoundsException, which the
                        // JSONException handler does not catch.
                        it4.setText(itemc.getString("time_start").replace("00:00:00","").substring(5,10).replace("-","月")+"日-"+itemc.getString("time_end").replace("00:00:00","").substring(5,10).replace("-","月")+"日");
                        // Shows "<price>元/<chapter>节". A missing chapter leaves an empty count,
                        // while a missing price throws.
                        it5.setText(itemc.getString("courseprice")+"元/"+itemc.optString("chapter")+"节");
                        it6.setText(itemc.getString("curriculum_status_text"));
                        tuijianlist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The caller already cleared the rows, so after a failure the list stays empty
                // until the next refresh.
                Toast.makeText(getActivity(),"加载失败，请下拉刷新",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //一对一列表
    private void gettuijianydy(String id) {
        RequestParams params=new RequestParams(HttpUitls.curriculumlist_anonc);
        if(id!=null&&!id.equals("9999")) {
            params.addParameter("teachingtype_id", id);
        }
        params.addParameter("curriculumtype","curriculum-type-ydy");
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>()
        {


            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                // The reply is printed before the type check, so dropped replies are logged too.
                if (type != 1) return;
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // optString returns "" for a missing varList, and new JSONArray("") throws
                    // JSONException, so the outcome matches gettuijian's missing-key case.
                    JSONArray varlist=new JSONArray(jsondata.optString("varList"));
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    if(arrayList.size()>0){
                        arrayList.clear();
                    }
                    if (tuijianlist.getChildCount() > 0) {
                        tuijianlist.removeAllViews();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        arrayList.add(itemc);

                    }

                    if (paixu == 1) {
                        // 调用Collections类的sort方法进行排序
                        Comparator comp = new SortComparator();
                        Collections.sort(arrayList, comp);
                    }
                    if (paixu == 2) {
                        // 调用Collections类的sort方法进行排序
                        Comparator comp = new SortComparator2();
                        Collections.sort(arrayList, comp);
                    }

                    for (int i = 0; i < arrayList.size(); i++) {
                        final JSONObject itemc = (JSONObject) arrayList.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_item, null);
                        LinearLayout it0 = view.findViewById(R.id.it0);
                        it0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), GoodMore2.class);
                                try {
                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                    intent.putExtra("coursename", itemc.getString("coursename"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        });
                        ImageView it1 = view.findViewById(R.id.it1);
                        TextView it2 = view.findViewById(R.id.it2);
                        TextView it3 = view.findViewById(R.id.it3);
                        TextView it4 = view.findViewById(R.id.it4);
                        TextView it5 = view.findViewById(R.id.it5);
                        TextView it6 = view.findViewById(R.id.it6);
                        // One-to-one rows skip the image for the literal text "null" and for an
                        // empty value.
                        if(!itemc.optString("headportrait").equals("null")&&!itemc.optString("headportrait").equals("")){
                            if(itemc.optString("headportrait").indexOf("http")==-1){
                                xUtilsImageUtils.display(it1, HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.optString("headportrait"),5);
                            }else{
                                xUtilsImageUtils.display(it1, itemc.optString("headportrait"),5);
                            }
                        }


                        it2.setText(itemc.getString("coursename"));
                        // Here name is required: a row without it throws and stops the loop, while
                        // gettuijian falls back to empty text.
                        it3.setText(itemc.getString("name"));
                        // Shows the first 11 characters of ctime. A missing or shorter ctime
                        // throws StringIndexOutOfBoundsException, which the JSONException handler
                        // does not catch.
                        it4.setText(itemc.optString("ctime").substring(0, 11));
                        it5.setText(itemc.getString("courseprice")+"元/"+itemc.optString("chapter")+"节");
                        it6.setText(itemc.getString("curriculum_status_text"));
                        tuijianlist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getActivity(),"加载失败，请下拉刷新",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //首页分类导航
    public void gettypes() {
/*
        * 类别数据获取*/

        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(getActivity())
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"llllllll");
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // Only the first load points intkemusqe at the "全部" slot, which is index
                    // varlist.length. Later loads keep the index chosen earlier.
                    if (names == null) {
                        intkemusqe = varlist.length();
                    }
                    // The arrays are replaced each time the panel opens, so names and ids always
                    // reflect the latest reply.
                    names=new String[varlist.length()+1];
                    ids =new String[varlist.length()+1];
                    for (int i = 0; i < varlist.length()+1; i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.saixuan_item, null);
                        RelativeLayout lei1 = view.findViewById(R.id.lei1);
                        TextView lei2 = view.findViewById(R.id.lei2);
                        ImageView lei3 = view.findViewById(R.id.lei3);

                        // 最后一项为“全部”，插到列表最前
                        if(i==varlist.length()){
                            names[i] = "全部";
                            ids[i] = "9999";
                            lei2.setText("全部");
                        }else {
                            JSONObject item = (JSONObject) varlist.get(i);
                            names[i] = item.getString("teachingtype_name");
                            ids[i] = item.getString("teachingtype_id");
                            lei2.setText(item.getString("teachingtype_name"));
                        }


                        // The marker is shown for the currently chosen subject index.
                        if ( i == intkemusqe) {
                            lei3.setVisibility(View.VISIBLE);
                        } else {
                            lei3.setVisibility(View.GONE);
                        }
                        // bb fixes each row's slot index for its listener. Tapping "全部" with 4
                        // subjects gives bb = 4 and ids[4] = "9999", so the reload carries no
                        // subject filter.
                        final int bb = i;
                        final ImageView finalLei1 = lei3;
                        lei1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cy1.setText(names[bb]);
                                sall1.setVisibility(View.GONE);
                                // The loop leaves intkemusqe equal to bb. Later refreshes reuse
                                // that subject until another one is tapped or a header tab resets
                                // it.
                                for (int i = 0; i < names.length; i++) {
                                    if (bb == i) {
                                        intkemusqe = i;
                                        finalLei1.setVisibility(View.VISIBLE);
                                    } else {
                                        finalLei1.setVisibility(View.GONE);
                                    }
                                }
                                cy1.setText(names[bb]);
                                sall1.setVisibility(View.GONE);
                                if (tuijianlist.getChildCount() > 0) {
                                    tuijianlist.removeAllViews();
                                }
                                // Both branches pass ids[bb] directly, without the null check
                                // hander needs, because this row only exists once ids has been
                                // built.
                                if (type == 1 ) {
                                    gettuijianydy(ids[bb]);
                                } else if (type == 2) {
                                    gettuijian(ids[bb]);
                                }
                            }
                        });

                        if(i==varlist.length()) {
                            // Inserting at position 0 puts "全部" above the server's subjects, while
                            // its slot in names/ids stays last.
                            ke1.addView(view,0);
                        }else{
                            ke1.addView(view);
                        }
                    }
                    // ids[0] is the first server subject, or "9999" when the server returns no
                    // subjects.
                    id=ids[0];
                    hsm_container.setSwiped(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                dialog2.dismiss();
                // While the device is online, any error retries the request while no subject list
                // has loaded. There is no retry limit, and each retry opens a new dialog.
                if(!NetWorkUtils.isNetworkConnected(getActivity())){
                    Toast.makeText(getActivity(),"设备无法访问网络",Toast.LENGTH_SHORT).show();
                }else if(names==null){
                    gettypes();
                }else{
                    if(names.length==0){
                        gettypes();
                    }

                }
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Creates the fragment through its no-argument constructor and stores content under "ARGS" in
     * the arguments bundle. The framework keeps that bundle when it recreates the fragment.
     */
    public static Findfragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        Findfragment fragment = new Findfragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Feeds names to a menu: one menu item and one content view per name, in names order, each
     * showing its name as text. names must be non-null, or Arrays.asList and the loop throw.
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public List<String> getMenuItems() {
            return Arrays.asList(names);
        }

        @Override
        public List<View> getContentViews() {
            List<View> views = new ArrayList<>();
            for (String str : names) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.content_view, null);
                TextView tv = v.findViewById(R.id.tv_content);
                tv.setText(str);
                views.add(v);
            }
            return views;
        }

        @Override
        public void onPageChanged(int position, boolean isOpen) {
            // A page change clears the list and reloads it filtered by the subject at that
            // position. gettuijian is called whatever type is, and its reply is dropped unless
            // type is 2.
            if (tuijianlist.getChildCount() > 0) {
                tuijianlist.removeAllViews();
            }
            gettuijian(ids[position]);
            id=ids[position];

        }

    }

}
