/*
 * Base for paged list fragments with pull-to-refresh and load-more, built on the shared refresh
 * layout with its top and bottom bars hidden. The first view creation sets the empty text and
 * divider and resets page to the start page. It then calls initData and initView, wires the pull
 * listener and finally autoGetData. Later view creations return the cached view unchanged. Refresh
 * resets page and loads more increments it, both before calling getData, so getData reads the page
 * field to know which page to request.
 */
package com.zennetro.chembeango.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

/**
 * 带下拉刷新、上拉加载的列表fragment（布局同BaseRefreshActivity）
 */
public abstract class BaseRefreshFragment extends BaseFragment {
    //默认页
    protected static final int INIT_PAGE = 0;
    /**
     * Page that refresh returns to; set to INIT_PAGE before the subclass hooks run, so a subclass
     * may replace it.
     */
    private int initPage;
    //当前页
    protected int page;
    //是否已经取过数据（firstGetData只取一次）
    protected boolean isGet;
    protected MyPtrListView listView;
    protected LinearLayout emptyLy;
    protected TextView emptyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept for the fragment's lifetime, so the setup below runs once per
        // instance and later calls reuse the same views and listeners.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_base_refresh, container, false);
            contentView.findViewById(R.id.base_refresh_topFl).setVisibility(View.GONE);
            contentView.findViewById(R.id.base_refresh_bottomFl).setVisibility(View.GONE);
            emptyLy = (LinearLayout) contentView.findViewById(R.id.emptyLy);
            emptyTv = (TextView) contentView.findViewById(R.id.emptyTv);
            listView = (MyPtrListView) contentView.findViewById(R.id.base_myPtrListView);
            setEmptyText(DataUtils.getInstance().getString("noData"));
            // 0 clears the top drawable, so the empty view starts with text only.
            setEmptyBackGroundResource(0);
            if (hasLine()) {
                listView.setDivider(Color.parseColor("#E5E5E5"));
                listView.setDividerHeight(1);
            } else {
                listView.setDividerHeight(0);
            }
            setInitPage(INIT_PAGE);
            // page is reset here, before initData; a start page changed inside initData or
            // initView reaches page only on the next refresh, unless the subclass calls initPage
            // itself.
            initPage();
            initData();
            initView();
            listView.setPullListener(new PtrPullListener() {
                @Override
                public void onRefresh() {
                    initPage();
                    getData();
                }

                @Override
                public void onLoading() {
                    // The page advances before the request, e.g. from 0 to 1, so getData asks for
                    // the next page.
                    page++;
                    getData();
                }
            });
            autoGetData();
        }
        return contentView;
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * 获取当前页数据
     */
    protected abstract void getData();

    /**
     * 创建时调用，子类决定是否马上取数据
     */
    protected abstract void autoGetData();

    /**
     * 外部第一次显示时调用（只取一次，用isGet判断）
     */
    public abstract void firstGetData();

    /**
     * 列表是否显示分割线
     */
    protected boolean hasLine() {
        return false;
    }

    protected void setInitPage(int initPage) {
        this.initPage = initPage;
    }

    protected int getInitPage() {
        return initPage;
    }

    protected void initPage() {
        page = initPage;
    }

    protected void showEmpty(boolean empty) {
        emptyLy.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    protected void setEmptyText(String text) {
        emptyTv.setText(text);
    }

    /**
     * 空页面文字上方的图片，0为不显示
     */
    protected void setEmptyBackGroundResource(int resId) {
        // The drawable goes in the top slot of the text view, above the empty message.
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    protected void setBackgroundResource(int resId) {
        contentView.setBackgroundResource(resId);
    }
}
