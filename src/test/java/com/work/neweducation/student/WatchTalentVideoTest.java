package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.work.neweducation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class WatchTalentVideoTest extends VideoJobs {

    @Test
    public void approvedTalentVideoCountsWatchesLikesCommentsAndFailsToShareWithoutWeChat() throws Exception {
        talent("13913000011", "h13 才艺 琴", null, true);
        signIn("13913000012", "pw1312");
        JSONObject item = find(post("talentvideo/list_anon").getJSONArray("varList"), "talentvideo_title", "h13 才艺 琴");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StudentShipin1.class).putExtra("data", item.toString());
        final StudentShipin1 s = Robolectric.buildActivity(StudentShipin1.class, open).setup().get();

        assertEquals(item.getString("talentvideo_file"), ((JCVideoPlayerStandard) s.findViewById(R.id.shipin)).url);
        assertEquals(item.getString("name"), text(s, R.id.he2));
        waitFor(() -> "1".equals(text(s, R.id.sp2)));

        s.findViewById(R.id.yesicon).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.store().find("talentvideo", "talentvideo_title", "h13 才艺 琴").optString("fabulousnumber"));

        s.findViewById(R.id.ssay11).performClick();
        fill(s, R.id.ssay1, "好听");
        s.findViewById(R.id.ssay2).performClick();
        waitFor(() -> index(s.findViewById(R.id.sp7), R.id.ping5, "好听") == 0);
        assertEquals("1", text(s, R.id.sp3));

        s.findViewById(R.id.share).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败"));
        assertEquals("0", server.store().find("talentvideo", "talentvideo_title", "h13 才艺 琴").optString("sharenumber"));
    }

    @Test
    public void myVideoAwaitingAuditRefusesLikeCommentAndShare() throws Exception {
        JSONObject row = talent("13913000013", "h13 待审核", null, false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StudentShipin2.class).putExtra("data", row.toString());
        StudentShipin2 s = Robolectric.buildActivity(StudentShipin2.class, open).setup().get();
        for (int id : new int[]{R.id.yesicon, R.id.ssay2, R.id.share}) {
            ShadowToast.reset();
            s.findViewById(id).performClick();
            assertEquals("审核未通过不可操作！", ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertNull(server.store().find("talentfabulous", "talentvideo_id", row.getString("talentvideo_id")));
    }
}
