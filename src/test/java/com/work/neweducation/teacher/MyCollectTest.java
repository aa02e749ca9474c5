package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyCollectTest extends TeacherMenu {

    @Test
    public void collectedCourseInProgressIsListedAndDeleted() throws Exception {
        UserSave s = teacher("13915000051", "审核通过");
        post("curriculum_collection/add", "token", s.getToken(), "curriculum_id", course(s.getToken(), "收藏古筝课", "70"));
        final MyCollect collect = Robolectric.buildActivity(MyCollect.class).setup().get();
        final ViewGroup list = (ViewGroup) collect.findViewById(R.id.myclasslist);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("收藏古筝课", text(collect, R.id.it2));
        assertEquals("进行中", text(collect, R.id.it6));

        collect.findViewById(R.id.delectc).performClick();
        yes();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().list("curriculum_collection", "users_id", s.getUsers_id()).size());
    }
}
