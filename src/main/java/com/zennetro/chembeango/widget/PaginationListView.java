/*
 * A ListView with pull-to-refresh through a header row and load-more through a footer row. The
 * header is hidden by a negative top padding equal to its height. Pulling down at the top raises
 * that padding, and letting go once it reaches zero calls the refresh listener. The footer spinner
 * shows when scrolling stops with the last row in view. isRefreshing and isLoading stay set until
 * the caller ends a request with refreshComplete or loadComplete.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 分页列表: 下拉刷新 + 滑到底部加载更多
 * The refresh header is header row 0, so item positions run one ahead of the adapter's data.
 */
public class PaginationListView extends ListView implements AbsListView.OnScrollListener {

    private static final int DELAY = 600;

    private LinearLayout headerView, footerView;
    private int headerHeight;
    /**
     * -1 means no start position has been recorded for the current gesture.
     */
    private float downY = -1;
    private boolean isRefreshing, isLoading, pulling;
    private boolean delay;
    /**
     * Set in onScroll and read once scrolling stops; both values count the header and footer rows.
     */
    private int lastVisible, totalCount;
    private OnLoadListener onLoadListener;
    private OnRefreshListener onRefreshListener;
    private Handler handler = new Handler();

    public PaginationListView(Context context) {
        super(context);
        init(context);
    }

    public PaginationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaginationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 50 dp is the height of a progress row and also how far the header must be pulled out
        // before letting go starts a refresh.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = makeProgressRow(context);
        headerView.setPadding(0, -headerHeight, 0, 0);
        footerView = makeProgressRow(context);
        // A GONE list row still takes its height, so the footer hides its content instead.
        footerView.getChildAt(0).setVisibility(GONE);
        // Both rows are added as not selectable, so they do not take item clicks.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    private LinearLayout makeProgressRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(context);
        // The spinner is three fifths of the row height with equal margins above and below, so the
        // row is headerHeight tall; e.g. 100 px gives a 60 px spinner with 20 px margins.
        int size = headerHeight * 3 / 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = lp.bottomMargin = (headerHeight - size) / 2;
        row.addView(bar, lp);
        row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * true: the listeners are called DELAY ms after the header or footer shows, so it stays visible
     * for a moment even when the data comes at once.
     */
    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void loadComplete() {
        isLoading = false;
        footerView.getChildAt(0).setVisibility(GONE);
    }

    public void refreshComplete() {
        isRefreshing = false;
        headerView.setPadding(0, -headerHeight, 0, 0);
    }

    private void run(Runnable r) {
        if (delay) {
            // Posted on the handler so that onDetachedFromWindow can drop it; the state flags are
            // already set, so the header or footer is shown during the wait.
            handler.postDelayed(r, DELAY);
        } else {
            r.run();
        }
    }

    private void startLoad() {
        // No load starts while another is running, during a refresh, or without a listener.
        if (isLoading || isRefreshing || onLoadListener == null) {
            return;
        }
        isLoading = true;
        footerView.getChildAt(0).setVisibility(VISIBLE);
        run(new Runnable() {
            @Override
            public void run() {
                onLoadListener.onLoad();
            }
        });
    }

    private void startRefresh() {
        isRefreshing = true;
        headerView.setPadding(0, 0, 0, 0);
        run(new Runnable() {
            @Override
            public void run() {
                onRefreshListener.onRefresh();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且最后一行是 footer 时加载更多
        if (scrollState == SCROLL_STATE_IDLE && lastVisible >= totalCount - 1 && totalCount > 2) {
            startLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisible = firstVisibleItem + visibleItemCount - 1;
        totalCount = totalItemCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onRefreshListener != null && !isRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the down event was not seen here, the first move becomes the start point.
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    // Half the finger travel moves the header, and its top padding ranges from
                    // -headerHeight to headerHeight. With headerHeight 100, a 260 px pull gives dy
                    // 130 and padding 30, so letting go refreshes; a 120 px pull gives padding -40
                    // and the header snaps back.
                    int dy = (int) ((ev.getY() - downY) / 2);
                    if (getFirstVisiblePosition() == 0 && dy > 0) {
                        pulling = true;
                        headerView.setPadding(0, Math.min(dy, headerHeight * 2) - headerHeight, 0, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        // Only an up event past the zero point refreshes; a cancel or a short pull
                        // hides the header again.
                        if (headerView.getPaddingTop() >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
                            startRefresh();
                        } else {
                            headerView.setPadding(0, -headerHeight, 0, 0);
                        }
                    }
                    downY = -1;
                    break;
            }
        }
        // The list still handles every event itself, so it keeps scrolling normally during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops listener calls that are still waiting out the delay once the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
