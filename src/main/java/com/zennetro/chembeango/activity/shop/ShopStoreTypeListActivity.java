/*
 * Lists a store's product categories and its featured goods, both received as JSON strings in the
 * launching Intent, and turns each tap into a launch of another screen. Tapping a category opens
 * ShopStoreGoodsActivity with the category value as its keyword. The "all" row opens it with no
 * keyword, and each featured tile opens ShopGoodsDetailActivity for that goods id. The store id
 * read in initData is passed on to each ShopStoreGoodsActivity launch.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.shop.ShopHomeGoods;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopStoreTypeListActivity extends BaseActivity2 {
	private ListView listView;
	private List<PopListItem> list = new ArrayList<PopListItem>();
	private ShopStoreTypeListAdapter adapter;
	private LinearLayout hostLy;
	private List<ShopHomeGoods> host = new ArrayList<ShopHomeGoods>();
	private LinearLayout allLy;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		id = getIntent().getIntExtra("id", 0);
		// fastjson parses both extras: list feeds the category adapter and host feeds addHots.
		list = JSON.parseArray(getIntent().getStringExtra("list"),
				PopListItem.class);
		host = JSON.parseArray(getIntent().getStringExtra("host"),
				ShopHomeGoods.class);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_store_type_list);
		setTitleText("产品分类");
		setSimpleFinish();
		listView = (ListView) findViewById(R.id.store_typeLv);
		hostLy = (LinearLayout) findViewById(R.id.shop_store_hostLy);
		allLy = (LinearLayout) findViewById(R.id.shop_store_type_allLy);
		adapter = new ShopStoreTypeListAdapter();
		listView.setAdapter(adapter);
		addHots();
		allLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No keyWord extra is sent, so ShopStoreGoodsActivity falls back to "" and
				// searches the whole store.
				Intent intent = new Intent(THIS, ShopStoreGoodsActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(THIS, ShopStoreGoodsActivity.class);
				// The listener's own id parameter shadows the field, so the store id is read
				// through the outer instance.
				intent.putExtra("id", ShopStoreTypeListActivity.this.id);
				intent.putExtra("keyWord", list.get(position).getValue());
				startActivity(intent);
			}
		});
	}

	private void addHots() {
		// A null or empty host list leaves hostLy as it is in the layout.
		if (host == null || host.size() == 0) {
			return;
		}
		// Existing children are cleared first, so calling this again does not duplicate the tiles.
		hostLy.removeAllViews();
		for (final ShopHomeGoods bean : host) {
			View view = inflate(R.layout.item_star_product);
			hostLy.addView(view);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_star_productIv);
			TextView textView = (TextView) view
					.findViewById(R.id.item_star_productTv);
			// R.mipmap.icon330 is passed to the loader as the default image for each tile.
			ImageLoderUtil.displayImage(bean.getImgUrl(), imageView,
					R.mipmap.icon330);
			textView.setText(bean.getGoodsName());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(THIS,
							ShopGoodsDetailActivity.class);
					intent.putExtra("id", bean.getId());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Reads the outer list directly and uses the row position as the item id. Each getView call
	 * inflates a new row showing the category's value.
	 */
	class ShopStoreTypeListAdapter extends BaseAdapter {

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
			View view = inflate(R.layout.item_shop_store_type_list);
			TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
			typeTv.setText(list.get(position).getValue());
			return view;
		}
	}
}
