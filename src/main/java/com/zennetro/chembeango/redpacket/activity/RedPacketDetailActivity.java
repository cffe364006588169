/*
 * Shows the details of one red packet from a JSON string passed in the launching Intent under
 * "bean". onCreate parses it in initData into a ClaimPacketBean and copies its claim entries.
 * initView then binds the views, attaches the entries to an adapter and calls setData. setData
 * fills the header and picks a status line from the receive type (1 one-to-one, 2 group), the
 * packet type (1 normal, 2 random split) and the number of claims. A delayed Handler message then
 * refreshes the list and scrolls to the top.
 */
package com.zennetro.chembeango.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.redpacket.adapter.RedPacketDetailAdapter;
import com.zennetro.chembeango.redpacket.bean.ClaimPacketBean;
import com.zennetro.chembeango.redpacket.bean.ClaimPacketItemBean;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.widget.MyListView;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailActivity extends BaseActivity2 {

	private RedPacketDetailAdapter adapter;
	/**
	 * The adapter is built over this same instance in initView, so it is only ever filled in
	 * place.
	 */
	private List<ClaimPacketItemBean> list = new ArrayList<ClaimPacketItemBean>();
	private ScrollView scrollView;
	private MyListView listView;
	private ImageView leftTv, pinIv;
	private TextView headTv, nameTv, titleTv, totalTv, stateTv, red_detail_unit_L;
	private ClaimPacketBean bean;
	private AsyncImageView privateIv;
	private RelativeLayout totalRl;
	private Button sendMessageBt;
	private LinearLayout sendMessageLy;
	private EditText sendMessageEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first: initView reads bean for the adapter type and for setData, so
		// swapping these would dereference a null bean.
		initData();
		initView();
	}

	@Override
	protected void initData() {
		String beanStr = getIntent().getStringExtra("bean");
		bean = JsonUtils.parseObject(beanStr, ClaimPacketBean.class);
		// A packet with no details leaves the list empty, which setData reads as no claims yet
		// (curCount 0).
		if (bean.getDetails() != null) {
			list.clear();
			list.addAll(bean.getDetails());
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_redpacket_detail);
		headTv = (TextView) findViewById(R.id.red_detail_headTv);
		leftTv = (ImageView) findViewById(R.id.red_detail_leftTv);
		sendMessageBt = (Button) findViewById(R.id.sendMessageBt);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		sendMessageLy = (LinearLayout) findViewById(R.id.sendMessageLy);
		sendMessageEt = (EditText) findViewById(R.id.sendMessageEt);
		privateIv = (AsyncImageView) findViewById(R.id.privateIv);
		nameTv = (TextView) findViewById(R.id.red_detail_nameTv);
		titleTv = (TextView) findViewById(R.id.red_detail_titleTv);
		totalTv = (TextView) findViewById(R.id.red_detail_totalTv);
		stateTv = (TextView) findViewById(R.id.red_detail_stateTv);
		pinIv = (ImageView) findViewById(R.id.red_detail_pinIv);
		totalRl = (RelativeLayout) findViewById(R.id.red_detail_totalRl);
		red_detail_unit_L = (TextView) findViewById(R.id.red_detail_unit_L);
		listView = (MyListView) findViewById(R.id.myListView);
		adapter = new RedPacketDetailAdapter(list, THIS);
		adapter.setType(bean.getType());
		listView.setAdapter(adapter);
		leftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headTv.setText(getString("red_detail"));
		red_detail_unit_L.setText(getString("amount_unit"));
		// setData runs last because it writes into the views looked up just above.
		setData();
	}

	/**
	 * 
	 * @param context
	 * @param bean
	 *            红包详情的JSON字符串
	 */
	public static void startRedPacketDetailActivity(Context context, String bean) {
		Intent intent = new Intent(context,
				RedPacketDetailActivity.class);
		// The key must stay "bean" because initData reads the same extra.
		intent.putExtra("bean", bean);
		context.startActivity(intent);

	}

	@SuppressWarnings("static-access")
	private void setData() {
		int total = bean.getTotalAmount();
		int count = bean.getTotoalNo();
		// lastAmount is the sum of claimed amounts and curCount the number of claims; with 5
		// packets totalling 100 and claims of 30 and 20, the progress reads 2/5 and 50/100.
		int lastAmount = getAmount();
		int curCount = list.size();
		long lastTime = bean.getTime();
		int my_amount = bean.getAmount();
		privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
		if(getLanguage() == 1){
			nameTv.setText(bean.getSenderName() + "的红包");
		}else{
			nameTv.setText("Red packet from " + bean.getSenderName());
		}
		titleTv.setText(bean.getGreeting());
		totalTv.setText(my_amount + "");
		// One-to-one packet: the random icon is hidden, the sender sees a waiting or claimed
		// status, and anyone else sees no status line.
		if (bean.getReceiveType() == 1) {//点对点红包
			pinIv.setVisibility(View.GONE);
			if (bean.isSelf()) {
				totalRl.setVisibility(View.GONE);
				// No claim entries yet means the packet has not been opened.
				if (curCount == 0) {
					if(getLanguage() == 1){
						stateTv.setText("红包金额" + total + "化学币，等待对方领取");
					}else{
						stateTv.setText("Red packet of " + getString("amount_unit") + " " + total + "to be opened.");
					}
				} else {
					if(getLanguage() == 1){
						stateTv.setText("1个红包共" + total + "化学币");
					}else{
						stateTv.setText("1 red packet with " + total + getString("amount_unit") + " in total.");
					}
				}
			} else {
				stateTv.setVisibility(View.GONE);
			}
		} else if (bean.getReceiveType() == 2) {// 群组
			// Normal group packet: only the sender sees a status, either the full count line once
			// every packet is claimed or the claimed/total progress.
			if (bean.getType() == 1) {// 普通
				pinIv.setVisibility(View.GONE);
				if (bean.isSelf()) {//自己
					totalRl.setVisibility(View.GONE);
					if (curCount == count) {
						if(getLanguage() == 1){
							stateTv.setText(count + "个红包共" + total + "化学币");
						}else{
							stateTv.setText(count + " red packet with " + total + getString("amount_unit") + " in total.");
						}
					} else {
						if(getLanguage() == 1){
							stateTv.setText("已领取" + curCount + "/" + count + "个，共" + lastAmount + "/" + total + "元");
						}else{
							stateTv.setText("Opened" + curCount + "/" + count + "," + lastAmount + "/" + total);
						}
					}
				} else {
					stateTv.setVisibility(View.GONE);
				}
			} else if (bean.getType() == 2) {// 拼手气
				// Random-split packets show the status to every viewer; once all are claimed the
				// line adds bean.getTime() formatted by getTimeEnd.
				pinIv.setVisibility(View.VISIBLE);
				if (curCount < count) {
					if(getLanguage() == 1){
						stateTv.setText("已领取" + curCount + "/" + count + "个，共" + lastAmount + "/" + total + "元");
					}else{
						stateTv.setText("Opened" + curCount + "/" + count + "," + lastAmount + "/" + total);
					}
				} else {
					if(getLanguage() == 1){
						stateTv.setText(count + "个红包共" + total + "元，" + getTimeEnd(lastTime) + "被抢光");
					}else{
						stateTv.setText("Opened" + count + "red packet(s)(" + total + "in total) in" + getTimeEnd(lastTime));						
					}
				}
			}
		}
		// Runs after every branch, so the amount row is hidden when the viewer's own amount is
		// below 1, even where a branch above left it visible.
		if (my_amount < 1) {
			totalRl.setVisibility(View.GONE);
		}

		// Defers the list refresh and scroll by 200 ms through the handler below.
		hanler.sendEmptyMessageDelayed(1, 200);

	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity; any message, whatever its what value, triggers the same refresh.
	 */
	private Handler hanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Redraws the rows, then resets the ScrollView to its top.
			adapter.notifyDataSetChanged();
			/* 滚动 */
			scrollView.scrollTo(0, 0);
		}
	};

	/**
	 * Sums the amounts of all claim entries; an empty list gives 0.
	 */
	private int getAmount() {
		int size = 0;
		for (ClaimPacketItemBean redPacketItemBean : list) {
			size += redPacketItemBean.getAmount();
		}
		return size;
	}

	/**
	 * Picks the largest unit strictly exceeded and truncates: 7200 gives 2 hours, 90 gives 1
	 * minute, and exactly 60 stays 60 seconds because the tests use >.
	 */
	private String getTimeEnd(long time) {
		if (time > 60 * 60) {
			return (int) (time / (60 * 60)) + getString("time_hour");
		} else if (time > 60) {
			return (int) (time / (60)) + getString("time_minute");
		} else {
			return time + getString("time_second");
		}
	}
}
