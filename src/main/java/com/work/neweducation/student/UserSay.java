/*
 * Posts a student's comment on a course. The caller's intent supplies curriculum_id, the course
 * name and the teacher name; the two names are only displayed. say3, say4 and say5 form a
 * three-way choice: the selected option is disabled and painted red, the other two stay enabled in
 * the default color, and each click rewrites comment_grade. The publish label rejects blank text
 * and otherwise calls sendsay. That posts curriculum_id, the trimmed text and comment_grade with
 * the session's users_id and token, and closes the screen when the reply confirms the token.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.usersayc)//老师详情评论
public class UserSay extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.say1)//评论课程
            TextView say1;
    @ViewInject(R.id.say2)//教师名称
            TextView say2;
    /**
     * say3, say4 and say5 are the options whose click handlers store "好评", "中评" and "差评" in
     * comment_grade.
     */
    @ViewInject(R.id.say3)
    TextView say3;
    @ViewInject(R.id.say4)
    TextView say4;
    @ViewInject(R.id.say5)
    TextView say5;
    @ViewInject(R.id.say6)//评论内容
            EditText say6;
    private Intent intent;
    private String curriculum_id;
    private String coursename;
    private String name;
    /**
     * Starts as "好评" to match the initial state set in init_view, where say3 is the option that is
     * disabled and red.
     */
    private String comment_grade = "好评";//评论类型
    private AppData appData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        // Extras that are missing come back null from getStringExtra.
        curriculum_id = intent.getStringExtra("curriculum_id");
        coursename = intent.getStringExtra("coursename");
        name = intent.getStringExtra("name");
        // AppData must hold a logged-in user, since sendsay reads getUserSave() for users_id and
        // token.
        appData = (AppData) getApplication();
        init_view();
    }

    private void init_view() {
        say1.setText(coursename);
        say2.setText(name);
        // Initial selection: say3 is disabled and red, and the others are enabled in index_item2,
        // mirroring comment_grade's default.
        say3.setEnabled(false);
        say4.setEnabled(true);
        say5.setEnabled(true);
        say3.setTextColor(getResources().getColor(R.color.colorRed));
        say4.setTextColor(getResources().getColor(R.color.index_item2));
        say5.setTextColor(getResources().getColor(R.color.index_item2));
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.getRightTextTv().setText("发布");
        title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check and before sending, so whitespace-only
                // input is refused and surrounding spaces are dropped.
                if (say6.getText().toString().trim().equals("")) {
                    Toast.makeText(UserSay.this, "发布评论不能为空", Toast.LENGTH_LONG).show();
                } else {
                    sendsay(say6.getText().toString().trim());
                }
            }
        });
        say3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the chosen option stops repeat clicks on it, and each handler resets
                // both siblings. For example, tapping say4 after say3 re-enables say3, turns say4
                // red and sets comment_grade to "中评".
                say3.setEnabled(false);
                say4.setEnabled(true);
                say5.setEnabled(true);
                say3.setTextColor(getResources().getColor(R.color.colorRed));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                say5.setTextColor(getResources().getColor(R.color.index_item2));
                comment_grade = "好评";
            }
        });
        say4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                say4.setEnabled(false);
                say3.setEnabled(true);
                say5.setEnabled(true);
                say4.setTextColor(getResources().getColor(R.color.colorRed));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                say5.setTextColor(getResources().getColor(R.color.index_item2));
                comment_grade = "中评";
            }
        });
        say5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                say5.setEnabled(false);
                say4.setEnabled(true);
                say3.setEnabled(true);
                say5.setTextColor(getResources().getColor(R.color.colorRed));
                say4.setTextColor(getResources().getColor(R.color.index_item2));
                say3.setTextColor(getResources().getColor(R.color.index_item2));
                comment_grade = "差评";
            }
        });
    }

    /**
     * 发表评论
     */
    public void sendsay(String say) {
        final LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(this)
                .setMessage("发布中....")
                .setCancelable(false);
        final LoadingDialog dialog = loadBuilder.create();
        dialog.show();
        // The grade goes out as the literal label held in comment_grade, one of the three strings
        // set by the option handlers.
        RequestParams params = new RequestParams(HttpUitls.curriculumcommentadd);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("comment_desc", say);
        params.addParameter("comment_grade", comment_grade);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    dialog.dismiss();
                    // Success is judged only by pd.tkmsg equaling "token验证成功". Any other value
                    // shows "发布失败", and a missing pd or tkmsg key lands in the catch with the same
                    // toast.
                    if (pd.getString("tkmsg").equals("token验证成功")) {
                        Toast.makeText(UserSay.this, "评论成功", Toast.LENGTH_LONG).show();
                        // Making the publish label unclickable before finish() keeps a second tap
                        // from posting the comment again while the screen closes.
                        title.getRightTextTv().setClickable(false);
                        finish();
                    } else {
                        Toast.makeText(UserSay.this, "发布失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserSay.this, "发布失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssssssss1");
                Toast.makeText(UserSay.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after the other callbacks, so the dialog closes on every path, including
                // when parsing throws.
                dialog.dismiss();
            }
        });
    }

}
