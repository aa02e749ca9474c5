/*
 * Shows a QR code made from the "er" extra and keeps asking the server about the transaction named
 * by "transactionrecord_id" until its teacher order status is no longer "未完成". gettuijian sends
 * the request again from inside its own callback. When the status changes, it shows "签到成功" and
 * posts a delayed message to the out handler, which closes the page two seconds later. Tapping the
 * root layout closes the page at any time.
 */
package com.work.neweducation.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.erweima)
public class ErweimaPage extends Activity {
    private AppData appData;
    private Intent intent;
@ViewInject(R.id.ert)
    TextView ert;
    @ViewInject(R.id.all)
    RelativeLayout all;
    @ViewInject(R.id.erweimac)
    ImageView erweimac;
    /**
     * Closes the page on whatever message arrives. The handler is created with the activity on the
     * main thread, so finish runs there.
     */
    private Handler out = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    protected void onCreate(@android.support.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before inject, which sets the content view from @ContentView; window
        // features cannot be requested after the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
        x.view().inject(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
appData=(AppData)getApplication();
        intent = getIntent();
        // The code is a fixed 300 by 300 pixels. If encoding fails, generateBitmap returns null
        // and the image view is left empty.
        erweimac.setImageBitmap(generateBitmap(intent.getStringExtra("er"), 300, 300));
        all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        gettuijian();
    }

    /**
     * Encodes content as a QR code with a UTF-8 character-set hint, so non-ASCII text is encoded
     * as UTF-8. It then copies the module matrix into a row-major pixel array of width by height
     * and builds the bitmap from it.
     */
    private Bitmap generateBitmap(String content, int widzh, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        try {
            matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widzh, height, hst);
            int[] pixels = new int[widzh * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < widzh; j++) {
                    // BitMatrix.get takes the column first, then the row. Pixel (row 2, column 5)
                    // of a 300-wide image lands at 2 * 300 + 5 = 605. Set modules get 0, which
                    // shows as black because RGB_565 keeps no alpha.
                    if (matrix.get(j, i))
                        pixels[i * widzh + j] = 0;
                    else
                        pixels[i * widzh + j] = Color.WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, widzh, widzh, height, Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * An unfinished status or a cancel sends the request again at once while the page is open.
     * Polling ends on another status, an error, a parse error or the page closing.
     */
    private void gettuijian() {
        RequestParams params = new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("transactionrecord_id", intent.getStringExtra("transactionrecord_id"));
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsondata = new JSONObject(result);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("teacher_orderstatus_text").equals("未完成")) {
                        // The next request goes out as soon as this response is handled, with no
                        // delay between polls.
                        if (!isFinishing()) gettuijian();
                    } else {
                        ert.setText("签到成功");
                        // out ignores what the message contains; only the two-second delay
                        // matters.
                        out.sendMessageDelayed(new Message(), 2000);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                gettuijian();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
