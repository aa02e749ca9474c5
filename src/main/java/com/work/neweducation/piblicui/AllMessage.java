package com.work.neweducation.piblicui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@ContentView(R.layout.allmessage)
public class AllMessage extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.am1)
    LinearLayout am1;
    @ViewInject(R.id.am2)
    LinearLayout am2;
    @ViewInject(R.id.am3)
    LinearLayout am3;
    @ViewInject(R.id.amn1)
    TextView amn1;
    @ViewInject(R.id.amn2)
    TextView amn2;
    @ViewInject(R.id.amn3)
    TextView amn3;
    private AppData appData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        appData = (AppData) getApplication();
        title.getTitleTv().setText("消息中心");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout[] rows = {am1, am2, am3};
        for (int i = 0; i < rows.length; i++) {
            final String type = String.valueOf(i + 1);
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllMessage.this, MessageList.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1);
                }
            });
        }
        number();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        number();
    }

    private void number() {
        RequestParams params = new RequestParams(HttpUitls.myinformation);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject pd = new JSONObject(new JSONObject(s).getString("pd"));
                    count(amn1, pd.optString("give"));
                    count(amn2, pd.optString("comment"));
                    count(amn3, pd.optString("notice"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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

    private void count(TextView tv, String n) {
        tv.setText(n);
        tv.setVisibility(n.equals("") || n.equals("0") ? View.GONE : View.VISIBLE);
    }
}
