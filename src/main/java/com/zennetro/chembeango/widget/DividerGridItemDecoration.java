/*
 * Reserves room to the right of and below every item in getItemOffsets and paints the theme's
 * listDivider drawable into that room in onDraw, giving each cell a bottom and a right line.
 * size() gives the divider's thickness, or 0 when the theme has no divider.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线: draws the theme's list divider below and to the right of every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // The TypedArray is recycled right after its one attribute is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int size(boolean height) {
        if (mDivider == null) {
            return 0;
        }
        int s = height ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a plain colour, is given 1px so the lines
        // still show.
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only children currently attached are drawn, at their present positions.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 横线
            int left = child.getLeft() - params.leftMargin;
            // The horizontal line runs one divider width further so it also fills the corner where
            // it meets this cell's vertical line.
            int right = child.getRight() + params.rightMargin + size(false);
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + size(true));
            mDivider.draw(c);
            // 竖线
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            mDivider.setBounds(left, top, left + size(false), bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the same offset, including the last row and column, so the grid has
        // dividers on its outer right and bottom edges too.
        outRect.set(0, 0, size(false), size(true));
    }
}
