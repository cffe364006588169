/*
 * Shows and edits a gradient table keyed by CV. Index 0 of datas is a title row, followed by the
 * points delivered in a sticky UpdateCVEvent, which also sets currentPoint. Rows at or before
 * currentPoint are shaded and answer a click with a toast. Later rows open a popup bounded by
 * their neighbours' CV values. Adding a point happens here, while clear and remove are handed to
 * TableControlUtils with the same list, currentPoint and adapter. On destroy the fragment
 * unregisters, clears the sticky event and posts the points, minus the title, in a
 * ChangeGradientEvent.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.event.ChangeGradientEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改曲线数据的 fragment
 */
@EFragment(R.layout.fragment_chardatarecyclervie)
public class UpdateCharDataRecyclerViewFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Shared with the adapter. Index 0 holds the title row from init() until onDestroy drops it,
     * so a list index equals the NO number shown on screen.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;
    /**
     * Last locked position in list terms: the event's point index plus one for the title row.
     * Before any event it stays 0, and no point row is locked.
     */
    int currentPoint;

    @AfterViews
    void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), datas);
        // Header bean for the title delegate. Its four labels fill the same cells that point rows
        // use for number, CV, A and B.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean titleDate = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        titleDate.setIsColumnTitle(true);
        List<String> titles = new ArrayList<>();
        titles.add("NO");
        titles.add("CV");
        titles.add("A%");
        titles.add("B%");
        titleDate.setTitles(titles);
        datas.add(titleDate);
        // The delegates split on the column-title flag, so each bean matches exactly one binder.
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registered last because sticky delivery can happen inside register() and needs datas and
        // the adapter ready. A recreated view registers again, so the earlier registration goes
        // first and the sticky list fills the new rows.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps the subscription alive while the
        // view is recreated; init() then replaces it.
        EventBus.getDefault().unregister(this);
        // Removing the sticky event stops the next instance from being filled with this same list.
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);

        // 删除标题
        datas.remove(0);

        // The event is built from datas, now without its title. This needs init() to have run,
        // since datas is null before it.
        EventBus.getDefault().post(new ChangeGradientEvent(datas));

        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent data) {
        // Example: an event point index of 2 gives currentPoint 3. Positions 1 to 3 are then
        // locked and editing starts at position 4.
        currentPoint = data.getCurrentPoint() + 1;
        // Points follow the title row, so the first point sits at position 1.
        datas.addAll(data.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_add)
    void addPoint() {
        // 在末尾点后面插入一个点
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean lastGradientListBean = datas.get(datas.size() - 1);
        // The new point copies the last row's A and B and adds 1 to its CV, so CV 12.0 gives 13.0.
        double cv = lastGradientListBean.getCV();
        double percentB = lastGradientListBean.getPercentB();
        double percentA = lastGradientListBean.getPercentA();
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean newPointBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        newPointBean.setPercentA(percentA);
        newPointBean.setPercentB(percentB);
        newPointBean.setCV(cv + 1);
        datas.add(newPointBean);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        // The list and adapter are changed and refreshed inside TableControlUtils; currentPoint is
        // passed along with them.
        TableControlUtils.tableClearPoint(datas, currentPoint, multiItemTypeAdapter);
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        // Context is passed as well as the list, currentPoint and adapter; the removal and refresh
        // happen in TableControlUtils.
        TableControlUtils.tableRmovePoint(getContext(), datas, currentPoint, multiItemTypeAdapter);
    }

    @Click(R.id.bt_style)
    void changeStyle() {

    }

    /**
     * 四列文字布局
     */
    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata;
        }

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void convert(ViewHolder holder, final SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, final int position) {

            holder.setText(R.id.tv_no, String.valueOf(position));
            // Formatting uses the default locale, as the lint suppression above allows, so the
            // decimal separator follows the device settings.
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientListBean.getCV()));
            holder.setText(R.id.tv_a, String.format("%.2f", gradientListBean.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", gradientListBean.getPercentB()));
            // Both branches set a click listener and a background because row views are recycled.
            // Skipping either would leave a previous row's state on this one.
            if (position > currentPoint) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateCvAndPercentBPop updateCvAndPercentBPop = new UpdateCvAndPercentBPop(getContext());
                        // Bounds come from neighbouring CVs. With CV 0, 5 and 10 at positions 1 to
                        // 3, position 2 gets min 0.0 and max 10.0, and position 3 gets min 5.0 and
                        // max Integer.MAX_VALUE. Position 1 keeps both bounds at "0".
                        String max = "0", min = "0";
                        if (position == 1) {// 第一个点
                            min = "0";
                        } else {
                            if (position > 1 && position < datas.size() - 1) {
                                // 中间点
                                min = String.valueOf(datas.get(position - 1).getCV());
                                max = String.valueOf(datas.get(position + 1).getCV());
                            } else {// 最后一个点
                                min = String.valueOf(datas.get(position - 1).getCV());
                                max = String.valueOf(Integer.MAX_VALUE);
                            }
                        }
                        updateCvAndPercentBPop.setMax(max);
                        updateCvAndPercentBPop.setMin(min);
                        updateCvAndPercentBPop.setCV(String.valueOf(gradientListBean.getCV()));
                        updateCvAndPercentBPop.setPercentB(String.valueOf(gradientListBean.getPercentB()));
                        updateCvAndPercentBPop.setPopupGravity(17);
                        updateCvAndPercentBPop.showPopupWindow();
                        // The callback writes CV and B into this row's bean and derives A as 100
                        // minus B, so B 25 gives A 75. It then redraws only this position.
                        updateCvAndPercentBPop.setChangeItemDataListener((percentB, cv) -> {
                            gradientListBean.setCV(cv);
                            gradientListBean.setPercentB(percentB);
                            gradientListBean.setPercentA(100 - percentB);
                            multiItemTypeAdapter.notifyItemChanged(position);
                        });
                    }
                });
                holder.setBackgroundColor(R.id.parent, Color.TRANSPARENT);
            } else {
                // Locked rows at or before currentPoint are shaded and only show a toast when
                // clicked.
                holder.setBackgroundColor(R.id.parent, Color.parseColor("#88888888"));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), getString(R.string.cant_update_point), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private class TitleColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata;
        }

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, int position) {

            // Needs at least four labels; init() provides exactly four.
            List<String> titles = gradientListBean.getTitles();
            holder.setText(R.id.tv_no, titles.get(0));
            holder.setText(R.id.tv_cv_or_time, titles.get(1));
            holder.setText(R.id.tv_a, titles.get(2));
            holder.setText(R.id.tv_b, titles.get(3));

        }
    }
}
