/*
 * Renders a price-change message as centered text with no portrait, and supplies the same text as
 * the summary. The text depends on who sent it. If the sender id equals the current user id,
 * priceType "1", "2" or "3" picks a "you_change_" key. Otherwise message type "1" picks a
 * "buyer_change_" key and type "2" an "offer_change_" key, with the same priceType mapping. Both
 * bindView and getContentSummary set the context and load the "chembean" preferences before
 * getContent runs, because getString reads the language from them.
 */
package com.zennetro.chembeango.base.chat.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.base.chat.message.BCPriceChangeMessage;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(showPortrait = false,showReadState = true,
        messageContent = BCPriceChangeMessage.class,centerInHorizontal = true,showSummaryWithName = false)
public class BCPriceChangeMessgaeItemProvider extends IContainerItemProvider.MessageProvider<BCPriceChangeMessage> {

    private Context context;


    private SharedPreferences sharedPreferences;


    @Override
    public void bindView(View view, int i, BCPriceChangeMessage message, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        context = view.getContext();
        // Must come before getContent, since getString reads the language from these preferences.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        viewHolder.contentTv.setText(getContent(message));
    }

    @Override
    public Spannable getContentSummary(BCPriceChangeMessage bcPriceChangeMessage) {
        // A summary can be built with no view, so the main activity's context supplies the
        // preferences.
        context = MainActivity.getConText();
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        // A null message or an empty sender id gets the fallback text here instead.
        if(bcPriceChangeMessage == null || TextUtils.isEmpty(bcPriceChangeMessage.getSendId())){
            return new SpannableString("暂不支持查看此消息");
        }else {
            return new SpannableString(getContent(bcPriceChangeMessage));
        }
    }


    private String getContent(BCPriceChangeMessage message){
        // Stays empty when no branch matches, for example priceType "4", or another user's message
        // with type "3".
        String string = "";
        // Appending "" turns the user id into a string for comparison, so a user id of 42 matches
        // a sendId of "42".
        if ((Constant.UserId+"").equals(message.getSendId())){

            if (message.getPriceType().equals("1")){
                string = getString("you_change_xunjia") ;
            }else if(message.getPriceType().equals("2")){
                string = getString("you_change_baojia");
            }else if(message.getPriceType().equals("3")){
                string = getString("you_change_remark");
            }

        }else {
            // The literal goes first, so a null type matches neither branch and leaves the empty
            // string.
            if ("1".equals(message.getType())){

                if (message.getPriceType().equals("1")){
                    string = getString("buyer_change_xunjia") ;
                }else if(message.getPriceType().equals("2")){
                    string = getString("buyer_change_baojia");
                }else if(message.getPriceType().equals("3")){
                    string = getString("buyer_change_remark");
                }

            }else if("2".equals(message.getType())){

                if (message.getPriceType().equals("1")){
                    string = getString("offer_change_xunjia") ;
                }else if(message.getPriceType().equals("2")){
                    string = getString("offer_change_baojia");
                }else if(message.getPriceType().equals("3")){
                    string = getString("offer_change_remark");
                }

            }
        }
        return string;
    }

    @Override
    public void onItemClick(View view, int i, BCPriceChangeMessage bcPriceChangeMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, BCPriceChangeMessage bcPriceChangeMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_getredpacket, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.contentTv = (TextView) view.findViewById(R.id.contentTv);
        // Kept so getString can reach resources even before bindView runs.
        this.context = context;
        view.setTag(viewHolder);
        return view;
    }


    class ViewHolder{
        TextView contentTv;
    }

    /**
     * Resolves the key to a resource id for the stored language (default "en"); needs both context
     * and sharedPreferences set.
     */
    protected String getString(String string) {
        Resources res = context.getResources();
        String lan = sharedPreferences.getString("language","en");
        return res.getString(CommonUtils.getStringResId(context,string,lan));
    }

    protected  int getLanguage(){
        // "zh" gives 1; anything else gives 2.
        return sharedPreferences.getString("language","en").equals("zh") ? 1 : 2;
    }
}
