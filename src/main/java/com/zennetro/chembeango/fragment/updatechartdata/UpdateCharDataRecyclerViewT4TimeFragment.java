/*
 * Shows a gradient table in a RecyclerView whose shared list `datas` always starts with a title
 * row, followed by gradient points appended from a sticky UpdateCVEvent. Rows at or after
 * `currentPoint` open an UpdateT4Pop dialog, and its callbacks write straight into that row's bean
 * and refresh the adapter. Earlier rows are grayed and only show a toast. The add button appends a
 * point built from the last row, while clear and remove hand the list to TableControlUtils. On
 * destroy, the title row is removed and the same list object is posted as a ChangeGradientEvent.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.TableControlUtils;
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

@SuppressWarnings("FieldCanBeLocal")
@EFragment(R.layout.fragment_chardatarecyclervie)
public class UpdateCharDataRecyclerViewT4TimeFragment extends Fragment {

    /**
     * One adapter serves both row kinds; the delegate is picked per item by its isColumnTitle
     * flag.
     */
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;
    /**
     * The same list object is used by the adapter, the buttons, the dialog callbacks and
     * onDestroy, so changes made anywhere show up in all of them.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The six two-letter channel names; a row's index in this list is what the dialog receives
     * through setChannel.
     */
    List<String> channels;
    /**
     * Rebuilt each time a dialog is filled; it holds the letters left over after removing the
     * row's own channel letters.
     */
    List<String> fixChannls;
    @AfterViews
    void init() {
        // The order matters because the dialog works with indexes: for example, "BD" is sent as 4.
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
        // Title row: a bean flagged as a column title, whose seven strings are read in order by
        // TitleColumnTextItemViewDelegate.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean titleGradientListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        titleGradientListBean.setIsColumnTitle(true);
        List<String> columnTitles = new ArrayList<>();
        columnTitles.add("NO");
        columnTitles.add("Time");
        columnTitles.add("Channel");
        columnTitles.add("1st%");
        columnTitles.add("2nd%");
        columnTitles.add("3rd%");
        columnTitles.add("Channel3%");
        titleGradientListBean.setTitles(columnTitles);
        // Added first so it sits at index 0; data rows start at position 1, and onDestroy relies
        // on index 0 being this row.
        datas.add(titleGradientListBean);
        // Each bean matches exactly one of these two delegates, because one tests isColumnTitle()
        // and the other tests its negation.
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registration comes last because a sticky UpdateCVEvent is delivered as soon as this
        // runs, and onReceived uses datas and the adapter.
        // A recreated view registers again, so the earlier registration goes first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }



    /**
     * The first adapter position that may be edited, set from the event as getCurrentPoint() + 1;
     * for example, a current point of 2 gives 3, so data rows 1 and 2 are grayed.
     */
    int currentPoint;
    @Override
    public void onDestroy() {
        // Unregistering first stops further deliveries, and removing the sticky event keeps a
        // later instance from receiving this one on register.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        // Drops the title row so the posted list holds only gradient points.
        datas.remove(0);
        EventBus.getDefault().post(new ChangeGradientEvent(datas));
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent event) {
        // Points are appended after the rows already present; nothing is cleared first.
        currentPoint = event.getCurrentPoint() + 1;
        datas.addAll(event.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_add)
    void addPoint() {
        // The last row is the template: the new point copies its A and B percentages, uses channel
        // "AB", fixed percent "0" and fixed channel "N", and has a time one higher. For example, a
        // last time of 5.0 gives 6.0.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = datas.get(datas.size() - 1);
        double cv = gradientListBean.getTime();
        double percentB = gradientListBean.getPercentB();
        double percentA = gradientListBean.getPercentA();
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean li = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        li.setPercentA(percentA);
        li.setPercentB(percentB);
        li.setChannel("AB");
        li.setFixedPercent("0");
        li.setFixedChannel("N");
        li.setTime(cv + 1);
        datas.add(li);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        // Passes the shared list, currentPoint and the adapter so TableControlUtils edits and
        // refreshes the table itself.
        TableControlUtils.tableClearPoint(datas, currentPoint, multiItemTypeAdapter);
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        TableControlUtils.tableRmovePoint(getContext(), datas, currentPoint, multiItemTypeAdapter);
    }

    @Click(R.id.bt_style)
    void changeStyle() {

    }

    private class TitleColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, int position) {
            // Reads indexes 0 to 6, so the title list needs at least seven entries; it uses the
            // same layout as data rows so the columns line up.
            List<String> titles = gradientListBean.getTitles();
            holder.setText(R.id.tv_no, titles.get(0));
            holder.setText(R.id.tv_cv_or_time, titles.get(1));
            holder.setText(R.id.tv_channel, titles.get(2));
            holder.setText(R.id.tv_a, titles.get(3));
            holder.setText(R.id.tv_b, titles.get(4));
            holder.setText(R.id.tv_c, titles.get(5));
            holder.setText(R.id.tv_d, titles.get(6));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
        }
    }

    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, final SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, final int position) {
            // The adapter position is shown as the row number; because the title takes position 0,
            // the first point shows 1.
            holder.setText(R.id.tv_no, String.valueOf(position));
            // Formatting follows the default locale: time 12.0 shows as "12.0", and a percentage
            // of 33.333 shows as "33.33".
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientListBean.getTime()));
            holder.setText(R.id.tv_channel, gradientListBean.getChannel());
            holder.setText(R.id.tv_a, String.format("%.2f", gradientListBean.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", gradientListBean.getPercentB()));
            holder.setText(R.id.tv_c, gradientListBean.getFixedPercent());
            holder.setText(R.id.tv_d, gradientListBean.getFixedChannel());

            // Views are recycled, so every bind sets both a click listener and a background;
            // otherwise a reused row would keep the previous row's state.
            if (position >= currentPoint) {

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is filled from its onViewCreate callback rather than directly
                        // after show().
                        final UpdateT4Pop updateCvAndPercentBPop = new UpdateT4Pop();
                        updateCvAndPercentBPop.show(getFragmentManager(), "Tag");
                        updateCvAndPercentBPop.setOnViweCreateListener(new UpdateT4Pop.ViewCreateListener() {
                            @Override
                            public void onViewCreate() {
                                setDialogData(updateCvAndPercentBPop, position, gradientListBean);
                            }
                        });


                        updateCvAndPercentBPop.setChangeItemDataListener(new UpdateT4Pop.ChangeItemDataListener() {
                            @Override
                            public void onDataChangeCVAndPercent(double percentB, double cv, double fixedPercent) {
                                // Percent A is always derived as 100 minus percent B: entering 30
                                // stores A = 70.0. The fixed percent is stored as text, so 5
                                // becomes "5.0".
                                gradientListBean.setTime(cv);
                                gradientListBean.setPercentB(percentB);
                                gradientListBean.setPercentA(100.0 - percentB);
                                gradientListBean.setFixedPercent(String.valueOf(fixedPercent));
                                multiItemTypeAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onDataChangeChannel(String channel, String fixedChannel) {
                                // Changing row 2's channel also sets row 1 to the same channel;
                                // since two rows change, the whole list is refreshed instead of a
                                // single item.
                                if (position == 2 ) {
                                    datas.get(1).setChannel(channel);
                                }
                                gradientListBean.setFixedChannel(fixedChannel);
                                gradientListBean.setChannel(channel);
                                if (position == 2) {
                                    multiItemTypeAdapter.notifyDataSetChanged();
                                } else {
                                    multiItemTypeAdapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onDataChangeFixedChannel(String fixedChannel) {
                                gradientListBean.setFixedChannel(fixedChannel);
                                multiItemTypeAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                });

                // Background 0 is transparent, which clears any gray left on a recycled view.
                holder.setBackgroundColor(R.id.parent, 0);
            } else {

                // Rows before currentPoint are drawn gray and only show a toast when clicked.
                holder.setBackgroundColor(R.id.parent, Color.parseColor("#88888888"));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), getString(R.string.cant_update_point), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * 给pop设置填充数据
         */
        private void setDialogData(UpdateT4Pop updateCvAndPercentBPop, int currentPosition, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean) {
            // The dialog's time bounds come from the neighbouring rows. With times 1.0, 2.0, 3.0
            // at positions 1 to 3 (size 4), position 2 gets min "1.0" and max "3.0". The last row,
            // position 3, gets min "2.0" and max "2147483647". Position 1 gets min "0" and keeps
            // max "0".
            String max = "0";
            String min;
            if (currentPosition == 1) {
                min = "0";
            } else if (currentPosition > 1 && currentPosition < datas.size() - 1) {
                min = String.valueOf(datas.get(currentPosition - 1).getTime());
                max = String.valueOf(datas.get(currentPosition + 1).getTime());
            } else {
                min = String.valueOf(datas.get(currentPosition - 1).getTime());
                max = String.valueOf(Integer.MAX_VALUE);
            }
            updateCvAndPercentBPop.setMax(max);
            updateCvAndPercentBPop.setCurrentPosition(currentPosition);
            updateCvAndPercentBPop.setMin(min);
            updateCvAndPercentBPop.setCV(String.valueOf(gradientListBean.getTime()));
            updateCvAndPercentBPop.setTimeDes();
            updateCvAndPercentBPop.setPercentB(String.valueOf(gradientListBean.getPercentB()));
            // indexOf returns -1 if the row's channel is not one of the six names.
            updateCvAndPercentBPop.setChannel(channels.indexOf(gradientListBean.getChannel()));

            // The fixed-channel choices are A to D minus the two letters of the row's channel. For
            // "BD" this leaves [A, C], so a fixed channel of "C" is sent as index 1. The channel
            // must be non-null and at least two characters long.
            fixChannls = new ArrayList<>();
            fixChannls.add("A");
            fixChannls.add("B");
            fixChannls.add("C");
            fixChannls.add("D");
            String channel = gradientListBean.getChannel();
            fixChannls.remove(channel.substring(0, 1));
            fixChannls.remove(channel.substring(1));
            updateCvAndPercentBPop.setFixedChannel(fixChannls.indexOf(gradientListBean.getFixedChannel()));
            updateCvAndPercentBPop.setFixedPercent(gradientListBean.getFixedPercent());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
        }
    }
}
