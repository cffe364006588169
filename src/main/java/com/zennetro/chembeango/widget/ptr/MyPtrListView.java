/*
 * Wraps a ListView inside a MyPtrLayout to give pull-down refresh at the top and load-more at the
 * bottom, and reports both through a PtrPullListener. The constructor inflates the layout and a
 * separate footer, and onFinishInflate then wires the footer click, the scroll listener and the
 * refresh handler. mState moves among INITIAL, LOADING, LOADEERROR and NO_MORE and decides which
 * footer row shows and whether scrolling may start a load. Callers bring it back with
 * compeleteLoading or hasLoadMore after each onLoading, and with refreshComplete after each
 * onRefresh.
 */
package com.zennetro.chembeango.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.zennetro.chembeango.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyPtrListView extends LinearLayout {

    private MyPtrLayout myPtrLayout;

    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Last value from onScrollStateChanged; onScroll ignores calls that arrive while this is idle,
     * such as those after a data change.
     */
    private int scrollState;
    /**
     * Whether the footer is attached; load-more can only start while this is true.
     */
    private boolean isShowFootView = false;

    /**
     * Distinct tags for mState; the code only compares them for equality.
     */
    private static final int LOADING = 1;
    private static final int LOADEERROR = 2;
    private static final int INITIAL = 4;
    private static final int NO_MORE = 12;
    private int mState;

    private RelativeLayout loadingLy;
    private TextView pulltomoreTv;
    private TextView loadingTv;
    private TextView errorTv;
    private ContentLoadingProgressBar progressbar;
    private TextView noMoreTv;
    private PtrPullListener pullListener;
    private View footView;

    public MyPtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Posts the delayed listener calls; onDetachedFromWindow clears it.
     */
    private Handler delayHander = new Handler();
    /**
     * Milliseconds to wait before calling onLoading or onRefresh after a scroll or pull starts
     * them.
     */
    private int DELAY = 600;


    @Override
    protected void onDetachedFromWindow() {
        // Drops pending delayed calls so the listener is not invoked after the view has left the
        // window.
        delayHander.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mState = INITIAL;
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below search this view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ptr, this);
        myPtrLayout = (MyPtrLayout) view.findViewById(R.id.fragment2_ptrFl);
        listView = (ListView) view.findViewById(R.id.listvew);

        // Inflated without a parent; it only joins the list through showFootView, and it starts
        // with just the pull-for-more text visible.
        footView = LayoutInflater.from(getContext()).inflate(R.layout.footview, null);
        loadingLy = (RelativeLayout) footView.findViewById(R.id.footview_loadingLy);
        pulltomoreTv = (TextView) footView.findViewById(R.id.footview_pulltomoreTv);
        loadingTv = (TextView) footView.findViewById(R.id.footview_loadingTv);
        errorTv = (TextView) footView.findViewById(R.id.footview_errorTv);
        progressbar = (ContentLoadingProgressBar) footView.findViewById(R.id.footview_progressbar);
        noMoreTv = (TextView) footView.findViewById(R.id.footview_noMoreTv);
        loadingLy.setVisibility(GONE);
        errorTv.setVisibility(GONE);
        noMoreTv.setVisibility(GONE);

        TypedArray ta = null;
        if (attrs != null) {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyPtrListView);
        }
        // -1 means the attribute was not given, and in that case the list keeps its own divider.
        int divider = -1;
        int dividerHeight = -1;
        if (ta != null) {
            // styleable index 0: divider color, index 1: divider height
            divider = ta.getColor(0, -1);
            dividerHeight = ta.getDimensionPixelSize(1, -1);
            ta.recycle();
        }
        if (divider != -1) {
            listView.setDivider(new ColorDrawable(divider));
        }
        if (dividerHeight != -1) {
            listView.setDividerHeight(dividerHeight);
        }

    }

    public void autoRefresh() {
        myPtrLayout.autoRefresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!checkListView()) {
            return;
        }

        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click only acts in the error state: the retry calls onLoading at once, without
                // DELAY, then shows the loading row.
                if (mState == LOADEERROR) {
                    if (pullListener != null) {
                        pullListener.onLoading();
                    }
                    mState = LOADING;
                    pulltomoreTv.setVisibility(GONE);
                    loadingLy.setVisibility(VISIBLE);
                    errorTv.setVisibility(GONE);
                    noMoreTv.setVisibility(GONE);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                MyPtrListView.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (!isShowFootView || mState == LOADING || mState == NO_MORE) {
                    return;
                }
                //没往上滑,return
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                if (mState == LOADEERROR) {
                    return;
                }
                //在滚动的时候判断是否滑到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    final View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);

                    if (lastVisibleItemView == null) {
                        return;
                    }

                    // Example: list height 1000 and last row top 900 with height 120 gives 100
                    // visible, which is more than 90, so loading starts. When the footer is shown
                    // it is the last row, so this means the footer is over three-quarters visible.
                    if (view.getHeight() - lastVisibleItemView.getTop() > lastVisibleItemView.getHeight() * 3 / 4 &&
                            (mState == INITIAL || mState == LOADEERROR)) {
                        // The state becomes LOADING before the delayed call, so later scroll
                        // events return at the first check and the load is not queued twice.
                        mState = LOADING;
                        pulltomoreTv.setVisibility(GONE);
                        loadingLy.setVisibility(VISIBLE);
                        errorTv.setVisibility(GONE);
                        noMoreTv.setVisibility(GONE);
                        //执行加载更多操作
                        if (pullListener != null) {
                            // pullListener is read when the runnable runs, DELAY ms later.
                            delayHander.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    pullListener.onLoading();
                                }
                            }, DELAY);
                        }
                    }
                }
            }
        });

        myPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pullListener != null) {
                    // Refresh waits the same DELAY; the header stays open until refreshComplete is
                    // called.
                    delayHander.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pullListener.onRefresh();
                        }
                    }, DELAY);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests listView rather than the content argument, so a pull-down only starts
                // while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
    }

    /**
     * Estimates the pixel scroll offset, assuming every row is as tall as the first visible child.
     * Example: first visible position 3, child height 100, top -40 gives 40 + 300 = 340. With no
     * children it returns 0.
     */
    public int getmScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    private boolean checkListView() {
        if (listView == null) {
            return false;
        } else {
            return true;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void notifyDataSetChanged() {
        // setAdapter must have been called first.
        adapter.notifyDataSetChanged();
    }

    /**
     * Success returns to INITIAL, so the next scroll to the bottom can load again. Failure moves
     * to LOADEERROR, where scrolling will not load and a footer tap retries.
     */
    public void compeleteLoading(boolean isLoadSuccess) {
        if (isLoadSuccess) {
            mState = INITIAL;
            errorTv.setVisibility(GONE);
            pulltomoreTv.setVisibility(VISIBLE);
            loadingLy.setVisibility(GONE);
            noMoreTv.setVisibility(GONE);
        } else {
            mState = LOADEERROR;
            errorTv.setVisibility(VISIBLE);
            pulltomoreTv.setVisibility(GONE);
            loadingLy.setVisibility(GONE);
            noMoreTv.setVisibility(GONE);
        }
    }

    public void setPullListener(PtrPullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * The flag keeps adds and removes paired, so the footer is never added twice.
     */
    public void hideFootView() {
        if (isShowFootView) {
            isShowFootView = false;
            listView.removeFooterView(footView);
        }
    }

    public void showFootView() {
        if (!isShowFootView) {
            isShowFootView = true;
            listView.addFooterView(footView);
        }
    }

    /**
     * True shows the footer and returns to INITIAL from any other state. False sets NO_MORE and
     * shows the no-more text while the footer stays attached, and onScroll then starts no load
     * until hasLoadMore(true) is called.
     */
    public void hasLoadMore(boolean hasLoadMore) {
        if (hasLoadMore) {
            showFootView();
            if (mState != INITIAL) {
                compeleteLoading(true);
            }
        } else {
            if (mState != NO_MORE) {
                mState = NO_MORE;
                noMoreTv.setVisibility(View.VISIBLE);
                errorTv.setVisibility(View.GONE);
                loadingLy.setVisibility(View.GONE);
                pulltomoreTv.setVisibility(View.GONE);
            }
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }


    public void refreshComplete() {
        // Closes the header; because the layout keeps the header during a refresh, it stays open
        // until this call.
        myPtrLayout.refreshComplete();
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setDivider(int color) {
        listView.setDivider(new ColorDrawable(color));
    }

    /**
     * Positions are counted in the ListView's own positions. An on-screen position returns the
     * existing child. Any other position returns a new view that the list's adapter builds with no
     * recycled view and that is not attached to the list.
     */
    public View getViewByPosition(int pos) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longClickListener) {
        listView.setOnItemLongClickListener(longClickListener);
    }

    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

}
