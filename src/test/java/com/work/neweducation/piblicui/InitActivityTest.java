package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.student.StudentIndex;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InitActivityTest extends AppTest {

    @Test
    public void studentWithoutSessionOpensTheHomeWithTheServersData() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.init1).performClick();
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(StudentIndex.class.getName(), next.getComponent().getClassName());

        final StudentIndex home = Robolectric.buildActivity(StudentIndex.class, next).setup().get();
        for (int id : new int[]{R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        waitFor(() -> "平台新学期课程已上线".equals(text(home, R.id.gonggaov)));
    }

    @Test
    public void teacherWithoutSessionOpensTheLoginScreen() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.init2).performClick();
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(UserLoginorResgin.class.getName(), next.getComponent().getClassName());
        assertEquals("student", next.getStringExtra("type"));
    }
}
