/*
 * Shows a dialog listing software-update targets: one header row followed by five fixed device
 * entries, all built locally in getData once the recycler view has been bound. Two item delegates
 * split the rows by the bean's title flag. The header is drawn as plain text, and the device rows
 * are restyled in the theme colour at 16sp. Tapping a device row passes its bean to
 * DevicesSoftUpdateActivity and closes the dialog, while header taps do nothing. onActivityCreated
 * then sizes the dialog window to its content over a white background drawable.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.DevicesSoftUpdateActivity;
import com.zennetro.chembeango.presenter.model.DevicesSoftResponse;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_onlyrecyclerview)
public class DialogFragment_ChooseDevices extends DialogFragment {
    /**
     * Bound by the subclass in its view-changed callback before getData runs, and cleared again
     * when the view is destroyed.
     */
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Backs the adapter and is indexed by adapter positions in the click handler, so its order is
     * the on-screen order: index 0 is the header and 1 to 5 are devices.
     */
    private ArrayList<DevicesSoftResponse.ResultBean> data;
    private MultiItemTypeAdapter<DevicesSoftResponse.ResultBean> multiItemTypeAdapter;


    /**
     * Nothing is fetched here; every row is built in place. This runs after view binding, so
     * mRecyclerView is already non-null.
     */
    @AfterViews
    void getData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        data = new ArrayList<>();

        // Header row: its text is Chinese when CBGApplication.uplanguage is 1, and English for any
        // other value.
        DevicesSoftResponse.ResultBean resultBean = new DevicesSoftResponse.ResultBean();
        resultBean.setIstitle(true);
        resultBean.setTitle(CBGApplication.uplanguage == 1 ? "软件更新\n 检测下列设备是否有更新" : "DeviceSoftUpdate\n click below events to check device's soft update ");
        data.add(resultBean);

        // Each device row carries the same version string and the device number ST-DEMO, and
        // differs only in title, name and deviceType code. Title and name get the same text, so
        // the list shows the device name.
        DevicesSoftResponse.ResultBean resultBean1 = new DevicesSoftResponse.ResultBean();
        resultBean1.setIstitle(false);
        resultBean1.setInstrumentVersion("1.4.180601");

        resultBean1.setTitle(getString(R.string.sepabean_machine));
        resultBean1.setDeviceName(getString(R.string.sepabean_machine));
        resultBean1.setDeviceNO("ST-DEMO");
        resultBean1.setDeviceType("3");
        data.add(resultBean1);

        DevicesSoftResponse.ResultBean resultBean2 = new DevicesSoftResponse.ResultBean();
        resultBean2.setIstitle(false);
        resultBean2.setTitle(getString(R.string.sepabean_t2));
        resultBean2.setDeviceName(getString(R.string.sepabean_t2));
        resultBean2.setDeviceNO("ST-DEMO");
        resultBean2.setInstrumentVersion("1.4.180601");
        resultBean2.setDeviceType("1");
        data.add(resultBean2);

        DevicesSoftResponse.ResultBean resultBean3 = new DevicesSoftResponse.ResultBean();
        resultBean3.setIstitle(false);
        resultBean3.setTitle(getString(R.string.sepabean_binary));
        resultBean3.setInstrumentVersion("1.4.180601");
        resultBean3.setDeviceName(getString(R.string.sepabean_binary));
        resultBean3.setDeviceNO("ST-DEMO");
        resultBean3.setDeviceType("2");
        data.add(resultBean3);


        DevicesSoftResponse.ResultBean resultBean4 = new DevicesSoftResponse.ResultBean();
        resultBean4.setIstitle(false);
        resultBean4.setInstrumentVersion("1.4.180601");
        resultBean4.setTitle(getString(R.string.sppabean_2_bgb));
        resultBean4.setDeviceName(getString(R.string.sppabean_2_bgb));
        resultBean4.setDeviceNO("ST-DEMO");
        resultBean4.setDeviceType("7");
        data.add(resultBean4);


        DevicesSoftResponse.ResultBean resultBean5 = new DevicesSoftResponse.ResultBean();
        resultBean5.setIstitle(false);
        resultBean5.setInstrumentVersion("1.4.180601");
        // Unlike the other rows, this name is a literal rather than a string resource, so it does
        // not change with the app language.
        resultBean5.setTitle("SepaBean machine Sorbtech");
        resultBean5.setDeviceName("SepaBean machine Sorbtech");
        resultBean5.setDeviceNO("ST-DEMO");
        resultBean5.setDeviceType("8");
        data.add(resultBean5);


        // The adapter holds the data list itself. Each row goes to the delegate whose
        // isForViewType accepts it, and the two tests are complementary, so every row matches
        // exactly one delegate.
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), data);
        multiItemTypeAdapter.addItemViewDelegate(new TitleDelegate());
        multiItemTypeAdapter.addItemViewDelegate(new CommonDelegate());

        mRecyclerView.setAdapter(multiItemTypeAdapter);

        multiItemTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Header rows, where isIstitle is true, do nothing on tap.
                if (!data.get(position).isIstitle()) {

                    DevicesSoftResponse.ResultBean softResponse = data.get(position);

                    Intent intent = new Intent(getContext(), DevicesSoftUpdateActivity.class);
                    // The whole bean is put into the intent under the key ResultBean.
                    intent.putExtra("ResultBean", softResponse);
                    startActivity(intent);
                    // Dismissing after startActivity keeps the dialog from staying open behind the
                    // update screen.
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }


    /**
     * Draws the header row. It only sets the text, keeping the colour and size from the layout.
     */
    class TitleDelegate implements ItemViewDelegate<DevicesSoftResponse.ResultBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_title;
        }

        @Override
        public boolean isForViewType(DevicesSoftResponse.ResultBean item, int position) {
            return item.isTitle();
        }


        @Override
        public void convert(ViewHolder holder, DevicesSoftResponse.ResultBean resultBean, int position) {
            holder.setText(R.id.tv_title, resultBean.getTitle());
        }
    }


    /**
     * Draws device rows using the same layout as the header.
     */
    class CommonDelegate implements ItemViewDelegate<DevicesSoftResponse.ResultBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_title;
        }

        @Override
        public boolean isForViewType(DevicesSoftResponse.ResultBean item, int position) {
            return !item.isTitle();
        }


        @Override
        public void convert(ViewHolder holder, DevicesSoftResponse.ResultBean resultBean, int position) {
            // Colour and size are set on each bind rather than in the layout, because the layout
            // is shared with the header row.
            holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.themeColor));
            ((TextView) holder.getView(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.setText(R.id.tv_title, resultBean.getTitle());
        }
    }


    /**
     * Runs once the dialog exists, so its window can be styled here. WRAP_CONTENT on both axes
     * sizes the dialog to the list's content.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_white));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


}
