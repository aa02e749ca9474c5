/*
 * Lists applicants from a JSON string passed in the launching intent's "data" extra. It inflates
 * one row per element of that JSON's "applicant" array, sets the row's avatar, name and time, and
 * appends the row to a vertical container. xUtils injects the views in onCreate before any of them
 * is used. The title bar's back text closes the screen.
 */
package com.work.neweducation.student;

import android.content.Intent;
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
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.studentlist)
public class DaoShiMore3 extends AppCompatActivity {
    @ViewInject(R.id.cailist)
    LinearLayout cailist;
    @ViewInject(R.id.title)
    TitleView title;
    private Intent intent;
    private String data;

    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Injection fills title and cailist, so it has to run before they are touched below;
        // otherwise they are still null.
        x.view().inject(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        data = intent.getStringExtra("data");
        title.getTitleTv().setText("全部学员");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        try {
            JSONObject jsonObject = new JSONObject(data);
            // The "applicant" value is read as text and parsed again, so this works whether the
            // server sends a real array or a string that holds one.
            JSONArray array = new JSONArray(jsonObject.getString("applicant"));
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonObject1 = (JSONObject) array.get(j);
                View viewc = LayoutInflater.from(DaoShiMore3.this).inflate(
                        R.layout.daoshimore_item, null);
                ImageView all1 = viewc.findViewById(R.id.all1);
                TextView all2 = viewc.findViewById(R.id.all2);
                TextView all3 = viewc.findViewById(R.id.all3);
                // A value that does not contain "http" is taken as a file name under the server's
                // teacher upload folder. For example, "a.jpg" becomes surl +
                // "html/goaling/images/upload/teacher/a.jpg". A missing key gives "", which also
                // takes this branch.
                if (jsonObject1.optString("user_headportrait").indexOf("http") == -1) {
                    xUtilsImageUtils.display(all1, HttpUitls.surl + "html/goaling/images/upload/teacher/" + jsonObject1.optString("user_headportrait"), true);
                } else {
                    xUtilsImageUtils.display(all1, jsonObject1.optString("user_headportrait"), true);
                }
                // optString gives "" for a missing name or time, so the row is still added, with
                // empty text.
                all2.setText(jsonObject1.optString("applicant_name"));
                all3.setText(jsonObject1.optString("ctime"));
                cailist.addView(viewc);

            }

        } catch (org.json.JSONException e) {
            // A parse error stops the loop, and rows that were already added stay on screen.
            e.printStackTrace();
        }
    }
}
