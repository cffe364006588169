// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): an in-memory IM client for this process.
// The token names the user (the part before ':' or the whole token). Each user has a store of conversations and
// messages; a message sent by the connected user is stored with id and time, then a copy made through its type's
// encode()/constructor(byte[]) goes to each recipient's store and, for the connected user, to the receive listener
// (offline copies are handed over at that user's next connect).
package io.rong.imlib;

import io.rong.eventbus.EventBus;
import io.rong.imlib.location.RealTimeLocationConstant.RealTimeLocationStatus;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every user's conversations and messages in this process's memory, unlike the SDK, whose
 * client talks to RongCloud's servers. One shared instance serves whichever user connected last,
 * and its maps are guarded by that instance's lock. Listeners and result callbacks are run through
 * EventBus.runOnMain, and stored or changed messages and conversations are also posted on
 * EventBus.getDefault().
 */
public class RongIMClient {

    /**
     * Only three codes exist here, and getMessage gives the constant's name; the SDK's enum has
     * many more codes.
     */
    public enum ErrorCode {
        PARAMETER_ERROR, RC_NET_UNAVAILABLE, NOT_IN_DISCUSSION;

        public String getMessage() {
            return name();
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE("Network is unavailable."), CONNECTED("Connect Success."), DISCONNECTED("Disconnected"),
            TOKEN_INCORRECT("Token incorrect.");

            private final String msg;

            ConnectionStatus(String msg) {
                this.msg = msg;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    /** One user's local data. */
    private static final class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final List<Message> pending = new ArrayList<>();
        final Map<String, RealTimeLocationStatus> locations = new HashMap<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, Discussion> discussions = new HashMap<>();
    private final Map<String, List<String>> groupMembers = new HashMap<>();
    /**
     * One counter serves the stores of all users here, so a message id is unique across users,
     * while the SDK numbers messages in each device's own database.
     */
    private int lastMessageId;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;

    static {
        for (Class<? extends MessageContent> c : Arrays.asList(TextMessage.class, ImageMessage.class, FileMessage.class,
                VoiceMessage.class, LocationMessage.class, RichContentMessage.class, InformationNotificationMessage.class,
                ContactNotificationMessage.class, DiscussionNotificationMessage.class, RealTimeLocationStartMessage.class)) {
            registerMessageType(c);
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        synchronized (TYPES) {
            TYPES.put(tag.value(), type);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    /** The token names the user: the text before the first ':' or the whole token. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient c = INSTANCE;
        // No server checks the token as in the SDK: any non-blank name before ':' connects, and
        // only a null, blank or empty name gives TOKEN_INCORRECT.
        String user = token == null ? "" : token.trim();
        if (user.indexOf(':') >= 0) user = user.substring(0, user.indexOf(':'));
        if (user.isEmpty()) {
            c.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) EventBus.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return c;
        }
        final String userId = user;
        final List<Message> offline;
        synchronized (c) {
            c.currentUserId = userId;
            Store s = c.store(userId);
            offline = new ArrayList<>(s.pending);
            s.pending.clear();
        }
        c.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        EventBus.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(userId);
                for (int i = 0; i < offline.size(); i++) c.dispatch(offline.get(i), offline.size() - 1 - i);
            }
        });
        return c;
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
        if (status == s) return;
        status = s;
        final ConnectionStatusListener l = statusListener;
        if (l != null) EventBus.runOnMain(new Runnable() {
            @Override
            public void run() {
                l.onChanged(s);
            }
        });
    }

    private boolean connected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED && currentUserId != null;
    }

    private Store store(String userId) {
        Store s = stores.get(userId);
        if (s == null) stores.put(userId, s = new Store());
        return s;
    }

    private Store mine() {
        return store(currentUserId == null ? "" : currentUserId);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static Conversation conversation(Store s, Conversation.ConversationType type, String targetId) {
        Conversation c = s.conversations.get(key(type, targetId));
        if (c == null) s.conversations.put(key(type, targetId), c = new Conversation(type, targetId));
        return c;
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED : tag.flag();
    }

    private static void refreshLatest(Store s, Conversation.ConversationType type, String targetId) {
        Conversation c = s.conversations.get(key(type, targetId));
        if (c == null) return;
        Message latest = null;
        for (Message m : s.messages)
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) latest = m;
        c.setLatestMessage(latest);
    }

    /** Stores a message in a user's data: id, conversation's latest message and unread count. */
    private void keep(Store s, Message m) {
        Conversation c = conversation(s, m.getConversationType(), m.getTargetId());
        int flag = flag(m.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) return;
        m.setMessageId(++lastMessageId);
        s.messages.add(m);
        c.setLatestMessage(m);
        if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.isRead() && flag == MessageTag.ISCOUNTED)
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
    }

    /** A copy of the content made the way it travels: encode() and the type's constructor(byte[]). */
    private static MessageContent copy(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        try {
            MessageContent decoded = tag == null ? null : decode(tag.value(), content.encode());
            if (decoded == null) return content;
            decoded.setUserInfo(content.getUserInfo());
            return decoded;
        } catch (Exception e) {
            io.rong.common.RLog.e("RongIMClient", "decode " + tag.value() + ": " + e);
            return content;
        }
    }

    /** The content of a registered type (objectName) from the bytes it travels as; null for a type not registered. */
    private static MessageContent decode(String objectName, byte[] data) throws Exception {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        return type == null ? null : type.getConstructor(byte[].class).newInstance((Object) data);
    }

    /** Sends as the connected user; only = the users of a directional message (null: every member). */
    public void send(Message message, String[] only, final IRongCallback.ISendMessageCallback callback) {
        // Delivery happens at once in memory with no network. A send fails with RC_NET_UNAVAILABLE
        // only when no user is connected or after disconnect, and the failed message is still
        // stored for the sender.
        final Message m = message;
        final List<Message> delivered = new ArrayList<>();
        final boolean ok;
        synchronized (this) {
            ok = connected();
            m.setSenderUserId(currentUserId);
            m.setMessageDirection(Message.MessageDirection.SEND);
            m.setSentTime(System.currentTimeMillis());
            m.setSentStatus(Message.SentStatus.SENDING);
            if (m.getUId() == null) m.setUId(UUID.randomUUID().toString());
            keep(mine(), m);
            if (ok) {
                m.setSentStatus(Message.SentStatus.SENT);
                for (String r : recipients(m, only)) {
                    Message copy = Message.obtain(m.getConversationType() == Conversation.ConversationType.PRIVATE
                            ? m.getSenderUserId() : m.getTargetId(), m.getConversationType(), copy(m.getContent()));
                    copy.setUId(m.getUId());
                    copy.setSenderUserId(m.getSenderUserId());
                    copy.setMessageDirection(Message.MessageDirection.RECEIVE);
                    copy.setSentStatus(Message.SentStatus.RECEIVED);
                    copy.setSentTime(m.getSentTime());
                    copy.setExtra(m.getExtra());
                    Store s = store(r);
                    keep(s, copy);
                    if (copy.getContent() instanceof RealTimeLocationStartMessage)
                        s.locations.put(key(copy.getConversationType(), copy.getTargetId()), RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING);
                    if (r.equals(currentUserId)) delivered.add(copy);
                    else s.pending.add(copy);
                }
            } else {
                m.setSentStatus(Message.SentStatus.FAILED);
            }
        }
        EventBus.getDefault().post(m);
        EventBus.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(m);
                    if (ok) callback.onSuccess(m);
                    else callback.onError(m, ErrorCode.RC_NET_UNAVAILABLE);
                }
                for (Message d : delivered) dispatch(d, 0);
            }
        });
    }

    /** Not in the SDK: a message the app's server publishes (RongCloud's server API: objectName and its JSON) from one user to
     *  another in their private chat; the recipient gets it as a sent message's copy, the sender's own client none. */
    public void publish(String fromUserId, String toUserId, String objectName, String json) {
        MessageContent content;
        try {
            content = decode(objectName, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("publish " + objectName + ": " + e);
        }
        final Message copy = Message.obtain(fromUserId, Conversation.ConversationType.PRIVATE, content);
        final boolean now;
        synchronized (this) {
            copy.setUId(UUID.randomUUID().toString());
            copy.setSenderUserId(fromUserId);
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            copy.setSentStatus(Message.SentStatus.RECEIVED);
            copy.setSentTime(System.currentTimeMillis());
            Store s = store(toUserId);
            keep(s, copy);
            now = toUserId.equals(currentUserId);
            if (!now) s.pending.add(copy);
        }
        if (now) EventBus.runOnMain(new Runnable() {
            @Override
            public void run() {
                dispatch(copy, 0);
            }
        });
    }

    private List<String> recipients(Message m, String[] only) {
        Conversation.ConversationType type = m.getConversationType();
        List<String> users = only != null ? new ArrayList<>(Arrays.asList(only))
                : type == Conversation.ConversationType.GROUP || type == Conversation.ConversationType.DISCUSSION
                || type == Conversation.ConversationType.CHATROOM ? members(type, m.getTargetId())
                : new ArrayList<>(Collections.singletonList(m.getTargetId()));
        while (users.remove(m.getSenderUserId())) ;
        return users;
    }

    /** Not in the SDK: RongCloud's member list of a group, as the app's server sets it (its group create/join/quit calls). */
    public synchronized void setGroupMembers(String groupId, List<String> userIds) {
        groupMembers.put(groupId, new ArrayList<>(userIds));
    }

    /** Members of a group (as the app's server set them), discussion or chat room: else the users who take part in it. */
    private List<String> members(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP && groupMembers.containsKey(targetId))
            return new ArrayList<>(groupMembers.get(targetId));
        List<String> users = new ArrayList<>();
        for (Map.Entry<String, Store> e : stores.entrySet())
            if (e.getValue().conversations.containsKey(key(type, targetId))) users.add(e.getKey());
        return users;
    }

    /** The connected user takes part in the conversation (an opened group, discussion or chat room counts them in). */
    public synchronized Conversation openConversation(Conversation.ConversationType type, String targetId) {
        return conversation(mine(), type, targetId);
    }

    private void dispatch(Message m, int left) {
        EventBus.getDefault().post(m);
        OnReceiveMessageListener l = receiveListener;
        if (l != null) l.onReceived(m, left);
    }

    /**
     * pushContent and pushData are ignored here, while the SDK uses them for the push notification
     * an offline recipient gets.
     */
    public void sendMessage(Message message, String pushContent, String pushData, final SendMessageCallback callback) {
        send(message, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) callback.onSuccess(message.getMessageId());
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) {
                if (callback != null) callback.onError(message.getMessageId(), errorCode);
            }
        });
    }

    /** Stores a message in the connected user's data without sending it. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        synchronized (this) {
            m.setSenderUserId(senderUserId);
            m.setMessageDirection(senderUserId != null && senderUserId.equals(currentUserId)
                    ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            m.setSentStatus(m.getMessageDirection() == Message.MessageDirection.SEND ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
            m.setSentTime(System.currentTimeMillis());
            m.setRead(true);
            keep(mine(), m);
        }
        EventBus.getDefault().post(m);
        result(callback, m);
    }

    private static <T> void result(final ResultCallback<T> callback, final T value) {
        if (callback != null) EventBus.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void error(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) EventBus.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    public synchronized Message getMessage(int messageId) {
        for (Message m : mine().messages) if (m.getMessageId() == messageId) return m;
        return null;
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> list = new ArrayList<>();
        List<Message> all = mine().messages;
        for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = all.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                    && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) list.add(0, m);
        }
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        result(callback, getConversationList());
    }

    /** The connected user's conversations holding a message or a draft, newest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : mine().conversations.values())
            if (c.getLatestMessage() != null || (c.getDraft() != null && !c.getDraft().isEmpty())) list.add(c);
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return mine().conversations.get(key(type, targetId));
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed;
        synchronized (this) {
            removed = mine().conversations.remove(key(type, targetId)) != null;
        }
        EventBus.getDefault().post(new Conversation(type, targetId));
        return removed;
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Conversation c = getConversation(type, targetId);
        result(callback, c == null ? 0 : c.getUnreadMessageCount());
    }

    /** Marks the conversation read; with receipt the senders' copies turn READ (read receipt). */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, boolean receipt) {
        Conversation c;
        synchronized (this) {
            c = mine().conversations.get(key(type, targetId));
            if (c == null) return false;
            c.setUnreadMessageCount(0);
            for (Message m : mine().messages) {
                if (m.getConversationType() != type || !m.getTargetId().equals(targetId)
                        || m.getMessageDirection() != Message.MessageDirection.RECEIVE || m.isRead()) continue;
                m.setRead(true);
                Store sender = receipt ? stores.get(m.getSenderUserId()) : null;
                if (sender != null) for (Message s : sender.messages)
                    if (m.getUId() != null && m.getUId().equals(s.getUId())) s.setSentStatus(Message.SentStatus.READ);
            }
        }
        EventBus.getDefault().post(c);
        return true;
    }

    public boolean saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content) {
        Conversation c;
        synchronized (this) {
            c = mine().conversations.get(key(type, targetId));
            if (c == null && (content == null || content.isEmpty())) return false;
            if (c == null) c = conversation(mine(), type, targetId);
            c.setDraft(content);
        }
        EventBus.getDefault().post(c);
        return true;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        List<Message> removed = new ArrayList<>();
        synchronized (this) {
            Store s = mine();
            for (Iterator<Message> it = s.messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        removed.add(m);
                    }
                }
            }
            for (Message m : removed) refreshLatest(s, m.getConversationType(), m.getTargetId());
        }
        for (Message m : removed) EventBus.getDefault().post(m);
        result(callback, !removed.isEmpty());
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        Message m = getMessage(messageId);
        if (m == null) {
            error(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        m.setSentStatus(sentStatus);
        EventBus.getDefault().post(m);
        result(callback, true);
    }

    /** Replaces the content of every copy of the message with a notice (pushContent is its text). */
    public void recallMessage(Message message, String pushContent) {
        List<Message> mineChanged = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Store> e : stores.entrySet()) {
                for (Message m : e.getValue().messages) {
                    if (message.getUId() == null ? m != message : !message.getUId().equals(m.getUId())) continue;
                    m.setContent(InformationNotificationMessage.obtain(pushContent));
                    if (e.getKey().equals(currentUserId)) mineChanged.add(m);
                }
            }
        }
        for (Message m : mineChanged) EventBus.getDefault().post(m);
    }

    /** A discussion the connected user takes part in; its name as last given to putDiscussion (the kit's cache). */
    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        Discussion found = null;
        synchronized (this) {
            // Membership is judged from which local stores hold this discussion's conversation,
            // with no server lookup as in the SDK.
            if (members(Conversation.ConversationType.DISCUSSION, discussionId).contains(currentUserId)) {
                Discussion known = discussions.get(discussionId);
                found = new Discussion(discussionId, known == null ? discussionId : known.getName());
            }
        }
        if (found == null) error(callback, ErrorCode.NOT_IN_DISCUSSION);
        else result(callback, found);
    }

    public synchronized void putDiscussion(Discussion discussion) {
        discussions.put(discussion.getId(), discussion);
    }

    public synchronized RealTimeLocationStatus getRealTimeLocationCurrentState(Conversation.ConversationType type, String targetId) {
        RealTimeLocationStatus s = mine().locations.get(key(type, targetId));
        return s == null ? RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE : s;
    }

    /** Starts sharing: this user is outgoing; the others get a start message and become incoming. */
    public void startRealTimeLocation(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            mine().locations.put(key(type, targetId), RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING);
        }
        send(Message.obtain(targetId, type, new RealTimeLocationStartMessage("")), null, null);
    }
}
