package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * All talent videos, in the grid cells of the talent tab; a tap plays one in StudentShipin1.
 */
@ContentView(R.layout.studentlist)
public class StudentList extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.mswipelayout)
    SwipeRefreshLayout mswipelayout;
    @ViewInject(R.id.myg)
    GridLayout myg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        title.getTitleTv().setText("达人视频");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mswipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                gettuijian();
            }
        });
        gettuijian();
    }

    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.talentvideolist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                myg.removeAllViews();
                try {
                    JSONArray varlist = new JSONArray(new JSONObject(s).getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject itemc = varlist.getJSONObject(i);
                        View view = LayoutInflater.from(StudentList.this).inflate(R.layout.a_caiyittem, null);
                        ImageView cys1 = view.findViewById(R.id.cys1);
                        xUtilsImageUtils.display(cys1, itemc.optString("talentvideo_picture"), 10);
                        ((TextView) view.findViewById(R.id.cys2)).setText(itemc.optString("watchnumber"));
                        ((TextView) view.findViewById(R.id.cys3)).setText(itemc.optString("fabulousnumber"));
                        ((TextView) view.findViewById(R.id.cys44)).setText(itemc.optString("talentvideo_title"));
                        cys1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(StudentList.this, StudentShipin1.class);
                                intent.putExtra("data", itemc.toString());
                                startActivityForResult(intent, 7777);
                            }
                        });
                        myg.addView(view);
                    }
                    if (varlist.length() == 0) {
                        myg.addView(LayoutInflater.from(StudentList.this).inflate(R.layout.noiiem, null));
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
                mswipelayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7777 && resultCode == 2060) {
            gettuijian();
        }
    }
}
