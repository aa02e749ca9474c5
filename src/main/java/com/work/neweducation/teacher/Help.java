/*
 * Loads help topics for the teacher role and shows them grouped by problem type. In onCreate, one
 * POST sends role_type. For each type in varList, the callback inflates a section header and fills
 * it with that type's problems. Tapping a problem opens HelpMore with the problem's JSON and its
 * type name. The list loads only once and has no refresh.
 */
package com.work.neweducation.teacher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.help)
public class Help extends AppCompatActivity {
    private AppData appData;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.helplistv)
    LinearLayout helplistv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //at least Android 5.0
            StatusBarCompat.compat(this,getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        // The request is asynchronous, so setting the back handler after it does not delay the
        // handler.
        gettuijian();
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.problemtype);
        // 添加post请求参数
        params.addParameter("role_type", "role-type-js");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Prints the raw reply with a marker suffix.
                        System.out.println(result + "kkkkkkkkkk");
                        try {
                            final JSONObject jsondata = new JSONObject(result);
                            // getString throws when varList is absent; the exception is caught
                            // below and no sections appear.
                            JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                            for (int i = 0; i < varlist.length(); i++) {
                                final JSONObject itemc = (JSONObject) varlist.get(i);
                                View view = LayoutInflater.from(Help.this).inflate(R.layout.help_item0, null);
                                TextView h1 = view.findViewById(R.id.h1);
                                LinearLayout h2 = view.findViewById(R.id.h2);
                                // h1 is the section title; h2 collects the problem rows of this
                                // section.
                                h1.setText(itemc.getString("problemtype_name"));
                                // A missing problemList leaves the section with no problems.
                                String problemList = itemc.optString("problemList");
                                // optString gives an empty string for a missing key, and swapping
                                // it for "[]" lets the parse succeed with zero entries.
                                JSONArray jsonArray = new JSONArray(problemList.isEmpty() ? "[]" : problemList);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    final JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                                    View view1 = LayoutInflater.from(Help.this).inflate(R.layout.help_item, null);
                                    RelativeLayout lisc = view1.findViewById(R.id.lisc);
                                    TextView listname = view1.findViewById(R.id.listname);
                                    // A missing problem_title throws, which ends the whole loop;
                                    // this section is then never added and later sections are not
                                    // built.
                                    listname.setText(jsonObject.getString("problem_title"));
                                    lisc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(Help.this, com.work.neweducation.student.HelpMore.class);
                                            // Passes the whole problem object, written out as JSON
                                            // text, under the extra key data.
                                            intent.putExtra("data", jsonObject.toString());
                                            try {
                                                intent.putExtra("problemtype_name", itemc.getString("problemtype_name"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                    // Inserting at index 0 puts each new problem above the earlier
                                    // ones, so a reply listing A, B shows B, A.
                                    h2.addView(view1, 0);
                                }
                                // The section is added only after all its problems are filled in.
                                helplistv.addView(view);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request leaves the screen empty with no message.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
}
