package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.work.neweducation.AppTest;
import com.work.neweducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ErweimaPageTest extends AppTest {

    @Test
    public void showsTheCheckInCodeOfTheGivenText() throws Exception {
        String text = "http://users_id=7&teacher_id=3&transactionrecord_id=9";
        Intent intent = new Intent().putExtra("er", text).putExtra("transactionrecord_id", "none");
        ErweimaPage page = Robolectric.buildActivity(ErweimaPage.class, intent).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.erweimac)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }
}
