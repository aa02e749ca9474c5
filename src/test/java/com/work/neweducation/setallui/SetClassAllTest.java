package com.work.neweducation.setallui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;
import com.work.neweducation.myutils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SetClassAllTest extends AppTest {

    @Test
    public void pickedTeachingTypeIsShownAndStored() {
        SetClassAll a = Robolectric.buildActivity(SetClassAll.class).setup().get();
        waitFor(() -> a.findViewById(R.id.sall1).hasOnClickListeners());
        a.findViewById(R.id.sall1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("舞蹈", text(a, R.id.sall2));
        assertEquals("2", ACache.get(a).getAsString("teachingtype_id"));
        assertEquals("舞蹈", ACache.get(a).getAsString("teachingtype_name"));

        a.findViewById(R.id.change1).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(KeChengXin.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9087, next.requestCode);
    }
}
