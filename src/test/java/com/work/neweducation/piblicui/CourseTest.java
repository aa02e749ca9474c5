package com.work.neweducation.piblicui;

import android.app.Activity;
import android.view.View;

import com.work.neweducation.AppTest;
import com.work.neweducation.student.StudentIndex;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Courses published as the teacher's screens publish them, opened from the student home. */
public abstract class CourseTest extends AppTest {
    protected static final String PW = "pw1234";

    /** A teacher named name publishes "name素描" (group, 2 chapters, a 20 yuan coupon) and "name速写" (one-to-one); returns [teacher_id, their ids]. */
    protected static String[] publish(String phone, String name) {
        register(phone, PW);
        JSONObject t = login(phone, PW);
        String tid = t.optString("teacher_id"), tk = t.optString("token");
        JSONArray l = post("curriculum/list_anon", "teacher_id", tid).optJSONArray("varList");
        if (l.length() == 0) {
            post("teacher/edit", "teacher_id", tid, "token", tk, "name", name, "school", "美术学院");
            post("qualification/add", "teacher_id", tid, "token", tk, "qualification_picture", "q.jpg");
            post("curriculum/add", "teacher_id", tid, "token", tk, "coursename", name + "素描", "chapter", "2", "courseprice", "200",
                    "coursesynopsis", "从线条学起", "instructionaddress", "海淀区学院路1号", "teachingtype_id", "3",
                    "jsondata", "[{\"chaptername\":\"线条\",\"start_time\":\"2030-01-02 08:30:00\",\"end_time\":\"2030-01-02 10:30:00\"},"
                            + "{\"chaptername\":\"明暗\",\"start_time\":\"2030-01-09 08:30:00\",\"end_time\":\"2030-01-09 10:30:00\"}]",
                    "purchasenotes", "自带画板", "registime", "2029-12-20 10:00:00", "suitable", "初学者",
                    "time_start", "2030-01-01 00:00:00", "time_end", "2030-02-01 00:00:00", "limitpnumber", "10",
                    "coupon", "{\"starttime\":\"2020-01-01 00:00:00\",\"endtime\":\"2099-01-01 00:00:00\",\"deductible_price\":\"20\"}");
            post("curriculum/oneadd", "teacher_id", tid, "token", tk, "coursename", name + "速写", "chapter", "1", "courseprice", "300",
                    "coursesynopsis", "一对一辅导", "instructionaddress", "海淀区学院路1号", "teachingtype_id", "3",
                    "jsondata", "[{\"chaptername\":\"人物\"}]", "purchasenotes", "约定时间", "suitable", "所有人");
            l = post("curriculum/list_anon", "teacher_id", tid).optJSONArray("varList");
        }
        String[] ids = {tid, null, null};
        for (int i = 0; i < l.length(); i++) {
            JSONObject c = l.optJSONObject(i);
            ids[c.optString("coursename").endsWith("素描") ? 1 : 2] = c.optString("curriculum_id");
        }
        return ids;
    }

    /** The student home, where the student taps the course. */
    protected static Activity openFromHome(String coursename) {
        return tap(Robolectric.buildActivity(StudentIndex.class).setup().get(), coursename);
    }

    /** Taps what shows text on a (its nearest clickable parent) and starts the screen it opens. */
    protected static Activity tap(final Activity a, final String text) {
        final View[] v = new View[1];
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
        View row = v[0];
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return open(a);
    }
}
