/*
 * Fills a list of shop orders and turns each order's state into the set of action views shown on
 * its row. getView reuses or builds a Holder, hides every state-driven view on a recycled row,
 * writes the header and money text, and gives the nested item list its own ShopOrderItemAdapter.
 * It then calls setButtonShow and setButtonListener, and finally lets the apply, voucher and
 * return checks override visibility. Button taps are passed to the ShopOrderAdapterI set with
 * setIShopOrderAdapter. Taps on the item list or the voucher view open ShopOrderDetailActivity
 * with the "id" and "voucherImgForApp" extras.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shop.ShopOrderDetailActivity;
import com.zennetro.chembeango.adapter.shop.ShopOrderItemAdapter;
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.widget.MyListView;

import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {

	private Context context;
	private List<ShopOrderListBean> list;
	
	/**
	 * Callback for every action button; it may stay null, in which case button taps do nothing
	 * because each listener checks it at click time.
	 */
	private ShopOrderAdapterI IShopOrderAdapter;
	
	/**
	 * Keeps the caller's list by reference, so getCount and getView always read its current
	 * contents.
	 */
	public ShopOrderAdapter(List<ShopOrderListBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}
	
	public void setIShopOrderAdapter(ShopOrderAdapterI iShopOrderAdapter) {
		IShopOrderAdapter = iShopOrderAdapter;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's views on the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder{
		MyListView itemLv;
		TextView timeTv;
		TextView tv_str;
		public TextView tv_voucherImgForApp;
		public TextView tv_apply;
		
		TextView describeTv;
		TextView codeTv;
		TextView storeNameTv;
		TextView totalTv;
		
		TextView commontBt;
		TextView payBt;
		TextView buyAgainBt;
		TextView cancleBt;
		TextView confirmBt;
		
		TextView waitSendTv;
		TextView cancleTv;
		
		TextView dingjinBt;
		TextView quankuanBt;
		TextView waitGroupPayTv;
		TextView frontMoneyTv;
		TextView weikuanBt;
		TextView isGoupTv;
		TextView tuiDingjinBt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_order_list, null);
			holder.itemLv = (MyListView) convertView.findViewById(R.id.shop_order_itemLv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.shop_order_timeTv);
			holder.tv_str = (TextView) convertView.findViewById(R.id.tv_str);
			holder.tv_voucherImgForApp = (TextView) convertView.findViewById(R.id.tv_voucherImgForApp);
			holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
			holder.codeTv = (TextView) convertView.findViewById(R.id.shop_order_codeTv);
			holder.storeNameTv = (TextView) convertView.findViewById(R.id.shop_order_storeNameTv);
			holder.totalTv = (TextView) convertView.findViewById(R.id.shop_order_totalTv);
			holder.commontBt = (TextView) convertView.findViewById(R.id.shop_order_commontBt);
			holder.payBt = (TextView) convertView.findViewById(R.id.shop_order_payBt);
			holder.buyAgainBt = (TextView) convertView.findViewById(R.id.shop_order_buyAgainBt);
			holder.cancleBt = (TextView) convertView.findViewById(R.id.shop_order_cancleBt);
			holder.confirmBt = (TextView) convertView.findViewById(R.id.shop_order_confirmBt);
			holder.waitSendTv = (TextView) convertView.findViewById(R.id.order_list_waitSendTv);
			holder.cancleTv = (TextView) convertView.findViewById(R.id.order_list_cancelTv);
			holder.describeTv = (TextView) convertView.findViewById(R.id.shop_order_describeTv);
			holder.dingjinBt = (TextView) convertView.findViewById(R.id.shop_order_dingJinBt);
			holder.quankuanBt = (TextView) convertView.findViewById(R.id.shop_order_quankaunBt);
			holder.waitGroupPayTv = (TextView) convertView.findViewById(R.id.order_list_waitGroupPayTv);
			holder.frontMoneyTv = (TextView) convertView.findViewById(R.id.shop_order_frontMoneyTv);
			holder.weikuanBt = (TextView) convertView.findViewById(R.id.shop_order_weikuanBt);
			holder.isGoupTv = (TextView) convertView.findViewById(R.id.shop_order_isGroupTv);
			holder.tuiDingjinBt = (TextView) convertView.findViewById(R.id.shop_order_tuiDingjinBt);
			convertView.setTag(holder);
		}else {
			// A recycled row still shows the previous order's buttons, so all state-driven views
			// are hidden here and setButtonShow only has to turn views on. tv_apply, isGoupTv and
			// tv_voucherImgForApp are left out because later code sets them on every branch.
			holder = (Holder) convertView.getTag();
			/** 隐藏所有button*/
			holder.commontBt.setVisibility(View.GONE);
			holder.payBt.setVisibility(View.GONE);
			holder.buyAgainBt.setVisibility(View.GONE);
			holder.cancleBt.setVisibility(View.GONE);
			holder.confirmBt.setVisibility(View.GONE);
			holder.waitSendTv.setVisibility(View.GONE);
			holder.cancleTv.setVisibility(View.GONE);
			holder.dingjinBt.setVisibility(View.GONE);
			holder.quankuanBt.setVisibility(View.GONE);
			holder.waitGroupPayTv.setVisibility(View.GONE);
			holder.frontMoneyTv.setVisibility(View.GONE);
			holder.describeTv.setVisibility(View.GONE);
			holder.weikuanBt.setVisibility(View.GONE);
			holder.tuiDingjinBt.setVisibility(View.GONE);
			holder.tv_str.setVisibility(View.GONE);
		}
		final ShopOrderListBean bean = list.get(position);
		holder.timeTv.setText(bean.getTime());
		holder.codeTv.setText("订单号："+bean.getOrderCode());
		holder.storeNameTv.setText(bean.getStoreName());
		// Amounts are stored in cents and divided by 100 before formatting, e.g. a total of 12345
		// and a freight of 800 are passed on as 123.45 and 8.0. The freight part is added only
		// when a delivery company is set.
		long deliverPrice = bean.getDeliverPrice();
		if(!TextUtils.isEmpty(bean.getDeliverCompany())){
			holder.totalTv.setText("总金额：¥"+StringUtil.getDefaultNumberDigits(bean.getTotal()/100D)+"(含运费：¥"+StringUtil.getDefaultNumberDigits(deliverPrice/100D)+")");
		}else{
			holder.totalTv.setText("总金额：¥"+StringUtil.getDefaultNumberDigits(bean.getTotal()/100D));
		}
		
		// A new item adapter is built on every bind, so the nested list always shows this order's
		// items and never those of the order the row last held.
		ShopOrderItemAdapter itemAdapter = new ShopOrderItemAdapter(bean.getItems(), context);
		holder.itemLv.setAdapter(itemAdapter);
		// Visibility is set before listeners are attached, and the apply block below runs after
		// both so it can overrule payBt and cancleBt. For example, apply "2" on a status 10 order
		// still shows pay and cancel.
		setButtonShow(bean, holder);
		setButtonListener(bean, holder);
		
		
		// Any apply value other than "0", "1" or "2", including null, hides tv_apply and leaves
		// the buttons as setButtonShow chose.
		if(bean.getApply()!=null&&bean.getApply().equals("0")){
			holder.payBt.setVisibility(View.GONE);
			holder.cancleBt.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.VISIBLE);
			holder.tv_apply.setText("");
		}else if(bean.getApply()!=null&&bean.getApply().equals("1")){
				holder.payBt.setVisibility(View.GONE);
				holder.cancleBt.setVisibility(View.GONE);
				holder.tv_apply.setVisibility(View.VISIBLE);
				holder.tv_apply.setText("账期订单");
		}else if(bean.getApply()!=null&&bean.getApply().equals("2")){
			holder.payBt.setVisibility(View.VISIBLE);
			holder.cancleBt.setVisibility(View.VISIBLE);
			holder.tv_apply.setVisibility(View.VISIBLE);
			holder.tv_apply.setText("账期申请被拒绝");
		}else{
			holder.tv_apply.setVisibility(View.GONE);
		}

		// Opens the same detail screen with the same extras as a tap on the item list.
		holder.tv_voucherImgForApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ShopOrderDetailActivity.class);
				intent.putExtra("id",bean.getId());
				intent.putExtra("voucherImgForApp",bean.getVoucherImgForApp());
				context.startActivity(intent);
			}
		});

		// The voucher link needs all three conditions: status 0, limitStatus 10 and a non-empty
		// voucher image value.
		if(bean.getStatus()==0&&bean.getLimitStatus()==10&&!TextUtils.isEmpty(bean.getVoucherImgForApp())) {
			holder.tv_voucherImgForApp.setVisibility(View.VISIBLE);
		}else{
			holder.tv_voucherImgForApp.setVisibility(View.GONE);
		}

		// Only the first item's return state is read, and a returnId or returnStatus of -1 means
		// there is nothing to show.
		List<ShopOrderListBean.ShopOrderListBeanItem> items = bean.getItems();
		if(items!=null&&items.size()>0) {
			ShopOrderListBean.ShopOrderListBeanItem shopOrderListBeanItem = items.get(0);
			if(shopOrderListBeanItem.returnId!=-1&&shopOrderListBeanItem.returnStatus!=-1) {
				int returnType = shopOrderListBeanItem.returnType;
				String str = "";
				// only this return type shows a status text
				if (returnType == 2) {
					if (shopOrderListBeanItem.returnStatus == 0) {
						str = "处理退货申请";
					} else if (shopOrderListBeanItem.returnStatus == 1) {
						str = "待退货";
					} else if (shopOrderListBeanItem.returnStatus == -3) {
						str = "已拒退货";
					} else if (shopOrderListBeanItem.returnStatus == 2) {
						str = "退货中";
					} else if (shopOrderListBeanItem.returnStatus == 3) {
						str = "退货完成";
					} else if (shopOrderListBeanItem.returnStatus == -4) {
						str = "商家拒绝收货";
					}
					// The text view is shown for any returnType 2 item, even when returnStatus
					// matched none of the cases above, in which case it shows an empty string.
					holder.tv_str.setVisibility(View.VISIBLE);
					holder.tv_str.setText(str);
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Returns true as soon as one item has isComment below 2; a null or empty list gives false.
	 * For example, isComment values [2, 1] give true and [2, 2] give false.
	 */
	private boolean isShoCommontButton(List<ShopOrderListBean.ShopOrderListBeanItem> items){
		if(items==null||items.size()==0){
			return false;
		}
		for (ShopOrderListBean.ShopOrderListBeanItem shopOrderListBeanItem : items) {
			if(shopOrderListBeanItem.isComment<2){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks which buttons to show from limitStatus, status, groupStatus and the group-purchase
	 * state; it only ever makes views visible, apart from isGoupTv and commontBt, and relies on
	 * getView having hidden the rest.
	 */
	private void setButtonShow(ShopOrderListBean bean,Holder holder){
		int groupStatus = bean.getGroupStatus();
		int status = bean.getStatus();
		
		if(groupStatus!=0){
			holder.isGoupTv.setVisibility(View.VISIBLE);
		}else{
			holder.isGoupTv.setVisibility(View.GONE);
		}
		
		// limitStatus 20 takes priority over every status branch, so such an order shows only the
		// cancelled label. The review check at the end still runs.
		if(bean.getLimitStatus()==20){
			holder.cancleTv.setVisibility(View.VISIBLE);
		}else if (status == 0) {// 待付款（未付款）
			if (groupStatus == 0) {// 普通订单
				holder.payBt.setVisibility(View.VISIBLE);
				holder.cancleBt.setVisibility(View.VISIBLE);
			} else if (groupStatus == 10) {// 拼购未成团（全款）
				holder.quankuanBt.setVisibility(View.VISIBLE);
				holder.cancleBt.setVisibility(View.VISIBLE);
			} else if (groupStatus == 20) {// 拼购未成团（定金）
				holder.dingjinBt.setVisibility(View.VISIBLE);
				holder.cancleBt.setVisibility(View.VISIBLE);
				holder.frontMoneyTv.setVisibility(View.VISIBLE);
				// Reads getGoupPurchase() without a null check, so group-deposit orders need that
				// object set.
				holder.frontMoneyTv.setText("定金："+"¥" + StringUtil.getDefaultNumberDigits((bean.getGoupPurchase().frontMoney/100D)));
			}
		} else if (status == 10) {// 待发货
			if (groupStatus == 0) {// 普通订单
				holder.waitSendTv.setVisibility(View.VISIBLE);
			} else if (groupStatus == 30) {// 拼购待付尾款
				holder.waitGroupPayTv.setVisibility(View.VISIBLE);
				holder.frontMoneyTv.setVisibility(View.VISIBLE);
				// Both amounts are in cents; for example, frontMoney 5000 and leftMoney 15000 are
				// formatted from 50.0 and 150.0.
				String dingjin = StringUtil.getDefaultNumberDigits(bean.getGoupPurchase().frontMoney/100D);
				String wei = StringUtil.getDefaultNumberDigits(bean.getGoupPurchase().leftMoney/100D);
				holder.frontMoneyTv.setText("已付定金："+"¥"+dingjin +"    剩余尾款：¥"+wei);
				// Group-purchase status 1 shows only the waiting note and status 2 shows the
				// balance and deposit-refund buttons. Any other value shows just the amounts.
				if(bean.getGoupPurchase().status==1){
					holder.describeTv.setVisibility(View.VISIBLE);
					holder.describeTv.setText("团购成功后可支付剩余尾款");
				}else if(bean.getGoupPurchase().status==2){
					holder.weikuanBt.setVisibility(View.VISIBLE);
					holder.tuiDingjinBt.setVisibility(View.VISIBLE);
				}
			} else if (groupStatus == 40) {// 拼购待发货
				holder.waitSendTv.setVisibility(View.VISIBLE);
			} else {
				holder.waitSendTv.setVisibility(View.VISIBLE);
			}
		} else if (status == 15) {// 未付账期
			holder.waitSendTv.setVisibility(View.VISIBLE);
			
		} else if(status == 30){// 待评价
			holder.buyAgainBt.setVisibility(View.VISIBLE);
		}else if (status == 50) {// 已完成
			holder.buyAgainBt.setVisibility(View.VISIBLE);
		} else if (status == 25 || status == 28) {// 未付款（已提交审核）（已提交线上审核）
			holder.payBt.setVisibility(View.VISIBLE);
		} else if (status == 20) {// 待收货
			holder.confirmBt.setVisibility(View.VISIBLE);
			
			// 货到付款的订单显示线上支付
			if (bean.getCashOnDelivery() == 1) {// 可以线上支付
				holder.payBt.setVisibility(View.VISIBLE);
			}
		}
		
		//只有完成状态且有商品可评价的才显示评价
		if(status == 30 || status == 50|| status==40){
			if(isShoCommontButton(bean.getItems())){// 是否有可以评价的商品
				holder.commontBt.setVisibility(View.VISIBLE);
			}else{
				holder.commontBt.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Listeners are set again on every bind so their closures hold the current bean. Without this,
	 * a recycled row would act on the order it showed before.
	 */
	private void setButtonListener(final ShopOrderListBean bean,Holder holder){
		
		//详情
		holder.itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShopOrderDetailActivity.class);
				intent.putExtra("id",bean.getId());
				intent.putExtra("voucherImgForApp",bean.getVoucherImgForApp());
				context.startActivity(intent);
			}
		});
		
		//取消
		holder.cancleBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.cancel(bean);
				}
			}
		});
		
		//评价
		holder.commontBt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.commont(bean);
				}
			}
		});
		
		//确认收货
		holder.confirmBt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.confirmGoods(bean);
				}
			}
		});
		
		holder.payBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.pay(bean);
				}
			}
		});
		
		//全款
		holder.quankuanBt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.payByQuanKuan(bean);
				}
			}
		});
		
		//定金
		holder.dingjinBt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.payFrontMoney(bean);
				}
			}
		});
		
		//尾款
		holder.weikuanBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.payLeftMoney(bean);
				}
			}
		});
		
		//退定金
		holder.tuiDingjinBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.tuiDingJin(bean);
				}
			}
		});
		
		//再次购买
		holder.buyAgainBt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(IShopOrderAdapter!=null){
					IShopOrderAdapter.buyAgain(bean);
				}
			}
		});
	}
	
	/**
	 * Host-side actions for a row; each method gets the row's order bean, and the adapter itself
	 * never changes the list after a call.
	 */
	public interface ShopOrderAdapterI{
		public void cancel(ShopOrderListBean bean);// 取消
		public void confirmGoods(ShopOrderListBean bean);// 确认收货
		public void payLeftMoney(ShopOrderListBean bean);// 拼购付尾款
		public void pay(ShopOrderListBean bean);// 付款
		public void buyAgain(ShopOrderListBean bean);// 再次购买
		public void payByQuanKuan(ShopOrderListBean bean);// 拼购未成团（全款）
		public void payFrontMoney(ShopOrderListBean bean);// 拼购未成团（定金）
		public void commont(ShopOrderListBean bean);//评价
		public void tuiDingJin(ShopOrderListBean bean);//拼购退定金
	}
}
