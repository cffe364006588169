/*
 * Gives resume screens a bottom-popup date picker with year, month and day wheels, and two small
 * string helpers. showDatePop builds the popup, fills the wheel lists through initWheelData and
 * sets the starting date. onChanged then updates year, month or day as a wheel moves. On confirm
 * the day is clamped to the month's length and "year<split>month<split>day" goes to the DataWheelI
 * callback. These fields and the wheels are shared, so showDatePop must run before any wheel
 * event.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.dto.MyWheelBean;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.widget.BottomPop;
import com.zennetro.chembeango.widget.wheel.OnWheelChangedListener;
import com.zennetro.chembeango.widget.wheel.WheelView;
import com.zennetro.chembeango.widget.wheel.adapter.MyWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ResumeBaseActivity extends BasePhotoActivity implements OnWheelChangedListener {
    private int year;
    private int month;
    private int day;
    private int maxYear;
    private List<MyWheelBean> years = new ArrayList<>();
    private List<MyWheelBean> months = new ArrayList<>();
    private List<MyWheelBean> days = new ArrayList<>();
    /**
     * Used both to parse startTime and to build the preview and result; it is replaced on each
     * showDatePop call.
     */
    private String split = "";
    protected WheelView wh1, wh2, wh3;
    protected TextView wh_text, wh_cancle, wheel_commit;

    protected void showDatePop(String startTime, String split, DataWheelI dataWheelI) {
        final BottomPop bottomTimePop;
        View v = LayoutInflater.from(this).inflate(R.layout.pop_resume_date, null);
        bottomTimePop = new BottomPop(this);
        bottomTimePop.show(v);
        this.split = split;
        wh1 = (WheelView) v.findViewById(R.id.wh_1);
        wh2 = (WheelView) v.findViewById(R.id.wh_2);
        wh3 = (WheelView) v.findViewById(R.id.wh_3);
        wh_text = (TextView) v.findViewById(R.id.wheel_valueTv);
        wh_cancle = (TextView) v.findViewById(R.id.wh_cancle);
        wheel_commit = (TextView) v.findViewById(R.id.wheel_commit);
        wh_cancle.setText(getString("cancel"));
        wheel_commit.setText(getString("confirm"));
        // This activity listens to all three wheels, and onChanged tells them apart by reference.
        wh1.addChangingListener(this);
        wh2.addChangingListener(this);
        wh3.addChangingListener(this);
        wh1.setVisibleItems(5);
        wh2.setVisibleItems(5);
        wh3.setVisibleItems(5);
        Calendar c = Calendar.getInstance();
        // maxYear must be set before initWheelData because it bounds the year list.
        maxYear = c.get(Calendar.YEAR);

        initWheelData();
        wh1.setViewAdapter(new MyWheelAdapter<MyWheelBean>(this, years));
        wh2.setViewAdapter(new MyWheelAdapter<MyWheelBean>(this, months));
        wh3.setViewAdapter(new MyWheelAdapter<MyWheelBean>(this, days));
        // An empty startTime starts at today. One is added to Calendar.MONTH because that field is
        // zero-based.
        if (TextUtils.isEmpty(startTime)) {
            year = maxYear;
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            wh1.setCurrentItem(getWheelPosition(maxYear, years));
            wh2.setCurrentItem(getWheelPosition(month, months));
            wh3.setCurrentItem(getWheelPosition(day, days));
            wh_text.setText(year + split + month + split + day);
        } else {
            // String.split treats split as a regular expression. For example, "2020-3-5" with "-"
            // gives 2020, 3 and 5, and each part must parse as an int.
            String[] split1 = startTime.split(split);
            year = Integer.parseInt(split1[0]);
            month = Integer.parseInt(split1[1]);
            day = Integer.parseInt(split1[2]);
            wh1.setCurrentItem(getWheelPosition(year, years));
            wh2.setCurrentItem(getWheelPosition(month, months));
            wh3.setCurrentItem(getWheelPosition(day, days));
            wh_text.setText(year + split + month + split + day);
        }
        wheel_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataWheelI != null) {
                    Calendar cal = Calendar.getInstance();
                    // For example, 2023, month 2, day 31: the calendar is set to 2023-02-01, its
                    // maximum is 28, so day becomes 28. The day wheel always offers 31 days.
                    cal.set(year, month - 1, 1);
                    day = Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    dataWheelI.dataResponse(year + split + month + split + day);
                }
                // The popup closes whether or not a callback was given.
                bottomTimePop.dismiss(true);
            }
        });
        wh_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomTimePop.dismiss(true);
            }
        });
    }

    /**
     * 获取刚开始显示的位置
     */
    private int getWheelPosition(int key, List<MyWheelBean> list) {
        // Falls back to the middle item when the key is absent, for example index 37 for a 75-item
        // list.
        int position = list.size() / 2;
        for (int i = 0; i < list.size(); i++) {
            if (key == list.get(i).getKey()) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * 准备数据
     */
    private void initWheelData() {
        years.clear();
        months.clear();
        days.clear();
        // Years run from 1950 to maxYear inclusive. Month and day keys run from 1 to 12 and 1 to
        // 31, and only the keys are compared or returned.
        for (int i = 1950; i < maxYear + 1; i++) {
            years.add(new MyWheelBean(i, i + ""));
        }
        for (int i = 1; i < 13; i++) {
            months.add(new MyWheelBean(i, TimeUtils.getTwo("" + i)));
        }
        for (int i = 1; i < 32; i++) {
            days.add(new MyWheelBean(i, TimeUtils.getTwo(i + "")));
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wh1) {
            int index = wh1.getCurrentItem();
            year = years.get(index).getKey();
            wh_text.setText(year + split + month + split + day);
        } else if (wheel == wh2) {
            int index = wh2.getCurrentItem();
            this.month = months.get(index).getKey();
            wh_text.setText(year + split + month + split + day);
        } else if (wheel == wh3) {
            int index = wh3.getCurrentItem();
            this.day = days.get(index).getKey();
            wh_text.setText(year + split + month + split + day);
        }
    }

    protected String[] splitTime(String time) {
        return splitTime(time, "-");
    }

    protected String[] splitTime(String time, String split) {
        // Always returns at least two elements: "" gives ["",""], "2020" gives ["2020",""], and
        // "2020-01" gives ["2020","01"].
        if (TextUtils.isEmpty(time)) {
            return new String[]{"", ""};
        } else {
            String[] split1 = time.split(split);
            if (split1.length > 1) {
                return split1;
            } else {
                return new String[]{split1[0], ""};
            }
        }
    }

    public interface DataWheelI {
        void dataResponse(String data);
    }

    protected String getDescriptionLength(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        } else {
            // A language value of 1 picks the Chinese label; any other value picks the English
            // one. The count is String.length().
            if (getLanguage() == 1) {
                return "已填" + description.length() + "字";
            } else {
                return description.length() + " Characters";
            }
        }
    }
}
