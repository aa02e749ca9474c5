package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.work.neweducation.myutils.UploadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Publishes a talent video: type, title, description and a video picked on the device, uploaded
 * with a cover frame before talentvideo/add. An optional "movablefield_id" enters it in that
 * activity field. Success returns 9097.
 */
@ContentView(R.layout.studentupshipin)
public class StudentUpShiPin extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.up1)
    TextView up1;
    @ViewInject(R.id.up2)
    EditText up2;
    @ViewInject(R.id.up3)
    EditText up3;
    @ViewInject(R.id.up4)
    TextView up4;
    @ViewInject(R.id.up5)
    Button up5;

    private AppData appData;
    private JSONArray types = new JSONArray();
    private String talentvideotype_id;
    private String talentvideo_file;
    private String talentvideo_picture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        title.getTitleTv().setText("上传视频");
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        up1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] names = new String[types.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = types.optJSONObject(i).optString("talentvideotype_name");
                }
                new AlertDialog.Builder(StudentUpShiPin.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        up1.setText(types.optJSONObject(which).optString("talentvideotype_name"));
                        talentvideotype_id = types.optJSONObject(which).optString("talentvideotype_id");
                    }
                }).show();
            }
        });
        up4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
            }
        });
        up5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talentvideotype_id == null) {
                    Toast.makeText(StudentUpShiPin.this, "请选择视频类型", Toast.LENGTH_SHORT).show();
                } else if (up2.getText().toString().trim().equals("")) {
                    Toast.makeText(StudentUpShiPin.this, "请输入视频标题", Toast.LENGTH_SHORT).show();
                } else if (talentvideo_file == null) {
                    Toast.makeText(StudentUpShiPin.this, "请选择视频", Toast.LENGTH_SHORT).show();
                } else {
                    add();
                }
            }
        });
        gettypes();
    }

    private void gettypes() {
        RequestParams params = new RequestParams(HttpUitls.talentvideotype);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    types = new JSONArray(new JSONObject(s).getString("varList"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentUpShiPin.this, "网络状态差请切换网络", Toast.LENGTH_SHORT).show();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final File video;
        try {
            video = UploadUtils.copy(this, data.getData(), System.currentTimeMillis() + ".mp4");
        } catch (IOException e) {
            Toast.makeText(this, "无法读取该视频", Toast.LENGTH_SHORT).show();
            return;
        }
        UploadUtils.upload(this, HttpUitls.video_upload, video, "talentvideo", new UploadUtils.Uploaded() {
            @Override
            public void done(String fileName) {
                talentvideo_file = fileName;
                talentvideo_picture = null;
                up4.setText("已选择视频");
                cover(video);
            }
        });
    }

    private void cover(File video) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            frame = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (frame == null) {
            return;
        }
        File jpg = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(jpg);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        UploadUtils.upload(this, HttpUitls.media_upload, jpg, "talentvideo", new UploadUtils.Uploaded() {
            @Override
            public void done(String fileName) {
                talentvideo_picture = fileName;
            }
        });
    }

    private void add() {
        RequestParams params = new RequestParams(HttpUitls.talentvideo);
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("talentvideotype_id", talentvideotype_id);
        params.addParameter("talentvideo_title", up2.getText().toString().trim());
        params.addParameter("talentvideo_desc", up3.getText().toString().trim());
        params.addParameter("talentvideo_file", talentvideo_file);
        params.addParameter("talentvideo_picture", talentvideo_picture);
        params.addParameter("movablefield_id", getIntent().getStringExtra("movablefield_id"));
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (new JSONObject(new JSONObject(s).getString("pd")).optString("state").equals("ok")) {
                        Toast.makeText(StudentUpShiPin.this, "上传成功，等待审核", Toast.LENGTH_SHORT).show();
                        setResult(9097);
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(StudentUpShiPin.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(StudentUpShiPin.this, "网络状态差请切换网络", Toast.LENGTH_SHORT).show();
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
