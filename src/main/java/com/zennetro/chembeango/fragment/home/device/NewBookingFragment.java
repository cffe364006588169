/*
 * A booking form with a title, a start time and an end time chosen through date-time pickers, and
 * a notification switch. Submitting checks the title and the time order, then sends a JSON message
 * with request code 501 through the IBackService supplied by setIBackService. The reply arrives
 * later as a local broadcast, received with the filter supplied by setmIntentFilter. A successful
 * 501 reply shows a toast, may schedule an alarm for the start time, and closes the screen. A
 * failed reply shows a message chosen by its ID field. Both setters need to be called before the
 * fragment starts, because onStart uses the filter and submitting uses the service.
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
import android.util.Log;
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
import com.zennetro.chembeango.request.IBackService;
import com.zennetro.chembeango.util.CommonUtils;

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
public class NewBookingFragment extends BaseBackFragment {
	
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView toolbar_title;
	@ViewById
	EditText et_title;
	@ViewById
	Switch switch_notification;
	@ViewById
	Button bt_booking;
	@ViewById
	TextView startTime, endTime;
	@ViewById
	TextView tv_startTime, tv_endTime, tv_notification, tv_connectHint;
	
	BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
	private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilter;
    private IBackService iBackService;
    
    /**
     * Minute precision: seconds are dropped. The same pattern formats both the on-screen labels
     * and the strings sent in the request.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The Date fields drive validation and the reminder delay, while sTime and eTime are the
     * formatted strings put into the request.
     */
    private Date curDate, startDate, endDate;
    private String sTime, eTime;
    
  	public void setIBackService(IBackService iBackService) {
  		this.iBackService = iBackService;
  	}
  	
  	public void setmIntentFilter(IntentFilter mIntentFilter) {
  		this.mIntentFilter = mIntentFilter;
  	}
  	
	@AfterViews
	public void init(){
		mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mainActivity);
        
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "newBooking", language)));
        initToolbarNav(toolbar, mainActivity);
        
        curDate = new Date(System.currentTimeMillis());
        // Start and end both default to now and share the same Date object until a picker replaces
        // one of them.
        startDate = curDate; endDate = curDate;
        et_title.setHint(getString(CommonUtils.getStringResId(mainActivity, "inputTitle", language)));
        tv_startTime.setText(getString(CommonUtils.getStringResId(mainActivity, "startTime", language)));
        tv_endTime.setText(getString(CommonUtils.getStringResId(mainActivity, "endTime", language)));
        tv_notification.setText(getString(CommonUtils.getStringResId(mainActivity, "notifications", language)));
        tv_connectHint.setText(getString(CommonUtils.getStringResId(mainActivity, "connectHint", language)));
        bt_booking.setText(getString(CommonUtils.getStringResId(mainActivity, "newBooking", language)));
        
        // The shown default times are also the ones sent when no picker is used
        sTime = format.format(curDate);
        eTime = format.format(curDate);
        startTime.setText(format.format(curDate));
    	endTime.setText(format.format(curDate));
	}
	
  	@Click
    public void startTimeClicked() {
      	// The picker always opens at the current time, not at a value picked earlier.
      	new SlideDateTimePicker.Builder(mainActivity.getSupportFragmentManager())
      	.setListener(startListener)
      	.setInitialDate(new Date())
      	.setIs24HourTime(true)
      	.setLanguage(language)
      	.build()
      	.show();
    }
  	@Click
  	public void endTimeClicked() {
  		new SlideDateTimePicker.Builder(mainActivity.getSupportFragmentManager())
      	.setListener(endListener)
      	.setInitialDate(new Date())
      	.setIs24HourTime(true)
      	.setLanguage(language)
      	.build()
      	.show();
  	}
  	
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
    	@Override
        public void onDateTimeSet(Date date) {
    		// The chosen date, its formatted string and the label are updated together, so
    		// validation, the request and the display stay consistent.
    		startDate = date;
    		sTime = format.format(date);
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
  	
    @Click
  	public void bt_bookingClicked() {
    	// An empty title is rejected first, then the time order, and no message is sent if either
    	// check fails.
    	if(CommonUtils.isTextNull(et_title)) {
			mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "withdrawHint", language), Toast.LENGTH_SHORT);
			return;
		}
    	if(!CommonUtils.isTimeRight(startDate, endDate)) {
			mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "timeError", language), Toast.LENGTH_SHORT);
			return;
		}
    	
    	JSONObject object = new JSONObject();
    	try {
			object.put("Request", 501);
			object.put("Title", et_title.getText().toString());
			object.put("StartTime", sTime);
			object.put("EndTime", eTime);
			object.put("Type", 4);
			// The return value of sendMessage is only logged; the outcome of the booking comes
			// later through mReceiver.
			Log.i("test", "501 send success-->" + iBackService.sendMessage(object.toString()));
		} catch (Exception e) {
			// Any exception from building or sending is printed and reported, and the screen stays open.
			e.printStackTrace();
			mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "addError", language), Toast.LENGTH_SHORT);
		}
    }
    
  	@Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregistration in onStop, so replies are handled only
        // while the fragment is started.
        mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
    }
 
    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "message_action" intents are handled; their "message" extra is parsed as JSON,
            // and only replies whose Response is 501 are acted on.
            if (intent.getAction().equals("message_action")) {
                String message = intent.getStringExtra("message");
                Log.i("test", "mReceiver" + message);
                try {
					JSONObject object = new JSONObject(message);
					if(object.getInt("Response") == 501) {
						if(object.getInt("Success") == 1) {
							mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "success", language)), Toast.LENGTH_SHORT);
							if(switch_notification.isChecked()) {
								// The reminder delay is the difference in minutes between now and
								// the chosen start time, as computed by getTimeDifference.
								long minutes = CommonUtils.getTimeDifference(new Date(System.currentTimeMillis()), startDate);
								addLocalNotification("CBG", "实验开始", minutes);
							}
							// The screen closes only after a successful reply, and after any
							// reminder has been scheduled.
							mainActivity.onBackPressed();
						} else {
							// ID 1 shows the add error and ID 2 shows the time error; any other ID
							// shows nothing.
							int id = object.getInt("ID");
							if(id == 1) {
								mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "addError", language), Toast.LENGTH_SHORT);
							} else if(id == 2) {
								mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "timeError", language), Toast.LENGTH_SHORT);
							}
						}
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key is only printed, and the user sees no
					// message.
					e.printStackTrace();
				}
            }
        }
    };
    
	public void addLocalNotification(String scheme, String content, long minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The alarm time is now plus the delay; for example, a delay of 90 fires 90 minutes from
		// now. The delay is cast to int before it is added.
		calendar.add(Calendar.MINUTE, (int)minutes);
		
		Intent intent = new Intent(mainActivity, NotificationReceiver.class);  
		intent.setClass(mainActivity, NotificationReceiver.class);
		// The scheme string becomes the intent's data URI, which takes part in intent matching for
		// the PendingIntent below.
		intent.setData(Uri.parse(scheme));
		intent.putExtra("msg", "play_hskay");
		intent.putExtra("content", content);
		// Request code 0 with FLAG_UPDATE_CURRENT means a later booking with the same scheme
		// reuses this PendingIntent and updates its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mainActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
		// set() with a matching PendingIntent replaces any earlier alarm, so at most one such
		// reminder is pending; RTC_WAKEUP fires at wall-clock time even if the device is asleep.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);
	}
}
