/*
 * Lets a user edit a group's announcement and submit it to the server, with the old text from the
 * intent filling the field first. Tapping the toolbar's right text builds a JSON request on the UI
 * thread and posts it from a new thread, with this activity as the callback. On success the
 * callback moves to the UI thread, posts an information notice into the group conversation through
 * RongIM, and returns the edited text to the caller before finishing. On failure it only shows the
 * server message.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 修改群公告（群主）：DEMO_DISCUSSIONIDS 群id，GROUP_NOTICE 旧公告；成功后在群里发通知并返回 1010 + CHANGE_GROUP_NOTICE
 */
public final class UpdateGroupNoticeActivity_ extends BaseActivity implements HttpRequestInterface {
    private EditText noticeEt;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the rename layout; its mNewName field holds the announcement text.
        setContentView(R.layout.de_ac_update_name);
        groupId = getIntent().getStringExtra("DEMO_DISCUSSIONIDS");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(CommonUtils.getStringResId(this, "groupNotice", language));
        TextView rightText = (TextView) findViewById(R.id.toolbar_rightText);
        rightText.setText(CommonUtils.getStringResId(this, "confirm", language));
        noticeEt = (EditText) findViewById(R.id.mNewName);
        String notice = getIntent().getStringExtra("GROUP_NOTICE");
        if (notice != null) {
            noticeEt.setText(notice);
            // Puts the cursor after the existing text so typing continues it rather than starting
            // at the front.
            noticeEt.setSelection(notice.length());
        }
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are read at tap time; userId falls back to 0 when none is stored.
                final JSONObject obj = new JSONObject();
                obj.put("userId", sharedPreferences.getInt("userId", 0));
                obj.put("groupId", groupId);
                obj.put("announcement", noticeEt.getText().toString());
                // Server language code: 1 when the app language is exactly "zh", 2 for any other
                // value.
                obj.put("language", language.equals("zh") ? 1 : 2);
                obj.put("deviceType", 4);
                obj.put("version", Version.getVersionCode(THIS));
                // The request starts on a fresh thread, not the UI thread, so its callbacks may
                // arrive off the UI thread; both callbacks below wrap their work in runOnUiThread
                // for that reason.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new RequestService(Urls.changeGroupAnnouncement(), obj.toString(), UpdateGroupNoticeActivity_.this).startRequest();
                    }
                }).start();
            }
        });
    }

    @Override
    public void requestSuccess(String msg, int code) {
        // Must run on the UI thread because it reads the EditText, sets the result and finishes
        // the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rereads the field rather than the sent JSON, so text edited after the tap is
                // what the notice and the returned extra carry.
                String notice = noticeEt.getText().toString();
                Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP,
                        InformationNotificationMessage.obtain(getString("groupNotice") + ": " + notice));
                // Both send callbacks are empty, so the result is returned and the screen closes
                // whether or not the group notice is delivered.
                RongIMClient.getInstance().sendMessage(message, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    }
                });
                Intent intent = new Intent();
                intent.putExtra("CHANGE_GROUP_NOTICE", notice);
                // The caller has to match on 1010, not RESULT_OK, to read the new text.
                setResult(1010, intent);
                finish();
            }
        });
    }

    @Override
    public void requestFailed(final String msg, int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen stays open after a failure, so the user can tap confirm again.
                toast.show(msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
