/*
 * Lets the user edit their alias in a group chat and save it. The save tap stores the typed text
 * and posts it to the server on a worker thread. On success, the local group-member cache is
 * refreshed, open conversations are reloaded, and a GroupAliasMessage is sent to the group. The
 * screen returns the new alias to its caller only once that message has been sent.
 * ChangeGroupAliasActivity_ sets the layout, binds the @ViewById fields, calls init, and supplies
 * the threading for the @Background and @UiThread methods.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.message.GroupAliasMessage;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_nickname_setting)
public class ChangeGroupAliasActivity extends BaseActivity implements HttpRequestInterface {

    @ViewById
    EditText nicknameText;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title, toolbar_rightText;

    private String language;
    private String groupId;
    /**
     * The alias last submitted; requestSuccess reads it to update the cache and the message.
     */
    private String alias;
    ConversationFragment conversationFragment;
    RongIM rongIM;

    @AfterViews
    public void init() {
        // Read once for the on-screen labels, defaulting to "en" when unset.
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "groupAlias", language)));
        // 设置toolbar右键文本
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(this, "save", language)));
        // 设置toolbar左键
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Null if the caller gave no "groupId" extra; used in the request, the cache entry and the
        // message target.
        groupId = intent.getStringExtra("groupId");
        nicknameText.setText(intent.getStringExtra("alias"));
        // 保存群昵称
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the request so that the success path knows which text was
                // submitted; a second tap overwrites it.
                alias = nicknameText.getText().toString();
                changeGroupNicknameAction(alias);
            }
        });
    }

    /**
     * 更改群昵称
     */
    @Background
    public void changeGroupNicknameAction(String newName) {
        // Builds the JSON request body, using userId 0 when none is stored.
        JSONObject object = new JSONObject();
        object.put("userId", sharedPreferences.getInt("userId", 0));
        object.put("groupId", groupId);
        object.put("newName", newName);
        // Maps language "zh" to 1 and any other value to 2, reading from preferences again rather
        // than from the language field.
        object.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(this));
        // The response comes back to this activity's requestSuccess or requestFailed.
        new RequestService(Urls.changeGroupNickname(), object.toString(), this).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int requestType) {
        // 刷新群成员昵称缓存
        final String savedAlias = alias;
        // alias is copied to a final local so that the send callback, which runs later, uses the
        // submitted value. The user id int is turned into a String by concatenation.
        GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, sharedPreferences.getInt("userId", 0) + "", savedAlias);
        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
        // 刷新会话界面已加载的消息
        ActivityManager.getInstance().refreshConversation();
        // Tells the other group members the sender's new alias.
        GroupAliasMessage message = new GroupAliasMessage();
        message.setUserId(sharedPreferences.getInt("userId", 0) + "");
        message.setUserName(savedAlias);
        Message message_ = Message.obtain(groupId, Conversation.ConversationType.GROUP, message);
        RongIM.getInstance().sendMessage(message_, "", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //消息经数据库保存完毕回调
            }

            @Override
            public void onSuccess(Message message) {
                //发送成功回调
                toast.show(getString(CommonUtils.getStringResId(ChangeGroupAliasActivity.this, "success", language)), Toast.LENGTH_SHORT);
                Log.i("test", "自定义消息发送成功");
                // The result and finish happen only here; when sending fails, onError just logs
                // and the screen stays open, even though the server has already accepted the new
                // alias.
                Intent intent = new Intent();
                intent.putExtra("newAlias", savedAlias);
                // Result code 1014 with "newAlias" set to the saved alias.
                setResult(1014, intent);
                finish();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode i) {
                // 发送失败回调
                Log.i("test", "error" + i);
            }
        });

    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestType) {
        // Shows the server's message as-is and leaves the screen open so the user can retry.
        toast.show(errMessage, Toast.LENGTH_SHORT);

    }
}
