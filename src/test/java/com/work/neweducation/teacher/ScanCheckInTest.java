package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.work.neweducation.CaptureActivity;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.student.ErweimaPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ScanCheckInTest extends TeacherMenu {

    /** A preview frame (its luminance plane) of the camera looking at the code the page shows. */
    static byte[] frame(ErweimaPage page, Camera.Size size) {
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.erweimac)).getDrawable()).getBitmap();
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(yuv, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) yuv[(y + 40) * size.width + x + 40] = (byte) Color.red(code.getPixel(x, y));
        }
        return yuv;
    }

    @Test
    public void teacherScansTheStudentsCodeAndTheLessonIsSignedIn() throws Exception {
        UserSave t = teacher("13914000061", "审核通过");
        JSONObject order = server.store().find("transactionrecord", "curriculum_id", paidCourse(t.getToken(), "13914000062", "吉他课61", "100"));
        String id = order.optString("transactionrecord_id");
        ErweimaPage page = Robolectric.buildActivity(ErweimaPage.class, new Intent().putExtra("transactionrecord_id", id)
                .putExtra("er", "http://users_id=" + order.optString("users_id") + "&teacher_id=" + t.getTeacher_id() + "&transactionrecord_id=" + id))
                .setup().get();
        TeacherIndex home = home();
        click(home, R.id.my9);
        Intent scanning = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(scanning, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://users_id=1&teacher_id=0&transactionrecord_id=" + id));
        assertEquals("你非本课程的老师进行不能签到操作", ShadowToast.getTextOfLatestToast());

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, scanning).setup().get();
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capturepreview)).getHolder());
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        shadowOf(camera).invokePreviewCallback(frame(page, camera.getParameters().getPreviewSize()));
        assertTrue(scan.isFinishing());
        shadowOf(home).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("orders-status-ywc", order.getString("teacher_orderstatus"));
        waitFor(() -> "签到成功".equals(text(page, R.id.ert)));
    }
}
