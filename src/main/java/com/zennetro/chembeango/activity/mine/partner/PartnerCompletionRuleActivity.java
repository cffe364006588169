/*
 * Rules screen: onCreate runs initData, which is empty, then initView, which adds the rules
 * layout, sets the title and calls setSimpleFinish.
 */
package com.zennetro.chembeango.activity.mine.partner;

import android.os.Bundle;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;

public class PartnerCompletionRuleActivity extends BaseActivity2 {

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
        addContentView(R.layout.activity_partner_completionrule);
        setTitleText("CBG合伙人提成规则");
        setSimpleFinish();
    }
}
