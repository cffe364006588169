/*
 * Renders a notice message as a centered text line with no portrait, and supplies the same text as
 * the conversation summary. Only notice type 1 gets localized text, from the key
 * "supply_exit_price"; a null message and every other type get a fixed Chinese fallback. The
 * context field is set by newView, bindView or getContentSummary. getContent then loads the
 * "chembean" preferences into the shared field, which getString and getLanguage read for the
 * language, so getContent must run before either of them.
 */
package com.zennetro.chembeango.base.chat.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.base.chat.message.BCNoticeMessage;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(showPortrait = false,showReadState = true,
        messageContent = BCNoticeMessage.class,centerInHorizontal = true,showSummaryWithName = false)
public class BCNoticeMessageItemProvider extends IContainerItemProvider.MessageProvider<BCNoticeMessage>{
    /**
     * Overwritten by whichever of newView, bindView or getContentSummary ran last.
     */
    private Context context;
    /**
     * Null until getContent first runs; getString and getLanguage depend on it being loaded.
     */
    private SharedPreferences sharedPreferences;
    @Override
    public void bindView(View view, int i, BCNoticeMessage message, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The context must be set before getContent, which opens the preferences through it.
        context = view.getContext();
        viewHolder.contentTv.setText(getContent(message));
    }

    private String getContent(BCNoticeMessage message) {
        // Preferences are loaded before the null check, so they are set on every path.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        if (message == null) {
            return "暂不支持查看此消息";
        }
        // Type 1 is the only mapped case; for example type 0 or 5 both give the fallback.
        if(message.getNoticeType() == 0) {
            return "暂不支持查看此消息";
        }else if(message.getNoticeType() == 1){
            return getString("supply_exit_price");
        }else {
            return "暂不支持查看此消息";
        }
    }

    @Override
    public Spannable getContentSummary(BCNoticeMessage bcPriceChangeMessage) {
        // A summary can be asked for with no bound view, so the main activity's context is used
        // instead.
        context = MainActivity.getConText();

        return new SpannableString(getContent(bcPriceChangeMessage));
    }

    @Override
    public void onItemClick(View view, int i, BCNoticeMessage bcNoticeMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, BCNoticeMessage bcNoticeMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_getredpacket, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.contentTv = (TextView) view.findViewById(R.id.contentTv);
        this.context = context;
        view.setTag(viewHolder);
        return view;
    }


    class ViewHolder{
        TextView contentTv;
    }

    /**
     * Resolves the key to a resource id for the stored language (default "en") and returns that
     * string.
     */
    protected String getString(String string) {
        Resources res = context.getResources();
        String lan = sharedPreferences.getString("language","en");
        return res.getString(CommonUtils.getStringResId(context,string,lan));
    }

    protected  int getLanguage(){
        // "zh" maps to 1; any other value, including the default "en", maps to 2.
        return sharedPreferences.getString("language","en").equals("zh") ? 1 : 2;
    }
}
