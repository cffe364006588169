/*
 * Shows the networked instruments as a four-column grid and lets the user open details for one or
 * go on to the next screen. Node data comes from a LiveData held by a GroupNetworkViewModel scoped
 * to this fragment; each emission is appended to datas and the adapter is refreshed. A tap opens
 * MachineDetailsDialogFragment and hands over the tapped node through a sticky EventBus post. init
 * runs after the views are bound, and btn_next leads to AddGroupHomeAc.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.AddGroupHomeAc;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.util.ColorFilterUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.create_groupnet_setting)
public class CreateGroupNetFragment extends BaseBackFragment {

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    CommonAdapter mAdapter;

    @ViewById
    TextView toolbar_title;

    /**
     * Backing list shared by the adapter and the LiveData observer; it is created once and kept
     * across view recreation.
     */
    List<MachineNetWorkResponse.NodeBean> datas;

    @AfterViews
    void init() {
        toolbar_title.setText(getString(R.string.networking_set));
        initToolbarNav(toolbar, ((BaseActivity) getActivity()));

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Keeps earlier data when init runs again for a new view, while the adapter is rebuilt
        // around the same list.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        mAdapter = new CommonAdapter<MachineNetWorkResponse.NodeBean>(getContext(), R.layout.item_group_net, datas) {
            @Override
            protected void convert(ViewHolder holder, MachineNetWorkResponse.NodeBean selectModel, int position) {
                // The label falls back to the instrument number when the name is empty or null.
                if (!TextUtils.isEmpty(selectModel.getInstName())) {
                    holder.setText(R.id.textView56, selectModel.getInstName());
                } else {
                    holder.setText(R.id.textView56, selectModel.getInstNum());
                }
                ImageView iv = holder.getView(R.id.imageView12);

                // grey out offline instruments
                if (selectModel.getState() == 0) {
                    ColorFilterUtils.setIconColor(iv, 213, 213, 213, 255);
                } else {
                    // Clearing is needed because recycled holders may still carry the grey filter
                    // from an offline item.
                    iv.clearColorFilter();
                }

            }
        };
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position guard ignores taps on a position that is no longer in datas.
                if (datas.size() > position) {
                    new MachineDetailsDialogFragment().show(getFragmentManager(), "MachineDetailsDialogFragment");
                    // A sticky post keeps the node available, so a subscriber that registers after
                    // this post, once the dialog is actually shown, can still receive it.
                    EventBus.getDefault().postSticky(datas.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        LiveData<List<MachineNetWorkResponse.NodeBean>> nodeLiveData = ViewModelProviders.of(this).get(GroupNetworkViewModel.class).getDatas();
        // The hasObservers check stops a second observer from being added when init runs again for
        // the same fragment.
        if (!nodeLiveData.hasObservers()) {
            nodeLiveData.observe(this, new Observer<List<MachineNetWorkResponse.NodeBean>>() {
                @Override
                public void onChanged(@Nullable List<MachineNetWorkResponse.NodeBean> nodeBeans) {
                    // Each emission is added after the existing entries instead of replacing them.
                    datas.addAll(nodeBeans);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }


    }


    @Click(R.id.btn_next)
    void nextStep() {
        startActivity(AddGroupHomeAc.class);
    }
}
