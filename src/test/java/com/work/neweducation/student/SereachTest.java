package com.work.neweducation.student;

import static com.work.neweducation.student.HomeTabTest.click;
import static com.work.neweducation.student.HomeTabTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.piblicui.GoodMore;
import com.work.neweducation.piblicui.GoodMore2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SereachTest extends AppTest {

    @Test
    public void searchByNameKeepsHistoryAndOpensDetails() {
        publish("13910000021", "S10舞蹈班", "2", "2030-05-01", null);
        publish("13910000022", "S10舞蹈私教", "2", null, null);
        ActivityController<StudentIndex> c = Robolectric.buildActivity(StudentIndex.class).setup();
        View bar = HomeTabTest.tab(c.get(), 0).findViewById(R.id.findgood);
        c.pause().resume();
        assertTrue(bar.isClickable());
        bar.performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        Sereach s = Robolectric.buildActivity(Sereach.class, open).setup().get();
        fill(s, R.id.cname, "S10舞蹈");
        s.findViewById(R.id.yesfind).performClick();
        View list = s.findViewById(R.id.serchlist);
        waitFor(() -> row(list, R.id.it2, "S10舞蹈班") != null && row(list, R.id.it2, "S10舞蹈私教") != null);
        assertEquals(2, ((ViewGroup) list).getChildCount());
        click(list, "S10舞蹈班");
        assertEquals(GoodMore.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        click(list, "S10舞蹈私教");
        assertEquals(GoodMore2.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ACache.get(s).getAsString("sh").contains("S10舞蹈;"));

        Sereach again = Robolectric.buildActivity(Sereach.class, open).setup().get();
        ViewGroup history = (ViewGroup) again.findViewById(R.id.findlist);
        TextView entry = (TextView) history.getChildAt(history.getChildCount() - 1).findViewById(R.id.finh1);
        assertEquals("S10舞蹈", entry.getText().toString());
        entry.performClick();
        View list2 = again.findViewById(R.id.serchlist);
        waitFor(() -> row(list2, R.id.it2, "S10舞蹈班") != null);
    }

    @Test
    public void teachingTypeMenuShowsThePageOfTheTappedType() {
        Sereach s = Robolectric.buildActivity(Sereach.class, new Intent().putExtra("curriculumtype", "ydd")).setup().get();
        View menu = s.findViewById(R.id.hsm_container);
        waitFor(() -> find(menu, "美术") != null);
        assertEquals("钢琴", ((TextView) s.findViewById(R.id.tv_content)).getText().toString());
        find(menu, "舞蹈").performClick();
        assertEquals("舞蹈", ((TextView) s.findViewById(R.id.tv_content)).getText().toString());
    }
}
