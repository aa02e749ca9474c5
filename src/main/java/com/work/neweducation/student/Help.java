/*
 * Loads help topics for the student role and lays them out as sections, each a category title over
 * a list of problem rows. onCreate injects the views, tints the status bar on Lollipop and newer,
 * wires the title's back text to finish, and starts gettuijian. The POST callback then inflates
 * help_item0 per category into helplistv and help_item per problem into that category's h2.
 * Tapping a problem row opens HelpMore with the problem's JSON and its category name.
 */
package com.work.neweducation.student;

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
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Sets the content view from @ContentView and fills the @ViewInject fields; title and
        // helplistv stay null until this runs, so it must come before the listener below and
        // before the request's callback adds views.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData=(AppData)getApplication();

        gettuijian();

        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    private void gettuijian(){
        RequestParams params = new RequestParams(HttpUitls.problemtype);
        // Asks only for student-role categories; the body is sent form-encoded per the header
        // below.
        params.addParameter("role_type","role-type-xs");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result+"kkkkkkkkkk");
                try {
                    JSONObject jsondata=new JSONObject(result);
                    // varList arrives as a string and is parsed again; if it is missing, the
                    // JSONException is caught below and no section is shown.
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    for(int i=0;i<varlist.length();i++){
                        final JSONObject itemc=(JSONObject) varlist.get(i);
                        View view= LayoutInflater.from(Help.this).inflate(R.layout.help_item0,null);
                        TextView h1 =view. findViewById(R.id.h1);
                        LinearLayout h2=view.findViewById(R.id.h2);
                        // A category without problemtype_name throws here and ends the whole loop,
                        // so categories already added stay and the rest are dropped.
                        h1.setText(itemc.getString("problemtype_name"));
                        // A missing problemList leaves the section with no problems.
                        JSONArray jsonArray=new JSONArray(itemc.optString("problemList", "[]"));
                        for(int j=0;j<jsonArray.length();j++){
                            final JSONObject jsonObject=(JSONObject)jsonArray.get(j);
                            View view1= LayoutInflater.from(Help.this).inflate(R.layout.help_item,null);
                            RelativeLayout lisc=view1.findViewById(R.id.lisc);
                            TextView listname=view1.findViewById(R.id.listname);
                            listname.setText(jsonObject.getString("problem_title"));
                            lisc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent=new Intent(Help.this,HelpMore.class);
                                    // HelpMore receives the whole problem object serialized as
                                    // JSON text, not only its title.
                                    intent.putExtra("data",jsonObject.toString());
                                    try {
                                        intent.putExtra("problemtype_name",itemc.getString("problemtype_name"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);

                                }
                            });
                            // Index 0 puts each row at the top, so rows show in reverse list
                            // order: problems A, B, C appear as C, B, A.
                            h2.addView(view1,0);
                        }

                        // Sections are appended, so categories keep the server's order.
                        helplistv.addView(view);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
