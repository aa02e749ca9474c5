package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;

import com.work.neweducation.R;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class YijianfankuiTest extends MyAccountJobs {

    @Test
    public void sendsFeedbackOfTheCheckedType() {
        signIn("13912000031", "pw");
        PersonMessage pm = open(PersonMessage.class, link(R.id.my8));
        pm.findViewById(R.id.ps5).performClick();
        Yijianfankui s = next(pm, Yijianfankui.class);
        TitleView title = (TitleView) s.findViewById(R.id.title);
        fill(s, R.id.y3, "闪退");
        title.getRightTextTv().performClick();
        assertEquals("电话号码或邮箱不能为空", ShadowToast.getTextOfLatestToast());
        fill(s, R.id.y4, "a@b.cn");
        title.getRightTextTv().performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        s.findViewById(R.id.y2).performClick();
        fill(s, R.id.y3, "多些课程");
        ShadowToast.reset();
        title.getRightTextTv().performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        List<JSONObject> sent = server.store().list("users_feedback", "contactinfo", "a@b.cn");
        assertEquals("feedbact-type-cxcw 闪退", sent.get(0).optString("feedbact_type") + " " + sent.get(0).optString("feedbact_desc"));
        assertEquals("feedbact-type-cpjy 多些课程", sent.get(1).optString("feedbact_type") + " " + sent.get(1).optString("feedbact_desc"));
    }
}
