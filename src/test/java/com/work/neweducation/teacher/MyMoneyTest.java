package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.piblicui.YesTiXian;
import com.work.neweducation.student.FailePage1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyMoneyTest extends TeacherMenu {

    private static void withdraw(MyMoney wallet, String amount) {
        wallet.findViewById(R.id.m44).performClick();
        fill(wallet, R.id.m4, amount);
        wallet.findViewById(R.id.m7).performClick();
    }

    @Test
    public void authorisedTeacherWithdrawsFromTheBalanceOfAPaidOrder() throws Exception {
        UserSave t = teacher("13915000001", "审核通过");
        paidCourse(t.getToken(), "13915000002", "钱包钢琴课", "100");
        post("logins/editOpenid", "token", t.getToken(), "logins_id", t.getLogins_id(), "openid", "wx1391500");
        final MyMoney wallet = open(home(), R.id.my5, MyMoney.class);
        // The submit checks use the balance the wallet fetches itself (getBalance), not the shown one.
        final java.lang.reflect.Field balance = MyMoney.class.getDeclaredField("available_balance");
        balance.setAccessible(true);
        waitFor(() -> "100".equals(balance.get(wallet)) && text(wallet, R.id.namecb).equals("已授权"));
        assertEquals("我的资产共有 ¥100", text(wallet, R.id.m6));

        withdraw(wallet, ".");
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        withdraw(wallet, "30");
        assertEquals("提现金额不能小于50", ShadowToast.getTextOfLatestToast());
        withdraw(wallet, "60");
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥60", text(next(wallet, YesTiXian.class), R.id.yh3));
        assertEquals("40", server.store().find("logins", "logins_id", t.getLogins_id()).optString("available_balance"));

        ((TitleView) wallet.findViewById(R.id.title)).getRightTextTv().performClick();
        final ViewGroup history = (ViewGroup) wallet.findViewById(R.id.addlist1);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("¥60", text(wallet, R.id.mc3));
    }

    @Test
    public void unauthorisedTeacherIsSentToTheAuthorisationGuide() throws Exception {
        teacher("13915000003", "审核通过");
        final MyMoney wallet = open(home(), R.id.my5, MyMoney.class);
        waitFor(() -> text(wallet, R.id.namecb).equals("未授权"));
        withdraw(wallet, "0");
        assertEquals("请授权支付", ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.shouquan).performClick();
        assertEquals("授权指导", shadowOf(wallet).peekNextStartedActivityForResult().intent.getStringExtra("tips_title"));
        final FailePage1 guide = next(wallet, FailePage1.class);
        waitFor(() -> text(guide, R.id.message).contains("绑定微信"));
    }
}
