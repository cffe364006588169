/*
 * Shows an editable gradient table (point number, CV, A%, B%) in a RecyclerView and hands the
 * edited points back when the fragment is destroyed. Index 0 of datas is a fixed title row drawn
 * by TitleColumnTextItemViewDelegate; each later row is a gradient point that
 * FourColumnTextItemViewDelegate draws and makes editable. Points arrive through a sticky
 * UpdateCVEvent, and the add, remove and clear buttons change the list. onDestroy strips the title
 * row and posts the remaining points in a ChangeGradientEvent.
 */
package com.zennetro.chembeango.fragment.device;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
 * 用于显示色谱数据的界面,响应都在这个Fragment中完成
 */
@EFragment(R.layout.fragment_chardatarecyclervie)
public class CharDataRecyclerViewFragment extends Fragment {
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Holds the title row at index 0 followed by the gradient points. A point's list index is also
     * its displayed number, so the first point is number 1.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;

    @AfterViews
    void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is rebuilt each time the view is created, so points from an earlier view are
        // dropped before the sticky event delivers them again.
        datas = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), datas);
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        // isColumnTitle is the flag that decides which delegate draws a row, so this bean must be
        // marked as the title.
        gradientListBean.setIsColumnTitle(true);
        List<String> titles = new ArrayList<>();
        titles.add("NO");
        titles.add("CV");
        titles.add("A%");
        titles.add("B%");
        gradientListBean.setTitles(titles);
        datas.add(gradientListBean);
        // Each delegate claims a row only by its isColumnTitle flag, so exactly one of the two
        // matches any item.
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Unregistering first lets register run again cleanly when the view is rebuilt. Because
        // onReceived is sticky, registering delivers the last posted UpdateCVEvent at once and
        // fills the list after the title row.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        // Unregistering and removing the sticky event first keep a later instance from receiving
        // the same points again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        // Drops the title row so the posted list holds only gradient points. This relies on init
        // having run, since datas is created there.
        datas.remove(0);
        EventBus.getDefault().post(new ChangeGradientEvent(datas));
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent updateItemPer) {
        // Appends instead of replacing, which keeps the title row at index 0.
        datas.addAll(updateItemPer.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();

    }

    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata;
        }

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean t, int position) {
            // The adapter position serves as the point number; with the title row at 0, the first
            // point shows 1.
            holder.setText(R.id.tv_no, String.valueOf(position));
            // CV is shown with one decimal and the percentages with two, so CV 42.5 shows "42.5"
            // and B 57.5 shows "57.50".
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", t.getCV()));
            holder.setText(R.id.tv_a, String.format("%.2f", t.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", t.getPercentB()));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final UpdateCvAndPercentBPop updateCvAndPercentB = new UpdateCvAndPercentBPop(getContext());
                    String min = "0";
                    String max = "0";
                    // The popup's bounds come from neighbouring points. A point between two others
                    // is limited to the CVs of its predecessor and successor. The last point runs
                    // from its predecessor's CV up to Integer.MAX_VALUE. The first point uses min
                    // "0" and keeps the initial max "0". Example: with CVs 0.0, 2.0 and 5.0 at
                    // positions 1 to 3, editing position 2 gives min "0.0" and max "5.0".
                    if (position == 1) {
                        // 这里的1是上面的固定加上去的字段占位的,所以以1作为起点
                        min = "0";

                    } else if (position > 1 && position < datas.size() - 1) {
                        min = String.valueOf(datas.get(position - 1).getCV());
                        max = String.valueOf(datas.get(position + 1).getCV());
                    } else {
                        min = String.valueOf(datas.get(position - 1).getCV());
                        max = String.valueOf(Integer.MAX_VALUE);
                    }
                    updateCvAndPercentB.setMax(max);
                    updateCvAndPercentB.setMin(min);
                    updateCvAndPercentB.setCV(String.valueOf(t.getCV()));
                    updateCvAndPercentB.setPercentB(String.valueOf(t.getPercentB()));

                    updateCvAndPercentB.setPopupGravity(Gravity.CENTER);
                    updateCvAndPercentB.showPopupWindow();
                    updateCvAndPercentB.setChangeItemDataListener(new UpdateCvAndPercentBPop.ChangeItemDataListener() {
                        @Override
                        public void onDataChange(double percentB, double cv) {
                            t.setCV(cv);
                            t.setPercentB(percentB);
                            // A is always the complement of B; B 30 gives A 70.
                            t.setPercentA(100 - percentB);
                            // Only this row is redrawn, because the edit changes only this bean.
                            multiItemTypeAdapter.notifyItemChanged(position);
                        }
                    });
                }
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
            // Only the bean added in init has this flag set, so only row 0 uses this delegate.
            return item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean t, int position) {
            List<String> titles = t.getTitles();
            // The four titles fill the same four columns as a data row, in the order NO, CV, A%,
            // B%.
            holder.setText(R.id.tv_no, titles.get(0));
            holder.setText(R.id.tv_cv_or_time, titles.get(1));
            holder.setText(R.id.tv_a, titles.get(2));
            holder.setText(R.id.tv_b, titles.get(3));
        }
    }


    @Click(R.id.bt_add)
    void addPoint() {
        // The new point copies the last row's percentages and moves its CV up by 1. For example, a
        // last point at CV 5.0 with B 40 adds a point at CV 6.0 with B 40.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = datas.get(datas.size() - 1);
        double cv = gradientListBean.getCV();
        double percentB = gradientListBean.getPercentB();
        double percentA = gradientListBean.getPercentA();
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean addGradientListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        addGradientListBean.setPercentA(percentA);
        addGradientListBean.setPercentB(percentB);
        addGradientListBean.setCV(cv + 1);
        datas.add(addGradientListBean);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        // Removes entries from the end down to index 2, so the title row and the first point
        // remain. With 5 rows, it removes indices 4, 3 and 2.
        for (int i = datas.size() - 1; i > 1; i--) {
            datas.remove(i);
        }
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        // More than two rows means at least two points exist. The first point is never removed; a
        // dialog is shown instead.
        if (datas.size() > 2) {
            datas.remove(datas.size() - 1);
            multiItemTypeAdapter.notifyDataSetChanged();
        } else {
            new SweetAlertDialog(getContext(), -1).setContentText(getString(R.string.cannot_remove_des))
                    .setConfirmButton(getString(R.string.yes_),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
        }
    }

    @Click(R.id.bt_style)
    void changeStyle() {
    }

}
