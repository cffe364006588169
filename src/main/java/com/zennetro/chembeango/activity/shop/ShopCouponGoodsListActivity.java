/*
 * Lists the goods a coupon applies to. The coupon id comes from the launching intent. getData
 * posts it along with user, language, device and version fields, parses the JSON array in the
 * reply into beans, appends them to the shared list and tells the adapter to redraw. Tapping a row
 * opens the goods detail screen with that row's goods id.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MoneyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCouponGoodsListActivity extends BaseActivity2 {
	
	/**
	 * Coupon id from the "id" extra. It is 0 when the extra is missing and is still sent as
	 * couponId.
	 */
	private int id;
	/**
	 * The adapter and the click handler share this list. It is only appended to, so a click
	 * position indexes the same bean the row displays.
	 */
	private List<ShopCouponGoodsListBean> list=new ArrayList<>();
	private ShopCouponGoodsListAdapter adapter;
	
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		// getData runs after initView because its success callback uses the adapter.
		getData();
	}

	@Override
	protected void initData() {
		id=getIntent().getIntExtra("id", 0);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_coupon_goods_list);
		setTitleText("优惠券商品");
		setSimpleFinish();
		
		listView=(ListView)findViewById(R.id.listView);
		adapter=new ShopCouponGoodsListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(THIS,ShopGoodsDetailActivity.class);
				intent.putExtra("id", list.get(position).id);
				startActivity(intent);
			}
		});
	}
	
	private void getData(){
		Map<String,String> map=new HashMap<>();
		map.put("userId", ""+Constant.UserId);
		map.put("language", ""+getLanguage());
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		map.put("couponId", ""+id);
		doPost2(Urls.OSGetGoodsByCoupon(), map, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int next) {
				// Each success appends the parsed array, so a repeated call would add rows after
				// the existing ones rather than replace them.
				list.addAll(JSON.parseArray(result, ShopCouponGoodsListBean.class));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void requestFailed(String result, int next) {
				// The failure text from the request layer is shown to the user as is.
				showToast(result);
			}
		});
	}
	
	class ShopCouponGoodsListAdapter extends BaseAdapter{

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: child views are found only when a row is first inflated, and
			// recycled rows read the holder back from their tag.
			Holder holder = null;
			if(convertView==null){
				holder = new Holder();
				convertView = inflate(R.layout.item_store_goods);
				holder.imgIv=(ImageView)convertView.findViewById(R.id.goods_list_imgIv);
				holder.nameTv=(TextView)convertView.findViewById(R.id.goods_list_nameTv);
				holder.moneyTv=(MoneyView)convertView.findViewById(R.id.goods_list_moneyTv);
				holder.sellCountTv=(TextView)convertView.findViewById(R.id.goods_list_sellCountTv);
				holder.storeNameTv=(TextView)convertView.findViewById(R.id.goods_list_storeNameTv);
				holder.deliverTypeTv=(TextView)convertView.findViewById(R.id.goods_list_deliverTypeTv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			ShopCouponGoodsListBean bean=list.get(position);
			
			ImageLoderUtil.displayImage(bean.imgUrl, holder.imgIv);
			holder.nameTv.setText(bean.goodsName);
			// Price is kept in hundredths and divided as a double. For example, 1999 becomes
			// "19.99" and 500 becomes "5.0".
			holder.moneyTv.setMoneyText(""+(bean.price/100.0));
			holder.sellCountTv.setText(bean.sellCount+"人付款");
			// Only deliverType 0 shows the label. INVISIBLE keeps the label's space, so row layout
			// does not shift between items.
			if(bean.deliverType==0){
				holder.deliverTypeTv.setVisibility(View.VISIBLE);
			}else{
				holder.deliverTypeTv.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
		
		class Holder{
			ImageView imgIv;
			TextView nameTv;
			MoneyView moneyTv;
			TextView sellCountTv;
			TextView storeNameTv;
			TextView deliverTypeTv;//运费
		}
		
	}
	
	/**
	 * Public fields with matching names let fastjson fill each bean straight from the JSON
	 * objects.
	 */
	public static class ShopCouponGoodsListBean{
		public int id;
		public int companyId;//店铺ID
		public String goodsName;
		public long price;
		public String imgUrl;
		public int deliverType;
		public int sellCount;
	}

}
