/*
 * Lets the user mark backup machines in a four-column grid of network nodes that arrive from
 * GroupNetworkViewModel's LiveData. The checkbox state is stored on each node as role 9 when
 * checked and role 1 when unchecked. A per-item button opens MachineDetailsDialogFragment and
 * passes it the node as a sticky EventBus event. The next button finishes the host activity and
 * posts a BackDbEvent listing every node whose role is 9.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.BackDbEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.create_groupnet_setting)
public class BackDBmachineFragment extends Fragment {


    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.tv_des)
    TextView tv_des;
    /**
     * Backs the adapter; the LiveData observer appends to this same list.
     */
    List<MachineNetWorkResponse.NodeBean> datas;
    CommonAdapter mAdapter;
    GroupNetworkViewModel mModel;
    /**
     * Maps adapter positions to checkbox views. Rows are recycled, so an entry holds whichever
     * checkbox last bound that position.
     */
    SparseArray<AppCompatCheckBox> sparseArray = new SparseArray<>();

    @AfterViews
    void init() {
        tv_des.setVisibility(View.VISIBLE);
        // A fixed notice shown above the grid.
        tv_des.setText("注意：备份数据库可多选且不能与中心数据库重复！");
        toolbar_title.setText("");
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        datas = new ArrayList<>();

        recyclerView.setAdapter(mAdapter = new CommonAdapter<MachineNetWorkResponse.NodeBean>(getContext(), R.layout.item_group_net, datas) {
            @Override
            protected void convert(ViewHolder viewHolder, MachineNetWorkResponse.NodeBean machineStateBean, int i) {

                AppCompatCheckBox radioButton = viewHolder.getView(R.id.radioButton);
                // The old listener is cleared before setChecked; otherwise a recycled row's
                // listener would rewrite the previous node's role.
                radioButton.setOnCheckedChangeListener(null);
                // The label falls back to getInstNum when getInstName is null or empty.
                if (!TextUtils.isEmpty(machineStateBean.getInstName())) {
                    viewHolder.setText(R.id.textView56, machineStateBean.getInstName());
                } else
                    viewHolder.setText(R.id.textView56, machineStateBean.getInstNum());

                viewHolder.setVisible(R.id.radioButton, true);
                // Only role 9 shows as checked. Unchecking sets role 1, so a node with any other
                // role becomes role 1 once toggled off.
                if (machineStateBean.getRole() == 9) {
                    viewHolder.setChecked(R.id.radioButton, true);
                } else {
                    viewHolder.setChecked(R.id.radioButton, false);
                }

                viewHolder.setOnClickListener(R.id.button7, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against a bound position that is no longer inside datas.
                        if (datas.size() > i) {
                            MachineDetailsDialogFragment fragment = new MachineDetailsDialogFragment();
                            fragment.show(BackDBmachineFragment.this.getFragmentManager(), "MachineDetailsDialogFragment");
                            // The event is sticky, so the dialog can still receive the node if it
                            // subscribes after this post.
                            EventBus.getDefault().postSticky(datas.get(i));
                        }

                    }
                });

                sparseArray.put(i, viewHolder.getView(R.id.radioButton));
                // The listener is attached after setChecked, so the initial binding does not fire
                // it.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b)
                            machineStateBean.setRole(9);
                        else
                            machineStateBean.setRole(1);
                    }
                });

            }
        });

        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
        LiveData<List<MachineNetWorkResponse.NodeBean>> listLiveData = mModel.getDatas();
        // The observer is added only if none exists. onChanged appends, so each emission adds rows
        // to the existing ones rather than replacing them.
        if (!listLiveData.hasObservers()) {
            listLiveData.observe(getViewLifecycleOwner(), new Observer<List<MachineNetWorkResponse.NodeBean>>() {
                @Override
                public void onChanged(@Nullable List<MachineNetWorkResponse.NodeBean> nodeBeans) {
                    if (nodeBeans == null) return;
                    datas.addAll(nodeBeans);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    }


    @Click(R.id.btn_next)
    void nextStep() {
        // The host activity finishes first; the list is still built and posted within this same
        // call.
        getActivity().finish();
        List<MachineNetWorkResponse.NodeBean> list = new ArrayList<>();
        // The filter keeps exactly the checked nodes, since checking sets role 9.
        for (MachineNetWorkResponse.NodeBean t : datas)
            if (t.getRole() == 9)
                list.add(t);

        EventBus.getDefault().post(new BackDbEvent(list));
    }


}
