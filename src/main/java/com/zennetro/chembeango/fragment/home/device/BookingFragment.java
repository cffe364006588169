/*
 * Lets the user edit an existing appointment's title, start time and end time, and sends the
 * change as a JSON request over iBackService. The appointment must be set before init() runs, and
 * the service and the intent filter must be set before a booking is sent and before onStart.
 * init() fills the labels in the saved language and seeds both the displayed time strings and the
 * Date fields from the appointment; the two pickers then update them. bt_bookingClicked validates
 * the input and sends request 502. The reply arrives as a local broadcast handled by mReceiver,
 * which shows the outcome, may schedule a reminder alarm and closes the screen on success.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.zennetro.chembeango.NotificationReceiver;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.AppointmentList;
import com.zennetro.chembeango.request.IBackService;
import com.zennetro.chembeango.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_newbooking)
public class BookingFragment extends BaseBackFragment{

    /**
     * The host activity is cast in init(). It supplies the shared preferences, the toast helper
     * and the fragment manager used by the pickers.
     */
    BaseActivity mainActivity;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_startTime,tv_endTime,tv_notification,tv_connectHint;
    @ViewById
    TextView startTime,endTime;
    @ViewById
    EditText et_title;
    @ViewById
    Button bt_booking;

    @ViewById
    Switch switch_notification;

    private AppointmentList appointment;
    private IBackService iBackService;
    private IntentFilter mIntentFilter;
    /**
     * The Date pair drives the pickers' initial values, the time check and the reminder delay. The
     * strings sTime and eTime are what the request sends, and init() and the listeners keep each
     * pair in step.
     */
    private Date startDate, endDate;
    private String sTime,eTime;//保存选择的字符串


    String language;
    SharedPreferences preferences;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * One minute-precision pattern both parses the appointment's times and formats picked dates,
     * so values are sent in the same shape they were read. Seconds are dropped.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public void setAppointment(AppointmentList appointment) {
        this.appointment = appointment;
    }

    public void setIBackService(IBackService iBackService) {
        this.iBackService = iBackService;
    }

    public void setmIntentFilter(IntentFilter mIntentFilter) {
        this.mIntentFilter = mIntentFilter;
    }

    @AfterViews
    public void init(){
        mainActivity = (BaseActivity)getActivity();

        preferences = mainActivity.sharedPreferences;
        // When no language is saved, "en" is used. The same value selects every label and toast
        // through CommonUtils.getStringResId.
        language = preferences.getString("language","en");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mainActivity);
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"bookingDetail",language)));
        initToolbarNav(toolbar,mainActivity);
        tv_startTime.setText(getString(CommonUtils.getStringResId(mainActivity,"startTime",language)));
        tv_endTime.setText(getString(CommonUtils.getStringResId(mainActivity,"endTime",language)));
        tv_notification.setText(getString(CommonUtils.getStringResId(mainActivity,"notifications",language)));
        et_title.setText(appointment.getTitle());
        startTime.setText(appointment.getStartTime());
        endTime.setText(appointment.getEndTime());
        bt_booking.setText(getString(CommonUtils.getStringResId(mainActivity,"confirm",language)));

        // The received strings are copied unchanged, so a time the user does not touch is sent
        // back exactly as it arrived.
        sTime = appointment.getStartTime();
        eTime = appointment.getEndTime();
        // On a parse failure the stack trace is printed and nothing more is assigned. If the start
        // time fails to parse, the end time is not parsed either.
        try {
            startDate = format.parse(appointment.getStartTime());
            endDate = format.parse(appointment.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Click
    public void startTimeClicked(){
        // The picker opens at the current startDate, and the chosen value comes back through
        // startListener.
        new SlideDateTimePicker.Builder(mainActivity.getSupportFragmentManager())
                .setListener(startListener)
                .setInitialDate(startDate)
                .setIs24HourTime(true)
                .setLanguage(language)
                .build()
                .show();
    }
    @Click
    public void endTimeClicked(){
        new SlideDateTimePicker.Builder(mainActivity.getSupportFragmentManager())
                .setListener(endListener)
                .setInitialDate(endDate)
                .setIs24HourTime(true)
                .setLanguage(language)
                .build()
                .show();
    }

    @Click
    public void bt_bookingClicked(){
        // An empty title stops the booking before any request is built.
        if (CommonUtils.isTextNull(et_title)){
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"withdrawHint",language),Toast.LENGTH_SHORT);
            return;
        }
        // CommonUtils.isTimeRight decides whether the start and end pair is acceptable; an
        // unacceptable pair sends nothing.
        if (!CommonUtils.isTimeRight(startDate,endDate)){
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"timeError",language),Toast.LENGTH_SHORT);
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // Request 502 is matched by the Response 502 check in mReceiver.
            obj.put("Request",502);
            obj.put("AppointmentID",appointment.getAppointmentID());
            obj.put("Title",et_title.getText().toString());
            obj.put("StartTime",sTime);
            obj.put("EndTime",eTime);
            obj.put("Type",4);
            iBackService.sendMessage(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"changeError2",language),Toast.LENGTH_SHORT);
        }

    }

    /**
     * Each listener updates the Date, the string to send and the label together, so the validation
     * and the request always see the same choice.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date)
        {
            startDate = date;
            sTime = format.format(date);
            startTime.setText(sTime);

        }
    };
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date)
        {
            endDate = date;
            eTime = format.format(date);
            endTime.setText(eTime);

        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "message_action" broadcasts are handled. Replies whose Response is not 502 are
            // also ignored.
            if (action.equals("message_action")) {
                String message = intent.getStringExtra("message");
                try {
                    JSONObject obj = new JSONObject(message);
                    if (obj.getInt("Response") == 502){
                        // On success the screen is closed through onBackPressed. The reminder is
                        // scheduled first, and only while the switch is on.
                        if (obj.getInt("Success") == 1){
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity,"success",language)),Toast.LENGTH_SHORT);
                            if (switch_notification.isChecked()){
                                // The difference from now to the start is passed to
                                // addLocalNotification, which adds it to the current time as
                                // minutes.
                                long difference = CommonUtils.getTimeDifference(new Date(System.currentTimeMillis()),startDate);
                                addLocalNotification("CBG","实验开始",difference);
                            }
                            mainActivity.onBackPressed();
                        }else {
                            // Failure reasons 1, 2 and 3 each map to a toast; any other ID shows
                            // nothing.
                            int id = obj.getInt("ID");
                            if (id == 1){
                                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"changeError1",language),Toast.LENGTH_SHORT);
                            }else if (id == 2){
                                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"timeError",language),Toast.LENGTH_SHORT);
                            }else if (id == 3){
                                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"changeError2",language),Toast.LENGTH_SHORT);
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A malformed message or a missing key is only printed, and the screen stays
                    // as it is.
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so replies that arrive
        // while the fragment is stopped are not seen. mIntentFilter must be set through
        // setmIntentFilter beforehand.
        mLocalBroadcastManager.registerReceiver(mReceiver,
                mIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Schedules one wake-up alarm delivered to NotificationReceiver at now plus timeless minutes,
     * truncated to an int; for example, 90 fires one and a half hours from now. dataID becomes the
     * intent's data URI, and msg is sent under "content".
     */
    public void addLocalNotification(String dataID,String msg,long timeless){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, (int) timeless);
        Intent intent = new Intent(mainActivity, NotificationReceiver.class);

        intent.setClass(mainActivity, NotificationReceiver.class);
        // 传递数据
        intent.setData(Uri.parse(dataID));
        intent.putExtra("msg", "play_hskay");
        intent.putExtra("content", msg);

        // With request code 0 and FLAG_UPDATE_CURRENT, an intent with the same data and class
        // reuses the existing PendingIntent. AlarmManager.set with that PendingIntent then
        // replaces the earlier alarm, so with dataID "CBG" each new reminder replaces the previous
        // one.
        PendingIntent pi = PendingIntent.getBroadcast(mainActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }
}
