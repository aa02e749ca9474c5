/*
 * Lists the current user's uploaded videos with their review status, and lets the user add, open
 * or delete one. gettuijian posts logins_id and token, clears myclasslist and builds one row per
 * varList entry; which screens a row opens depends on its audit status text. The list reloads in
 * three cases: a pull to refresh (through a 2-second delayed message to hander), a return from
 * StudentUpShiPin with result code 9097, and a successful delete in talentvideosend. onDestroy
 * drops any pending refresh message.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.myclass)
public class MyVideo extends AppCompatActivity {

    @ViewInject(R.id.myclasslist)
    LinearLayout myclasslist;
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * Holds the saved user: gettuijian sends its logins_id and token, and talentvideosend sends
     * its users_id and token.
     */
    private AppData appData;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        appData = (AppData) getApplication();
        init_view();
        // init_view has to run after injection because it uses mswipelayout and title.
        gettuijian();

    }
    /**
     * The message contents are ignored; any message that arrives clears the list and reloads it.
     */
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (myclasslist.getChildCount() > 0) {
                myclasslist.removeAllViews();

            }
            gettuijian();
            // The spinner stops when the request is sent; the rows are rebuilt later, when the
            // reply arrives in onSuccess.
            mswipelayout.setRefreshing(false);
        }
    };

    private void init_view() {

        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is deferred by 2000 ms through hander instead of running inside the
                // listener.
                hander.sendMessageDelayed(new Message(),2000);

            }
        });

        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        title.getTitleTv().setText("我的视频");
        // The right-hand "＋" text opens the upload screen; its click listener is set below.
        title.getRightTextTv().setText("＋");
        title.getLeftBackTextTv().setTextSize(30);
        title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9090 is the only one that onActivityResult reloads for, and only
                // together with result code 9097.
                startActivityForResult(new Intent(MyVideo.this, StudentUpShiPin.class), 9090);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the 7777 detail screens, or any other result code, fall through to super
        // without a reload.
        if (requestCode == 9090&&resultCode==9097) {
            if(myclasslist.getChildCount()>0) {
                myclasslist.removeAllViews();
            }

                gettuijian();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes one video. It shows a non-cancelable "删除中" ("deleting") dialog, posts users_id,
     * token, talentvideo_id and a status field to talentvideoeditShow, and reloads the list when
     * the reply's pd.state is "ok".
     */
    public void talentvideosend(String talentvideo_id) {

        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("删除中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.talentvideoeditShow);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("talentvideo_id", talentvideo_id);
        params.addParameter("status", "status");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // pd arrives as JSON text nested in the reply. If pd or its state is missing,
                    // a JSONException is thrown before the dismiss below; onFinished still closes
                    // the dialog.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    dialog2.dismiss();
                    // Any state other than "ok" shows "删除失败" ("delete failed") and leaves the rows
                    // unchanged.
                    if (pd.getString("state").equals("ok")) {
                        Toast.makeText(MyVideo.this, "删除成功", Toast.LENGTH_LONG).show();
                        if(myclasslist.getChildCount()>0) {
                            myclasslist.removeAllViews();
                        }


                        // Rebuilds the rows from the server, so the deleted video's row disappears
                        // only if the server has dropped it from varList.
                        gettuijian();

                    } else {
                        Toast.makeText(MyVideo.this, "删除失败", Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssssssss1");
                // On a network failure the dialog closes, a toast is shown, and the list is left
                // untouched.
                Toast.makeText(MyVideo.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
                dialog2.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();

            }

            @Override
            public void onFinished() {
                // Also closes the dialog, which covers replies that throw before the dismiss in
                // onSuccess.
                dialog2.dismiss();
            }
        });
    }


    /**
     * Posts logins_id and token to talentvideologins_list_anon and rebuilds myclasslist from
     * varList. A reply with no varList throws JSONException before the clear below, so the old
     * rows stay.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.talentvideologins_list_anon);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkkkk");
                try {
                    final JSONObject jsondata = new JSONObject(s);

                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // The clear happens when the reply arrives, so the rows always come from a
                    // single reply; if two requests overlap, the last reply to arrive decides what
                    // is shown.
                    myclasslist.removeAllViews();

                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = (JSONObject) varlist.get(i);
                        View view = LayoutInflater.from(MyVideo.this).inflate(R.layout.video_item, null);

                        TextView v1 = view.findViewById(R.id.v1);//时间
                        TextView v2 = view.findViewById(R.id.v2);//状态
                        ImageView v3 = view.findViewById(R.id.v3);//图片
                        TextView v4 = view.findViewById(R.id.v4);//标题
                        TextView v5 = view.findViewById(R.id.v5);//观看
                        TextView v6 = view.findViewById(R.id.v6);//点赞
                        TextView delectc = view.findViewById(R.id.delectc);//删除
                        // Tapping delete calls talentvideosend at once with the row's
                        // talentvideo_id, with no confirmation step.
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                talentvideosend(itemc.optString("talentvideo_id"));
                            }
                        });
                        LinearLayout v00 = view.findViewById(R.id.v00);//布局
                        // For a "审核失败" ("review failed") video, the whole row, the title, the view
                        // count and the like count each open StudentShipin2. Every open passes the
                        // row's full JSON as the "data" extra and uses request code 7777.
                        if(itemc.optString("audit_status_text").equals("审核失败")){
                            v00.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin2.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                            v4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin2.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                            v5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin2.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                            v6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin2.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });

                        }else if(itemc.optString("audit_status_text").equals("审核通过")){
                            // For a "审核通过" ("review passed") video, the same four views open
                            // StudentShipin1 instead.
                            v00.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin1.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                            v4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin1.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                            v5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin1.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                            v6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin1.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });

                        }else{
                            // Any other status makes only the row container clickable, opening
                            // StudentShipin2.
                            v00.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyVideo.this, StudentShipin2.class);

                                    intent.putExtra("data",itemc.toString());
                                    startActivityForResult(intent,7777);
                                }
                            });
                        }
                        // Drops ctime's last three characters, so "yyyy-MM-dd HH:mm:ss" becomes
                        // "最后编辑：yyyy-MM-dd HH:mm". A ctime shorter than three characters,
                        // including a missing one, throws an exception that the JSONException
                        // catch does not handle.
                        v1.setText("最后编辑："+itemc.optString("ctime").substring(0, itemc.optString("ctime").length() - 3));
                        v2.setText(itemc.optString("audit_status_text"));
                        // A failed review is shown in bd_wallet_red, a passed one keeps the layout
                        // colour, and any other status uses index_item.
                        if(itemc.optString("audit_status_text").equals("审核失败")) {
                            v2.setTextColor(getResources().getColor(R.color.bd_wallet_red));
                        }else if(itemc.optString("audit_status_text").equals("审核通过")){

                        }else{
                            v2.setTextColor(getResources().getColor(R.color.index_item));
                        }
                        // The picture value is used as the full address, unlike the activity
                        // images, which are built by prefixing HttpUitls.surl.
                        xUtilsImageUtils.display(v3, itemc.optString("talentvideo_picture"),10);
                        v4.setText(itemc.optString("talentvideo_title"));
                        v5.setText(itemc.optString("watchnumber"));
                        v6.setText(itemc.optString("fabulousnumber"));

                        // Inserting at index 0 reverses the server order: varList [A, B, C] is
                        // shown as C, B, A.
                        myclasslist.addView(view, 0);
                    }
                    // An empty varList shows the noiiem placeholder in place of rows.
                    if (varlist.length() == 0) {
                        View view = LayoutInflater.from(MyVideo.this).inflate(R.layout.noiiem, null);
                        myclasslist.addView(view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // No rows are cleared here. After a pull, which has already emptied the list, an
                // error leaves it empty with only this toast.
                Toast.makeText(MyVideo.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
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
        // Removes a refresh message still waiting on its delay, so hander does not touch the views
        // after the activity is destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
