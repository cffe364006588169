// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the kit's entry point over the in-memory
// client (RongIMClient): init/connect, message types and their providers, the app's info providers with the kit's
// user/group/discussion caches, the send listener (onSend may change or drop a message, onSent reports it), the
// receive and connection listeners, and the rong:// intents that open conversation screens.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import io.rong.eventbus.EventBus;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    public enum SentMessageErrorCode { UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode code);
    }

    public interface OnSelectMemberListener {
        void startSelectMember(Context context, Conversation.ConversationType type, String targetId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static GroupUserInfoProvider groupUserInfoProvider;
    private static boolean cacheUserInfo, cacheGroupInfo, cacheGroupUserInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static LocationProvider locationProvider;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private final Map<String, Discussion> discussions = new HashMap<>();
    private final Set<Conversation.ConversationType> readReceiptTypes = new HashSet<>();
    private OnSendMessageListener sendListener;
    private UserInfo currentUserInfo;
    private boolean attachUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        RongContext.init(context);
        RongExtensionManager.getInstance().init(key);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                RongIMClient.OnReceiveMessageListener l = receiveListener;
                return l != null && l.onReceived(message, left);
            }
        });
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onConnect(token);
                if (callback != null) callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }

            @Override
            public void onTokenIncorrect() {
                if (callback != null) callback.onTokenIncorrect();
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        cacheGroupUserInfo = isCacheGroupUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** Offset of the server clock: the server is this process. */
    public long getDeltaTime() {
        return 0;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    // ---- info caches: a miss asks the app's provider; its answer is kept when the provider was set with caching

    public synchronized UserInfo getUserInfo(String userId) {
        // The provider is asked synchronously on the caller's thread here. The kit asks it on a
        // worker thread and posts the answer later, so the first call there can return null.
        UserInfo u = users.get(userId);
        if (u == null && userInfoProvider != null) {
            u = userInfoProvider.getUserInfo(userId);
            if (u != null && cacheUserInfo) users.put(userId, u);
        }
        return u;
    }

    public synchronized Group getGroupInfo(String groupId) {
        Group g = groups.get(groupId);
        if (g == null && groupInfoProvider != null) {
            g = groupInfoProvider.getGroupInfo(groupId);
            if (g != null && cacheGroupInfo) groups.put(groupId, g);
        }
        return g;
    }

    public synchronized GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        GroupUserInfo g = groupUsers.get(groupId + "/" + userId);
        if (g == null && groupUserInfoProvider != null) {
            g = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (g != null && cacheGroupUserInfo) groupUsers.put(groupId + "/" + userId, g);
        }
        return g;
    }

    public synchronized Discussion getDiscussionInfo(String discussionId) {
        return discussions.get(discussionId);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            users.put(userInfo.getUserId(), userInfo);
        }
        EventBus.getDefault().post(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        EventBus.getDefault().post(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        synchronized (this) {
            groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
        }
        EventBus.getDefault().post(info);
    }

    public void refreshDiscussionCache(Discussion discussion) {
        synchronized (this) {
            discussions.put(discussion.getId(), discussion);
        }
        RongIMClient.getInstance().putDiscussion(discussion);
        EventBus.getDefault().post(discussion);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) refreshUserInfoCache(userInfo);
    }

    /** With true, sent contents carry the current user's info. */
    public void setMessageAttachedUserInfo(boolean state) {
        attachUserInfo = state;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public synchronized void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes.clear();
        readReceiptTypes.addAll(Arrays.asList(types));
    }

    public synchronized boolean isReadReceiptType(Conversation.ConversationType type) {
        return readReceiptTypes.contains(type);
    }

    /** The kit shows these icons on its own list screens; this stand-in's screens always show unread counts. */
    public void enableNewComingMessageIcon(boolean state) {
    }

    public void enableUnreadMessageIcon(boolean state) {
    }

    // ---- messages

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // The pushContent and pushData arguments are ignored here; the kit uses them as the push
        // notification text and payload for offline receivers.
        send(message, null, callback);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final RongIMClient.SendMessageCallback callback) {
        // The push arguments are dropped here as well, and the callback receives only the message
        // id that the in-memory client assigned.
        send(Message.obtain(targetId, type, content), null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) callback.onSuccess(message.getMessageId());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(message.getMessageId(), e);
            }
        });
    }

    /** A message to some members of a group or discussion only. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // Only the userIds array reaches the client here; pushContent and pushData are ignored,
        // while the kit uses them for the push notification.
        send(Message.obtain(targetId, type, content), userIds, callback);
    }

    private void send(Message message, String[] only, final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener l = sendListener;
        if (l != null) {
            message = l.onSend(message);
            if (message == null) return;
        }
        if (attachUserInfo && currentUserInfo != null && message.getContent() != null && message.getContent().getUserInfo() == null)
            message.getContent().setUserInfo(currentUserInfo);
        RongIMClient.getInstance().send(message, only, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) callback.onSuccess(message);
                if (l != null) l.onSent(message, null);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(message, e);
                if (l != null) l.onSent(message, sentErrorCode(e));
            }
        });
    }

    private static SentMessageErrorCode sentErrorCode(RongIMClient.ErrorCode e) {
        // Only NOT_IN_DISCUSSION keeps its own code here, and every other client error, including
        // group, chatroom and blacklist refusals, becomes UNKNOWN. The kit gives those errors
        // their matching SentMessageErrorCode values.
        return e == RongIMClient.ErrorCode.NOT_IN_DISCUSSION ? SentMessageErrorCode.NOT_IN_DISCUSSION : SentMessageErrorCode.UNKNOWN;
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus status, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(messageId, status, callback);
    }

    public void recallMessage(Message message, String pushContent) {
        RongIMClient.getInstance().recallMessage(message, pushContent);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(callback);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
    }

    // ---- screens: rong://<package>/conversation/<type>?targetId=..&title=.. (the app's activities filter these)

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("publicServiceProfile").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }
}
