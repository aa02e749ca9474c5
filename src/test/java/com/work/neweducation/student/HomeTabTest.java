package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;
import com.work.neweducation.piblicui.InitActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends AppTest {

    /** The student home, reached from the launcher's student button. */
    static StudentIndex openStudent() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.init1).performClick();
        return Robolectric.buildActivity(StudentIndex.class, shadowOf(init).getNextStartedActivity()).setup().get();
    }

    static View tab(StudentIndex home, int index) {
        home.findViewById(new int[]{R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4}[index]).performClick();
        settle();
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("tab" + index);
        return f.getView();
    }

    /** Publishes a course as the teacher's screens do: one-to-many with dates (start), or one-to-one. */
    static void publish(String teacher, String name, String typeId, String start, String coupon) {
        register(teacher, "pw123456");
        JSONObject pd = login(teacher, "pw123456");
        post(start == null ? "curriculum/oneadd" : "curriculum/add", "teacher_id", pd.optString("teacher_id"), "token", pd.optString("token"),
                "coursename", name, "chapter", "3", "courseprice", "100", "teachingtype_id", typeId, "jsondata", "[]",
                "time_start", start == null ? "" : start + " 00:00:00", "time_end", start == null ? "" : "2031-06-30 00:00:00",
                "coupon", coupon == null ? "" : coupon);
    }

    static void click(View list, String name) {
        row(list, R.id.it2, name).findViewById(R.id.it0).performClick();
    }

    @Test
    public void homeShowsAdvertsTickerRecommendedCoursesAndVideos() {
        publish("13910000001", "H10合奏课", "1", "2030-05-01", null);
        publish("13910000002", "H10私教课", "2", null, null);
        StudentIndex home = openStudent();
        final View v = tab(home, 0);
        assertEquals("全国", ((TextView) v.findViewById(R.id.diqu)).getText().toString());
        ViewPager adverts = (ViewPager) ((RollPagerView) v.findViewById(R.id.lunbo)).getChildAt(0);
        waitFor(() -> adverts.getAdapter().getCount() == 2);
        // The advert's picture is fetched from the server and shown as a bitmap.
        waitFor(() -> adverts.getChildCount() > 0 && ((ImageView) adverts.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        TextView ticker = (TextView) v.findViewById(R.id.gonggaov);
        waitFor(() -> "春季才艺大赛开始报名".equals(ticker.getText().toString()));
        waitFor(() -> "平台新学期课程已上线".equals(ticker.getText().toString()));
        ticker.performClick();
        assertEquals(MyGonggao.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View list = v.findViewById(R.id.tuijianlist);
        waitFor(() -> row(list, R.id.it2, "H10合奏课") != null && row(list, R.id.it2, "H10私教课") != null);
        assertEquals("05月01日-06月30日", ((TextView) row(list, R.id.it2, "H10合奏课").findViewById(R.id.it4)).getText().toString());
        click(list, "H10合奏课");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodMore.class.getName(), detail.getComponent().getClassName());
        assertEquals("H10合奏课", detail.getStringExtra("coursename"));
        click(list, "H10私教课");
        assertEquals(GoodMore2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ViewPager videos = (ViewPager) v.findViewById(R.id.myviewpager);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2);
        ((ViewGroup) videos.getChildAt(0)).findViewById(R.id.myimagec).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentShipin.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("data").contains("videos_file"));

        publish("13910000003", "H10新课", "3", "2030-07-01", null);
        tab(home, 0);
        waitFor(() -> row(list, R.id.it2, "H10新课") != null && row(list, R.id.it2, "H10合奏课") != null);
    }
}
