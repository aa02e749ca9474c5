package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class WatchVideoTest extends VideoJobs {

    private static String plays(String id) {
        return post("videos/detail_anon", "videos_id", id).optJSONObject("pd").optString("video_play");
    }

    @Test
    public void universityVideoPlaysCountsLikesCommentsAndFailsToShareWithoutWeChat() throws Exception {
        signIn("13913000001", "pw1301");
        JSONObject video = post("videos/list_anon").getJSONArray("varList").getJSONObject(0);
        String id = video.getString("videos_id");
        int before = Integer.parseInt(plays(id));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StudentShipin.class).putExtra("data", video.toString());
        final StudentShipin s = Robolectric.buildActivity(StudentShipin.class, open).setup().get();

        JCVideoPlayerStandard player = (JCVideoPlayerStandard) s.findViewById(R.id.shipin);
        assertTrue(player.url.endsWith("/html/goaling/videos/video/" + video.getString("videos_file")));
        s.findViewById(R.id.dai2).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.dai1).getVisibility());
        waitFor(() -> plays(id).equals(String.valueOf(before + 1)) && ((ViewGroup) s.findViewById(R.id.sp6)).getChildCount() == 1);

        s.findViewById(R.id.yesicon).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        s.findViewById(R.id.yesicon).performClick();
        waitFor(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.ssay11).performClick();
        fill(s, R.id.ssay1, "讲得真清楚");
        s.findViewById(R.id.ssay2).performClick();
        waitFor(() -> index(s.findViewById(R.id.sp7), R.id.ping5, "讲得真清楚") >= 0);
        assertEquals(String.valueOf(((ViewGroup) s.findViewById(R.id.sp7)).getChildCount()), text(s, R.id.sp3));
        assertEquals("", text(s, R.id.ssay1));

        s.findViewById(R.id.share).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败"));
    }
}
