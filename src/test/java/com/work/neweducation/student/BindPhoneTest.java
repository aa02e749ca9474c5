package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.work.neweducation.R;
import com.work.neweducation.SessionTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class BindPhoneTest extends SessionTest {

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneBindsTheNewPhone() {
        signIn("13990000301", MD5.md5("pw301"));
        PersonMessage me = Robolectric.buildActivity(PersonMessage.class).setup().get();
        waitFor(() -> me.findViewById(R.id.tn1).hasOnClickListeners());
        me.findViewById(R.id.tn1).performClick();
        Bingphone bind = Robolectric.buildActivity(Bingphone.class, next(me)).setup().get();
        fill(bind, R.id.bp1, "13990000302");
        smsCode(bind, R.id.bp3, R.id.bp2, "13990000302");
        String code = server.store().codes.get("13990000302");
        fill(bind, R.id.bp2, code.equals("111111") ? "222222" : "111111");
        bind.findViewById(R.id.bp4).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        fill(bind, R.id.bp2, code);
        bind.findViewById(R.id.bp4).performClick();
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("ok", login("13990000302", MD5.md5("pw301")).optString("state"));
    }
}
