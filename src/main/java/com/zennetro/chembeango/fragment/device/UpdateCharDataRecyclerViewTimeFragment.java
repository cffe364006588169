/*
 * Shows a gradient table of time, A% and B% rows in a RecyclerView, with a column-title row placed
 * at index 0 ahead of the data rows. The data rows arrive through a sticky UpdateCVEvent once init
 * registers with EventBus. The add, clear and remove buttons change the same datas list the
 * adapter reads. Tapping an editable row opens UpdateCvAndPercentBPop, whose edits write straight
 * back into that row object. On destroy the title row is dropped and the remaining rows are posted
 * as a ChangeGradientEvent.
 */
package com.zennetro.chembeango.fragment.device;

import android.graphics.Color;
import android.view.Gravity;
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

@EFragment(R.layout.fragment_chardatarecyclervie)
public class UpdateCharDataRecyclerViewTimeFragment extends Fragment {
    /**
     * 所有的数据
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> datas;
    MultiItemTypeAdapter<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> multiItemTypeAdapter;
    /**
     * Adapter position of the first row the user may edit. It is the event's index plus one for
     * the title row, e.g. an event index of 2 gives 3, so rows 1 and 2 are greyed and locked. It
     * stays 0 until an UpdateCVEvent arrives, which leaves every row editable.
     */
    int currentPoint;
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Runs once the views are bound. It rebuilds datas with only the title row and then registers
     * with EventBus, which hands any pending sticky UpdateCVEvent to onReceived so its rows land
     * after the title.
     */
    @AfterViews
    void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), datas);
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        gradientListBean.setIsColumnTitle(true);
        List<String> titles = new ArrayList<>();
        titles.add("NO");
        titles.add("Time");
        titles.add("A%");
        titles.add("B%");
        gradientListBean.setTitles(titles);
        datas.add(gradientListBean);
        // The two delegates split rows by isColumnTitle, so exactly one of them matches any item.
        multiItemTypeAdapter.addItemViewDelegate(new FourColumnTextItemViewDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new TitleColumnTextItemViewDelegate());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Unregistering first stops a second init, for example after the view is recreated, from
        // registering the same subscriber twice, which EventBus rejects with an exception.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Click(R.id.bt_style)
    void changeStyle() {
    }

    /**
     * Appends a row that copies the last row's A% and B% and sets its time one unit later, e.g. a
     * last row of time 5.0, A 40 and B 60 yields time 6.0 with the same percentages.
     */
    @Click(R.id.bt_add)
    void addPoint() {
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean listBean = datas.get(datas.size() - 1);
        double cV = listBean.getTime();
        double percentB = listBean.getPercentB();
        double percentA = listBean.getPercentA();
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean updateCV = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean();
        updateCV.setPercentA(percentA);
        updateCV.setPercentB(percentB);
        updateCV.setTime(cV + 1);
        datas.add(updateCV);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    @Click(R.id.bt_clear)
    void clearPoint() {
        TableControlUtils.tableClearPoint(datas, currentPoint, multiItemTypeAdapter);
    }

    @Click(R.id.bt_remove)
    void removePoint() {
        TableControlUtils.tableRmovePoint(getContext(), datas, currentPoint, multiItemTypeAdapter);
    }

    @Override
    public void onDestroy() {
        // Order matters here. The sticky event is removed so it is not handed to the next sticky
        // subscriber. The title row at index 0 is removed before posting so ChangeGradientEvent
        // carries only data rows.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateCVEvent.class);
        //去掉标题
        datas.remove(0);
        //重新刷新下图表
        EventBus.getDefault().post(new ChangeGradientEvent(datas));
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onReceived(UpdateCVEvent updateCVEvent) {
        //收到更新的数据，当前点下标要算上最前面的标题行
        currentPoint = updateCVEvent.getCurrentPoint() + 1;
        // Appends after whatever datas already holds; since init has just reset datas to the title
        // row, the data rows start at position 1.
        datas.addAll(updateCVEvent.getGradientList());
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the title row's strings to the same four TextViews that data rows use, so the headers
     * line up with the columns; it reads four titles by index.
     */
    private class TitleColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {

        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean,
                            int position) {
            List<String> titles = gradientListBean.getTitles();
            holder.setText(R.id.tv_no, titles.get(0));
            holder.setText(R.id.tv_cv_or_time, titles.get(1));
            holder.setText(R.id.tv_a, titles.get(2));
            holder.setText(R.id.tv_b, titles.get(3));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata;
        }
    }

    /**
     * Binds a data row using the adapter position as the row number, one decimal for time and two
     * for the percentages, e.g. time 3 shows 3.0 and B 60 shows 60.00.
     */
    private class FourColumnTextItemViewDelegate implements ItemViewDelegate<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> {
        @Override
        public boolean isForViewType(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean item, int position) {
            return !item.isColumnTitle();
        }

        @Override
        public void convert(ViewHolder holder, SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean, int position) {
            holder.setText(R.id.tv_no, String.valueOf(position));
            holder.setText(R.id.tv_cv_or_time, String.format("%.1f", gradientListBean.getTime()));
            holder.setText(R.id.tv_a, String.format("%.2f", gradientListBean.getPercentA()));
            holder.setText(R.id.tv_b, String.format("%.2f", gradientListBean.getPercentB()));
            //判断是否能修改
            if (position >= currentPoint) {
                // The listener captures this bind's position and reads the neighbouring rows'
                // times from datas when the row is tapped.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateCvAndPercentBPop updateCvAndPercentBPop = new UpdateCvAndPercentBPop(getContext());
                        //判断当前的数据限制 时间区间是最后一项>上一项获取上一项的时间 最后一项==上一项 无
                        //第一项时修改为开始时间 ==0
                        //其他项判断上一项和下一项范围,等于无最大
                        String min = "0";
                        String max = "0";
                        // Time bounds for the popup. Row 1 keeps min and max both "0", which the
                        // popup treats as locked and pins to 0. A middle row is bounded by its
                        // neighbours, e.g. 2.0 and 5.0. The last row gets its predecessor's time
                        // as min and Integer.MAX_VALUE as max.
                        if (position == 1) {
                            min = "0";
                        } else if (position > 1 && position < datas.size() - 1) {
                            min = String.valueOf(datas.get(position - 1).getTime());
                            max = String.valueOf(datas.get(position + 1).getTime());
                        } else {
                            min = String.valueOf(datas.get(position - 1).getTime());
                            max = String.valueOf(Integer.MAX_VALUE);
                        }
                        // Min and max are set before setCV because setting the text fires the time
                        // watcher, which parses them. The listener is attached last, so these
                        // initial setText calls report nothing back to the row.
                        updateCvAndPercentBPop.setMax(max);
                        updateCvAndPercentBPop.setMin(min);
                        updateCvAndPercentBPop.setCV(String.valueOf(gradientListBean.getTime()));
                        updateCvAndPercentBPop.setTimeDes();
                        updateCvAndPercentBPop.setPercentB(String.valueOf(gradientListBean.getPercentB()));
                        updateCvAndPercentBPop.setPopupGravity(Gravity.CENTER);
                        updateCvAndPercentBPop.showPopupWindow();
                        updateCvAndPercentBPop.setChangeItemDataListener(new UpdateCvAndPercentBPop.ChangeItemDataListener() {
                            @Override
                            public void onDataChange(double percentBvalue, double timeValue) {
                                // Stores the popup's clamped values in this row and derives A% as
                                // the remainder, e.g. B 30 gives A 70, then redraws only this
                                // position.
                                gradientListBean.setTime(timeValue);
                                gradientListBean.setPercentB(percentBvalue);
                                gradientListBean.setPercentA(100 - percentBvalue);
                                multiItemTypeAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                });
                holder.setBackgroundColor(R.id.parent, Color.TRANSPARENT);
            } else {
                // Rows before currentPoint are greyed out and only show a toast when tapped.
                holder.setBackgroundColor(R.id.parent, Color.parseColor("#88888888"));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), getString(R.string.cant_update_point), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chardata;
        }
    }
}
