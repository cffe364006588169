/*
 * Lists the user's released short videos in a two-column grid, loaded page by page from
 * Urls.MVGetVideoList. It follows the same flow as the home list but sends limit 1, builds the
 * adapter with 2 and opens ShortVideoPlayActivity with type 2. page is the shared cursor: refresh
 * and pull-to-refresh reset it to 0, load-more increments it, and a failure steps it back.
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

public class ShortVideoReleaseHistoryFragment extends BaseFragment {
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Zero-based page index, read by the success callback to choose between replacing and
     * appending.
     */
    private int page = 0;
    private List<ShortVideoHomeListBean> list = new ArrayList<>();
    private ShortVideoHomeListAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shortvideo_releasehistory, null, true);
            initView();
            getData();
        }
        return contentView;
    }

    private void initView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setGridLayout(2);
        recyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // Passing 2 here, instead of the 1 the home list uses, is the only difference in how the
        // shared adapter is built.
        adapter = new ShortVideoHomeListAdapter(list, getActivity(), 2);
        recyclerView.setAdapter(adapter);
        // Off until the first response returns 10 items.
        recyclerView.setHasMore(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 0 ;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before sending, and requestFailed rolls it back if the request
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
                // The play activity gets the bean as JSON together with type 2, matching the value
                // given to the adapter.
                intent.putExtra("bean", JSON.toJSONString(list.get(position)));
                intent.putExtra("type", 2);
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
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("type", "1");
        // Apart from limit, which is 2 in the home list, these parameters are the same as in the
        // home request.
        map.put("limit", "1");
        map.put("page", page + "");
        map.put("pageSize", "10");
        doPost2(Urls.MVGetVideoList(), map, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int flag) {
                closeDialog();
                recyclerView.setPullLoadMoreCompleted();
                // A null parse becomes an empty list, so the size check below cannot throw.
                List<ShortVideoHomeListBean> mList = JSON.parseArray(result, ShortVideoHomeListBean.class);
                if(mList == null){
                    mList = new ArrayList<>();
                }

                // Only a fresh load clears old items, and later pages are appended after them.
                if(page == 0) {
                    list.clear();
                }

                // Fewer than 10 items marks the last page: 4 items disable load-more, while
                // exactly 10 keep it on, even if the next page turns out to be empty.
                if(mList.size() < 10) {
                    recyclerView.setHasMore(false);
                }else {
                    recyclerView.setHasMore(true);
                }

                showlog("mList.size:" + mList.size());
                list.addAll(mList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String result, int flag) {
                recyclerView.setPullLoadMoreCompleted();
                // The page 0 check keeps a failed refresh from making page negative.
                if (page > 0) {
                    page--;
                }
                showToast(result);
            }
        });
    }

    public void refresh() {
        // adapter is only set in initView, so a call from the parent before the view exists does
        // nothing; neither does one while the drafts tab has replaced this list.
        if (adapter == null || getActivity() == null) {
            return;
        }

        // Resetting to 0 makes the success callback clear the list before adding the first page.
        page = 0;
        getData();
    }
}
