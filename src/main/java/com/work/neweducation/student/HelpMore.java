package com.work.neweducation.student;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One help question ("data", a problemList item) and its answer, under its problem type's name.
 */
@ContentView(R.layout.helpmore)
public class HelpMore extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.hm1)
    TextView hm1;
    @ViewInject(R.id.hm2)
    TextView hm2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        title.getTitleTv().setText(getIntent().getStringExtra("problemtype_name"));
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
            hm1.setText(data.optString("problem_title"));
            hm2.setText(Html.fromHtml(data.optString("problem_desc")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
