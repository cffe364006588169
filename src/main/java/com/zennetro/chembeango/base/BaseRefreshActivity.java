/*
 * Screen with a pull-to-refresh list under the toolbar from BaseActivity2. onCreate places the
 * refresh layout and the optional top and bottom views, then runs the subclass hooks and the first
 * getData. A refresh resets the shared page counter and a load-more increases it, and getData is
 * called after each change.
 */
package com.zennetro.chembeango.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

/**
 * 带刷新的界面
 */
public abstract class BaseRefreshActivity extends BaseActivity2 {

    //默认页
    protected static final int INIT_PAGE = 0;
    private int initPage;
    protected MyPtrListView listView;
    protected LinearLayout emptyLy;
    protected TextView emptyTv;

    //当前页
    protected int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_base_refresh);

        // addTopView and addBottomView are called here, before initData and initView, so overrides
        // cannot rely on state those hooks set up.
        setTopBottomView();

        emptyLy = (LinearLayout) findViewById(R.id.emptyLy);
        emptyTv = (TextView) findViewById(R.id.emptyTv);
        listView = (MyPtrListView) findViewById(R.id.base_myPtrListView);
        // page is copied from initPage before initData runs. A subclass that calls setInitPage(1)
        // in initData therefore still starts at page 0, until the next refresh or its own call to
        // initPage.
        setInitPage(INIT_PAGE);
        initPage();
        initData();
        initView();
        initListView();
        getData();
    }

    protected FrameLayout topFl;
    protected FrameLayout bottomFl;

    /**
     * 设置topView bottomView
     */
    private void setTopBottomView() {
        topFl = (FrameLayout) findViewById(R.id.base_refresh_topFl);
        bottomFl = (FrameLayout) findViewById(R.id.base_refresh_bottomFl);
        View topView = addTopView();
        // A null view hides its container; otherwise the view fills the width and wraps its
        // height.
        if (topView == null) {
            topFl.setVisibility(View.GONE);
        } else {
            topFl.addView(topView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View bottomView = addBottomView();
        if (bottomView == null) {
            bottomFl.setVisibility(View.GONE);
        } else {
            bottomFl.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * topView的容器
     */
    public FrameLayout getTopFl() {
        return topFl;
    }

    /**
     * bottomView的容器
     */
    public FrameLayout getBottomFl() {
        return bottomFl;
    }

    /**
     * 添加底部view
     */
    protected View addBottomView() {
        return null;
    }

    /**
     * 添加头部view
     */
    protected View addTopView() {
        return null;
    }


    private void initListView() {
        listView.setPullListener(new PtrPullListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to the initial page and reloads, while load-more bumps the page
                // first. With an initial page of 0, two load-mores fetch pages 1 and 2, and a
                // refresh fetches page 0 again.
                initPage();
                getData();
            }

            @Override
            public void onLoading() {
                page++;
                getData();
            }
        });
    }

    /**
     * 获取数据
     */
    protected abstract void getData();

    //设置初始页码
    protected void setInitPage(int initPage) {
        this.initPage = initPage;
    }

    //获取初始化 页码
    protected int getInitPage() {
        return this.initPage;
    }

    /**
     * Only the empty-state container is toggled; the list itself and emptyTv keep their state.
     */
    protected void showEmpty(boolean empty) {
        if (empty) {
            emptyLy.setVisibility(View.VISIBLE);
        } else {
            emptyLy.setVisibility(View.GONE);
        }
    }

    //初始化页码
    protected void initPage() {
        page = initPage;
    }
}
