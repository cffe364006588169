/*
 * Shows LoadColumnListBean items from LoadColumnViewModel in a single list without paging, and
 * lets the user open AddAndUpdateLoadColumnActivity to add or edit an item, or confirm a delete.
 * afterViews observes the view model's LiveData, builds the adapter, requests the data once and
 * registers for EventBus events. Each LiveData value is appended to datas. AddEvent and
 * UpdateEvent posted on EventBus insert a row at the top or refresh a row in place.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.AddAndUpdateLoadColumnActivity;
import com.zennetro.chembeango.presenter.model.LoadColumnListBean;
import com.zennetro.chembeango.presenter.model.ViewModel.LoadColumnViewModel;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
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
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_device_setting)
public class FenXiZhuCRUDFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    LoadColumnViewModel mModel;
    CommonAdapter<LoadColumnListBean> mAdapter;
    /**
     * Rows shown by mAdapter, shared with the observer, the delete dialog and the event handlers;
     * initRecycler makes a new list each time it runs.
     */
    List datas;

    private boolean hasMore = false;

    @Click(R.id.button3)
    void addSolvent() {
        startActivity(new Intent(getContext(), AddAndUpdateLoadColumnActivity.class));
    }

    @AfterViews
    void afterViews() {
        mModel = ViewModelProviders.of(this).get(LoadColumnViewModel.class);
        LiveData liveData = mModel.getDatas();
        // The observer lives as long as the fragment, not its view, so a rebuilt view reuses it
        // instead of adding another one that would append each value twice.
        if (!liveData.hasObservers()) {
            liveData.observe(this, new Observer<List<LoadColumnListBean>>() {
                @Override
                public void onChanged(@Nullable List<LoadColumnListBean> list) {
                    // Each value is added after the rows already shown rather than replacing them.
                    datas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // This call creates datas and mAdapter, which the observer uses, so it runs before the
        // data is requested.
        initRecycler();
        mModel.loadDatas();
        // afterViews can run once per created view while unregistering happens only in onDestroy,
        // and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        datas = new ArrayList();

        mAdapter = new CommonAdapter<LoadColumnListBean>(getContext(), R.layout.item_rongji, datas) {
            @Override
            protected void convert(final ViewHolder holder, final LoadColumnListBean item, final int position) {
                holder.setText(R.id.tv_name, getString(R.string.name));
                holder.setText(R.id.tv_field, getString(R.string.particle_diameter));
                holder.setText(R.id.et_name, item.getName());
                holder.setText(R.id.et_field, String.valueOf(item.getParticleDiameter()));
                // Uses the same row layout as the FenLiZhu list, filled here with name and
                // particle diameter, with textView14 hidden.
                holder.setVisible(R.id.textView14, false);

                holder.setOnClickListener(R.id.bt_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SweetAlertDialog(getContext()).setContentText(getString(R.string.del_des))
                                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mModel.del(item.getName());
                                        // The position is read from the holder when the delete is
                                        // confirmed, so rows inserted or removed since binding are
                                        // accounted for; NO_POSITION means the holder no longer
                                        // maps to a row, and then only the view model delete
                                        // happens.
                                        int currentPosition = holder.getAdapterPosition();
                                        if (currentPosition != RecyclerView.NO_POSITION) {
                                            datas.remove(currentPosition);
                                            // mAdapter has no wrapper around it, so the data index
                                            // and the adapter position are the same.
                                            mAdapter.notifyItemRemoved(currentPosition);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setCancelButton(R.string.no, null).show();
                    }
                });
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Sticky so the editor can still read the event after it starts; it carries the
                // list's own object, which updateData later finds again with indexOf.
                EventBus.getDefault().postSticky(new UpdateEvent(datas.get(position)));
                startActivity(new Intent(getContext(), AddAndUpdateLoadColumnActivity.class));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void addData(AddEvent event) {
        // Both fragments receive the same event types, so only LoadColumnListBean items are taken.
        if (event.getItem() instanceof LoadColumnListBean) {
            datas.add(0, event.getItem());
            mAdapter.notifyItemInserted(0);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Subscribe
    public void updateData(UpdateEvent event) {
        if (event.getItem() instanceof LoadColumnListBean) {
            int index = datas.indexOf(event.getItem());
            ((LoadColumnListBean) datas.get(index)).copy((LoadColumnListBean) event.getItem());
            mAdapter.notifyItemChanged(index);
        }
    }
}
