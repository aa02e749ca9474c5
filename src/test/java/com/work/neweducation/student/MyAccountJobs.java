package com.work.neweducation.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens the student home's My tab and follows its links, as the account screens are reached. */
public abstract class MyAccountJobs extends AppTest {

    static StudentIndex home() {
        StudentIndex home = Robolectric.buildActivity(StudentIndex.class).setup().get();
        home.findViewById(R.id.tab4).performClick();
        settle();
        return home;
    }

    /** Clicks a link of the My tab and returns the intent it starts. */
    static Intent link(int id) {
        StudentIndex home = home();
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a button (DialogInterface.BUTTON_*) or, for which >= 0, an item of the latest dialog. */
    static void dialog(int which) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            android.support.v7.app.AlertDialog a = (android.support.v7.app.AlertDialog) d;
            if (which >= 0) a.getListView().performItemClick(null, which, which);
            else a.getButton(which).performClick();
        } else {
            android.app.AlertDialog a = (android.app.AlertDialog) d;
            if (which >= 0) a.getListView().performItemClick(null, which, which);
            else a.getButton(which).performClick();
        }
        settle();
    }

    /** A course published by a new teacher and bought and paid by the signed-in student,
     * then ended so it leaves the public lists; returns the order. */
    static JSONObject bought(UserSave me, String teacher, String course) {
        register(teacher, "pw");
        String token = login(teacher, "pw").optString("token");
        post("curriculum/add", "token", token, "coursename", course, "courseprice", "100", "chapter", "2", "instructionaddress", "琴房",
                "time_start", "2025-05-01 00:00:00", "time_end", "2025-06-01 00:00:00",
                "jsondata", "[{\"chaptername\":\"一\",\"start_time\":\"2025-05-01 09:00:00\",\"end_time\":\"2025-05-01 10:30:00\"}]");
        String id = server.store().find("curriculum", "coursename", course).optString("curriculum_id");
        String no = post("../app/wxtopay/wxtopay_anon", "token", me.getToken(), "curriculum_id", id).optJSONObject("pd").optString("out_trade_no");
        server.store().markPaid(no);
        post("curriculum/editStatus", "token", token, "curriculum_id", id);
        return server.store().find("transactionrecord", "out_trade_no", no);
    }

    /** The row of a list screen (children of the list layout) that shows the text. */
    static View row(Activity a, int list, String shown) {
        return row(a.findViewById(list), 0, shown);
    }
}
