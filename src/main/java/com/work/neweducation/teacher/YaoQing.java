/*
 * Shows the teacher's invitation code and lets the user copy it. On create it posts the teacher id
 * and token to the initEdit endpoint. The reply's "pd" object is copied field by field into a new
 * Teacher that replaces the one held in AppData, and its "invitationcode" value is written into
 * the y1 edit text. The copy action on y2 gets its listener only after a successful parse, so
 * before that, or after an error, tapping it does nothing.
 */
package com.work.neweducation.teacher;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.Teacher;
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

@ContentView(R.layout.myyaoqing)
public class YaoQing  extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.y1)
    EditText y1;
    @ViewInject(R.id.y2)
    TextView y2;
    @ViewInject(R.id.y3)
    LinearLayout y3;
    private AppData appData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(YaoQing.this,
                    getResources().getColor(R.color.index_item));
        }
        appData=(AppData)getApplication();
        // The request is asynchronous, so onCreate returns and the back listener is attached
        // before any reply arrives.
        init_teacher();
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    private void init_teacher(){
        // Form-encoded POST carrying the teacher id and token from the saved teacher.
        RequestParams params = new RequestParams(HttpUitls.initEdit);
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("token",appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result+"ssssssss");
                try {
                    JSONObject jsondata=new JSONObject(result);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // A fresh Teacher is built from the reply instead of updating the cached one,
                    // so any field not set below is not filled from this response.
                    Teacher teacher =new Teacher();
                    // optString turns absent keys into empty strings, so a partial profile is
                    // still stored.
                    teacher.setTeacher_id(pd.optString("teacher_id"));
                    teacher.setTeacher_acc(pd.optString("teacher_acc"));
                    teacher.setCertificationaudit_text(pd.optString("certificationaudit_text"));
                    teacher.setHeadportrait(pd.optString("headportrait"));
                    teacher.setLearningscene(pd.optString("learningscene"));
                    teacher.setQualification(pd.optString("qualification"));
                    teacher.setSchool(pd.optString("school"));
                    teacher.setName(pd.optString("name"));
                    teacher.setPhone(pd.optString("phone"));
                    teacher.setMajor(pd.optString("major"));
                    teacher.setAvailable_balance(pd.optString("available_balance"));
                    teacher.setTeachingtype_id(pd.optString("teachingtype_id"));
                    teacher.setSex_text(pd.optString("sex_text"));
                    // The teacher is stored before the code is read; if "invitationcode" is
                    // missing, AppData already holds the new profile when the error toast appears.
                    appData.setTeacher(teacher);

                    // Unlike the optString calls above, getString throws when the key is absent,
                    // which leads to the failure toast.
                    y1.setText(pd.getString("invitationcode"));
                    y2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The field is read at click time, so any edits the user made in y1
                            // are copied too, trimmed.
                            cm.setText(y1.getText().toString().trim());
                            Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();


                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown for a reply that is not valid JSON or that lacks "pd" or
                    // "invitationcode".
                    Toast.makeText(getApplicationContext(), "获取邀请码失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("ssssssss");
                // Network failures only show a toast; y1 stays empty and the copy action is never
                // wired up.
                Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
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
