/*
 * Shows a confirmation page whose texts, hidden rows and bottom action depend on the "type" intent
 * extra: a comment, a refund request, a course purchase or a published course. onCreate injects
 * the views, stores the intent and AppData, then calls init_view to pick the branch. The "type"
 * extra must be present, because every branch calls equals on it. An unrecognised type leaves the
 * layout's default content.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.teacher.TeacherIndex;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.sucesspager)
public class SuccessPage extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.su1)
    TextView su1;
    @ViewInject(R.id.su2)
    RelativeLayout su2;
    @ViewInject(R.id.su3)
    TextView su3;
    @ViewInject(R.id.su4)
    TextView su4;
    @ViewInject(R.id.su5)
    RelativeLayout su5;
    @ViewInject(R.id.su6)
    TextView su6;
    @ViewInject(R.id.su7)
    TextView su7;
    @ViewInject(R.id.su8)
    RelativeLayout su8;
    @ViewInject(R.id.su9)
    TextView su9;
    @ViewInject(R.id.su10)
    TextView su10;
    @ViewInject(R.id.su11)
    TextView su11;
    private AppData appData;
    private Intent gedata=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        // The status bar colour is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(SuccessPage.this, getResources().getColor(R.color.index_item));
        }
        appData=(AppData)getApplication();
        gedata=this.getIntent();
        init_view();
    }

    private void init_view() {
        // The back text in the title bar closes the page with whatever result code was set.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(gedata.getStringExtra("type").equals("usersay")){
            su1.setText("评论成功");
            su4.setText(gedata.getStringExtra("coursename"));
            su5.setVisibility(View.GONE);
            su8.setVisibility(View.GONE);
            title.getTitleTv().setText("评论");
        }else if(gedata.getStringExtra("type").equals("tui")){
            su1.setText("退款申请成功");
            su4.setText(gedata.getStringExtra("coursename"));
            su5.setVisibility(View.GONE);
            su8.setVisibility(View.GONE);
            title.getTitleTv().setText("退款申请");
            // The "tui" branch hands result code 9090 to the activity that opened this page.
            setResult(9090);
            su11.setVisibility(View.GONE);
        }else if(gedata.getStringExtra("type").equals("yespage")){
            // Purchase data comes from AppData.getPaydata() as a comma-separated string that needs
            // at least three parts. For "A,B,C", su10 shows "A" and su4 shows "C"; fewer parts
            // throw ArrayIndexOutOfBoundsException.
            String[] strings=appData.getPaydata().split(",");
            title.getTitleTv().setText("购买课程");
            su1.setText("支付成功");
            su4.setText(strings[2]);
            su5.setVisibility(View.GONE);
            su10.setText(strings[0]);
            su11.setText("课程详情");
            su11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MyClass without finishing this page, so back returns here.
                    Intent intent=new Intent(SuccessPage.this,MyClass.class);
                    startActivity(intent);
                }
            });
        }else if(gedata.getStringExtra("type").equals("yesfa")){
            title.getTitleTv().setText("设置课程");
            su1.setText("发布成功");
            su4.setText(gedata.getStringExtra("classname"));
            su8.setVisibility(View.GONE);
            su5.setVisibility(View.GONE);
            su11.setText("返回首页");
            su11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts TeacherIndex while this page stays on the back stack.
                    Intent intent=new Intent(SuccessPage.this,TeacherIndex.class);
                    startActivity(intent);
                }
            });
        }
    }
}
