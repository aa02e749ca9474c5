package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.work.neweducation.R;
import com.work.neweducation.student.MyCollect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CollectCourseTest extends CourseTest {

    @Test
    public void collectShowsInTheCollectionAndUncollectRemovesIt() {
        publish("13911000011", "林十一");
        signIn("13911000012", PW);
        // On both course screens the tap after 收藏成功 takes the course out again.
        final Activity one = openFromHome("林十一速写");
        final Activity g = openFromHome("林十一素描");
        for (Activity c : new Activity[]{one, g}) {
            waitFor(() -> text(c, R.id.p1).length() > 0);
            c.findViewById(R.id.getshouc).performClick();
            waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            c.findViewById(R.id.getshouc).performClick();
            waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        }
        g.findViewById(R.id.getshouc).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        final Activity list = Robolectric.buildActivity(MyCollect.class).setup().get();
        waitFor(() -> find(list.findViewById(R.id.myclasslist), "林十一素描") != null);

        final Activity again = Robolectric.buildActivity(GoodMore.class, g.getIntent()).setup().get();
        final ImageView star = (ImageView) again.findViewById(R.id.getshouc);
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.collect);
        star.performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.shou, shadowOf(star.getDrawable()).getCreatedFromResId());
        Activity after = Robolectric.buildActivity(MyCollect.class).setup().get();
        settle();
        assertNull(find(after.findViewById(R.id.myclasslist), "林十一素描"));
    }
}
