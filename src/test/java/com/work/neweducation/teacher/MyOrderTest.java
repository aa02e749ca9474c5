package com.work.neweducation.teacher;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.work.neweducation.R;
import com.work.neweducation.bean.UserSave;

import org.junit.Test;

public class MyOrderTest extends TeacherMenu {

    @Test
    public void eachOrderShowsItsDetailAndItsOwnOutline() throws Exception {
        UserSave t = teacher("13915000011", "审核通过");
        paidCourse(t.getToken(), "13915000012", "订单长笛课", "80");
        paidCourse(t.getToken(), "13915000013", "订单吉他课", "90");
        final MyOrder orders = open(home(), R.id.my6, MyOrder.class);
        final ViewGroup list = (ViewGroup) orders.findViewById(R.id.toc2);
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.to0).performClick();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.more00).getVisibility());
        assertEquals("订单长笛课", text(orders, R.id.more0));
        assertEquals("80元/2节", text(orders, R.id.more1));
        assertEquals("2025-05-01 - 2025-06-01", text(orders, R.id.more2));
        assertEquals("13915000012", text(orders, R.id.more5));

        MyDagang outline = open(orders, R.id.dagang, MyDagang.class);
        assertEquals("订单长笛课", text(outline, R.id.bbb));
        final ViewGroup chapters = (ViewGroup) outline.findViewById(R.id.daganglist);
        waitFor(() -> chapters.getChildCount() == 1);
        assertEquals("2025-05-01 09:00-10:30", text(outline, R.id.d3));
    }
}
