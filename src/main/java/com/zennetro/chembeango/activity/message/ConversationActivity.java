/*
 * Reads the conversation type, the target id and the title from the launch Uri. It builds a
 * toolbar-over-container layout in code and places a ConversationFragment for that Uri in the
 * container. For group and private chats, a toolbar menu item opens ConversationSettingActivity,
 * and a result code of 1006 from it closes this screen.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zennetro.chembeango.R;

import java.util.Locale;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * 会话页（rong://包名/conversation/类型?targetId=&title=）：标题栏 + 融云会话，群聊和单聊可进入会话设置
 */
public class ConversationActivity extends ConversationBaseActivity {
    /**
     * Kept so that refresh can reach its message adapter. It stays null if onCreate finished early
     * because there was no Uri.
     */
    private ConversationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Without a Uri there is nothing to open, so the activity closes before any layout is
        // built.
        if (uri == null) {
            finish();
            return;
        }
        // The last path segment names the type: ".../conversation/group" becomes GROUP. Locale.US
        // keeps the case change independent of the device locale. A segment that matches no enum
        // constant makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        // A missing query parameter gives null; a null title leaves the toolbar title empty.
        title = uri.getQueryParameter("title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only group and private chats get the settings entry; other types show no menu item.
        if (mConversationType == Conversation.ConversationType.GROUP || mConversationType == Conversation.ConversationType.PRIVATE) {
            toolbar.getMenu().add(getString("detail")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(THIS, ConversationSettingActivity.class);
                    intent.putExtra("targetId", mTargetId);
                    intent.putExtra("conversationType", mConversationType.getName());
                    intent.putExtra("language", language);
                    // Sent as a string, so a missing stored id arrives as "0".
                    intent.putExtra("userId", sharedPreferences.getInt("userId", 0) + "");
                    // onActivityResult checks only the resultCode, so this request code is not
                    // used to match the reply.
                    startActivityForResult(intent, 1);
                    return true;
                }
            });
        }
        root.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id before the fragment transaction can target it.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 makes the container take all the space below the toolbar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        fragment = new ConversationFragment();
        fragment.setUri(uri);
        // commit runs asynchronously, so the fragment is not attached yet when onCreate returns;
        // refresh guards against a missing fragment or adapter.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 退群或解散后关闭会话
        if (resultCode == 1006) {
            finish();
        }
    }

    /**
     * 刷新已加载的消息（如群昵称修改后）
     */
    public void refresh() {
        if (fragment != null && fragment.getMessageAdapter() != null) {
            fragment.getMessageAdapter().notifyDataSetChanged();
        }
    }
}
