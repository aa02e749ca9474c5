/*
 * Gives ViewPager pages a gallery look: each page shrinks and fades with its distance from the
 * centre, pivots toward the centre, and is raised only near it.
 */
package com.work.neweducation.myview;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public  class GalleryTransformer implements ViewPager.PageTransformer {

    /**
     * 按位置缩放页面并设置透明度、旋转中心和层级
     * @param page 将要显示的页面
     * @param position 从-1到1   0.0代表页面完全显示
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void transformPage(View page, float position) {
        float scale = 1 - Math.abs(position) * 0.50f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(scale);
        // At position 1, scale and alpha fall to 0.5 and pivotX is width*(1-1-0.75)*0.5, i.e.
        // -0.375 of the width.
        float pivotX = page.getWidth()*(1-position-(position>0?1:-1)*0.75f)*0.5f;
        page.setPivotX(pivotX);
        float elevation = (position > -0.25f&& position < 0.25f) ? 1f : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            page.setElevation(elevation);
        }
    }
}
