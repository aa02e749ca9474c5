package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.piblicui.GoodMore;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class YouKuiListTest extends MyAccountJobs {

    private static JSONObject claim(UserSave me, String teacher, String course, String price) {
        register(teacher, "pw");
        String token = login(teacher, "pw").optString("token");
        post("curriculum/add", "token", token, "coursename", course, "courseprice", "100", "chapter", "2", "jsondata", "[]",
                "time_start", "2025-05-01 00:00:00", "time_end", "2025-06-01 00:00:00",
                "coupon", "{\"deductible_price\":\"" + price + "\",\"starttime\":\"2025-01-01 00:00:00\",\"endtime\":\"2099-01-01 00:00:00\"}");
        JSONObject c = server.store().find("curriculum", "coursename", course);
        String cp = server.store().find("curriculum_coupon", "curriculum_id", c.optString("curriculum_id")).optString("curriculum_coupon_id");
        post("curriculum/editStatus", "token", token, "curriculum_id", c.optString("curriculum_id"));
        post("curriculumcoupon_collection/add", "token", me.getToken(), "users_id", me.getUsers_id(), "curriculum_coupon_id", cp);
        return server.store().find("curriculumcoupon_collection", "users_id", me.getUsers_id(), "curriculum_coupon_id", cp);
    }

    @Test
    public void showsUnusedUsedAndExpiredCoupons() throws JSONException {
        UserSave me = signIn("13912000071", "pw");
        claim(me, "13912000072", "声乐课71", "20");
        claim(me, "13912000073", "声乐课72", "30").put("used", "yes");
        String expired = claim(me, "13912000074", "声乐课73", "40").optString("curriculum_coupon_id");
        server.store().find("curriculum_coupon", "curriculum_coupon_id", expired).put("endtime", "2020-01-01 00:00:00");
        YouKuiList s = open(YouKuiList.class, link(R.id.my5));
        waitFor(() -> row(s, R.id.youhuilist, "¥20") != null);
        assertNull(row(s, R.id.youhuilist, "¥30"));
        assertNull(row(s, R.id.youhuilist, "¥40"));
        assertEquals("2025-01-01到2099-01-01可用", text(s, R.id.you1));
        row(s, R.id.youhuilist, "¥20").findViewById(R.id.hj).performClick();
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(GoodMore.class.getName(), detail.getComponent().getClassName());
        assertEquals("声乐课71", detail.getStringExtra("coursename"));

        s.findViewById(R.id.t2).performClick();
        waitFor(() -> row(s, R.id.youhuilist, "¥30") != null);
        assertNull(row(s, R.id.youhuilist, "¥20"));

        s.findViewById(R.id.t3).performClick();
        waitFor(() -> row(s, R.id.youhuilist, "¥40") != null);
        assertNull(row(s, R.id.youhuilist, "¥30"));
    }
}
