package com.work.neweducation.student;

import static com.work.neweducation.student.HomeTabTest.openStudent;
import static com.work.neweducation.student.HomeTabTest.click;
import static com.work.neweducation.student.HomeTabTest.publish;
import static com.work.neweducation.student.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;

import org.junit.Test;

import java.time.Duration;

public class FindTabTest extends AppTest {

    private static void pick(View find, int menu, int option) {
        find.findViewById(menu).performClick();
        ViewGroup panel = (ViewGroup) find.findViewById(R.id.ke1);
        waitFor(() -> panel.getChildCount() > option);
        panel.getChildAt(option).findViewById(R.id.lei1).performClick();
    }

    @Test
    public void findListsCoursesByTypeSubjectCouponAndTime() throws Exception {
        publish("13910000011", "F10私教", "1", null, null);
        publish("13910000012", "F10合奏早", "2", "2030-05-01", "{\"deductible_price\":\"10\",\"starttime\":\"2025-01-01\",\"endtime\":\"2031-01-01\"}");
        Thread.sleep(1100);
        publish("13910000013", "F10合奏晚", "3", "2030-04-01", null);
        StudentIndex home = openStudent();
        View find = tab(home, 1);
        View list = find.findViewById(R.id.tuijianlist);
        waitFor(() -> row(list, R.id.it2, "F10私教") != null);
        click(list, "F10私教");
        assertEquals(GoodMore2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        find.findViewById(R.id.findheader2).performClick();
        waitFor(() -> row(list, R.id.it2, "F10合奏早") != null && row(list, R.id.it2, "F10合奏晚") != null);
        click(list, "F10合奏晚");
        assertEquals(GoodMore.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        find.findViewById(R.id.sx1).performClick();
        waitFor(() -> ((ViewGroup) find.findViewById(R.id.ke1)).getChildCount() == 4);
        find.findViewById(R.id.sall1).performClick();
        tab(home, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor(() -> row(list, R.id.it2, "F10合奏早") != null && row(list, R.id.it2, "F10合奏晚") != null);

        pick(find, R.id.sx2, 1);
        waitFor(() -> row(list, R.id.it2, "F10合奏早") != null && row(list, R.id.it2, "F10合奏晚") == null);
        pick(find, R.id.sx2, 0);
        pick(find, R.id.sx3, 2);
        waitFor(() -> row(list, R.id.it2, "F10合奏早") != null && row(list, R.id.it2, "F10合奏晚") != null);
        assertTrue(index(list, R.id.it2, "F10合奏晚") < index(list, R.id.it2, "F10合奏早"));
        pick(find, R.id.sx3, 1);
        waitFor(() -> row(list, R.id.it2, "F10合奏早") != null && row(list, R.id.it2, "F10合奏晚") != null);
        assertTrue(index(list, R.id.it2, "F10合奏早") < index(list, R.id.it2, "F10合奏晚"));

        pick(find, R.id.sx1, 3);
        waitFor(() -> row(list, R.id.it2, "F10合奏晚") != null && row(list, R.id.it2, "F10合奏早") == null);
    }
}
