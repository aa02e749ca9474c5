/*
 * Lets callers turn page swiping on or off at run time through setSwiped, and both touch hooks
 * check the same flag.
 */
package com.work.neweducation.myutils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private boolean mSwiped = true;//设置是否能够滑动，true为可以滑动，false为禁止滑动

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        this(context,null);
    }

    public void setSwiped(boolean mSwiped) {
        this.mSwiped = mSwiped;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false when swiping is off leaves touches to child views.
        return mSwiped ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to ViewPager, so no drag or fling
        // can start.
        return mSwiped ? super.onTouchEvent(ev) : true;
    }
}
