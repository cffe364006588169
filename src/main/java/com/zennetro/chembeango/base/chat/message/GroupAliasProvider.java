/*
 * Registers a Rong view provider for GroupAliasMessage that shows nothing. The tag sets hide,
 * turns off portrait, name-in-summary and read state, and centers the item. The summary is an
 * empty spannable, the view is an empty LinearLayout, and bind, click and long-click do nothing.
 */
package com.zennetro.chembeango.base.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = GroupAliasMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false, showReadState = false, hide = true)
public class GroupAliasProvider extends IContainerItemProvider.MessageProvider<GroupAliasMessage> {

    @Override
    public Spannable getContentSummary(GroupAliasMessage data) {

        // Every message of this type gives the same empty summary, whatever its content.
        return new SpannableString("");
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // A bare LinearLayout with no children, which bindView never fills.
        return new LinearLayout(context);
    }

    @Override
    public void bindView(View view, int i, GroupAliasMessage content, UIMessage uiMessage) {

    }

    @Override
    public void onItemClick(View view, int i, GroupAliasMessage content, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, GroupAliasMessage content, UIMessage uiMessage) {

    }
}
