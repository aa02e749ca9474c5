/*
 * Shows a list of activities fetched from the server in one of two tabs: ongoing (type 0) and
 * finished (type 1). A tab click clears the list container, sets type and posts a request. The
 * response callback drops itself if type has changed or the fragment is detached, then inflates
 * one row per entry of varList. A swipe, or message 3 on mHandler (which onAttach also hands to
 * the host activity), schedules the hander message two seconds later. Hander refreshes the saved
 * user and then the current tab, as does a return from the detail screen with result 2059.
 */
package com.work.neweducation.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.User;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.NetWorkUtils;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Huodongfragment extends Fragment {

    /**
     * Hander stops its spinner after each delayed reload, and mHandler starts it for message 3.
     */
    SwipeRefreshLayout mswipelayout;
    private View view;
    private TextView findheader1, findheader2;
    private LinearLayout findtou1, findtou2;
    /**
     * The host must be a StudentIndex, or the cast in onAttach throws ClassCastException.
     */
    private StudentIndex mActivity;
    /**
     * 0 means the ongoing tab and 1 the finished tab. Response callbacks compare it to discard
     * stale results, and hander and onActivityResult use it to pick which list to reload.
     */
    private int type = 0;
    /**
     * Holds one inflated huodong_item row per activity. Both loaders clear it before filling it,
     * so rows are never appended twice.
     */
    private LinearLayout huodonglist;

    /**
     * Entry point for outside callers. It shows the spinner and starts the same delayed reload as
     * a swipe.
     */
    public void sendmessage() {
        mHandler.sendEmptyMessage(3);
    }

    /**
     * Only what == 3 is handled, and other codes are ignored. The no-argument Handler binds to the
     * Looper of the thread that creates the fragment.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    mswipelayout.setRefreshing(true);
                    // The empty Message carries no what code, because hander reacts to any message
                    // the same way.
                    hander.sendMessageDelayed(new Message(), 2000);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (StudentIndex) activity;
        // Registers mHandler with the host before the view exists, so message 3 reaches
        // mswipelayout only once onCreateView has assigned it.
        mActivity.setHandler(mHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.huodong, null);

        // Only warns. The requests below are still sent and fail through their empty onError
        // handlers.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "设备无法访问网络", Toast.LENGTH_SHORT).show();
        }

        // AppData must be assigned here before hander, onActivityResult or init_user read it.
        appData = (AppData) getActivity().getApplication();
        // Init_user reads the saved user's token without its own check, so it is called only when
        // a saved user exists.
        if (appData.getUserSave() != null) {
            init_user();
        }
        huodonglist = view.findViewById(R.id.huodonglist);
        findheader1 = view.findViewById(R.id.findheader1);
        findheader2 = view.findViewById(R.id.findheader2);
        mswipelayout = view.findViewById(R.id.mswipelayout);
        // Initial load of the ongoing tab, matching the default type of 0.
        gettuijian();
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the spinner. The delayed message makes hander
                // reload and then hide it.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });

        findheader1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findheader1.setTextColor(getResources().getColor(R.color.index_item));
                findheader1.setBackgroundResource(R.drawable.fingleft1);
                findheader2.setTextColor(getResources().getColor(R.color.white));
                findheader2.setBackgroundResource(R.drawable.findright11);
                // Clearing at once keeps the other tab's rows from showing while the new request
                // is in flight.
                if (huodonglist.getChildCount() > 0) {
                    huodonglist.removeAllViews();
                }
                // Type is set before the request, so a late response from the other tab fails its
                // type check and is dropped.
                type = 0;
                gettuijian();
            }
        });

        findheader2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findheader1.setTextColor(getResources().getColor(R.color.white));
                findheader1.setBackgroundResource(R.drawable.fingleft11);
                findheader2.setTextColor(getResources().getColor(R.color.index_item));
                findheader2.setBackgroundResource(R.drawable.findright1);
                if (huodonglist.getChildCount() > 0) {
                    huodonglist.removeAllViews();
                }
                type = 1;
                gettuijian1();
            }
        });

        return view;
    }

    /**
     * Runs two seconds after a swipe or after message 3. Both the user refresh and the list reload
     * are skipped when no saved user exists or the fragment is detached. The spinner is turned off
     * in every case.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (appData.getUserSave() != null && getActivity() != null) {
                init_user();
                if (type == 0) {
                    gettuijian();
                } else {
                    gettuijian1();
                }
            }
            mswipelayout.setRefreshing(false);
        }
    };

    /**
     * Packs the given text into the arguments under the key "ARGS" before returning the new
     * fragment.
     */
    public static Huodongfragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        Huodongfragment fragment = new Huodongfragment();
        fragment.setArguments(args);
        return fragment;
    }

    private AppData appData;

    /**
     * 进行中的活动
     */
    private void gettuijian() {
        // Both loaders post to the same endpoint and differ only in the gactivities_status value.
        // This one asks for "gactivities-status-jxz".
        RequestParams params = new RequestParams(HttpUitls.gactivities);
        params.addParameter("gactivities_status", "gactivities-status-jxz");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // For example, if the user taps the finished tab before this response arrives,
                    // type is 1 and the ongoing list is not drawn over it.
                    if (type != 0 || getActivity() == null) {
                        return;
                    }
                    JSONObject jsondata = new JSONObject(s);
                    // VarList is read as a string and parsed again as an array. A missing key
                    // throws before the container is cleared, so the current rows stay.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // Needed again because a refresh can run while rows from an earlier load are
                    // still shown.
                    if (huodonglist.getChildCount() > 0) {
                        huodonglist.removeAllViews();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.huodong_item, null);
                        TextView h1 = view.findViewById(R.id.h1);
                        ImageView h2 = view.findViewById(R.id.h2);
                        TextView h3 = view.findViewById(R.id.h3);
                        TextView h4 = view.findViewById(R.id.h4);
                        TextView h5 = view.findViewById(R.id.h5);
                        TextView h6 = view.findViewById(R.id.h6);

                        // The image file name is taken from the gactivities_price field and
                        // appended to the upload path under HttpUitls.surl.
                        xUtilsImageUtils.display(h2, HttpUitls.surl + "html/goaling/images/upload/gactivities/" + itemc.optString("gactivities_price"));
                        h3.setText(itemc.optString("gactivities_status_text"));
                        h1.setText(itemc.optString("gactivities_title"));
                        h4.setText(itemc.optString("gactivities_abstract"));
                        // Expects start and end values that begin with a yyyy-MM-dd prefix. For
                        // example, "YYYY-MM-DD..." becomes "YYYY年MM月". A value shorter than 10
                        // characters leaves the time text unset.
                        if (itemc.optString("gactivities_start").length() >= 10 && itemc.optString("gactivities_end").length() >= 10) {
                            // Split on "-" gives year, month and day, of which only the first two
                            // are shown.
                            String[] strings1 = itemc.optString("gactivities_start").substring(0, 10).split("-");
                            String[] strings2 = itemc.optString("gactivities_end").substring(0, 10).split("-");
                            h5.setText("活动时间：" + strings1[0] + "年" + strings1[1] + "月至" + strings2[0] + "年" + strings2[1] + "月");
                        }
                        h6.setText(itemc.optString("gectivities_visit"));
                        // Only the image opens the detail screen. It passes gactivities_id, and
                        // the request code 7777 is checked in onActivityResult. A missing id
                        // throws JSONException, which is caught, so nothing opens.
                        h2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), HuoDongMore.class);
                                try {
                                    intent.putExtra("gactivities_id", itemc.getString("gactivities_id"));
                                    startActivityForResult(intent, 7777);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        huodonglist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures leave the container as it was (possibly already cleared by a tab
            // click) and show no message.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a return from the detail screen with result 2059. It refreshes the saved
        // user if present, then reloads whichever tab is selected.
        if (requestCode == 7777 && resultCode == 2059) {
            if (appData.getUserSave() != null) {
                init_user();
            }
            if (type == 0) {
                gettuijian();
            } else {
                gettuijian1();
            }
        }
    }

    /**
     * 已结束的活动
     */
    private void gettuijian1() {
        RequestParams params = new RequestParams(HttpUitls.gactivities);
        // Same request as the ongoing loader with the status "gactivities-status-yjs". Its
        // callback keeps rows only while type is 1.
        params.addParameter("gactivities_status", "gactivities-status-yjs");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (type != 1 || getActivity() == null) {
                        return;
                    }
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (huodonglist.getChildCount() > 0) {
                        huodonglist.removeAllViews();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.huodong_item, null);
                        TextView h1 = view.findViewById(R.id.h1);
                        ImageView h2 = view.findViewById(R.id.h2);
                        TextView h3 = view.findViewById(R.id.h3);
                        TextView h4 = view.findViewById(R.id.h4);
                        TextView h5 = view.findViewById(R.id.h5);
                        TextView h6 = view.findViewById(R.id.h6);

                        // Unlike the ongoing tab, this call passes an extra argument of 5 to the
                        // image loader.
                        xUtilsImageUtils.display(h2, HttpUitls.surl + "html/goaling/images/upload/gactivities/" + itemc.optString("gactivities_price"), 5);
                        h3.setText(itemc.optString("gactivities_status_text"));
                        h1.setText(itemc.optString("gactivities_title"));
                        h4.setText(itemc.optString("gactivities_abstract"));
                        // Unlike the ongoing tab, the year is dropped and the day kept. For
                        // example, a start of "YYYY-MM-DD..." gives substring(5, 10) = "MM-DD",
                        // which becomes "MM月DD日", so the text reads "活动时间：MM月DD日 到 MM月DD日".
                        if (itemc.optString("gactivities_start").length() >= 10 && itemc.optString("gactivities_end").length() >= 10) {
                            h5.setText("活动时间：" + itemc.optString("gactivities_start").substring(5, 10).replace("-", "月") + "日" + " 到 " + itemc.optString("gactivities_end").substring(5, 10).replace("-", "月") + "日");
                        }
                        h6.setText(itemc.optString("gectivities_visit"));
                        h2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), HuoDongMore.class);
                                try {
                                    intent.putExtra("gactivities_id", itemc.getString("gactivities_id"));

                                    startActivityForResult(intent, 7777);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        huodonglist.addView(view);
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
     * Shows a non-cancelable loading dialog, posts users_id and token, and on success rebuilds the
     * User from the response's pd object and stores it in AppData. Every callback path dismisses
     * the dialog.
     */
    private void init_user() {
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(getActivity()).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.usersinitEdit);
        if (appData.getUserSave() != null) {
            params.addParameter("users_id", appData.getUserSave().getUsers_id());
        }
        // The token is read outside the null check above, so callers must confirm a saved user
        // exists first, as all three callers do.
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println("kkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // Pd arrives as a string field and is parsed again as an object. Failure to
                    // parse leaves the stored user unchanged.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A plain text search on the raw pd string: "tkmsg" anywhere in it, as key or
                    // value, skips the update and keeps the current user.
                    if (jsondata.getString("pd").indexOf("tkmsg") == -1) {
                        User user = new User();
                        user.setCtime(pd.optString("ctime"));
                        user.setExpect(pd.optString("expect"));
                        user.setPassword(pd.optString("password"));
                        user.setTargetart(pd.optString("targetart"));
                        user.setToken(pd.optString("token"));
                        user.setUser_address(pd.optString("user_address"));
                        user.setUser_age(pd.optString("user_age"));
                        // Response keys differ from setter names here and below, for example
                        // headportrait, name, phone, sex and acc.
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
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only prints a marker. The stored user stays as it was.
                System.out.println("ssssssss");
                dialog2.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                // Under xUtils, onFinished runs after success, error or cancel, so this dismiss
                // repeats the earlier ones and covers every path.
                dialog2.dismiss();
            }
        });
    }

}
