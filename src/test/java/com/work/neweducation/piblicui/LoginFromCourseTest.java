package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class LoginFromCourseTest extends CourseTest {

    @Test
    public void loggedOutBuyCollectOrChatAsksToLogInAndComesBackToTheCourse() {
        publish("13911000051", "林五一");
        register("13911000052", MD5.md5(PW));
        final Activity g = openFromHome("林五一素描");
        waitFor(() -> text(g, R.id.p1).length() > 0);
        ShadowActivity.IntentForResult login;
        while (shadowOf(g).getNextStartedActivityForResult() != null) {
        }
        login = null;
        for (int id : new int[]{R.id.p2, R.id.gototeacher, R.id.getshouc}) {
            g.findViewById(id).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            login = shadowOf(g).getNextStartedActivityForResult();
            assertEquals(UserLoginorResgin.class.getName(), login.intent.getComponent().getClassName());
            assertEquals("goods", login.intent.getStringExtra("type"));
        }
        final Activity l = Robolectric.buildActivity(UserLoginorResgin.class, login.intent).setup().get();
        fill(l, R.id.lorr1, "13911000052");
        fill(l, R.id.lorr2, PW);
        l.findViewById(R.id.lorr3).performClick();
        waitFor(() -> l.isFinishing());
        assertEquals(UserLoginorResgin.yeslogin, shadowOf(l).getResultCode());
        shadowOf(g).receiveResult(login.intent, shadowOf(l).getResultCode(), null);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
