package com.work.neweducation.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.UploadUtils;
import com.work.neweducation.myutils.xUtilsImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

/**
 * The teacher's public profile: experience, honours and introduction, and up to four pictures
 * each of qualifications and teaching scenes, added from the device or deleted by a tap.
 */
@ContentView(R.layout.setteachermsg)
public class SetTeacherMsg extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.st1)
    EditText st1;
    @ViewInject(R.id.st2)
    EditText st2;
    @ViewInject(R.id.st3)
    EditText st3;
    @ViewInject(R.id.st4)
    LinearLayout st4;
    @ViewInject(R.id.st5)
    TextView st5;
    @ViewInject(R.id.st6)
    LinearLayout st6;
    @ViewInject(R.id.st7)
    TextView st7;
    @ViewInject(R.id.st8)
    Button st8;

    private AppData appData;
    private boolean filled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        title.getTitleTv().setText("个人资料");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        st5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        });
        st7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
            }
        });
        st8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!filled) {
                    Toast.makeText(SetTeacherMsg.this, "网络状态差请切换网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestParams params = params(HttpUitls.edit);
                params.addParameter("experience", st1.getText().toString().trim());
                params.addParameter("glory", st2.getText().toString().trim());
                params.addParameter("introduction", st3.getText().toString().trim());
                post(params, () -> {
                    Toast.makeText(SetTeacherMsg.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        });
        init_teacher();
    }

    private RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        return params;
    }

    private void init_teacher() {
        x.http().post(params(HttpUitls.initEdit), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject pd = new JSONObject(new JSONObject(s).getString("pd"));
                    if (!filled) {
                        st1.setText(pd.optString("experience"));
                        st2.setText(pd.optString("glory"));
                        st3.setText(pd.optString("introduction"));
                        filled = true;
                    }
                    pictures(st4, st5, pd, "qualification");
                    pictures(st6, st7, pd, "learningscene");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(SetTeacherMsg.this, "网络状态差请切换网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void pictures(LinearLayout box, View add, JSONObject pd, final String kind) {
        box.removeAllViews();
        JSONArray list;
        try {
            list = new JSONArray(pd.optString(kind));
        } catch (JSONException e) {
            list = new JSONArray();
        }
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.length(); i++) {
            final JSONObject item = list.optJSONObject(i);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(4, 4, 4, 4);
            xUtilsImageUtils.display(image, HttpUitls.surl + "html/goaling/images/upload/" + kind + "/" + item.optString(kind + "_picture"), 0);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(SetTeacherMsg.this).setTitle("删除这张图片？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RequestParams params = params(kind.equals("qualification") ? HttpUitls.qualificationdelete : HttpUitls.learningscenedelete);
                                    params.addParameter(kind + "_id", item.optString(kind + "_id"));
                                    post(params, () -> init_teacher());
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });
            box.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        add.setVisibility(list.length() < 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final String kind = requestCode == 1 ? "qualification" : "learningscene";
        File file;
        try {
            file = UploadUtils.copy(this, data.getData(), System.currentTimeMillis() + ".jpg");
        } catch (IOException e) {
            Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
            return;
        }
        UploadUtils.upload(this, HttpUitls.media_upload, file, kind, new UploadUtils.Uploaded() {
            @Override
            public void done(String fileName) {
                RequestParams params = params(kind.equals("qualification") ? HttpUitls.qualificationadd : HttpUitls.learningsceneadd);
                params.addParameter(kind + "_picture", fileName);
                post(params, () -> init_teacher());
            }
        });
    }

    private void post(RequestParams params, final Runnable ok) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (new JSONObject(new JSONObject(s).getString("pd")).optString("state").equals("ok")) {
                        ok.run();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(SetTeacherMsg.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(SetTeacherMsg.this, "网络状态差请切换网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
