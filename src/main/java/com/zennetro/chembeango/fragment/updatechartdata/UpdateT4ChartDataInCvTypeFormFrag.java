/*
 * Shows a gradient table as a list whose first item is a column title row, fills the data rows
 * from a sticky UpdateCVEvent, and hands the edited rows back through a ChangeGradientEvent when
 * the fragment is destroyed. The datas list is shared by the adapter, the buttons and the row
 * dialogs, and every edit changes it in place before the adapter is notified. Two item delegates
 * use the same row layout and split title rows from data rows by isColumnTitle. Tapping a data row
 * opens UpdateT4Pop, seeds it with the row's values and with its neighbours' CVs as bounds, and
 * writes the dialog's callbacks back into that row.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.text.TextUtils;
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
public class UpdateT4ChartDataInCvTypeFormFrag extends Fragment {


    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Adapter over datas; it holds the same list, so any change to datas shows once a notify call
     * follows.
     */
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;
    /**
     * Index 0 is the title row while the fragment is alive, so data rows start at index 1, which
     * is also their adapter position.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    /**
     * The order sets the index handed to the dialog: "AB" is 0 and "CD" is 5.
     */
    List<String> channels;
    /**
     * Rebuilt on each dialog open as the fixed-channel choices left after removing the row's two
     * channel letters.
     */
    List<String> fixChannls;

    @AfterViews
    void init() {
        channels = new ArrayList<>();
        channels.add("AB");
        channels.add("AC");
        channels.add("AD");
        channels.add("BC");
        channels.add("BD");
        channels.add("CD");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), datas);
        // The title row is a bean flagged as column title whose seven strings fill the seven text
        // views of the shared row layout.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean title = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        title.setIsColumnTitle(true);
        List<String> titles = new ArrayList<>();
        titles.add("NO");
        titles.add("CV");
        titles.add("Channel");
        titles.add("1st%");
        titles.add("2nd%");
        titles.add("3rd%");
        titles.add("Channel3%");
        title.setTitles(titles);
        datas.add(title);
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registering delivers any pending sticky UpdateCVEvent right away, so its rows are
        // appended after the title row.
        // A recreated view registers again, so the earlier registration goes first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters first so no late event lands in datas, and drops the sticky event so a new
     * instance does not replay the old list. It then removes the title row so the posted
     * ChangeGradientEvent carries only data rows.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        datas.remove(0);
        EventBus.getDefault().post(new ChangeGradientEvent(datas));
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent event) {
        // Rows are appended, not replaced, so each delivery adds to whatever datas already holds.
        datas.addAll(event.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_style)
    void changeStyle() {

    }

    @Click(R.id.bt_add)
    void addPoint() {
        // The new point copies the last row's percents and sets CV one higher, e.g. a last CV of
        // 12.0 gives 13.0, with channel "AB", fixed percent "0" and fixed channel "N".
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = datas.get(datas.size() - 1);
        double cv = gradientListBean.getCV();
        double percentB = gradientListBean.getPercentB();
        double percentA = gradientListBean.getPercentA();
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean bean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        bean.setPercentA(percentA);
        bean.setPercentB(percentB);
        bean.setChannel("AB");
        bean.setFixedPercent("0");
        bean.setFixedChannel("N");
        bean.setCV(cv + 1);
        datas.add(bean);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        // Walks down from the end to index 2 so removals never shift unvisited items; e.g. size 5
        // removes indexes 4, 3 and 2 and keeps the title and the first data row.
        for (int j = datas.size() - 1; j > 1; j--) {
            datas.remove(j);
        }
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        // Size must exceed 2, so the title and the first data row are never removed.
        if (datas.size() > 2) {
            datas.remove(datas.size() - 1);
            multiItemTypeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Binds the title row; titles must hold at least seven entries, or get throws.
     */
    private class TitleColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
        }

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, int position) {
            List<String> titles = gradientListBean.getTitles();
            holder.setText(R.id.tv_no, titles.get(0));
            holder.setText(R.id.tv_cv_or_time, titles.get(1));
            holder.setText(R.id.tv_channel, titles.get(2));
            holder.setText(R.id.tv_a, titles.get(3));
            holder.setText(R.id.tv_b, titles.get(4));
            holder.setText(R.id.tv_c, titles.get(5));
            holder.setText(R.id.tv_d, titles.get(6));
        }
    }

    /**
     * Binds data rows into the same layout as the title. The number column shows the adapter
     * position, which counts from 1 because the title takes position 0.
     */
    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
        }

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @Override
        public void convert(final ViewHolder holder, final SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientList, final int position) {
            holder.setText(R.id.tv_no, String.valueOf(position));
            // CV shows one decimal and both percents two, e.g. 12.345 shows as 12.3; String.format
            // uses the default locale, so the decimal mark can differ.
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientList.getCV()));
            holder.setText(R.id.tv_channel, gradientList.getChannel());
            holder.setText(R.id.tv_a, String.format("%.2f",gradientList.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f",gradientList.getPercentB()));
            holder.setText(R.id.tv_c, gradientList.getFixedPercent());
            holder.setText(R.id.tv_d, gradientList.getFixedChannel());
            // The listener keeps the position and bean captured at this bind, and the dialog
            // callbacks update and refresh that row through them.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final UpdateT4Pop updateCvAndPercentBPop = new UpdateT4Pop();
                    updateCvAndPercentBPop.show(getFragmentManager(), "Tag");
                    // Seeding waits for this callback instead of running right after show, so the
                    // dialog's view exists when its fields are set.
                    updateCvAndPercentBPop.setOnViweCreateListener(new UpdateT4Pop.ViewCreateListener() {
                        @Override
                        public void onViewCreate() {
                            setDialogData(updateCvAndPercentBPop, position, gradientList);
                        }
                    });
                    updateCvAndPercentBPop.setChangeItemDataListener(new UpdateT4Pop.ChangeItemDataListener() {
                        @Override
                        public void onDataChangeCVAndPercent(double percentB, double cv, double fixedPercent) {
                            gradientList.setCV(cv);
                            gradientList.setPercentB(percentB);
                            // Percent A is kept as the complement of B, e.g. B 30 gives A 70.
                            gradientList.setPercentA(100 - percentB);
                            gradientList.setFixedPercent(String.valueOf(fixedPercent));
                            multiItemTypeAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onDataChangeChannel(String channel, String fixedChannel) {
                            // The second data row's channel is also copied to the first data row,
                            // so two rows change and the whole list is refreshed.
                            if (position == 2) {
                                datas.get(1).setChannel(channel);
                            }
                            gradientList.setFixedChannel(fixedChannel);
                            gradientList.setChannel(channel);
                            if (position == 2) {
                                multiItemTypeAdapter.notifyDataSetChanged();
                            } else {
                                multiItemTypeAdapter.notifyItemChanged(position);
                            }

                        }

                        @Override
                        public void onDataChangeFixedChannel(String fixedChannel) {
                            gradientList.setFixedChannel(fixedChannel);
                            multiItemTypeAdapter.notifyItemChanged(position);
                        }
                    });
                }
            });
        }

        /**
         * Bounds come from the neighbouring rows' CVs. For rows at positions 1, 2 and 3 with CVs
         * 0.0, 5.0 and 10.0, position 2 gets min "0.0" and max "10.0", and position 3, the last,
         * gets min "5.0" and max "2147483647". The first data row keeps both bounds at "0".
         */
        private void setDialogData(UpdateT4Pop dialog, int position, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientList) {
            String curMax = "0";
            String curMin = "0";
            if (position == 1) {//表示第一个有点特殊
                curMin = "0";
            } else if (position > 1 && position < datas.size() - 1) {//表示第二个或者到倒数第二个
                curMin = String.valueOf(datas.get(position - 1).getCV());
                curMax = String.valueOf(datas.get(position + 1).getCV());
            } else {
                curMin = String.valueOf(datas.get(position - 1).getCV());
                curMax = String.valueOf(Integer.MAX_VALUE);
            }
            dialog.setMax(curMax);
            dialog.setCurrentPosition(position);
            dialog.setMin(curMin);
            dialog.setCV(String.valueOf(gradientList.getCV()));
            dialog.setPercentB(String.valueOf(gradientList.getPercentB()));
            String channel = gradientList.getChannel();
            // An empty channel falls back to "AB" and is written back into the row, so later reads
            // see it.
            if (TextUtils.isEmpty(channel)) {
                gradientList.setChannel(channel = "AB");
            }
            // indexOf gives -1 for a channel that is not in channels.
            dialog.setChannel(channels.indexOf(channel));
            fixChannls = new ArrayList<>();
            fixChannls.add("N");
            fixChannls.add("A");
            fixChannls.add("B");
            fixChannls.add("C");
            fixChannls.add("D");
            // Drops the channel's two letters from the choices, e.g. "AC" leaves N, B and D, so a
            // fixed channel of "D" maps to index 2 and one not left maps to -1.
            fixChannls.remove(channel.substring(0, 1));
            fixChannls.remove(channel.substring(1));

            dialog.setFixedChannel(fixChannls.indexOf(gradientList.getFixedChannel()));
            dialog.setFixedPercent(gradientList.getFixedPercent());
        }


    }

}
