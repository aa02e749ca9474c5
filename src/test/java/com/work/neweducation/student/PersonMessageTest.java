package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.teacher.ResginTeacher;
import com.work.neweducation.teacher.TeacherIndex;

import org.junit.Test;

public class PersonMessageTest extends MyAccountJobs {

    @Test
    public void linksToProfilePhoneBindingAndForwardsASavedProfile() {
        signIn("13912000011", "pw");
        PersonMessage s = open(PersonMessage.class, link(R.id.my8));
        waitFor(() -> "13912000011".equals(text(s, R.id.ps2)));
        s.findViewById(R.id.tn1).performClick();
        assertEquals(Bingphone.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.ps1).performClick();
        Intent edit = shadowOf(s).getNextStartedActivity();
        assertEquals(ReSetUserMsg.class.getName(), edit.getComponent().getClassName());
        shadowOf(s).receiveResult(edit, ReSetUserMsg.yesrest, new Intent());
        assertEquals(1025, shadowOf(s).getResultCode());
    }

    @Test
    public void bindingWeChatFailsWithoutTheApp() {
        UserSave me = signIn("13912000012", "pw");
        PersonMessage s = open(PersonMessage.class, link(R.id.my8));
        waitFor(() -> "未绑定".equals(text(s, R.id.ps3)));
        s.findViewById(R.id.tn2).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("未绑定", text(s, R.id.ps3));
        assertEquals("", post("users/initEdit", "users_id", me.getUsers_id()).optJSONObject("pd").optString("openid"));
    }

    @Test
    public void switchesToTheTeacherSideByApplication() {
        UserSave me = signIn("13912000013", "pw");
        PersonMessage s = open(PersonMessage.class, link(R.id.my8));
        s.findViewById(R.id.my9).performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent apply = shadowOf(s).getNextStartedActivity();
        assertEquals(ResginTeacher.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("type"));

        post("teacher/edit", "teacher_id", me.getTeacher_id(), "token", me.getToken(), "name", "王老师");
        s.findViewById(R.id.my9).performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(TeacherIndex.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
