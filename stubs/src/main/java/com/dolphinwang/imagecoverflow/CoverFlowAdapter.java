// Stands in for imagecoverflow's adapter: the bitmaps a cover flow shows.
package com.dolphinwang.imagecoverflow;

import android.graphics.Bitmap;

public abstract class CoverFlowAdapter {
    public abstract int getCount();

    public abstract Bitmap getImage(int position);

    public void notifyDataSetChanged() {
    }
}
