/*
 * Shows the shipment tracking screen for one order. initData parses the JSON string from the
 * intent extra "s" into a ShopOrderBean.KD, and initView, which must run after it, shows the
 * bean's name and kdno. initView then parses the bean's content field as a JSON object whose
 * "list" array becomes ShopKdBean rows. The inner adapter draws those rows as a vertical timeline
 * with the first row in orange. If content is not JSON or holds no entries, the raw content text
 * appears in noKdTv instead.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopKdBean;
import com.zennetro.chembeango.dto.shop.ShopOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopKDListActivity extends BaseActivity2{

	private TextView nameTv,codeTv;
	private ListView listView;
	private ShopKdAdapter adaper;
	/**
	 * Built only when the "list" array has entries; otherwise it stays null, and the adapter that
	 * reads it is never attached.
	 */
	private List<ShopKdBean> list;
	private ShopOrderBean.KD bean;
	private TextView noKdTv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// initData must come first because initView dereferences bean straight away.
		initData();
		initView();
	}
	
	@Override
	protected void initData() {
		bean=JSON.parseObject(getIntent().getStringExtra("s"), ShopOrderBean.KD.class);
	}
	
	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_kd_list);
		
		setTitleText("物流信息");
		setSimpleFinish();
		
		nameTv=(TextView) findViewById(R.id.kd_nameTv);
		codeTv=(TextView) findViewById(R.id.kd_codeTv);
		listView=(ListView) findViewById(R.id.kd_listView);
		noKdTv=(TextView) findViewById(R.id.kd_noKdTv);
		nameTv.setText(bean.name);
		codeTv.setText(bean.kdno);
		String content=bean.content;
		try {
			JSONObject object=new JSONObject(content);
			JSONArray array=getJSONArray(object, "list");
			// A missing key gives null and an empty array gives length 0; both leave noKdTv
			// visible with the unparsed content as its message.
			if(array!=null&&array.length()!=0){
				list=new ArrayList<ShopKdBean>();
				for (int i = 0; i < array.length(); i++) {
					ShopKdBean bean=new ShopKdBean();
					JSONObject jsonObject=array.getJSONObject(i);
					bean.setDatetime(getJSONString(jsonObject, "datetime"));
					bean.setRemark(getJSONString(jsonObject, "remark"));
					list.add(bean);
				}
				adaper=new ShopKdAdapter();
				listView.setAdapter(adaper);
				// The fallback view is hidden only once there are rows to show.
				noKdTv.setVisibility(View.GONE);
			}else{
				noKdTv.setText(content);
			}
		} catch (Exception e) {
			// Reached when content is not a JSON object, for example a plain sentence, which is
			// then shown as it is.
			noKdTv.setText(content);
		}
	}
	
	class ShopKdAdapter extends BaseAdapter{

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
			// A new row is inflated on every call and convertView is ignored, so the orange
			// colours set for row 0 cannot carry over into a reused row.
			View view=inflate(R.layout.item_shop_kd);
			TextView timeTv=(TextView) view.findViewById(R.id.kd_timeTv);
			TextView remarkTv=(TextView) view.findViewById(R.id.kd_remarkTv);
			View topLine=view.findViewById(R.id.kd_topLine);
			View bottomLine=view.findViewById(R.id.kd_bottomLine);
			ImageView sqirIv=(ImageView) view.findViewById(R.id.kd_sqirIv);
			ShopKdBean bean=list.get(position);
			timeTv.setText(bean.getDatetime());
			remarkTv.setText(bean.getRemark());
			// Every row starts with the gray marker, and row 0 overrides it below.
			sqirIv.setBackgroundResource(R.mipmap.kd_gray);
			// Row 0 is the first entry of the array; its upper connector is hidden and its icon
			// and text turn orange.
			if(position==0){
				topLine.setVisibility(View.INVISIBLE);
				sqirIv.setBackgroundResource(R.mipmap.kd_oringe);
				remarkTv.setTextColor(getResources().getColor(R.color.orange));
				timeTv.setTextColor(getResources().getColor(R.color.orange));
			}
			// The last row hides its lower connector. With a single entry, row 0 hides both
			// connectors and is also orange.
			if(position==list.size()-1){
				bottomLine.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}
	
}
