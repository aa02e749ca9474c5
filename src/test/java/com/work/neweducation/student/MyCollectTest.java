package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.piblicui.GoodMore;

import org.json.JSONObject;
import org.junit.Test;

public class MyCollectTest extends MyAccountJobs {

    @Test
    public void listsOpensAndDeletesACollectedCourse() {
        UserSave me = signIn("13912000061", "pw");
        JSONObject order = bought(me, "13912000062", "书法课61");
        String cid = order.optString("curriculum_id");
        post("curriculum_collection/add", "token", me.getToken(), "users_id", me.getUsers_id(), "curriculum_id", cid);
        MyCollect s = open(MyCollect.class, link(R.id.my6));
        waitFor(() -> row(s, R.id.myclasslist, "书法课61") != null);
        row(s, R.id.myclasslist, "书法课61").findViewById(R.id.it2).performClick();
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(GoodMore.class.getName(), detail.getComponent().getClassName());
        assertEquals(cid, detail.getStringExtra("curriculum_id"));

        row(s, R.id.myclasslist, "书法课61").findViewById(R.id.delectc).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> row(s, R.id.myclasslist, "书法课61") == null);
        assertNull(server.store().find("curriculum_collection", "users_id", me.getUsers_id(), "curriculum_id", cid));
    }
}
