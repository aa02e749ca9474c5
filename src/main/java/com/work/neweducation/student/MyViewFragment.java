/*
 * Builds the student home screen: an advert carousel, a three-item video ranking that switches
 * between a weekly and an all-time list, an eight-item video grid, a swipeable video pager, an
 * unread-message badge and the current region label. Each section is filled by its own
 * asynchronous xUtils POST, whose onSuccess parses a JSON body holding a varList array and then
 * inflates or rewrites child views. onActivityCreated runs the first load once the injected views
 * exist. A pull-to-refresh, or message 2 sent by the host StudentIndex, goes through the hander
 * handler to clear and reload every section, while a 2060 result from a child screen refreshes the
 * rows in place. typecv is shared state that picks which ranking loads and lets stale ranking
 * responses be dropped.
 */
package com.work.neweducation.student;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.home1)
public class MyViewFragment extends Fragment {
    /**
     * Host activity, set in onAttach; it receives mHandler so it can ask this fragment to refresh.
     */
    private StudentIndex mActivity;
    @ViewInject(R.id.lookall)
    LinearLayout lookall;

    @ViewInject(R.id.lookall1)
    LinearLayout lookall1;

    @ViewInject(R.id.cy1)
    TextView cy1;
    @ViewInject(R.id.cy2)
    TextView cy2;
    @ViewInject(R.id.xcy1)
    View xcy1;
    @ViewInject(R.id.xcy2)
    View xcy2;

    @ViewInject(R.id.morecai)
    TextView morecai;

    @ViewInject(R.id.tuijianlist)
    LinearLayout tuijianlist;
    @ViewInject(R.id.diqu)
    TextView diqu;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    @ViewInject(R.id.findgood)
    LinearLayout findgood;

    /**
     * Selected ranking tab: 1 is the weekly list loaded by gettuijian and gettuijian11, 2 is the
     * total list loaded by gettuijian1 and gettuijian12. Ranking callbacks compare against it so
     * that a response for a tab no longer shown is discarded.
     */
    private int typecv = 1;

    /**
     * Lets outside code start the same refresh as a pull-down, by posting message 2 to mHandler.
     */
    public void sendmessage() {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a StudentIndex; any other activity fails here with
        // ClassCastException. Handing over mHandler is what lets the activity trigger refreshes.
        mActivity = (StudentIndex) activity;
        mActivity.setHandler(mHandler);

    }

    /**
     * Receives refresh requests from the host activity; it acts only on what == 2 and ignores any
     * other code.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Shows the spinner first, then waits 2000 ms before hander reloads, so the
                    // spinner stays visible for the whole delay.
                    mswipelayout.setRefreshing(true);
                    hander.sendMessageDelayed(new Message(), 2000);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs the full reload. The message carries no data, so any Message instance triggers it, and
     * every section is requested again.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Old ranking rows and grid cells are removed before the requests; gettuijian2 appends
            // to myg without clearing, so skipping this would double the grid on each refresh.
            if (tuijianlist.getChildCount() > 0) {
                tuijianlist.removeAllViews();
            }
            if (myg.getChildCount() > 0) {
                myg.removeAllViews();
            }
            init_data();
            // Only the ranking for the visible tab is reloaded.
            if(typecv==1) {
                gettuijian();
            }else{
                gettuijian1();
            }
            // The badge count needs a saved login, because number() reads its logins_id and token.
            if (appData.getUserSave() != null) {
                number();
            }
            gettuijian2();
            init_data1();
            // The spinner is stopped right after the requests are sent, not when they finish, so
            // it does not wait for any response.
            mswipelayout.setRefreshing(false);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scales pages by their offset from the centre: position 0 is the current page, and -1 and 1
     * are the neighbours fully to the left or right.
     */
    private ViewPager.PageTransformer getPageTransformer() {
        ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Left side and centre: scale grows linearly back to 1. For position -0.5, scaleX
                // is 1 + (-0.5 * 0.1) = 0.95 and scaleY is 1 + (-0.5 * 0.2) = 0.9.
                if (position >= -1 && position <= 0) {
                    page.setScaleX((1 + position * 0.1f));
                    page.setScaleY((1 + position * 0.2f));
                } else if (position > 0 && position <= 1) {
                    page.setScaleX((1 - position * 0.1f));
                    page.setScaleY((1 - position * 0.2f));
                } else {
                    page.setScaleX(0.9f);
                    page.setScaleY(0.8f);
                }

            }

        };
        return pageTransformer;

    }

    @ViewInject(R.id.message)
    ImageView message;
    @ViewInject(R.id.myviewpager)
    ViewPager myviewpager;
    @ViewInject(R.id.myg)
    GridLayout myg;
    @ViewInject(R.id.mk)
    ImageView mk;


    @ViewInject(R.id.mymessage)
    TextView mymessage;
    /**
     * Adverts for the carousel. init_data refills this list and TestNormalAdapter reads it by
     * position, so its size is the page count.
     */
    private List<Advert> list = new ArrayList<>();
    private List<Classes> classes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // appData is assigned first because init_user, number, init_view and the handlers all read
        // the saved user and the region from it.
        appData = (AppData) getActivity().getApplication();
        // init_user reloads the profile only when a login is saved; it shows a blocking loading
        // dialog while it does so.
        if (appData.getUserSave() != null) {
            init_user();
        }
        // Only shows a toast saying the device cannot reach the network; loading still goes ahead
        // in onActivityCreated.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "设备无法访问网络", Toast.LENGTH_SHORT).show();
        }
        // inject inflates the layout and binds the @ViewInject fields. Code that touches those
        // views must therefore run after this call, which is why loading starts in
        // onActivityCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of all sections. The requests run in parallel, so their responses can arrive
        // in any order, and each one fills only its own views.
        init_data();
        gettuijian();
        gettuijian2();
        init_view();
        init_data1();
        if (appData.getUserSave() != null) {
            number();
        }
    }

    /**
     * Fetches the unread counts for the logged-in user and shows their sum on the mymessage badge.
     * Callers must check getUserSave() first, since it is dereferenced for logins_id and token.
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
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    String[] ss={"收到的赞","评论","消息助手"};
                    // The pd fields give, comment and notice arrive as strings and are parsed and
                    // added together; for example 2, 0 and 3 give a badge of 5.
                    int all =Integer.valueOf(pd.optString("give"))+Integer.valueOf(pd.optString("comment"))+Integer.valueOf(pd.optString("notice"));
                    // A zero total hides the badge. The text is still set, so it is current when
                    // the badge is shown again.
                    if(all==0){
                        mymessage.setText(""+all);
                        mymessage.setVisibility(View.GONE);
                    }else{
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

    /**
     * Loads the weekly ranking and rebuilds tuijianlist with one video_item1 row per entry.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        // type week with limit 3 asks for the top three of the week; gettuijian1 sends total
        // instead.
        params.addParameter("type", "week");
        params.addParameter("ctime_week", "123");
        params.addParameter("limit", "3");

        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Drops the response if the user switched to the total tab while it was in flight;
                // without this check a late weekly reply would replace the total list.
                if (typecv != 1) return;
                // The list is cleared again here, not only before the call, so two overlapping
                // weekly requests cannot leave six rows.
                tuijianlist.removeAllViews();
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    // varList order sets the rank: index 0 is shown as 1 and gets the first
                    // highlight colour.
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_item1, null);
                        TextView v1 = view.findViewById(R.id.v1);
                        TextView v2 = view.findViewById(R.id.v2);
                        ImageView v3 = view.findViewById(R.id.v3);
                        TextView v4 = view.findViewById(R.id.v4);
                        TextView v5 = view.findViewById(R.id.v5);
                        TextView v6 = view.findViewById(R.id.v6);
                        ImageView v551 = view.findViewById(R.id.v551);
                        TextView v552 = view.findViewById(R.id.v552);
                        TextView v11 = view.findViewById(R.id.v11);
                        LinearLayout v00 = view.findViewById(R.id.v00);
                        // Each row opens StudentShipin1 with the whole item JSON. Request code
                        // 7777 lets a 2060 result come back to onActivityResult, which refreshes
                        // the page in place.
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        // A headportrait without "http" anywhere in it is treated as a file name
                        // under the server's logins upload folder; otherwise it is used as a full
                        // URL.
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        // i + 1 is computed before the empty string is appended, so i = 2 shows
                        // "3", not "21".
                        v11.setText(i + 1 + "");
                        // Only the first three ranks get the colours cbgc1 to cbgc3. With limit 3
                        // that covers every row, and any later row would keep the layout's default
                        // colour.
                        if (i == 0) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc1));
                        }
                        if (i == 1) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc2));
                        }
                        if (i == 2) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc3));

                        }
                        v552.setText(itemc.optString("name"));
                        v1.setText("最后编辑：" + itemc.optString("ctime"));
                        v2.setText(itemc.optString("audit_status_text"));
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"),2);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));
                        // Rows are appended in response order, so each LinearLayout child index
                        // matches its varList index; the in-place refresh methods rely on that.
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
     * Refreshes the weekly ranking without rebuilding it. It sends the same request as gettuijian
     * but writes each entry into the existing row at the same index, so the list is never emptied.
     */
    private void gettuijian11() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        params.addParameter("type", "week");
        params.addParameter("ctime_week", "123");
        params.addParameter("limit", "3");

        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view =tuijianlist.getChildAt(i);
                        // getChildAt returns null past the last row, which ends the update;
                        // entries beyond the existing rows are not shown.
                        if (view == null) break;
                        TextView v1 = view.findViewById(R.id.v1);
                        TextView v2 = view.findViewById(R.id.v2);
                        ImageView v3 = view.findViewById(R.id.v3);
                        TextView v4 = view.findViewById(R.id.v4);
                        TextView v5 = view.findViewById(R.id.v5);
                        TextView v6 = view.findViewById(R.id.v6);
                        ImageView v551 = view.findViewById(R.id.v551);
                        TextView v552 = view.findViewById(R.id.v552);
                        TextView v11 = view.findViewById(R.id.v11);
                        LinearLayout v00 = view.findViewById(R.id.v00);
                        // The click listener is replaced so that it opens the new item's data, not
                        // the item captured when the row was built.
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        v11.setText(i + 1 + "");
                        if (i == 0) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc1));
                        }
                        if (i == 1) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc2));
                        }
                        if (i == 2) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc3));

                        }
                        v552.setText(itemc.optString("name"));
                        v1.setText("最后编辑：" + itemc.optString("ctime"));
                        v2.setText(itemc.optString("audit_status_text"));
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"),2);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));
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
     * Loads the all-time ranking (type total, limit 3) and rebuilds tuijianlist the same way as
     * gettuijian.
     */
    private void gettuijian1() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        params.addParameter("type", "total");
        params.addParameter("limit", "3");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Ignores the reply unless the total tab is still selected.
                if (typecv != 2) return;
                tuijianlist.removeAllViews();
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_item1, null);
                        TextView v1 = view.findViewById(R.id.v1);
                        TextView v2 = view.findViewById(R.id.v2);
                        ImageView v3 = view.findViewById(R.id.v3);
                        TextView v4 = view.findViewById(R.id.v4);
                        TextView v5 = view.findViewById(R.id.v5);
                        TextView v6 = view.findViewById(R.id.v6);
                        ImageView v551 = view.findViewById(R.id.v551);
                        TextView v552 = view.findViewById(R.id.v552);
                        TextView v11 = view.findViewById(R.id.v11);
                        LinearLayout v00 = view.findViewById(R.id.v00);
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        v11.setText(i + 1 + "");
                        if (i == 0) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc1));
                        }
                        if (i == 1) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc2));
                        }
                        if (i == 2) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc3));

                        }
                        v552.setText(itemc.optString("name"));
                        v1.setText("最后编辑：" + itemc.optString("ctime"));
                        v2.setText(itemc.optString("audit_status_text"));
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"),2);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));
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
     * In-place refresh for the total ranking, used from onActivityResult when typecv is 2.
     */
    private void gettuijian12() {
        RequestParams params = new RequestParams(HttpUitls.talentvideodate_anon);
        params.addParameter("type", "total");
        params.addParameter("limit", "3");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        // Expects tuijianlist to already hold a row for every returned entry,
                        // since the child view is used directly.
                        View view =  tuijianlist.getChildAt(i);
                        TextView v1 = view.findViewById(R.id.v1);
                        TextView v2 = view.findViewById(R.id.v2);
                        ImageView v3 = view.findViewById(R.id.v3);
                        TextView v4 = view.findViewById(R.id.v4);
                        TextView v5 = view.findViewById(R.id.v5);
                        TextView v6 = view.findViewById(R.id.v6);
                        ImageView v551 = view.findViewById(R.id.v551);
                        TextView v552 = view.findViewById(R.id.v552);
                        TextView v11 = view.findViewById(R.id.v11);
                        LinearLayout v00 = view.findViewById(R.id.v00);
                        v00.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        if (itemc.optString("headportrait").indexOf("http") == -1) {
                            xUtilsImageUtils.display(v551, HttpUitls.surl + "html/goaling/images/upload/logins/" + itemc.optString("headportrait"), true);
                        } else {
                            xUtilsImageUtils.display(v551, itemc.optString("headportrait"), true);
                        }
                        v11.setText(i + 1 + "");
                        if (i == 0) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc1));
                        }
                        if (i == 1) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc2));
                        }
                        if (i == 2) {
                            v11.setTextColor(getResources().getColor(R.color.cbgc3));

                        }
                        v552.setText(itemc.optString("name"));
                        v1.setText("最后编辑：" + itemc.optString("ctime"));
                        v2.setText(itemc.optString("audit_status_text"));
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"),2);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));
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
     * Loads up to eight videos into the myg grid and appends one a_caiyittem cell per entry.
     * Callers clear myg first, as hander does.
     */
    private void gettuijian2() {
        RequestParams params = new RequestParams(HttpUitls.talentvideolist_anon);
        // limit 8 caps the grid at eight cells.
        params.addParameter("limit", "8");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.a_caiyittem, null);
                        ImageView cys1 = view.findViewById(R.id.cys1);
                        TextView cys2 = view.findViewById(R.id.cys2);
                        TextView cys3 = view.findViewById(R.id.cys3);
                        TextView cys44 = view.findViewById(R.id.cys44);
                        xUtilsImageUtils.display(cys1, itemc.optString("talentvideo_picture"),10);
                        cys2.setText(itemc.optString("watchnumber"));
                        cys3.setText(itemc.optString("fabulousnumber"));
                        // Only the image is clickable. It opens StudentShipin1 with the item JSON
                        // under request code 7777, the same path the ranking rows use.
                        cys1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        cys44.setText(itemc.optString("talentvideo_title"));
                        myg.addView(view);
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
     * In-place version of gettuijian2, used after a 2060 result. Cells are rewritten by index and
     * the loop stops at the first missing cell, so the grid never grows.
     */
    private void gettuijian21() {
        RequestParams params = new RequestParams(HttpUitls.talentvideolist_anon);
        params.addParameter("limit", "8");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "jjjjjjjjjj");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.optString("pd"));
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (classes.size() > 0) {
                        classes.clear();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = myg.getChildAt(i);
                        if (view == null) break;
                        ImageView cys1 = view.findViewById(R.id.cys1);
                        TextView cys2 = view.findViewById(R.id.cys2);
                        TextView cys3 = view.findViewById(R.id.cys3);
                        TextView cys44 = view.findViewById(R.id.cys44);
                        xUtilsImageUtils.display(cys1, itemc.optString("talentvideo_picture"),10);
                        cys2.setText(itemc.optString("watchnumber"));
                        cys3.setText(itemc.optString("fabulousnumber"));
                        cys1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        cys44.setText(itemc.optString("talentvideo_title"));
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

    private void init_view() {
        mk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FailePage1.class);
                intent.putExtra("tips_title", "查看榜单规则");
                startActivity(intent);
            }
        });
        lookall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllVideo.class);
                // Passes the current tab, 1 or 2, so that AllVideo can show the matching full
                // list.
                intent.putExtra("type",typecv);
                startActivity(intent);
            }
        });
        lookall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StudentList.class));
            }
        });
        cy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing at once gives immediate feedback; gettuijian clears again when its
                // reply arrives.
                if (tuijianlist.getChildCount() > 0) {
                    tuijianlist.removeAllViews();
                }
                // Highlights the weekly tab with index_item and greys the other with index_item4;
                // the underline views xcy1 and xcy2 follow the same choice.
                cy1.setTextColor(getResources().getColor(R.color.index_item));
                cy2.setTextColor(getResources().getColor(R.color.index_item4));
                xcy1.setVisibility(View.VISIBLE);
                xcy2.setVisibility(View.INVISIBLE);
                // typecv must be 1 by the time the reply arrives, or the guard in gettuijian
                // discards it.
                typecv=1;
                gettuijian();

            }
        });
        cy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tuijianlist.getChildCount() > 0) {
                    tuijianlist.removeAllViews();
                }
                cy2.setTextColor(getResources().getColor(R.color.index_item));
                cy1.setTextColor(getResources().getColor(R.color.index_item4));
                xcy2.setVisibility(View.VISIBLE);
                xcy1.setVisibility(View.INVISIBLE);
                // typecv is set on the next line, but the request's onSuccess only runs after this
                // click handler returns, so its typecv != 2 check sees the new value.
                gettuijian1();
                typecv=2;

            }
        });
        morecai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StudentList.class));
            }
        });
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull does not reload at once: the spinner shown by SwipeRefreshLayout stays up
                // for 2000 ms, then hander clears and reloads every section.
                hander.sendMessageDelayed(new Message(), 2000);

            }
        });
        findgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Sereach.class);
                intent.putExtra("curriculumtype", "curriculum-type-ydd");
                startActivity(intent);
            }
        });
        // An empty region means the location is not resolved yet. getdiqu then polls appData until
        // it has a value and writes that value into diqu.
        if (appData.getDiqu().equals("")) {
            diqu.setText("定位中");
            getdiqu.sendMessage(new Message());
        } else {
            diqu.setText(appData.getDiqu());
        }
        // Opening messages needs both a saved login and getUser_2(); if either is null, a login
        // prompt is shown instead.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData.getUserSave() == null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            // goodtologin marks this launch, so onActivityResult can open
                            // AllMessage once login reports result 1031.
                            startActivityForResult(resetmsg, goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else if (appData.getUser_2() == null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("需要登录");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent resetmsg = new Intent(getActivity(), UserLoginorResgin.class);
                            resetmsg.putExtra("type", "goods");
                            startActivityForResult(resetmsg, goodtologin);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else {
                    Intent intent = new Intent(getActivity(), AllMessage.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Request code for the login screen started from the message icon; onActivityResult pairs it
     * with result code 1031.
     */
    public static final int goodtologin = 2056;

    /**
     * Handles the results of screens started here. A successful login from the message prompt
     * opens AllMessage, and result 2060 from any child screen refreshes the adverts, the visible
     * ranking, the grid and the pager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and 1031 must match; a cancelled login or any other result leaves
        // the user on this page.
        if (requestCode == goodtologin && resultCode == 1031) {
            Intent intent = new Intent(getActivity(), AllMessage.class);
            startActivity(intent);
        }
        // A 2060 reply to a video screen (request 7777) reloads the pager here, and it then also
        // meets the broader check below.
        if(requestCode==7777&&resultCode==2060) {
            init_data1();
        }
        // Any 2060 result, whatever the request code, triggers this refresh. gettuijian11,
        // gettuijian12 and gettuijian21 update the existing rows, so the lists are updated without
        // being emptied first.
        if(resultCode==2060) {
            init_data();
            // Only the ranking of the current tab is refreshed.
            if(typecv==1) {
                gettuijian11();
            }else{
                gettuijian12();
            }
             gettuijian21();
            init_data1();
        }
    }

    /**
     * Pager page to show after each load. It starts at 2 and is set to the tapped index, so
     * returning from a video reopens the pager on that page.
     */
    private int curlist = 2;

    /**
     * videos_file value of each pager entry, indexed like the varList. It is reallocated on every
     * load to the response length.
     */
    private String[] videsimage;
    /**
     * Page views for myviewpager, one per varList entry. The adapter reads this list, so it is
     * cleared before each rebuild.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Item JSON of pager entries, appended on every load.
     */
    private List<JSONObject> datec = new ArrayList<>();

    /**
     * Loads the video list, builds one myimage page per entry, attaches a fresh PagerAdapter to
     * myviewpager and then jumps to curlist.
     */
    private void init_data1() {
        RequestParams params = new RequestParams(HttpUitls.videoslist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                JSONObject jsondata = null;

                try {
                    jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // Sized to this response, so the indexes always match the current varList.
                    videsimage = new String[varlist.length()];
                    if (views.size() > 0) {
                        views.clear();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject varlist_item = (JSONObject) varlist.get(i);
                        // optString returns an empty string when videos_file is missing, so every
                        // slot is filled.
                        videsimage[i] = varlist_item.optString("videos_file");
                        datec.add(varlist_item);
                        // bb copies the loop index into a final local so the click listener can
                        // record which page was tapped.
                        final int bb = i;
                        try {
                            // Errors for one item stay inside this try. A missing videos_title
                            // throws JSONException, and a null activity makes the inflater throw
                            // NullPointerException; either one skips only this page, because
                            // views.add is not reached, and the loop continues.
                            View viewc = LayoutInflater.from(getActivity()).inflate(R.layout.myimage, null);
                            ImageView imageView = viewc.findViewById(R.id.myimagec);
                            // The picture name is joined to the server's videos/images path.
                            xUtilsImageUtils.display(imageView, HttpUitls.surl + "/html/goaling/videos/images/" + varlist_item.optString("videos_picture"),0);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), StudentShipin.class);
                                    intent.putExtra("data", varlist_item.toString());
                                    startActivityForResult(intent, 7777);
                                    // Remembers the tapped page, so the next load, after the video
                                    // screen returns, selects it again through
                                    // setCurrentItem(curlist).
                                    curlist = bb;
                                }
                            });
                            TextView text = viewc.findViewById(R.id.text);
                            text.setText(varlist_item.getString("videos_title"));
                            views.add(viewc);
                        } catch (NullPointerException e) {

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter is attached on each load. getCount follows views.size(), so an
                    // empty response leaves an empty pager.
                    myviewpager.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return views.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        // Pages are never removed from the container, so a page that the pager
                        // instantiates again is still attached.
                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {

                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            try {
                                // Adding a view that already has a parent throws
                                // IllegalStateException, which is swallowed here. The view that is
                                // already attached is still returned as the page key, which
                                // matches isViewFromObject.
                                container.addView(views.get(position % views.size()));
                            } catch (Exception e) {

                            }
                            return views.get(position % views.size());
                        }
                    });
                    // Every callback is empty, so page changes trigger nothing.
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
                    // true asks ViewPager to draw pages from last to first while
                    // getPageTransformer scales them.
                    myviewpager.setPageTransformer(true, getPageTransformer());
                    // curlist is 2 on the first load. With fewer pages ViewPager clamps it to the
                    // last page; with two pages it selects index 1, and with no pages the call
                    // does nothing.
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
    @ViewInject(R.id.lunbo)
    RollPagerView mRollViewPager;
    /**
     * Loads adverts into list and rebuilds the RollPagerView carousel on each call.
     */
    private void init_data() {
        RequestParams params = new RequestParams(HttpUitls.advertisementlist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // list is shared with TestNormalAdapter, so it is refilled in place rather
                    // than replaced.
                    if (list.size() > 0) {
                        list.clear();
                    }
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject varlist_item = (JSONObject) varlist.get(i);
                        // getString throws JSONException when either field is missing. The catch
                        // then skips the carousel setup below, so one bad entry stops the whole
                        // update.
                        Advert ad = new Advert(varlist_item.getString("advertisement_picture"), varlist_item.getString("advertisement_url"));
                        list.add(ad);
                    }
                    // Auto-advance every 3000 ms, with a 500 ms slide animation.
                    mRollViewPager.setPlayDelay(3000);
                    mRollViewPager.setAnimationDurtion(500);
                    // A new adapter on each load makes the carousel pick up the refilled list.
                    mRollViewPager.setAdapter(new TestNormalAdapter());

                    // The hint dots use index_item for the current page and white for the others.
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

    private List<Bitmap> viewfirsts = new ArrayList<>();

    /**
     * Carousel adapter that builds one ImageView per page from list. It reads list at call time,
     * so it always reflects the last init_data result.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // Each advert's getSrc() value is joined to the server's advertisement upload path.
            xUtilsImageUtils.display(view, HttpUitls.surl + "html/goaling/images/upload/advertisement/" + list.get(position).getSrc(),0);
            // CENTER_CROP fills the page and trims the overflow instead of letterboxing.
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
     * Grabs one frame from a video URL and returns null if the source cannot be opened or decoded;
     * the retriever is released in every case.
     */
    @TargetApi(14)
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                // From API 14 the overload that takes a header map is used, which accepts network
                // URLs; an empty map sends no extra headers.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // With no time given, the platform picks a representative frame.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            // release runs in finally, so the retriever's native resources are freed even after a
            // failed setDataSource.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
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
     * Factory that stores content under the ARGS key of the fragment arguments.
     */
    public static MyViewFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        MyViewFragment fragment = new MyViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Application object, assigned in onCreateView; every method that reads the saved user or the
     * region depends on it being set first.
     */
    private AppData appData;
    /**
     * Reloads the saved user's profile, stores it in appData and registers the account with JPush.
     * Callers must make sure getUserSave() is not null.
     */
    private void init_user() {
        // Non-cancelable loading dialog. Every callback dismisses it, and onFinished runs after
        // both success and failure, so it always closes.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(getActivity()).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.usersinitEdit);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                // The response carries the password and token, so it is not printed
                System.out.println("kkkkkk");
                JSONObject jsondata = null;
                try {
                    jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // The profile is built only when the pd text contains no "tkmsg"; otherwise
                    // appData keeps its previous user.
                    if (jsondata.getString("pd").indexOf("tkmsg") == -1) {
                        User user = new User();
                        user.setCtime(pd.optString("ctime"));
                        user.setExpect(pd.optString("expect"));
                        user.setPassword(pd.optString("password"));
                        user.setTargetart(pd.optString("targetart"));
                        user.setToken(pd.optString("token"));
                        user.setUser_address(pd.optString("user_address"));
                        user.setUser_age(pd.optString("user_age"));
                        user.setUser_headportrait(pd.optString("user_headportrait"));
                        user.setUser_name(pd.optString("user_name"));
                        user.setUser_phone(pd.optString("user_phone"));
                        user.setUser_sex(pd.optString("user_sex"));
                        user.setUser_sex_text(pd.optString("user_sex_text"));
                        user.setUser_status(pd.optString("user_status"));
                        user.setUser_status_text(pd.optString("user_status_text"));
                        user.setUsers_acc(pd.optString("users_acc"));
                        user.setUsers_id(pd.optString("users_id"));
                        // appData now holds the refreshed profile, which other screens read.
                        appData.setUser(user);
                        // The push alias comes from the acc field of pd; the result callback does
                        // nothing.
                        JPushInterface.setAlias(getActivity(), pd.optString("acc"), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });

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
    private Handler getcaiyi=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
};

// Keeps re-posting itself until the location name is available
private Handler getdiqu=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // An empty string means the region is not resolved yet. sendMessage has no delay, so the
        // check repeats on each pass of the main looper until a value appears.
        if(appData.getDiqu().equals("")){
            getdiqu.sendMessage(new Message());
        }else{
            diqu.setText(appData.getDiqu());
        }
    }
};

}
