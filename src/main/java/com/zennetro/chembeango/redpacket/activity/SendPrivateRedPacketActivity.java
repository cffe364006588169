/*
 * Screen for sending one red packet in a private conversation with the user given by the
 * "targetId" extra. A text watcher on the amount field keeps the shown total and the send button's
 * enabled state in step with the typed amount. A click shows a dialog and runs commit on a new
 * thread. If the network is up, commit posts the send request. On success it parses the packet id,
 * sends a RedPacketMessage through RongIM, and closes the screen once that message is delivered.
 * Failures at any stage are reported with a toast.
 */
package com.zennetro.chembeango.redpacket.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.redpacket.bean.SendRedPacketRes;
import com.zennetro.chembeango.redpacket.message.RedPacketMessage;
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

public class SendPrivateRedPacketActivity extends BaseActivity2
{
	/**
	 * Set only in initData, always to PRIVATE.
	 */
	private Conversation.ConversationType mConversationType;
	/**
	 * Passed to Message.obtain as a string and also parsed as an int for the request, so it must
	 * be a decimal integer.
	 */
	private String mTargetId;

	private Button redPacketBt;
	private EditText amountEt;
	private EditText contentEt;
	private TextView unitTv;
	private TextView numTv;
	private TextView messageTv;
	private TextView totalTv;
	private TextView leaveWord_L;
	
	/**
	 * Records whether the error styling is applied, so showError changes the views only when the
	 * state actually flips.
	 */
	private boolean isError = false;
	
	/**
	 * Last value parsed by the watcher, which runs on the UI thread; commit reads it later from
	 * its worker thread.
	 */
	private int amount;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData runs first so mTargetId is set before the views and listeners exist.
		initData();
		initView();
	}
	
	@Override
	protected void initData() {
		mTargetId = getIntent().getStringExtra("targetId");
		mConversationType = Conversation.ConversationType.PRIVATE;
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_send_private_redpacket);
		setTitleBackground(R.color.red_packet);
		setTitleText(getString("send_redpacket"));
		setSimpleFinish();
		
		messageTv = (TextView)findViewById(R.id.red_messageTv);
		amountEt = (EditText) findViewById(R.id.red_amountEt);
		contentEt = (EditText) findViewById(R.id.red_contentEt);
		numTv = (TextView) findViewById(R.id.red_numTv);
		unitTv = (TextView) findViewById(R.id.red_unitTv);
		totalTv = (TextView) findViewById(R.id.red_totalTv);
		redPacketBt = (Button) findViewById(R.id.send_redPacketBt);
		leaveWord_L = (TextView) findViewById(R.id.leaveWord_L);
		
		numTv.setText(getString("single_amount"));
		unitTv.setText(getString("amount_unit"));
		leaveWord_L.setText(getString("leaveWord"));
		
		contentEt.setHint(getString("red_content"));
		redPacketBt.setText(getString("put_amount_into_red"));
		
		amountEt.addTextChangedListener(new MyTextWatcher());
		
		// The button starts disabled; only the watcher enables it, and only for a nonzero amount.
		setCommitButtonEnable(redPacketBt, false);
		
		// The dialog is shown on the UI thread before commit starts on a new thread; commit posts
		// its UI work back with runOnUiThread.
		redPacketBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog();
				new Thread(new Runnable() {  
				    @Override  
				    public void run() {  
				    	commit();
				    }                
				}).start();
			}
		});
	}
	
	/**
	 * Switches the enabled state and the background drawable together.
	 */
	protected void setCommitButtonEnable(Button button, boolean isenable) {
		if (isenable) {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.red_savebtn);
		} else {
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.btn_enable);
		}
	}
	
	private void showError(boolean show) {
		if(show) {
			if(isError) {
				return;
			}
			isError = true;
			
			numTv.setTextColor(getResources().getColorStateList(R.color.red_packet));
			unitTv.setTextColor(getResources().getColorStateList(R.color.red_packet));
			amountEt.setTextColor(getResources().getColorStateList(R.color.red_packet));
			messageTv.setVisibility(View.VISIBLE);
		} else {
			if(!isError) {
				return;
			}
			isError = false;
			
			numTv.setTextColor(getResources().getColorStateList(R.color.three));
			unitTv.setTextColor(getResources().getColorStateList(R.color.three));
			amountEt.setTextColor(getResources().getColorStateList(R.color.three));
			messageTv.setVisibility(View.INVISIBLE);
		}
	}
	
	public void commit() {
		
		// When offline, the dialog is closed and a toast shown on the UI thread, and no request is
		// built.
		if(!TempDatas.netState) {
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
		params.put("userId", Constant.UserId);
		// A targetId that is not an int string makes parseInt throw on this worker thread before
		// any request is sent.
		params.put("targetId", Integer.parseInt(mTargetId));
		params.put("count", 1);
		params.put("type", 1);
		params.put("amount", amount);
		// An empty greeting field is sent as the default "red_content" text; see getWish.
		params.put("greeting", getWish(contentEt));
		params.put("receiveType", 1);
		params.put("language", getLanguage());
		params.put("deviceType", 4);
		params.put("version", Version.getVersionCode(this));

		RequestService param = new RequestService(Urls.getSendPacket(),
				params.toString(), new HttpRequestInterface() {
					@Override
					public void requestSuccess(final String data, int resCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeDialog();
								ActivityManager.getInstance().refreshWealth();
								// The numeric id is turned into a string by concatenation, e.g. 42
								// becomes "42", before being sent in the chat message.
								SendRedPacketRes sendRedPacketRes = JsonUtils.parseObject(data, SendRedPacketRes.class);
								sendMessage(sendRedPacketRes.getRedPacketId() + "");
							}
						});
					}

					@Override
					public void requestFailed(final String er, int resCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								closeDialog();
								showToast(er);
							}
						});
					}
				}, 1);
		param.startRequest();
	}
	
	private void sendMessage(String redPacketId) {
		RedPacketMessage content = new RedPacketMessage();
		content.setContent(getWish(contentEt));
		content.setRedPacketId(redPacketId);
		
		Message myMessage = Message.obtain(mTargetId, mConversationType, content);
		
		// On success the user sees a toast and the screen closes; on error only the error code's
		// message is shown and the screen stays open.
		RongIM.getInstance().sendMessage(myMessage, getString("has_send_a_red"), getString("has_send_a_red"), new IRongCallback.ISendMessageCallback(){
			@Override
			public void onAttached(Message message) {
			}
			@Override
			public void onSuccess(Message message) {
				showToast(getString("red_send_sucess"));
				finish();
			}
			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
				showToast(errorCode.getMessage());
			}
			
		});
	}
	
	/**
	 * Falls back to the localized "red_content" string when the field is empty, so the request and
	 * the chat message carry the same greeting.
	 */
	protected String getWish(EditText editText) {
		return TextUtils.isEmpty(editText.getText().toString()) ? getString("red_content") : editText.getText().toString();
	}

	
	class MyTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) { 

			String s2 = amountEt.getText().toString();
			
			if(!TextUtils.isEmpty(s2)) {
				// For example, "25" gives amount 25 and a total of "25". Integer.parseInt throws
				// NumberFormatException for text that is not a plain int, such as a value above
				// 2147483647.
				amount = Integer.parseInt(s2);
				totalTv.setText(amount+"");
			} else {
				// Clearing the field removes any error styling and resets the amount and the total
				// to 0.
				showError(false);
				amount = 0;
				totalTv.setText("" + 0);
			}
			
			// A typed "0" and an empty field both leave amount at 0 and disable the button; "5"
			// enables it.
			if(amount == 0) {
				setCommitButtonEnable(redPacketBt, false);
			} else {
				setCommitButtonEnable(redPacketBt, true);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	} 
	
}
