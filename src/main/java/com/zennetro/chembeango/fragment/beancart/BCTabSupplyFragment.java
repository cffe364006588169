/*
 * Shows the supplier's three entry rows (BeanCart, notice, order) and opens a different activity
 * for each one tapped. The view is inflated only once and cached in the contentView field
 * inherited from BaseFragment. Row labels come from DataUtils string keys, and onClick chooses the
 * target activity by the id of the row that was tapped.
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
import com.zennetro.chembeango.activity.beancart.BCHomeActivity;
import com.zennetro.chembeango.activity.beancart.BCNoticeHomeActivity;
import com.zennetro.chembeango.activity.beancart.BCOrderListActivity;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.util.DataUtils;

public class BCTabSupplyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout noticeLy;
    private LinearLayout orderLy;
    private LinearLayout bcLy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView survives view re-creation, so the layout, labels and listeners are set up
        // only on the first call; later calls return the same hierarchy.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_tab_supply, null, true);
            initData();
            initView();
            getData();
        }
        return contentView;
    }

    private void initView() {
        bcLy = (LinearLayout) findViewById(R.id.bcLy);
        noticeLy = (LinearLayout) findViewById(R.id.noticeLy);
        orderLy = (LinearLayout) findViewById(R.id.orderLy);
        ((TextView) findViewById(R.id.noticeTv)).setText(DataUtils.getInstance().getString("notice"));
        ((TextView) findViewById(R.id.orderTv)).setText(DataUtils.getInstance().getString("order"));
        ((TextView) findViewById(R.id.bcTv)).setText(DataUtils.getInstance().getString("supplyBean"));

        bcLy.setOnClickListener(this);
        noticeLy.setOnClickListener(this);
        orderLy.setOnClickListener(this);
    }

    private void getData() {

    }


    private void initData() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The BeanCart and order rows both pass "role" = 1 to their activity; the notice row
        // starts its activity through the inherited startActivity(Class) helper with no extras.
        switch (view.getId()) {
            case R.id.bcLy:
                intent = new Intent(getActivity(), BCHomeActivity.class);
                intent.putExtra("role", 1);
                startActivity(intent);
                break;
            case R.id.noticeLy:
                startActivity(BCNoticeHomeActivity.class);
                break;
            case R.id.orderLy:
                intent = new Intent(getActivity(), BCOrderListActivity.class);
                intent.putExtra("role", 1);
                startActivity(intent);
                break;
        }
    }

}
