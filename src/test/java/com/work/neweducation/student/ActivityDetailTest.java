package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class ActivityDetailTest extends VideoJobs {

    /** A field of the activity, as the administrator creates it. */
    private static JSONObject field(String gid, String title, String status) {
        JSONObject f = put(put(put(new JSONObject(), "gactivities_id", gid), "movablefield_title", title), "movablefield_status", status);
        put(put(put(f, "movablefield_start", "2025-04-01 09:00:00"), "movablefield_end", "2030-05-02 18:00:00"), "movablefield_address", title + "路");
        return server.store().insert("movablefield", f);
    }

    @Test
    public void showsActivityCountsVisitSavesItsPictureAndMySignUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.store().files.put("images/upload/gactivities/h13.png", png.toByteArray());
        String img = "http://127.0.0.1:" + server.getPort() + "/html/goaling/images/upload/gactivities/h13.png";
        JSONObject g = put(put(new JSONObject(), "gactivities_title", "h13 夏令营"), "gactivities_desc", "<img src=\"" + img + "\"><p>h13 活动说明</p>");
        put(put(put(g, "gactivities_start", "2025-04-01 00:00:00"), "gactivities_end", "2030-05-31 00:00:00"), "gactivities_status_text", "进行中");
        final String gid = server.store().insert("gactivities", put(put(g, "gectivities_visit", "0"), "gactivities_share", "0")).getString("gactivities_id");
        String mine = field(gid, "h13 东场", "gactivities-status-jxz").getString("movablefield_id");
        field(gid, "h13 西场", "gactivities-status-yjs");
        field(gid, "h13 南场", "gactivities-status-jxz");
        UserSave me = signIn("13913000051", "pw1351");
        post("applicant/add", "users_id", me.getUsers_id(), "token", me.getToken(), "movablefield_id", mine, "applicant_name", "小红");

        final HuoDongMore d = Robolectric.buildActivity(HuoDongMore.class,
                new Intent(RuntimeEnvironment.getApplication(), HuoDongMore.class).putExtra("gactivities_id", gid)).setup().get();
        final ViewGroup fields = (ViewGroup) d.findViewById(R.id.hm5);
        final TextView desc = (TextView) d.findViewById(R.id.hm6);
        waitFor(() -> fields.getChildCount() == 3 && desc.getText().toString().contains("h13 活动说明") && desc.getLayout() != null);
        assertEquals("h13 夏令营", text(d, R.id.hm2));
        assertEquals("活动时间：2025年04月至2030年05月", text(d, R.id.hm3));
        assertEquals("2025年04月01日-2030年05月02日", ((TextView) fields.getChildAt(0).findViewById(R.id.s3)).getText().toString());
        assertEquals("h13 东场路", ((TextView) fields.getChildAt(0).findViewById(R.id.s4)).getText().toString());
        String[] buttons = {"已报名", "已结束", "报名"};
        for (int i = 0; i < 3; i++) {
            assertEquals(buttons[i], ((TextView) fields.getChildAt(i).findViewById(R.id.s5)).getText().toString());
        }
        assertEquals("1", server.store().find("gactivities", "gactivities_id", gid).optString("gectivities_visit"));

        d.findViewById(R.id.share).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败"));
        assertEquals("0", server.store().find("gactivities", "gactivities_id", gid).optString("gactivities_share"));

        desc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        desc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        pickItem(0);
        final File pictures = d.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The picture is written on a worker thread; the toast follows the save.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pictures.list().length == 1 && new File(pictures, pictures.list()[0]).length() > 0);
    }
}
