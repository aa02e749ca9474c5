package com.work.neweducation.student;

import com.work.neweducation.R;

import org.junit.Test;

public class HelpTest extends MyAccountJobs {

    @Test
    public void opensAnAnswerFromTheStudentsQuestions() {
        Help s = open(Help.class, link(R.id.my88));
        waitFor(() -> row(s, R.id.helplistv, "购买课程") != null);
        row(s, R.id.helplistv, "购买课程").findViewById(R.id.lisc).performClick();
        HelpMore more = next(s, HelpMore.class);
        org.junit.Assert.assertEquals("如何申请退款？", text(more, R.id.hm1));
    }
}
