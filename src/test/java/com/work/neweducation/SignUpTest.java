package com.work.neweducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.work.neweducation.piblicui.InitActivity;
import com.work.neweducation.student.StudentIndex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends SessionTest {

    @Test
    public void studentRegistersWithAnSmsCodeAndLandsSignedInOnTheHome() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.init1).performClick();
        next(init);
        UserLoginorResgin login = Robolectric.buildActivity(UserLoginorResgin.class, new Intent().putExtra("type", "student")).setup().get();
        login.findViewById(R.id.lorr4).performClick();
        login.findViewById(R.id.resg3).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        fill(login, R.id.resg1, "13990000001");
        smsCode(login, R.id.resg3, R.id.resg2, "13990000001");
        fill(login, R.id.resg4, "pw9001");
        fill(login, R.id.resg5, "pw9001");
        login.findViewById(R.id.resg6).performClick();
        assertEquals(StudentIndex.class.getName(), next(login).getComponent().getClassName());
        assertFalse(cached("token").isEmpty());
        assertEquals(cached("token"), app().getUserSave().getToken());
        assertEquals("13990000001", app().getUser_2().getUsers_acc());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        UserLoginorResgin login = Robolectric.buildActivity(UserLoginorResgin.class, new Intent().putExtra("type", "student")).setup().get();
        login.findViewById(R.id.lorr4).performClick();
        fill(login, R.id.resg1, "13990000002");
        smsCode(login, R.id.resg3, R.id.resg2, "13990000002");
        fill(login, R.id.resg2, server.store().codes.get("13990000002").equals("111111") ? "222222" : "111111");
        fill(login, R.id.resg4, "pw9002");
        fill(login, R.id.resg5, "pw9002");
        login.findViewById(R.id.resg6).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("logins", "acc", "13990000002"));
    }
}
