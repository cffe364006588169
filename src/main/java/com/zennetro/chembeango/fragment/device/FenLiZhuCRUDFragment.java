/*
 * Shows FlashColumnListBean items from FenLiZhuViewModel in a paged list, and lets the user open
 * AddAndUpdateFenLiZhuActivity to add or edit an item, or confirm a delete. afterViews wires it
 * up: it observes the view model's LiveData, builds the list with a load-more footer, asks for
 * page 1 and registers for EventBus events. Each LiveData value is appended as one more page, and
 * the footer asks for the next page only while the last one was full. AddEvent and UpdateEvent
 * posted on EventBus insert a row at the top or refresh a row in place.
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
import com.zennetro.chembeango.activity.device.AddAndUpdateFenLiZhuActivity;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.FenLiZhuViewModel;
import com.zennetro.chembeango.presenter.model.event.AddEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_device_setting)
public class FenLiZhuCRUDFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    FenLiZhuViewModel mModel;
    LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Rows shown by the adapter, shared with the observer, the delete dialog and the event
     * handlers; initRecycler makes a new list each time it runs.
     */
    List datas;
    /**
     * Number of the last page requested, starting at 1. It grows in onLoadMoreRequested and goes
     * back to 1 when the view and its list are rebuilt.
     */
    int page = 1;

    /**
     * Set from the size of the last page received. A short page stops further loading. It is
     * cleared while a page request is pending.
     */
    private boolean hasMore = false;

    /**
     * Opens the editor without posting an UpdateEvent first, unlike a row click.
     */
    @Click(R.id.button3)
    void addSolvent() {
        startActivity(new Intent(getContext(), AddAndUpdateFenLiZhuActivity.class));
    }

    @AfterViews
    void afterViews() {
        mModel = ViewModelProviders.of(this).get(FenLiZhuViewModel.class);
        LiveData liveData = mModel.getDatas();
        // The observer is bound to the fragment's lifecycle, not the view's, so when afterViews
        // runs again for a rebuilt view this check stops a second observer from appending every
        // page twice.
        if (!liveData.hasObservers()) {
            liveData.observe(this, new Observer<List<FlashColumnListResponse.FlashColumnListBean>>() {
                @Override
                public void onChanged(@Nullable List<FlashColumnListResponse.FlashColumnListBean> list) {
                    // a full page of 20 means more pages may follow
                    hasMore = (list.size() == 20);
                    // Appends rather than replaces: pages of 20 and then 7 rows give 27 rows, and
                    // the 7 leaves hasMore false.
                    datas.addAll(list);
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            });
        }
        initRecycler();
        // Numbering restarts because initRecycler has just made an empty list.
        page = 1;
        mModel.loadDatas(page);
        // afterViews can run once per created view while unregistering happens only in onDestroy,
        // and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter keeps this list instance, so all later changes go to this same list.
        datas = new ArrayList();

        CommonAdapter adapter = new CommonAdapter<FlashColumnListResponse.FlashColumnListBean>(getContext(), R.layout.item_rongji, datas) {
            @Override
            protected void convert(ViewHolder holder, final FlashColumnListResponse.FlashColumnListBean item, final int position) {
                holder.setText(R.id.tv_name, getString(R.string.name));
                holder.setText(R.id.tv_field, getString(R.string.zhiliang));
                holder.setText(R.id.et_name, item.getName());
                holder.setText(R.id.et_field, String.valueOf(item.getWeight()));
                holder.setVisible(R.id.textView14, false);

                holder.setOnClickListener(R.id.bt_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SweetAlertDialog(getContext()).setContentText(getString(R.string.del_des))
                                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mModel.del(item.getName());
                                        // The row is found at confirm time instead of from the
                                        // bound position, because rows inserted or removed since
                                        // binding shift positions; the footer comes after all
                                        // rows, so this index is also the wrapper position.
                                        int index = datas.indexOf(item);
                                        datas.remove(index);
                                        mLoadMoreWrapper.notifyItemRemoved(index);
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setCancelButton(getString(R.string.no), null).show();
                    }
                });
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Sticky so the editor can still read the event after it starts; it carries the
                // list's own object, which updateData later finds again with indexOf.
                EventBus.getDefault().postSticky(new UpdateEvent(datas.get(position)));
                startActivity(new Intent(getContext(), AddAndUpdateFenLiZhuActivity.class));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        // The footer follows the data rows, and showing it makes the wrapper call
        // onLoadMoreRequested.
        mLoadMoreWrapper.setLoadMoreView(R.layout.myfoot_layout);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    // Cleared before the request so that showing the footer again while the page
                    // is pending does not ask for the same page twice; onChanged sets it again.
                    hasMore = false;
                    page++;
                    mModel.loadDatas(page);
                }
            }
        });
        mRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void addData(AddEvent event) {
        // Both fragments receive the same event types, so only FlashColumnListBean items are
        // taken.
        if (event.getItem() instanceof FlashColumnListResponse.FlashColumnListBean) {
            datas.add(0, event.getItem());
            mLoadMoreWrapper.notifyItemInserted(0);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Subscribe
    public void updateData(UpdateEvent event) {
        if (event.getItem() instanceof FlashColumnListResponse.FlashColumnListBean) {
            int index = datas.indexOf(event.getItem());
            ((FlashColumnListResponse.FlashColumnListBean) datas.get(index)).copy((FlashColumnListResponse.FlashColumnListBean) event.getItem());
            mLoadMoreWrapper.notifyItemChanged(index);
        }
    }
}
