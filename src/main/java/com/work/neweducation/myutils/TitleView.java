package com.work.neweducation.myutils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.work.neweducation.R;

/**
 * The title bar of the screens: a back text on the left, the title in the middle and a text on
 * the right.
 */
public class TitleView extends FrameLayout {
    private final TextView leftBackTextTv;
    private final TextView titleTv;
    private final TextView rightTextTv;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.index_item));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(pad * 4);
        leftBackTextTv = text("返回", Gravity.START | Gravity.CENTER_VERTICAL, pad);
        titleTv = text("", Gravity.CENTER, pad);
        rightTextTv = text("", Gravity.END | Gravity.CENTER_VERTICAL, pad);
    }

    private TextView text(String s, int gravity, int pad) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(17);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    public TextView getLeftBackTextTv() {
        return leftBackTextTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getRightTextTv() {
        return rightTextTv;
    }
}
