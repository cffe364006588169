// Stand-in for SwipeMenuListView (not served by any registry): one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Holds one menu button's look; the resource-id setters resolve the title and icon through the
 * context at the moment they are called.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(int resId) { title = mContext.getString(resId); }

    public String getTitle() { return title; }

    public void setIcon(int resId) { icon = mContext.getResources().getDrawable(resId, mContext.getTheme()); }

    public Drawable getIcon() { return icon; }

    public void setBackground(Drawable background) { this.background = background; }

    public Drawable getBackground() { return background; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    public int getTitleColor() { return titleColor; }

    /** in sp */
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    public int getTitleSize() { return titleSize; }

    public void setWidth(int width) { this.width = width; }

    public int getWidth() { return width; }
}
