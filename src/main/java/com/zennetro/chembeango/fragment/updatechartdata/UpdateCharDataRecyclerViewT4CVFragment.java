/*
 * Edits a gradient table keyed by CV: a header row plus one row per gradient point, shown in a
 * RecyclerView. Rows arrive through a sticky UpdateCVEvent, which also sets currentPoint. Rows at
 * or before currentPoint are grayed and locked, and later rows open an UpdateT4Pop dialog whose
 * callbacks write back to that row. Buttons append, clear or remove points, and onDestroy strips
 * the header and posts the remaining rows in a ChangeGradientEvent. The list, the adapter and
 * currentPoint are shared by all of these, so init must run before any event or click.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.TableControlUtils;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean;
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
public class UpdateCharDataRecyclerViewT4CVFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds two delegates: the title delegate takes the header row and the four-column delegate
     * takes every other row, each chosen by isColumnTitle.
     */
    MultiItemTypeAdapter<GradientListBean> multiItemTypeAdapter;

    @AfterViews
    void init() {
        // The six two-letter pairs from A to D. setDialogData passes a row's index in this list to
        // the dialog as its channel.
        channels = new ArrayList<>();
        channels.add("AB");
        channels.add("AC");
        channels.add("AD");
        channels.add("BC");
        channels.add("BD");
        channels.add("CD");


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new list on each init, so a recreated view starts again from just the header row.
        datas = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), datas);

        // The header row is always at index 0, which is why gradient points start at adapter
        // position 1 and why onDestroy removes index 0.
        GradientListBean gradientListBean = new GradientListBean();
        gradientListBean.setIsColumnTitle(true);
        List<String> titles = new ArrayList<>();

        // Exactly seven titles, matching the seven indices that TitleColumnTextItemViewDelegate
        // reads.
        titles.add("NO");
        titles.add("CV");
        titles.add("Channel");
        titles.add("1st%");
        titles.add("2nd%");
        titles.add("3rd%");
        titles.add("Channel3%");


        gradientListBean.setTitles(titles);
        datas.add(gradientListBean);

        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());

        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registered last, because a sticky UpdateCVEvent can be delivered during register, and
        // onReceived needs datas and the adapter.
        // A recreated view registers again, so the earlier registration goes first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Removing the sticky event stops a later instance from receiving this table's rows again
        // on register.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        // Drops the header so that the posted list holds only gradient points. This relies on init
        // having added the header at index 0.
        datas.remove(0);
        EventBus.getDefault().post(new ChangeGradientEvent(datas));

        super.onDestroy();
    }

    /**
     * Sticky, so rows posted before this fragment registered are still delivered during register
     * in init.
     */
    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent updateCVEvent) {
        currentPoint = updateCVEvent.getCurrentPoint();
        // Adds one because the header shifts every point down by one adapter position. Example: an
        // event currentPoint of 2 gives 3, so positions 1 to 3 are locked and positions 4 onward
        // can be edited.
        currentPoint += 1;
        // The points are appended after the header, and each delivery appends its list again.
        datas.addAll(updateCVEvent.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 is the header row, and the gradient points follow in table order.
     */
    List<GradientListBean> datas;

    @Click(R.id.bt_style)
    void changeStyle() {

    }

    @Click(R.id.bt_add)
    void addPoint() {
        // Because of the header, the list is never empty here, so size - 1 is always a valid
        // index.
        GradientListBean bean = datas.get(datas.size() - 1);

        double cv = bean.getCV();
        double percentB = bean.getPercentB();
        double percentA = bean.getPercentA();
        GradientListBean gradientListBean = new GradientListBean();

        gradientListBean.setPercentA(percentA);
        gradientListBean.setPercentB(percentB);

        gradientListBean.setChannel("AB");
        gradientListBean.setFixedPercent("0");
        gradientListBean.setFixedChannel("N");
        // The new point copies the last row's A and B percentages and sits one CV after it.
        // Example: a last row of CV 5.0, A 60, B 40 gives CV 6.0, A 60, B 40 on channel AB, with
        // fixed percent "0" and fixed channel "N".
        gradientListBean.setCV(cv + 1);
        datas.add(gradientListBean);
        multiItemTypeAdapter.notifyDataSetChanged();
    }


    @Click(R.id.bt_clear)
    void clearPoint() {
        // Passes currentPoint along with the list and the adapter. The clearing itself is done in
        // TableControlUtils.
        TableControlUtils.tableClearPoint(datas, currentPoint, multiItemTypeAdapter);
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        TableControlUtils.tableRmovePoint(getContext(), datas, currentPoint, multiItemTypeAdapter);
    }

    List<String> channels;
    /**
     * The highest adapter position that stays locked, set in onReceived. Rows above it can be
     * edited.
     */
    int currentPoint;

    /**
     * The lower CV bound for the row at this position is the previous row's CV, and the first
     * point gets "0". Example: with a header and four points (size 5), position 2 gives datas[1]'s
     * CV and position 4, the last, gives datas[3]'s CV.
     */
    private String getCvMin(int currentItemPosition) {
        if (currentItemPosition == 1) {
            return "0";
        } else if (currentItemPosition > 1 && currentItemPosition < datas.size() - 1) {
            GradientListBean beforeData = datas.get(currentItemPosition - 1);
            return String.valueOf(beforeData.getCV());
        } else {
            GradientListBean lastData = datas.get(currentItemPosition - 1);
            return String.valueOf(lastData.getCV());
        }

    }

    /**
     * The upper CV bound is the next row's CV for a middle row. The first point gets "0", so both
     * of its bounds are 0. The last row gets Integer.MAX_VALUE, "2147483647", so it has no
     * effective upper limit.
     */
    private String getCvMax(int currentItemPosition) {
        if (currentItemPosition == 1) {
            return "0";
        } else if (currentItemPosition > 1 && currentItemPosition < datas.size() - 1) {
            GradientListBean afterData = datas.get(currentItemPosition + 1);
            return String.valueOf(afterData.getCV());
        } else {
            return String.valueOf(Integer.MAX_VALUE);
        }

    }

    List<String> fixChannls;

    /**
     * Runs from the dialog's onViewCreate callback, so the dialog's views exist when these setters
     * fill them. Both the channel and the fixed channel are passed as indices into lists, and
     * indexOf gives -1 when the value is not in the list.
     */
    private void setDialogData(UpdateT4Pop fragment, int currentItemPosition, GradientListBean gradientListBean) {

        String cvMin = getCvMin(currentItemPosition);
        String cvMax = getCvMax(currentItemPosition);
        fragment.setMax(cvMax);
        fragment.setCurrentPosition(currentItemPosition);
        fragment.setMin(cvMin);
        fragment.setCV(String.valueOf(gradientListBean.getCV()));
        fragment.setPercentB(String.valueOf(gradientListBean.getPercentB()));
        fragment.setChannel(channels.indexOf(gradientListBean.getChannel()));


        fixChannls = new ArrayList<>();
        fixChannls.add("A");
        fixChannls.add("B");
        fixChannls.add("C");
        fixChannls.add("D");

        String channel = gradientListBean.getChannel();

        // the fixed channel can only be one of the two channels not used by the gradient
        fixChannls.remove(channel.substring(0,1));
        // Example: channel "AC" removes "A" and "C", which leaves [B, D], so a fixed channel of
        // "D" is index 1. The "N" written by addPoint is in neither list and gives -1.
        fixChannls.remove(channel.substring(1));
        fragment.setFixedChannel(fixChannls.indexOf(gradientListBean.getFixedChannel()));
        fragment.setFixedPercent(gradientListBean.getFixedPercent());

    }


    /**
     * Draws every non-header row. It decides from currentPoint whether a tap opens the edit dialog
     * or only shows a toast.
     */
    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<GradientListBean> {

        @Override
        public boolean isForViewType(GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void convert(ViewHolder holder, final GradientListBean gradientListBean, final int position) {

            // The adapter position is the row number, so the first point shows 1 because the
            // header occupies 0.
            holder.setText(R.id.tv_no, String.valueOf(position));
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientListBean.getCV()));
            holder.setText(R.id.tv_channel, gradientListBean.getChannel());
            holder.setText(R.id.tv_a, String.format("%.2f", gradientListBean.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", gradientListBean.getPercentB()));
            holder.setText(R.id.tv_c, gradientListBean.getFixedPercent());
            holder.setText(R.id.tv_d, gradientListBean.getFixedChannel());
            // Only points after currentPoint can be edited. Both branches set a listener and a
            // background, because recycled holders keep whatever the previous row set.
            if (position > currentPoint) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        final UpdateT4Pop fragment = new UpdateT4Pop();
                        // The dialog is shown before its listeners are set. setDialogData is
                        // deferred to onViewCreate so that the dialog's fields exist when it fills
                        // them.
                        fragment.show(getFragmentManager(), "Tag");

                        fragment.setOnViweCreateListener(new UpdateT4Pop.ViewCreateListener() {
                            @Override
                            public void onViewCreate() {
                                setDialogData(fragment, position, gradientListBean);
                            }
                        });

                        fragment.setChangeItemDataListener(new UpdateT4Pop.ChangeItemDataListener() {
                            @Override
                            public void onDataChangeCVAndPercent(double percentB, double cv, double channlePercent) {
                                gradientListBean.setCV(cv);
                                gradientListBean.setPercentB(percentB);
                                // A is always the remainder of B: a B of 35 gives an A of 65.
                                gradientListBean.setPercentA(100-percentB);
                                gradientListBean.setFixedPercent(String.valueOf(channlePercent));
                                multiItemTypeAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onDataChangeChannel(String channel, String fixChannel) {
                                // Changing the second point's channel also changes the first
                                // point's channel, and the whole list is refreshed because two
                                // rows changed.
                                if(position == 2){
                                    datas.get(1).setChannel(channel);
                                }
                                gradientListBean.setFixedChannel(fixChannel);
                                gradientListBean.setChannel(channel);

                                if (position == 2) {
                                    multiItemTypeAdapter.notifyDataSetChanged();
                                } else {
                                    multiItemTypeAdapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onDataChangeFixedChannel(String fixChannel) {
                                gradientListBean.setFixedChannel(fixChannel);
                                multiItemTypeAdapter.notifyItemChanged(position);
                            }
                        });


                    }
                });
                // 0 is transparent, which clears any gray left on a recycled holder by a locked
                // row.
                holder.setBackgroundColor(R.id.parent, 0);
            } else {
                // set background gray
                holder.setBackgroundColor(R.id.parent, Color.parseColor("#88888888"));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locked rows only explain why they can't be edited.
                        Toast.makeText(getContext(), getString(R.string.cant_update_point), Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
        }
    }

    /**
     * Draws only the header row, filling the seven columns from its titles by index. The titles
     * list therefore needs at least seven entries.
     */
    private class TitleColumnTextItemViewDelegate implements ItemViewDelegate<GradientListBean> {

        @Override
        public boolean isForViewType(GradientListBean item, int position) {
            return item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, GradientListBean gradientListBean, int position) {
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
}
