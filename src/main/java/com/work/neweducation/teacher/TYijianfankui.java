/*
 * Collects feedback: a radio group picks one of two type codes, and two edit texts hold the
 * message and a contact. The title bar's right text validates them and posts them with the teacher
 * token from AppData. The chosen code lives in feedbact_type; the radio listener rewrites it and
 * the submit handler reads it at click time. A non-cancelable loading dialog covers the request,
 * and the reply's "pd.state" decides between the success and failure toasts.
 */
package com.work.neweducation.teacher;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.yijianfankui)
public class TYijianfankui extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.y0)
    RadioGroup y0;
    @ViewInject(R.id.y1)
    RadioButton y1;
    @ViewInject(R.id.y2)
    RadioButton y2;
    @ViewInject(R.id.y3)
    EditText y3;
    @ViewInject(R.id.y4)
    EditText y4;
    private AppData appData;

    //反馈类型
    private    String feedbact_type="feedbact-type-cxcw";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        appData=(AppData)getApplication();
        init_view();

    }

    private void init_view() {
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        // The button is checked before the listener is attached, so this call does not fire it;
        // the field's starting value already agrees with the selection.
        y1.setChecked(true);
        y0.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only y1 and y2 change the code; any other id keeps the last chosen one.
                switch(checkedId){
                    case R.id.y1:
                        feedbact_type="feedbact-type-cxcw";
                        break;
                    case R.id.y2:
                        feedbact_type="feedbact-type-cpjy";
                        break;
                    default:
                }
            }
        });
        title.getRightTextTv().setText("发布");
        title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is checked before the contact, and both are trimmed, so
                // whitespace-only input counts as empty; the trimmed text is also what gets sent.
                if(y3.getText().toString().trim().equals("")){
                    Toast.makeText(TYijianfankui.this,"意见不能为空",Toast.LENGTH_LONG).show();
                }else{
                    if(y4.getText().toString().trim().equals("")){
                        Toast.makeText(TYijianfankui.this,"电话号码或邮箱不能为空",Toast.LENGTH_LONG).show();
                    }else{
                        // The argument order is type, contact, message, which matches gettupload's
                        // (type, info, desc).
                        gettupload(feedbact_type,y4.getText().toString().trim(),y3.getText().toString().trim());
                    }
                }
            }
        });
    }

    private void gettupload(String type,String info,String desc){
        // Because the dialog is not cancelable, the back key cannot close it, so it stays up until
        // one of the callbacks below dismisses it.
        LoadingDialog.Builder loadBuilder=new LoadingDialog.Builder(this)
                .setMessage("发布中....")
                .setCancelable(false);
        final LoadingDialog dialog=loadBuilder.create();
        dialog.show();

        RequestParams params = new RequestParams(HttpUitls.users_feedbackadd);
        params.addParameter("token",appData.getTeacherSave().getToken());
        params.addParameter("feedbact_type",type);//反馈类型
        params.addParameter("contactinfo",info);//联系方式
        params.addParameter("feedbact_desc",desc);//反馈信息
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsondata=new JSONObject(result);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    // The dialog is dismissed only after both parses succeed; if parsing throws,
                    // only the stack trace is printed and onFinished closes the dialog.
                    dialog.dismiss();
                    // Any state other than "ok" counts as failure, and a missing "state" key
                    // throws, so no toast is shown.
                    if(pd.getString("state").equals("ok")){
                        Toast.makeText(TYijianfankui.this,"发布成功",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(TYijianfankui.this,"发布失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                Toast.makeText(TYijianfankui.this,"网路信号差请切换网络",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }
            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this covers the
                // parse-failure path; the earlier dismiss calls make this one act on a dialog that
                // is already closed.
                dialog.dismiss();
            }
        });
    }


}
