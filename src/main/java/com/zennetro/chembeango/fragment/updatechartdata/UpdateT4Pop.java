/*
 * Dialog for editing a chart point: a moving-channel pair, a fixed channel, a CV or time value, a
 * percent B and a fixed-channel percent. Choosing a pair rebuilds the fixed-channel list from N
 * and the two letters outside the pair, selects its first entry, and reports both to
 * ChangeItemDataListener. In onStart it first calls ViewCreateListener, so values the caller fills
 * in there are set before any text watcher exists, and only then adds the watchers. After that,
 * every edit to any of the three fields runs updateCvAndPercent, which clamps all three values and
 * reports them as doubles. min and max must be set before the first edit, because setCvInMinMax
 * parses them.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.MyTextWatcher;
import com.zennetro.chembeango.fragment.updatechartdata.views.MoneyView;

import java.util.ArrayList;
import java.util.List;

public class UpdateT4Pop extends DialogFragment {

    Spinner spinner_channel;
    Spinner spinner_channel3;
    MoneyView editText5_cv;
    EditText editText_percentb;
    EditText editText_percent3;
    TextView tvCV;
    TextView tvDes;
    /**
     * Range for the CV field, held as text and parsed on every validation. When they are equal,
     * the CV field is locked to max.
     */
    String min, max;
    private ArrayList<String> channels;
    ArrayAdapter<String> channeladapter;
    private ArrayAdapter<String> spinner_channel3adapter;
    /**
     * The list that backs spinner_channel3adapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep pointing at this same list.
     */
    List<String> dataFixedChannel;
    public interface ViewCreateListener {
        void onViewCreate();
    }

    /**
     * Stored and returned, except that a value of 1 also locks the channel spinner in
     * setCurrentPosition.
     */
    private int currentPosition;

    /**
     * onStart can run again on the same view, and this flag keeps the watchers from being added
     * twice. It is reset in onCreateView because a new view needs its own watchers.
     */
    private boolean watchersAdded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container. The window feature request that follows must come before the dialog's content
        // is set, which DialogFragment does after this method returns.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pop_updatet4, null);
        //初始化布局和事件
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(root);
        watchersAdded = false;
        return root;
    }

    private void initView(View view) {
        // The spinner position indexes this list, so callers of setChannel use this order: 0 is AB
        // and 5 is CD.
        channels = new ArrayList<>();
        channels.add("AB");
        channels.add("AC");
        channels.add("AD");
        channels.add("BC");
        channels.add("BD");
        channels.add("CD");


        TextView tv_titile = view.findViewById(R.id.tv_titile);
        tvCV = view.findViewById(R.id.textView16);
        tvDes = view.findViewById(R.id.tvDes);
        ImageView iv = view.findViewById(R.id.imageView2);
        tv_titile.setText(CBGApplication.getContext().getString(R.string.update_param));

        tvCV.setText("CV");

        editText5_cv = view.findViewById(R.id.editText5_cv);
        editText_percentb = view.findViewById(R.id.editText_percentb);
        editText_percent3 = view.findViewById(R.id.editText_percent3);

        spinner_channel = view.findViewById(R.id.spinner_channel);
        spinner_channel3 = view.findViewById(R.id.spinner_channel3);

        channeladapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, channels);
        spinner_channel.setAdapter(channeladapter);

        // This list stays empty until spinner_channel reports a selection and the handler below
        // fills it.
        dataFixedChannel = new ArrayList<String>();

        spinner_channel3adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, dataFixedChannel);

        spinner_channel3.setAdapter(spinner_channel3adapter);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        spinner_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String channel = channels.get(position); //当前选择的通道

                // For example, pair "BD" starts from N,A,B,C,D, then removes "B" (the first
                // letter) and "D" (the rest), which leaves N,A,C. remove(Object) matches strings
                // by equals.
                dataFixedChannel.clear();
                dataFixedChannel.add("N");
                dataFixedChannel.add("A");
                dataFixedChannel.add("B");
                dataFixedChannel.add("C");
                dataFixedChannel.add("D");
                // 根据选择的通道，获取固定通道
                dataFixedChannel.remove(channel.substring(0, 1));
                dataFixedChannel.remove(channel.substring(1));
                spinner_channel3adapter.notifyDataSetChanged();
                // The first entry is selected so the shown item matches dataFixedChannel.get(0),
                // which is reported as the fixed channel next to the pair.
                spinner_channel3.setSelection(0);
                if(changeItemDataListener != null){
                    changeItemDataListener.onDataChangeChannel(channel, dataFixedChannel.get(0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_channel3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list as it was last rebuilt for the current moving pair.
                String v = dataFixedChannel.get(position);
                if(changeItemDataListener != null){
                    changeItemDataListener.onDataChangeFixedChannel(v);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // 校验输入并通知监听者
    private void updateCvAndPercent(){
        // All three fields are checked and reported together, whichever one changed, so the
        // listener always gets a full set of values.
        String fixChannelPercent = set3rdInRange(editText_percent3.getText().toString());
        String CV = setCvInMinMax(editText5_cv.getText().toString());
        String PercentB = SetPercentBInMinMax(editText_percentb.getText());
        if (changeItemDataListener != null){
            changeItemDataListener.onDataChangeCVAndPercent(Double.parseDouble(PercentB),
                    Double.parseDouble(CV), Double.parseDouble(fixChannelPercent));
        }
    }

    /**
     * Empty text becomes "0" and a lone "-" or "." becomes "-0", so parseDouble does not throw while
     * typing. The value is then clamped to 0..15, e.g. "20" becomes "15" and is written back. That
     * write fires the watcher again, but the value is in range by then, so it stops.
     */
    private String set3rdInRange(String eText) {
        if (TextUtils.isEmpty(eText)) {
            eText = "0";
        } else {
            if ("-".equals(eText) || ".".equals(eText)) {
                eText = "-0";
            }
        }

        if (Double.parseDouble(eText) > 15) {
            eText = "15";
            editText_percent3.setText("15");
        } else if (Double.parseDouble(eText) < 0) {
            eText = "0";
            editText_percent3.setText("0");
        }

        return eText;
    }


    /**
     * Empty text becomes min+0.1. If min equals max, the field is disabled and greyed, and max is
     * returned whatever was typed. Otherwise the range text is shown and the value is clamped
     * strictly inside the range: with min "0" and max "10", "12" gives "9.9", "0" gives "0.1" and
     * "5" stays. Unlike the percent checks, the clamped value is only returned and not written
     * back into the field.
     */
    @NonNull
    private String setCvInMinMax(String eText) {
        if (TextUtils.isEmpty(eText)) {
            eText = String.valueOf(Double.parseDouble(min) + 0.1);
        }
        if (min.equals(max)) {
            editText5_cv.setEnabled(false);
            editText5_cv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            return max;
        } else {
            tvDes.setText(String.format(CBGApplication.getContext().getString(R.string.cv_range_des), min, max));
            if ("-".equals(eText) || ".".equals(eText)) {
                eText = "-0";
            }
            if (Double.parseDouble(eText) > Double.parseDouble(max)) {
                eText = String.valueOf(Double.parseDouble(max) - 0.1);
            } else if (Double.parseDouble(eText) <= Double.parseDouble(min)) {
                eText = String.valueOf(Double.parseDouble(min) + 0.1);
            }
        }
        return eText;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This guard also keeps onViewCreate from being called again on a later onStart.
        if (watchersAdded) {
            return;
        }
        watchersAdded = true;
        // The callback runs before the watchers exist, so setters such as setCV called from it do
        // not trigger updateCvAndPercent.
        if( viewCreateListener != null){
            viewCreateListener.onViewCreate();
        }

        editText_percent3.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable eText) {
                updateCvAndPercent();
            }
        });

        editText5_cv.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable eText) {
                updateCvAndPercent();
            }
        });

        editText_percentb.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable eText) {
                updateCvAndPercent();
            }
        });

    }

    /**
     * Works like set3rdInRange but with 0..100: "150" becomes "100" and is written back into the
     * field.
     */
    @NonNull
    private String SetPercentBInMinMax(Editable eText) {
        String percent = eText.toString();
        if (TextUtils.isEmpty(percent)) {
            percent = "0";
        } else {
            if ("-".equals(percent) || ".".equals(percent)) {
                percent = "-0";
            }
        }
        if (Double.parseDouble(percent) > 100) {
            percent = "100";
            editText_percentb.setText("100");
        } else if (Double.parseDouble(percent) < 0) {
            percent = "0";
            editText_percentb.setText("0");
        }

        return percent;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    /**
     * Once onStart has added the watchers, this and the other text setters below run
     * updateCvAndPercent, which calls the listener. Before that they only fill the field.
     */
    public void setCV(String cv){
        editText5_cv.setText(cv);
    }


    public void setFixedPercent(String fixedPercent){
        editText_percent3.setText(fixedPercent);
    }

    public void setChannel(int position){
        spinner_channel.setSelection(position, false);
    }

    /**
     * position indexes the list rebuilt for the current moving pair; for AB that is 0 N, 1 C, 2 D.
     */
    public void setFixedChannel(int position){
        spinner_channel3.setSelection(position, false);
    }

    /**
     * Only the label changes; setCvInMinMax still validates the value against min and max.
     */
    public void setTimeDes(){
        tvCV.setText("Time");
    }


    public void setPercentB(String cv){
        editText_percentb.setText(cv);
    }


    // 视图创建回调
    private ViewCreateListener viewCreateListener;

    /**
     * Must be set before onStart, because the callback is used only on the first onStart.
     */
    public void setOnViweCreateListener(ViewCreateListener listener){
        this.viewCreateListener = listener;
    }


    // 数据变化回调
    public interface ChangeItemDataListener{
        /**
         * The arguments arrive in the order percent B, CV, fixed-channel percent.
         */
        void onDataChangeCVAndPercent(double percentb, double CV, double fixedChannelPercent);
        void onDataChangeChannel(String movingChannel, String fixedChannel);
        void onDataChangeFixedChannel(String fixedChannel);
    }
    ChangeItemDataListener changeItemDataListener;


    /**
     * Needs the views to exist. Position 1 disables and greys the channel spinner, and no code
     * here enables it again.
     */
    public void setCurrentPosition(int position){
        this.currentPosition = position;
        if(position == 1){
            spinner_channel.setEnabled(false);
            spinner_channel.setBackgroundColor(Color.GRAY);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setChangeItemDataListener(ChangeItemDataListener listener){
        this.changeItemDataListener = listener;
    }



}
