package com.work.neweducation.student;

import static com.work.neweducation.student.HomeTabTest.openStudent;
import static com.work.neweducation.student.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.work.neweducation.AppData;
import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.piblicui.AllMessage;
import com.work.neweducation.piblicui.MessageList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends AppTest {

    @Test
    public void badgeAndListsOfLikesCommentsAndNoticesDropWhenRead() throws Exception {
        register("13910000052", "pw123456");
        JSONObject fan = login("13910000052", "pw123456");
        UserSave u = signIn("13910000051", "pw123456");
        String vid = TalentTabTest.upload(u, "M10视频").optString("talentvideo_id");
        post("talentfabulous/add", "logins_id", fan.optString("logins_id"), "token", fan.optString("token"), "talentvideo_id", vid);
        post("talentcomment/add", "logins_id", fan.optString("logins_id"), "token", fan.optString("token"), "talentvideo_id", vid, "comment_desc", "好听");
        post("applicant/add", "logins_id", u.getLogins_id(), "token", u.getToken(), "movablefield_id", "1", "applicant_name", "小红");

        StudentIndex home = openStudent();
        View v = tab(home, 0);
        TextView badge = (TextView) v.findViewById(R.id.mymessage);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        waitFor(() -> ((AppData) home.getApplication()).getUser_2() != null);
        v.findViewById(R.id.message).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AllMessage.class.getName(), open.getComponent().getClassName());
        AllMessage all = Robolectric.buildActivity(AllMessage.class, open).setup().get();

        int[][] rows = {{R.id.am1, R.id.amn1}, {R.id.am2, R.id.amn2}, {R.id.am3, R.id.amn3}};
        String[] shown = {"赞了您的视频《M10视频》", "评论了您的视频《M10视频》", "[报名成功] 您已报名「北京赛场」"};
        for (int i = 0; i < 3; i++) {
            View count = all.findViewById(rows[i][1]);
            waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(((TextView) count).getText().toString()));
            all.findViewById(rows[i][0]).performClick();
            Intent list = shadowOf(all).getNextStartedActivity();
            assertEquals(MessageList.class.getName(), list.getComponent().getClassName());
            MessageList ml = Robolectric.buildActivity(MessageList.class, list).setup().get();
            ViewGroup items = (ViewGroup) ml.findViewById(R.id.myclasslist);
            String text = shown[i];
            waitFor(() -> items.getChildCount() == 1 && ((TextView) items.getChildAt(0).findViewById(R.id.yu2)).getText().toString().endsWith(text));
            settle();
            shadowOf(all).receiveResult(list, 8888, null);
            waitFor(() -> count.getVisibility() == View.GONE);
        }
        tab(home, 0);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
