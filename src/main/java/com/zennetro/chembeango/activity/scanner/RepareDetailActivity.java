/*
 * Shows one repair record read from the intent, or a blank form for a new one, and posts the form
 * to the add or update URL when relation is 1. initData must fill isNew, bean and relation before
 * initView reads them to fill the fields and decide whether a commit button appears. The flag and
 * type labels are picked from a drop-down whose keys go into the int fields flag and type, while
 * the time label is picked from six wheels whose values are kept in the year to second fields.
 * After a successful post the repair list is refreshed through ActivityManager and the screen
 * closes.
 */
package com.zennetro.chembeango.activity.scanner;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.MyWheelBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.RepareListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.BottomPop;
import com.zennetro.chembeango.widget.wheel.OnWheelChangedListener;
import com.zennetro.chembeango.widget.wheel.WheelView;
import com.zennetro.chembeango.widget.wheel.adapter.MyWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//维修记录详情
public class RepareDetailActivity extends BaseActivity2 implements View.OnClickListener, OnWheelChangedListener {

    /**
     * The text of these fields is read as typed when posting; flagTv and typetV only show labels,
     * and the posted codes come from the flag and type fields.
     */
    private EditText numberEt, actionEt, versionEt, remarkEt;
    private TextView timeTv, flagTv, typetV;
    /**
     * type and flag start at -1 until something is picked, so a new record posted without picking
     * them sends -1; relation comes from the intent and only 1 adds a commit action.
     */
    private int type = -1, flag = -1, relation;

    /**
     * For an existing record it is parsed from the "bean" extra; for a new record an empty
     * instance is created instead.
     */
    private RepareListBean bean;
    private boolean isNew;

    /**
     * Kept so showPop can refuse to open a second drop-down while one is still showing.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first because initView reads isNew, bean and relation.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        isNew = getIntent().getBooleanExtra("isNew", false);
        if (!isNew) {
            bean = JSON.parseObject(getIntent().getStringExtra("bean"), RepareListBean.class);
        } else {
            bean = new RepareListBean();
        }
        // Defaults to 0 when the extra is absent, which leaves the screen without a commit action.
        relation = getIntent().getIntExtra("relation", 0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_repare_detail);
        setTitleText(getString("repare_record"));
        setSimpleFinish();
        // Only relation 1 gets the commit action, and isNew then picks between adding and
        // updating.
        if (relation == 1) {
            setTitleRightText(getString("commit"));
            setTitleRightTextOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isNew) {
                        commitForAdd();
                    } else {
                        commitModify();
                    }
                }
            });
        }

        numberEt = (EditText) findViewById(R.id.repare_numberEt);
        timeTv = (TextView) findViewById(R.id.repare_timeTv);
        actionEt = (EditText) findViewById(R.id.repare_actionEt);
        typetV = (TextView) findViewById(R.id.repare_typetV);
        versionEt = (EditText) findViewById(R.id.repare_versionEt);
        remarkEt = (EditText) findViewById(R.id.repare_remarkEt);
        flagTv = (TextView) findViewById(R.id.repare_flagTv);

        timeTv.setOnClickListener(this);
        flagTv.setOnClickListener(this);
        typetV.setOnClickListener(this);
        // For an existing record the fields are filled from bean and flag/type are copied, so a
        // post without re-picking keeps the stored codes; the number field is disabled, so an
        // update posts the stored number.
        if (!isNew) {
            numberEt.setText(bean.getNumber());
            timeTv.setText(TimeUtils.change1(bean.getRepairDate()));
            flagTv.setText(getFlag(bean.getFlag()));
            flag = bean.getFlag();
            actionEt.setText(bean.getAction());
            typetV.setText(DataUtils.getInstance().getTypeName(bean.getType()));
            type = bean.getType();
            versionEt.setText(bean.getVersion());
            remarkEt.setText(bean.getRemark());
            numberEt.setEnabled(false);
        }
    }


    /**
     * Maps a flag code to its label: 0 and 1 have labels, and any other value, including -1, gives
     * an empty string.
     */
    private String getFlag(int flag) {
        if (flag == 0) {
            return getString("flag0");
        } else if (flag == 1) {
            return getString("flag1");
        } else {
            return "";
        }
    }

    //提交增加条目
    private void commitForAdd() {
        // repairDate and createDate both take the time label's current text, and userId and
        // adminId both take Constant.UserId.
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        obj.put("language", ActivityManager.getInstance().getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(THIS));
        obj.put("repairDate", timeTv.getText().toString());
        obj.put("action", actionEt.getText().toString());
        obj.put("type", type);
        obj.put("sVersion", versionEt.getText().toString());
        obj.put("number", numberEt.getText().toString());
        obj.put("remark", remarkEt.getText().toString());
        obj.put("adminId", Constant.UserId);
        obj.put("createDate", timeTv.getText().toString());
        obj.put("flag", flag);

        // On success a toast shows, the repair list is told to refresh and this screen closes; on
        // failure only the message is shown and the form stays open for another try.
        doPost(Urls.addMachineRepairRecord(), obj.toString(),
                new HttpRequestInterface() {

                    @Override
                    public void requestSuccess(String str, int id) {
                        showToast(getString("success"));
                        ActivityManager.getInstance().refreshRepareList();
                        finish();
                    }

                    @Override
                    public void requestFailed(String failedStr, int id) {
                        showToast(failedStr);
                    }
                });
    }

    //提交修改条目
    private void commitModify() {
        // Unlike add, this sends modifyId rather than adminId, no createDate, and the id of the
        // record that was loaded from the intent.
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        obj.put("language", ActivityManager.getInstance().getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(THIS));
        obj.put("action", actionEt.getText().toString());
        obj.put("type", type);
        obj.put("sVersion", versionEt.getText().toString());
        obj.put("number", numberEt.getText().toString());
        obj.put("remark", remarkEt.getText().toString());
        obj.put("modifyId", Constant.UserId);
        obj.put("repairDate", timeTv.getText().toString());
        obj.put("flag", flag);
        obj.put("id", bean.getId());

        doPost(Urls.updateMachineRepairRecord(), obj.toString(),
                new HttpRequestInterface() {

                    @Override
                    public void requestSuccess(String str, int id) {
                        showToast(getString("success"));
                        ActivityManager.getInstance().refreshRepareList();
                        finish();
                    }

                    @Override
                    public void requestFailed(String failedStr, int id) {
                        showToast(failedStr);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The flag and type labels open the list drop-down in modes 1 and 2; the time label opens
        // the wheel picker.
        switch (v.getId()) {
            case R.id.repare_flagTv:
                showPop(flagTv, 1);
                break;
            case R.id.repare_timeTv:
                showDatePop();
                break;
            case R.id.repare_typetV:
                showPop(typetV, 2);
                break;
            default:
                break;
        }
    }


    /**
     * The type parameter hides the type field, so inside the listener the field is reached as
     * RepareDetailActivity.this.type.
     */
    private void showPop(final TextView tv, final int type) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(THIS).inflate(
                R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        // A background is set along with outside-touchable and focusable so a tap outside the list
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView
                .findViewById(R.id.pop_listView);
        // Keys are codes as strings and values are labels: mode 1 offers flags 0 and 1, mode 2
        // offers types 1 to 5 named by DataUtils, and any other mode gives an empty list.
        final List<PopListItem> items = new ArrayList<PopListItem>();
        if (type == 1) {
            items.add(new PopListItem("0", getString("flag0")));
            items.add(new PopListItem("1", getString("flag1")));
        } else if (type == 2) {
            items.add(new PopListItem("1", DataUtils.getInstance().getTypeName(1)));
            items.add(new PopListItem("2", DataUtils.getInstance().getTypeName(2)));
            items.add(new PopListItem("3", DataUtils.getInstance().getTypeName(3)));
            items.add(new PopListItem("4", DataUtils.getInstance().getTypeName(4)));
            items.add(new PopListItem("5", DataUtils.getInstance().getTypeName(5)));
        }
        PopListItemAdapter adapter = new PopListItemAdapter(items, THIS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Example: tapping the third row in mode 2 shows DataUtils' name for type 3 and
                // parses key "3" into the type field.
                tv.setText(items.get(position).getValue());
                if (type == 1) {
                    flag = Integer.parseInt(items.get(position).getKey());
                } else if (type == 2) {
                    RepareDetailActivity.this.type = Integer.parseInt(items
                            .get(position).getKey());
                }
                popupWindow.dismiss();
            }
        });
        // The drop-down opens just below the label that was tapped.
        popupWindow.showAsDropDown(tv);
    }

    // 弹出日历选择
    protected WheelView yearWh, monthWh, dayWh, hourWh, minuteWh,
            secondWh;
    protected TextView wheel_commit, wh_text, wh_cancle;
    /**
     * These hold what the wheels showed when filled, then what onChanged last stored; confirm
     * writes them out regardless.
     */
    private int year, month, day, hour, minute, second;

    /**
     * Current year at the time the picker opens, used as the last entry of the year wheel.
     */
    private int maxYear;

    /**
     * Each opening builds a fresh picker, and initWheelData resets every wheel to the first of
     * January of the current year at 00:00:00 rather than to the time the label already shows.
     */
    private void showDatePop() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_repare_time, null);
        final BottomPop popWindow = new BottomPop(this);
        popWindow.show(view);

        yearWh = (WheelView) view.findViewById(R.id.yearWh);
        monthWh = (WheelView) view.findViewById(R.id.monthWh);
        dayWh = (WheelView) view.findViewById(R.id.dayWh);
        hourWh = (WheelView) view.findViewById(R.id.hourWh);
        minuteWh = (WheelView) view.findViewById(R.id.minuteWh);
        secondWh = (WheelView) view.findViewById(R.id.secondWh);

        wh_text = (TextView) view.findViewById(R.id.wheel_valueTv);
        wh_cancle = (TextView) view.findViewById(R.id.wh_cancle);
        wheel_commit = (TextView) view.findViewById(R.id.wheel_commit);

        wh_cancle.setText(getString("cancel"));
        wheel_commit.setText(getString("confirm"));

        // The activity receives every wheel change through onChanged, which updates the matching
        // field.
        yearWh.addChangingListener(this);
        monthWh.addChangingListener(this);
        dayWh.addChangingListener(this);
        hourWh.addChangingListener(this);
        minuteWh.addChangingListener(this);
        secondWh.addChangingListener(this);

        yearWh.setVisibleItems(3);
        monthWh.setVisibleItems(3);
        dayWh.setVisibleItems(3);
        hourWh.setVisibleItems(3);
        minuteWh.setVisibleItems(3);
        secondWh.setVisibleItems(3);

        // Must follow the findViewById calls above, because initWheelData sets adapters on the
        // wheels and writes to wh_text.
        initWheelData();

        wheel_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each part goes through getTwo and is joined in year-month-day hour:minute:second
                // order with '-', a space and ':', the same text the preview shows.
                timeTv.setText(getTwo(year) + "-" + getTwo(month) + "-" + getTwo(day) + " " + getTwo(hour) + ":" + getTwo(minute) + ":" + getTwo(second));
                popWindow.dismiss(true);
            }
        });

        wh_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the picker and leaves timeTv as it was.
                popWindow.dismiss(true);
            }
        });
    }

    /**
     * Each wheel index i maps to entry i of its list, whose key is the numeric value; the lists
     * are cleared and refilled on every opening.
     */
    private List<MyWheelBean> years = new ArrayList<MyWheelBean>();
    private List<MyWheelBean> months = new ArrayList<MyWheelBean>();
    private List<MyWheelBean> days = new ArrayList<MyWheelBean>();
    private List<MyWheelBean> hours = new ArrayList<MyWheelBean>();
    private List<MyWheelBean> minutes = new ArrayList<MyWheelBean>();
    private List<MyWheelBean> seconds = new ArrayList<MyWheelBean>();

    private void initWheelData() {
        // 得到当前的日子
        Calendar ca = Calendar.getInstance();
        maxYear = ca.get(Calendar.YEAR); // 获取年份

        // The lists are fields reused across openings, so without clearing, a second opening would
        // append a duplicate set.
        years.clear();
        months.clear();
        days.clear();
        hours.clear();
        minutes.clear();
        seconds.clear();

        // 填入年的数据，从1980年到今年
        for (int i = 1980; i < maxYear + 1; i++) {
            years.add(new MyWheelBean(i, "" + i));
        }
        for (int i = 1; i < 13; i++) {
            months.add(new MyWheelBean(i, TimeUtils.getTwo("" + i)));
        }
        // Days always run from 1 to 31; months with fewer days are handled later in onChanged.
        for (int i = 1; i < 32; i++) {
            days.add(new MyWheelBean(i, TimeUtils.getTwo("" + i)));
        }
        // A single loop fills hours 0 to 23 and minutes and seconds 0 to 59.
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                hours.add(new MyWheelBean(i, TimeUtils.getTwo("" + i)));
            }
            minutes.add(new MyWheelBean(i, TimeUtils.getTwo("" + i)));
            seconds.add(new MyWheelBean(i, TimeUtils.getTwo("" + i)));
        }

        yearWh.setViewAdapter(new MyWheelAdapter<MyWheelBean>(THIS, years));
        monthWh.setViewAdapter(new MyWheelAdapter<MyWheelBean>(THIS, months));
        dayWh.setViewAdapter(new MyWheelAdapter<MyWheelBean>(THIS, days));
        hourWh.setViewAdapter(new MyWheelAdapter<MyWheelBean>(THIS, hours));
        minuteWh.setViewAdapter(new MyWheelAdapter<MyWheelBean>(THIS, minutes));
        secondWh.setViewAdapter(new MyWheelAdapter<MyWheelBean>(THIS, seconds));

        // getWheelPosition turns each starting value into its list index.
        yearWh.setCurrentItem(getWheelPosition(maxYear, years));
        monthWh.setCurrentItem(getWheelPosition(1, months));
        dayWh.setCurrentItem(getWheelPosition(1, days));
        hourWh.setCurrentItem(getWheelPosition(0, hours));
        minuteWh.setCurrentItem(getWheelPosition(0, minutes));
        secondWh.setCurrentItem(getWheelPosition(0, seconds));
        // The fields are read back from the wheels so that they match what the wheels show.
        year = years.get(yearWh.getCurrentItem()).getKey();
        month = months.get(monthWh.getCurrentItem()).getKey();
        day = days.get(dayWh.getCurrentItem()).getKey();
        hour = hours.get(hourWh.getCurrentItem()).getKey();
        minute = minutes.get(minuteWh.getCurrentItem()).getKey();
        second = seconds.get(secondWh.getCurrentItem()).getKey();

        setTimeShow();
    }

    // 根据年月日，确定列表显示默认的第几项
    private int getWheelPosition(int value, List<MyWheelBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (value == list.get(i).getKey()) {
                return i;
            }
        }
        return list.size() / 2;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWh) {
            year = years.get(yearWh.getCurrentItem()).getKey();
        } else if (wheel == monthWh) {
            month = months.get(monthWh.getCurrentItem()).getKey();
        } else if (wheel == dayWh) {
            day = days.get(dayWh.getCurrentItem()).getKey();
        } else if (wheel == hourWh) {
            hour = hours.get(hourWh.getCurrentItem()).getKey();
        } else if (wheel == minuteWh) {
            minute = minutes.get(minuteWh.getCurrentItem()).getKey();
        } else if (wheel == secondWh) {
            second = seconds.get(secondWh.getCurrentItem()).getKey();
        }
        // A day past the end of the chosen month moves back to that month's last day.
        int maxDay = getMaxDay(year, month);
        if (day > maxDay) {
            day = maxDay;
            // The day wheel index is day minus one because the days list starts at 1, e.g. a
            // maximum of 30 selects index 29.
            dayWh.setCurrentItem(maxDay - 1);
        }
        setTimeShow();
    }

    /**
     * clear() drops the current time before the first of the month is set, and months are
     * zero-based in Calendar, hence m - 1; e.g. a leap year with m of 2 returns 29.
     */
    private int getMaxDay(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Refreshes the preview inside the picker, using the same format that confirm writes to
     * timeTv.
     */
    private void setTimeShow() {
        wh_text.setText(getTwo(year) + "-" + getTwo(month) + "-" + getTwo(day) + " " + getTwo(hour) + ":" + getTwo(minute) + ":" + getTwo(second));
    }

    private String getTwo(int num) {
        return TimeUtils.getTwo("" + num);
    }
}
