/*
 * Lists the user's favorited courses, with pull-to-refresh and a delete action on each row.
 * gettuijian posts the user id to collectlist and inflates one row per entry. A tap on the row or
 * its image opens GoodMore or GoodMore2, depending on the course type text. Delete asks for
 * confirmation, then gettuijian1 posts token, user and course id behind a loading dialog, and on
 * success clears and reloads the whole list. A refresh goes through hander after a 2000 ms delay.
 * Pending messages are dropped in onDestroy.
 */
package com.work.neweducation.teacher;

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
    private AppData appData;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Injection has to come before init_view and gettuijian, which use the injected views.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //at least Android 5.0
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));
        }
        // Needed before either request reads the user id or token.
        appData = (AppData) getApplication();
        init_view();
        gettuijian();
    }

    private void init_view() {
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {            //在刷新中的操作，如耗时操作
                // The reload itself runs in hander 2000 ms later; the spinner keeps spinning until
                // then.
                hander.sendMessageDelayed(new Message(), 2000);
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sets the screen title in code rather than relying on the layout.
        title.getTitleTv().setText("我的收藏");
    }

    /**
     * Bound to the thread creating the activity, so handleMessage can modify views. Any message
     * triggers a clear and reload; its content is never read.
     */
    private Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (myclasslist.getChildCount() > 0) {
                myclasslist.removeAllViews();
            }
            gettuijian();
            // The spinner stops right after the request is sent, before any reply.
            mswipelayout.setRefreshing(false);
        }
    };

    /**
     * Removes the favorite with course id id. On success it rebuilds the list from the server
     * instead of removing one row locally.
     */
    private void gettuijian1(final String id) {
        // A non-cancelable loading dialog blocks taps until one of the callbacks dismisses it.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("删除中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.curriculum_collectiondelete);
        // 添加post请求参数
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        // Together with the token and users_id, identifies which favorite to remove.
        params.addParameter("curriculum_id", id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println(result);
                        try {
                            final JSONObject jsondata = new JSONObject(result);
                            // pd arrives as a nested JSON string and is parsed a second time.
                            JSONObject pd = new JSONObject(jsondata.getString("pd"));
                            dialog2.dismiss();
                            // Success is judged only by tkmsg equal to the token-verified text;
                            // any other value shows the failure toast and leaves the list
                            // unchanged.
                            if (pd.getString("tkmsg").equals("token验证成功")) {
                                Toast.makeText(MyCollect.this, "删除成功", Toast.LENGTH_LONG).show();
                                if (myclasslist.getChildCount() > 0) {
                                    myclasslist.removeAllViews();
                                }
                                // Reloads the full list so the display matches the server after
                                // the delete.
                                gettuijian();
                            } else {
                                Toast.makeText(MyCollect.this, "删除失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialog2.dismiss();
                        // Dismisses and shows the failure toast; the user can tap delete again.
                        Toast.makeText(MyCollect.this, "删除失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // A cancelled request also closes the dialog.
                        dialog2.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel, so the dialog is closed even when
                        // parsing throws before the dismiss in onSuccess.
                        dialog2.dismiss();
                    }
                });
    }

    /**
     * Fetches the favorites and appends one row per entry to myclasslist, which callers clear
     * first.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.collectlist);
        // 添加post请求参数
        params.addParameter("users_id", appData.getUserSave().getUsers_id());

        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            final JSONObject jsondata = new JSONObject(result);
                            // A missing varList gives an empty string whose parse throws; the
                            // exception is caught, so nothing is shown, not even the placeholder.
                            JSONArray varlist = new JSONArray(jsondata.optString("varList"));
                            for (int i = 0; i < varlist.length(); i++) {
                                final JSONObject itemc = (JSONObject) varlist.get(i);
                                View view = LayoutInflater.from(MyCollect.this).inflate(R.layout.mycollect_item, null);
                                LinearLayout it33 = view.findViewById(R.id.it33);
                                // Row and image taps share the same routing: 一对多 opens GoodMore,
                                // 一对一 opens GoodMore2, and any other type text makes the tap do
                                // nothing.
                                it33.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (itemc.getString("curriculumtype_text").equals("一对多")) {
                                                Intent intent = new Intent(MyCollect.this, GoodMore.class);
                                                try {
                                                    // A missing key is printed and skipped; the activity
                                                    // still starts with whatever extras were already
                                                    // set.
                                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                    intent.putExtra("coursename", itemc.getString("coursename"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);
                                            } else if (itemc.getString("curriculumtype_text").equals("一对一")) {
                                                Intent intent = new Intent(MyCollect.this, GoodMore2.class);
                                                try {
                                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                    intent.putExtra("coursename", itemc.getString("coursename"));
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
                                ImageView it1 = view.findViewById(R.id.it1);
                                // Same routing as the row tap, so the image is tappable on its
                                // own.
                                it1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (itemc.getString("curriculumtype_text").equals("一对多")) {
                                                Intent intent = new Intent(MyCollect.this, GoodMore.class);
                                                try {
                                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                    intent.putExtra("coursename", itemc.getString("coursename"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);
                                            } else if (itemc.getString("curriculumtype_text").equals("一对一")) {
                                                Intent intent = new Intent(MyCollect.this, GoodMore2.class);
                                                try {
                                                    intent.putExtra("curriculum_id", itemc.getString("curriculum_id"));
                                                    intent.putExtra("coursename", itemc.getString("coursename"));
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
                                TextView it2 = view.findViewById(R.id.it2);
                                TextView it3 = view.findViewById(R.id.it3);
                                TextView it4 = view.findViewById(R.id.it4);
                                TextView it5 = view.findViewById(R.id.it5);
                                TextView it6 = view.findViewById(R.id.it6);
                                TextView delectc = view.findViewById(R.id.delectc);
                                // Asks for confirmation first; only the positive button sends the
                                // delete.
                                delectc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCollect.this);
                                        builder.setTitle("确认删除收藏");
                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                try {
                                                    // The course id is read from the captured entry when
                                                    // the button is tapped.
                                                    gettuijian1(itemc.getString("curriculum_id"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // A null listener makes the negative button just close the
                                        // dialog.
                                        builder.setNegativeButton("取消", null);
                                        builder.show();
                                    }
                                });
                                // Builds the image URL from surl, a fixed upload path and the
                                // headportrait file name; the 10 is passed to display unchanged.
                                xUtilsImageUtils.display(it1, HttpUitls.surl + "html/goaling/images/upload/teacher/" + itemc.getString("headportrait"), 10);
                                it2.setText(itemc.getString("coursename"));
                                it3.setText(itemc.getString("name"));
                                // Keeps only the first ten characters of ctime, so ctime must be
                                // at least ten characters long.
                                it4.setText(itemc.getString("ctime").substring(0, 10));
                                it5.setText("¥" + itemc.getString("courseprice"));
                                it6.setText(itemc.getString("curriculum_status_text"));
                                // Any status other than 进行中 is recolored to index_item2. Each row
                                // is freshly inflated, so all other rows keep the layout's color.
                                if (!itemc.getString("curriculum_status_text").equals("进行中")) {
                                    it6.setTextColor(getResources().getColor(R.color.index_item2));
                                }
                                myclasslist.addView(view);
                            }
                            // The placeholder appears only when the reply holds zero entries.
                            if (varlist.length() == 0) {
                                View view = LayoutInflater.from(MyCollect.this).inflate(R.layout.noiiem, null);
                                myclasslist.addView(view);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Any error shows a toast; pulling to refresh sends the list request again.
                        Toast.makeText(MyCollect.this, "加载失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops a refresh still waiting out its delay so it cannot reload after the activity is
        // destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
