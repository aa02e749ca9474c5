package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.teacher.SetClassd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeacherCoursesTest extends com.work.neweducation.AppTest {

    /** The row of the course on screen, or null. */
    static View row(Activity a) {
        return row(a.findViewById(R.id.classlist), R.id.t1, "舞蹈启蒙");
    }

    @Test
    public void openStopSellingEditAndDeleteACourse() throws Exception {
        UserSave s = signIn("13914000005", "pw14");
        server.store().find("teacher", "teacher_id", s.getTeacher_id()).put("certificationaudit_text", "审核通过");
        post("curriculum/add", "teacher_id", s.getTeacher_id(), "token", s.getToken(), "coursename", "舞蹈启蒙", "courseprice", "100",
                "chapter", "4", "coursesynopsis", "基本功", "instructionaddress", "北京市朝阳区建国路1号", "teachingtype_id", "2",
                "registime", "2027-01-05 09:00:00", "time_start", "2027-01-10 00:00:00", "time_end", "2027-03-10 00:00:00",
                "jsondata", "[{\"chaptername\":\"热身\",\"start_time\":\"2027-01-12 09:00:00\",\"end_time\":\"2027-01-12 10:00:00\"}]");
        final MyClass a = Robolectric.buildActivity(MyClass.class).setup().get();
        waitFor(() -> row(a) != null);
        row(a).findViewById(R.id.ti1).performClick();
        assertEquals(GoodMore.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row(a).findViewById(R.id.t7).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.p5) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.p5).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject c = server.store().find("curriculum", "coursename", "舞蹈启蒙");
        assertEquals("curriculum-status-yjs", c.getString("curriculum_status"));

        waitFor(() -> row(a) == null && ((ViewGroup) a.findViewById(R.id.classlist)).getChildCount() > 0);
        a.findViewById(R.id.t2).performClick();
        waitFor(() -> row(a) != null);
        settle();
        shadowOf(a).clearNextStartedActivities();
        row(a).findViewById(R.id.t5).performClick();
        final SetClassd edit = Robolectric.buildActivity(SetClassd.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> "舞蹈启蒙".equals(text(edit, R.id.set11)));
        assertEquals("基本功", text(edit, R.id.set12));

        row(a).findViewById(R.id.t6).performClick();
        settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no", c.getString("isshow"));
    }
}
