/*
 * Opens red packets from a conversation screen and turns the server's answer into a dialog or a
 * claim. clickRedpacket checks the id, shows the progress dialog and posts the open request on a
 * new thread; the response comes back on the UI thread, where dealRedPacketState routes it to a
 * grab, over or end dialog, or straight to claimPacket. claimPacket posts a claim request on its
 * own thread, then opens the detail screen; when the claim came from the grab dialog and money was
 * won, it refreshes wealth and sends a message to the conversation. Subclasses set
 * mConversationType and mTargetId, which isThisConversation and both send methods read.
 */
package com.zennetro.chembeango.activity.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.base.chat.message.GroupAliasMessage;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.redpacket.activity.RedPacketDetailActivity;
import com.zennetro.chembeango.redpacket.bean.ClaimPacketBean;
import com.zennetro.chembeango.redpacket.bean.OpenPacketBean;
import com.zennetro.chembeango.redpacket.message.GetRedPacketMessage;
import com.zennetro.chembeango.redpacket.widget.EndRedPacketDialog;
import com.zennetro.chembeango.redpacket.widget.GrabRedPacketDialog;
import com.zennetro.chembeango.redpacket.widget.OverRedPacketDialog;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationBaseActivity extends BaseActivity {

    /**
     * With mTargetId, picks the chat that sendGetRedPacketMessage and sendGroupAliasMessage post
     * into.
     */
    protected Conversation.ConversationType mConversationType;
    /**
     * Must be set before isThisConversation runs, since equals is called on it.
     */
    protected String mTargetId;
    protected String title;
    /**
     * Kept so a successful claim can dismiss the grab dialog that led to it.
     */
    private GrabRedPacketDialog redDialog;
    private OverRedPacketDialog overDialog;
    private EndRedPacketDialog endDialog;

    /**
     * Returns true only for an exact string match with mTargetId; a null userId gives false.
     */
    public boolean isThisConversation(String userId) {
        if (mTargetId.equals(userId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty or non-integer ids stop here. The progress dialog is shown on the caller's thread. The
     * open request is then built and started on a new thread.
     */
    public void clickRedpacket(final String redPacketId) {
        if(TextUtils.isEmpty(redPacketId)) {
            showToast("红包id为空");
            return;
        }
        // Only validity matters here and the parsed value is dropped; "12a" fails, and so does
        // "3000000000", which is beyond int range.
        try {
            Integer.parseInt(redPacketId);
        } catch (Exception e) {
            showToast("红包id不是int");
            return;
        }
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                openRedPacket(redPacketId);
            }
        }).start();
    }

    /**
     * clickRedpacket has checked the id. The server receives redPacketId as an int, not as the
     * string.
     */
    private void openRedPacket(String redPacketId) {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("redPacketId", Integer.parseInt(redPacketId));
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        new RequestService(Urls.getOpenPacket(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(final String data, int status) {
                // Both callbacks move to the UI thread because they touch dialogs, and each one
                // closes the progress dialog so it never stays up after a reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        OpenPacketBean openPacketBean = JsonUtils.parseObject(data, OpenPacketBean.class);
                        dealRedPacketState(openPacketBean);
                    }
                });
            }

            @Override
            public void requestFailed(final String errMessage, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        showToast(errMessage);
                    }
                });
            }
        }).startRequest();
    }

    /**
     * A receiveType of 1 is taken as a private packet and 2 as a group packet; any other value
     * shows nothing, though the progress dialog is already closed.
     */
    private void dealRedPacketState(OpenPacketBean openPacketBean) {
        if(openPacketBean.getReceiveType() == 1) {
            dealPriviteRedPacket(openPacketBean);
        } else if(openPacketBean.getReceiveType() == 2) {
            dealGroupRedPacket(openPacketBean);
        }
    }

    /**
     * The checks run in this order: own packet goes to details, then a finished packet shows the
     * over dialog, then an unclaimed one shows the grab dialog, and a claimed one goes to details.
     */
    private void dealPriviteRedPacket(OpenPacketBean bean) {
        //私聊红包
        if (bean.isSelf()) {
            //自己的，跳去红包详情
            claimPacket(bean.getRedPacketId(), false);
        } else {
            if (bean.getIsOver() == 1) {
                //红包领完提示
                showOverRedPacketDialog(bean);
            } else {
                if(!bean.isHasClaimed()) {
                    //未领取过，显示抢红包弹窗
                    showGrabRedPacketDialog(bean);
                } else {
                    //已领取，领取成功
                    claimPacket(bean.getRedPacketId(), false);
                }
            }
        }
    }

    /**
     * Branch order decides the dialog: isOver is tested before status, so a packet that is both
     * finished and expired shows the over dialog. For type 2 the sender's own finished packet goes
     * to details instead. Example: type 2, self, isOver 0, status 2, not claimed shows the end
     * dialog. A packet that is not over, not claimed, with a status other than 1 or 2 shows
     * nothing.
     */
    private void dealGroupRedPacket(OpenPacketBean bean) {
        //群红包
        if(bean.getType() == 1) {
            if (bean.isSelf()) {
                //自己的会进红包详情页
                claimPacket(bean.getRedPacketId(), false);
            } else {
                if(bean.getIsOver() == 1) {
                    //0-未领完，1-领完
                    showOverRedPacketDialog(bean);
                } else if(bean.getStatus() == 1 && !bean.isHasClaimed()) {
                    //1-正常，2-过期
                    showGrabRedPacketDialog(bean);
                } else if(bean.isHasClaimed()) {
                    //已领取，进详情页
                    claimPacket(bean.getRedPacketId(), false);
                } else if(bean.getStatus() == 2) {
                    showEndRedPacketDialog(bean);
                }
            }
        } else if(bean.getType() == 2) {
            if (bean.isSelf()) {
                if(bean.getIsOver() == 1) {
                    //1已领完，进红包详情
                    claimPacket(bean.getRedPacketId(), false);
                } else if(bean.getStatus() == 1 && !bean.isHasClaimed()) {
                    //1正常，未领取，出抢红包弹窗
                    showGrabRedPacketDialog(bean);
                } else if(bean.isHasClaimed()){
                    //已领取，跳去红包详情
                    claimPacket(bean.getRedPacketId(), false);
                } else if(bean.getStatus() == 2) {
                    showEndRedPacketDialog(bean);
                }
            } else {
                if(bean.getIsOver() == 1) {//1-已领完
                    //0-未领完，1-领完
                    showOverRedPacketDialog(bean);
                } else if(bean.getStatus() == 1 && !bean.isHasClaimed()) {
                    showGrabRedPacketDialog(bean);//1-正常，2-过期
                } else if(bean.isHasClaimed()){
                    claimPacket(bean.getRedPacketId(), false);//已领取，进详情页
                } else if(bean.getStatus() == 2) {
                    showEndRedPacketDialog(bean);
                }
            }
        }
    }

    /**
     * Only this path claims with isNeedSend true, so only a grab made from this dialog can
     * broadcast a message.
     */
    private void showGrabRedPacketDialog(final OpenPacketBean bean) {
        redDialog = GrabRedPacketDialog.show(THIS, bean);
        redDialog.setGrabRedPacketDialogI(new GrabRedPacketDialog.GrabRedPacketDialogI() {
            @Override
            public void redPacketClick(int redPacketId) {
                claimPacket(redPacketId, true);
            }
        });
    }

    private void showOverRedPacketDialog(OpenPacketBean bean) {
        overDialog = OverRedPacketDialog.show(this, bean);
    }

    /**
     * Claiming from the end dialog opens details but never sends a message.
     */
    private void showEndRedPacketDialog(final OpenPacketBean bean) {
        endDialog = EndRedPacketDialog.show(this, bean);
        endDialog.setEndRedPacketDialogI(new EndRedPacketDialog.EndRedPacketDialogI() {
            @Override
            public void onClaimClick() {
                claimPacket(bean.getRedPacketId(), false);
            }
        });
    }

    /**
     * The request is built and sent on a new thread, and its results are handled on the UI thread.
     * isNeedSend decides whether a winning claim is announced in the chat.
     */
    private void claimPacket(final int redPacketId, final boolean isNeedSend) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("userId", Constant.UserId);
                object.put("redPacketId", redPacketId);
                object.put("language", getLanguage());
                object.put("deviceType", 4);
                object.put("version", Version.getVersionCode(THIS));
                new RequestService(Urls.getClaimPacket(), object.toString(), new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(final String data, int status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The grab dialog is closed only if it is still showing, so claims
                                // that came from other paths do not touch it.
                                if(redDialog != null && redDialog.isShowing()) {
                                    redDialog.dismiss();
                                }
                                RedPacketDetailActivity.startRedPacketDetailActivity(THIS, data);
                                // The same response body goes to the detail screen and is parsed
                                // here for the amount and the sender.
                                ClaimPacketBean bean = JsonUtils.parseObject(data, ClaimPacketBean.class);
                                // A zero amount still opens the details but sends nothing; for
                                // example, an amount of 0 on a grab skips both the wealth refresh
                                // and the message.
                                if(isNeedSend && bean.getAmount() > 0) {//抢到了
                                    ActivityManager.getInstance().refreshWealth();
                                    sendGetRedPacketMessage(bean);
                                }
                            }
                        });
                    }

                    @Override
                    public void requestFailed(final String errMessage, int status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(errMessage);
                            }
                        });
                    }
                }).startRequest();
            }
        }).start();
    }

    private void sendGetRedPacketMessage(ClaimPacketBean bean) {
        GetRedPacketMessage getRedPacketMessage = new GetRedPacketMessage();
        // The current user id serves as both the id and the display name of the sender info.
        getRedPacketMessage.setUserInfo(new UserInfo(Constant.UserId+"",Constant.UserId+"", null));
        getRedPacketMessage.setGetUserId(Constant.UserId+"");
        // The display name comes from the local chat user cache, not from the claim response.
        UserInfos userInfo = ChatContext.getInstance().getUserInfosById(Constant.UserId+"");
        getRedPacketMessage.setGetUserName(userInfo.getUsername());
        showLog("userName:"+userInfo.getUsername());
        getRedPacketMessage.setMasterId(bean.getSenderId()+"");
        getRedPacketMessage.setMasterUserName(bean.getSenderName());
        // A status of 1 maps to "0" and any other status to "1"; for example, status 2 gives "1".
        getRedPacketMessage.setIsEnd(bean.getStatus() == 1 ? "0" : "1");

        // The message is delivered only to these two users, the packet's sender and the claimer.
        String [] sendUserIds = {bean.getSenderId()+"", Constant.UserId+""};//发送红包消息附带个人消息的用户id

        // The same text is passed as both push content and push data. The send callbacks are
        // empty, so a failed send is not reported.
        RongIM.getInstance().sendDirectionalMessage(mConversationType, mTargetId, getRedPacketMessage, sendUserIds, getString("has_get_red"), getString("has_get_red"),new IRongCallback.ISendMessageCallback() {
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

    /**
     * 发送群昵称消息
     */
    private void sendGroupAliasMessage(UserInfo userInfo) {
        // Sends the group alias with empty push content and push data; the result callbacks do
        // nothing.
        GroupAliasMessage groupAliasMessage = new GroupAliasMessage();
        groupAliasMessage.setUserInfo(userInfo);
        RongIM.getInstance().sendMessage(mConversationType, mTargetId, groupAliasMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {//message id
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {//message id
            }
        });
    }
}
