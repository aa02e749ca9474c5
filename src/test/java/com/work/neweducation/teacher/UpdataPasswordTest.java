package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.myutils.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class UpdataPasswordTest extends TeacherMenu {

    @Test
    public void bothTeacherPasswordScreensChangeThePassword() throws Exception {
        Class<?>[] types = {UpdataPassword.class, TeacherUpdataPassword.class};
        for (int i = 0; i < 2; i++) {
            String phone = "1391500006" + i;
            signIn(phone, MD5.md5("old15"));
            Activity screen = Robolectric.buildActivity(types[i].asSubclass(Activity.class)).setup().get();
            for (int id : new int[]{R.id.up1, R.id.up2, R.id.up3}) {
                fill(screen, id, id == R.id.up1 ? "old15" : "new15");
            }
            ((TitleView) screen.findViewById(R.id.title)).getRightTextTv().performClick();
            waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            assertEquals(MD5.md5("new15"), server.store().find("logins", "acc", phone).optString("password"));
            assertEquals("teacher", next(screen, UserLoginorResgin.class).getIntent().getStringExtra("type"));
        }
    }
}
