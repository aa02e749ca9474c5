package com.work.neweducation.myutils;

import android.widget.ImageView;

// For a video's large cover picture: kept on disk only, not in memory.
public class xUtilsImageUtils2 {

    public static void display(ImageView imageView, String url, int radius) {
        xUtilsImageUtils.show(imageView, url, false, xUtilsImageUtils.corners(imageView, radius));
    }
}
