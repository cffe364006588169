/*
 * Renders a shared-link message as a chat bubble with its title, URL and an icon. Types "1", "2"
 * and "3" count as news: they get the news icon and open in the news web view with their type and
 * response. Every other type gets a generic link icon and opens its URL in a plain web view. A
 * long press offers delete and forward, plus recall when the recall rules allow it. Each menu
 * index maps to an action. Every displayed string is resolved through the main activity's context
 * and the language stored in the "chembean" preferences.
 */
package com.zennetro.chembeango.base.chat.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.activity.message.ShareConversationListActivity;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.activity.message.WebViewNewsActivity;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = ShareWebMessage.class, showReadState = true)
public class ShareWebMessageItemProvider extends IContainerItemProvider.MessageProvider<ShareWebMessage> {

    @Override
    public void bindView(View view, int i, ShareWebMessage greetingsMessage, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Sent messages use the right-side bubble and received ones the left.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            viewHolder.mainLy.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            viewHolder.mainLy.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        viewHolder.titleTv.setText(greetingsMessage.getTitle());
        // The URL is shown converted to half-width, so full-width letters and punctuation display
        // as plain ASCII.
        viewHolder.urlTv.setText(ToDBC(greetingsMessage.getUrl()));
        // The same three-type news test appears, negated, in onItemClick; the icon and click
        // target stay in step only if both lists match.
        if(greetingsMessage.getType().equals("1") || greetingsMessage.getType().equals("2") || greetingsMessage.getType().equals("3")){
            viewHolder.iconIv.setImageResource(R.mipmap.cbgnews_home);
        }else {
            viewHolder.iconIv.setImageResource(R.mipmap.lianjie);
        }


    }

    @Override
    public Spannable getContentSummary(ShareWebMessage shareWebMessage) {
        // Every shared link gets the same localized summary, whatever its title or URL.
        return new SpannableString(getString("lianjie"));
    }

    @Override
    public void onItemClick(View view, int i, ShareWebMessage greetingsMessage, UIMessage uiMessage) {
        if(!greetingsMessage.getType().equals("1") && !greetingsMessage.getType().equals("2") && !greetingsMessage.getType().equals("3")){
            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
            intent.putExtra("url",greetingsMessage.getUrl());
            view.getContext().startActivity(intent);
        }else {
            WebViewNewsActivity.startWebViewNewsActivity(view.getContext(),greetingsMessage.getType(),greetingsMessage.getResponse());
        }


    }

    @Override
    public void onItemLongClick(View view, int i, ShareWebMessage greetingsMessage, final UIMessage uiMessage) {
        // Subtracting the SDK's delta time adjusts the local clock so it can be compared with the
        // message's sent time.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - deltaTime;

        // True unless the message is still sending or failed to send.
        boolean isSend = uiMessage.getMessage().getSentStatus().equals(Message.SentStatus.SENDING)
                || uiMessage.getMessage().getSentStatus().equals(Message.SentStatus.FAILED)
                ? false : true;
        String[] items;

        // Defaults used when the config resources are missing: recall off and an interval of -1.
        boolean rc_enable = false;

        int rc_message_recall_interval = -1;

        // A missing resource is caught and logged, so the menu still opens with recall disabled.
        try {
            rc_enable = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            rc_message_recall_interval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("ImageMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }


        // Recall is offered only for a sent message from the current user, with recall enabled,
        // inside the window, and outside the five listed conversation types. The interval is in
        // seconds, so 120 gives 120000 ms: a message sent 90 s ago qualifies and one sent 150 s
        // ago does not.
        if (isSend && rc_enable
                && (normalTime - uiMessage.getMessage().getSentTime() <= rc_message_recall_interval * 1000)
                && uiMessage.getMessage().getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !uiMessage.getMessage().getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !uiMessage.getMessage().getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !uiMessage.getMessage().getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !uiMessage.getMessage().getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !uiMessage.getMessage().getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            // Item order fixes the indexes the listener checks: 0 delete, 1 forward, 2 recall.
            items = new String[]{getString("delete_message"),getString("forward"),getString("recall_message")};
        } else {
            items = new String[]{getString("delete_message"),getString("forward")};
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Any pending image send for this message is cancelled before the message is
                    // deleted by its id.
                    SendImageManager.getInstance().cancelSendingImage(uiMessage.getMessage().getConversationType(), uiMessage.getMessage().getTargetId(), uiMessage.getMessage().getMessageId());

                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessage().getMessageId()}, null);

                } else if (which == 1) {
                    ShareConversationListActivity.startForwordListActivity(view.getContext(),greetingsMessage);
                } else if (which == 2) {
                    // Recalls the message, passing a localized text for the recall notice.
                    RongIM.getInstance().recallMessage(uiMessage.getMessage(), getString("recalled_a_message"));
                }
            }
        }).show();
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_share_web, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mainLy = (LinearLayout) view.findViewById(R.id.mainLy);
        viewHolder.titleTv = (TextView) view.findViewById(R.id.item_share_titleTv);
        viewHolder.iconIv = (ImageView) view.findViewById(R.id.item_share_iconIv);
        viewHolder.urlTv = (TextView) view.findViewById(R.id.item_share_urlTv);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * 转半角
     *
     * @param input 任意字符串
     * @return 半角字符串
     */
    public String ToDBC(String input) {
        // Code 12288 (ideographic space) becomes 32 (space). Codes 65281 to 65374 shift down by
        // 65248 to 33 to 126, so full-width 'Ａ' (65313) becomes 'A' (65). All other characters are
        // unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Both bounds are exclusive, so 65280 and 65375 themselves are left unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    static class ViewHolder {
        LinearLayout mainLy;
        TextView titleTv;
        ImageView iconIv;
        TextView urlTv;
    }

    /**
     * Reads the language preference on every call, default "en", and resolves the key through the
     * main activity's context.
     */
    private String getString(String key){
        SharedPreferences sharedPreferences = MainActivity.getConText().getSharedPreferences("chembean", Context.MODE_PRIVATE);
        String lan = sharedPreferences.getString("language","en");
        return MainActivity.getConText().getString(CommonUtils.getStringResId(MainActivity.getConText(),key, lan));
    }

}
