package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.work.neweducation.AppData;
import com.work.neweducation.ChatActivity;
import com.work.neweducation.R;
import com.work.neweducation.bean.User;
import com.work.neweducation.bean.UserSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChatWithTeacherTest extends CourseTest {

    @Test
    public void chatOpensWithTheCourseCardSendsAndIsLoggedButNotWithOneself() {
        String[] ids = publish("13911000041", "林四一");
        UserSave u = chatter("13911000042");
        final Activity g = openFromHome("林四一素描");
        waitFor(() -> text(g, R.id.p1).length() > 0);
        g.findViewById(R.id.gototeacher).performClick();
        final Activity chat = open(g);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("林四一素描", text(chat, R.id.ch2));
        assertEquals("200元/2节", text(chat, R.id.ch3));
        fill(chat, R.id.chtext, "想约周六上课");
        chat.findViewById(R.id.chsend).performClick();
        waitFor(() -> find(chat.findViewById(R.id.chlist), "想约周六上课") != null);
        waitFor(() -> !server.store().list("chatlog", "users_id", u.getUsers_id(), "teacher_id", ids[0], "curriculum_id", ids[1]).isEmpty());

        chatter("13911000041");
        final Activity own = Robolectric.buildActivity(GoodMore.class, g.getIntent()).setup().get();
        waitFor(() -> text(own, R.id.p1).length() > 0);
        own.findViewById(R.id.gototeacher).performClick();
        assertEquals(own.getString(R.string.Cant_chat_with_yourself), ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(own).getNextStartedActivity()) != null; ) {
            assertNotEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** Signed in as the login screen leaves it: the session, the profile and the chat user. */
    private static UserSave chatter(String phone) {
        UserSave u = signIn(phone, PW);
        ((AppData) RuntimeEnvironment.getApplication()).setUser(new User());
        EMClient.getInstance().login(phone, phone, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        return u;
    }
}
