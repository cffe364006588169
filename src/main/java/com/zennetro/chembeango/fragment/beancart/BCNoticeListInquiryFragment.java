/*
 * Lists bean cart notices page by page and lets the user accept one, which opens the conversation
 * for that bean cart. onCreateView builds the view once, initView wires paging and refresh, and
 * getData posts the page in nowPage and either appends rows to list or, for page 0, replaces them.
 * The accept callback can only be attached once the adapter exists, so getData calls setListener
 * again right after creating the adapter. acceptBeanCart posts the acceptance and then starts
 * SupplyConversationActivity with the chat room id from the response.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.adapter.BCNoticeHomeAdapter;
import com.zennetro.chembeango.dto.BCNotice;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

public class BCNoticeListInquiryFragment extends BCNoticeListBaseFragment {
    private PaginationListView listView;
    private TextView emptyView;

    /**
     * Backs the adapter directly, so it is cleared and extended in place rather than replaced.
     */
    private List<BCNotice> list = new ArrayList<>();
    private BCNoticeHomeAdapter adapter;

    /**
     * Page the next getData sends; it stays the same when a page comes back short and returns to 0
     * on refresh.
     */
    private int nowPage = 0;
    /**
     * Cleared when a short page or a failed later page shows there is nothing more to load; a
     * scroll load then only shows a toast.
     */
    private boolean hasData = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_notice_list, null, true);
            initView();
            getData();
        }
        return contentView;
    }

    private void initView() {
        listView = contentView.findViewById(R.id.listView);
        emptyView = contentView.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setText(DataUtils.getInstance().getString("no_beancart_notices"));
        listView.setDelay(true);
        // On first creation the adapter is still null here, so this call attaches nothing yet.
        setListener();
        listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!hasData) {
                    showToast(DataUtils.getInstance().getString("noMoreData"));
                    listView.loadComplete();
                } else {
                    getData();
                }
            }
        });
        listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the next successful response clear the list first.
                nowPage = 0;
                getData();
            }
        });
    }

    private void setListener() {
        // Guarded because the adapter is only created by the first successful getData.
        if (adapter != null) {
            adapter.setBcNoticeHomeAdapterI(new BCNoticeHomeAdapter.BCNoticeHomeAdapterI() {
                @Override
                public void accept(BCNotice bean) {
                    acceptBeanCart(bean);
                }
            });
        }
    }

    private void getData() {
        JSONObject parmas = new JSONObject();
        parmas.put("userId", Constant.UserId);
        parmas.put("pagesize", 10);
        parmas.put("page", nowPage);
        parmas.put("language", ActivityManager.getInstance().getLanguage());
        parmas.put("deviceType", 4);
        parmas.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getBeanCartNotice(), parmas.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int resultcode) {
                // Both indicators are ended before the rows change, whichever gesture started the
                // request.
                listView.loadComplete();
                listView.refreshComplete();
                List<BCNotice> nlist = JsonUtils.parseArray(response, BCNotice.class);
                if (nowPage == 0) {
                    list.clear();
                }
                // Fewer than 10 rows marks the last page. A page of 7 leaves nowPage as it is and
                // stops further loads, while a page of 10 advances nowPage so the next load asks
                // for the following page.
                if (nlist.size() < 10) {
                    hasData = false;
                } else {
                    nowPage++;
                    hasData = true;
                }
                list.addAll(nlist);
                emptyView.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new BCNoticeHomeAdapter(list, getActivity());
                    listView.setAdapter(adapter);
                    setListener();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailed(String response, int resultcode) {
                // A failed first page shows the server text and keeps hasData set so loading can
                // be tried again; a failed later page stops further loads.
                if (nowPage == 0) {
                    hasData = true;
                    showToast(response);
                } else {
                    hasData = false;
                }
                listView.loadComplete();
                listView.refreshComplete();
            }
        });
    }

    private void acceptBeanCart(BCNotice bcNotice) {
        JSONObject parmas = new JSONObject();
        parmas.put("userId", Constant.UserId);
        parmas.put("noticeId", bcNotice.getNoticeId());
        parmas.put("resolveId", 0);
        parmas.put("res", 1);
        parmas.put("language", ActivityManager.getInstance().getLanguage());
        parmas.put("deviceType", 4);
        parmas.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getAcceptBeanCart(), parmas.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String response, int resultcode) {
                AcceptBeanCartRes res = JsonUtils.parseObject(response, AcceptBeanCartRes.class);
                // The title, bean cart id and cas come from the tapped notice; only the chat room
                // id comes from the response, and it is sent as a string.
                Intent i = new Intent(getActivity(), SupplyConversationActivity.class);
                i.putExtra("title", bcNotice.getProductName());
                i.putExtra("chatroomid", res.getChatRoomId() + "");
                i.putExtra("beanCartId", bcNotice.getBeanCartId());
                i.putExtra("cas", bcNotice.getCas());
                startActivity(i);
            }

            @Override
            public void requestFailed(String response, int resultcode) {
                // On failure the server response text is shown and no screen opens.
                showToast(response);
            }
        });
    }

    /**
     * Response of the accept bean cart request.
     */
    private static class AcceptBeanCartRes {
        /**
         * Only chatRoomId is read after parsing; the other fields mirror keys the response may
         * carry.
         */
        private int chatRoomId;
        private int beanCartId;
        private String cas;
        private int chemicalId;
        private int userId;
        private int type;

        public int getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(int chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public int getBeanCartId() {
            return beanCartId;
        }

        public void setBeanCartId(int beanCartId) {
            this.beanCartId = beanCartId;
        }

        public String getCas() {
            return cas;
        }

        public void setCas(String cas) {
            this.cas = cas;
        }

        public int getChemicalId() {
            return chemicalId;
        }

        public void setChemicalId(int chemicalId) {
            this.chemicalId = chemicalId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
