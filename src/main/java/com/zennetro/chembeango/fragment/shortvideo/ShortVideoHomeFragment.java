/*
 * Shows a paged, two-column grid of short videos fetched from the server through doPost2 to
 * Urls.MVGetVideoList. The page field drives paging: pull-to-refresh resets it to 0, load-more
 * increments it, and each getData call posts the current page with a page size of 10. The success
 * callback replaces the list on page 0 and appends otherwise, then uses the result size to decide
 * whether more pages exist, and a failure steps the page back. Tapping an item serializes its bean
 * to JSON and opens ShortVideoPlayActivity with type 1.
 */
package com.zennetro.chembeango.fragment.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shotvideo.ShortVideoPlayActivity;
import com.zennetro.chembeango.adapter.shortvideo.ShortVideoHomeListAdapter;
import com.zennetro.chembeango.dto.shortvideo.ShortVideoHomeListBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.DividerGridItemDecoration;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoHomeFragment extends BaseFragment {
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Zero-based page index sent to the server, shared by both pull listeners and both request
     * callbacks.
     */
    private int page = 0;
    private List<ShortVideoHomeListBean> list = new ArrayList<>();
    private ShortVideoHomeListAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shortvideo_home, null, true);
            initView();
            getData();
        }
        return contentView;
    }

    private void initView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setGridLayout(2);
        recyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // The third argument 1 goes to the adapter, while the release history list builds the same
        // adapter with 2.
        adapter = new ShortVideoHomeListAdapter(list, getActivity(), 1);
        recyclerView.setAdapter(adapter);
        // Load-more starts disabled until a response returns a full page.
        recyclerView.setHasMore(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 0 ;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is sent, and requestFailed undoes it if the request
                // fails.
                page++;
                getData();
            }
        });

        adapter.setShortVideoHomeListAdapterI(new ShortVideoHomeListAdapter.ShortVideoHomeListAdapterI() {
            @Override
            public void start(ShortVideoHomeListBean bean) {

            }

            @Override
            public void zan(ShortVideoHomeListBean bean, boolean zan) {

            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ShortVideoPlayActivity.class);
                // The bean travels as a JSON string, so the receiving activity must parse it back
                // into ShortVideoHomeListBean.
                intent.putExtra("bean", JSON.toJSONString(list.get(position)));
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + Constant.UserId);
        map.put("language", "" + getLanguage());
        // Every value is sent as a string; these parameters match the release history request
        // except for limit, which is 2 here and 1 there.
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("type", "1");
        map.put("limit", "2");
        map.put("page", page + "");
        map.put("pageSize", "10");
        doPost2(Urls.MVGetVideoList(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int flag) {
                closeDialog();
                recyclerView.setPullLoadMoreCompleted();
                List<ShortVideoHomeListBean> mList = JSON.parseArray(result, ShortVideoHomeListBean.class);
                // A null parse result becomes an empty page, so the steps below can use mList
                // directly.
                if(mList == null){
                    mList = new ArrayList<>();
                }

                // Page 0 means a fresh load, so old items are dropped before the new ones are
                // added.
                if(page == 0) {
                    list.clear();
                }

                // Receiving a full page suggests another one may exist: 10 items enable load-more,
                // 7 disable it.
                if(mList != null && mList.size() >= 10) {
                    recyclerView.setHasMore(true);
                }else {
                    recyclerView.setHasMore(false);
                }
                list.addAll(mList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String result, int flag) {
                recyclerView.setPullLoadMoreCompleted();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again, and the check keeps page from going below 0.
                if (page > 0) {
                    page--;
                }
                showToast(result);
            }
        });
    }
}
