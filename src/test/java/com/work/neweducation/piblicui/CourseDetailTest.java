package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CourseDetailTest extends CourseTest {

    @Test
    public void groupCourseShowsOutlineTeacherCommentsAndOpensTheOneToOne() {
        String[] ids = publish("13911000001", "林一");
        UserSave u = signIn("13911000002", PW);
        post("curriculumcomment/add", "users_id", u.getUsers_id(), "token", u.getToken(), "curriculum_id", ids[1],
                "comment_desc", "讲得清楚", "comment_grade", "好评");
        final Activity g = openFromHome("林一素描");
        assertTrue(g instanceof GoodMore);
        waitFor(() -> text(g, R.id.p1).equals("200元/2节"));
        assertEquals("01月01日-02月01日", text(g, R.id.m5));
        assertEquals("0人购买，限购10人", text(g, R.id.p12c));
        assertEquals("初学者", text(g, R.id.c2));
        g.findViewById(R.id.t1).performClick();
        assertEquals(View.VISIBLE, g.findViewById(R.id.me1).getVisibility());
        waitFor(() -> find(g.findViewById(R.id.c12), "明暗") != null);
        waitFor(() -> text(g, R.id.js1).equals("林一"));
        g.findViewById(R.id.g1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> text(g, R.id.say2).equals("好评(1)") && find(g.findViewById(R.id.pinglunlist), "讲得清楚") != null);
        g.findViewById(R.id.say4).performClick();
        settle();
        assertNull(find(g.findViewById(R.id.pinglunlist), "讲得清楚"));
        g.findViewById(R.id.say2).performClick();
        waitFor(() -> find(g.findViewById(R.id.pinglunlist), "讲得清楚") != null);

        g.findViewById(R.id.t3).performClick();
        waitFor(() -> find(g.findViewById(R.id.me3), "林一速写") != null);
        assertNull(find(g.findViewById(R.id.me3), "林一素描"));
        ((ViewGroup) find(g.findViewById(R.id.me3), "林一速写").getParent()).performClick();
        final Activity one = open(g);
        assertTrue(one instanceof GoodMore2);
        waitFor(() -> text(one, R.id.p1).equals("300元/1节"));
        assertEquals(View.GONE, one.findViewById(R.id.oneno).getVisibility());
        waitFor(() -> find(one.findViewById(R.id.c12), "人物") != null);
    }

    @Test
    public void oneToOneCourseBoughtShowsBooked() {
        publish("13911000003", "林三");
        signIn("13911000004", PW);
        final Activity one = openFromHome("林三速写");
        waitFor(() -> text(one, R.id.p1).equals("300元/1节"));
        one.findViewById(R.id.p2).performClick();
        Activity pay = open(one);
        pay.findViewById(R.id.bm5).performClick();
        final AppData app = (AppData) RuntimeEnvironment.getApplication();
        waitFor(() -> app.getPaydata() != null);
        assertTrue(server.store().markPaid(app.getPaydata().split(",")[0]));
        final Activity again = Robolectric.buildActivity(GoodMore2.class, one.getIntent()).setup().get();
        waitFor(() -> text(again, R.id.p2).equals("已约课"));
    }

    @Test
    public void tappingTheOtherCourseNameOpensIt() {
        publish("13911000091", "林九一");
        signIn("13911000092", PW);
        final Activity g = openFromHome("林九一素描");
        g.findViewById(R.id.t3).performClick();
        waitFor(() -> find(g.findViewById(R.id.me3), "林九一速写") != null);
        find(g.findViewById(R.id.me3), "林九一速写").performClick();
        assertTrue(open(g) instanceof GoodMore2);
    }
}
