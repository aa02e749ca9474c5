package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.piblicui.CourseTest;
import com.work.neweducation.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BookAndPayTest extends CourseTest {

    @Test
    public void orderStaysUnpaidWithoutWechatAndOnceBillingPaysItIsBought() {
        publish("13911000031", "林三一");
        signIn("13911000032", PW);
        final Activity g = openFromHome("林三一素描");
        waitFor(() -> text(g, R.id.p1).length() > 0);
        g.findViewById(R.id.p2).performClick();
        Activity book = open(g);
        assertEquals("林三一素描", text(book, R.id.bm1));
        book.findViewById(R.id.bm5).performClick();
        waitFor(() -> "请先安装微信再支付".equals(ShadowToast.getTextOfLatestToast()));
        Activity before = Robolectric.buildActivity(MyClass.class).setup().get();
        settle();
        assertNull(find(before.getWindow().getDecorView(), "林三一素描"));

        String no = ((AppData) RuntimeEnvironment.getApplication()).getPaydata().split(",")[0];
        assertTrue(server.store().markPaid(no));
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        wx.onResp(new PayResp());
        Activity done = open(wx);
        assertEquals("支付成功", text(done, R.id.su1));
        assertEquals(no, text(done, R.id.su10));
        assertEquals("林三一素描", text(done, R.id.su4));
        done.findViewById(R.id.su11).performClick();
        final Activity bought = open(done);
        waitFor(() -> find(bought.getWindow().getDecorView(), "林三一素描") != null);
    }
}
