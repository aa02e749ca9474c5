/*
 * Changes a teacher's password from three fields: old, new and confirm. The title bar's save text
 * checks them in order. It then posts the old and new values as MD5 digests with the user id,
 * teacher id and user token read from AppData. A loading dialog that cannot be cancelled stays up
 * while the request runs, and an "ok" state in the reply's "pd" object opens UserLoginorResgin
 * with the type extra "teacher".
 */
package com.work.neweducation.teacher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.updata)
public class UpdataPassword  extends AppCompatActivity {
    private AppData appData;
    @ViewInject(R.id.up1)
    EditText up1;
    @ViewInject(R.id.up2)
    EditText up2;
    @ViewInject(R.id.up3)
    EditText up3;
    @ViewInject(R.id.title)
    TitleView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        // Tinting is applied only on API 21 and above; earlier versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(UpdataPassword.this,
                    getResources().getColor(R.color.index_item));
        }
        // Must be assigned before the save action can run, because gettupload reads the user and
        // teacher records from it.
        appData=(AppData)getApplication();
        init_view();

    }

 private  void    init_view(){
     title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             finish();
         }
     });
     title.getRightTextTv().setText("保存");
     title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The first empty field (old, new, then confirm) shows its toast and stops the chain;
             // trimming makes blank-only input count as empty.
             if(up1.getText().toString().trim().equals("")){
                 Toast.makeText(UpdataPassword.this,"原密码不能为空",Toast.LENGTH_LONG).show();
             }else{
                 if(up2.getText().toString().trim().equals("")){
                     Toast.makeText(UpdataPassword.this,"新密码不能为空",Toast.LENGTH_LONG).show();
                 }else{
                     if(up3.getText().toString().trim().equals("")){
                         Toast.makeText(UpdataPassword.this,"确认密码不能为空",Toast.LENGTH_LONG).show();
                     }else{
                         // Matching is done on trimmed text, so trailing spaces typed in one field
                         // but not the other do not cause a mismatch.
                         if(!up3.getText().toString().trim().equals(up2.getText().toString().trim())){
                             Toast.makeText(UpdataPassword.this,"新密码与确认密码不一致",Toast.LENGTH_LONG).show();
                         }else{
                             // up3 is passed as the new password; after the equality check it
                             // holds the same trimmed text as up2.
                             gettupload(up1.getText().toString().trim(),up3.getText().toString().trim());

                         }
                     }
                 }
             }

         }
     });




 }


    private void  gettupload(String old,String newpasswprd) {
        LoadingDialog.Builder loadBuilder=new LoadingDialog.Builder(this)
                .setMessage("修改中....")
                .setCancelable(false);
        final LoadingDialog dialog=loadBuilder.create();
        dialog.show();

        RequestParams params = new RequestParams(HttpUitls.editPassword);
        // The id and token come from the user record, while teacher_id comes from the teacher
        // record; both records must be stored in AppData.
        params.addParameter("users_id",appData.getUserSave().getUsers_id());
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("token",appData.getUserSave().getToken());
        // Neither password is sent as typed; each is replaced by its xUtils MD5 digest.
        params.addParameter("password",MD5.md5(newpasswprd));
        params.addParameter("oldpassword",MD5.md5(old));
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsondata=new JSONObject(result);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    dialog.dismiss();

                    // Success requires the state to be exactly "ok".
                    if(pd.getString("state").equals("ok")){
                        Toast.makeText(UpdataPassword.this,"修改成功",Toast.LENGTH_LONG).show();
                        Intent go=new Intent();
                        go.setClass(UpdataPassword.this,UserLoginorResgin.class);
                        go.putExtra("type","teacher");
                        // This screen stays on the back stack under the login screen because
                        // finish is not called.
                        startActivity(go);
                    }else{
                        Toast.makeText(UpdataPassword.this,"修改失败",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure gives the same failure toast as a server refusal; the dialog
                    // is closed by onFinished.
                    Toast.makeText(UpdataPassword.this,"修改失败",Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                Toast.makeText(UpdataPassword.this,"网路信号差请切换网络",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onCancelled(CancelledException cex) { dialog.dismiss();}
            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so it also closes the dialog
                // when parsing failed before the dismiss in onSuccess.
                dialog.dismiss();
            }
        });
    }
}
