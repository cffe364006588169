/*
 * Renders BCFileMessage rows in a chat as one padded TextView showing the file name and its
 * formatted size, on a bubble chosen by message direction. The conversation summary is "[文件]"
 * followed by the name. A tap hands the file URL to whichever installed app can view it.
 */
package com.zennetro.chembeango.base.chat.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.message.BCFileMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 豆车文件消息：显示文件名和大小，点击用系统应用打开文件地址
 */
@ProviderTag(messageContent = BCFileMessage.class, showReadState = true)
public class BCFileMessageItemProvider extends IContainerItemProvider.MessageProvider<BCFileMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        TextView tv = new TextView(context);
        // 10dp converted to pixels, with double that used horizontally; at density 3.0 this gives
        // 30px top and bottom and 60px left and right.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }

    @Override
    public void bindView(View view, int i, BCFileMessage content, UIMessage uiMessage) {
        // Set on every bind because rows are recycled between sent and received messages.
        view.setBackgroundResource(uiMessage.getMessageDirection() == Message.MessageDirection.SEND
                ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        ((TextView) view).setText(content.getFileName() + "\n" + Formatter.formatFileSize(view.getContext(), content.getSize()));
    }

    @Override
    public Spannable getContentSummary(BCFileMessage content) {
        // A null content still yields "[文件] " with no name.
        return new SpannableString("[文件] " + (content == null ? "" : content.getFileName()));
    }

    @Override
    public void onItemClick(View view, int i, BCFileMessage content, UIMessage uiMessage) {
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(content.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl()));
            // The view's context may not be an activity, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no installed app handles the URL, the error is printed and the tap has no
                // visible effect.
                e.printStackTrace();
            }
        }
    }
}
