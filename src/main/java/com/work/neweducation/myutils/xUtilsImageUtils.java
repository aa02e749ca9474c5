package com.work.neweducation.myutils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

// Loads the picture at a URL into an ImageView, kept in memory and on disk: plain, with corners
// rounded by a radius in dp, or cut to a circle (avatars).
public class xUtilsImageUtils {

    public static void display(ImageView imageView, String url) {
        display(imageView, url, 0);
    }

    public static void display(ImageView imageView, String url, int radius) {
        show(imageView, url, true, corners(imageView, radius));
    }

    public static void display(ImageView imageView, String url, boolean circle) {
        show(imageView, url, true, circle(circle));
    }

    static BitmapDisplayer corners(ImageView imageView, int radius) {
        if (radius <= 0) {
            return new SimpleBitmapDisplayer();
        }
        return new RoundedBitmapDisplayer((int) (radius * imageView.getResources().getDisplayMetrics().density));
    }

    static BitmapDisplayer circle(boolean circle) {
        return circle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer();
    }

    static void show(ImageView imageView, String uri, boolean inMemory, BitmapDisplayer displayer) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(inMemory)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(displayer)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
