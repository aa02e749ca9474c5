/*
 * A fragment that shows a horizontal menu of teaching types and, below it, a list of course cards
 * for the selected type, both loaded from the server. After the activity is created, gettypes
 * fetches the types, fills the parallel names and ids arrays, selects the first id and installs a
 * MenuAdapter. A menu page change calls gettuijian with that page's id, which inflates one card
 * per course into tuijianlist. Pull-to-refresh waits two seconds through hander and then reloads
 * either the types or the current type's courses. A second handler keeps checking the
 * application's region text and shows it once it is set.
 */
package com.work.neweducation.student;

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
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.Classes;
import com.work.neweducation.myutils.BaseAdapter;
import com.work.neweducation.myutils.HorizontalScrollMenu;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.GoodMore2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Onefragment extends Fragment{
    private View view;
    private LinearLayout findgood;
    HorizontalScrollMenu hsm_container;
    private AppData appData;
    private LinearLayout tuijianlist;
    private DrawerLayout mDrawerLayout;
    TextView  diqu;
    SwipeRefreshLayout mswipelayout;
    /**
     * Parallel arrays filled by gettypes: index i of names and index i of ids describe the same
     * teaching type, and menu position i maps to both.
     */
    String[] names = null;
    String[] ids = null;
    /**
     * Id of the currently selected teaching type. It stays null until gettypes succeeds, and
     * hander checks it to decide whether to reload the types or only the courses.
     */
    private String id;
    private List<Classes> classes =new ArrayList<>();
    /**
     * The course request still in progress, kept so that gettuijian can cancel it before starting
     * a new one. This stops a late response for an earlier type from adding rows after the user
     * has switched types.
     */
    private org.xutils.common.Callback.Cancelable tuijianRequest;
    /**
     * Runs when pull-to-refresh fires. It clears the shown cards, reloads the types if none has
     * been selected yet or the courses for id otherwise, then hides the refresh spinner.
     */
    private Handler hander= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(tuijianlist.getChildCount()>0){
                tuijianlist.removeAllViews();
            }
            if(id==null){
                gettypes();
            }else {
                gettuijian(id);
            }
            mswipelayout.setRefreshing(false);
        }
    };
    // Keeps re-posting itself until the region is known, then shows it
    private Handler getdiqu=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(appData.getDiqu().equals("")){
                   getdiqu.sendMessage(new Message());
            }else {
                diqu.setText(appData.getDiqu());
            }

        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.find,null);
        appData=(AppData) getActivity().getApplication();
        hsm_container=view.findViewById(R.id.hsm_container);
        tuijianlist=view.findViewById(R.id.tuijianlist);
        findgood=view.findViewById(R.id.findgood);
        diqu= view.findViewById(R.id.diqu);
        mswipelayout=view.findViewById(R.id.mswipelayout);
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // The reload is delayed by 2000 ms, so the spinner stays visible for at least
                 // that long before hander runs.
                 hander.sendMessageDelayed(new Message(),2000);
            }
        });
        init_view();
        return view;
    }
    private void init_view(){
        findgood.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),Sereach.class);
                    intent.putExtra("curriculumtype","curriculum-type-ydy");
                    startActivity(intent);
            }

        });
        // An empty region string means location is still pending: a placeholder is shown and the
        // polling handler starts. Otherwise the known region is shown at once.
        if(appData.getDiqu().equals("")){
            diqu.setText("定位中");
            getdiqu.sendMessage(new Message());
        }else {

                  diqu.setText(appData.getDiqu());

        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gettypes builds its loading dialog from getActivity(), so the type list is only
        // requested once the activity has been created.
        gettypes();
   }
    /**
     * Stores content in the arguments bundle under the key ARGS before returning the new fragment.
     */
    public static Onefragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS", content);
        Onefragment one= new Onefragment();
        one.setArguments(bundle);
        return one;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Builds the menu from the names array: one menu label and one content_view page per name,
     * with each page showing its own name as text.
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
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.content_view, null);
                TextView tv = view.findViewById(R.id.tv_content);
                tv.setText(str);
                views.add(view);
            }
            return views;
        }

        @Override
        public void onPageChanged(int position, boolean visitStatus) {
            // Clears the old cards before loading the new type's courses, then records the id so
            // that a later refresh reloads this same type.
            tuijianlist.removeAllViews();
            gettuijian(ids[position]);
            id=ids[position];
        }
    }
    /**
     * Posts the teaching type id and a fixed curriculum type, then parses varList from the
     * response and appends one home_item card per entry to tuijianlist.
     */
    private void gettuijian(String id){
        final  RequestParams  params=new RequestParams(HttpUitls.curriculumlist_anonc);
        {
            params.addParameter("teachingtype_id", id);
            params.addParameter("curriculumtype", "curriculum-type-ydy");
            params.addHeader("content-type", "application/x-www-form-urlencoded");
            // Cancels the earlier request, if any, before the new one is stored in tuijianRequest,
            // so at most one course request is tracked at a time.
            if(tuijianRequest!=null){
                tuijianRequest.cancel();
            }
            tuijianRequest=x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>(){
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsondata=new JSONObject(s);
                        JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                        if(classes.size()>0){
                            classes.clear();
                        }
                        for (int i=0;i<varlist.length();i++){
                            // Declared final so the click listener can read curriculum_id and
                            // coursename from this entry when the card is tapped, passing them to
                            // GoodMore2.
                            final JSONObject itemc=(JSONObject)varlist.get(i);
                          View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_item, null);
                            LinearLayout it0=view.findViewById(R.id.it0);
                            it0.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(getActivity(), GoodMore2.class);
                                    try {
                                        intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                        intent.putExtra("coursename",itemc.getString("coursename"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                }
                            });
                           ImageView it1=view.findViewById(R.id.it1);
                          TextView it2=view.findViewById(R.id.it2);
                          TextView it3=view.findViewById(R.id.it3);
                          TextView it4=view.findViewById(R.id.it4);
                          TextView it5=view.findViewById(R.id.it5);
                          TextView it6=view.findViewById(R.id.it6);
                          // The image address is the server base, then a fixed upload folder, then
                          // the headportrait file name. For example, if headportrait is "t1.png",
                          // the address ends in "images/upload/teacher/t1.png".
                          xUtilsImageUtils.display(it1, HttpUitls.surl+"html/goaling/images/upload/teacher/"+itemc.getString("headportrait"),5);
                          it2.setText(itemc.getString("coursename"));
                          it3.setText(itemc.getString("name"));
                          it4.setText("");
                          it5.setText("¥"+itemc.getString("courseprice"));
                          it6.setText(itemc.getString("curriculum_status_text"));
                            tuijianlist.addView(view);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On a network error only a toast is shown. Any cards already on screen are
                    // left as they are, and the user has to pull to refresh.
                    Toast.makeText(getActivity(),"网络信号差请刷新数据",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
    /**
     * Shows a loading dialog the user cannot cancel, then requests the teaching type list. The
     * dialog is dismissed on success, error or cancel, and again in onFinished.
     */
    public void gettypes(){
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(getActivity()).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        final  RequestParams  params=new RequestParams(HttpUitls.teachingtypelist_anon);
        {
            params.addHeader("content-type", "application/x-www-form-urlencoded");
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    dialog2.dismiss();
                    try {
                        JSONObject jsondata = new JSONObject(s);
                        JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                        // Both arrays are sized to varList, so each entry's name and id land at
                        // the same index.
                        names= new String[varlist.length()];
                        ids= new String[varlist.length()];
                        for (int i=0;i<varlist.length();i++){
                            JSONObject item =(JSONObject) varlist.get(i);
                            names[i]=item.getString("teachingtype_name");
                            ids[i]=item.getString("teachingtype_id");
                        }
                        // The first type becomes the default selection. For example, if ids is
                        // ["7","9"], id becomes "7", and a refresh before any menu change reloads
                        // the courses for "7".
                        id=ids[0];
                        hsm_container.setSwiped(false);
                        // A new MenuAdapter is created after the arrays are filled, because it
                        // reads names and ids directly when it builds the menu and handles page
                        // changes.
                        hsm_container.setAdapter(new MenuAdapter());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    dialog2.dismiss();
                    Toast.makeText(getActivity(),"网络信号差请刷新数据",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                    dialog2.dismiss();
                }

                @Override
                public void onFinished() {
                    dialog2.dismiss();
                }
            });
        }

    }

}
