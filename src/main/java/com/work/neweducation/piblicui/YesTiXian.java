/*
 * Activity that builds a confirmation screen from the Intent extras type, money and yue. It shows
 * type, money with a ¥ sign, and yue minus money formatted to at most two decimals. Both the
 * title's back control and the yesc button just finish the activity.
 */
package com.work.neweducation.piblicui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.yestixian)
public class YesTiXian extends AppCompatActivity {

    @ViewInject(R.id.yh1)
    TextView yh1;
    @ViewInject(R.id.yh2)
    TextView yh2;
    @ViewInject(R.id.yh3)
    TextView yh3;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.yh4)
    TextView yh4;
    @ViewInject(R.id.yesc)
    Button yesc;
    private String type = "", money = "", yue = "";
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        // All three extras are expected here. yue and money must also parse as numbers, or
        // Double.valueOf throws inside onCreate.
        type = intent.getStringExtra("type");
        money = intent.getStringExtra("money");
        yue = intent.getStringExtra("yue");
        yh1.setText(type);
        yh3.setText("¥" + money);
        // "#.##" keeps at most two decimals and drops trailing zeros, rounding HALF_EVEN by
        // DecimalFormat's default. yue "100" and money "30.5" give 69.5, shown as "¥69.5"; yue
        // "100" and money "30" give "¥70".
        DecimalFormat df = new DecimalFormat("#.##");
        yh4.setText("¥" + df.format(Double.valueOf(yue)-Double.valueOf(money)));
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        yesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
