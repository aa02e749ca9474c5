/*
 * Shows the chapter list of one course to a teacher. onCreate reads the course name and
 * curriculum_id from the launching intent, and getteacher_dagang posts that id to the server. Its
 * xUtils success callback then rebuilds daganglist with one inflated dagang_item row per entry of
 * the response's varList. Each row carries a 1-based number, the chapter name and a start-to-end
 * time range. The xUtils injection in onCreate has to run before any annotated view field is used,
 * because those fields stay null until then.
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
import android.widget.TextView;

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

@ContentView(R.layout.teacher_dagang)
public class MyDagang extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.daganglist)
    LinearLayout daganglist;
    @ViewInject(R.id.bbb)
    TextView bbb;

    private Intent intent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Fills the @ViewInject fields and applies the @ContentView layout; bbb and title are null
        // until this call, so it must come before the setText and listener calls below.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        bbb.setText(intent.getStringExtra("coursename"));
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra is passed to the request as it is; nothing here checks whether it was
        // supplied.
        getteacher_dagang(intent.getStringExtra("curriculum_id"));
    }

    /**
     * Sends curriculum_id as a form field. The result arrives later in onSuccess, so this method
     * returns before any row is shown.
     */
    private void getteacher_dagang(String  curriculum_id) {

        RequestParams params2 = new RequestParams(HttpUitls.refeshuserdetail_anon);
        params2.addParameter("curriculum_id", curriculum_id);
        params2.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata=new JSONObject(s);
                    // varList is read as a string and reparsed. A response without varList throws
                    // JSONException before the list is cleared, so the current rows stay in place.
                    JSONArray varlist=new JSONArray(jsondata.getString("varList"));
                    // Clearing first keeps a repeated load from appending a second copy of the
                    // chapters.
                    if (daganglist.getChildCount()>0){
                        daganglist.removeAllViews();
                    }
                        for (int i=0;i<varlist.length();i++){
                            JSONObject  itemc=(JSONObject) varlist.get(i);

                            View view= LayoutInflater.from(MyDagang.this).inflate(R.layout.dagang_item,null);

                            TextView d1=view.findViewById(R.id.d1);
                            TextView d2=view.findViewById(R.id.d2);
                            TextView d3=view.findViewById(R.id.d3);
                            // i+1 is added as integers before the string concatenation, so the
                            // first row reads 1.
                            d1.setText(i+1+"");
                            d2.setText(itemc.getString("chaptername"));
                            try {
                                if (itemc.optString("start_time")!=null){
                                    // Example: a start of 'yyyy-MM-dd 08:30:00' is cut to its
                                    // first 16 characters, 'yyyy-MM-dd 08:30'. An end of '...
                                    // 10:00:00' gives characters 11 to 19, '10:00:00', then its
                                    // first 5, '10:00'. The cell shows 'yyyy-MM-dd 08:30-10:00'. A
                                    // missing start_time or end_time makes getString throw
                                    // JSONException, and the catch below hides the cell.
                                    d3.setText(itemc.getString("start_time").replace("00:00:00","").substring(0,16)+"-"+itemc.getString("end_time").replace("00:00:00","").substring(11,19).substring(0,5));
                                }else {
                                    d3.setVisibility(View.GONE);
                                }
                            }catch (JSONException e){
                                d3.setVisibility(View.GONE);
                            }catch (StringIndexOutOfBoundsException e){
                                // A midnight time is shortened by the replace, so the substring
                                // cannot be taken and d3 is hidden.
                                d3.setVisibility(View.GONE);
                            }

                            daganglist.addView(view);

                        }
                } catch (JSONException e) {
                    // A parse error partway through the loop keeps the rows already added, and the
                    // user is shown nothing.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, and the list stays as it was.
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
}
