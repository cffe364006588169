/*
 * Screen for creating a booking from a title, a start time and an end time, each time chosen with
 * a SlideDateTimePicker. On submit it checks that the title is not empty and that the two times
 * pass CommonUtils.isTimeRight, then sends a JSON request with id 501 through DeviceOperate. A
 * reply echoing 501 with Success 1 closes the screen and, if the switch is on, schedules a
 * one-shot alarm that broadcasts to NotificationReceiver. mReceiver handles the same reply format
 * when it gets a message_action broadcast.
 */
package com.zennetro.chembeango.activity.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.zennetro.chembeango.NotificationReceiver;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 新建预约
* */
public class NewBookingActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * startTime and endTime are the tappable value fields that open the pickers; the tv_ views are
     * their labels.
     */
    private TextView startTime, endTime;
    private EditText et_title;
    private Button bt_booking;
    private TextView tv_startTime, tv_endTime, tv_notification, tv_connectHint;
    /**
     * All three start as the same moment, so a booking submitted without picking either time has
     * equal start and end.
     */
    private Date curDate, startDate, endDate;
    /**
     * Shared by the on-screen text and the request body, at minute precision.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String sTime, eTime;
    private Switch switch_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_newbooking);
        setTitleText(getString("newBooking"));
        setSimpleFinish();
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_notification = (TextView) findViewById(R.id.tv_notification);
        tv_connectHint = (TextView) findViewById(R.id.tv_connectHint);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        et_title = (EditText) findViewById(R.id.et_title);
        bt_booking = (Button) findViewById(R.id.bt_booking);
        switch_notification = (Switch) findViewById(R.id.switch_notification);

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        bt_booking.setOnClickListener(this);

        // One timestamp is used for both fields so that they show exactly the same text.
        curDate = new Date(System.currentTimeMillis());
        startDate = curDate;
        endDate = curDate;
        et_title.setHint(getString("inputTitle"));
        tv_startTime.setText(getString("startTime"));
        tv_endTime.setText(getString("endTime"));
        tv_notification.setText(getString("notifications"));
        tv_connectHint.setText(getString("connectHint"));
        bt_booking.setText(getString("newBooking"));
        startTime.setText(format.format(curDate));
        endTime.setText(format.format(curDate));

    }



    /********
     * 定时间信息提示
     **************/
    public void addLocalNotification(String day, String type, long time) {
        // time is added to the current clock as minutes after being cast to int. For example, 90
        // gives an alarm 90 minutes from now.
        AlarmManager am;
        PendingIntent pi;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int minute = (int) time;
        calendar.add(Calendar.MINUTE, minute);

        Intent intent = new Intent(THIS, NotificationReceiver.class);
        intent.setClass(THIS, NotificationReceiver.class);
        // The Uri set here is part of Intent equality. With request code 0 and
        // FLAG_UPDATE_CURRENT, a later call with the same day string gets the same PendingIntent,
        // and set replaces the earlier alarm.
        intent.setData(Uri.parse(day));
        intent.putExtra("msg", "play_hskay");
        intent.putExtra("content", type);

        /*** getBroadcast返回一个将执行一个广播的PendingIntent ***/
        pi = PendingIntent.getBroadcast(THIS, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        /*** set()单次执行警报,参数1：设置警报的类型,参数2：需要执行的时间 **/
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTime:
                // The picker always opens at the current time, not at the value chosen before.
                new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(startListener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setLanguage(language)
                        .build()
                        .show();
                break;
            case R.id.endTime:
                new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(endListener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setLanguage(language)
                        .build()
                        .show();
                break;
            case R.id.bt_booking:
                // The title is checked before the times, so a booking with both problems only
                // shows the title message.
                if (CommonUtils.isTextNull(et_title)) {
                    showToast(getString("withdrawHint"));
                    return;
                }
                if (!CommonUtils.isTimeRight(startDate, endDate)) {
                    showToast(getString("timeError"));
                    return;
                }
                // commit runs only after both checks pass.
                commit();
                break;
        }
    }

    private void commit() {
        JSONObject data = new JSONObject();
        try {
            // The same 501 is sent as the JSON Request field and as the bean id below, and the
            // reply is accepted only when Response echoes it.
            data.put("Request", 501);
            data.put("Title", et_title.getText().toString());
            data.put("StartTime", format.format(startDate));
            data.put("EndTime", format.format(endDate));
            data.put("Type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(501);
        bean.setRequestString(data.toString());
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Replies with any other Response value are ignored without a message.
                    int id = json.getInt("Response");
                    if (id == 501) {
                        int isSuccess = json.getInt("Success");
                        if (isSuccess == 1) { // 预约成功
                            showToast(getString("success"));
                            if (switch_notification.isChecked()) {
                                // The gap from now to the chosen start is passed on as the alarm's
                                // minute offset.
                                long time = CommonUtils.getTimeDifference(new Date(System.currentTimeMillis()), startDate);
                                addLocalNotification("CBG", "实验开始", time);
                            }
                            // finish runs whether or not a reminder was scheduled.
                            finish();
                        } else { // 预约失败
                            // Only ID values 1 and 2 produce a message; any other failure ID shows
                            // nothing.
                            int errorID = json.getInt("ID");
                            if (errorID == 1) {
                                showToast(getString("addError"));
                            } else if (errorID == 2) {
                                showToast(getString("timeError"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Each picker keeps the Date for validation, the reminder and the request, and the formatted
     * string for display.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            startDate = date;
            sTime = format.format(date);
            startTime.setText(sTime);
        }
    };

    /**
     * Mirror of startListener for the end of the booking.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
           endDate = date;
            eTime = format.format(date);
            endTime.setText(eTime);
        }
    };


    /**
     * Handles the same reply shape and the same outcomes as the onSuccess callback in commit, but
     * reads the JSON from the "message" extra.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("message_action")) {
                String re = intent.getStringExtra("message");
                Log.i("test", "mReceiver"+re);
                try {
                    JSONObject json = new JSONObject(re);
                    int id = json.getInt("Response");
                    if (id == 501) {
                        int isSuccess = json.getInt("Success");
                        if (isSuccess == 1) { // 预约成功
                            showToast(getString("success"));
                            if (switch_notification.isChecked()) {
                                long time = CommonUtils.getTimeDifference(new Date(System.currentTimeMillis()), startDate);
                                addLocalNotification("CBG", "实验开始", time);
                            }
                            finish();
                        } else { // 预约失败
                            int errorID = json.getInt("ID");
                            if (errorID == 1) {
                                showToast(getString("addError"));
                            } else if (errorID == 2) {
                                showToast(getString("timeError"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

}
