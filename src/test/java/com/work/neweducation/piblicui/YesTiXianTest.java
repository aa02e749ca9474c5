package com.work.neweducation.piblicui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.work.neweducation.AppTest;
import com.work.neweducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YesTiXianTest extends AppTest {

    @Test
    public void showsTheWithdrawalAndWhatIsLeft() {
        Intent intent = new Intent().putExtra("type", "微信").putExtra("money", "30.5").putExtra("yue", "100");
        YesTiXian screen = Robolectric.buildActivity(YesTiXian.class, intent).setup().get();
        assertEquals("微信", ((TextView) screen.findViewById(R.id.yh1)).getText().toString());
        assertEquals("¥30.5", ((TextView) screen.findViewById(R.id.yh3)).getText().toString());
        assertEquals("¥69.5", ((TextView) screen.findViewById(R.id.yh4)).getText().toString());
    }
}
