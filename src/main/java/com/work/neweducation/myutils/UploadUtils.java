package com.work.neweducation.myutils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picked file copied into the cache, and its upload to the server, shared by the video upload
 * and the teacher's profile screens.
 */
public class UploadUtils {

    public interface Uploaded {
        void done(String fileName);
    }

    public static File copy(Context context, Uri uri, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException(uri.toString());
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    /**
     * Multipart upload of file (part "ico") into the server folder type; hands on the stored
     * file name when model.msg is "success".
     */
    public static void upload(final Activity activity, String url, File file, String type, final Uploaded uploaded) {
        final LoadingDialog dialog = new LoadingDialog.Builder(activity)
                .setMessage("上传中....")
                .setCancelable(false)
                .create();
        dialog.show();
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("ico", file);
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject model = new JSONObject(new JSONObject(s).getString("model"));
                    if (model.optString("msg").equals("success")) {
                        uploaded.done(model.getString("fileName"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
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
