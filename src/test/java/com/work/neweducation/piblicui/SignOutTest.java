package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.SessionTest;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.student.PersonMessage;
import com.work.neweducation.teacher.PersonMsg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.util.MD5;

public class SignOutTest extends SessionTest {

    private static void signedOut() {
        assertNull(app().getUserSave());
        assertNull(app().getTeacherSave());
        for (String key : new String[]{"token", "teacher_token", "users_id", "teacher_id"}) {
            assertEquals("", cached(key));
        }
    }

    @Test
    public void signingOutOnToLGoesBackToTheStartAndTheNextLaunchIsLoggedOut() {
        signIn("13990000401", MD5.md5("pw401"));
        ToL tol = Robolectric.buildActivity(ToL.class).setup().get();
        tol.findViewById(R.id.q1).performClick();
        signedOut();
        InitActivity init = Robolectric.buildActivity(InitActivity.class, next(tol)).setup().get();
        init.findViewById(R.id.init2).performClick();
        assertEquals(UserLoginorResgin.class.getName(), next(init).getComponent().getClassName());
    }

    @Test
    public void signingOutOfTheStudentProfileHandsBackTheSignedOutResult() {
        signIn("13990000402", MD5.md5("pw402"));
        PersonMessage me = Robolectric.buildActivity(PersonMessage.class).setup().get();
        me.findViewById(R.id.yesout).performClick();
        assertEquals(1045, shadowOf(me).getResultCode());
        assertTrue(me.isFinishing());
        signedOut();
    }

    @Test
    public void signingOutOfTheTeacherProfileGoesBackToTheStart() {
        signIn("13990000403", MD5.md5("pw403"));
        Teacher t = new Teacher();
        t.setTeacher_acc("13990000403");
        app().setTeacher(t);
        PersonMsg me = Robolectric.buildActivity(PersonMsg.class).setup().get();
        me.findViewById(R.id.yesout).performClick();
        Intent start = next(me);
        assertEquals(InitActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        signedOut();
    }
}
