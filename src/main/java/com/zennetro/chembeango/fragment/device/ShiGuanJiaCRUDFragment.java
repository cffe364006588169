/*
 * Shows a list of tube-rack types, each with its racks value and collection volume, and lets the
 * user add, edit and delete them. Once its views are bound, the fragment gets a TubeRackViewModel,
 * observes its LiveData list, builds the adapter over datas, requests a load and registers on the
 * default EventBus. A row tap posts a sticky UpdateEvent and a sticky AdjustRobotEvent for that
 * rack and then opens AddAndUpdateShiGuanJiaActivity. An AddEvent for a rack triggers a full
 * reload, while an UpdateEvent changes the matching entry in place.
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
import com.zennetro.chembeango.activity.device.AddAndUpdateShiGuanJiaActivity;
import com.zennetro.chembeango.presenter.model.TubeRackResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.TubeRackViewModel;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.AdjustRobotEvent;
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
public class ShiGuanJiaCRUDFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    CommonAdapter<TubeRackResponse.RackTypeListBean> mAdapter;
    /**
     * This is the list the adapter renders. The observer replaces its contents, and the delete
     * dialog and updateData change single entries, each followed by an adapter notify.
     */
    List<TubeRackResponse.RackTypeListBean> datas;


    TubeRackViewModel mModel;

    /**
     * Opens the editor without posting any event first, unlike onItemClick, which posts the tapped
     * rack beforehand.
     */
    @Click(R.id.button3)
    void addSolvent() {
        startActivity(new Intent(getContext(), AddAndUpdateShiGuanJiaActivity.class));
    }

    /**
     * The observer is attached before initRecycler creates datas and mAdapter. LiveData calls
     * onChanged only once the fragment is started, so both exist by then. The hasObservers check
     * stops a repeated call from adding a second observer.
     */
    @AfterViews
    void afterViews() {
        mModel = ViewModelProviders.of(this).get(TubeRackViewModel.class);
        final LiveData<List<TubeRackResponse.RackTypeListBean>> datas = mModel.getDatas();
        if (!datas.hasObservers()) {
            datas.observe(this, new Observer<List<TubeRackResponse.RackTypeListBean>>() {
                @Override
                public void onChanged(@Nullable List<TubeRackResponse.RackTypeListBean> solvents) {
                    // The outer-class qualifier reaches the field hidden by the local LiveData.
                    // Clearing first makes each delivery replace the list, so the reload that
                    // addData triggers does not leave the old rows in place.
                    ShiGuanJiaCRUDFragment.this.datas.clear();
                    ShiGuanJiaCRUDFragment.this.datas.addAll(solvents);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        initRecycler();
        mModel.loadDatas();
        // The isRegistered check stops a second registration, which EventBus refuses with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter below is built over this same list instance, so later edits to datas are
        // what the rows show.
        datas = new ArrayList();
        mAdapter = new CommonAdapter<TubeRackResponse.RackTypeListBean>(getContext(), R.layout.item_rongji,
                datas) {
            @Override
            protected void convert(final ViewHolder holder, final TubeRackResponse.RackTypeListBean item, final int position) {
                holder.setText(R.id.tv_name, getString(R.string.name));
                holder.setText(R.id.tv_field, getString(R.string.shoujitiji));
                holder.setText(R.id.et_name, item.getRacks());
                // Collection volume is turned into text with String.valueOf, because setText
                // expects a string.
                holder.setText(R.id.et_field, String.valueOf(item.getCollectionVolume()));

                holder.setVisible(R.id.textView14, false);
                holder.setOnClickListener(R.id.bt_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SweetAlertDialog(getContext())
                                .setContentText(getString(R.string.del_des))
                                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The remote delete is keyed by the racks value. The row
                                        // is then removed at the holder's current adapter
                                        // position. When the row has already left the adapter
                                        // (NO_POSITION), only the remote delete and the dismiss
                                        // run.
                                        mModel.del(item.getRacks());
                                        int currentPosition = holder.getAdapterPosition();
                                        if (currentPosition != RecyclerView.NO_POSITION) {
                                            ShiGuanJiaCRUDFragment.this.datas.remove(currentPosition);
                                            mAdapter.notifyItemRemoved(currentPosition);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setCancelButton(getString(R.string.no), null)
                                .show();
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Both sticky events are posted before the activity starts, so it can still
                // receive them when it registers. AdjustRobotEvent carries only the racks value,
                // not the whole bean.
                TubeRackResponse.RackTypeListBean item = datas.get(position);
                EventBus.getDefault().postSticky(new UpdateEvent<>(item));
                EventBus.getDefault().postSticky(new AdjustRobotEvent(item.getRacks()) );
                startActivity(new Intent(getContext(), AddAndUpdateShiGuanJiaActivity.class));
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
        // This is paired with the register in afterViews and follows the fragment's lifetime, not
        // the view's.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void addData(AddEvent event) {
        // An added rack is not inserted locally. The model reloads the list, and the observer
        // above replaces datas with the result.
        if (event.getItem() instanceof TubeRackResponse.RackTypeListBean) {
            mModel.loadDatas();
        }
    }

    @Subscribe
    public void updateData(UpdateEvent event) {
        if (event.getItem() instanceof TubeRackResponse.RackTypeListBean) {
            // indexOf finds the entry through the bean's equals. The event's fields are copied
            // into that entry so the adapter keeps the same object, and only that row is redrawn.
            int index = datas.indexOf(event.getItem());
            (datas.get(index)).
                    copy((TubeRackResponse.RackTypeListBean) event.getItem());
            mAdapter.notifyItemChanged(index);
        }
    }
}
