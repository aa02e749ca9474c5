package com.work.neweducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.work.neweducation.piblicui.InitActivity;
import com.work.neweducation.student.StudentIndex;
import com.work.neweducation.teacher.ResginTeacher;
import com.work.neweducation.teacher.TeacherIndex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class SignInTest extends SessionTest {

    private static UserLoginorResgin loginFrom(int side) {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(side).performClick();
        Intent next = next(init);
        return Robolectric.buildActivity(UserLoginorResgin.class,
                side == R.id.init2 ? next : new Intent().putExtra("type", "student")).setup().get();
    }

    private static Intent signIn(UserLoginorResgin login, String phone, String plain) {
        fill(login, R.id.lorr1, phone);
        fill(login, R.id.lorr2, plain);
        login.findViewById(R.id.lorr3).performClick();
        return next(login);
    }

    @Test
    public void studentSideSignsInToTheHomeAndAWrongPasswordIsRefused() {
        account("13990000101", "pw101");
        UserLoginorResgin login = loginFrom(R.id.init1);
        fill(login, R.id.lorr1, "13990000101");
        fill(login, R.id.lorr2, "wrong");
        login.findViewById(R.id.lorr3).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app().getUserSave());

        assertEquals(StudentIndex.class.getName(), signIn(login, "13990000101", "pw101").getComponent().getClassName());
        assertEquals(app().getUserSave().getToken(), cached("token"));
        assertEquals(app().getTeacherSave().getToken(), cached("teacher_token"));
        assertEquals(app().getUserSave().getLogins_id(), cached("logins_id"));
    }

    @Test
    public void teacherSideOpensTheTeacherHomeForAnAppliedTeacher() {
        teacher("13990000102", "pw102");
        assertEquals(TeacherIndex.class.getName(), signIn(loginFrom(R.id.init2), "13990000102", "pw102").getComponent().getClassName());
    }

    @Test
    public void teacherSideOpensTheApplicationForAStudentWhoHasNotApplied() {
        account("13990000103", "pw103");
        Intent apply = signIn(loginFrom(R.id.init2), "13990000103", "pw103");
        assertEquals(ResginTeacher.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("type"));
    }

    @Test
    public void weChatSignInShowsNothingOnAPhoneWithoutWeChat() {
        UserLoginorResgin login = loginFrom(R.id.init2);
        login.findViewById(R.id.lorr7).performClick();
        settle();
        assertNull(started(login));
        assertNull(app().getUserSave());
        assertEquals("登录", login.title.getTitleTv().getText().toString());
    }
}
