/*
 * Buyer tab menu of five rows, each opening a separate bean cart screen when tapped. onCreateView
 * inflates the layout once. initView then finds the rows, fills their labels from DataUtils
 * strings and registers this fragment as their click listener, so onClick routes every tap by view
 * id.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCBuyerManagerListActivity;
import com.zennetro.chembeango.activity.beancart.BCEnquireManagerListActivity;
import com.zennetro.chembeango.activity.beancart.BCHomeActivity;
import com.zennetro.chembeango.activity.beancart.BCNoticeHomeActivity;
import com.zennetro.chembeango.activity.beancart.BCOrderListActivity;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.util.DataUtils;

public class BCTabBuyerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The five tappable rows; each one's id is matched in onClick.
     */
    private LinearLayout enquireManagerLy, bcLy, noticeLy, buyerManagerLy, orderLy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_tab_buyer, null, true);
            initData();
            initView();
            getData();
        }
        return contentView;
    }

    private void getData() {

    }

    private void initData() {

    }

    private void initView() {
        enquireManagerLy = (LinearLayout) findViewById(R.id.enquireManagerLy);
        bcLy = (LinearLayout) findViewById(R.id.bcLy);
        noticeLy = (LinearLayout) findViewById(R.id.noticeLy);
        buyerManagerLy = (LinearLayout) findViewById(R.id.buyerManagerLy);
        orderLy = (LinearLayout) findViewById(R.id.orderLy);

        ((TextView) findViewById(R.id.noticeTv)).setText(DataUtils.getInstance().getString("notice"));
        ((TextView) findViewById(R.id.orderTv)).setText(DataUtils.getInstance().getString("order"));
        ((TextView) findViewById(R.id.enquireManagerTv)).setText(DataUtils.getInstance().getString("enquireManager"));
        ((TextView) findViewById(R.id.buyManagerTv)).setText(DataUtils.getInstance().getString("buyManager"));
        ((TextView) findViewById(R.id.bcTv)).setText(DataUtils.getInstance().getString("supplyBean"));

        enquireManagerLy.setOnClickListener(this);
        bcLy.setOnClickListener(this);
        noticeLy.setOnClickListener(this);
        buyerManagerLy.setOnClickListener(this);
        orderLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five rows match no case and do nothing.
        switch (v.getId()) {
            case R.id.enquireManagerLy: // 询盘管理
                // This overload takes only the activity class; the bcLy and orderLy cases build an
                // Intent instead so they can add the role extra.
                startActivity(BCEnquireManagerListActivity.class);
                break;
            case R.id.bcLy: // 豆品管理
                Intent i = new Intent(getActivity(), BCHomeActivity.class);
                // Role 0 is passed as an extra; the order list case below sends the same value.
                i.putExtra("role", 0);
                startActivity(i);
                break;
            case R.id.noticeLy: // 通知
                startActivity(BCNoticeHomeActivity.class);
                break;
            case R.id.buyerManagerLy: // 买家管理
                startActivity(BCBuyerManagerListActivity.class);
                break;
            case R.id.orderLy: // 订单
                // Reuses the i declared in the bcLy case, which is legal because all cases share
                // the switch's scope and i is assigned here before use.
                i = new Intent(getActivity(), BCOrderListActivity.class);
                i.putExtra("role", 0);
                startActivity(i);
                break;
        }
    }
}
