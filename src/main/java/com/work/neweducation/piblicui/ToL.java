/*
 * Activity on the a_erweima layout offering two actions. q1 clears teacher and student login data
 * from AppData and from the ACache store, then opens InitActivity. q2 opens UserLoginorResgin with
 * the extra type "student". onKeyDown consumes no key and skips the default handling, so the back
 * key does not close this screen.
 */
package com.work.neweducation.piblicui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.StatusBarCompat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.a_erweima)
public class ToL extends Activity {

    @ViewInject(R.id.q1)
    TextView q1;
    @ViewInject(R.id.q2)
    TextView q2;
    private ACache aCache;
    private AppData appData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before a content view is set. inject sets the view
        // from @ContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(ToL.this);
        appData=(AppData)getApplication();
        aCache = ACache.get(ToL.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(ToL.this, ToL.this.getResources().getColor(R.color.index_item));
        }
        q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除老师和学生的登录信息并跳转初始页面
                appData.setTeacherSave(null);
                appData.setUserSave(null);
                // The keys are overwritten rather than removed. Each is stored for 60*60*24*365 =
                // 31,536,000 seconds, since ACache.put takes its lifetime in seconds.
                aCache.put("teacher_token", "", 60 * 60 * 24 * 365);
                aCache.put("teacher_id", "", 60 * 60 * 24 * 365);
                aCache.put("users_id", "", 60 * 60 * 24 * 365);
                aCache.put("token", "", 60 * 60 * 24 * 365);
                // ToL is not finished here, so it stays on the back stack beneath InitActivity.
                startActivity(new Intent(ToL.this, InitActivity.class));
            }
        });
        q2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(ToL.this, UserLoginorResgin.class);
                go.putExtra("type", "student");
                startActivity(go);
            }
        });
    }

    /**
     * Returning false without calling super skips Activity's default key handling for every key.
     * As a result the back key never reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
