package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.myutils.ACache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SetClassdTest extends TeacherSteps {

    @Test
    public void editedCourseIsRepublishedInPlaceOfTheOldOneKeepingTheNewCourseDraft() throws Exception {
        UserSave s = teacher("13914000051", "审核通过");
        post("curriculum/add", "token", s.getToken(), "coursename", "书法入门", "courseprice", "120", "chapter", "6",
                "coursesynopsis", "握笔", "instructionaddress", "北京市朝阳区建国路2号", "teachingtype_id", "3", "limitpnumber", "5",
                "purchasenotes", "带纸", "suitable", "8岁以上", "registime", "2027-01-05 09:00:00",
                "time_start", "2027-01-10 00:00:00", "time_end", "2027-03-10 00:00:00",
                "jsondata", "[{\"chaptername\":\"横\",\"start_time\":\"2027-01-12 09:00:00\",\"end_time\":\"2027-01-12 10:00:00\"}]");
        JSONObject old = server.store().find("curriculum", "coursename", "书法入门");
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("setclasscache", "草稿课;", 3600);

        SetClassd a = Robolectric.buildActivity(SetClassd.class, new Intent().putExtra("curriculum_id", old.getString("curriculum_id"))).setup().get();
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.set21)).getChildCount() == 1);
        assertEquals("09:00", text(a, R.id.set15));
        click(a, R.id.set101);
        click(a, R.id.set28);
        click(a, R.id.set37);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "no".equals(old.optString("isshow")));

        JSONObject c = post("curriculum/list_anon", "teacher_id", s.getTeacher_id()).getJSONArray("varList").getJSONObject(0);
        assertEquals("书法入门", c.getString("coursename"));
        assertEquals("2027-01-05 09:00:00", c.getString("registime"));
        assertEquals("北京市朝阳区建国路2号", c.getString("instructionaddress"));
        assertEquals("草稿课;", cache.getAsString("setclasscache"));
    }

    @Test
    public void unchangedOneToOneCourseIsSavedWithoutAPeopleLimit() throws Exception {
        UserSave s = teacher("13914000052", "审核通过");
        post("curriculum/oneadd", "token", s.getToken(), "coursename", "古筝一对一", "courseprice", "300", "chapter", "1",
                "coursesynopsis", "指法", "instructionaddress", "北京市海淀区学院路1号", "teachingtype_id", "3",
                "purchasenotes", "带琴", "suitable", "成人", "jsondata", "[{\"chaptername\":\"勾托\"}]");
        JSONObject c = server.store().find("curriculum", "coursename", "古筝一对一");

        SetClass2d a = Robolectric.buildActivity(SetClass2d.class, new Intent().putExtra("curriculum_id", c.getString("curriculum_id"))).setup().get();
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.set21)).getChildCount() == 1);
        click(a, R.id.set101);
        assertEquals(View.VISIBLE, a.findViewById(R.id.set2).getVisibility());
        click(a, R.id.set28);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("北京市海淀区学院路1号", c.getString("instructionaddress"));
    }

    @Test
    public void addressesWithADistrictOpenWhole() throws Exception {
        UserSave s = teacher("13914990005", "审核通过");
        for (String address : new String[]{"北京市北京市朝阳区", "北京市北京市朝阳区幸福小区3号"}) {
            post("curriculum/add", "token", s.getToken(), "coursename", address, "courseprice", "120", "chapter", "6",
                    "coursesynopsis", "握笔", "instructionaddress", address, "teachingtype_id", "3", "limitpnumber", "5",
                    "purchasenotes", "带纸", "suitable", "8岁以上", "registime", "2027-01-05 09:00:00",
                    "time_start", "2027-01-10 00:00:00", "time_end", "2027-03-10 00:00:00",
                    "jsondata", "[{\"chaptername\":\"横\",\"start_time\":\"2027-01-12 09:00:00\",\"end_time\":\"2027-01-12 10:00:00\"}]");
            JSONObject old = server.store().find("curriculum", "coursename", address);
            SetClassd a = Robolectric.buildActivity(SetClassd.class, new Intent().putExtra("curriculum_id", old.getString("curriculum_id"))).setup().get();
            waitFor(() -> "09:00".equals(text(a, R.id.set15)));
            assertEquals(address, text(a, R.id.set18) + text(a, R.id.set19));
        }
    }
}
