/*
 * Edits a time-based gradient table shown in a RecyclerView: a column-title row followed by
 * gradient points, each with time, channel pair, two percents, a fixed percent and a fixed
 * channel. Points arrive through a sticky UpdateCVEvent after init has built the title row and
 * adapter. Tapping a point opens an UpdateT4Pop dialog that setDialogData fills and whose
 * callbacks write edits back into the same bean. The add, clear and remove buttons grow or trim
 * the tail of datas but never touch the title row or the first point. On destroy the title row is
 * dropped and the remaining points are posted in a ChangeGradientEvent.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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
public class UpdateT4ChartDataInTimeTypeFormFrag extends Fragment {

    /**
     * Set by the subclass in onViewChanged and cleared in its onDestroyView, so it is only usable
     * while the fragment has a view.
     */
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Backed by datas itself, so every change to datas must be followed by a notify call on this
     * adapter.
     */
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;
    /**
     * Index 0 is always the title row and index 1 the initial point; the later methods index into
     * this list relying on that layout.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    /**
     * Order matters: setDialogData passes the position of a point's channel in this list to the
     * dialog, giving -1 for a channel that is not listed.
     */
    List<String> channels;
    /**
     * Rebuilt on every setDialogData call to hold only the letters not used by the point's
     * channel.
     */
    List<String> fixChannls;

    /**
     * Runs at the end of onViewChanged, once per created view, so datas and the adapter are
     * recreated each time the view is.
     */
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
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean titleItemData = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        titleItemData.setIsColumnTitle(true);

        // Seven titles, one per text view that TitleColumnTextItemViewDelegate.convert fills by
        // index 0 to 6.
        List<String> titls = new ArrayList<>();
        titls.add("NO");
        titls.add("Time");
        titls.add("Channel");
        titls.add("1st%");
        titls.add("2nd%");
        titls.add("3rd%");
        titls.add("Channel3%");
        titleItemData.setTitles(titls);

        datas.add(titleItemData);

        // The two delegates test complementary values of isColumnTitle, so each item matches
        // exactly one of them.
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registered last because a sticky UpdateCVEvent is delivered during register(), and
        // onReceived needs datas and the adapter to exist.
        // A recreated view registers again, so the earlier registration goes first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before editing datas so no further sticky delivery appends to it, and drops
        // the sticky UpdateCVEvent so a new instance does not load this stale list.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);

        // remove title data from datas
        datas.remove(0);
        // Posts datas itself, now holding only points, as a non-sticky event that reaches only
        // subscribers already registered.
        EventBus.getDefault().post(new ChangeGradientEvent(datas));
        super.onDestroy();
    }

    /**
     * Appends rather than replaces; because init creates a fresh datas before registering, each
     * registration starts from the title row alone.
     */
    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent event) {
        datas.addAll(event.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the title row from its titles list into the same layout the point rows use.
     */
    private class TitleColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {
        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return item.isColumnTitle();
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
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
     * Renders a point row and opens the edit dialog when the row is tapped.
     */
    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {
        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata_t4;
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, int position) {
            // The title row holds position 0, so the first point is numbered 1.
            holder.setText(R.id.tv_no, String.valueOf(position));
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientListBean.getTime()));
            holder.setText(R.id.tv_channel, gradientListBean.getChannel());
            holder.setText(R.id.tv_a, String.format("%.2f", gradientListBean.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", gradientListBean.getPercentB()));
            holder.setText(R.id.tv_c, gradientListBean.getFixedPercent());
            holder.setText(R.id.tv_d, gradientListBean.getFixedChannel());

            // The listener captures the position and bean given to this bind, and every dialog
            // callback edits that bean and refreshes that position.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final UpdateT4Pop updateCvAndPercentBPop = new UpdateT4Pop();
                    updateCvAndPercentBPop.show(getFragmentManager(), "Tag");

                    // The dialog's fields are filled from this callback rather than right after
                    // show().
                    updateCvAndPercentBPop.setOnViweCreateListener(new UpdateT4Pop.ViewCreateListener() {
                        @Override
                        public void onViewCreate() {
                            setDialogData(updateCvAndPercentBPop, position, gradientListBean);
                        }
                    });

                    updateCvAndPercentBPop.setChangeItemDataListener(new UpdateT4Pop.ChangeItemDataListener() {
                        @Override
                        public void onDataChangeCVAndPercent(double percentB, double cv, double fixedPercent) {
                            gradientListBean.setTime(cv);
                            gradientListBean.setPercentB(percentB);
                            gradientListBean.setPercentA(100 - percentB);
                            gradientListBean.setFixedPercent(String.valueOf(fixedPercent));
                            multiItemTypeAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onDataChangeChannel(String channel, String fixedChannel) {
                            // Changing the channel of the second point also copies it to the
                            // initial point at index 1, so both rows change and the whole list is
                            // refreshed below.
                            if (position == 2) {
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
        }

        /**
         * Works out the allowed time range from the neighbouring points, then loads the point's
         * values and channel indexes into the dialog.
         */
        private void setDialogData(UpdateT4Pop pop, int position, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean) {
            String max = "0", min = "0";
            // first is initial point, can't set cv
            if (position == 1) {
                min = "0";
            } else if (position > 1 && position < datas.size() - 1) {
                // otherwise, the position between the start and end point
                min = String.valueOf(datas.get(position - 1).getTime());
                max = String.valueOf(datas.get(position + 1).getTime());
            } else {
                min = String.valueOf(datas.get(position - 1).getTime());
                max = String.valueOf(Integer.MAX_VALUE);
            }

            pop.setMax(max);
            pop.setCurrentPosition(position);
            pop.setMin(min);
            pop.setCV(String.valueOf(gradientListBean.getTime()));
            pop.setTimeDes();

            pop.setPercentB(String.valueOf(gradientListBean.getPercentB()));
            pop.setChannel(channels.indexOf(gradientListBean.getChannel()));

            // The fixed channel is chosen among the letters outside the point's channel pair, e.g.
            // channel "AC" leaves [B, D].
            fixChannls = new ArrayList<>();
            fixChannls.add("A");
            fixChannls.add("B");
            fixChannls.add("C");
            fixChannls.add("D");

            // Expects a non-null two-letter channel, so that both substrings are single letters
            // that can be removed.
            String channel = gradientListBean.getChannel();
            fixChannls.remove(channel.substring(0, 1));
            fixChannls.remove(channel.substring(1));

            // The default fixed channel "N" from addPoint is not among the letters, so it gives
            // index -1.
            pop.setFixedChannel(fixChannls.indexOf(gradientListBean.getFixedChannel()));
            pop.setFixedPercent(gradientListBean.getFixedPercent());
        }
    }

    /**
     * Copies the last row's percents and places the new point one time unit later, e.g. last time
     * 5.0 gives 6.0, with channel AB and no fixed channel.
     */
    @Click(R.id.bt_add)
    void addPoint() {
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean preEndPoint = datas.get(datas.size() - 1);
        double time = preEndPoint.getTime();
        double b = preEndPoint.getPercentB();
        double a = preEndPoint.getPercentA();

        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        gradientListBean.setPercentA(a);
        gradientListBean.setPercentB(b);
        gradientListBean.setChannel("AB");
        gradientListBean.setFixedPercent("0");
        gradientListBean.setFixedChannel("N");
        gradientListBean.setTime(time + 1);
        datas.add(gradientListBean);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Stops at index 2, so the title row and the initial point stay; a list of size 5 loses
     * indices 4, 3 and 2.
     */
    @Click(R.id.bt_clear)
    void clearPoint() {
        for (int i = datas.size() - 1; i > 1; i--) {
            datas.remove(i);
        }
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        // Requires at least two points, so the initial point can never be removed.
        if (datas.size() > 2) {
            datas.remove(datas.size() - 1);
            multiItemTypeAdapter.notifyDataSetChanged();
        }
    }

    @Click(R.id.bt_style)
    void changeStyle() {

    }
}
