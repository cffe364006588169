// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the chat input bar: a text field with send, and a plugin board filled from the
// registered extension modules; plugins start activities through it and get their results back.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final EditText editText;
    private final LinearLayout pluginBoard;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IExtensionModule> attached = new ArrayList<>();
    private Fragment fragment;
    private IExtensionClickListener listener;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private InputBar.Style style = InputBar.Style.STYLE_SWITCH_CONTAINER_EXTENSION;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar built here has only the text field, the "+" toggle and send. The kit's bar also
        // has voice and emoticon toggles and an emoticon board.
        LinearLayout bar = new LinearLayout(context);
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button pluginToggle = new Button(context);
        pluginToggle.setText("+");
        bar.addView(pluginToggle);
        Button send = new Button(context);
        send.setText(RongUtils.resId(context, "string", "rc_send"));
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pluginBoard = new LinearLayout(context);
        pluginBoard.setVisibility(GONE);
        addView(pluginBoard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pluginBoard.setVisibility(GONE);
                if (listener != null) listener.onEditTextClick(editText);
            }
        });
        pluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pluginBoard.setVisibility(pluginBoard.getVisibility() == VISIBLE ? GONE : VISIBLE);
                if (listener != null) listener.onPluginToggleClick(v, pluginBoard);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (text.trim().isEmpty()) return;
                editText.setText("");
                if (listener != null) listener.onSendToggleClick(v, text);
            }
        });
    }

    public void setFragment(Fragment fragment, IExtensionClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /** Binds the bar to a conversation: the modules attach and give their plugins for its type. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        detach();
        conversationType = type;
        this.targetId = targetId;
        pluginBoard.removeAllViews();
        plugins.clear();
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) {
            m.onAttachedToExtension(this);
            attached.add(m);
            List<IPluginModule> list = m.getPluginModules(type);
            if (list != null) plugins.addAll(list);
        }
        for (int i = 0; i < plugins.size(); i++) {
            final IPluginModule plugin = plugins.get(i);
            final int position = i;
            Button b = new Button(getContext());
            b.setText(plugin.obtainTitle(getContext()));
            b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onPluginClicked(plugin, position);
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            pluginBoard.addView(b);
        }
    }

    public void detach() {
        for (IExtensionModule m : attached) m.onDetachedFromExtension();
        attached.clear();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return editText;
    }

    /**
     * The style is stored but never read, so the bar's layout does not change. In the kit, the
     * style switches which containers the bar shows.
     */
    public void setInputBarStyle(InputBar.Style style) {
        this.style = style;
    }

    /** The plugin's position rides in the request code's high bits, as the kit does. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
        int position = plugins.indexOf(pluginModule);
        if (position < 0) throw new IllegalArgumentException("plugin not on this extension");
        if ((requestCode & 0xffffff00) != 0) throw new IllegalArgumentException("requestCode must be less than 256");
        fragment.startActivityForResult(intent, ((position + 1) << 8) + requestCode);
    }

    /** Hands a result back to the plugin that started the activity; false when it was not a plugin's. */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int position = (requestCode >> 8) - 1;
        if (position < 0 || position >= plugins.size()) return false;
        plugins.get(position).onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }
}
