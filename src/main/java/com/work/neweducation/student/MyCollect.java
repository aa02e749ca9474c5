/*
 * Shows the signed-in user's collected courses as a vertical list of inflated rows and lets the
 * user open or remove each one. onCreate injects the views, sets up pull-to-refresh and the back
 * control, then calls gettuijian, which posts the user id and rebuilds myclasslist from the
 * varList array in the reply. A pull queues a delayed Handler message that clears the list and
 * calls gettuijian again. Deleting goes through a confirmation dialog to gettuijian1, which posts
 * the token, user id and course id and, when the reply reports success, clears and reloads the
 * list. Rows exist only as child views of myclasslist; no list data is kept in fields.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myclass)
public class MyCollect extends AppCompatActivity {

    /**
     * Holds one child per collected course, or a single placeholder row when the list is empty.
     * Every load replaces all children, so the container only ever shows what the last parsed
     * reply produced.
     */
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    /**
     * Session holder read for users_id and token on every request. It is assigned in onCreate
     * before the first gettuijian call, and requests would fail with NullPointerException without
     * it.
     */
    private AppData appData;
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * Pull-to-refresh wrapper around the list. The Handler turns its spinner off, not the network
     * callback.
     */
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    /**
     * Clears the list before refetching; gettuijian also clears it when its response arrives, so
     * overlapping loads do not show rows twice. The Handler is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(myclasslist.getChildCount()>0){
                myclasslist.removeAllViews();
            }
            gettuijian();
            // Runs right after gettuijian has only queued its request, so the spinner stops about
            // two seconds after the pull whether or not the reply has arrived.
            mswipelayout.setRefreshing(false);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden; the TitleView from the layout supplies the title text and back
        // control, set in init_view.
        getSupportActionBar().hide();
        // Must come before init_view and gettuijian. It sets the content view and fills the
        // @ViewInject fields, which stay null until then, so the listener setup would throw
        // NullPointerException.
        x.view().inject(this);
        // The status bar is tinted only on API 21 and later; older devices keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        // The cast assumes the application class is AppData; any other Application subclass throws
        // ClassCastException here.
        appData= (AppData) getApplication();
        init_view();
        // First load. The container starts empty, so nothing is cleared beforehand.
        gettuijian();
    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull waits 2000 ms, then the Handler clears, reloads and stops the spinner.
                // The message carries no data; only its arrival matters.
                hander.sendMessageDelayed(new Message(),2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity does not cancel requests that are still in flight.
                finish();
            }
        });
        title.getTitleTv().setText("我的收藏");
    }

    /**
     * Deletes one collected course by its curriculum_id. A loading dialog that cannot be cancelled
     * blocks the screen until a callback dismisses it. On a success reply, the list is cleared and
     * fetched again so the removed row disappears.
     */
    private void gettuijian1(final String id){
        final LoadingDialog.Builder loadBuilder2=new LoadingDialog.Builder(MyCollect.this)
                .setMessage("删除中....")
                .setCancelable(false);
        final LoadingDialog dialog2=loadBuilder2.create();
        dialog2.show();
        RequestParams params=new RequestParams(HttpUitls.curriculum_collectiondelete);
        // The delete sends the session token along with the user id. The list fetch in gettuijian
        // sends only users_id.
        params.addParameter("token",appData.getUserSave().getToken());
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("curriculum_id",id);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Writes the raw reply to standard output.
                System.out.println(s);
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // pd is read with getString and parsed again. This works whether the server
                    // sends pd as a nested object or as a JSON-encoded string. If pd or tkmsg is
                    // missing, JSONException skips the toast and the reload, and onFinished closes
                    // the dialog.
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    dialog2.dismiss();
                    // Success depends only on tkmsg equalling the exact text "token验证成功". Any
                    // other value shows the failure toast and leaves the list as it is.
                    if(pd.getString("tkmsg").equals("token验证成功")){
                        Toast.makeText(MyCollect.this,"删除成功",Toast.LENGTH_LONG).show();
                        // Clearing before the fetch removes the deleted row at once, even before
                        // the new list arrives.
                        if(myclasslist.getChildCount()>0){
                            myclasslist.removeAllViews();
                        }
                        gettuijian();
                    }else {
                        Toast.makeText(MyCollect.this,"删除失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                // A failed delete is not sent again; the user can retry from the row.
                Toast.makeText(MyCollect.this,"删除失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the dialog closes on every
                // path. That includes the case where onSuccess stops at a JSONException before
                // reaching its own dismiss.
                dialog2.dismiss();
            }
        });

    }

    /**
     * Fetches the collection list, clears myclasslist when the response is parsed, and adds one
     * row per entry.
     */
    private void gettuijian(){
        // The list request sends users_id but no token.
        RequestParams params=new RequestParams(HttpUitls.collectlist);
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // optString gives an empty value when varList is missing, and the JSONArray
                    // constructor rejects it. The catch is then reached before removeAllViews, so
                    // the rows already on screen stay.
                    final JSONArray varlist=new JSONArray(jsondata.optString("varList"));
                    myclasslist.removeAllViews();
                    for (int i = 0; i <varlist.length() ; i++) {
                        // Each element must be a JSON object, or the cast throws
                        // ClassCastException. It is final so the click listeners below can read
                        // this row's fields later.
                        final JSONObject itemc= (JSONObject) varlist.get(i);
                        // The row is inflated without a parent, so the root layout params in
                        // mycollect_item are not applied. addView gives the row the container's
                        // default params instead.
                        View view= LayoutInflater.from(MyCollect.this).inflate(R.layout.mycollect_item,null);
                        LinearLayout layout= view.findViewById(R.id.it33);
                        ImageView it1= view.findViewById(R.id.it1);
                        TextView it2= view.findViewById(R.id.it2);
                        TextView it3= view.findViewById(R.id.it3);
                        TextView it4= view.findViewById(R.id.it4);
                        TextView it5= view.findViewById(R.id.it5);
                        TextView it6= view.findViewById(R.id.it6);
                        TextView delectc= view.findViewById(R.id.delectc);
                        // A tap on the image routes by course type. When curriculumtype_text is
                        // "一对多" it opens GoodMore; when it is "一对一" it opens GoodMore2; any other
                        // value does nothing. Both screens receive curriculum_id and coursename as
                        // extras.
                        it1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if(itemc.getString("curriculumtype_text").equals("一对多")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore.class);
                                        try {
                                            // If either key is missing, the inner catch logs the
                                            // error and the screen still starts with whatever
                                            // extras were set before the failure.
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }else if(itemc.getString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore2.class);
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
                        // The course-name text repeats the image's routing, so tapping the
                        // picture, course name, name or price line opens the same page.
                        it2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if(itemc.getString("curriculumtype_text").equals("一对多")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }else if(itemc.getString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore2.class);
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
                        // Same routing for the name field.
                        it3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if(itemc.getString("curriculumtype_text").equals("一对多")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }else if(itemc.getString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore2.class);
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
                        // Same routing for the price line. The date (it4) and status (it6) fields
                        // get no click handler.
                        it5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if(itemc.getString("curriculumtype_text").equals("一对多")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore.class);
                                        try {
                                            intent.putExtra("curriculum_id",itemc.getString("curriculum_id"));
                                            intent.putExtra("coursename",itemc.getString("coursename"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        startActivity(intent);
                                    }else if(itemc.getString("curriculumtype_text").equals("一对一")){
                                        Intent intent=new Intent(MyCollect.this, GoodMore2.class);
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
                        // Delete asks for confirmation first. Only the positive button calls
                        // gettuijian1; the negative button has no listener, so it just closes the
                        // dialog.
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder=new AlertDialog.Builder(MyCollect.this);
                                builder.setTitle("确认删除收藏");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            // itemc is this row's own JSON object, captured when
                                            // the row was built, so each button deletes its own
                                            // course.
                                            gettuijian1(itemc.getString("curriculum_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.show();
                            }
                        });
                        // The avatar URL joins the server base, a fixed upload folder and
                        // headportrait directly, so headportrait must be a bare file name inside
                        // that folder.
                        xUtilsImageUtils.display(it1, HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.getString("headportrait"),10);
                        // getString throws on a missing key, which ends the loop. Rows already
                        // added stay, later rows are skipped, and the empty-list placeholder check
                        // below is never reached.
                        it2.setText(itemc.getString("coursename"));
                        it3.setText(itemc.getString("name"));
                        // Keeps only the first ten characters of ctime. A shorter value throws
                        // StringIndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        it4.setText(itemc.getString("ctime").substring(0,10));
                        // optString stops a missing price or chapter from throwing. For
                        // courseprice 99 and chapter 12, the text becomes 99元/12节.
                        it5.setText(itemc.optString("courseprice")+"元/"+itemc.optString("chapter")+"节");
                        it6.setText(itemc.getString("curriculum_status_text"));
                        // Only the status "已结束" switches to the index_item2 color; every other
                        // status keeps the item layout's own color.
                        if(itemc.optString("curriculum_status_text").equals("已结束")){
                            it6.setTextColor(getResources().getColor(R.color.index_item2));
                        }

                        myclasslist.addView(view);
                    }
                    // Checked after the loop, so the noiiem placeholder appears only when varList
                    // parsed and has zero entries.
                    if(varlist.length()==0){
                        View view=LayoutInflater.from(MyCollect.this).inflate(R.layout.noiiem,null);
                        myclasslist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed fetch is not retried here; pulling to refresh loads the list again.
                Toast.makeText(MyCollect.this,"加载失败",Toast.LENGTH_LONG).show();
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
    protected void onDestroy() {
        // Drops any refresh message still queued by a pull in the last two seconds, so
        // handleMessage never touches views or starts a fetch after the activity is gone.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
