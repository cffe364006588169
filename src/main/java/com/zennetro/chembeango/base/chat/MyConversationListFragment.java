/*
 * Conversation list that swaps the kit's adapter for MyConversationListAdapter and rebuilds its
 * rows itself. On init, on every resume and on any event, refresh clears the adapter, reloads all
 * conversations from RongIMClient, and keeps only those whose latest message content the optional
 * filter does not flag.
 */
package com.zennetro.chembeango.base.chat;

import android.content.Context;
import android.net.Uri;

import com.zennetro.chembeango.adapter.MyConversationListAdapter;
import com.zennetro.chembeango.base.chat.interfaces.MessageFilterI;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 首页的会话列表：最后一条消息被过滤器判为要过滤的会话（豆车、商城的消息）不显示
 */
public class MyConversationListFragment extends ConversationListFragment {
    /**
     * Optional; while it is null, every conversation is kept.
     */
    private MessageFilterI messageFilterI;
    /**
     * Set in onResolveAdapter; until then, refresh does nothing.
     */
    private BaseAdapter<UIConversation> adapter;

    public void setMessageFilterI(MessageFilterI messageFilterI) {
        this.messageFilterI = messageFilterI;
    }

    @Override
    public BaseAdapter<UIConversation> onResolveAdapter(Context context) {
        adapter = new MyConversationListAdapter(context);
        return adapter;
    }

    @Override
    protected void initFragment(Uri uri) {
        refresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(true);
    }

    @Override
    public void onEvent(Object event) {
        refresh(true);
    }

    /**
     * 重新读取会话；needRefresh 为 false 时只重画
     */
    public void refresh(boolean needRefresh) {
        if (adapter == null) {
            return;
        }
        if (needRefresh) {
            adapter.clear();
            for (Conversation c : RongIMClient.getInstance().getConversationList()) {
                // A conversation with no latest message content is always kept. One whose latest
                // content makes messageFilter return true is skipped.
                if (messageFilterI == null || c.getLatestMessageContent() == null
                        || !messageFilterI.messageFilter(c.getLatestMessageContent())) {
                    adapter.add(new UIConversation(c));
                }
            }
        }
        // Called even when no reload happened, so a false argument only redraws the current rows.
        adapter.notifyDataSetChanged();
    }
}
