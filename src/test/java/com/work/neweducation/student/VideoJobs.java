package com.work.neweducation.student;

import android.support.v7.app.AlertDialog;

import com.work.neweducation.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the video and activity job tests. */
abstract class VideoJobs extends AppTest {

    /** Registers the author and publishes a talent video as StudentUpShiPin does; approve stands for the administrator's audit. */
    static JSONObject talent(String phone, String title, String fieldId, boolean approve) {
        register(phone, "pw13");
        JSONObject me = login(phone, "pw13");
        post("talentvideo/add", "logins_id", me.optString("logins_id"), "token", me.optString("token"), "talentvideotype_id", "1",
                "talentvideo_title", title, "talentvideo_file", title + ".mp4", "movablefield_id", fieldId == null ? "" : fieldId);
        JSONObject row = server.store().find("talentvideo", "talentvideo_title", title);
        return approve ? put(row, "audit_status_text", "审核通过") : row;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.optJSONObject(i).optString(key))) return rows.optJSONObject(i);
        }
        return null;
    }

    static void pickItem(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, which, which);
    }
}
