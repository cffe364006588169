/*
 * Shows one bean cart as a strip of avatar tiles over a conversation pane: a "home" tile first,
 * one tile per seller, and an "add" tile last. The list of tiles and the list of fragments stay
 * index-aligned, so a tapped position picks its fragment directly, while the "add" position opens
 * supplier selection instead. The detail request rebuilds both lists from the server reply,
 * records each seller's target and chatroom id in TempDatas, and then fetches unread counts one
 * tile at a time. Messages sent to the home conversation can be copied to every seller, and other
 * screens call in to refresh prices, message states and accepts.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.BCDetailAvatarListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.dto.BCDetail;
import com.zennetro.chembeango.fragment.beancart.BCConversationAllFragment;
import com.zennetro.chembeango.fragment.beancart.BCConversationBaseFragemt;
import com.zennetro.chembeango.fragment.beancart.BCConversationPrivateFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.BCDetailRes;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.HorizontalListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 豆车结果页面
 */
public class BCDeatailActivity extends BaseActivity2 {//  默认选择主页 ，点击主页的消息发送给所有

    private String title;
    private String cas;
    /**
     * Static and reassigned in initData, so it holds the home conversation id of the cart opened
     * most recently.
     */
    public static String homeId = "Home";

    private FrameLayout contentFl;

    private HorizontalListView horListView;
    /**
     * Fragment currently in contentFl; item clicks compare against it to skip reselecting the same
     * tile.
     */
    private BCConversationBaseFragemt nowFragment;

    /**
     * Index-aligned with list: fragments[i] belongs to list[i], and the trailing "add" tile has no
     * fragment.
     */
    private List<BCConversationBaseFragemt> fragments = new ArrayList<>();
    private BCDetailAvatarListAdapter adapter;
    /**
     * Tile data: position 0 is home, the last position is always "add", and sellers sit in
     * between.
     */
    private List<BCDetail> list = new ArrayList<>();
    /**
     * Conversation ids in tile order, home first.
     */
    private List<String> targetIds = new ArrayList<>();
    private BCConversationAllFragment homeFg;
    private int beanCartId = 0;

    /**
     * Filled from the detail reply and handed to each private fragment and to the price screen.
     */
    private int requirementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads title, cas and homeId, and getData sends
        // beanCartId.
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        TempDatas.msgType = 2;

        beanCartId = getIntent().getIntExtra("beanCartId", 0);
        title = getIntent().getStringExtra("title");
        cas = getIntent().getStringExtra("cas");
        // Home id joins cart id, user id and "Home", so beanCartId 12 with user id 34 gives
        // "1234Home".
        homeId = "" + beanCartId + Constant.UserId + "Home";
        TempDatas.bcHomeTargetId = homeId;
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_detail);
        setTitleText(title);
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.bc_right_detail);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                // Only with at least one seller between home and "add" is there a supplier id to
                // join; with [home, A, add] the loop visits index 1 only.
                if (list.size() > 2) {
                    for (int i = 1; i < list.size() - 1; i++) {//  保证最后一搜印为合作供应商的ID
                        builder.append(list.get(i).getSupplierId() + ",");
                    }
                    String inquirys = builder.toString();
                    // Drops the trailing comma left by the loop.
                    inquirys = inquirys.substring(0, inquirys.lastIndexOf(","));
                }
                Intent intent = new Intent(THIS, ChemicalPriceActivity.class);
                intent.putExtra("beanCartId", beanCartId);
                intent.putExtra("edit", true);
                intent.putExtra("cas", cas);
                intent.putExtra("requirementId", requirementId);
                startActivity(intent);
            }
        });
        contentFl = findViewById(R.id.contentFl);
        horListView = findViewById(R.id.horListView);
        adapter = new BCDetailAvatarListAdapter(list, THIS);
        horListView.setAdapter(adapter);

        //     首先添加主页和底部添加按钮

        BCDetail homeDetail = new BCDetail();
        homeDetail.setCompanyName(getString("home"));
        homeDetail.setTargetId(homeId);
        homeDetail.setStatus(0);
        list.add(homeDetail);
        BCDetail detail = new BCDetail();
        detail.setCompanyName(getString("add"));
        detail.setTargetId("add");
        detail.setStatus(0);
        list.add(detail);

        homeFg = new BCConversationAllFragment();
        homeFg.setTitle(getString("home"));
        homeFg.setTargetId(homeId);
        homeFg.setState(0);
        homeFg.setCas(cas);
        homeFg.setBeanCartId(beanCartId);
        fragments.add(homeFg);

        // The adapter is set again with home preselected, so the strip opens with the home tile
        // highlighted.
        adapter = new BCDetailAvatarListAdapter(list, THIS);
        adapter.setSelectId(homeId);
        horListView.setAdapter(adapter);
        showFragment(homeFg);
        horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Last position is the "add" tile, e.g. position 3 in [home, A, B, add], and it
                // has no fragment to show.
                if (position == list.size() - 1) {//  点击了 add
                    Intent getSupplier = new Intent(THIS, SupplyInCartListActivity.class);
                    getSupplier.putExtra("cas", cas);
                    getSupplier.putExtra("beanCartId", beanCartId);
                    startActivity(getSupplier);
                } else {
                    if (nowFragment == fragments.get(position)) {
                        return;
                    } else {
                        // Opening a conversation clears that tile's badge locally before the
                        // fragment is swapped in.
                        list.get(position).setUnRead(0);
                        adapter.setSelectId(list.get(position).getTargetId());
                        adapter.notifyDataSetChanged();
                        showFragment(fragments.get(position));
                    }
                }
            }
        });
    }

    /**
     * Records the target first, so nowFragment stays current even when the transaction is skipped.
     */
    private void showFragment(BCConversationBaseFragemt target) {
        nowFragment = target;
        // Skips the transaction when ActivityManager has no instance of this activity registered.
        if (ActivityManager.getInstance().findActivity(BCDeatailActivity.class) == null) {
            return;
        }
        // commitAllowingStateLoss lets the swap go through even after state has been saved, where
        // commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFl, nowFragment).commitAllowingStateLoss();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("beanCartId", beanCartId);
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getGetBeanCartDetail(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestid) {
                BCDetailRes res = JSON.parseObject(result, BCDetailRes.class);
                List<BCDetail> mList = res.getList();
                requirementId = res.getRequirementId();
                // requirementId is stored before setData because setData passes it into every
                // private fragment.
                setData(mList);
            }

            @Override
            public void requestFailed(String result, int requestid) {
                showToast(result);
            }
        });
    }

    /**
     * Rebuilds tiles, fragments, target ids and the TempDatas caches from scratch, so a repeated
     * reply does not duplicate entries.
     */
    private void setData(List<BCDetail> mList) {
        list.clear();

        BCDetail homeDetail = new BCDetail();
        homeDetail.setCompanyName(getString("home"));
        homeDetail.setTargetId(homeId);
        homeDetail.setStatus(0);
        list.add(homeDetail);
        BCDetail detail = new BCDetail();
        detail.setCompanyName(getString("add"));
        detail.setTargetId("add");
        detail.setStatus(0);
        list.add(detail);
        TempDatas.clearBCIds();
        TempDatas.clearChatroomIds();
        targetIds.clear();
        targetIds.add(homeId);
        fragments.clear();
        fragments.add(homeFg);
        // Re-attaches the fragment that was showing, which may be a private fragment no longer in
        // the rebuilt list.
        showFragment(nowFragment);

        for (BCDetail bean : mList) {
            // Inserting at size-1 keeps "add" last: [home, add] becomes [home, A, add], then
            // [home, A, B, add].
            list.add(list.size() - 1, bean);
            // A seller's conversation id is its seller id as text; it is set before the fragment
            // and caches read it.
            bean.setTargetId(bean.getSellerId() + "");
            BCConversationBaseFragemt fg = new BCConversationPrivateFragment();
            fg.setTitle(bean.getCompanyName());
            fg.setTargetId(bean.getTargetId());
            fg.setState(bean.getStatus());
            fg.setBeanCartId(beanCartId);
            fg.setChartroomId(bean.getChatroomid());
            fg.setRequirementId(requirementId);
            fg.setCas(cas);
            TempDatas.saveTempBCTargetIds(bean.getTargetId());
            TempDatas.saveChatRoomId(bean.getTargetId(), bean.getChatroomid() + "");
            targetIds.add(bean.getTargetId());
            fragments.add(fg);
        }
        adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the tiles show at once, and badges follow as counts
        // come in.
        initUnreadCount();
    }

    /**
     * Acts only when the reported count is zero and the conversation is not the one on screen; it
     * then re-queries that tile's real count from RongIM.
     */
    public void resetUnredCount(String targetId, int count) {
        if (count == 0 && !targetId.equals(nowFragment.getTargetId())) {
            for (BCDetail bean : list) {
                if (bean.getTargetId().equals(targetId))
                    resetUnreadCount(bean);
            }
        }
    }

    private void resetUnreadCount(final BCDetail bean) {
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, bean.getTargetId(), new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                bean.setUnRead(integer);
                // The adapter refresh is posted to the UI thread because it touches the list view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

    }

    private void initUnreadCount() {
        getUnreadText(list, 0);
    }

    /**
     * Queries tiles one after another: each callback, success or error, starts the next position,
     * and only the last one refreshes the adapter; the "add" tile is queried too.
     */
    private void getUnreadText(final List<BCDetail> mList, final int position) {
        final BCDetail detail = mList.get(position);
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, detail.getTargetId(), new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                detail.setUnRead(integer);
                if (position == mList.size() - 1) {
                    adapter.notifyDataSetChanged();
                } else {
                    getUnreadText(mList, position + 1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (position == mList.size() - 1) {
                    adapter.notifyDataSetChanged();
                } else {
                    getUnreadText(mList, position + 1);
                }
            }
        });
    }

    public void sendMessageForAll(Message message) {
        // Fans out only messages aimed at the home conversation; others are left alone.
        if (message.getTargetId().equals(homeId)) {
            // Indices 1 to size-2 skip home and "add": with [home, A, B, add] the copy goes to A
            // and B.
            for (int i = 1; i < list.size() - 1; i++) {//  没有将本人和add 发送上
                // Each copy reuses the original content with a seller's id as target.
                Message mMessage = Message.obtain(list.get(i).getTargetId(), Conversation.ConversationType.PRIVATE, message.getContent());
                RongIM.getInstance().sendMessage(mMessage, "", "", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }
    }

    public void sendBCPriceMessageForAll(BCPriceChangeMessage bcPriceChangeMessage) {
        // The price change goes to the home conversation id, not to each seller.
        Message mMessage = Message.obtain(homeId, Conversation.ConversationType.PRIVATE, bcPriceChangeMessage);
        RongIM.getInstance().sendMessage(mMessage, "", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears lists and TempDatas caches and sets bcHomeTargetId to "-1", so other code no
        // longer matches a home id from this cart.
        list.clear();
        fragments.clear();
        TempDatas.clearBCIds();
        TempDatas.clearChatroomIds();
        TempDatas.bcHomeTargetId = "-1";
        super.onDestroy();
    }

    /**
     * Posts text to the server with targetId sent as chatroomid; the result is only logged.
     */
    public void sendBCMessage(String targetId, String text) {

        showLog("BCDetailActivity 发送beancart消息至web:targetId:" + targetId + "   text:" + text);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text", text);
        jsonObject.put("chatroomid", targetId);
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getSendText(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestid) {
                showLog("发送消息至web成功：" + result);
            }

            @Override
            public void requestFailed(String result, int requestid) {
                showLog("发送消息至web失败：" + result);

            }
        });

    }

    public void refreshPrice() {
        for (BCConversationBaseFragemt fg : fragments) {
            fg.refreshPrice();
        }
    }

    /**
     * Posted to the UI thread because fragments update views; every fragment whose target id
     * matches gets the new state.
     */
    public void updateBCMessageState(final int stat, final String targetId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BCConversationBaseFragemt fg : fragments) {
                    if (fg.getTargetId().equals(targetId)) {
                        fg.updateBCMessageState(stat);
                    }
                }
            }
        });
    }

    /**
     * Only the home fragment refreshes its accepts.
     */
    public void refresh() {
        homeFg.refreshAccepts();
    }
}
