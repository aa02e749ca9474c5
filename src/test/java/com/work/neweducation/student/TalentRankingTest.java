package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.work.neweducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TalentRankingTest extends VideoJobs {

    private static void like(String phone, String title) {
        register(phone, "pw13");
        org.json.JSONObject me = login(phone, "pw13");
        post("talentfabulous/add", "logins_id", me.optString("logins_id"), "token", me.optString("token"),
                "talentvideo_id", server.store().find("talentvideo", "talentvideo_title", title).optString("talentvideo_id"));
    }

    @Test
    public void weekRankingAndContestVideosSortedAndFiltered() throws Exception {
        talent("13913000031", "h13 北京 早", "1", true);
        Thread.sleep(1100);
        talent("13913000032", "h13 上海 晚", "2", true);
        like("13913000033", "h13 上海 晚");

        final AllVideo week = Robolectric.buildActivity(AllVideo.class).setup().get();
        final ViewGroup ranks = (ViewGroup) week.findViewById(R.id.myclasslist);
        waitFor(() -> index(ranks, R.id.v4, "h13 北京 早") >= 0);
        assertEquals("周才艺榜", ((com.work.neweducation.myutils.TitleView) week.findViewById(R.id.title)).getTitleTv().getText().toString());
        assertTrue(index(ranks, R.id.v4, "h13 上海 晚") < index(ranks, R.id.v4, "h13 北京 早"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AllVideo2.class).putExtra("gactivities_id", "1");
        final AllVideo2 contest = Robolectric.buildActivity(AllVideo2.class, open).setup().get();
        final ViewGroup list = (ViewGroup) contest.findViewById(R.id.myclasslist);
        waitFor(() -> index(list, R.id.v4, "h13 上海 晚") >= 0);
        assertTrue(index(list, R.id.v4, "h13 北京 早") < index(list, R.id.v4, "h13 上海 晚"));
        contest.findViewById(R.id.cv2).performClick();
        waitFor(() -> index(list, R.id.v4, "h13 上海 晚") >= 0);
        contest.findViewById(R.id.cv2).performClick();
        waitFor(() -> index(list, R.id.v4, "h13 北京 早") > index(list, R.id.v4, "h13 上海 晚") && index(list, R.id.v4, "h13 上海 晚") >= 0);
        contest.findViewById(R.id.cv5).performClick();
        waitFor(() -> index(list, R.id.v4, "h13 上海 晚") > index(list, R.id.v4, "h13 北京 早") && index(list, R.id.v4, "h13 北京 早") >= 0);

        contest.findViewById(R.id.cv8).performClick();
        final ViewGroup picker = (ViewGroup) contest.findViewById(R.id.saichanglist);
        waitFor(() -> picker.getChildCount() == 2);
        picker.getChildAt(1).findViewById(R.id.lei1).performClick();
        waitFor(() -> index(list, R.id.v4, "h13 上海 晚") >= 0);
        assertEquals(-1, index(list, R.id.v4, "h13 北京 早"));
    }
}
