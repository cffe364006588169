/*
 * Shows a list of separation-column entries, each with a name and a weight, and lets the user add,
 * edit and delete them. Once its views are bound, the fragment gets a SeparationColumnViewModel,
 * observes its LiveData list, builds the adapter over the local datas list, asks the model to
 * load, and registers on the default EventBus. A row tap posts a sticky UpdateEvent carrying that
 * row's bean and then opens AddAndUpdateSeparationColumnActivity. AddEvent and UpdateEvent
 * arriving over the bus change datas in place, and each change is followed by a notify call for
 * only the affected position.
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
import com.zennetro.chembeango.activity.device.AddAndUpdateSeparationColumnActivity;
import com.zennetro.chembeango.presenter.model.SeparationColumnListResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.SeparationColumnViewModel;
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
public class ShangYangZhuCRUDFragment extends Fragment {
    /**
     * Assigned by the subclass once the view exists and set back to null in its onDestroyView, so
     * it holds a view only while the view is alive.
     */
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    CommonAdapter<SeparationColumnListResponse.LoadColumnListBean> mAdapter;
    /**
     * The adapter reads this same list. The observer, the delete dialog and both bus handlers all
     * change it, and each change is followed by an adapter notify so the rows match the list.
     * Because it is a raw List, addData can insert event.getItem() without a cast.
     */
    List datas;


    SeparationColumnViewModel mModel;

    /**
     * Opens the editor without posting any event first, unlike onItemClick, which posts the tapped
     * row's bean beforehand.
     */
    @Click(R.id.button3)
    void addSolvent() {
        startActivity(new Intent(getContext(), AddAndUpdateSeparationColumnActivity.class));
    }

    /**
     * The observer is attached before initRecycler creates datas and mAdapter. This order holds up
     * because LiveData calls onChanged only once the fragment is started, and by then both exist.
     * The hasObservers check stops a second observer from being added if this method runs again
     * while one is still attached.
     */
    @AfterViews
    void afterViews() {
        mModel = ViewModelProviders.of(this).get(SeparationColumnViewModel.class);
        final LiveData<List<SeparationColumnListResponse.LoadColumnListBean>> datas = mModel.getDatas();
        if (!datas.hasObservers()) {
            datas.observe(this, new Observer<List<SeparationColumnListResponse.LoadColumnListBean>>() {
                @Override
                public void onChanged(@Nullable List<SeparationColumnListResponse.LoadColumnListBean> solvents) {
                    // The outer-class qualifier is needed because the local LiveData named datas
                    // hides the field. Each delivered list is appended to whatever the field
                    // already holds.
                    ShangYangZhuCRUDFragment.this.datas.addAll(solvents);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        initRecycler();
        // Starts the fetch whose result arrives in onChanged above.
        mModel.loadDatas();
        // The isRegistered check stops a repeated afterViews call from registering twice, which
        // EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh list is created on each setup, and the adapter below is built over that same
        // instance, so later edits to datas are what the rows show.
        datas = new ArrayList();
        mAdapter = new CommonAdapter<SeparationColumnListResponse.LoadColumnListBean>(getContext(), R.layout.item_rongji,
                datas) {
            @Override
            protected void convert(final ViewHolder holder, final SeparationColumnListResponse.LoadColumnListBean item, final int position) {
                holder.setText(R.id.tv_name, getString(R.string.name));
                holder.setText(R.id.tv_field, getString(R.string.zhiliang));
                holder.setText(R.id.et_name, item.getName());
                // Weight is turned into text with String.valueOf, because setText expects a
                // string.
                holder.setText(R.id.et_field, String.valueOf(item.getWeight()));

                holder.setVisible(R.id.textView14, false);
                holder.setOnClickListener(R.id.bt_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SweetAlertDialog(getContext())
                                .setContentText(getString(R.string.del_des))
                                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The remote delete is keyed by name. The row is then
                                        // dropped from the list and animated out at its current
                                        // position.
                                        mModel.del(item.getName());
                                        // The position is read when the click happens rather than
                                        // taken from the bind-time position, since earlier inserts
                                        // or removals may have shifted this row. NO_POSITION means
                                        // the row is no longer in the adapter; in that case only
                                        // the remote delete and the dismiss run.
                                        int currentPosition = holder.getAdapterPosition();
                                        if (currentPosition != RecyclerView.NO_POSITION) {
                                            ShangYangZhuCRUDFragment.this.datas.remove(currentPosition);
                                            mAdapter.notifyItemRemoved(currentPosition);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setCancelButton(R.string.no, null)
                                .show();
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is the adapter position passed in by the click and is used directly as
                // an index into datas. A sticky post stays on the bus, so the activity started
                // next can still receive it when it registers.
                EventBus.getDefault().postSticky(new UpdateEvent<>(datas.get(position)));
                startActivity(new Intent(getContext(), AddAndUpdateSeparationColumnActivity.class));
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
        // AddEvent is shared with other lists, so only a column bean is taken. Example: with three
        // rows, the new bean goes to index 0, notifyItemInserted(0) animates it in, the old rows
        // shift to 1–3, and the list scrolls to the top.
        if (event.getItem() instanceof SeparationColumnListResponse.LoadColumnListBean) {
            datas.add(0, event.getItem());
            mAdapter.notifyItemInserted(0);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Subscribe
    public void updateData(UpdateEvent event) {
        if (event.getItem() instanceof SeparationColumnListResponse.LoadColumnListBean) {
            // The existing entry is found with indexOf, which relies on the bean's equals. The
            // event's fields are copied into that entry so the adapter keeps the same object, and
            // only that row is redrawn.
            int index = datas.indexOf(event.getItem());
            ( (SeparationColumnListResponse.LoadColumnListBean) datas.get(index)).
                    copy((SeparationColumnListResponse.LoadColumnListBean) event.getItem());
            mAdapter.notifyItemChanged(index);
        }
    }
}
