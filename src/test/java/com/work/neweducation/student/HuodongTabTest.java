package com.work.neweducation.student;

import static com.work.neweducation.student.HomeTabTest.openStudent;
import static com.work.neweducation.student.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;

import org.junit.Test;

public class HuodongTabTest extends AppTest {

    @Test
    public void activitiesListOngoingAndEndedAndOpenOne() {
        StudentIndex home = openStudent();
        View v = tab(home, 3);
        View list = v.findViewById(R.id.huodonglist);
        waitFor(() -> index(list, R.id.h1, "春季才艺大赛") == 0);
        row(list, R.id.h1, "春季才艺大赛").findViewById(R.id.h2).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(HuoDongMore.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("gactivities_id"));

        v.findViewById(R.id.findheader2).performClick();
        waitFor(() -> index(list, R.id.h1, "冬季音乐会") == 0);
        assertEquals("活动时间：12月01日 到 12月31日", ((TextView) row(list, R.id.h1, "冬季音乐会").findViewById(R.id.h5)).getText().toString());
    }
}
