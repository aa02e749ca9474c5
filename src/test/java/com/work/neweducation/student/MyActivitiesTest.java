package com.work.neweducation.student;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyActivitiesTest extends VideoJobs {

    @Test
    public void listsMySignUpsOpeningTheActivityAndTheMentor() {
        UserSave me = signIn("13913000071", "pw1371");
        post("applicant/add", "users_id", me.getUsers_id(), "token", me.getToken(), "movablefield_id", "2",
                "activeteacher_id", "3", "applicant_name", "李雷", "applicant_phone", "13913000071");
        final MyHuodong mine = Robolectric.buildActivity(MyHuodong.class).setup().get();
        final ViewGroup list = (ViewGroup) mine.findViewById(R.id.myclasslist);
        waitFor(() -> index(list, R.id.mh44, "上海赛场") == 0);
        View item = list.getChildAt(0);
        assertEquals("春季才艺大赛", ((android.widget.TextView) item.findViewById(R.id.mh4)).getText().toString());
        assertEquals("张老师", ((android.widget.TextView) item.findViewById(R.id.dao2)).getText().toString());
        item.findViewById(R.id.goc).performClick();
        assertEquals("1", next(mine, HuoDongMore.class).getIntent().getStringExtra("gactivities_id"));
        item.findViewById(R.id.dao3).performClick();
        final DaoShiMore1 mentor = next(mine, DaoShiMore1.class);
        waitFor(() -> "张老师".equals(text(mentor, R.id.dm4)));
    }
}
