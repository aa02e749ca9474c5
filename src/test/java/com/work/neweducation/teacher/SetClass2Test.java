package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.TitleView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

public class SetClass2Test extends TeacherMenu {

    @Test
    public void publishOneToOneCourseWithoutAPeopleLimit() throws Exception {
        UserSave s = teacher("13914000041", "审核通过");
        SetClass2 draft = open(home(), R.id.my3, SetClass2.class);
        fill(draft, R.id.set11, "声乐一对一");
        fill(draft, R.id.set12, "发声;练习");
        ((TitleView) draft.findViewById(R.id.title)).getLeftBackTextTv().performClick();
        SetClass2 a = open(home(), R.id.my3, SetClass2.class);
        assertEquals("声乐一对一", text(a, R.id.set11));
        assertEquals("发声;练习", text(a, R.id.set12));
        assertEquals("", text(a, R.id.set18));
        click(a, R.id.set101);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        click(a, R.id.set18);
        ok();
        fill(a, R.id.set19, "人民路2号");
        fill(a, R.id.set33, "300");
        click(a, R.id.set331);
        pick(3);
        fill(a, R.id.set32, "准时到");
        fill(a, R.id.set31, "成人");
        click(a, R.id.set0);
        pick(2);
        click(a, R.id.set101);
        assertEquals(View.VISIBLE, a.findViewById(R.id.set2).getVisibility());
        fill(a, R.id.set23, "呼吸");
        click(a, R.id.set27);
        click(a, R.id.set28);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals("yesfa", done.getStringExtra("type"));
        assertEquals("声乐一对一", done.getStringExtra("classname"));

        JSONObject c = post("curriculum/list_anon", "curriculumtype", "curriculum-type-ydy", "teacher_id", s.getTeacher_id())
                .getJSONArray("varList").getJSONObject(0);
        assertEquals("4", c.getString("chapter"));
        assertEquals("3", c.getString("teachingtype_id"));
        assertEquals("呼吸", post("coursechapters/list_anon", "curriculum_id", c.getString("curriculum_id"))
                .getJSONArray("varList").getJSONObject(0).getString("chaptername"));
    }

    @Test
    public void startDateIsCheckedWithOrWithoutASignUpDate() throws Exception {
        teacher("13914990006", "审核通过");
        SetClass2 a = Robolectric.buildActivity(SetClass2.class).setup().get();
        click(a, R.id.set16);
        date(2027, 1, 10);
        assertEquals("2027-1-10", text(a, R.id.set16));
        click(a, R.id.set14);
        date(2027, 1, 15);
        click(a, R.id.set16);
        date(2027, 2, 1);
        assertEquals("2027-2-1", text(a, R.id.set16));
    }
}
