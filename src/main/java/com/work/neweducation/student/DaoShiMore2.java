/*
 * Lists every applicant of one mentor, reading the "applicant" array from the JSON object string
 * passed in the "data" extra by DaoShiMore or DaoShiMore1. Each array entry becomes a row with an
 * avatar, the "applicant_name" text and the "ctime" text, added to cailist in array order. The
 * title bar's back text closes the screen.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.studentlist)
public class DaoShiMore2 extends AppCompatActivity {
    private Intent intent;
    @ViewInject(R.id.cailist)
    LinearLayout cailist;
    @ViewInject(R.id.title)
    TitleView title;
    private String data;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        // The status bar colour is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//状态变色
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        data = intent.getStringExtra("data");
        title.getTitleTv().setText("全部学员");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Any JSONException stops row creation, so rows added before the failure stay and
            // later ones are skipped; an empty array shows no rows.
            JSONArray array = new JSONArray(jsonObject.getString("applicant"));
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonObject1 = (JSONObject) array.get(j);
                View viewc = LayoutInflater.from(DaoShiMore2.this).inflate(R.layout.daoshimore_item, null);
                ImageView all1 = viewc.findViewById(R.id.all1);
                TextView all2 = viewc.findViewById(R.id.all2);
                TextView all3 = viewc.findViewById(R.id.all3);

                // Avatar values without "http" are file names under the teacher upload path, for
                // example "c.jpg" becomes surl + "html/goaling/images/upload/teacher/c.jpg";
                // values containing "http" are used unchanged.
                if (jsonObject1.optString("user_headportrait").indexOf("http") == -1) {
                    xUtilsImageUtils.display(all1, HttpUitls.surl + "html/goaling/images/upload/teacher/" + jsonObject1.optString("user_headportrait"), true);
                } else {
                    xUtilsImageUtils.display(all1, jsonObject1.optString("user_headportrait"), true);
                }
                all2.setText(jsonObject1.optString("applicant_name"));
                // ctime is shown exactly as the JSON gives it, with no date formatting.
                all3.setText(jsonObject1.optString("ctime"));
                cailist.addView(viewc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
