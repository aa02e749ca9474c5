package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SetClassTest extends TeacherSteps {

    @Test
    public void publishOneToManyCourseInThreeStepsKeepingADraft() throws Exception {
        UserSave s = teacher("13914000003", "审核通过");
        SetClass a = Robolectric.buildActivity(SetClass.class).setup().get();
        fill(a, R.id.set11, "钢琴小班课");
        fill(a, R.id.set12, "六人;小班");
        ((TitleView) a.findViewById(R.id.title)).getLeftBackTextTv().performClick();
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(SetClass.class).setup().get();
        assertEquals("钢琴小班课", text(a, R.id.set11));
        assertEquals("六人;小班", text(a, R.id.set12));
        assertEquals("", text(a, R.id.set13));

        fill(a, R.id.set12, "六人小班");
        fill(a, R.id.set13, "6");
        click(a, R.id.set14);
        date(2027, 1, 5);
        click(a, R.id.set15);
        time(9, 0);
        click(a, R.id.set16);
        date(2027, 1, 10);
        click(a, R.id.set17);
        date(2027, 3, 10);
        click(a, R.id.set18);
        ok();
        fill(a, R.id.set19, "人民路1号");
        click(a, R.id.set0);
        pick(0);
        click(a, R.id.set101);
        fill(a, R.id.set23, "认识键盘");
        click(a, R.id.set24);
        date(2027, 1, 12);
        click(a, R.id.set25);
        time(9, 0);
        click(a, R.id.set26);
        time(10, 30);
        click(a, R.id.set27);
        click(a, R.id.set28);
        fill(a, R.id.set31, "6-12岁");
        fill(a, R.id.set32, "自带琴谱");
        fill(a, R.id.set33, "200");
        click(a, R.id.set331);
        pick(9);
        click(a, R.id.set35);
        click(a, R.id.set37);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals("yesfa", done.getStringExtra("type"));
        assertEquals("钢琴小班课", done.getStringExtra("classname"));

        JSONObject c = post("curriculum/list_anon", "curriculumtype", "curriculum-type-ydd", "teacher_id", s.getTeacher_id())
                .getJSONArray("varList").getJSONObject(0);
        assertEquals("钢琴小班课", c.getString("coursename"));
        assertEquals("10", c.getString("chapter"));
        assertEquals("2027-01-05 09:00:00", c.getString("registime"));
        assertEquals("2027-01-12 10:30:00", post("coursechapters/list_anon", "curriculum_id", c.getString("curriculum_id"))
                .getJSONArray("varList").getJSONObject(0).getString("end_time"));
    }
}
