/*
 * Shows a paged list of topics tied to one goods id, with a title-bar button that opens
 * ReleaseTopicActivity for a new one. getData posts the goods id, page and a page size of 10, and
 * its success callback replaces or extends the list that backs ShopGoodsTopicAdapter. The footer
 * and load-more state are set by comparing page with totalPage. Tapping any row opens the topic
 * detail fragment. refresh() resets to the first page and fetches again.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.adapter.news.ShopGoodsTopicAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsTopicListActivity extends BaseRefreshActivity {
    private List<RecentNewsResponse> list = new ArrayList<>();
    private ShopGoodsTopicAdapter adapter;
    private int goodsId;
    private int totalPage;
    /**
     * goodsName and goodsUrl are not used here except to pass them on to ReleaseTopicActivity.
     */
    private String goodsName;
    private String goodsUrl;

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, and that 0 is still sent as goodsId.
        goodsId = getIntent().getIntExtra("goodsId",0);
        goodsName = getIntent().getStringExtra("goodsName");
        goodsUrl = getIntent().getStringExtra("goodsUrl");
    }

    @Override
    protected void initView() {
        setTitleText("相关问答");
        setSimpleFinish();
        setTitleRightText("发布");
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the new topic with an empty title and body. The placeholder hints are
                // Chinese only when the inherited language equals "zh", and English for any other
                // value.
                Intent intent = new Intent(THIS, ReleaseTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE_PARAM", "");
                bundle.putString("CONTENT_PARAM", "");
                bundle.putString("TITLE_PLACEHOLDER_PARAM", "zh".equals(language) ? "写下你的问题(必选项)" : "Write down your questions(must)");
                bundle.putString("CONTENT_PLACEHOLDER_PARAM", "zh".equals(language) ? "问答说明" : "instructions of Question");
                intent.putExtra("goodsName",goodsName);
                intent.putExtra("goodsUrl",goodsUrl);
                // The goods extras set above and the bundle keys added here end up together in the
                // same intent extras.
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter = new ShopGoodsTopicAdapter(list, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentNewsResponse bean = list.get(position);
                // Every row opens TopicDetailFragment_ whatever its type, with the item serialized
                // by fastjson.
                CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class, THIS, JSON.toJSONString(bean));
            }
        });
    }

    @Override
    protected void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Integer.valueOf(Constant.UserId));
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("pageNo", page);
        jsonObject.put("pageSize", 10);
        jsonObject.put("goodsId", goodsId);
        doPost(Urls.getGoodsTopic(), jsonObject.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String result, int flag) {
                // A first-page response ends pull-to-refresh, while any later page ends load-more.
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    listView.compeleteLoading(true);
                }
                Gson gson = new Gson();
                ListBaseRes<RecentNewsResponse> response = gson.fromJson(result, new TypeToken<ListBaseRes<RecentNewsResponse>>() {
                }.getType());
                List<RecentNewsResponse> lists = response.getList();
                totalPage = response.getTotalPage();
                // Page 1 replaces the list and later pages append. For example, with totalPage 2,
                // page 2 appends its items, shows the footer and turns load-more off.
                if (page == getInitPage()) {
                    list.clear();
                }
                // When totalPage is 0, page 1 still counts as the last page. The footer is hidden
                // and the empty view is shown.
                if (page >= totalPage) {
                    if (page == getInitPage()) {
                        listView.hideFootView();
                    } else {
                        listView.showFootView();
                    }
                    listView.hasLoadMore(false);
                } else {
                    listView.hasLoadMore(true);
                }
                list.addAll(lists);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
            }

            @Override
            public void requestFailed(String result, int flag) {
                if (page == getInitPage()) {
                    listView.refreshComplete();
                } else {
                    // Steps page back after a failed load-more, so the same page is asked for
                    // again next time.
                    listView.compeleteLoading(false);
                    page--;
                }
                showToast(result);
            }
        });
    }

    @Override
    protected void setInitPage(int initPage) {
        // Always passes 1 and ignores the argument, so getInitPage() is 1.
        super.setInitPage(1);
    }

    public void refresh(){
        // Setting page to the initial value makes the success callback clear the list before
        // adding the new items.
        page = getInitPage();
        getData();
    }
}
