package com.work.neweducation.student;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * State of a refund: "type" "0" in progress, "1" refunded, "2" refused; a refused one opens
 * FailePage with its transactionrecord_id for the reason.
 */
@ContentView(R.layout.shenqingmsg)
public class Shenqingmsg extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.sq1)
    TextView sq1;
    @ViewInject(R.id.sq2)
    TextView sq2;
    @ViewInject(R.id.sq3)
    Button sq3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        title.getTitleTv().setText("退款详情");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if ("1".equals(type)) {
            sq1.setText("已退款");
            sq1.setTextColor(getResources().getColor(R.color.yesc));
            sq2.setText("退款已处理，款项将原路退回");
        } else if ("2".equals(type)) {
            sq1.setText("退款失败");
            sq1.setTextColor(getResources().getColor(R.color.colorRed));
            sq2.setText("你的退款申请未通过");
            sq3.setVisibility(View.VISIBLE);
            sq3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent fail = new Intent(Shenqingmsg.this, FailePage.class);
                    fail.putExtra("transactionrecord_id", intent.getStringExtra("transactionrecord_id"));
                    startActivity(fail);
                }
            });
        } else {
            sq1.setText("退款中");
            sq1.setTextColor(getResources().getColor(R.color.index_item));
            sq2.setText("退款申请已提交，请等待处理");
        }
    }
}
