// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): what the input bar reports to its conversation screen.
package io.rong.imkit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import io.rong.imkit.plugin.IPluginModule;

public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);

    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onVoiceInputToggleTouch(View v, MotionEvent event);

    void onEmoticonToggleClick(View v, ViewGroup emotionBoard);

    void onPluginToggleClick(View v, ViewGroup pluginBoard);

    void onMenuClick(int root, int sub);

    void onEditTextClick(EditText editText);

    void onPluginClicked(IPluginModule pluginModule, int position);
}
