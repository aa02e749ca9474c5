/*
 * Feeds a cover-flow view from a caller's bitmap list kept by reference, so count and images
 * reflect later edits to that list once changeBitmap asks the view to refresh.
 */
package com.work.neweducation.myutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dolphinwang.imagecoverflow.CoverFlowAdapter;

import java.util.List;

public class MyCoverFlowAdapter extends CoverFlowAdapter {

    private List<Bitmap> bts;
    private boolean dataChanged;

    public MyCoverFlowAdapter(Context context,List<Bitmap> bts) {
        this.bts = bts;
    }

    public void changeBitmap() {
        dataChanged = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bts.size();
    }

    @Override
    public Bitmap getImage(int position) {
        // Position must lie within the list, or List.get throws.
        return bts.get(position);
    }
}
