package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResginTeacherTest extends TeacherSteps {

    @Test
    public void applyThenSeeTheRefusalAndReopenTheFilledForm() throws Exception {
        UserSave s = signIn("13914000001", "pw14");
        final ResginTeacher f = Robolectric.buildActivity(ResginTeacher.class, new Intent().putExtra("type", "1")).setup().get();
        waitFor(() -> text(f, R.id.res221).equals("女"));
        click(f, R.id.res21);
        photo(f);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        fill(f, R.id.res22, "李老师");
        click(f, R.id.res221);
        pick(0);
        click(f, R.id.res222);
        date(1990, 5, 1);
        click(f, R.id.res223);
        pick(1);
        click(f, R.id.res224);
        pick(1);
        click(f, R.id.res23);
        ok();
        fill(f, R.id.res24, "钢琴");
        click(f, R.id.res25);
        pick(0);
        click(f, R.id.res26);
        assertEquals(View.VISIBLE, f.findViewById(R.id.res3).getVisibility());
        ShadowToast.reset();
        click(f, R.id.res32);
        photo(f);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        fill(f, R.id.res31, "110101199005010011");
        click(f, R.id.res35);
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent home = shadowOf(f).getNextStartedActivity();
        assertEquals(TeacherIndex.class.getName(), home.getComponent().getClassName());

        JSONObject t = row(s);
        assertEquals("审核中", t.optString("certificationaudit_text"));
        assertEquals("common-sex-man", t.optString("sex"));
        assertEquals("1990-05", t.optString("birthdate"));
        assertEquals("1-3年", t.optString("seniority"));
        assertEquals("1", t.optString("teachingtype_id"));
        assertNotNull(server.store().files.get("images/upload/teacher/" + t.optString("identity_picture")));
        assertNotNull(server.store().files.get("images/upload/logins/" + t.optString("headportrait")));
        String school = t.optString("school");

        t.put("certificationaudit_text", "审核失败").put("failuredecl_desc", "身份证照片不清晰");
        final TeacherIndex index = Robolectric.buildActivity(TeacherIndex.class, home).setup().get();
        waitFor(() -> text(index, R.id.t3).equals("审核失败"));
        assertEquals(View.VISIBLE, index.findViewById(R.id.yesshenhe).getVisibility());
        click(index, R.id.my1);
        assertEquals("审核失败过不能操作", ShadowToast.getTextOfLatestToast());
        click(index, R.id.yesshenhe);
        final ReportFaile report = Robolectric.buildActivity(ReportFaile.class, shadowOf(index).getNextStartedActivity()).setup().get();
        waitFor(() -> text(report, R.id.test).equals("身份证照片不清晰"));
        click(report, R.id.yesxiu);
        final ResginTeacher again = Robolectric.buildActivity(ResginTeacher.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor(() -> text(again, R.id.res22).equals("李老师"));
        assertEquals(school, text(again, R.id.res23));
        assertEquals("110101199005010011", text(again, R.id.res31));
        click(again, R.id.res26);
        click(again, R.id.res35);
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("审核中", row(s).optString("certificationaudit_text"));
    }
}
