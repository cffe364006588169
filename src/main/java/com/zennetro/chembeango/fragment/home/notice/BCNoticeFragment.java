/*
 * Shows a paged list of bean-cart notices and lets the user accept one, which opens a supply
 * conversation. getData posts the current page and merges the parsed notices into list. On the
 * first page it also clears the stored bean-cart count and asks ActivityManager to refresh the
 * notice counts. The adapter is created lazily on the first successful response, and only then is
 * its accept callback wired through setListener. acceptBeanCart posts the acceptance and, on
 * success, starts SupplyConversationActivity with the notice's product name, cas and bean-cart id
 * plus the chat room id from the response.
 */
package com.zennetro.chembeango.fragment.home.notice;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.adapter.BCNoticeHomeAdapter;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.BCNotice;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class BCNoticeFragment extends BaseRefreshFragment {
    private BCNoticeHomeAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place with clear and addAll, so the
     * adapter keeps seeing the same instance.
     */
    private List<BCNotice> list = new ArrayList<>();


    @Override
    public void firstGetData() {
        // isGet makes repeated calls do nothing once the first load has been started, and initPage
        // is called before autoRefresh begins that load.
        if (!isGet) {
            isGet = true;
            initPage();
            listView.autoRefresh();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void autoGetData() {

    }

    private void setListener() {
        // The null check is needed because the adapter exists only after the first successful
        // getData, and setListener is called right after it is built.
        if (adapter != null) {
            adapter.setBcNoticeHomeAdapterI(new BCNoticeHomeAdapter.BCNoticeHomeAdapterI() {
                @Override
                public void accept(BCNotice bean) {
                    acceptBeanCart(bean);
                }
            });
        }
    }

    @Override
    protected void getData() {
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        // A page size of 10 matches the size check in the success callback, which treats any
        // shorter page as the last one.
        obj.put("pagesize", 10);
        obj.put("page", page);
        obj.put("language", ActivityManager.getInstance().getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getBeanCartNotice(),
                obj.toString(),
                new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String result, int code) {
                        // Only a first-page result resets TempDatas.beanCartNum, so loading
                        // further pages leaves the badge count as it is.
                        if (page == getInitPage()) {
                            listView.refreshComplete();
                            TempDatas.beanCartNum = 0;
                            ActivityManager.getInstance().refreshNoticeNum();
                        } else {
                            listView.compeleteLoading(true);
                        }

                        List<BCNotice> tempList = JsonUtils.parseArray(result, BCNotice.class);
                        if (page == getInitPage()) {
                            list.clear();
                        }
                        // Example: a first page of 7 items hides the footer and disables
                        // load-more, while a third page of 7 shows the footer and also disables
                        // load-more; exactly 10 items keep load-more on, even if no more exist.
                        if (tempList.size() < 10) {
                            if (page == getInitPage()) {
                                listView.hideFootView();
                            } else {
                                listView.showFootView();
                            }
                            listView.hasLoadMore(false);
                        } else {
                            listView.hasLoadMore(true);
                        }
                        list.addAll(tempList);

                        // The adapter is built on the first success, so before any data arrives
                        // setListener has nothing to wire.
                        if (adapter == null) {
                            adapter = new BCNoticeHomeAdapter(list, getActivity());
                            listView.setAdapter(adapter);
                            setListener();
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // The empty state is judged on the merged list, not on this page alone.
                        if (list.size() == 0) {
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                        }
                    }

                    @Override
                    public void requestFailed(String msg, int code) {
                        showToast(msg);
                        // On failure only a load-more moves page back by one; a failed first page
                        // leaves page unchanged and just ends the refresh.
                        if (page == getInitPage()) {
                            listView.refreshComplete();
                        } else {
                            listView.compeleteLoading(false);
                            page--;
                        }
                    }
                });
    }

    private void acceptBeanCart(BCNotice bean) {
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        obj.put("noticeId", bean.getNoticeId());
        // resolveId and res are sent as fixed values; only the notice id varies from call to call.
        obj.put("resolveId", 0);
        obj.put("res", 1);
        obj.put("language", ActivityManager.getInstance().getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getAcceptBeanCart(),
                obj.toString(),
                new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String result, int code) {
                        AcceptBeanCartRes res = JsonUtils.parseObject(result, AcceptBeanCartRes.class);
                        Intent intent = new Intent(getActivity(), SupplyConversationActivity.class);
                        intent.putExtra("title", bean.getProductName());
                        // The chat room id is passed as a string extra, while beanCartId and cas
                        // come from the tapped notice, not from the response.
                        intent.putExtra("chatroomid", res.getChatRoomId() + "");
                        intent.putExtra("beanCartId", bean.getBeanCartId());
                        intent.putExtra("cas", bean.getCas());
                        startActivity(intent);
                    }

                    @Override
                    public void requestFailed(String msg, int code) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Response of the accept call; of its fields only chatRoomId is read here, and the rest are
     * parsed but not used.
     */
    private static class AcceptBeanCartRes {
        private int chatRoomId,//供应商和采购商的聊天房间ID
                beanCartId,//采购商 产品需求 ID
                chemicalId;//产品ID
        private String cas;
        private int userId;//产品所属的用户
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
