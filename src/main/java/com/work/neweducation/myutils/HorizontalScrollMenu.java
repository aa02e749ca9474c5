package com.work.neweducation.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs (the adapter's menu items) over a frame showing the content view of the chosen tab.
 */
public class HorizontalScrollMenu extends LinearLayout {
    private HorizontalScrollView mScroll;
    private LinearLayout mMenu;
    private FrameLayout mContent;
    private BaseAdapter mAdapter;
    private List<View> mViews;
    private int mIndex = -1;

    public HorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroll = new HorizontalScrollView(context);
        mScroll.setHorizontalScrollBarEnabled(false);
        mMenu = new LinearLayout(context);
        mScroll.addView(mMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent = new FrameLayout(context);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Pages change by tapping the tabs only, so there is no swipe to turn on or off.
     */
    public void setSwiped(boolean swiped) {
    }

    public void setAdapter(BaseAdapter adapter) {
        adapter.setHorizontalScrollMenu(this);
        notifyDataSetChanged(adapter);
    }

    public void notifyDataSetChanged(BaseAdapter adapter) {
        mAdapter = adapter;
        mViews = adapter.getContentViews();
        mIndex = -1;
        mMenu.removeAllViews();
        List<String> items = adapter.getMenuItems();
        int pad = dp(12);
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, dp(10), pad, dp(10));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != mIndex) {
                        select(index, true);
                    }
                }
            });
            mMenu.addView(tab);
        }
        mContent.removeAllViews();
        if (items.size() > 0) {
            select(0, false);
        }
    }

    private void select(int index, boolean fromUser) {
        mIndex = index;
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            ((TextView) mMenu.getChildAt(i)).setTextColor(i == index ? 0xFF2E8BEF : 0xFF444444);
        }
        final View tab = mMenu.getChildAt(index);
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                mScroll.smoothScrollTo(tab.getLeft() - (mScroll.getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        mContent.removeAllViews();
        if (index < mViews.size()) {
            View v = mViews.get(index);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            mContent.addView(v);
        }
        mAdapter.onPageChanged(index, fromUser);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
