package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.teacher.MyDagang;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JiaoyiLOginTest extends MyAccountJobs {

    @Test
    public void showsARecordItsOutlineCheckInCodeAndConfirmsTheLesson() {
        UserSave me = signIn("13912000051", "pw");
        JSONObject order = bought(me, "13912000052", "美术课51");
        JiaoyiLOgin s = open(JiaoyiLOgin.class, link(R.id.my4));
        waitFor(() -> row(s, R.id.myclasslist, "美术课51") != null);
        row(s, R.id.myclasslist, "美术课51").findViewById(R.id.jiao1).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.i2).getVisibility());
        assertEquals(order.optString("out_trade_no"), text(s, R.id.more8));
        assertEquals("未完成", text(s, R.id.more12));

        s.findViewById(R.id.more7).performClick();
        MyDagang outline = next(s, MyDagang.class);
        waitFor(() -> find(outline.getWindow().getDecorView(), "一") != null);

        s.findViewById(R.id.erweima).performClick();
        ErweimaPage closed = next(s, ErweimaPage.class);
        closed.findViewById(R.id.all).performClick();
        settle();
        s.findViewById(R.id.erweima).performClick();
        ErweimaPage code = next(s, ErweimaPage.class);
        settle();
        assertEquals(false, text(code, R.id.ert).equals("签到成功"));
        post("transactionrecord/scanning", "transactionrecord_id", order.optString("transactionrecord_id"),
                "teacher_orderstatus", "orders-status-ywc");
        waitFor(() -> "签到成功".equals(text(code, R.id.ert)));
        waitFor(code::isFinishing);
        assertEquals("请老师扫码签到", text(closed, R.id.ert));

        s.findViewById(R.id.more14).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("orders-status-ywc", order.optString("users_orderstatus"));
    }
}
