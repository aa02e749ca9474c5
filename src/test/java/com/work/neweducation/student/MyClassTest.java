package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.piblicui.GoodMore;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyClassTest extends MyAccountJobs {

    private static View rowOf(MyClass s, String course) {
        waitFor(() -> row(s, R.id.myclasslist, course) != null);
        return row(s, R.id.myclasslist, course);
    }

    @Test
    public void listsABoughtCourseOpensItAndReviewsItOnceFinished() {
        UserSave me = signIn("13912000041", "pw");
        JSONObject order = bought(me, "13912000042", "钢琴课41");
        MyClass s = open(MyClass.class, link(R.id.my3));
        rowOf(s, "钢琴课41").findViewById(R.id.it0).performClick();
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(GoodMore.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.optString("curriculum_id"), detail.getStringExtra("curriculum_id"));
        rowOf(s, "钢琴课41").findViewById(R.id.it6).performClick();
        assertEquals("您还未扫码签到，不可以评价该课程！", ShadowToast.getTextOfLatestToast());

        post("transactionrecord/change", "token", me.getToken(), "transactionrecord_id", order.optString("transactionrecord_id"),
                "users_orderstatus", "orders-status-ywc");
        s = open(MyClass.class, link(R.id.my3));
        rowOf(s, "钢琴课41").findViewById(R.id.it6).performClick();
        UserSay say = next(s, UserSay.class);
        fill(say, R.id.say6, "老师很耐心");
        ((TitleView) say.findViewById(R.id.title)).getRightTextTv().performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        s = open(MyClass.class, link(R.id.my3));
        View row = rowOf(s, "钢琴课41");
        assertEquals("已评价", ((android.widget.TextView) row.findViewById(R.id.it6)).getText().toString());
        row.findViewById(R.id.it6).performClick();
        UserSay1 shown = next(s, UserSay1.class);
        waitFor(() -> "老师很耐心".equals(text(shown, R.id.say6)));
    }

    @Test
    public void asksARefundAndShowsItsStateAndARefusalsReason() throws JSONException {
        UserSave me = signIn("13912000043", "pw");
        JSONObject order = bought(me, "13912000044", "舞蹈课43");
        MyClass s = open(MyClass.class, link(R.id.my3));
        rowOf(s, "舞蹈课43").findViewById(R.id.it5).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        ShenQingTuiKuang ask = next(s, ShenQingTuiKuang.class);
        ask.findViewById(R.id.t4).performClick();
        fill(ask, R.id.t1, "时间冲突");
        ask.findViewById(R.id.t3).performClick();
        waitFor(() -> "退款申请成功".equals(ShadowToast.getTextOfLatestToast()));
        SuccessPage done = next(ask, SuccessPage.class);
        assertEquals("tui", done.getIntent().getStringExtra("type"));
        assertEquals(9090, shadowOf(ask).getResultCode());

        s = open(MyClass.class, link(R.id.my3));
        View row = rowOf(s, "舞蹈课43");
        assertEquals("退款中", ((android.widget.TextView) row.findViewById(R.id.it5)).getText().toString());
        row.findViewById(R.id.it5).performClick();
        assertEquals("退款中", text(next(s, Shenqingmsg.class), R.id.sq1));

        order.put("refund_handle_text", "退款失败").put("refundfaileddesc", "课程已开始");
        s = open(MyClass.class, link(R.id.my3));
        rowOf(s, "舞蹈课43").findViewById(R.id.it5).performClick();
        Shenqingmsg state = next(s, Shenqingmsg.class);
        assertEquals("退款失败", text(state, R.id.sq1));
        state.findViewById(R.id.sq3).performClick();
        FailePage why = next(state, FailePage.class);
        waitFor(() -> text(why, R.id.message).contains("课程已开始"));
    }
}
