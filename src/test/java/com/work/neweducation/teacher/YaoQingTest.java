package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class YaoQingTest extends TeacherMenu {

    @Test
    public void invitationCodeIsShownAndCopied() throws Exception {
        UserSave s = teacher("13915000031", "审核通过");
        final String code = server.store().find("logins", "logins_id", s.getLogins_id()).optString("invitationcode");
        final YaoQing invite = open(home(), R.id.my7, YaoQing.class);
        waitFor(() -> text(invite, R.id.y1).equals(code));
        invite.findViewById(R.id.y2).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(code, ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
