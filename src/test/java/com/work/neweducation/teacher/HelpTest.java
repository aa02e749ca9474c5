package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.student.HelpMore;

import org.junit.Test;

public class HelpTest extends TeacherMenu {

    @Test
    public void teacherProblemOpensItsAnswer() throws Exception {
        teacher("13915000041", "审核通过");
        Help help = open(home(), R.id.my101, Help.class);
        final ViewGroup list = (ViewGroup) help.findViewById(R.id.helplistv);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("发布课程", text(help, R.id.h1));
        HelpMore answer = open(help, R.id.lisc, HelpMore.class);
        assertEquals("如何发布课程？", text(answer, R.id.hm1));
        assertEquals("审核通过后在首页点击发布课程。", text(answer, R.id.hm2).trim());
    }
}
