/*
 * Popup for editing one gradient row's time and B%. Each of the two input fields has a watcher
 * that, on every change, clamps both values and reports the pair through ChangeItemDataListener.
 * Time is kept strictly between min and max, and B% between 0 and 100. Min and max must be set
 * before any text goes into the time field, since the watcher parses them, and the listener only
 * hears changes made after it is attached.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.updatechartdata.views.MoneyView;

import razerdp.basepopup.BasePopupWindow;

public class UpdateCvAndPercentBPop extends BasePopupWindow {
    /**
     * Time bounds kept as strings. Equal values mean the time is fixed, and both must parse as
     * doubles before the time field's text changes.
     */
    String max;
    String min;
    TextView tvCV, tvDes;
    EditText editText_percentb;
    MoneyView editText5_cv;

    public UpdateCvAndPercentBPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        //初始化数据视图
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pop_updatecv, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        TextView tvTile = inflate.findViewById(R.id.tv_titile);
        TextView tvPercentB = inflate.findViewById(R.id.tv_percentb);
        tvCV = inflate.findViewById(R.id.textView16);
        tvDes = inflate.findViewById(R.id.tvDes);
        ImageView btClose = inflate.findViewById(R.id.imageView2);
        tvTile.setText(CBGApplication.getContext().getString(R.string.update_param));
        tvCV.setText("CV");
        tvPercentB.setText("B%");
        editText5_cv = inflate.findViewById(R.id.editText5_cv);
        editText_percentb = inflate.findViewById(R.id.editText_percentb);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Either field's watcher re-reads the other field too, so each callback carries a clamped
        // time and B% together.
        editText5_cv.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String cvResult = setCvInMinMax(s.toString());
                String percentBResult = SetPercentBInMinMax(editText_percentb.getText());
                if (changeItemDataListener != null) {
                    changeItemDataListener.onDataChange(Double.parseDouble(percentBResult), Double.parseDouble(cvResult));
                }
            }
        });
        editText_percentb.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String percentBResult = SetPercentBInMinMax(s);
                String cvResult = setCvInMinMax(editText5_cv.getText().toString());
                if (changeItemDataListener != null) {
                    changeItemDataListener.onDataChange(Double.parseDouble(percentBResult), Double.parseDouble(cvResult));
                }
            }
        });
    }

    /**
     * Returns the time to report, which may differ from the typed text. Empty input becomes min
     * plus 0.1, and equal bounds disable the field and return max. A value at or above max becomes
     * max minus 0.1, and one at or below min becomes min plus 0.1, e.g. bounds 2.0 and 5.0 turn 7
     * into 4.9 and 1 into 2.1. The field keeps the text as typed.
     */
    @NonNull
    private String setCvInMinMax(String s) {
        String cv = s;
        //为空的时候设置为最小值+0.1大小
        if (TextUtils.isEmpty(s)) {
            cv = String.valueOf(Double.parseDouble(min) + 0.1);
        }
        //设置时间只能在上一个时间和下一个时间之间
        if (min.equals(max)) {
            // The bounds are compared as strings, so the first row's "0" and "0" lock the field
            // and report 0.
            editText5_cv.setEnabled(false);
            editText5_cv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            return max;
        }
        tvDes.setText(String.format(CBGApplication.getContext().getString(R.string.cv_range_des), min, max));
        // A lone minus sign or dot is partial input; mapping them to numbers lets parseDouble
        // accept them.
        if ("-".equals(cv)) {
            cv = "-0";
        }
        if (".".equals(cv)) {
            cv = "0";
        }
        if (Double.parseDouble(cv) >= Double.parseDouble(max)) {
            cv = String.valueOf(Double.parseDouble(max) - 0.1);
        } else if (Double.parseDouble(cv) <= Double.parseDouble(min)) {
            cv = String.valueOf(Double.parseDouble(min) + 0.1);
        }
        return cv;
    }

    /**
     * Unlike the time check, an out-of-range B% is also written back into the field, e.g. 120
     * becomes 100 and a negative value becomes 0. That setText fires the watcher again, which then
     * finds the value in range.
     */
    @NonNull
    private String SetPercentBInMinMax(Editable s) {
        String percentB = s.toString();
        //为空的时候设置为0
        if (TextUtils.isEmpty(percentB)) {
            percentB = "0";
        }
        //设置B%只能在0到100之间
        if ("-".equals(percentB)) {
            percentB = "-0";
        }
        if (".".equals(percentB)) {
            percentB = "0";
        }
        if (Double.parseDouble(percentB) > 100) {
            percentB = "100";
            editText_percentb.setText("100");
        } else if (Double.parseDouble(percentB) < 0) {
            percentB = "0";
            editText_percentb.setText("0");
        }
        return percentB;
    }

    /**
     * Null until set; while it is null, text changes are still clamped but not reported.
     */
    ChangeItemDataListener changeItemDataListener;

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
     * Setting the text fires the time watcher, so min and max have to be set first.
     */
    public void setCV(String cv) {
        editText5_cv.setText(cv);
    }

    /**
     * Relabels the time field's caption, which initView sets to CV.
     */
    public void setTimeDes() {
        tvCV.setText("Time");
    }

    public void setPercentB(String percentB) {
        editText_percentb.setText(percentB);
    }

    public void setChangeItemDataListener(ChangeItemDataListener changeItemDataListener) {
        this.changeItemDataListener = changeItemDataListener;
    }

    /**
     * percentB comes first and time second, matching both watcher calls.
     */
    public interface ChangeItemDataListener {
        void onDataChange(double percentB, double time);
    }
}
