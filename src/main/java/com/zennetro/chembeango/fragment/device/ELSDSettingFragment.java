/*
 * Settings screen for an evaporative light scattering detector. Two spinners, two text fields and
 * a switch each send a value to ELSDViewModel through updateParams, each under its own numeric
 * code. Device responses arriving through the view model's LiveData write back into the same
 * widgets. Values from a response that are missing from a spinner list are appended so they can be
 * selected. All of this wiring happens in af, which runs once the views are bound.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.ELSDResponse;
import com.zennetro.chembeango.presenter.model.GainBean;
import com.zennetro.chembeango.presenter.model.ViewModel.ELSDViewModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

//蒸发光散射检测器
@EFragment(R.layout.fragment_elsd_setting)
public class ELSDSettingFragment extends Fragment {

    /**
     * Assigned only partway through af, after the spinner listeners that call it have been
     * attached. Those listeners rely on selection callbacks arriving after af has finished.
     */
    ELSDViewModel mModel;
    MutableLiveData<ELSDResponse> liveData;

    @ViewById(R.id.spinner_gain)
    Spinner spinner_gain;
    @ViewById(R.id.spinner_filter)
    Spinner spinner_filter;

    @ViewById(R.id.et_temp)
    EditText et_temp;

    @ViewById(R.id.et_offset)
    EditText et_offset;

    @ViewById(R.id.switch_bt)
    Switch switch_bt;

    @ViewById(R.id.tv_pressure)
    TextView tv_pressure;

    @AfterViews
    void af(){

        // Gain choices are "0" through "8", nine entries at positions 0 to 8.
        List<GainBean> dataGain = new ArrayList<>();
        dataGain.add(new GainBean("0"));
        for (int i = 1; i <= 8; i++) {
            dataGain.add(new GainBean("" + i));
        }
        GainAdapter gainAdapter = new GainAdapter(dataGain, getContext());
        spinner_gain.setAdapter(gainAdapter);
        spinner_gain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = dataGain.get(position).getValue();
                // Empty values and the "-1" entry are never sent.
                if ("-1".equals(value) || TextUtils.isEmpty(value)) {
                    return;
                }
                mModel.updateParams(2, value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<GainBean> dataFilter = new ArrayList<>();
        // The filter list begins with a "-1" entry that the listener ignores, followed by "0" to
        // "10", so position 0 sends nothing and position 1 sends "0".
        dataFilter.add(new GainBean("-1"));
        for (int i = 0; i <= 10; i++) {
            dataFilter.add(new GainBean("" + i));
        }
        GainAdapter filterAdapter = new GainAdapter(dataFilter, getContext());
        spinner_filter.setAdapter(filterAdapter);
        spinner_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = dataFilter.get(position).getValue();
                if ("-1".equals(value) || TextUtils.isEmpty(value)) {
                    return;
                }
                mModel.updateParams(3, value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mModel = ViewModelProviders.of(this).get(ELSDViewModel.class);

        liveData = mModel.getDatas();

        // Registers at most one observer on the LiveData. The observer is tied to the view
        // lifecycle, so it stops receiving updates once the view is destroyed.
        if (!liveData.hasObservers()){
            liveData.observe(getViewLifecycleOwner(), new Observer<ELSDResponse>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onChanged(@Nullable ELSDResponse response) {

                    et_temp.setText(response.getTemperature() + "");
                    et_offset.setText(response.getOffSet() + "");

                    switch_bt.setChecked(response.getLightState() == 1);

                    // indexOf with a fresh GainBean only finds a match if GainBean equality
                    // compares values. For example, a filter of 15 is missing from the list, so
                    // "15" is appended at index 12 and then selected.
                    if (dataFilter.indexOf(new GainBean(response.getFilter() + "")) == -1){
                        dataFilter.add(new GainBean(response.getFilter() + ""));
                        filterAdapter.notifyDataSetChanged();
                    }
                    Log.i("aaa", "spinner "  + dataFilter.indexOf(new GainBean(response.getFilter() + "")));
                    spinner_filter.setSelection(dataFilter.indexOf(new GainBean(response.getFilter() + "")), true);

                    if (dataGain.indexOf(new GainBean(response.getGainLevel() + "")) == -1){
                        dataGain.add(new GainBean(response.getGainLevel() + ""));
                        gainAdapter.notifyDataSetChanged();
                    }
                    // Selecting the gain that the response reported keeps the spinner in step with
                    // the device.
                    spinner_gain.setSelection(dataGain.indexOf(new GainBean(response.getGainLevel() + "")), true);

                    tv_pressure.setText(response.getPress() + "");

                }
            });
        }

        et_temp.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String s) {
                // For example, "150" becomes "100" and "5" becomes "20". Text that is not an
                // integer makes Integer.valueOf throw NumberFormatException.
                if ("-1".equals(s) || TextUtils.isEmpty(s)) {
                    return;
                }
                if (Integer.valueOf(s) < 20) {
                    s = "20";

                }
                if (Integer.valueOf(s) > 100) {
                    s = "100";
                }
                // The text is replaced only when the clamped value differs, so the field shows the
                // value actually sent.
                if (!s.equals(et_temp.getText().toString())) {
                    et_temp.setText(s);
                }
                mModel.updateParams(1, s);
            }
        });

        et_offset.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onAfterInputText(String s) {
                if ("-1".equals(s) || TextUtils.isEmpty(s)) {
                    return;
                }
                // The offset is sent unchanged, with no range check.
                mModel.updateParams(4, s);
            }
        });

        switch_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is sent as "1" when on and "0" when off, matching the
                // lightState value 1 that the observer treats as on.
                mModel.updateParams(5, isChecked ? "1" : "0");
            }
        });

    }


    /**
     * The constructor stores the holder as the view's tag, so a recycled row can find its text
     * view without another lookup.
     */
    public static class ViewHolder {
        TextView car_brand;

        public ViewHolder(View view) {
            car_brand = view.findViewById(R.id.tv_text);
            view.setTag(this);
        }
    }

    /**
     * Adapter for both spinners. It shares the caller's list, so entries appended by the observer
     * appear after notifyDataSetChanged.
     */
    class GainAdapter extends BaseAdapter {

        Context context;
        List<GainBean> data;


        GainAdapter(List<GainBean> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public GainBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the spinner's id argument cannot tell entries apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(context, R.layout.item_text, null);
                // The holder is created only for newly inflated rows; a recycled convertView
                // already carries one in its tag.
                new ViewHolder(view);
            }
            GainBean item = getItem(position);
            ViewHolder tag = (ViewHolder) view.getTag();
            tag.car_brand.setText(item.getValue());

            // A checked item is drawn highlighted with white text, and any other item with a white
            // background and black text.
            if (item.isChecked()) {
                tag.car_brand.setBackgroundColor(Color.parseColor("#ff1C94EA"));
                tag.car_brand.setTextColor(Color.WHITE);
            }else {
                tag.car_brand.setBackgroundColor(Color.parseColor("#ffffff"));
                tag.car_brand.setTextColor(Color.BLACK);
            }

            return view;
        }
    }

}
