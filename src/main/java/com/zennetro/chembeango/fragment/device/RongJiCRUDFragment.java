/*
 * Solvent list screen. It shows each solvent's name and polarity in a RecyclerView, fed from
 * RongJiViewModel's LiveData. A row's delete button asks for confirmation and then deletes through
 * the view model. Tapping a row posts the item as a sticky UpdateSolventEvent and opens
 * AddSolventActivity, and the add button opens the same activity without an event. The fragment
 * also listens on EventBus for added or updated solvents and patches the list in place. datas and
 * mAdapter are shared by all these paths: every change mutates the one list the adapter holds and
 * then notifies the adapter.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.AddSolventActivity;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.ViewModel.RongJiViewModel;
import com.zennetro.chembeango.presenter.model.event.AddSolventEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateSolventEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateSolventListEvent;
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
public class RongJiCRUDFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.button3)
    FloatingActionButton bt;
    /**
     * The adapter keeps a reference to datas, so datas must be changed in place and not reassigned
     * while that adapter is in use.
     */
    private CommonAdapter<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> mAdapter;
    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> datas;
    @Click(R.id.button3)
    void addSolvent(){
        Intent intent = new Intent(getContext(), AddSolventActivity.class);
        startActivity(intent);
    }

    public RongJiCRUDFragment() {
    }

    RongJiViewModel mModel;

    @AfterViews
    void afterViews() {
        // The view model is scoped to this fragment, so repeated calls return the same instance
        // for its lifetime.
        mModel = ViewModelProviders.of(this).get(RongJiViewModel.class);
        LiveData<List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean>> liveData = mModel.getDatas();
        // afterViews runs again whenever the view is recreated. The observer is bound to the
        // fragment's lifecycle, not the view's, so this guard stops a second observer being added.
        if (!liveData.hasObservers()) {
            liveData.observe(this,
                    new Observer<List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean>>() {
                        @Override
                        public void onChanged(@Nullable List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> value) {
                            // The whole list is replaced inside the same ArrayList. datas and
                            // mAdapter are read when the callback fires, and LiveData delivers
                            // only once the fragment is started, after initRecyclerView has set
                            // them.
                            datas.clear();
                            datas.addAll(value);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        }
        initRecyclerView();
        // Loading starts only after the adapter exists, and the results arrive through the
        // observer above.
        mModel.loadDatas();
        // EventBus rejects a second registration of the same subscriber, and afterViews can run
        // more than once per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new list is created each time the view is built, and the new adapter is bound to it.
        datas = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean>(getContext(), R.layout.item_rongji, datas) {
            @Override
            protected void convert(ViewHolder holder, SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean item, int position) {
                holder.setText(R.id.tv_name, getString(R.string.name));
                holder.setText(R.id.tv_field, getString(R.string.jixing));
                holder.setText(R.id.et_name, item.getName());
                holder.setText(R.id.et_field, String.valueOf(item.getPolarity()));
                holder.setVisible(R.id.textView14,false);
                holder.setOnClickListener(R.id.bt_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is in Chinese when CBGApplication.uplanguage is 1 and in
                        // English otherwise. The row is not removed here, and datas changes only
                        // through the observer or events.
                        new SweetAlertDialog(getContext())
                                .setContentText(CBGApplication.uplanguage==1?"是否删除此溶剂":"Whether to remove this solvent")
                                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mModel.delSolvent(item.getName());
                                       sweetAlertDialog.dismiss();
                                    }
                                }).setCancelButton(R.string.no,null).show();
                    }
                });
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a position that no longer matches the current list.
                if (position < datas.size()) {
                    SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean item = datas.get(position);
                    // The event is posted as sticky so it is still delivered when the activity
                    // registers after it starts.
                    EventBus.getDefault().postSticky(new UpdateSolventEvent(item));
                    startActivity(new Intent(getContext(), AddSolventActivity.class));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Registration spans the fragment's whole life, not just its view's, so it is undone here
        // and not in onDestroyView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void addData(AddSolventEvent event) {
        // New solvents go to the top, and the list scrolls there so the new row is visible.
        datas.add(0, event.getSolventListBean());
        mAdapter.notifyItemInserted(0);
        mRecyclerView.scrollToPosition(0);
    }

    @Subscribe
    public void updateData(UpdateSolventListEvent event) {
        // indexOf relies on SolventListBean.equals. An item that is not found gives -1, and
        // get(-1) then throws IndexOutOfBoundsException.
        int index = datas.indexOf(event.getSolventListBean());
        // copy updates the existing object, so the list keeps the same instance and only that row
        // is refreshed.
        datas.get(index).copy(event.getSolventListBean());
        mAdapter.notifyItemChanged(index);
    }
}
