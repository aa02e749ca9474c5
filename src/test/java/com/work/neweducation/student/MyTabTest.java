package com.work.neweducation.student;

import static com.work.neweducation.student.HomeTabTest.openStudent;
import static com.work.neweducation.student.HomeTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.teacher.MyMoney;

import org.junit.Test;

public class MyTabTest extends AppTest {

    @Test
    public void loggedOutAsksToLogIn() {
        StudentIndex home = openStudent();
        View v = tab(home, 4);
        assertEquals(View.VISIBLE, v.findViewById(R.id.my00).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.my0).getVisibility());
        for (int id : new int[]{R.id.gotologorresg, R.id.my3}) {
            v.findViewById(id).performClick();
            Intent login = shadowOf(home).getNextStartedActivity();
            assertEquals(UserLoginorResgin.class.getName(), login.getComponent().getClassName());
            assertEquals("my", login.getStringExtra("type"));
        }
    }

    @Test
    public void loggedInShowsProfileAndOpensEachLink() {
        UserSave u = signIn("13910000041", "pw123456");
        post("users/edit", "users_id", u.getUsers_id(), "token", u.getToken(), "name", "小明");
        StudentIndex home = openStudent();
        View v = tab(home, 4);
        waitFor(() -> "小明".equals(((TextView) v.findViewById(R.id.my2)).getText().toString()));
        assertEquals(View.GONE, v.findViewById(R.id.my00).getVisibility());
        Object[][] links = {{R.id.my3, MyClass.class}, {R.id.my4, JiaoyiLOgin.class}, {R.id.my45, MyVideo.class},
                {R.id.my44, MyHuodong.class}, {R.id.my5, YouKuiList.class}, {R.id.my6, MyCollect.class},
                {R.id.my8, PersonMessage.class}, {R.id.my000, ReSetUserMsg.class}, {R.id.my88, Help.class}};
        for (Object[] l : links) {
            v.findViewById((Integer) l[0]).performClick();
            assertEquals(((Class<?>) l[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        v.findViewById(R.id.my66).performClick();
        waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && MyMoney.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
