package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.UserLoginorResgin2;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.teacher.ResginTeacher;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class UpdataPasswordTest extends MyAccountJobs {

    @Test
    public void changesThePasswordThenLogsInWithTheNewOne() {
        signIn("13912000021", MD5.md5("old123"));
        PersonMessage pm = open(PersonMessage.class, link(R.id.my8));
        pm.findViewById(R.id.ps4).performClick();
        UpdataPassword s = next(pm, UpdataPassword.class);
        fill(s, R.id.up1, "wrong1");
        fill(s, R.id.up2, "new456");
        fill(s, R.id.up3, "new456");
        ((TitleView) s.findViewById(R.id.title)).getRightTextTv().performClick();
        waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        fill(s, R.id.up1, "old123");
        ((TitleView) s.findViewById(R.id.title)).getRightTextTv().performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        AppData app = (AppData) s.getApplication();
        assertNull(app.getUserSave());
        pm.findViewById(R.id.my9).performClick();
        assertEquals(UserLoginorResgin.class.getName(), next(pm).getComponent().getClassName());

        UserLoginorResgin2 login = next(s, UserLoginorResgin2.class);
        assertEquals("student", login.getIntent().getStringExtra("type"));
        login.findViewById(R.id.lorr5).performClick();
        Intent reset = next(login);
        assertEquals(ResginTeacher.class.getName(), reset.getComponent().getClassName());
        assertEquals("3", reset.getStringExtra("type"));
        fill(login, R.id.lorr1, "13912000021");
        fill(login, R.id.lorr2, "new456");
        login.findViewById(R.id.lorr3).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, StudentIndex.class);
    }
}
