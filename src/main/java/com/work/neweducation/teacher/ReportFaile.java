/*
 * Fetches a failure-declaration text for the signed-in teacher from the server and shows it in a
 * text view, with a button that opens ResginTeacher. onCreate injects the views, takes the teacher
 * id and token from the application-wide AppData, and then sends the request. The reply comes back
 * asynchronously through an xUtils callback, which either fills the text view or shows a toast on
 * error.
 */
package com.work.neweducation.teacher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.reportfaile)
public class ReportFaile  extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.yesxiu)
    Button yesxiu;
    @ViewInject(R.id.test)
    TextView test;



    private AppData appData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @ViewInject field is touched; until then title, yesxiu and test are
        // still null.
        x.view().inject(this);
        // init_teacher reads the saved teacher from this object, so the assignment has to come
        // before that call.
        appData=(AppData)getApplication();
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(ReportFaile.this,
                    getResources().getColor(R.color.index_item));
        }
        getSupportActionBar().hide();
        init_teacher();
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yesxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so pressing back in ResginTeacher returns to
                // it.
                Intent intent = new Intent(ReportFaile.this, ResginTeacher.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });


    }
    private void init_teacher(){
        // Form-encoded POST that sends only the teacher id and token; no other parameters are
        // needed.
        RequestParams params = new RequestParams(HttpUitls.failuredecl);
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("token",appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               System.out.println(result+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(result);
                    // getString returns the nested "pd" value as text even when it is an object,
                    // so it can be parsed again here; if "pd" is missing, a JSONException is
                    // thrown and the text view keeps its layout text.
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));

                    // optString gives an empty string when the key is absent, so the view is
                    // blanked instead of an exception being thrown.
                    test.setText(pd.optString("failuredecl_desc"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("ssssssss");

                // Network or server failures only show a toast; the text view is left unchanged.
                Toast.makeText(ReportFaile.this, "加载失败请检查网络", Toast.LENGTH_LONG).show();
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
