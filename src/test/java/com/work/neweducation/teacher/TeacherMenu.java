package com.work.neweducation.teacher;

import android.app.Activity;
import android.content.DialogInterface;

import com.work.neweducation.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The approved teacher's home and the screens its menu opens; a paid order of one of its courses. */
abstract class TeacherMenu extends TeacherSteps {

    static TeacherIndex home() {
        final TeacherIndex home = Robolectric.buildActivity(TeacherIndex.class).setup().get();
        waitFor(() -> "审核通过".equals(text(home, R.id.t3)));
        return home;
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return next(from, type);
    }

    /** A course the teacher publishes as its publish screen does; returns its curriculum_id. */
    static String course(String teacherToken, String name, String price) {
        post("curriculum/add", "token", teacherToken, "coursename", name, "courseprice", price, "chapter", "2",
                "instructionaddress", "琴房", "time_start", "2025-05-01 09:00:00", "time_end", "2025-06-01 10:00:00",
                "jsondata", "[{\"chaptername\":\"" + name + "一\",\"start_time\":\"2025-05-01 09:00:00\",\"end_time\":\"2025-05-01 10:30:00\"}]");
        return server.store().find("curriculum", "coursename", name).optString("curriculum_id");
    }

    /** A course of the teacher, bought by a new student and paid; returns its curriculum_id. */
    static String paidCourse(String teacherToken, String student, String name, String price) {
        String id = course(teacherToken, name, price);
        register(student, "pw");
        String token = login(student, "pw").optString("token");
        server.store().markPaid(post("../app/wxtopay/wxtopay_anon", "token", token, "curriculum_id", id).optJSONObject("pd").optString("out_trade_no"));
        return id;
    }

    /** Confirms the support-library dialog the screen shows. */
    static void yes() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
