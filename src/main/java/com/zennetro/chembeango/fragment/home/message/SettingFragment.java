/*
 * Builds the settings screen for one chat conversation, showing rows according to the conversation
 * type read from the host activity's intent (targetId, conversationType, language, userId). For a
 * group, onCreateView starts a background request for group info. requestSuccess parses the reply
 * and hands it to mHandler, which fills groupInfo, the name, notice and alias texts, and whether
 * the ownership-transfer row is visible. Click handlers open child activities, and the rename and
 * notice rows act only once groupInfo exists and names the current user as creator. Results from
 * those activities come back through onActivityResult keyed by result code, and quitting the group
 * ends in requestSuccess, which closes the host activity.
 */
package com.zennetro.chembeango.fragment.home.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.ChangeGroupAliasActivity_;
import com.zennetro.chembeango.activity.message.ChatReportActivity_;
import com.zennetro.chembeango.activity.message.FriendListActivity_;
import com.zennetro.chembeango.activity.message.GroupQRCodeActivity_;
import com.zennetro.chembeango.activity.message.OwnershipTransferActivity_;
import com.zennetro.chembeango.activity.message.UpdateDiscussionActivity_;
import com.zennetro.chembeango.activity.message.UpdateGroupNoticeActivity_;
import com.zennetro.chembeango.database.bean.GroupInfo;
import com.zennetro.chembeango.dto.GroupInfoResponse;
import com.zennetro.chembeango.dto.GroupUser;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.Locale;

public class SettingFragment extends DispatchResultFragment implements View.OnClickListener,HttpRequestInterface {

    private String TAG = SettingFragment.class.getSimpleName();
    private Button mDeleteBtn;
    private String mDiscussionName;
    /**
     * Stays null until mHandler handles the group info reply, and that request is made only for
     * GROUP conversations, so for any other type the rename, notice and QR code rows do nothing
     * when tapped.
     */
    private GroupInfo groupInfo;
    /**
     * Request tags passed to RequestService and returned as requestWhat, so requestSuccess can
     * tell a quit reply from a group info reply; GETGROUPINFO is also the Message.what checked in
     * mHandler.
     */
    private static final int DELETEMEMBER = 1;
    private static final int GETGROUPINFO = 2;
    private String targetId;
    private RelativeLayout mChatRoomRel;
    private TextView mChatRoomName;
    private LinearLayout ll_alias;
    private RelativeLayout rl_alias;

    private Conversation.ConversationType mConversationType;
    private Fragment mAddNumberFragment;
    private Fragment mToTopFragment;
    private FragmentTransaction fragmentTransaction;
    private TextView tv_chatroomName;
    private TextView tv_groupNotice;
    private TextView tv_alias;
    private TextView value_alias;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private RelativeLayout mGroupNoticeRel;
    private TextView mGroupNoticeName;
    private String language;
    private SharedPreferences sharedPreferences;
    private RelativeLayout rl_group_qr_code;
    private TextView tv_group_qr_code;
    private RelativeLayout rl_groupManagement;
    private TextView tv_groupManagement;
    private RelativeLayout rl_report;
    private TextView tv_report;
    /**
     * Filled from the group info reply and from result 1014, and passed to
     * ChangeGroupAliasActivity_ as the current value.
     */
    private String alias;//我的群昵称

    @Override
    public boolean handleMessage(android.os.Message message) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.de_ac_friend_setting, container, false);
        mDeleteBtn = (Button) view.findViewById(R.id.de_fr_delete);
        mChatRoomRel = (RelativeLayout) view.findViewById(R.id.de_set_chatroom_name);
        mChatRoomName = (TextView) view.findViewById(R.id.de_chatroom_name);
        tv_chatroomName = (TextView) view.findViewById(R.id.tv_chatroomName);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        mGroupNoticeRel = (RelativeLayout) view.findViewById(R.id.de_set_group_notice);
        mGroupNoticeName = (TextView) view.findViewById(R.id.de_group_notice);
        tv_groupNotice = (TextView) view.findViewById(R.id.tv_groupNotice);

        rl_group_qr_code = (RelativeLayout) view.findViewById(R.id.rl_group_qr_code);
        tv_group_qr_code = (TextView) view.findViewById(R.id.tv_group_qr_code);
        rl_groupManagement = (RelativeLayout) view.findViewById(R.id.rl_groupManagement);
        tv_groupManagement = (TextView) view.findViewById(R.id.tv_groupManagement);
        rl_report = (RelativeLayout) view.findViewById(R.id.rl_report);
        tv_report = (TextView) view.findViewById(R.id.tv_report);

        rl_alias = (RelativeLayout) view.findViewById(R.id.rl_alias);
        ll_alias = (LinearLayout) view.findViewById(R.id.ll_alias);
        tv_alias = (TextView) view.findViewById(R.id.tv_alias);
        value_alias = (TextView) view.findViewById(R.id.value_alias);



        // Both child fragments are declared in the inflated layout, and only the CHATROOM and
        // CUSTOMER_SERVICE branches of showViewByConversationType hide them.
        mAddNumberFragment = getChildFragmentManager().findFragmentById(R.id.de_fr_add_friend);
        mToTopFragment = getChildFragmentManager().findFragmentById(R.id.de_fr_to_top);
        // The transaction is begun on the fragment's own manager, not the child manager, and is
        // committed only in those two branches.
        fragmentTransaction = getFragmentManager().beginTransaction();

        mDeleteBtn.setOnClickListener(this);
        mChatRoomRel.setOnClickListener(this);
        mGroupNoticeRel.setOnClickListener(this);
        rl_group_qr_code.setOnClickListener(this);
        rl_groupManagement.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        rl_alias.setOnClickListener(this);

        // Read later by getGroupInfoAction for the stored int userId.
        sharedPreferences = getActivity().getSharedPreferences("chembean",Context.MODE_PRIVATE);

        Intent intent = getActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        language = intent.getStringExtra("language");
        final String userId = intent.getStringExtra("userId");

        // The conversation type and the member-select listener are set up only when a target id
        // was passed; without one no type-specific rows are shown.
        if (targetId != null) {
            // Upper-casing with Locale.ROOT keeps the mapping independent of the device locale, so
            // an extra of "group" resolves to GROUP; a name that matches no constant makes valueOf
            // throw.
            mConversationType = Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType").toUpperCase(Locale.ROOT));
            showViewByConversationType(mConversationType);

            // Registers a listener on the shared RongContext, which is why onDestroyView sets it
            // back to null; a member-select request opens FriendListActivity_ for this target and
            // closes the current activity.
            RongContext.getInstance().setOnMemberSelectListener(new RongIM.OnSelectMemberListener() {
                @Override
                public void startSelectMember(Context context, Conversation.ConversationType conversationType, String targetId) {
                    mConversationType = Conversation.ConversationType.valueOf(getActivity().getIntent().getStringExtra("conversationType").toUpperCase(Locale.ROOT));
                    Intent intent = new Intent(getActivity(), FriendListActivity_.class);
                    intent.putExtra("DEMO_FRIEND_TARGETID", targetId);
                    intent.putExtra("DEMO_FRIEND_CONVERSATTIONTYPE", conversationType.toString());
                    intent.putExtra("DEMO_FRIEND_ISTRUE", true);
                    intent.putExtra("language", language);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Each label is looked up by key and the language from the intent, so the screen follows
        // that language rather than the device setting.
        mDeleteBtn.setText(CommonUtils.getStringResId(getActivity(), "deleteExit", language));
        tv_chatroomName.setText(CommonUtils.getStringResId(getActivity(), "groupName", language));
        tv_groupNotice.setText(CommonUtils.getStringResId(getActivity(), "groupNotice", language));
        tv_group_qr_code.setText(CommonUtils.getStringResId(getActivity(), "groupQRCode", language));
        tv_groupManagement.setText(CommonUtils.getStringResId(getActivity(), "ownershipTransfer", language));
        tv_report.setText(CommonUtils.getStringResId(getActivity(), "report", language));
        tv_alias.setText(CommonUtils.getStringResId(getActivity(), "groupAlias", language));
        toolbar_title.setText(getString(CommonUtils.getStringResId(getActivity(), "details", language)));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The signed-in IM user id, compared with the group creator in onClick and mHandler and
        // sent as the id to remove when quitting.
        curUserId = RongIM.getInstance().getRongIMClient().getCurrentUserId();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener registered in onCreateView so the shared context keeps no callback
        // into this destroyed view.
        RongContext.getInstance().setOnMemberSelectListener(null);
    }

    /**
     * Makes the type-specific rows visible; rows not set visible here keep the visibility given in
     * the layout.
     */
    private void showViewByConversationType(Conversation.ConversationType conversationType) {

        if (conversationType.equals(Conversation.ConversationType.DISCUSSION)) {//群聊
            mDeleteBtn.setVisibility(View.VISIBLE);
            mChatRoomRel.setVisibility(View.VISIBLE);
            // The discussion name loads asynchronously; it is also kept in mDiscussionName so the
            // rename screen can be prefilled.
            RongIM.getInstance().getRongIMClient().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    mDiscussionName = discussion.getName();
                    mChatRoomName.setText(mDiscussionName);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        } else if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {//会话
        } else if (conversationType.equals(Conversation.ConversationType.CHATROOM)) {//聊天室
            // Chat rooms and customer service hide the add-member and pin-to-top child fragments.
            fragmentTransaction.hide(mAddNumberFragment);
            fragmentTransaction.hide(mToTopFragment);
            fragmentTransaction.commit();
        } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {//群组
            mDeleteBtn.setVisibility(View.VISIBLE);
            mChatRoomRel.setVisibility(View.VISIBLE);
            mGroupNoticeRel.setVisibility(View.VISIBLE);
            rl_group_qr_code.setVisibility(View.VISIBLE);
            rl_alias.setVisibility(View.VISIBLE);
            ll_alias.setVisibility(View.VISIBLE);
            // The group info request runs on a separate thread, not the UI thread, and its result
            // reaches the views only through mHandler.
            new Thread(){
                @Override
                public void run() {
                    getGroupInfoAction(targetId);
                }
            }.start();

        } else if (conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {//客服
            fragmentTransaction.hide(mAddNumberFragment);
            fragmentTransaction.hide(mToTopFragment);
            fragmentTransaction.commit();
        }
    }

    private String curUserId;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Quitting sends the current user's own id as the member to remove; the request runs
            // on a new thread, and success is handled in requestSuccess under DELETEMEMBER.
            case R.id.de_fr_delete:
                new Thread(){
                    public void run() {
                        quitGroupAction(curUserId);
                    }
                }.start();

                break;
            case R.id.de_set_chatroom_name:
                // Only the group creator may rename; request code 21 is not read back, because
                // onActivityResult branches on the result code, 1001 for a rename.
                if (groupInfo != null && groupInfo.getCreator().equals(curUserId)) {
                    Intent intent = new Intent(getActivity(), UpdateDiscussionActivity_.class);
                    intent.putExtra("DEMO_DISCUSSIONIDS", targetId);
                    intent.putExtra("language", language);
                    if (mDiscussionName != null) {
                        intent.putExtra("DEMO_DISCUSSIONNAME", mDiscussionName.toString());
                    }
                    startActivityForResult(intent, 21);
                }
                break;
            case R.id.de_set_group_notice:
                // Only the creator may edit the notice; the current notice text is sent so the
                // editor opens with it, and the reply comes back as result code 1010.
                if (groupInfo != null && groupInfo.getCreator().equals(curUserId)) {
                    Intent intent = new Intent(getActivity(), UpdateGroupNoticeActivity_.class);
                    intent.putExtra("DEMO_DISCUSSIONIDS", targetId);
                    intent.putExtra("language", language);
                    if (mGroupNoticeName != null) {
                        intent.putExtra("GROUP_NOTICE", mGroupNoticeName.getText().toString());
                    }
                    startActivityForResult(intent, 22);
                }
                break;
            case R.id.rl_group_qr_code:
                // Taps before the group info response has been handled do nothing.
                if (groupInfo == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), GroupQRCodeActivity_.class);
                intent.putExtra("GROUP_ID",targetId);
                intent.putExtra("GROUP_NAME",groupInfo.getGroupName());
                startActivity(intent);
                break;
            case R.id.rl_groupManagement:
                // No creator check here because mHandler shows this row only when the current user
                // is the creator; a successful transfer returns result code 1013.
                Intent intent1 = new Intent(getActivity(), OwnershipTransferActivity_.class);
                intent1.putExtra("groupId",targetId);
                startActivityForResult(intent1,1013);
                break;
            case R.id.rl_report:
                Intent intent2 = new Intent(getActivity(),ChatReportActivity_.class);
                // The report type sent is 1 for a group, 0 for a private chat, and -1 for any
                // other conversation type.
                int type = -1;
                if(mConversationType == Conversation.ConversationType.GROUP){
                    type = 1;
                }else if(mConversationType == Conversation.ConversationType.PRIVATE){
                    type = 0;
                }
                intent2.putExtra("type",type);
                intent2.putExtra("targetId",targetId);
                startActivity(intent2);
                break;
            case R.id.rl_alias:
                // The new alias comes back under result code 1014 with the extra newAlias.
                Intent intent3 = new Intent(getActivity(), ChangeGroupAliasActivity_.class);
                intent3.putExtra("groupId",targetId);
                intent3.putExtra("alias",alias);
                startActivityForResult(intent3,1014);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Branches on the result code set by the child activity, not on the request code used to
        // start it.
        switch (resultCode) {
            case 1001:
                if (data != null) {
                    mChatRoomName.setText(data.getStringExtra("UPDATA_DISCUSSION_RESULT"));
                }
                // Forwards the new name to the host activity's caller as result 1001 under
                // DISCUSSION_NAME.
                Intent intent = new Intent();
                intent.putExtra("DISCUSSION_NAME", data.getStringExtra("UPDATA_DISCUSSION_RESULT"));
                getActivity().setResult(1001, intent);
                break;
            case 1010:  //修改公告
                if (data != null) {
                    mGroupNoticeName.setText(data.getStringExtra("CHANGE_GROUP_NOTICE"));
                }
                break;
            case 1013: //转让群主成功
                // After ownership moves, the settings screen closes, since the group info shown
                // was loaded for the old owner.
                getActivity().finish();
                break;
            case 1014: //修改群昵称成功
                if (data != null) {
                    alias = data.getStringExtra("newAlias");
                    value_alias.setText(alias);
                }
                break;
        }
        // Passes the result on to DispatchResultFragment after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退出并删除群成员
     *
     * @param userId
     */
    public void quitGroupAction(String userId) {
        // Strips every comma from the id before sending, so an input of "12,3" is sent as "123".
        if (userId.contains(",")) {
            userId = userId.replace(",", "");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", targetId);
        jsonObject.put("ids", userId);
        // Language code 1 is sent for "zh" and 2 for any other language; the same request fields
        // are built in getGroupInfoAction.
        jsonObject.put("language",language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType",4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        // Tagged DELETEMEMBER so requestSuccess removes the conversation and finishes the
        // activity.
        new RequestService(Urls.quitGroup(), jsonObject.toString(), this, DELETEMEMBER).startRequest();
    }

    /**
     * 获取群组信息
     *
     * @param groupId
     */
    public void getGroupInfoAction(String groupId) {
        JSONObject jsonObject = new JSONObject();
        // Uses the user id stored in the "chembean" preferences, which is 0 if none was saved.
        jsonObject.put("userId", sharedPreferences.getInt("userId",0));
        jsonObject.put("groupId", groupId);
        jsonObject.put("language",language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType",4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        new RequestService(Urls.getGroupInfo(), jsonObject.toString(), this, GETGROUPINFO).startRequest();
    }

    @Override
    protected void initFragment(Uri uri) {

    }

    @Override
    public void requestSuccess(String result, int requestWhat) {
        switch (requestWhat) {
            case DELETEMEMBER:
                // On a successful quit, the local group conversation is removed, and the host
                // activity finishes with result 1006 and an empty intent.
                RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, targetId);
                getActivity().setResult(1006, new Intent());
                getActivity().finish();
                break;
            case GETGROUPINFO:
                // The reply is parsed into a GroupInfoResponse here, but the fields and views are
                // set only in mHandler, which runs on the looper the handler was bound to.
                GroupInfoResponse gif = JSON.parseObject(result,GroupInfoResponse.class);
                android.os.Message msg = android.os.Message.obtain();
                msg.obj = gif;
                msg.what = GETGROUPINFO;
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void requestFailed(String result, int requestWhat) {

    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment and runs handleMessage there.
     */
    public android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GETGROUPINFO:
                    GroupInfoResponse gif = (GroupInfoResponse)msg.obj;
                    // Joins the member ids with commas, for example users 5, 8 and 9 give "5,8,9".
                    String ids = "";
                    for(GroupUser groupUser:gif.getUsers()){
                        // This reference check is true only while ids is still the initial
                        // literal, so the first id is added without a leading comma.
                        if(ids == ""){
                            ids += groupUser.getUserId();
                        }else{
                            ids += "," + groupUser.getUserId();
                        }
                    }
                    groupInfo = new GroupInfo();
                    // The group id from the reply is turned into a string by concatenation, since
                    // GroupInfo stores it as text.
                    groupInfo.setGroupId(gif.getGroupId()+"");
                    groupInfo.setGroupName(gif.getGname());
                    groupInfo.setIds(ids);
                    groupInfo.setCreator(gif.getCreator());
                    groupInfo.setGroupNotice(gif.getAnnouncement());
                    mChatRoomName.setText(groupInfo.getGroupName());
                    // Also stored in mDiscussionName so the rename screen opens with the group
                    // name prefilled.
                    mDiscussionName = groupInfo.getGroupName();
                    mGroupNoticeName.setText(groupInfo.getGroupNotice());
                    value_alias.setText(gif.getMyAlias());
                    alias = gif.getMyAlias();
                    // The ownership-transfer row is shown only when the creator from the reply
                    // equals the current IM user id, and hidden otherwise.
                    if(groupInfo != null && groupInfo.getCreator().equals(curUserId)){
                        rl_groupManagement.setVisibility(View.VISIBLE);
                    }else{
                        rl_groupManagement.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };
}
