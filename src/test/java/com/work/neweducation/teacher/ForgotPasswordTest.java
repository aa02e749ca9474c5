package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.SessionTest;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends SessionTest {

    /** From the login screen: forgot password, SMS code, new password. */
    private static ResginTeacher reset(UserLoginorResgin login, String type, String phone, String plain) {
        login.findViewById(R.id.lorr5).performClick();
        ResginTeacher reset = Robolectric.buildActivity(ResginTeacher.class, next(login)).setup().get();
        assertEquals(type, reset.getIntent().getStringExtra("type"));
        fill(reset, R.id.resg1, phone);
        smsCode(reset, R.id.resg3, R.id.resg2, phone);
        fill(reset, R.id.resg4, plain);
        fill(reset, R.id.resg5, plain);
        reset.findViewById(R.id.resg6).performClick();
        waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        return reset;
    }

    @Test
    public void studentSetsANewPasswordAndSignsInWithIt() {
        account("13990000201", "old201");
        // The launcher's login: 忘记密码 opens the reset on the first tap, and 返回 while signed out closes it.
        UserLoginorResgin first = Robolectric.buildActivity(UserLoginorResgin.class, new Intent().putExtra("type", "student")).setup().get();
        first.findViewById(R.id.lorr5).performClick();
        ResginTeacher back = Robolectric.buildActivity(ResginTeacher.class, next(first)).setup().get();
        assertEquals("3", back.getIntent().getStringExtra("type"));
        ((TitleView) back.findViewById(R.id.title)).getLeftBackTextTv().performClick();
        assertTrue(back.isFinishing());
        UserLoginorResgin login = Robolectric.buildActivity(UserLoginorResgin.class, new Intent().putExtra("type", "my")).setup().get();
        reset(login, "3", "13990000201", "new201");
        fill(login, R.id.lorr1, "13990000201");
        fill(login, R.id.lorr2, "new201");
        login.findViewById(R.id.lorr3).performClick();
        waitFor(login::isFinishing);
        assertEquals(UserLoginorResgin.yeslogin, shadowOf(login).getResultCode());
        assertEquals(cached("token"), app().getUserSave().getToken());
    }

    @Test
    public void teacherSetsANewPasswordAndIsSignedInToTheTeacherHome() {
        teacher("13990000202", "old202");
        UserLoginorResgin login = Robolectric.buildActivity(UserLoginorResgin.class, new Intent().putExtra("type", "teacher")).setup().get();
        ResginTeacher reset = reset(login, "2", "13990000202", "new202");
        assertEquals(ResginTeacher.yesteacher, shadowOf(reset).getResultCode());
        shadowOf(login).receiveResult(reset.getIntent(), ResginTeacher.yesteacher, shadowOf(reset).getResultIntent());
        assertEquals(TeacherIndex.class.getName(), next(login).getComponent().getClassName());
        assertEquals(cached("teacher_token"), app().getTeacherSave().getToken());
        assertEquals("13990000202", app().getTeacher().getTeacher_acc());
    }
}
