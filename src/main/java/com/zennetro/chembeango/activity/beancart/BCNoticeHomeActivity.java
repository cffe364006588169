/*
 * Shows the notice screen: onCreate runs initData, which does nothing here, then initView, which
 * sets the layout, title and back action and puts an inquiry notice list fragment into the frame.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.TabPagerBaseActivity;
import com.zennetro.chembeango.fragment.beancart.BCNoticeListBaseFragment;
import com.zennetro.chembeango.fragment.beancart.BCNoticeListInquiryFragment;
import com.zennetro.chembeango.fragment.beancart.BCNoticeListSystemFragment;
import com.zennetro.chembeango.widget.NoScrollHorizontalViewPager;
import com.viewpagerindicator.TabPageIndicator;

public class BCNoticeHomeActivity extends TabPagerBaseActivity {

	private NoScrollHorizontalViewPager pager;
	private TabPageIndicator indicator;

	private BCNoticeListInquiryFragment allFg = new BCNoticeListInquiryFragment();
	private BCNoticeListBaseFragment systemFg = new BCNoticeListSystemFragment();
	private BCNoticeListBaseFragment inquiryFg = new BCNoticeListInquiryFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_fragment);
		setTitleText(getString("beancart_notice"));
		setSimpleFinish();
		// commitAllowingStateLoss lets the swap run even after state has been saved, so the
		// transaction can be lost if the activity is later restored from that state.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frameLy, inquiryFg).commitAllowingStateLoss();
	}

	@Override
	protected void initData() {

	}

}
