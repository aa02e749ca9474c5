package com.work.neweducation.myutils;

import android.view.View;

import java.util.List;

/**
 * Horizontal Scroll Menu adapter base class.
 * 
 * 
 */
public abstract class BaseAdapter {
    
    /** 
     * @return menu item data
     */
    public abstract List<String> getMenuItems();
    
    /** 
     * @return content views(fragments)
     */
    public abstract List<View> getContentViews();
    
    /**
     * Called when page has been changed.
     * 
     * @param index
     *            new page index
     * @param fromUser
     *            page changed by user.setCurrentPageIndex will cause this method also be called with fromUser == false
     */
    public abstract void onPageChanged(int index, boolean fromUser);
    
    /**
     * Null until setHorizontalScrollMenu is called. Only one menu is held at a time, and a later
     * call replaces it.
     */
    private HorizontalScrollMenu mHorizontalScrollMenu;
    
    public void setHorizontalScrollMenu(HorizontalScrollMenu horizontalScrollMenu) {
        mHorizontalScrollMenu = horizontalScrollMenu;
    }

    /**
     * setHorizontalScrollMenu must run first. With no menu attached, this throws
     * NullPointerException.
     */
    public void notifyDataSetChanged() {
        mHorizontalScrollMenu.notifyDataSetChanged(this);
    }

}
