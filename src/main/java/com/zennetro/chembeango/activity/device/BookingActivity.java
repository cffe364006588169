/*
 * Lets the user edit an existing appointment's title and start and end times, then sends the
 * change to the device. initData parses the appointment from the "bean" intent extra as JSON, and
 * initView fills the fields from it and seeds the stored times. Two date-time pickers update a
 * Date, used for validation and the notification delay, and a formatted String, sent in the
 * request. After validation, commit sends request 502 through DeviceOperate. A successful reply
 * may schedule a local alarm before the activity closes. mReceiver applies the same reply handling
 * to a "message_action" broadcast.
 */
package com.zennetro.chembeango.activity.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.zennetro.chembeango.NotificationReceiver;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.AppointmentList;
import com.zennetro.chembeango.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 预约
 */
public class BookingActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Set from the intent in initData. initView reads it, so it must not be null by then.
     */
    private AppointmentList appointment;

    public void setAppointment(AppointmentList appointment) {
        this.appointment = appointment;
    }

    private TextView tv_startTime, tv_endTime, tv_notification, tv_connectHint, startTime, endTime;
    private EditText et_title;
    private Button bt_booking;
    private Switch switch_notification;

    /**
     * Minute precision, 24-hour clock. It both formats picked dates into sTime/eTime and parses
     * the appointment's stored times back into Dates.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date startDate,endDate;
    /**
     * Each picker keeps these in step with startDate/endDate: sTime/eTime are sent to the device,
     * and the Dates are used for checks.
     */
    private String sTime,eTime;

    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            startDate = date;
            sTime = format.format(date);
            // Only the chosen value changes here; validation waits for the booking button.
            startTime.setText(sTime);
        }

    };
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            endDate = date;
            eTime = format.format(date);
            endTime.setText(eTime);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        appointment = JSON.parseObject(getIntent().getStringExtra("bean"),AppointmentList.class);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_booking);
        setTitleText(getString("bookingDetail"));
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
        tv_startTime.setText(getString("startTime"));
        tv_endTime.setText(getString("endTime"));
        tv_notification.setText(getString("notifications"));

        et_title.setText(appointment.getTitle());
        startTime.setText(appointment.getStartTime());
        endTime.setText(appointment.getEndTime());

        bt_booking.setText(getString("confirm"));

        // Seeding from the appointment means commit sends the original times when the user never
        // opens a picker. If a stored time fails to parse, the matching Date stays null while its
        // string is still set.
        sTime = appointment.getStartTime();
        eTime = appointment.getEndTime();
        try {
            startDate = format.parse(appointment.getStartTime());
            endDate = format.parse(appointment.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void addLocalNotification(String action, String content, long minutes) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // The delay is cast to int and added as minutes. For example, 90 makes the alarm fire 90
        // minutes from now.
        mCalendar.add(Calendar.MINUTE, (int) minutes);
        Intent intent = new Intent(THIS, NotificationReceiver.class);
        intent.setClass(THIS, NotificationReceiver.class);
        // Data is part of intent matching, so every alarm built here with data "CBG" resolves to
        // the same PendingIntent.
        intent.setData(Uri.parse(action));
        intent.putExtra("msg", "play_hskay");
        intent.putExtra("content", content);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent and updates
        // its extras. Setting the alarm again replaces the earlier one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(THIS, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP is measured in wall-clock milliseconds and can wake the device to deliver the
        // broadcast.
        alarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.startTime:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(startListener)
                        .setInitialDate(startDate)
                        .setIs24HourTime(true)
                        .setLanguage(language)
                        .build()
                        .show();
                break;
            case R.id.endTime:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(endListener)
                        .setInitialDate(endDate)
                        .setIs24HourTime(true)
                        .setLanguage(language)
                        .build()
                        .show();
                break;
            case R.id.bt_booking:
                // Checks run in order: an empty title first, then CommonUtils.isTimeRight on the
                // two Dates. Only when both pass is the request sent.
                if (CommonUtils.isTextNull(et_title)) {
                    showToast(getString("withdrawHint"));
                } else if (!CommonUtils.isTimeRight(startDate, endDate)) {
                    showToast(getString("timeError"));
                } else {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        JSONObject json = new JSONObject();
        try {
            // Request code 502 matches the bean id below, and the reply is expected to echo it in
            // "Response".
            json.put("Request", 502);
            json.put("AppointmentID", appointment.getAppointmentID());
            json.put("Title", et_title.getText().toString());
            json.put("StartTime", sTime);
            json.put("EndTime", eTime);
            // Type is sent as the fixed value 4.
            json.put("Type", 4);
        } catch (JSONException e) {
        }

        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(502);
        bean.setRequestString(json.toString());
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Replies carrying any other Response code are ignored, and the activity stays
                    // open.
                    if (jsonObject.getInt("Response") == 502) {
                        if (jsonObject.getInt("Success") == 1) {
                            showToast(getString("success"));
                            if (switch_notification.isChecked()) {
                                // The gap from now to startDate becomes the alarm delay in
                                // minutes, so the reminder fires at the booked start.
                                long timeDifference = CommonUtils.getTimeDifference(new Date(System.currentTimeMillis()), startDate);
                                addLocalNotification("CBG", "实验开始", timeDifference);
                            }
                            finish();
                        } else {
                            // On failure, ID values 1, 2 and 3 map to distinct toasts. Any other
                            // ID shows nothing.
                            int id = jsonObject.getInt("ID");
                            if (id == 1) {
                                showToast(getString("changeError1"));
                            } else if (id == 2) {
                                showToast(getString("timeError"));
                            } else if(id == 3){
                                showToast(getString("changeError2"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Handles a reply that arrives as a broadcast with action "message_action", its JSON in the
     * "message" extra, exactly as commit's onSuccess does.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_action")) {
                String message = intent.getStringExtra("message");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.getInt("Response") == 502) {
                        if (jsonObject.getInt("Success") == 1) {
                            showToast(getString("success"));
                            if (switch_notification.isChecked()) {
                                long timeDifference = CommonUtils.getTimeDifference(new Date(System.currentTimeMillis()), startDate);
                                addLocalNotification("CBG", "实验开始", timeDifference);
                            }
                            finish();
                        } else {
                            int id = jsonObject.getInt("ID");
                            if (id == 1) {
                                showToast(getString("changeError1"));
                            } else if (id == 2) {
                                showToast(getString("timeError"));
                            } else if(id == 3){
                                showToast(getString("changeError2"));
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
