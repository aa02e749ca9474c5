package com.work.neweducation.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.baoming)
public class BaoMing extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.bm1)
    TextView bm1;
    @ViewInject(R.id.bm2)
    TextView bm2;
    @ViewInject(R.id.bm3)
    TextView bm3;
    @ViewInject(R.id.bm4)
    TextView bm4;
    @ViewInject(R.id.bm5)
    Button bm5;
    private AppData appData;
    private Intent intent;
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        appData = (AppData) getApplication();
        intent = getIntent();
        api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        api.registerApp(WXPayEntryActivity.APP_ID);
        title.getTitleTv().setText("报名");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bm1.setText(intent.getStringExtra("coursename"));
        bm2.setText(intent.getStringExtra("time"));
        bm3.setText(intent.getStringExtra("instructionaddress"));
        bm4.setText("¥" + intent.getStringExtra("courseprice"));
        bm5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payorder();
            }
        });
    }

    private void payorder() {
        final LoadingDialog dialog = new LoadingDialog.Builder(this).setMessage("下单中....").setCancelable(false).create();
        dialog.show();
        RequestParams params = new RequestParams(HttpUitls.wxtopay_anon);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("curriculum_id", intent.getStringExtra("curriculum_id"));
        params.addParameter("wxpaytype", "APP");
        params.addBodyParameter("opcash", intent.getStringExtra("courseprice"));
        params.addBodyParameter("iscoupon", "no");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject pd = new JSONObject(new JSONObject(s).getString("pd"));
                    appData.setPaydata(pd.getString("out_trade_no") + "," + intent.getStringExtra("courseprice") + "," + intent.getStringExtra("coursename"));
                    PayReq req = new PayReq();
                    req.appId = pd.getString("appid");
                    req.partnerId = pd.optString("partner");
                    req.prepayId = pd.getString("prepay_id");
                    req.nonceStr = pd.getString("nonceStr");
                    req.timeStamp = pd.getString("timeStamp");
                    req.packageValue = pd.getString("package");
                    req.sign = pd.getString("finalsign");
                    setResult(338);
                    if (!api.sendReq(req)) {
                        Toast.makeText(BaoMing.this, "请先安装微信再支付", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(BaoMing.this, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(BaoMing.this, "网络信号差请重试", Toast.LENGTH_SHORT).show();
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
}
