/*
 * Shows the network's nodes in a four-column grid. Each tile has a checkbox tied to role 10 and a
 * button that opens a details dialog. Nodes come from the LiveData of GroupNetworkViewModel and
 * are appended to datas. Checking a box moves role 10 onto that node and takes it from the first
 * other holder. Pressing btn_next finishes the host activity and posts a MasterDbEvent carrying
 * the first node whose role is 10.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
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
import com.zennetro.chembeango.presenter.model.event.MasterDbEvent;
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
public class CenterDBmachineFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewById(R.id.tv_des)
    TextView tv_des;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * The adapter holds this very list, so rows change only when the list is modified in place and
     * the adapter is notified.
     */
    List<MachineNetWorkResponse.NodeBean> datas;

    CommonAdapter mAdapter;

    GroupNetworkViewModel mModel;

    @AfterViews
    void init() {
        tv_des.setVisibility(View.VISIBLE);
        toolbar_title.setText("");
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        datas = new ArrayList<>();
        recyclerView.setAdapter(mAdapter = new CommonAdapter<MachineNetWorkResponse.NodeBean>(getContext(), R.layout.item_group_net, datas) {
            @Override
            protected void convert(final ViewHolder holder, final MachineNetWorkResponse.NodeBean machineStateBean, final int position) {
                // Falls back to getInstNum() when getInstName() is empty.
                if (!TextUtils.isEmpty(machineStateBean.getInstName())) {
                    holder.setText(R.id.textView56, machineStateBean.getInstName());
                } else {
                    holder.setText(R.id.textView56, machineStateBean.getInstNum());
                }
                // The old checked listener is removed next, before setChecked runs, so a recycled
                // holder's previous listener cannot fire and change roles while the row is
                // rebound.
                holder.setVisible(R.id.radioButton, true);
                ((AppCompatCheckBox) holder.getView(R.id.radioButton)).setOnCheckedChangeListener(null);
                // role 10 marks the master database node, 1 any other node
                if (machineStateBean.getRole() == 10) {
                    holder.setChecked(R.id.radioButton, true);
                } else {
                    holder.setChecked(R.id.radioButton, false);
                }
                // position is captured at bind time, and the size check guards against datas
                // having shrunk since then. The node is posted sticky so that a subscriber
                // registering after the dialog is shown still receives it.
                holder.setOnClickListener(R.id.button7, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.size() > position) {
                            MachineDetailsDialogFragment dialogFragment = new MachineDetailsDialogFragment();
                            dialogFragment.show(getFragmentManager(), "MachineDetailsDialogFragment");
                            EventBus.getDefault().postSticky(datas.get(position));
                        }
                    }
                });
                ((AppCompatCheckBox) holder.getView(R.id.radioButton)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking demotes the first node already at role 10 and refreshes its
                        // row, whose rebind unchecks it with the listener cleared first.
                        // Unchecking sets this node to role 1. Example: with A(10) and B(1),
                        // checking B gives A(1) and B(10).
                        if (isChecked) {
                            for (int i = 0; i < datas.size(); i++) {
                                MachineNetWorkResponse.NodeBean nodeBean = datas.get(i);
                                if (nodeBean.getRole() == 10) {
                                    nodeBean.setRole(1);
                                    mAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                            machineStateBean.setRole(10);
                        } else {
                            machineStateBean.setRole(1);
                        }
                    }
                });

            }
        });

        // The ViewModel is scoped to this fragment and the observer is tied to the view lifecycle.
        // hasObservers stops a repeated init() from adding a second observer while one is still
        // live.
        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
        LiveData<List<MachineNetWorkResponse.NodeBean>> liveData = mModel.getDatas();
        if (!liveData.hasObservers()) {
            liveData.observe(getViewLifecycleOwner(), new Observer<List<MachineNetWorkResponse.NodeBean>>() {
                @Override
                public void onChanged(@Nullable List<MachineNetWorkResponse.NodeBean> nodeBeans) {
                    // Each emission is appended to datas rather than replacing its contents.
                    datas.addAll(nodeBeans);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Click(R.id.btn_next)
    void nextStep() {
        // finish() does not end this method, so the loop still runs and posts the first node at
        // role 10; if no node has role 10, nothing is posted.
        getActivity().finish();
        for (MachineNetWorkResponse.NodeBean nodeBean : datas) {
            if (nodeBean.getRole() == 10) {
                EventBus.getDefault().post(new MasterDbEvent(nodeBean));
                break;
            }
        }
    }
}
