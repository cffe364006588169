/*
 * Shows a two-level coupon browser. A top pair of tabs switches between shop coupons and the
 * user's own coupons, and each side has its own second row for all, store or goods coupons.
 * initFragment looks up six coupon list fragments by layout id and gives each one a goods type.
 * showFragment asks one fragment for its first data, then hides all six and shows only that one.
 * setTopType, setAllType and setMineType each store the current choice in a field and return early
 * when it has not changed, while a spinner on the mine side sets a status that all three mine
 * fragments share.
 */
package com.zennetro.chembeango.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.fragment.shop.ShopAllCouponFragment;
import com.zennetro.chembeango.fragment.shop.ShopMineCouponFragment;
import com.zennetro.chembeango.widget.nicespinner.NiceSpinner;

import java.util.Arrays;
import java.util.LinkedList;

public class ShopCouponActivity extends BaseActivity2 implements View.OnClickListener {
	
	//顶部
	private TextView top_allTv;
	private TextView top_mineTv;
	/**
	 * Starts at 0, so the first setTopType(1) in initView always gets past the equality guard.
	 */
	private int topType;//0:未设置，1:商城优惠券，2:我的优惠券
	
	//商城优惠券
	private LinearLayout second_allLy;
	private TextView allTv;
	private TextView storeTv;
	private TextView goodsTv;
	/**
	 * setMineType resets this to 0, so when the user returns to the shop tab, setAllType(1) runs
	 * again instead of being skipped by its guard.
	 */
	private int allType;//0:未设置，1:全部优惠券，2:店铺优惠券，3:商品优惠券
	private FragmentManager fragmentManager;
	private ShopAllCouponFragment allFg;
	private ShopAllCouponFragment storeFg;
	private ShopAllCouponFragment goodsFg;

	
	//我的优惠券
	private LinearLayout second_mineLy;
	private NiceSpinner mineSp;
	private TextView mine_storeTv;
	private TextView mine_goodsTv;
	/**
	 * setAllType resets this to 0 for the same reason. Value 1 is the spinner choice, not a
	 * separate text view.
	 */
	private int mineType;//0:未设置，1:全部优惠券，2:店铺优惠券，3:商品优惠券
	private ShopMineCouponFragment mine_allFg;
	private ShopMineCouponFragment mine_storeFg;
	private ShopMineCouponFragment mine_goodsFg;
	/**
	 * Status labels in order: spinner position n becomes fragment status n+1 in the click handler
	 * below.
	 */
	private LinkedList<String> spinnerItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_coupon);
		setTitleText("优惠券");
		setSimpleFinish();
		
		top_allTv=(TextView)findViewById(R.id.coupon_top_allTv);
		top_mineTv=(TextView)findViewById(R.id.coupon_top_mineTv);
		
		second_allLy=(LinearLayout)findViewById(R.id.coupon_second_allLy);
		second_mineLy=(LinearLayout)findViewById(R.id.coupon_second_mineLy);
		
		allTv=(TextView)findViewById(R.id.coupon_second_allTv);
		storeTv=(TextView)findViewById(R.id.coupon_second_storeTv);
		goodsTv=(TextView)findViewById(R.id.coupon_second_goodsTv);
		
		mineSp=((NiceSpinner)findViewById(R.id.coupon_second_mineSp));
		mine_storeTv=(TextView)findViewById(R.id.coupon_second_mine_storeTv);
		mine_goodsTv=(TextView)findViewById(R.id.coupon_second_mine_goodsTv);
		spinnerItems=new LinkedList<>(Arrays.asList("可使用","已使用","已过期"));
		mineSp.attachDataSource(spinnerItems);
		mineSp.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a spinner entry also selects the mine "all" list. If mineType is already
				// 1, the guard skips the fragment switch and the recoloring, and only the status
				// change and refresh below take effect.
				setMineType(1);
				// Each branch sets the same status on all three mine fragments, so the store and
				// goods lists follow the spinner too, and then refreshes each one. For example,
				// position 2 sets status 3 on all three.
				if(position==0){
					mine_allFg.setStatus(1);
					mine_storeFg.setStatus(1);
					mine_goodsFg.setStatus(1);
					mine_allFg.refresh();
					mine_storeFg.refresh();
					mine_goodsFg.refresh();
				}else if(position==1){
					mine_allFg.setStatus(2);
					mine_storeFg.setStatus(2);
					mine_goodsFg.setStatus(2);
					mine_allFg.refresh();
					mine_storeFg.refresh();
					mine_goodsFg.refresh();
				}else if(position==2){
					mine_allFg.setStatus(3);
					mine_storeFg.setStatus(3);
					mine_goodsFg.setStatus(3);
					mine_allFg.refresh();
					mine_storeFg.refresh();
					mine_goodsFg.refresh();
				}
			}
		});
		
		top_allTv.setOnClickListener(this);
		top_mineTv.setOnClickListener(this);
		
		allTv.setOnClickListener(this);
		storeTv.setOnClickListener(this);
		goodsTv.setOnClickListener(this);
		
		mine_storeTv.setOnClickListener(this);
		mine_goodsTv.setOnClickListener(this);
		
		// The fragments must be looked up first: setTopType(1) calls setAllType(1), which calls
		// showFragment(1), and that uses them.
		initFragment();
		setTopType(1);
		// setTopType(1) has already reached showFragment(1) at this point, and that call also
		// invoked allFg.firstGetData.
		allFg.firstGetData();
	}
	
	/**
	 * Fragments are found by layout id, not created here. Goods types 0, 1 and 2 select all, store
	 * or goods coupons in both the shop set and the mine set.
	 */
	private void initFragment(){
		fragmentManager=getSupportFragmentManager();
		allFg=(ShopAllCouponFragment) fragmentManager.findFragmentById(R.id.coupon_allFg);
		storeFg=(ShopAllCouponFragment) fragmentManager.findFragmentById(R.id.coupon_storeFg);
		goodsFg=(ShopAllCouponFragment) fragmentManager.findFragmentById(R.id.coupon_goodsFg);
		mine_allFg=(ShopMineCouponFragment) fragmentManager.findFragmentById(R.id.coupon_mine_allFg);
		mine_storeFg=(ShopMineCouponFragment) fragmentManager.findFragmentById(R.id.coupon_mine_storeFg);
		mine_goodsFg=(ShopMineCouponFragment) fragmentManager.findFragmentById(R.id.coupon_mine_goodsFg);
		allFg.setGoodsType(0);
		storeFg.setGoodsType(1);
		goodsFg.setGoodsType(2);
		mine_allFg.setGoodsType(0);
		mine_storeFg.setGoodsType(1);
		mine_goodsFg.setGoodsType(2);
	}
	
	/**
	 * Maps a type from 1 to 6 to one fragment and has it fetch its first data. It then uses a
	 * single transaction to hide every fragment and show the chosen one.
	 */
	private void showFragment(int type){
		/**
		 * 1:全部优惠券，2：店铺优惠券，3：商品优惠券
		 * 4：我的全部优惠券，5：我的店铺优惠券，6：我的商品优惠券
		 */
		BaseRefreshFragment fg = null;
		if(type==1){
			fg=allFg;
			allFg.firstGetData();
		}else if(type==2){
			fg=storeFg;
			storeFg.firstGetData();
		}else if(type==3){
			fg=goodsFg;
			goodsFg.firstGetData();
		}else if(type==4){
			fg=mine_allFg;
			mine_allFg.firstGetData();
		}else if(type==5){
			fg=mine_storeFg;
			mine_storeFg.firstGetData();
		}else if(type==6){
			fg=mine_goodsFg;
			mine_goodsFg.firstGetData();
		}
		// Hiding all six before showing one means the previously visible fragment never has to be
		// tracked.
		fragmentManager.beginTransaction().hide(allFg).hide(storeFg).hide(goodsFg).hide(mine_allFg).hide(mine_storeFg).hide(mine_goodsFg).show(fg).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coupon_top_allTv:
				setTopType(1);
				break;
			case R.id.coupon_top_mineTv:
				setTopType(2);
				break;
			case R.id.coupon_second_allTv:
				setAllType(1);
				break;
			case R.id.coupon_second_storeTv:
				setAllType(2);
				break;
			case R.id.coupon_second_goodsTv:
				setAllType(3);
				break;
			case R.id.coupon_second_mine_storeTv:
				setMineType(2);
				break;
			case R.id.coupon_second_mine_goodsTv:
				setMineType(3);
				break;
		}
	}
	
	/**
	 * Repeated taps on the active tab do nothing. A real switch restyles both top labels, swaps
	 * which second row is visible and selects that row's first entry. For example, tapping mine
	 * while on shop calls setMineType(1), which clears allType, so a later shop tap runs
	 * setAllType(1) again.
	 */
	private void setTopType(int topType){
		if(this.topType==topType){
			return;
		}
		this.topType=topType;
		if(this.topType==1){
			top_allTv.setTextColor(getResources().getColor(R.color.white));
			top_mineTv.setTextColor(getResources().getColor(R.color.three));
			top_allTv.setBackgroundColor(Color.parseColor("#91d1ff"));
			// The alpha byte is zero, so the unselected tab is fully transparent and its parent's
			// background shows through.
			top_mineTv.setBackgroundColor(Color.parseColor("#00000000"));
			second_allLy.setVisibility(View.VISIBLE);
			second_mineLy.setVisibility(View.GONE);
			setAllType(1);
		}else if(this.topType==2){
			top_mineTv.setTextColor(getResources().getColor(R.color.white));
			top_allTv.setTextColor(getResources().getColor(R.color.three));
			top_mineTv.setBackgroundColor(Color.parseColor("#91d1ff"));
			top_allTv.setBackgroundColor(Color.parseColor("#00000000"));
			second_allLy.setVisibility(View.GONE);
			second_mineLy.setVisibility(View.VISIBLE);
			setMineType(1);
		}
	}
	
	/**
	 * Clears mineType so the mine side reselects on its next visit. Then shows fragment 1, 2 or 3
	 * to match allType and gives only the chosen label the theme color.
	 */
	private void setAllType(int allType){
		if(this.allType==allType){
			return;
		}
		this.allType=allType;
		mineType=0;
		if(this.allType==1){
			showFragment(1);
			allTv.setTextColor(getResources().getColor(R.color.themeColor));
			storeTv.setTextColor(getResources().getColor(R.color.six));
			goodsTv.setTextColor(getResources().getColor(R.color.six));
		}else if(this.allType==2){
			showFragment(2);
			allTv.setTextColor(getResources().getColor(R.color.six));
			storeTv.setTextColor(getResources().getColor(R.color.themeColor));
			goodsTv.setTextColor(getResources().getColor(R.color.six));
		}else if(this.allType==3){
			showFragment(3);
			allTv.setTextColor(getResources().getColor(R.color.six));
			storeTv.setTextColor(getResources().getColor(R.color.six));
			goodsTv.setTextColor(getResources().getColor(R.color.themeColor));
		}
	}
	
	/**
	 * mineType 1, 2 and 3 map to showFragment 4, 5 and 6, which is mineType + 3. The spinner's
	 * text acts as the label for the "all" choice.
	 */
	private void setMineType(int mineType){
		if(this.mineType==mineType){
			return;
		}
		this.mineType=mineType;
		allType=0;
		/**
		 * 1:全部优惠券，2：店铺优惠券，3：商品优惠券
		 * 4：我的全部优惠券，5：我的店铺优惠券，6：我的商品优惠券
		 */
		if(this.mineType==1){
			showFragment(4);
			mineSp.setTextColor(getResources().getColor(R.color.themeColor));
			mine_storeTv.setTextColor(getResources().getColor(R.color.six));
			mine_goodsTv.setTextColor(getResources().getColor(R.color.six));
		}else if(this.mineType==2){
			showFragment(5);
			mineSp.setTextColor(getResources().getColor(R.color.six));
			mine_storeTv.setTextColor(getResources().getColor(R.color.themeColor));
			mine_goodsTv.setTextColor(getResources().getColor(R.color.six));
		}else if(this.mineType==3){
			showFragment(6);
			mineSp.setTextColor(getResources().getColor(R.color.six));
			mine_storeTv.setTextColor(getResources().getColor(R.color.six));
			mine_goodsTv.setTextColor(getResources().getColor(R.color.themeColor));
		}
	}
	
	/**
	 * Public entry point that calls refresh on all six fragments, whether they are visible or
	 * hidden.
	 */
	public void refresh(){
		allFg.refresh();
		storeFg.refresh();
		goodsFg.refresh();
		mine_allFg.refresh();
		mine_storeFg.refresh();
		mine_goodsFg.refresh();
	}

}
