package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.User;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ActivitySignUpTest extends VideoJobs {

    @Test
    public void signsUpForAFieldWithAMentorFromTheFieldList() throws Exception {
        UserSave me = signIn("13913000061", "pw1361");
        AppData app = (AppData) RuntimeEnvironment.getApplication();
        JSONObject pd = post("users/initEdit", "users_id", me.getUsers_id(), "token", me.getToken()).optJSONObject("pd");
        User user = new User();
        user.setUser_name(pd.optString("name"));
        user.setUser_sex(pd.optString("sex"));
        user.setUsers_acc(pd.optString("acc"));
        app.setUser(user);

        final Saichang fields = Robolectric.buildActivity(Saichang.class,
                new Intent(app, Saichang.class).putExtra("gactivities_id", "1")).setup().get();
        waitFor(() -> ((ViewGroup) fields.findViewById(R.id.cailist)).getChildCount() == 2);
        ((ViewGroup) fields.findViewById(R.id.cailist)).getChildAt(0).findViewById(R.id.s5).performClick();
        final HuoDongBaoMing form = next(fields, HuoDongBaoMing.class);
        final ViewGroup mentors = (ViewGroup) form.findViewById(R.id.laoshilist);
        waitFor(() -> mentors.getChildCount() == 2);

        fill(form, R.id.bm1, "");
        form.findViewById(R.id.yesbao).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        mentors.getChildAt(0).findViewById(R.id.hd11).performClick();
        Intent toMentor = shadowOf(form).peekNextStartedActivityForResult().intent;
        DaoShiMore mentor = next(form, DaoShiMore.class);
        assertEquals("王老师", text(mentor, R.id.dm4));
        JSONObject data = new JSONObject(toMentor.getStringExtra("data"));
        mentor.findViewById(R.id.ccb).performClick();
        DaoShiMore2 all = next(mentor, DaoShiMore2.class);
        assertEquals(data.getJSONArray("applicant").length(), ((ViewGroup) all.findViewById(R.id.cailist)).getChildCount());
        mentor.findViewById(R.id.button2).performClick();
        shadowOf(form).receiveResult(toMentor, shadowOf(mentor).getResultCode(), null);
        assertFalse(mentors.getChildAt(0).findViewById(R.id.hd6).isEnabled());
        // Viewing the other mentor and backing out leaves the first one chosen.
        mentors.getChildAt(1).findViewById(R.id.hd1).performClick();
        Intent toOther = shadowOf(form).peekNextStartedActivity();
        next(form, DaoShiMore.class);
        shadowOf(form).receiveResult(toOther, Activity.RESULT_CANCELED, null);

        fill(form, R.id.bm1, "韩梅梅");
        fill(form, R.id.bm4, "想学钢琴");
        form.findViewById(R.id.yesbao).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        YesBaoMing done = next(form, YesBaoMing.class);
        assertEquals("春季才艺大赛", text(done, R.id.yh1));
        assertEquals("北京赛场", text(done, R.id.yh2));
        assertEquals("北京市海淀区", text(done, R.id.yh4));
        JSONObject ap = server.store().find("applicant", "applicant_name", "韩梅梅");
        assertEquals("1", ap.optString("activeteacher_id"));
        assertEquals("13913000061", ap.optString("applicant_phone"));
        assertEquals("想学钢琴", ap.optString("applicant_mess"));
    }

    @Test
    public void signUpFormOpensWithoutALoadedProfile() {
        signIn("13913000062", "pw1362");
        ((AppData) RuntimeEnvironment.getApplication()).setUser(null);
        HuoDongBaoMing form = Robolectric.buildActivity(HuoDongBaoMing.class,
                new Intent().putExtra("movablefield_id", "1")).setup().get();
        fill(form, R.id.bm1, "");
        form.findViewById(R.id.yesbao).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }
}
