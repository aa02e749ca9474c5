package com.work.neweducation.student;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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

@ContentView(R.layout.bingphone)
public class Bingphone extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.bp1)
    EditText bp1;
    @ViewInject(R.id.bp2)
    EditText bp2;
    @ViewInject(R.id.bp3)
    TextView bp3;
    @ViewInject(R.id.bp4)
    Button bp4;
    private AppData appData;
    private String code = "";
    private String codephone = "";
    private int second = 120;
    private Handler getcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (second > 1) {
                second = second - 1;
                bp3.setText("(" + second + ")s");
                bp3.setClickable(false);
                getcode.sendEmptyMessageDelayed(0, 1000);
            } else {
                second = 120;
                bp3.setText("获取验证码");
                bp3.setClickable(true);
                code = "";
                Toast.makeText(Bingphone.this, "验证码已过期请重新获取", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        appData = (AppData) getApplication();
        title.getTitleTv().setText("绑定手机号");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneok()) {
                    getcode(bp1.getText().toString().trim());
                }
            }
        });
        bp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = bp1.getText().toString().trim();
                if (!phoneok()) {
                    return;
                }
                if (bp2.getText().toString().trim().equals("")) {
                    Toast.makeText(Bingphone.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else if (code.equals("") || !code.equals(bp2.getText().toString().trim()) || !phone.equals(codephone)) {
                    Toast.makeText(Bingphone.this, "验证码错误", Toast.LENGTH_LONG).show();
                } else {
                    editPhone(phone);
                }
            }
        });
    }

    private boolean phoneok() {
        String phone = bp1.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
        } else if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    private void getcode(final String phone) {
        final LoadingDialog dialog = new LoadingDialog.Builder(this).setMessage("短信发送中....").setCancelable(false).create();
        dialog.show();
        RequestParams params = new RequestParams(HttpUitls.sms);
        params.addParameter("p", phone);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject pd = new JSONObject(new JSONObject(s).getString("pd"));
                    if (!pd.getString("code").equals("")) {
                        code = pd.getString("code");
                        codephone = phone;
                        Toast.makeText(Bingphone.this, "短信发送成功", Toast.LENGTH_LONG).show();
                        bp3.setClickable(false);
                        getcode.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        Toast.makeText(Bingphone.this, "短信发送失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(Bingphone.this, "短信发送失败请检查网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void editPhone(final String phone) {
        RequestParams params = new RequestParams(HttpUitls.editPhone);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("phone", phone);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject pd = new JSONObject(new JSONObject(s).getString("pd"));
                    if (pd.optString("state").equals("ok")) {
                        if (appData.getUser_2() != null) {
                            appData.getUser_2().setUser_phone(phone);
                        }
                        Toast.makeText(Bingphone.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(Bingphone.this, pd.optString("state").equals("already") ? "该手机号已被绑定" : "绑定失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(Bingphone.this, "网络信号差请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getcode.removeCallbacksAndMessages(null);
    }
}
