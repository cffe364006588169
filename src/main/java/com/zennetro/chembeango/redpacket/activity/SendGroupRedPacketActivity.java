/*
 * Lets the user send a red packet to a group, either normal, where the entered amount is per
 * packet, or random split, where it is the total. initData reads the group id from the Intent and
 * builds the clickable span that flips the type. initView, run after view injection, labels the
 * form and wires the text watchers. Each edit of count or amount re-runs checkPeakTypeStyle, which
 * validates the input, computes the total and sets the send button. Sending posts the packet to
 * the server in the background; on success a RedPacketMessage goes to the group through RongIM and
 * the screen closes.
 */
package com.zennetro.chembeango.redpacket.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.redpacket.bean.SendRedPacketRes;
import com.zennetro.chembeango.redpacket.message.RedPacketMessage;
import com.zennetro.chembeango.redpacket.widget.NoUnderClickableSpan;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_send_group_redpacket)
public class SendGroupRedPacketActivity extends BaseRedPacketActivity implements HttpRequestInterface {

	/**
	 * Runs once the annotated views are injected; setPeakTypeStyle here attaches
	 * noUnderClickableSpan, so initData must already have built it.
	 */
	@AfterViews
	protected void initView() {
		toolbar_title.setText(getString("send_redpacket"));
		toolbar.setBackgroundResource(R.color.red_packet);
		toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		red_quantityTv_L.setText(getString("redpacket_num"));
		red_quantity_unitTv_L.setText(getString("quantity_unit"));
		red_leavewordTv_L.setText(getString("leaveWord"));
		red_amount_unitTv_L.setText(getString("amount_unit"));
		send_redPacketBt.setText(getString("put_amount_into_red"));
		send_red_conditionTv_L.setText("");
		contentEt.setHint(getString("red_content"));
		// Both fields share the same handling, so changing either count or amount re-validates the
		// whole form.
		numEt.addTextChangedListener(new MyTextWatcher());
		amountEt.addTextChangedListener(new MyTextWatcher());
		// Starts disabled while both fields are empty.
		setCommitButtonEnable(send_redPacketBt, false);

		// 设置红色字体
		setPeakTypeStyle();
	}

	@ViewById
	TextView toolbar_rightText, toolbar_title;
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView red_quantityTv_L;
	@ViewById
	TextView red_leavewordTv_L;
	@ViewById
	TextView red_quantity_unitTv_L;
	@ViewById
	TextView red_amount_unitTv_L;
	@ViewById
	EditText contentEt;
	@ViewById
	EditText numEt;
	@ViewById
	EditText amountEt;
	@ViewById
	TextView totalTv;
	@ViewById
	LinearLayout numLy;
	@ViewById
	LinearLayout amountLy;
	@ViewById
	TextView messageTv;
	@ViewById(R.id.send_redPacketBt)
	Button send_redPacketBt;
	@ViewById
	TextView send_red_conditionTv_L;
	@ViewById(value = R.id.pinIv)
	ImageView pinIv;
	@ViewById
	TextView pinTv;
	@ViewById
	TextView typeTv;
	@ViewById
	TextView groupSizeTv;
	/**
	 * Always GROUP here; set in initData and used when building the chat message.
	 */
	private Conversation.ConversationType mConversationType;
	private String mTargetId;
	private static final int NORMAL = 1;
	private static final int RANDOM = 2;
	/**
	 * 1普通红包 2拼手气红包
	 */
	private int type = RANDOM;
	/**
	 * num is the packet count, amount the field value (per packet for NORMAL, overall for RANDOM),
	 * and total the overall sum sent to the server; checkPeakTypeStyle recomputes all three.
	 */
	private int num;
	private int groupSize;
	private int total = 0;
	private int amount = 0;
	private NoUnderClickableSpan noUnderClickableSpan;

	@Click
	public void send_redPacketBtClicked() {
		// The dialog stays up through the background request; failure paths close it, while
		// success ends with finish().
		showDialog();
		commmit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		mTargetId = intent.getStringExtra("targetId");
		mConversationType = Conversation.ConversationType.GROUP;
		groupSize = intent.getIntExtra("groupSize", 0);
		noUnderClickableSpan = new NoUnderClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Flips the type and converts the amount field with integer division: a total of
				// 100 over 3 packets becomes 33 each when switching to NORMAL (new total 99),
				// while switching to RANDOM puts the total itself in the field.
				if (type == NORMAL) {
					type = RANDOM;
				} else if (type == RANDOM) {
					type = NORMAL;
				}
				
				setPeakTypeStyle();		
				
				if (type == NORMAL) {// 如果变为普通红包
					if (num != 0) {
						amount = total / num;
					} else {
						amount = total;
					}
				} else {// 如果变为拼手气红包
					amount = total;
				}
				// Setting the field fires MyTextWatcher, which re-runs checkPeakTypeStyle and
				// recomputes total from the new value.
				amountEt.setText("" + amount);
			}
		};
		
	}

	private void setPeakTypeStyle() {
		String str = null;
		if (type == RANDOM) {
			pinIv.setVisibility(View.VISIBLE);
			pinTv.setText(getString("total_amount"));
			str =  getString("red_type_pin");
		} else {
			pinIv.setVisibility(View.GONE);
			pinTv.setText(getString("single_amount"));
			str =  getString("red_type_normal");
		}
		// Only the text after the full-width comma becomes the red clickable link; with no such
		// comma indexOf gives -1, index becomes 0, and typeTv is left unchanged.
		int index = str.indexOf("，");
		index += 1;
		if (index < 1) {
			return;
		}
		SpannableString ss = new SpannableString(str);
		ss.setSpan(noUnderClickableSpan, index, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.red_packet));
		ss.setSpan(foregroundColorSpan, index, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		typeTv.setText(ss);
		// LinkMovementMethod is what delivers taps to the clickable span.
		typeTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 检查拼手气和普通红包之间的关系
	 */
	private void checkPeakTypeStyle() {
		// Both fields go through Integer.parseInt, so they must hold only digits within int range;
		// empty text counts as 0.
		String numStr = numEt.getText().toString();
		String amoutStr = amountEt.getText().toString();
		if (TextUtils.isEmpty(numStr)) {
			num = 0;
		} else {
			num = Integer.parseInt(numStr);
		}
		if (TextUtils.isEmpty(amoutStr)) {
			amount = 0;
		} else {
			amount = Integer.parseInt(amoutStr);
		}
		if (num == 0 || amount == 0) {
			setCommitButtonEnable(send_redPacketBt, false);
		}
			
		// An explicit count of 0 shows tip1; for RANDOM, an amount below the count shows tip3, so
		// amount 2 with 3 packets is rejected.
		if (num == 0  && !TextUtils.isEmpty(numStr)) {
			numLy.setBackgroundResource(R.drawable.red_packst_message);
			setCommitButtonEnable(send_redPacketBt, false);
			showMessage(getString("send_red_tip1"));
		} else {
			numLy.setBackgroundColor(Color.parseColor("#ffffff"));
			if (amount < num && type == RANDOM && !TextUtils.isEmpty(amoutStr)) {
				showMessage(getString("send_red_tip3"));
				amountLy.setBackgroundResource(R.drawable.red_packst_message);
				setCommitButtonEnable(send_redPacketBt, false);
			} else {
				showMessage(null);
				amountLy.setBackgroundColor(Color.parseColor("#ffffff"));
				setCommitButtonEnable(send_redPacketBt, true);
			}
		}
		
		// NORMAL total is count times per-packet amount (3 × 20 = 60); RANDOM total is the entered
		// amount.
		if (type == NORMAL) {// 如果变为普通红包
			if (num != 0) {
				total = num * amount;
			} else {
				total = amount;
			}
		} else {
			total = amount;
		}
		totalTv.setText("" + total);

		
		//设置按钮状态
		if (TextUtils.isEmpty(amoutStr) || TextUtils.isEmpty(numStr)
				|| amount == 0 || num == 0) {
			// These branches set the final button state, overriding the earlier
			// setCommitButtonEnable calls; NORMAL needs only non-zero count and amount.
			setCommitButtonEnable(send_redPacketBt, false);
		} else if (type == NORMAL) {
			setCommitButtonEnable(send_redPacketBt, true);
		} else if (amount < num) {
			// RANDOM with fewer units than packets stays disabled.
			setCommitButtonEnable(send_redPacketBt, false);
		} else {
			setCommitButtonEnable(send_redPacketBt, true);
		}
		

	}

	/**
	 * Empty or null text hides the message but keeps its space (INVISIBLE).
	 */
	private void showMessage(String str) {
		if (TextUtils.isEmpty(str)) {
			messageTv.setVisibility(View.INVISIBLE);
			messageTv.setText("");
		} else {
			messageTv.setVisibility(View.VISIBLE);
			messageTv.setText(str);
		}
	}

	@Override
	@UiThread
	public void requestSuccess(String msg, int reqJava) {
		// Receives the server response as msg; calls refreshWealth, reads redPacketId and
		// announces the packet in the group, keeping the dialog up until the chat send ends.
		showDialog();
		ActivityManager.getInstance().refreshWealth();
		SendRedPacketRes res = JsonUtils.parseObject(msg,
				SendRedPacketRes.class);
		sendMessage(res.getRedPacketId() + "");
	}

	@Override
	@UiThread
	public void requestFailed(String msg, int reqJava) {
		// Failure only closes the dialog and shows the message; the form keeps what was entered.
		closeDialog();
		showToast(msg);
	}

	@Background
	void commmit() {
		// Runs on a background thread, so the offline case hops back to the UI thread to close the
		// dialog and show a toast.
		if (!TempDatas.netState) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeDialog();
					showToast(getString("no_net_please_check"));
				}
			});
			return;
		}
		JSONObject params = new JSONObject();
		// 传过来的是群id
		params.put("userId", Constant.UserId);
		// mTargetId holds the group id and must parse as an int.
		params.put("targetId", Integer.parseInt(mTargetId));
		params.put("count", num);
		params.put("type", type);
		// The amount sent is total, not the field value, so a NORMAL packet of 3 × 20 sends 60.
		params.put("amount", total);
		params.put("greeting", getWish(contentEt));
		// receiveType 2 marks a group packet, matching the group branch of the detail screen.
		params.put("receiveType", 2);
		params.put("language", getLanguage());
		params.put("deviceType", 4);
		params.put("version", Version.getVersionCode(this));
		// Request code 1 comes back as reqJava; the result arrives through requestSuccess or
		// requestFailed.
		new RequestService(Urls.getSendPacket(), params.toString(), this, 1)
				.startRequest();
	}

	private void sendMessage(final String redPacketId) {
		RedPacketMessage redMsg = new RedPacketMessage();
		// Uses the same getWish fallback as the request body.
		redMsg.setContent(getWish(contentEt));
		redMsg.setRedPacketId(redPacketId);

		MessageContent content = redMsg;
		Message message = Message.obtain(mTargetId, mConversationType, content);

		// Both push texts use the "has_send_a_red" string; only success finishes the activity,
		// while an error closes the dialog and shows the SDK's error message.
		RongIM.getInstance().sendMessage(message, getString("has_send_a_red"), getString("has_send_a_red"),
				new IRongCallback.ISendMessageCallback() {

					@Override
					public void onAttached(io.rong.imlib.model.Message attachedMessage) {
					}

					@Override
					public void onSuccess(io.rong.imlib.model.Message sentMessage) {
						showToast(getString("red_send_sucess"));
						finish();
					}

					@Override
					public void onError(io.rong.imlib.model.Message failedMessage,
							RongIMClient.ErrorCode errorCode) {
						closeDialog();
						showToast(errorCode.getMessage());
					}
				});
	}

	/**
	 * Only afterTextChanged acts, re-validating after every edit of either field.
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			checkPeakTypeStyle();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
}
