package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;

import com.work.neweducation.R;
import com.work.neweducation.SessionTest;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.student.StudentIndex;
import com.work.neweducation.teacher.TeacherIndex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.util.MD5;

public class LaunchTest extends SessionTest {

    private static String launch(int side) {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(side).performClick();
        return next(init).getComponent().getClassName();
    }

    @Test
    public void aSavedSessionIsRestoredOnBothSides() {
        signIn("13990000501", MD5.md5("pw501"));
        app().setUserSave(null);
        app().setTeacherSave(null);
        assertEquals(StudentIndex.class.getName(), launch(R.id.init1));
        assertEquals(cached("logins_id"), app().getUserSave().getLogins_id());
        assertEquals(TeacherIndex.class.getName(), launch(R.id.init2));
        assertEquals(cached("teacher_token"), app().getTeacherSave().getToken());
        assertEquals(cached("teacher_id"), app().getTeacherSave().getTeacher_id());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsOpensTheLoginOnTheTeacherSide() {
        ACache.get(app()).put("token", "stale", 31536000);
        assertEquals(UserLoginorResgin.class.getName(), launch(R.id.init2));
    }
}
