package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReSetUserMsgTest extends MyAccountJobs {

    private static void edit(ReSetUserMsg s, int row, String value) {
        s.findViewById(row).performClick();
        fill(s, R.id.restall, value);
        ((TitleView) s.findViewById(R.id.title)).getRightTextTv().performClick();
    }

    @Test
    public void editsTheProfileWithANewAvatarAndTheMyTabShowsIt() {
        UserSave me = signIn("13912000001", "pw");
        Intent go = link(R.id.my000);
        assertEquals(ReSetUserMsg.class.getName(), go.getComponent().getClassName());
        ReSetUserMsg s = open(ReSetUserMsg.class, go);

        edit(s, R.id.reset22, "小明");
        edit(s, R.id.reset33, "13912000009");
        edit(s, R.id.reset77, "钢琴十级");
        edit(s, R.id.reset88, "每周两课");
        s.findViewById(R.id.reset44).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        String month = text(s, R.id.reset4);
        assertTrue(month, month.matches("\\d{4}-\\d{2}"));
        s.findViewById(R.id.reset55).performClick();
        dialog(1);
        s.findViewById(R.id.reset66).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        String address = text(s, R.id.reset6);

        s.findViewById(R.id.reset11).performClick();
        dialog(0);
        Intent pick = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(s).getNextStartedActivity();
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.reset9).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1025, shadowOf(s).getResultCode());
        settle();

        JSONObject u = post("users/initEdit", "users_id", me.getUsers_id()).optJSONObject("pd");
        assertEquals("小明|13912000009|" + month + "|common-sex-woman|" + address + "|钢琴十级|每周两课",
                u.optString("name") + "|" + u.optString("phone") + "|" + u.optString("birthdate") + "|" + u.optString("sex")
                        + "|" + u.optString("user_address") + "|" + u.optString("targetart") + "|" + u.optString("expect"));
        assertTrue(server.store().files.containsKey("images/upload/logins/" + u.optString("headportrait")));

        StudentIndex home = home();
        waitFor(() -> "小明".equals(text(home, R.id.my2)));
    }
}
