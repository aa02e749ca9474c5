package com.work.neweducation.myutils;

import android.widget.ImageView;

// For the user's own avatar: takes a URL or a local file path and keeps no copy in memory, so a
// changed avatar shows at once.
public class xUtilsImageUtils1 {

    public static void display(ImageView imageView, String urlOrPath, boolean circle) {
        String uri = urlOrPath.startsWith("/") ? "file://" + urlOrPath : urlOrPath;
        xUtilsImageUtils.show(imageView, uri, false, xUtilsImageUtils.circle(circle));
    }
}
