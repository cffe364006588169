// Stand-in for SwipeMenuListView (not served by any registry): a ListView whose rows show their menu (made by the SwipeMenuCreator)
// beside the row when swiped left, hide it when swiped right, and report menu clicks.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private float mDownX, mDownY;
    private int mTouchPosition = INVALID_POSITION;
    private boolean mSwiping;
    private final int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        /** return false to close the menu */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) { mMenuCreator = menuCreator; }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) { mOnMenuItemClickListener = l; }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // This wrapper leaves hasStableIds() to BaseAdapter, so it always reports false, and it is
        // no WrapperListAdapter; the library's SwipeMenuAdapter passes hasStableIds() on to the
        // wrapped adapter and hands that adapter back through getWrappedAdapter().
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() { return adapter.getCount(); }

            @Override
            public Object getItem(int position) { return adapter.getItem(position); }

            @Override
            public long getItemId(int position) { return adapter.getItemId(position); }

            @Override
            public int getViewTypeCount() { return adapter.getViewTypeCount(); }

            @Override
            public int getItemViewType(int position) { return adapter.getItemViewType(position); }

            @Override
            public boolean isEnabled(int position) { return adapter.isEnabled(position); }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : null;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                if (row == null || row.content != content) row = new Row(getContext(), content);
                row.bind(position);
                return row;
            }

            @Override
            public void registerDataSetObserver(android.database.DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                // Here a sideways move past the touch slop opens or closes the menu at once. The
                // library's SwipeMenuLayout instead drags the row with the finger, and on release
                // opens the menu only after a fling or a drag past half the menu's width.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
                    if (child instanceof Row) {
                        mSwiping = true;
                        for (int i = 0; i < getChildCount(); i++)
                            if (getChildAt(i) instanceof Row) ((Row) getChildAt(i)).setOpen(getChildAt(i) == child && dx < 0);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** a list row: the adapter's view, then the menu buttons (hidden until swiped open) */
    private class Row extends LinearLayout {
        final View content;
        final LinearLayout menuLayout;
        SwipeMenu menu;
        int position;

        Row(Context context, View content) {
            super(context);
            this.content = content;
            setOrientation(HORIZONTAL);
            addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            menuLayout = new LinearLayout(context);
            menuLayout.setVisibility(GONE);
            addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(int position) {
            this.position = position;
            setOpen(false);
            if (menu != null || mMenuCreator == null) return;
            menu = new SwipeMenu();
            mMenuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != null)
                    button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                if (item.getTitle() != null) {
                    button.setText(item.getTitle());
                    button.setTextColor(item.getTitleColor());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(Row.this.position, menu, index);
                        if (!keepOpen) setOpen(false);
                    }
                });
                menuLayout.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        void setOpen(boolean open) {
            // The menu shows or hides in one step here, while the library's layout slides it open
            // and shut with a scroller.
            menuLayout.setVisibility(open ? VISIBLE : GONE);
        }
    }
}
