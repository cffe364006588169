package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Conversation list adapter built on the Rong IM kit base adapter. newView creates a row and
 * bindView fills it.
 */
public class MyConversationListAdapter extends BaseAdapter<UIConversation>{

	private Context context;
	
	public MyConversationListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public long getItemId(int position) {
		UIConversation uiConversation = this.getItem(position);
		// The id is the item's hashCode, or 0 when there is no item at that position.
		return uiConversation == null ? 0 : (long)uiConversation.hashCode();
	}

	/**
	 * Scans from the last row to the first and returns the highest index matching both type and
	 * target id. Returns -1 when nothing matches or the list is empty. Every item must be
	 * non-null.
	 */
	public int findPosition(Conversation.ConversationType conversationType, final String targetId) {
		if (this.getCount() > 0) {
			for (int i = this.getCount() - 1; i >= 0; --i) {
				UIConversation con = this.getItem(i);
				if (con.getConversationType().equals(conversationType) && con.getConversationTargetId().equals(targetId)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	protected View newView(Context context, int position, ViewGroup group) {
		// Passing the parent without attaching keeps the root layout params of the row.
		View result = LayoutInflater.from(context).inflate(R.layout.item_conversation_list, group, false);
		Holder holder = new Holder();
		holder.privateIv = (AsyncImageView) findViewById(result, R.id.privateIv);
		holder.nameTv = (TextView) findViewById(result, R.id.nameTv);
		holder.timeTv = (TextView) findViewById(result, R.id.timeTv);
		holder.contentTv = (TextView) findViewById(result, R.id.contentTv);
		holder.unreadTv = (TextView) findViewById(result, R.id.unreadTv);
		result.setTag(holder);
		return result;
	}

	@Override
	protected void bindView(View v, int position, UIConversation data) {
		// Relies on the Holder tag set in newView.
		Holder holder = (Holder) v.getTag();
		showData(holder, data, v, position);

	}
	
	private void showData(Holder holder, UIConversation mUIConversation, View v, int position) {
		
		// With no data, the row is cleared and the badge hidden so a recycled view does not show
		// the previous conversation.
		if (null == mUIConversation && null == mUIConversation) {
			holder.nameTv.setText("");
			holder.timeTv.setText("");
			holder.contentTv.setText("");
			holder.unreadTv.setVisibility(View.GONE);
			return;
		}

		// The background is set in both branches so a recycled row does not keep the top-row look.
		if (mUIConversation.isTop()) {
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
		} else {
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
		}

		if (mUIConversation.getIconUrl() == null) {
			holder.privateIv.setAvatar("", R.mipmap.ic_launcher);
		} else {
			holder.privateIv.setAvatar(mUIConversation.getIconUrl().toString(), R.mipmap.ic_launcher);
		}
		if (mUIConversation.getUnReadMessageCount() > 0) {
			holder.unreadTv.setVisibility(View.VISIBLE);
			// Counts above 99 show a fixed placeholder. For example, 150 shows the placeholder and
			// 42 shows "42".
			if (mUIConversation.getUnReadMessageCount() > 99) {
				holder.unreadTv.setText("···");
			} else {
				holder.unreadTv.setText("" + mUIConversation.getUnReadMessageCount());
			}
		} else {
			holder.unreadTv.setVisibility(View.GONE);
		}
		
		holder.nameTv.setText(mUIConversation.getUIConversationTitle());

		String time = RongDateUtils.getConversationListFormatDate(mUIConversation.getUIConversationTime(), context);
		holder.timeTv.setText(time);
		setContent(holder, mUIConversation);
		ProviderTag providerTag = null;

		// providerTag stays null without a Rong context or message content, which disables the
		// status icon below.
		if (RongContext.getInstance() != null && mUIConversation.getMessageContent() != null) {
			providerTag = RongContext.getInstance().getMessageProviderTag(mUIConversation.getMessageContent().getClass());
		}

		// The icon is shown only for the current user's own failed or sending messages, and only
		// when the message's provider allows warnings.
		if (mUIConversation.getSentStatus() != null
				&& ((mUIConversation.getSentStatus() == Message.SentStatus.FAILED || mUIConversation.getSentStatus() == Message.SentStatus.SENDING))
				&& providerTag != null
				&& providerTag.showWarning() && mUIConversation.getConversationSenderId() != null
				&& mUIConversation.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
			
			Drawable drawable = null;
			
			// The failure bitmap's width sizes both icons as a square, so the sending icon is
			// drawn at the failure icon's size.
			Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.rc_conversation_list_msg_send_failure);
			int bitWidth = bit.getWidth();
			
			// A non-empty draft suppresses the icon.
			if (mUIConversation.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(mUIConversation.getDraft())) {
				drawable = context.getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);
			} else if (mUIConversation.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(mUIConversation.getDraft())) {
				drawable = context.getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
			}

			if(drawable!=null){
				drawable.setBounds(0, 0, bitWidth, bitWidth);
				holder.contentTv.setCompoundDrawablePadding(10);
				holder.contentTv.setCompoundDrawables(drawable, null, null, null);
			}

		} else {
			// Clears any icon left over from a recycled row.
			holder.contentTv.setCompoundDrawables(null, null, null, null);
		}
	}
	
	private void setContent(Holder holder, UIConversation mUIConversation) {
		// A mention takes precedence over a draft. When both apply, the mention label and the
		// conversation content are shown, and the draft is not.
		if (!TextUtils.isEmpty(mUIConversation.getDraft()) || mUIConversation.getMentionedFlag()) {
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			if (mUIConversation.getMentionedFlag()) {
				SpannableString string = new SpannableString(context.getString(R.string.rc_message_content_mentioned));
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.rc_mentioned_color));
				// The colour span covers only the label, so the appended text keeps the default
				// colour.
				string.setSpan(span, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.append(string).append(" ").append(mUIConversation.getConversationContent());
			} else {
				SpannableString string = new SpannableString(context.getString(R.string.rc_message_content_draft));
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.rc_draft_color));
				string.setSpan(span, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.append(string).append(" ").append(mUIConversation.getDraft());
			}
			// Converts emoji in the combined text before it is displayed.
			AndroidEmoji.ensure(spannable);
			holder.contentTv.setText(spannable);
		} else {
			holder.contentTv.setText(mUIConversation.getConversationContent());
		}
	}
	
	

	class Holder{
		AsyncImageView privateIv;
		TextView nameTv;
		TextView timeTv;
		TextView contentTv;
		TextView unreadTv;
	}

}
