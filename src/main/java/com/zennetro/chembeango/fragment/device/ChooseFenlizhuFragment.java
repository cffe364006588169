/*
 * Shows a two-column picker dialog: groups on the left and the entries of the chosen group on the
 * right. initView reads "id" and "loadAmout" from the arguments, binds one adapter to each list,
 * then asks DevicePresenter for the groups. The presenter answers through showGroup, showRightList
 * or onFailure. Tapping a group requests its entries with the same id and loadAmout. Tapping an
 * entry posts it on the default EventBus and closes the dialog.
 */
package com.zennetro.chembeango.fragment.device;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.FlashColumnGroupResponse;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseFenlizhuFragment extends DialogFragment implements
        DevicePresenter.FlashColumnListView<FlashColumnListResponse> {
    private DevicePresenter devicePresenter;
    private RecyclerView mRv_group;
    private RecyclerView mRv_list;
    private View rootView;
    /**
     * Each list is created once in initView and handed to its adapter; the show methods refill it
     * in place so the adapter keeps the same object.
     */
    List<FlashColumnGroupResponse.FlashcolumnListBean> groupList;
    List<FlashColumnListResponse.FlashColumnListBean> falshData;
    /**
     * Read once from the arguments and passed unchanged into every presenter request.
     */
    private String loadAmout;
    private int id;
    BaseQuickAdapter groupAdapter;
    BaseQuickAdapter listAdapter;

    /**
     * 返回固定的layout
     *
     * @return The layout resource ID.
     */
    public int getLayoutResId() {
        return R.layout.left_right_recy;
    }


    @Override
    public void showGroup(FlashColumnGroupResponse o) {
        // Clearing before adding replaces the previous groups instead of appending to them.
        groupList.clear();
        groupList.addAll(o.getFlashcolumnList());
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRightList(List<FlashColumnListResponse.FlashColumnListBean> o) {
        // Each group tap replaces the right column rather than adding to it.
        falshData.clear();
        falshData.addAll(o);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String string) {
        // Any presenter failure just closes the dialog; the message is ignored.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the full screen width while keeping its height fitted to
        // the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // rootView must be set before initView, which looks up both RecyclerViews inside it.
        rootView = inflater.inflate(getLayoutResId(), null);
        initView();
        return rootView;
    }

    private void initView() {
        // getArguments() must not be null; a missing "id" reads as 0 and a missing "loadAmout"
        // reads as null.
        loadAmout = getArguments().getString("loadAmout");
        id = getArguments().getInt("id");
        groupList = new ArrayList<>();
        falshData = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv_group = rootView.findViewById(R.id.recy_group);
        mRv_list = rootView.findViewById(R.id.recy_list);
        mRv_group.setLayoutManager(layoutManager);
        mRv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv_group.setAdapter(groupAdapter = new BaseQuickAdapter<FlashColumnGroupResponse.FlashcolumnListBean, BaseViewHolder>(R.layout.item_method_title, groupList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FlashColumnGroupResponse.FlashcolumnListBean item) {
                helper.setText(R.id.tv_subtitle, item.getCatalogue_name());
            }
        });
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes groupList, the same list the adapter displays, so the tapped
                // row's catalogue id is sent.
                devicePresenter.getFlashListInGroup(id, groupList.get(position).getCatalogue_id(), loadAmout);
            }
        });
        mRv_list.setAdapter(listAdapter = new BaseQuickAdapter<FlashColumnListResponse.FlashColumnListBean, BaseViewHolder>(R.layout.item_textandtext, falshData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FlashColumnListResponse.FlashColumnListBean item) {
                // The three fields share one tab-separated line in the left TextView, and the
                // right one is hidden.
                helper.setText(R.id.tv_left, item.getName() + "\t" + item.getShowName() + "\t" + item.getThirdCatalogue());
                helper.setVisible(R.id.tv_right, false);
                // Both branches set a colour because rows are recycled; without the else branch a
                // reused row would stay red. Only a comment value of exactly 2.0 turns the text
                // red.
                if (item.getComment() == 2.0) {
                    helper.setTextColor(R.id.tv_left, Color.RED);
                } else {
                    helper.setTextColor(R.id.tv_left, Color.BLACK);
                }
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Subscribers on the default EventBus receive the FlashColumnListBean object
                // itself.
                EventBus.getDefault().post(falshData.get(position));
                dismiss();
            }
        });

        // Created only after both adapters exist, because the callbacks it triggers call
        // notifyDataSetChanged on them.
        devicePresenter = new DevicePresenter();
        devicePresenter.setFlashColumnListView(this);
        devicePresenter.getFlashColumnGroup(id, loadAmout);
    }
}
