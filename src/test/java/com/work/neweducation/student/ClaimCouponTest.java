package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.work.neweducation.R;
import com.work.neweducation.piblicui.CourseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClaimCouponTest extends CourseTest {

    @Test
    public void courseCouponIsOfferedClaimedAndListed() {
        publish("13911000021", "林二一");
        signIn("13911000022", PW);
        final Activity g = openFromHome("林二一素描");
        waitFor(() -> org.robolectric.Shadows.shadowOf(g).peekNextStartedActivity() != null);
        Activity offer = open(g);
        assertEquals(GoodMoreYouhui.class, offer.getClass());
        assertEquals("林二一素描", text(offer, R.id.gl1));
        assertEquals("¥20", text(offer, R.id.gl3));
        offer.findViewById(R.id.init1).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        final Activity mine = Robolectric.buildActivity(YouKuiList.class).setup().get();
        waitFor(() -> find(mine.getWindow().getDecorView(), "¥20") != null);
    }
}
