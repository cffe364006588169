/*
 * Draws a RedPacketMessage as a chat bubble whose title is the message content. Messages the
 * current user sent get the right-side background and the "lookfor_red" label; received ones get
 * the left-side background and the "get_red" label. The conversation list summary puts a bracketed
 * red packet tag, Chinese or English by the "language" preference, before the content. context and
 * sharedPreferences are fields reset by bindView and getContentSummary, and getString and
 * getLanguage read them.
 */
package com.zennetro.chembeango.redpacket.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 红包消息的展示控件，继承 IContainerItemProvider.MessageProvider
 */
@ProviderTag(messageContent = RedPacketMessage.class, showReadState = true)//该注解设置该类使用的消息实体类，是否显示消息发送状态。
public class RedPacketMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {

    class ViewHolder {
        LinearLayout mainLy;
        TextView titleTv, showTv;//红包消息的内容
    }

    /**
     * Unlike the other provider, newView does not store the context, so bindView or
     * getContentSummary must set these before getString or getLanguage runs.
     */
    private Context context;
    private SharedPreferences sharedPreferences;

    @Override
    public void bindView(View view, int i, RedPacketMessage redPacketMessage, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        context = view.getContext();
        // Must come before the getString calls below, which read this preference.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        // SEND marks the current user's own message, which gets the right-hand bubble.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//发送类型消息
            viewHolder.mainLy.setBackgroundResource(R.mipmap.hb_right);
            viewHolder.showTv.setText(getString("lookfor_red"));
        } else {
            viewHolder.mainLy.setBackgroundResource(R.mipmap.hb_left);
            viewHolder.showTv.setText(getString("get_red"));
        }
        // The content is the title in both directions.
        viewHolder.titleTv.setText(redPacketMessage.getContent());//设置红包消息显示的内容
    }

    @Override
    public Spannable getContentSummary(RedPacketMessage productMessage) {//此消息在会话列表中的展示
        //显示消息体内容
        context = MainActivity.getConText();
        // No view is involved here, so the context comes from MainActivity's static accessor.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        if (getLanguage() == 1) {
            // The tag is joined to the content with no space, e.g. content "Hi" gives "[红包]Hi".
            return new SpannableString("[红包]" + productMessage.getContent());
        } else {
            return new SpannableString("[Red Packet]" + productMessage.getContent());

        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {//填充融云消息列表 item 的 xml 布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_send_redpacket, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mainLy = (LinearLayout) view.findViewById(R.id.red_sendpacket_mainLy);
        viewHolder.titleTv = (TextView) view.findViewById(R.id.red_sendpacket_titleTv);
        viewHolder.showTv = (TextView) view.findViewById(R.id.red_sendpacket_showTv);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onItemClick(View view, int i, RedPacketMessage productMessage, UIMessage uiMessage) {//消息的点击事件
    }

    @Override
    public void onItemLongClick(View view, int i, RedPacketMessage productMessage, UIMessage uiMessage) {
    }

    protected String getString(String key) {
        // The key is resolved through CommonUtils for the current language, so the same key yields
        // Chinese or English text.
        return context.getString(CommonUtils.getStringResId(context,key, sharedPreferences.getString("language", "en")));
    }

    protected int getLanguage(){
        // "zh" gives 1 and any other value, including the default "en", gives 2.
        return sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2;
    }
}
