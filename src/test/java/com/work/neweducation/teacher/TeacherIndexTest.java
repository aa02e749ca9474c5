package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.piblicui.InitActivity;
import com.work.neweducation.student.StudentIndex;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class TeacherIndexTest extends TeacherSteps {

    @Test
    public void homeUnderReviewThenApprovedAfterRefreshAndSwitchToStudent() throws Exception {
        UserSave s = teacher("13914000002", "审核中");
        server.store().insert("notice", new JSONObject().put("logins_id", s.getLogins_id()).put("reading_state", "msg-readstatus-wd"));
        AppData app = (AppData) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        click(init, R.id.init2);
        waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        final TeacherIndex home = Robolectric.buildActivity(TeacherIndex.class, shadowOf(init).getNextStartedActivity()).setup().get();
        waitFor(() -> text(home, R.id.t3).equals("审核中"));
        assertEquals("师13914000002", text(home, R.id.t2));
        waitFor(() -> text(home, R.id.mymessage).equals("1"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mymessage).getVisibility());
        assertEquals("31.2", app.getLa());
        assertEquals("121.5", app.getLo());
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.my1);
        assertEquals("审核未通过不能操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        row(s).put("certificationaudit_text", "审核通过");
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.findViewById(R.id.mswipelayout))).onRefresh();
        waitFor(() -> text(home, R.id.t3).equals("审核通过"));
        click(home, R.id.my1);
        assertEquals(SetClass.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.my8);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(StudentIndex.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(s.getLogins_id(), app.getUserSave().getLogins_id());
    }
}
