package com.work.neweducation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.chatactivity)
public class ChatActivity extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.ch1)
    ImageView ch1;
    @ViewInject(R.id.ch2)
    TextView ch2;
    @ViewInject(R.id.ch3)
    TextView ch3;
    @ViewInject(R.id.ch4)
    TextView ch4;
    @ViewInject(R.id.ch5)
    TextView ch5;
    @ViewInject(R.id.chscroll)
    ScrollView chscroll;
    @ViewInject(R.id.chlist)
    LinearLayout chlist;
    @ViewInject(R.id.chtext)
    EditText chtext;
    @ViewInject(R.id.chsend)
    Button chsend;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        title.getTitleTv().setText(intent.getStringExtra("name"));
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xUtilsImageUtils.display(ch1, intent.getStringExtra("headportrait"), 5);
        ch2.setText(intent.getStringExtra("coursename"));
        ch3.setText(intent.getStringExtra("courseprice") + "元/" + intent.getStringExtra("chapter") + "节");
        ch4.setText(intent.getStringExtra("instructionaddress"));
        ch5.setText(intent.getStringExtra("coursesynopsis"));
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(userId)) {
            addRow(m);
        }
        chsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = chtext.getText().toString().trim();
                if (text.equals("")) {
                    return;
                }
                EMClient.getInstance().chatManager().sendTextMessage(userId, text);
                List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(userId);
                addRow(messages.get(messages.size() - 1));
                chtext.setText("");
            }
        });
    }

    private void addRow(EMMessage m) {
        boolean mine = !userId.equals(m.getFrom());
        TextView tv = new TextView(this);
        tv.setText(m.getText());
        tv.setTextSize(15);
        tv.setPadding(24, 14, 24, 14);
        tv.setTextColor(getResources().getColor(mine ? R.color.white : R.color.black_deep));
        tv.setBackgroundColor(getResources().getColor(mine ? R.color.index_item : R.color.white));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = mine ? Gravity.END : Gravity.START;
        lp.setMargins(0, 8, 0, 8);
        chlist.addView(tv, lp);
        chscroll.post(new Runnable() {
            @Override
            public void run() {
                chscroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
