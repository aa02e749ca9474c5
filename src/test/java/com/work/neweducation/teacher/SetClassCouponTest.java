package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.student.YouHuiQuan;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SetClassCouponTest extends TeacherMenu {

    @Test
    public void draftedCourseIsPublishedWithACoupon() throws Exception {
        UserSave s = teacher("13914000031", "审核通过");
        ACache.get(RuntimeEnvironment.getApplication()).put("setclasscache", "小提琴课;基础;8;2027-01-05;09:00;2027-01-10;2027-03-10;"
                + "北京市北京市东城区;王府井1号;8-12岁;带琴;300;[{\"chaptername\":\"空弦\",\"start_time\":\"2027-01-12 09:00:00\","
                + "\"end_time\":\"2027-01-12 10:00:00\"}];钢琴;1;no;;;10;", 3600);
        SetClass a = open(home(), R.id.my1, SetClass.class);
        click(a, R.id.set101);
        click(a, R.id.set28);
        click(a, R.id.set34);
        click(a, R.id.setq);
        Intent coupon = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("2027-01-10", coupon.getStringExtra("baori"));
        YouHuiQuan y = Robolectric.buildActivity(YouHuiQuan.class, coupon).setup().get();
        click(y, R.id.y10);
        date(2027, 1, 10);
        click(y, R.id.y11);
        date(2027, 2, 1);
        click(y, R.id.y8);
        ((TitleView) y.findViewById(R.id.title)).getRightTextTv().performClick();
        assertEquals("优惠券金额不能大于课程价格", ShadowToast.getTextOfLatestToast());
        click(y, R.id.y3);
        ((TitleView) y.findViewById(R.id.title)).getRightTextTv().performClick();
        shadowOf(a).receiveResult(coupon, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
        assertEquals("50.0", text(a, R.id.set36));
        click(a, R.id.set37);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject c = post("curriculum/list_anon", "teacher_id", s.getTeacher_id()).getJSONArray("varList").getJSONObject(0);
        assertEquals("小提琴课", c.getString("coursename"));
        JSONObject cp = c.getJSONObject("curriculum_coupon");
        assertEquals("50.0", cp.getString("deductible_price"));
        assertEquals("2027-02-01 00:00:00", cp.getString("endtime"));
    }

    @Test
    public void anEditedCouponKeepsItsDates() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YouHuiQuan.class).putExtra("goodpice", "300").putExtra("baori", "2027-01-10")
                .putExtra("youhui", "{\"starttime\":\"2027-01-10 00:00:00\",\"endtime\":\"2027-02-01 00:00:00\",\"deductible_price\":\"50\"}");
        YouHuiQuan y = Robolectric.buildActivity(YouHuiQuan.class, i).setup().get();
        ((TitleView) y.findViewById(R.id.title)).getRightTextTv().performClick();
        assertEquals(YouHuiQuan.YES, shadowOf(y).getResultCode());
    }
}
