/*
 * Connects the app to the RongCloud IM kit through one shared instance, which acts as its user,
 * group and group-member info provider and handles clicks, links, long presses, sends, receipts
 * and connection changes. Creating the instance registers the providers, click listeners, send
 * listener and custom message types. setOtherListener adds the receive and connection listeners
 * and swaps in CBGExtensionModule. Cache misses start HTTP requests whose replies fill ChatContext
 * or TempDatas and then refresh the open screens through ActivityManager. TempDatas holds the
 * shared state: send mode, network flag, alias cache and pending group fetches.
 */
package com.zennetro.chembeango.base.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.activity.message.PersonalInfoActivity_;
import com.zennetro.chembeango.activity.message.ShareConversationListActivity;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.MyGroupUserInfo;
import com.zennetro.chembeango.base.chat.interfaces.DefaultMessageFilter;
import com.zennetro.chembeango.base.chat.message.BCFileMessage;
import com.zennetro.chembeango.base.chat.message.BCImageMessage;
import com.zennetro.chembeango.base.chat.message.BCNoticeMessage;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.base.chat.message.GroupAliasMessage;
import com.zennetro.chembeango.base.chat.message.GroupAliasProvider;
import com.zennetro.chembeango.base.chat.other.BCMessageControler;
import com.zennetro.chembeango.base.chat.provider.BCFileMessageItemProvider;
import com.zennetro.chembeango.base.chat.provider.BCImageMessageProvider;
import com.zennetro.chembeango.base.chat.provider.BCNoticeMessageItemProvider;
import com.zennetro.chembeango.base.chat.provider.BCPriceChangeMessgaeItemProvider;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessage;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessageItemProvider;
import com.zennetro.chembeango.database.bean.GroupInfo;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.ContactPerson;
import com.zennetro.chembeango.dto.GroupInfoResponse;
import com.zennetro.chembeango.dto.GroupUser;
import com.zennetro.chembeango.dto.GroupUserInfoRes;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.redpacket.message.GetRedPacketMessage;
import com.zennetro.chembeango.redpacket.message.GetRedPacketMessageItemProvider;
import com.zennetro.chembeango.redpacket.message.RedPacketMessage;
import com.zennetro.chembeango.redpacket.message.RedPacketMessageItemProvider;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.common.RLog;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AlterDialogFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

/**
 * 简述：融云相关
 * <p>
 * 1、设置用户信息提供者-UserInfoProvider
 * 2、群组信息的提供者-GroupInfoProvider
 * 3、会话页面行为监听(点击头像、内容)-ConversationBehaviorListener
 * 4、自定义位置提供者-LocationProvider
 * 5、会话列表界面操作的监听器-ConversationListBehaviorListener
 * <p>
 * 7、连接状态监听-ConnectionStatusListener
 * 8、消息发送前监听器-OnSendMessageListener
 * 9、接收消息的监听-OnReceiveMessageListener
 */
public final class RongCloudEvent implements Handler.Callback,
        RongIM.UserInfoProvider,
        RongIM.GroupInfoProvider,
        RongIM.ConversationBehaviorListener,
        RongIM.LocationProvider,
        RongIMClient.ConnectionStatusListener,
        RongIM.OnSendMessageListener,
        RongIMClient.OnReceiveMessageListener,
        RongIM.ConversationListBehaviorListener,
        HttpRequestInterface,
        RongIM.GroupUserInfoProvider {

    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * Source of sharedPreferences for the language and user id sent in getPersonInfoAction and
     * getGroupInfoAction, so setActivity must be called before any cache miss starts one of those
     * requests.
     */
    private MainActivity mActivity;

    /**
     * Request codes passed to RequestService and handed back to requestSuccess and requestFailed,
     * where they select the branch that parses the reply.
     */
    private static final int GETPERSONALINFO = 1, GETGROUPINFO = 2;//异步更新缓存的userInfo

    private Context mContext;

    /**
     * Handler whose callback is this object; handleMessage returns false for every message.
     */
    private Handler mHandler;

    /**
     * Single shared instance, created by init and returned by getInstance.
     */
    private static RongCloudEvent mRongCloudInstance;

    /**
     * initDefaultListener runs before mHandler is assigned, so all provider and listener
     * registration happens while the handler is still null.
     */
    private RongCloudEvent(Context context) {
        super();
        mContext = context;
        initDefaultListener();
        mHandler = new Handler(this);
    }

    /**
     * Only the first call creates the instance; any later call keeps the first context and ignores
     * its own argument.
     */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    public void setActivity(MainActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns null until init has been called.
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * Registers this one object with RongIM as user, group and group-member info provider,
     * conversation and list listener, location provider and send listener, then registers the
     * custom message types.
     */
    private void initDefaultListener() {
        RongIM.setUserInfoProvider(this, false);//UserInfoProvider
        RongIM.setGroupInfoProvider(this, false);//GroupInfoProvider
        RongIM.setConversationBehaviorListener(this);//设置会话页面操作的监听器(RongIM.ConversationBehaviorListener)
        RongIM.setLocationProvider(this);//设置地理位置提供者
        RongIM.setConversationListBehaviorListener(this);
        RongIM.getInstance().setSendMessageListener(this);//对发送出去的消息进行监听。

        //群名称的动态提供者
        RongIM.setGroupUserInfoProvider(this, false);
        // Custom types are registered here, at construction, so they are known before any message
        // arrives.
        initCustomMessage();
    }

    /**
     * Each custom message class is registered together with the item provider that draws it in the
     * chat list, one pair per type.
     */
    private void initCustomMessage() {
        //-------------------------------红包--------------------------------
        RongIM.registerMessageType(RedPacketMessage.class);
        RongIM.registerMessageTemplate(new RedPacketMessageItemProvider());
        RongIM.registerMessageType(GetRedPacketMessage.class);
        RongIM.registerMessageTemplate(new GetRedPacketMessageItemProvider());
        RongIM.registerMessageType(ShareWebMessage.class);
        RongIM.registerMessageTemplate(new ShareWebMessageItemProvider());
        RongIM.registerMessageType(GroupAliasMessage.class);
        RongIM.registerMessageTemplate(new GroupAliasProvider());
        RongIM.registerMessageType(BCPriceChangeMessage.class);
        RongIM.registerMessageTemplate(new BCPriceChangeMessgaeItemProvider());
        RongIM.registerMessageType(BCFileMessage.class);
        RongIM.registerMessageTemplate(new BCFileMessageItemProvider());

        RongIM.registerMessageType(BCImageMessage.class);
        RongIM.registerMessageTemplate(new BCImageMessageProvider());

        RongIM.registerMessageType(BCNoticeMessage.class);
        RongIM.registerMessageTemplate(new BCNoticeMessageItemProvider());
    }

    /**
     * 融云SDK事件监听处理。
     * 设置接收消息、连接状态等监听，并替换默认的扩展模块。
     */
    public void setOtherListener() {
        // These two listeners are set here rather than in the constructor, so messages and
        // connection changes reach this object only after setOtherListener is called.
        RongIM.setOnReceiveMessageListener(this);//设置接收消息的监听器。
        RongIM.setConnectionStatusListener(this);//设置连接状态变化的监听器.

        setReadReceiptConversationType();//设置已读回执。

        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        //这里是修改图片选择的地方
        TempDatas.msgType = 1;
        // Finds the first DefaultExtensionModule and replaces it with CBGExtensionModule; if the
        // list is null or holds no default module, nothing is unregistered or added.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                CBGExtensionModule cbgModule = new CBGExtensionModule();
                cbgModule.setType(TempDatas.msgType);
                RongExtensionManager.getInstance().registerExtensionModule(cbgModule);
            }
        }
    }

    /**
     * 获取App的头像。
     *
     * @return App的头像
     */
    private Bitmap getAppIcon() {
        // The cast assumes the launcher icon is a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable btd = (BitmapDrawable) RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        return btd.getBitmap();
    }

    /**
     * 设置已读回执，在此处进行了全局设置。
     */
    private void setReadReceiptConversationType() {
        //开启这几种类型会话的消息发送已读回执的请求
        Conversation.ConversationType[] types = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.DISCUSSION
        };
        // Read-receipt requests are turned on for private, group and discussion conversations
        // only.
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
    }

    //接收消息的监听器
    @Override
    public boolean onReceived(final Message message, int left) {
        // The unread count is recorded for every received message, before the type dispatch and
        // whatever branch follows.
        ActivityManager.getInstance().setBCDetailUnread(message.getTargetId(), left);
        if (message.getContent() instanceof TextMessage) {//消息的名称。
            TextMessage textMessage = ((TextMessage) message.getContent());
            textMessage.getExtra();
            Log.e("aaa", "--onReceived:TextMessage:" + textMessage.getContent() + " extra=" + textMessage.getExtra());
            Log.i("bbb", "onReceived:" + textMessage.getContent());
        } else if (message.getContent() instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = ((ImageMessage) message.getContent());

        } else if (message.getContent() instanceof VoiceMessage) {// 语音消息
            VoiceMessage voiceMessage = ((VoiceMessage) message.getContent());

        } else if (message.getContent() instanceof RichContentMessage) {// 图文消息
            RichContentMessage richContentMessage = ((RichContentMessage) message.getContent());

        } else if (message.getContent() instanceof InformationNotificationMessage) {// 小灰条消息
            // A grey-bar notice in a group starts a background refetch of that group; a target id
            // that is not an integer makes parseInt throw inside that thread.
            if (message.getConversationType() == Conversation.ConversationType.GROUP) {//刷新群信息
                new Thread() {
                    @Override
                    public void run() {
                        getGroupInfoAction(Integer.parseInt(message.getTargetId()));
                    }
                }.start();
            }
        } else if (message.getContent() instanceof ContactNotificationMessage) {// 好友添加消息
            ContactNotificationMessage contactNotificationMessage = ((ContactNotificationMessage) message.getContent());

        } else if (message.getContent() instanceof DiscussionNotificationMessage) {// 讨论组消息
            DiscussionNotificationMessage discussionNotificationMessage = ((DiscussionNotificationMessage) message.getContent());
            // Discussion notices reload the discussion from the server and replace the kit's
            // cached copy.
            setDiscussionName(message.getTargetId());
        } else if (message.getContent() instanceof GetRedPacketMessage) {
        } else if (message.getContent() instanceof GroupAliasMessage) {
            // An alias change updates the cached nickname, refreshes the open conversation and the
            // list, then deletes the message itself; this is the only branch that returns true.
            GroupAliasMessage aliasMessage = ((GroupAliasMessage) message.getContent());
            TempDatas.refreshGroupUser(message.getTargetId(), aliasMessage.getUserId(), aliasMessage.getUserName());
            ActivityManager.getInstance().refreshConversation();
            ActivityManager.getInstance().refreshConversationList(true);
            int[] messageIds = new int[1];
            messageIds[0] = message.getMessageId();
            RongIM.getInstance().deleteMessages(messageIds, null);
            return true;
        } else if (message.getContent() instanceof BCPriceChangeMessage) {
            // A price-change message only asks the open screens to reload prices.
            ActivityManager.getInstance().refreshPrice();
        } else if (message.getContent() instanceof BCFileMessage) {
            BCFileMessage fileMessage = ((BCFileMessage) message.getContent());
        }  else if (message.getContent() instanceof FileMessage) {
            FileMessage fileMessage = ((FileMessage) message.getContent());
        } else if (message.getContent() instanceof BCNoticeMessage) {
            BCNoticeMessage noticeMessage = ((BCNoticeMessage) message.getContent());
        }
        // Every branch except the alias one ends here and returns false.
        return false;
    }

    //设置讨论组名称
    private void setDiscussionName(String id) {
        // The discussion is fetched only when both the kit and its client exist; on error only a
        // log line is written.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().getDiscussion(id, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    RongIM.getInstance().refreshDiscussionCache(discussion);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Log.i(TAG, "error");
                }
            });
        }

    }

    @Override
    public Message onSend(Message message) {
        // When the mode is 2, an outgoing image is tagged and handed to BCMessageControler with
        // its target, and null is returned instead of the message.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof ImageMessage && TempDatas.msgType == 2) {
            DefaultMessageFilter.addExtra(TempDatas.msgType, messageContent);
            BCMessageControler.getInstance().insertIamgeMessage((ImageMessage) messageContent, message.getTargetId());
            return null;
        }
        // In every other case the content is tagged with the current mode and the same message is
        // returned.
        DefaultMessageFilter.addExtra(TempDatas.msgType, messageContent);
        return message;
    }

    //消息被发出去后收到该方法的通知
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

        Log.e("aaa", "onSent:" + message.getObjectName() + ", extra=" + message.getExtra());
        // Messages to the home target are handed to ActivityManager whatever their type; otherwise
        // only text messages are copied to TempDatas with their target id and text.
        if (message.getTargetId().equals(TempDatas.bcHomeTargetId)) {
            ActivityManager.getInstance().sendMessageForBeanCartAll(message);
        } else if (message.getContent() instanceof TextMessage) {
            TempDatas.sendBCMessage(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
        }

        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {

            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {

            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {

            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {

            }
        }

        // This chain only logs; every path ends with return false.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = ((TextMessage) message.getContent());
            Log.e(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = ((ImageMessage) message.getContent());
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (message.getContent() instanceof VoiceMessage) {
            VoiceMessage voiceMessage = ((VoiceMessage) message.getContent());
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richContentMessage = ((RichContentMessage) message.getContent());
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // Null or empty ids, the home target id, "-1" and "0" give null without any lookup or
        // request.
        if (userId == null || userId.equals("")) {
            return null;
        }
        //beancart_home
        if (userId.equals(TempDatas.bcHomeTargetId) || userId.equals("-1")) {
            return null;
        }
        if (userId.equals("0")) {
            return null;
        }
        // True when ChatContext has no cached entry for this id.
        boolean isExist = ChatContext.getInstance().getUserInfosById(userId) == null;
        if (isExist) {
            // On a miss the fetch runs on a new thread and null is returned now; the
            // GETPERSONALINFO reply stores the user and refreshes the list, so a later call finds
            // the cache entry. Each miss starts another thread, and a non-numeric id throws in
            // parseInt, which the empty catch swallows.
            new Thread() {
                @Override
                public void run() {
                    try {
                        getPersonInfoAction(Integer.parseInt(userId));
                    } catch (Exception e) {

                    }
                }
            }.start();
            return null;
        } else {
            return ChatContext.getInstance().getUserInfoById(userId);
        }
    }

    @Override
    public Group getGroupInfo(String groupId) {
        if (groupId == null || groupId.equals("")) {
            return null;
        }
        // True when ChatContext has no cached group for this id.
        boolean isGroupInfoExist = ChatContext.getInstance().getGroupInfoById(groupId) == null;
        if (isGroupInfoExist) {
            // TempDatas.tempGetGroupInfo records groups already being fetched, so repeated lookups
            // of one id start only one request; nothing in this class removes the entry.
            if (TextUtils.isEmpty(TempDatas.tempGetGroupInfo.get(groupId))) {
                TempDatas.tempGetGroupInfo.put(groupId, groupId);
                new Thread() {
                    @Override
                    public void run() {
                        getGroupInfoAction(Integer.parseInt(groupId));
                    }
                }.start();
            }

            // Null is returned on a miss; the GETGROUPINFO reply fills the cache and refreshes the
            // list.
            return null;
        } else {
            return ChatContext.getInstance().getGroupById(groupId);
        }
    }

    //用于解决群名变化的问题
    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // A cached nickname is returned at once; on a miss a network request starts and null is
        // returned. That request's reply fills TempDatas, so the next call for the pair is
        // answered from the cache.
        MyGroupUserInfo groupUser = TempDatas.getGroupUser(groupId, userId);
        if (groupUser != null) {
            return new GroupUserInfo(groupId, userId, groupUser.getNickName());
        } else {
            getGroupUserFromNet(groupId, userId);
            return null;
        }
    }

    //融云会话列表界面操作的监听器
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {


        // Returning false from these list callbacks adds no handling of its own to the press.
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        // Only reads and logs the clicked content; returns false in all cases.
        MessageContent content = conversation.getMessageContent();
        Log.e(TAG, "--------onConversationClick-------");
        if (content instanceof TextMessage) {
            TextMessage textMessage = ((TextMessage) content);
            textMessage.getExtra();
        } else if (content instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactContent = (ContactNotificationMessage) content;
            Log.e(TAG, "---onConversationClick--ContactNotificationMessage-");
        }
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Public-service avatars open the kit's service profile; other avatars open
        // PersonalInfoActivity_ with the id parsed as an int, and a non-numeric id is caught and
        // ignored, so nothing opens.
        if (userInfo != null) {
            if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)
                    || conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                RongIM.getInstance().startPublicServiceProfile(mContext, conversationType,
                        userInfo.getUserId());
            } else {
                try {
                    //点击头像进入用户详情页面
                    Intent intent = new Intent(context, PersonalInfoActivity_.class);
                    int userId = Integer.parseInt(userInfo.getUserId());
                    intent.putExtra("userId", userId);
                    intent.putExtra("userName", userInfo.getName());
                    context.startActivity(intent);

                } catch (Exception e) {

                }
            }
        }

        // Returns false on every path, including after starting an activity.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        Log.e(TAG, "----onMessageClick");
        if (message.getContent() instanceof RealTimeLocationStartMessage) {

            // The live-location state is read when the bubble is tapped and again when the user
            // confirms, since it may change while the dialog is open.
            RealTimeLocationConstant.RealTimeLocationStatus status = RongIMClient.getInstance().getRealTimeLocationCurrentState(message.getConversationType(), message.getTargetId());

            // Only an incoming session shows the join dialog; the dialog cast needs the context to
            // be a FragmentActivity.
            if (status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING) {
                final AlterDialogFragment alterDialogFragment = AlterDialogFragment.newInstance("", "加入位置共享", "取消", "加入");
                alterDialogFragment.setOnAlterDialogBtnListener(new AlterDialogFragment.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(AlterDialogFragment dialog) {
                        RealTimeLocationConstant.RealTimeLocationStatus status = RongIMClient.getInstance().getRealTimeLocationCurrentState(message.getConversationType(), message.getTargetId());
                        // If nothing is running at confirm time, or the state is unknown, a new
                        // session starts; otherwise joinRealTimeLocation is called, and its body
                        // is empty.
                        if (status == null || status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE) {
                            startRealTimeLocation(context, message.getConversationType(), message.getTargetId());
                        } else {
                            joinRealTimeLocation(context, message.getConversationType(), message.getTargetId());
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(AlterDialogFragment dialog) {
                        alterDialogFragment.dismiss();
                    }
                });
                alterDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager());
            }else if (status != null && status != RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING) {
                status = RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED;
            }
            // Live-location taps return true even when no dialog is shown.
            return true;
        } else if (message.getContent() instanceof RedPacketMessage) {
            RedPacketMessage redPacketMessage = (RedPacketMessage) message.getContent();
            // Red-packet taps open the packet by its id and the conversation target, and return
            // true.
            ActivityManager.getInstance().openRedPacket(redPacketMessage.getRedPacketId(), message.getTargetId());
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String url) {
        // Links beginning with "http" open in WebViewActivity and return true; any other scheme
        // returns false.
        if (url.startsWith("http") || url.startsWith("https")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);

            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, final Message message) {
        Log.e(TAG, "----onMessageLongClick");
        // Red packets, images, text and location messages get this class's menus and return true;
        // locations reuse the image menu, and all other types return false.
        if (message.getContent() instanceof RedPacketMessage) {
            setRedPackeLongClick(context, view, message);
            return true;
        } else if (message.getContent() instanceof ImageMessage) {
            setImageMessageLongClick(view, message);
            return true;
        } else if (message.getContent() instanceof TextMessage) {
            setTextMessageLongClick(view, message);
            return true;
        } else if (message.getContent() instanceof LocationMessage) {
            setImageMessageLongClick(view, message);
            return true;
        }
        return false;
    }

    private void startRealTimeLocation(Context context, Conversation.ConversationType conversationType, String targetId) {
        // The context parameter is not used; the session starts from the conversation type and
        // target only.
        RongIMClient.getInstance().startRealTimeLocation(conversationType, targetId);
    }

    private void joinRealTimeLocation(Context context, Conversation.ConversationType conversationType, String targetId) {
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        Log.i("aaa", "onChanged:" + connectionStatus);
        // Statuses are matched by comparing their message strings: DISCONNECTED or
        // NETWORK_UNAVAILABLE marks offline, CONNECTED marks online, and any other status leaves
        // netState unchanged. Both changes ask ActivityManager to refresh its network display.
        if (connectionStatus.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())
                || connectionStatus.getMessage().equals(ConnectionStatus.NETWORK_UNAVAILABLE.getMessage())) {
            //离线
            TempDatas.netState = false;
            ActivityManager.getInstance().refreshNet();
        } else if (connectionStatus.getMessage().equals(ConnectionStatus.CONNECTED.getMessage())) {
            TempDatas.netState = true;
            ActivityManager.getInstance().refreshNet();
        }
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

    }

    //=====:获取个人信息
    public void getPersonInfoAction(final int userId) {
        // Builds the JSON body for the user lookup; the reply comes back to requestSuccess under
        // GETPERSONALINFO.
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        SharedPreferences sharedPreferences = mActivity.sharedPreferences;
        // A stored language of "zh" gives 1; "en", the default, or any other value gives 2.
        int mLanguage = sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2;
        object.put("language", mLanguage);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(mContext));

        new RequestService(Urls.getContactPersonInfo(), object.toString(), this, GETPERSONALINFO).startRequest();
    }

    //=====:获取群组信息
    public void getGroupInfoAction(final int groupId) {
        JSONObject object = new JSONObject();
        // The current user's id comes from preferences, falling back to 0 when none is stored.
        object.put("userId", mActivity.sharedPreferences.getInt("userId", 0));
        object.put("groupId", groupId);
        SharedPreferences sharedPreferences = mActivity.sharedPreferences;
        int mLanguage = sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2;
        object.put("language", mLanguage);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(mContext));

        // The reply arrives in requestSuccess under GETGROUPINFO.
        new RequestService(Urls.getGroupInfo(), object.toString(), this, GETGROUPINFO).startRequest();
    }

    //=====返回接口中的数据
    @SuppressLint("SdCardPath")
    @Override
    public void requestSuccess(String result, int type) {
        switch (type) {
//===个人信息get
            case GETPERSONALINFO: {//结构化个人信息
                // The user is stored with status "2", and the conversation list is refreshed so
                // getUserInfo now finds the cached entry.
                ContactPerson contactPerson = JSON.parseObject(result, ContactPerson.class);
                UserInfos userInfos = new UserInfos();
                userInfos.setUsername(contactPerson.getUserName());
                userInfos.setUserid(contactPerson.getUserId() + "");
                userInfos.setPortrait(contactPerson.getAvatar());
                userInfos.setStatus("2");
                ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
                ActivityManager.getInstance().refreshConversationList(true);
            }
            break;
            case GETGROUPINFO://返回群信息
                GroupInfoResponse groupInfoResponse = JSON.parseObject(result, GroupInfoResponse.class);
                // CombineTask is started with the parsed group before the local record is built.
                CombineTask combineTask = new CombineTask(mContext);
                combineTask.execute(groupInfoResponse);
                String ids = "";
                // Joins member ids with commas, for users 5, 9 and 12 giving "5,9,12". The == test
                // holds only while ids is still the starting literal, since each concatenation
                // makes a new string.
                for (GroupUser user : groupInfoResponse.getUsers()) {
                    if (ids == "")
                        ids = ids + user.getUserId();
                    else
                        ids = ids + "," + user.getUserId();
                }
//初始化群组信息
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroupId(groupInfoResponse.getGroupId() + "");
                groupInfo.setGroupName(groupInfoResponse.getGname());
                groupInfo.setIds(ids);
                groupInfo.setCreator(groupInfoResponse.getCreator());//设置创建人ID
                groupInfo.setGroupNotice(groupInfoResponse.getAnnouncement());//设置群公告
                ChatContext.getInstance().insertOrReplaceGroupInfo(groupInfo);
                // Avatar path is the external-storage ChemBeanGo folder plus the MD5 of the group
                // id with a .jpg suffix.
                String path = Environment.getExternalStorageDirectory() + "/ChemBeanGo/" + CommonUtils.md5(groupInfoResponse.getGroupId()+"")+".jpg";
                File file = new File(path);
                // The kit's group cache gets a file URI when that image exists and a null portrait
                // otherwise.
                if(file.exists()) {
                    //刷新群组信息
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getGroupId(), groupInfo.getGroupName(), Uri.parse("file://" + path)));
                }else{
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getGroupId(), groupInfo.getGroupName(), null));
                }
                ActivityManager.getInstance().refreshConversationList(true);
                break;
        }
    }

    @Override
    public void requestFailed(String errorMsg, int type) {
        // A failed group request is only logged and a failed user request is ignored; the lookups
        // keep returning null for those ids.
        switch (type) {
            case GETGROUPINFO://返回群信息
                Log.i("test", "failed-->" + errorMsg);

                break;
            case GETPERSONALINFO://返回个人信息
                break;
        }
    }

    /**
     * 长按消息时的操作选择界面
     *
     * @param context 上下文
     * @param view
     * @param message 实体对象
     */
    private void setRedPackeLongClick(Context context, View view, final Message message) {
        // Language is read from the "chembean" preferences, defaulting to "en", to pick the delete
        // label.
        SharedPreferences sharedPreferences = context.getSharedPreferences("chembean",
                Context.MODE_PRIVATE);
        String[] items = new String[]{
                context.getString(CommonUtils.getStringResId(context, "delete",sharedPreferences.getString("language", "en")))
        };
        //item click listener
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The only option, index 0, cancels any image upload still running for this
                // message before deleting it locally.
                if (which == 0) {
                    //删除红包消息
                    SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }

            }

        }).show();
    }

    /**
     * 图片时的操作选择界面
     *
     * @param view
     * @param message 实体对象
     */
    protected void setImageMessageLongClick(View view, final Message message) {

        // normalTime is the device clock corrected by the kit's server time delta, so the recall
        // window is measured against the send time on that same clock.
        final Context context = view.getContext();
        final long delta = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - delta;
        // Both defaults mean that if the resource lookup fails, recall stays off and the menu
        // shows only two items.
        boolean enableRecall = false;
        int recallTime = -1;

        // True only when the message is neither still sending nor failed.
        boolean isCurrentUserMessage = !message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED);

        try {
            enableRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        String[] items;
        // Recall is offered only for a sent message from the current user, with recall enabled,
        // sent within recallTime seconds, and outside customer-service, public-service, system and
        // chatroom conversations. With recallTime 120, a message sent 90 s ago gives 90000 ≤
        // 120000 and is offered.
        if (isCurrentUserMessage && enableRecall && normalTime - message.getSentTime() <= recallTime * 1000 && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            // Indexes are 0 delete, 1 forward, 2 recall, and the click handler depends on this
            // order; index 2 exists only in the longer list.
            items = new String[]{getString(context ,"delete_message"),
                    getString(context ,"forward"),
                    getString(context ,"recall_message")};
        } else {
            items = new String[]{getString(context ,"delete_message"),
                    getString(context ,"forward")
            };
        }
        //item click listener
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    //删除图片消息
                    SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 1) {
                    //转发功能,转发图片消息
                    ShareConversationListActivity.startForwordListActivity(context, message.getContent());
                } else if (which == 2) {
                    //撤回图片消息
                    RongIM.getInstance().recallMessage(message, getString(context ,"recalled_a_message"));
                }

            }

        }).show();
    }

    protected void setTextMessageLongClick(View view, final Message message) {
        final Context context = view.getContext();
        // Any text selection on the bubble is cleared before the menu appears.
        if (view instanceof TextView) {
            CharSequence selectedText = ((TextView) view).getText();
            if (selectedText != null && selectedText instanceof Spannable) {
                Selection.removeSelection((Spannable) selectedText);
            }
        }

        final long delta = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - delta;
        boolean enableRecall = false;
        int recallTime = -1;
        boolean isCurrentUserMessage = !message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED);
        try {

            enableRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("TextMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        String[] items;
        // Same recall rule and worked example as the image menu.
        if (isCurrentUserMessage && enableRecall && normalTime - message.getSentTime() <= recallTime * 1000 && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            // Indexes are 0 copy, 1 delete, 2 forward, 3 recall; the handler below relies on this
            // order.
            items = new String[]{getString(context ,"copy_message"),
                    getString(context ,"delete_message"),
                    getString(context ,"forward"),
                    getString(context ,"recall_message")};
        } else {
            items = new String[]{getString(context ,"copy_message"),
                    getString(context ,"delete_message"),
                    getString(context ,"forward")
            };
        }
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    //复制消息内容
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    TextMessage textMessage = ((TextMessage) message.getContent());
                    clipboard.setText(textMessage.getContent());
                } else if (which == 1) {
                    //删除消息内容
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 2) {
                    //转发功能
                    ShareConversationListActivity.startForwordListActivity(view.getContext(), message.getContent());
                } else if (which == 3) {
                    //撤回消息
                    RongIM.getInstance().recallMessage(message, getString(context ,"recalled_a_message"));
                }
            }
        }).show();
    }

    //=====:因为群组名修改的问题，需要单独刷新下这个界面的数据--------------获得群组用户关系model
    private void getGroupUserFromNet(final String groupId, final String userId) {
        // Language comes from DataUtils here, not from the activity's preferences. On success the
        // nickname is cached and both screens refresh; a failure is ignored, so later lookups of
        // the pair request again.
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("groupId", groupId);
        object.put("language", DataUtils.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(mContext));
        OkServiceExecute.getInstance().doPost(Urls.getGroupUserInfo(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int type) {
                GroupUserInfoRes userInfoRes = com.alibaba.fastjson.JSON.parseObject(data, GroupUserInfoRes.class);
                TempDatas.refreshGroupUser(groupId, userId, userInfoRes.getNickName());
                ActivityManager.getInstance().refreshConversation();
                ActivityManager.getInstance().refreshConversationList(true);
            }

            @Override
            public void requestFailed(String errorMsg, int type) {
            }
        });
    }

    /**
     * Resolves a string resource by key for the language stored in "chembean" preferences,
     * defaulting to "en".
     */
    private String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("chembean",
                Context.MODE_PRIVATE);
        return context.getString(CommonUtils.getStringResId(context, key, sharedPreferences.getString("language", "en")));
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // No handler message is handled here; false is returned for all.
        return false;
    }
}
