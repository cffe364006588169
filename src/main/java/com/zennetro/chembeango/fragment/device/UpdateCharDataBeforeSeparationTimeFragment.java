/*
 * Shows a gradient table in a RecyclerView and lets the user edit it by time and A/B percentage.
 * Row 0 of datas is a title row, and the points that arrive in a sticky UpdateCVEvent follow it.
 * init() builds the list and adapter and then registers on EventBus, and sticky delivery fills the
 * rows. The add, clear and remove buttons and the row popup all change the shared datas list and
 * then notify the adapter. On destroy the sticky event is cleared, the title row is dropped and
 * the remaining points are posted in a ChangeGradientEvent.
 */
package com.zennetro.chembeango.fragment.device;

import android.view.View;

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

@EFragment(R.layout.fragment_chardatarecyclervie)
public class UpdateCharDataBeforeSeparationTimeFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. Index 0 holds the title row from init() until
     * onDestroy removes it, so a point's list index equals the number shown in its NO column.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;

    @AfterViews
    void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on this same list, so later edits to datas only need a notify call,
        // not a new adapter.
        datas = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), datas);


        // Header bean flagged as a column title, whose four labels fill the header cells. It goes
        // in first so that points start at position 1.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean titleDate = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        titleDate.setIsColumnTitle(true);
        List<String> titles = new ArrayList<>();
        titles.add("NO");
        titles.add("Time");
        titles.add("A%");
        titles.add("B%");
        titleDate.setTitles(titles);
        datas.add(titleDate);
        // Beans are routed by their column-title flag: the title delegate takes the flagged row
        // and the four-column delegate takes every other one.
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registering last means a sticky UpdateCVEvent delivered during register() finds datas
        // and the adapter already built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // init() registers again when the view is recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the sticky event keeps a later instance from being filled with this same
        // gradient when it registers.
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        // Drops the title row so the posted list holds only points. This needs init() to have run,
        // since datas is null before it.
        datas.remove(0);
        EventBus.getDefault().post(new ChangeGradientEvent(datas));
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent data) {
        // Points are appended after the title row, so the first point lands at position 1.
        datas.addAll(data.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_add)
    void addPoint() {
        // 在末尾点后面插入一个点
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean lastGradientListBean = datas.get(datas.size() - 1);
        double time = lastGradientListBean.getTime();
        double percentB = lastGradientListBean.getPercentB();
        double percentA = lastGradientListBean.getPercentA();
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean newPointBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        newPointBean.setPercentA(percentA);
        newPointBean.setPercentB(percentB);
        newPointBean.setTime(time + 1);
        datas.add(newPointBean);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        // Keeps indexes 0 and 1, the title and the first point. With size 4 the loop removes index
        // 3 and then index 2. Walking from the end means no removal shifts an index still to be
        // visited.
        for (int i = datas.size() - 1; i > 1; i--) {
            datas.remove(i);
        }
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        // A size above 2 means at least two points, so this never removes the first point or the
        // title.
        if (datas.size() > 2) {
            datas.remove(datas.size() - 1);
            multiItemTypeAdapter.notifyDataSetChanged();
        }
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
            // This is the complement of the title delegate's test, so exactly one delegate matches
            // each bean.
            return !item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, final SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, final int position) {

            // The adapter position doubles as the point number, because the title occupies
            // position 0.
            holder.setText(R.id.tv_no, String.valueOf(position));
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientListBean.getTime()));
            holder.setText(R.id.tv_a, String.format("%.2f", gradientListBean.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", gradientListBean.getPercentB()));

            // The lambda captures the bound position and bean, so the popup reads from and writes
            // to this row.
            holder.getConvertView().setOnClickListener(v -> {
                UpdateCvAndPercentBPop updateCvAndPercentBPop = new UpdateCvAndPercentBPop(getContext());
                // Popup bounds come from the neighbouring times. With times 0, 5 and 10 at
                // positions 1 to 3, clicking position 2 gives min 0.0 and max 10.0, and clicking
                // position 3 gives min 5.0 and max Integer.MAX_VALUE. Position 1 keeps both bounds
                // at "0".
                String max = "0", min = "0";
                if (position == 1) {// 第一个点
                    min = "0";
                } else {
                    if (position > 1 && position < datas.size() - 1) {
                        // 中间点
                        min = String.valueOf(datas.get(position - 1).getTime());
                        max = String.valueOf(datas.get(position + 1).getTime());
                    } else {// 最后一个点
                        min = String.valueOf(datas.get(position - 1).getTime());
                        max = String.valueOf(Integer.MAX_VALUE);
                    }
                }
                updateCvAndPercentBPop.setMax(max);
                updateCvAndPercentBPop.setMin(min);
                updateCvAndPercentBPop.setCV(String.valueOf(gradientListBean.getTime()));
                updateCvAndPercentBPop.setTimeDes();
                updateCvAndPercentBPop.setPercentB(String.valueOf(gradientListBean.getPercentB()));
                updateCvAndPercentBPop.setPopupGravity(17);
                updateCvAndPercentBPop.showPopupWindow();
                // The popup returns percent B and the new time. A is set to 100 minus B, so B 30
                // gives A 70, and only this position is redrawn.
                updateCvAndPercentBPop.setChangeItemDataListener((percentB, cv) -> {
                    gradientListBean.setTime(cv);
                    gradientListBean.setPercentB(percentB);
                    gradientListBean.setPercentA(100 - percentB);
                    multiItemTypeAdapter.notifyItemChanged(position);
                });
            });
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

            // Reads four labels, so the title bean needs at least four entries; init() supplies
            // exactly four.
            List<String> titles = gradientListBean.getTitles();
            holder.setText(R.id.tv_no, titles.get(0));
            holder.setText(R.id.tv_cv_or_time, titles.get(1));
            holder.setText(R.id.tv_a, titles.get(2));
            holder.setText(R.id.tv_b, titles.get(3));

        }
    }
}
