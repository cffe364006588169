/*
 * Draws a GetRedPacketMessage as a centred chat line with no portrait: a red packet icon, then a
 * sentence saying who opened whose packet from the current user's view, with the packet word
 * coloured. In group chats it adds a suffix when isEnd is "1". The conversation list summary uses
 * the same sentence as plain text. context and sharedPreferences are fields overwritten by each
 * bindView or getContentSummary call, and getLanguage reads them, so they must be set before text
 * is built. A "language" preference of "zh" selects Chinese and any other value selects English.
 */
package com.zennetro.chembeango.redpacket.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.VerticalImageSpan;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

/**
 * 领取红包消息的展示控件，继承 IContainerItemProvider.MessageProvider
 */
@ProviderTag(messageContent = GetRedPacketMessage.class, showReadState = true, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)//该注解设置该类使用的消息实体类，是否显示消息发送状态。
public class GetRedPacketMessageItemProvider extends IContainerItemProvider.MessageProvider<GetRedPacketMessage> {

    class ViewHolder {
        TextView contentTv;//领取红包消息的内容
    }

    /**
     * Overwritten by newView, bindView and getContentSummary; getLanguage and getString use
     * whichever context and preferences were set last.
     */
    private Context context;
    private SharedPreferences sharedPreferences;

    @Override
    public void bindView(View view, int i, GetRedPacketMessage redPackMessage, UIMessage uiMessage) {
        // Tag set in newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        context = view.getContext();
        // Must run before buildText, whose getLanguage and getContent calls read these
        // preferences.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        viewHolder.contentTv.setText(buildText(redPackMessage, context, uiMessage.getConversationType()));//设置领取红包消息显示的内容
    }

    @Override
    public Spannable getContentSummary(GetRedPacketMessage productMessage) {//此消息在会话列表中的展示
        //显示消息体内容
        context = MainActivity.getConText();
        // A summary can be requested with no bound view, so the context comes from MainActivity's
        // static accessor.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        // A message with no masterId gets a fixed placeholder, and getContent is not reached.
        if (productMessage == null || TextUtils.isEmpty(productMessage.getMasterId())) {
            return new SpannableString("暂不支持查看此消息");
        }
        // Same sentence as the chat line, but without the icon, the colour or the "used up"
        // suffix.
        return new SpannableString(getContent(productMessage));
    }

    /**
     * Builds the chat line as icon, sentence and optional suffix, appended in that order.
     */
    private SpannableStringBuilder buildText(GetRedPacketMessage productMessage, Context mContext, Conversation.ConversationType conversationType) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        // The image span covers index 1 only, so the second space is replaced by the icon and the
        // first stays as padding.
        SpannableString spannableString = new SpannableString("  ");
        Drawable d = mContext.getResources().getDrawable(R.mipmap.hb_s);
        // An image span draws nothing until its drawable has bounds, so the icon gets its
        // intrinsic size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        VerticalImageSpan span = new VerticalImageSpan(d);
        spannableString.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);

        // The two leading spaces separate the icon from the text and are counted in the indices
        // below.
        String content = "  " + getContent(productMessage);
        if (getLanguage() == 1) {//要把 "红包" 两个字进行特殊处理  同样也要处理红色
            // getContent's Chinese text always ends with "红包", e.g. "  你领取了自己的红包", and lastIndexOf
            // finds that last occurrence even if a name also contains the word; end is start plus
            // its 2 characters.
            int start = content.lastIndexOf("红包");
            int end = start + 2;
            spannableString = new SpannableString(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff4a31"));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        } else {
            int start = content.lastIndexOf("Red Packet");
            // 10 is the length of "Red Packet"; the keyword is always present in getContent's
            // English output, though not always at the end.
            int end = start + 10;
            spannableString = new SpannableString(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff4a31"));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        // The suffix needs isEnd equal to "1" and a group conversation; private chats never show
        // it.
        if (!TextUtils.isEmpty(productMessage.getIsEnd()) && productMessage.getIsEnd().equals("1") && conversationType == Conversation.ConversationType.GROUP) {
            // Constant.UserId is turned into a string so it can be compared with the string
            // masterId.
            if ((Constant.UserId + "").equals(productMessage.getMasterId())) {//如果红包的主人是自己
                if (getLanguage() == 1) {
                    spannableString = new SpannableString("，你的红包已经被领完");
                } else {
                    spannableString = new SpannableString(",your red packet has gone");
                }

            } else {
                if (getLanguage() == 1) {
                    spannableString = new SpannableString("，" + productMessage.getMasterUserName() + "的红包已经被领完");
                } else {
                    spannableString = new SpannableString("，the red packet of " + productMessage.getMasterUserName() + " has gone");
                }
            }
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }


    @Override
    public View newView(Context context, ViewGroup viewGroup) {//填充融云消息列表 item 的 xml 布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_getredpacket, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.contentTv = (TextView) view.findViewById(R.id.contentTv);
        // Stored so getString and getLanguage have a context even before the first bind.
        this.context = context;
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onItemClick(View view, int i, GetRedPacketMessage productMessage, UIMessage uiMessage) {//消息的点击事件
    }

    @Override
    public void onItemLongClick(View view, int i, GetRedPacketMessage productMessage, UIMessage uiMessage) {
    }

    /**
     * Picks the wording from whether the current user owns the packet, claimed it, or both.
     * Example with current id 7, masterId "7", getUserId "9", claimer "Ann": English gives "Ann
     * has opened your Red Packet", Chinese gives "Ann领取了你的红包"; with both ids "7" the English text
     * is "You have opened your Red Packet".
     */
    private String getContent(GetRedPacketMessage mGetRedPacketMessage) {
        String masterId = mGetRedPacketMessage.getMasterId();//红包主人
        String masterName = mGetRedPacketMessage.getMasterUserName();
        String getId = mGetRedPacketMessage.getGetUserId();//领红包的人
        String getName = mGetRedPacketMessage.getGetUserName();
        if (getLanguage() == 1) {
            if ((Constant.UserId + "").equals(masterId)) {
                if ((Constant.UserId + "").equals(getId)) {
                    getName = "你";
                    masterName = "自己";
                } else {
                    masterName = "你";
                }
            } else {
                // The current user claimed someone else's packet, so only the claimer's name
                // changes and the owner's name is kept.
                if ((Constant.UserId + "").equals(getId)) {
                    getName = "你";
                }
            }
            return getName + "领取了" + masterName + "的红包";
        } else {
            if ((Constant.UserId + "").equals(masterId)) {
                if ((Constant.UserId + "").equals(getId)) {
                    return "You have opened your Red Packet";
                }
                return getName + " has opened your Red Packet";
            } else {
                if ((Constant.UserId + "").equals(getId)) {
                    return "You have opened the Red Packet of " + masterName;
                }
                return getName + " has opened the Red Packet of " + masterName;

            }
        }
    }

    /**
     * Resolves a key to the string resource for the current language; context and
     * sharedPreferences must already be set.
     */
    protected String getString(String key) {
        return context.getString(CommonUtils.getStringResId(context, key, sharedPreferences.getString("language", "en")));
    }

    protected int getLanguage() {
        // Only an exact "zh" gives 1; a missing preference defaults to "en", and that or any other
        // value gives 2, which means English.
        return sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2;
    }
}
