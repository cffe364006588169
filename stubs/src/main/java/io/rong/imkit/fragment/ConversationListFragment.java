// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the conversation list screen: the in-memory client's conversations (top
// first, newest first), redrawn on every change; a click goes to the app's ConversationListBehaviorListener, else
// opens the conversation. onResolveAdapter lets a subclass draw the rows.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends UriFragment implements EventBus.Subscriber {
    private BaseAdapter<UIConversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = onResolveAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(view.getContext(), view, c))
                    RongIM.getInstance().startConversation(view.getContext(), c.getConversationType(), c.getConversationTargetId(), c.getUIConversationTitle());
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(view.getContext(), view, adapter.getItem(position));
            }
        });
        return list;
    }

    /** Rows drawn by the conversation template of each type. */
    public BaseAdapter<UIConversation> onResolveAdapter(Context context) {
        return new BaseAdapter<UIConversation>(context) {
            @Override
            protected View newView(Context context, int position, ViewGroup group) {
                return template(getItem(position)).newView(context, group);
            }

            @Override
            protected void bindView(View v, int position, UIConversation data) {
                template(data).bindView(v, position, data);
            }

            private IContainerItemProvider.ConversationProvider<UIConversation> template(UIConversation c) {
                return RongContext.getInstance().getConversationTemplate(c.getConversationType().getName());
            }
        };
    }

    @Override
    protected void initFragment(Uri uri) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onEvent(Object event) {
        refresh();
    }

    private void refresh() {
        if (adapter == null) return;
        adapter.clear();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) adapter.add(new UIConversation(c));
        adapter.notifyDataSetChanged();
    }
}
