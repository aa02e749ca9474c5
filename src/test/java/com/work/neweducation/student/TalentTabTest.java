package com.work.neweducation.student;

import static com.work.neweducation.student.HomeTabTest.openStudent;
import static com.work.neweducation.student.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;
import org.junit.Test;

public class TalentTabTest extends AppTest {

    /** A talent video as the upload screen sends it, then passed by the administrator's audit. */
    static JSONObject upload(UserSave u, String title) throws Exception {
        post("talentvideo/add", "logins_id", u.getLogins_id(), "token", u.getToken(), "talentvideo_title", title, "talentvideo_file", title + ".mp4");
        return server.store().find("talentvideo", "talentvideo_title", title).put("audit_status_text", "审核通过");
    }

    private static String first(String path, String... kv) {
        return post(path, kv).optJSONArray("varList").optJSONObject(0).optString("talentvideo_title");
    }

    @Test
    public void talentShowsWeekAndTotalChartsGridAndLinks() throws Exception {
        UserSave u = signIn("13910000031", "pw123456");
        upload(u, "T10旧作").put("ctime", "2020-01-01 00:00:00").put("fabulousnumber", "900");
        upload(u, "T10新作");
        StudentIndex home = openStudent();
        View v = tab(home, 2);
        waitFor(() -> ((ViewPager) ((RollPagerView) v.findViewById(R.id.lunbo)).getChildAt(0)).getAdapter().getCount() == 2);
        ViewPager videos = (ViewPager) v.findViewById(R.id.myviewpager);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2);

        View chart = v.findViewById(R.id.tuijianlist);
        String topOfWeek = first("talentvideo/date_anon", "type", "week", "limit", "3");
        waitFor(() -> row(chart, R.id.v4, topOfWeek) != null);
        assertEquals(-1, index(chart, R.id.v4, "T10旧作"));
        v.findViewById(R.id.cy2).performClick();
        waitFor(() -> row(chart, R.id.v4, "T10旧作") != null);
        assertEquals("1", ((TextView) ((ViewGroup) chart).getChildAt(0).findViewById(R.id.v11)).getText().toString());
        assertEquals("T10旧作", ((TextView) ((ViewGroup) chart).getChildAt(0).findViewById(R.id.v4)).getText().toString());
        ((ViewGroup) chart).getChildAt(0).findViewById(R.id.v00).performClick();
        assertEquals(StudentShipin1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View grid = v.findViewById(R.id.myg);
        String firstOfAll = first("talentvideo/list_anon", "limit", "8");
        waitFor(() -> row(grid, R.id.cys44, firstOfAll) != null && ((ViewGroup) grid).getChildCount() <= 8);

        v.findViewById(R.id.lookall).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(AllVideo.class.getName(), all.getComponent().getClassName());
        assertEquals(2, all.getIntExtra("type", 0));
        v.findViewById(R.id.mk).performClick();
        assertEquals("查看榜单规则", shadowOf(home).getNextStartedActivity().getStringExtra("tips_title"));
        for (int id : new int[]{R.id.lookall1, R.id.morecai}) {
            v.findViewById(id).performClick();
            assertEquals(StudentList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
