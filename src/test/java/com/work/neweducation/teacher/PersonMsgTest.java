package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin2;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.student.StudentIndex;
import com.work.neweducation.student.UpdataPassword;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonMsgTest extends TeacherMenu {

    private static PersonMsg account(String phone) throws Exception {
        teacher(phone, "审核通过");
        return open(home(), R.id.my10, PersonMsg.class);
    }

    @Test
    public void feedbackIsSentWithTheChosenType() throws Exception {
        TYijianfankui screen = open(account("13915000021"), R.id.ps5, TYijianfankui.class);
        fill(screen, R.id.y3, "希望增加夜间课程");
        fill(screen, R.id.y4, "13915000021");
        for (int choice : new int[]{0, R.id.y2, R.id.y1}) {
            if (choice != 0) screen.findViewById(choice).performClick();
            ((TitleView) screen.findViewById(R.id.title)).getRightTextTv().performClick();
            waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        List<String> types = new ArrayList<>();
        for (JSONObject f : server.store().list("users_feedback", "contactinfo", "13915000021")) types.add(f.optString("feedbact_type"));
        assertEquals(Arrays.asList("feedbact-type-cxcw", "feedbact-type-cpjy", "feedbact-type-cxcw"), types);
    }

    @Test
    public void profileFieldsAndPicturesAreEdited() throws Exception {
        final SetTeacherMsg edit = open(account("13915000022"), R.id.ps1, SetTeacherMsg.class);
        settle();
        File picture = File.createTempFile("q15", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        final ViewGroup qualifications = (ViewGroup) edit.findViewById(R.id.st4);
        edit.findViewById(R.id.st5).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> qualifications.getChildCount() == 1);
        qualifications.getChildAt(0).performClick();
        yes();
        waitFor(() -> qualifications.getChildCount() == 0);

        fill(edit, R.id.st1, "十年钢琴教学");
        edit.findViewById(R.id.st8).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("十年钢琴教学", server.store().find("teacher", "teacher_id", ((AppData) edit.getApplication()).getTeacherSave().getTeacher_id()).optString("experience"));
    }

    @Test
    public void passwordIsChangedThenTheUserSignsInAgain() throws Exception {
        UserSave s = signIn("13915000023", MD5.md5("old15"));
        row(s).put("applied", "yes").put("name", "改密").put("certificationaudit_text", "审核通过");
        UpdataPassword screen = open(open(home(), R.id.my10, PersonMsg.class), R.id.ps4, UpdataPassword.class);
        fill(screen, R.id.up1, "old15");
        fill(screen, R.id.up2, "new15");
        fill(screen, R.id.up3, "new15");
        ((TitleView) screen.findViewById(R.id.title)).getRightTextTv().performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5.md5("new15"), server.store().find("logins", "acc", "13915000023").optString("password"));
        next(screen, UserLoginorResgin2.class);
    }

    @Test
    public void weChatIsUnboundAndBindingFailsWithoutWeChat() throws Exception {
        UserSave s = teacher("13915000024", "审核通过");
        post("logins/editOpenid", "token", s.getToken(), "logins_id", s.getLogins_id(), "openid", "wx13915000024");
        final PersonMsg account = open(home(), R.id.my10, PersonMsg.class);
        waitFor(() -> text(account, R.id.ps3).equals("已绑定"));
        account.findViewById(R.id.tn2).performClick();
        yes();
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && text(account, R.id.ps3).equals("未绑定"));

        account.findViewById(R.id.tn2).performClick();
        yes();
        settle();
        assertEquals("未绑定", text(account, R.id.ps3));
        assertEquals("", server.store().find("logins", "acc", "13915000024").optString("openid"));
    }

    @Test
    public void switchingToTheStudentSideKeepsTheSession() throws Exception {
        PersonMsg account = account("13915000025");
        account.findViewById(R.id.my9).performClick();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        settle();
        next(account, StudentIndex.class);
        assertNull(shadowOf(account).getNextStartedActivity());
        UserSave save = ((AppData) RuntimeEnvironment.getApplication()).getUserSave();
        assertEquals(server.store().find("logins", "acc", "13915000025").optString("logins_id"), save.getLogins_id());
    }
}
