package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class YaoqinghaoyouTest extends MyAccountJobs {

    @Test
    public void showsRewardInviteesLeaderboardRulesAndShareFailsWithoutWeChat() throws JSONException {
        UserSave me = signIn("13912000081", "pw");
        register("13912000082", "pw");
        server.store().find("logins", "acc", "13912000082").put("inviter", me.getLogins_id()).put("reward", "2");
        StudentIndex home = Robolectric.buildActivity(StudentIndex.class).setup().get();
        settle();
        home.findViewById(R.id.homeer3).performClick();
        Yaoqinghaoyou s = next(home, Yaoqinghaoyou.class);
        waitFor(() -> "¥2".equals(text(s, R.id.allmon)));
        assertTrue(find(s.findViewById(R.id.myyao), "已注册") != null);

        s.findViewById(R.id.yessend).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));

        s.findViewById(R.id.homeer1).performClick();
        MyCollect2 board = next(s, MyCollect2.class);
        waitFor(() -> find(board.findViewById(R.id.myclasslist), "已成功邀请1人,获得2元奖励") != null);

        s.findViewById(R.id.homeer2).performClick();
        FailePage1 rules = next(s, FailePage1.class);
        assertEquals("邀请奖励规则", rules.getIntent().getStringExtra("tips_title"));
        waitFor(() -> text(rules, R.id.message).contains("每邀请一位好友注册可获得奖励"));
    }
}
