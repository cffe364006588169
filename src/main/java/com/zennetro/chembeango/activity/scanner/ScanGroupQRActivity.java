/*
 * Shows a group found by scanning a QR code and lets the user join it. init reads the group's
 * JSON, id and company ids from the launching intent and fills the header. The join button leads
 * to joinChatAction, which posts the join request off the main thread with this activity as the
 * callback. requestSuccess then opens the group chat, announces the new member in the group and
 * closes the screen, while requestFailed only shows the server's message.
 */
package com.zennetro.chembeango.activity.scanner;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.GroupInfoResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scangroupqr)
public class ScanGroupQRActivity extends BaseActivity implements HttpRequestInterface{
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ImageView iv_groupIcon;
    @ViewById
    TextView tv_groupName;
    @ViewById
    TextView tv_totalNumber;
    @ViewById
    TextView tv_joinConfirm;
    @ViewById
    Button bt_join;

    private String language;

    /**
     * Request type tag passed to RequestService and checked in requestSuccess, so only the join
     * response opens the chat.
     */
    private static final int JOINCHAT = 2;

    private String groupId;
    private String companyIds;

    /**
     * Parsed from the "data" extra in init; requestSuccess does nothing unless it is non-null, and
     * in that case the screen stays open.
     */
    private GroupInfoResponse info;

    @AfterViews
    public void init(){
        // Defaults to "en" when unset; the same value picks the localized button and prompt text
        // below.
        language = sharedPreferences.getString("language","en");
        toolbar_title.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        groupId = intent.getStringExtra("groupId");
        companyIds = intent.getStringExtra("companyIds");

        // Assumes the "data" extra holds the group info JSON; its group name feeds both the header
        // here and the chat title later.
        info = JSON.parseObject(data,GroupInfoResponse.class);

        // Strings are looked up by key for the stored language rather than through the device
        // locale.
        bt_join.setText(getString(CommonUtils.getStringResId(ScanGroupQRActivity.this,"ok",language)));
        tv_joinConfirm.setText(getString(CommonUtils.getStringResId(ScanGroupQRActivity.this,"joinGroupConfirm",language)));
        tv_groupName.setText(info.getGname());

    }

    @Click
    public void bt_joinClicked(){
        joinChatAction();
    }

    @Background
    public void joinChatAction(){
        JSONObject object = new JSONObject();
        // A missing userId preference is sent as 0; the same id fills both userId and ids.
        object.put("userId", sharedPreferences.getInt("userId",0));
        object.put("groupId",groupId);
        object.put("ids", sharedPreferences.getInt("userId",0));
        // Server language code: 1 for "zh", 2 for any other stored value, including the "en"
        // default.
        object.put("language", sharedPreferences.getString("language","en").equals("zh")?1:2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(this));
        new RequestService(Urls.joinGroup(),object.toString(),this,JOINCHAT).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        if (type == JOINCHAT){
            if (info != null){
                // Opens the group conversation titled with the scanned group name; finish below
                // then removes this screen, so going back skips it.
                RongIM.getInstance().startGroupChat(this,groupId,info.getGname());

                // The announcement is sent only if the local chat cache knows the current user;
                // otherwise the chat still opens without it.
                UserInfos userInfos = ChatContext.getInstance().getUserInfosById(sharedPreferences.getInt("userId",0)+"");
                if (userInfos != null){
                    InformationNotificationMessage content = InformationNotificationMessage.obtain(userInfos.getUsername()+"加入了群聊");
                    Message information = Message.obtain(groupId, Conversation.ConversationType.GROUP,content);
                    // Both callbacks are empty, so a failed announcement is neither retried nor
                    // reported.
                    RongIMClient.getInstance().sendMessage(information, null, null, new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {

                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
                finish();
            }
        }
    }

    @UiThread
    @Override
    public void requestFailed(final String errMessage, int type) {
        // The activity stays open after a failure, so the user can tap join again.
        toast.show(errMessage,Toast.LENGTH_SHORT);
    }
}
