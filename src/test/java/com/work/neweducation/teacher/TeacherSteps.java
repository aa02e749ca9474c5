package com.work.neweducation.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.work.neweducation.AppTest;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the teacher-side tests share: a teacher account in a given audit state, and answering the screens' dialogs. */
abstract class TeacherSteps extends AppTest {

    static UserSave teacher(String phone, String audit) throws Exception {
        UserSave s = signIn(phone, "pw14");
        row(s).put("applied", "yes").put("name", "师" + phone).put("certificationaudit_text", audit);
        return s;
    }

    static JSONObject row(UserSave s) {
        return server.store().find("teacher", "teacher_id", s.getTeacher_id());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static Dialog dialog() {
        settle();
        return ShadowDialog.getLatestDialog();
    }

    static void pick(int item) {
        Dialog d = dialog();
        ListView l = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        l.performItemClick(null, item, item);
        settle();
    }

    static void ok() {
        Dialog d = dialog();
        (d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        settle();
    }

    static void date(int y, int m, int d) {
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(y, m - 1, d);
        ok();
    }

    @SuppressWarnings("deprecation")
    static void time(int h, int m) {
        TimePicker p = find(dialog().getWindow().getDecorView(), TimePicker.class);
        p.setCurrentHour(h);
        p.setCurrentMinute(m);
        ok();
    }

    /** Answers the gallery and crop screens a photo button starts with a small picture. */
    static void photo(Activity a) {
        pick(0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
