// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the conversation screen of rong://<pkg>/conversation/<type>?targetId=..:
// the message list of the in-memory client (redrawn on every change posted on the event bus), the input bar
// (text sends a TextMessage, plugins come from the extension modules), the draft kept on pause, and unread/read
// receipts cleared while the screen shows. Layout rc_fr_conversation (ids rc_list, lastRl, rcFl, lastIv, rc_extension).
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import java.util.HashMap;
import java.util.Map;

public class ConversationFragment extends UriFragment implements IExtensionClickListener, EventBus.Subscriber {
    private static final int HISTORY = 100;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private MessageListAdapter adapter;
    private RongExtension extension;
    private final Map<Integer, Integer> progress = new HashMap<>();
    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(RongUtils.resId(inflater.getContext(), "layout", "rc_fr_conversation"), container, false);
        listView = v.findViewById(RongUtils.resId(inflater.getContext(), "id", "rc_list"));
        adapter = new MessageListAdapter(getActivity());
        listView.setAdapter(adapter);
        extension = v.findViewById(RongUtils.resId(inflater.getContext(), "id", "rc_extension"));
        extension.setFragment(this, this);
        return v;
    }

    @Override
    protected void initFragment(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        targetId = uri.getQueryParameter("targetId");
        extension.setConversation(conversationType, targetId);
        Conversation c = RongIMClient.getInstance().openConversation(conversationType, targetId);
        if (c.getDraft() != null) extension.getInputEditText().setText(c.getDraft());
        refresh();
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = true;
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onPause() {
        shown = false;
        EventBus.getDefault().unregister(this);
        if (conversationType != null)
            RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, extension.getInputEditText().getText().toString());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        extension.detach();
        super.onDestroyView();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof Event.OnReceiveMessageProgressEvent) {
            Event.OnReceiveMessageProgressEvent e = (Event.OnReceiveMessageProgressEvent) event;
            progress.put(e.getMessage().getMessageId(), e.getProgress());
        }
        if (event instanceof Conversation) return; // conversation-level changes do not alter the messages
        refresh();
    }

    /** Reloads the latest messages and marks them read (with read receipts for the types the app chose). */
    private void refresh() {
        if (conversationType == null || adapter == null) return;
        RongIMClient client = RongIMClient.getInstance();
        adapter.clear();
        // At most HISTORY (100) of the latest messages are loaded, and no older ones are fetched
        // later. The kit loads older history page by page as the list is pulled down.
        for (Message m : client.getHistoryMessages(conversationType, targetId, -1, HISTORY)) {
            UIMessage ui = new UIMessage(m);
            Integer p = progress.get(m.getMessageId());
            if (p != null) ui.setProgress(p);
            adapter.add(ui);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        Conversation c = client.getConversation(conversationType, targetId);
        if (shown && c != null && c.getUnreadMessageCount() > 0)
            client.clearMessagesUnreadStatus(conversationType, targetId, RongIM.getInstance().isReadReceiptType(conversationType));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (extension == null || !extension.onActivityPluginResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {
    }

    /**
     * Touching the voice toggle does nothing here; in the kit, holding it records a voice message
     * and sends it.
     */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup emotionBoard) {
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
    }

    @Override
    public void onMenuClick(int root, int sub) {
    }

    @Override
    public void onEditTextClick(EditText editText) {
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
    }
}
