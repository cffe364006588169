/*
 * Lists appointments received over a message service, lets a row be swiped to delete it, and opens
 * screens to view an appointment or create a new booking. init sets labels in the saved language,
 * hides the empty-state layout, requests the list with Request 500, and sets up the adapter, a
 * one-item swipe menu and row clicks. mReceiver is registered from onStart to onStop. It replaces
 * appointments on a successful 500 reply and shows the empty state when the list has no entries. A
 * successful 503 delete reply shows a toast and sends 500 again, so the list refreshes through the
 * same path. The IBackService and IntentFilter given to the setters are handed on to
 * BookingFragment_ and NewBookingFragment_.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.AppointmentList;
import com.zennetro.chembeango.request.IBackService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_reservation)
public class ReservationMachineFragment extends BaseBackFragment{
    private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilter;
    private IBackService iBackService;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * Replaced, not appended to, on each successful 500 reply. The adapter, the swipe menu and row
     * clicks all index into whichever list is current.
     */
    private List<AppointmentList> appointments = new ArrayList<>();

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_noBooking;
    @ViewById
    LinearLayout ll_noBooking;
    @ViewById
    Button bt_reservation;
    @ViewById
    SwipeMenuListView listView;
    private AppointmentAdapter adapter;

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
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"reservation",language)));
        initToolbarNav(toolbar,mainActivity);
        bt_reservation.setText(getString(CommonUtils.getStringResId(mainActivity,"newBooking",language)));
        // The empty-state layout stays hidden until a successful 500 reply reports zero entries.
        ll_noBooking.setVisibility(View.GONE);
        tv_noBooking.setText(getString(CommonUtils.getStringResId(mainActivity,"noBooking",language)));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request",500);
            jsonObject.put("Type", 4);
            // Any failure while building or sending, including a null service, is caught and
            // printed. The screen then keeps an empty list with no empty-state message.
            iBackService.sendMessage(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new AppointmentAdapter();
        listView.setAdapter(adapter);
        // Every row gets the same single delete item, so that item arrives at the click listener
        // as index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mainActivity);
                // The background color is fixed. The width is ScreenUtils.dp2px applied to 90 with
                // this activity.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
                deleteItem.setWidth(ScreenUtils.dp2px(mainActivity,90));
                deleteItem.setIcon(R.mipmap.machine_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds. The position maps straight into
                // appointments, the list the adapter draws, so it identifies the swiped
                // appointment. The row stays on screen until the 503 reply triggers a reload.
                switch (index){
                    case 0:
                        AppointmentList appointment = appointments.get(position);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Request",503);
                            jsonObject.put("AppointmentID",appointment.getAppointmentID());
                            jsonObject.put("Type", 4);
                            iBackService.sendMessage(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the tapped appointment plus this fragment's service
                // and broadcast filter.
                BookingFragment_ bookingFragment = new BookingFragment_();
                bookingFragment.setAppointment(appointments.get(position));
                bookingFragment.setIBackService(iBackService);
                bookingFragment.setmIntentFilter(mIntentFilter);
                mainActivity.showFragment(bookingFragment);
            }
        });
    }

    @Click
    public void bt_reservationClicked(){
        // The new-booking screen gets no appointment, only the same service and filter this
        // fragment holds.
        NewBookingFragment_ newBookingFragment = new NewBookingFragment_();
        newBookingFragment.setIBackService(iBackService);
        newBookingFragment.setmIntentFilter(mIntentFilter);
        mainActivity.showFragment(newBookingFragment);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "message_action" broadcasts are parsed, and only Response 500 and 503 are acted
            // on. A message without Response throws JSONException, which is caught and printed.
            if(intent.getAction().equals("message_action")){
                String message = intent.getStringExtra("message");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int response = jsonObject.getInt("Response");
                    if(response == 500){
                        if(jsonObject.getInt("Success")==1){
                            JSONArray jsonArray = jsonObject.getJSONArray("AppointmentList");
                            // fastjson builds a new list from the array, so earlier entries are
                            // discarded rather than merged. For example, a reply with three
                            // entries leaves exactly three rows.
                            appointments = JSON.parseArray(jsonArray.toString(),AppointmentList.class);
                            adapter.notifyDataSetChanged();
                            // For a reply with an empty AppointmentList, a size of 0 is below 1,
                            // so the no-booking layout appears above an empty list. Any non-empty
                            // reply hides it again.
                            if(appointments.size()<1){
                                ll_noBooking.setVisibility(View.VISIBLE);
                            }else{
                                ll_noBooking.setVisibility(View.GONE);
                            }
                        }else{
                            Log.i("test","fail");
                        }
                    }else if(response == 503){
                        if(jsonObject.getInt("Success")==1){
                            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity,"success",language)),Toast.LENGTH_SHORT);
                            // After a confirmed delete, the whole list is requested again instead
                            // of removing the row locally, so the rows shown match the next 500
                            // reply.
                            JSONObject jsonObjectt = new JSONObject();
                            try {
                                jsonObjectt.put("Request",500);
                                jsonObjectt.put("Type", 4);
                                iBackService.sendMessage(jsonObjectt.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            mainActivity.toast.show(CommonUtils.getStringResId(mainActivity,"deleteError",language),Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so a 500 or 503 reply that arrives after
        // onStop is not applied to this screen.
        mLocalBroadcastManager.registerReceiver(mReceiver,mIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    class AppointmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the appointments field on every call, so reassigning that field in the
            // receiver takes effect once notifyDataSetChanged is called.
            return appointments.size();
        }

        @Override
        public AppointmentList getItem(int position) {
            return appointments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // A recycled row already carries its ViewHolder in its tag, so views are looked up
            // only when a row is first inflated.
            if(convertView==null){
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listitem_appointment,null);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_name = view.findViewById(R.id.tv_name);
                viewHolder.tv_author = view.findViewById(R.id.tv_author);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                viewHolder.time = view.findViewById(R.id.time);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            AppointmentList appointment = appointments.get(position);
            viewHolder.tv_title.setText(appointment.getTitle());
            viewHolder.tv_name.setText(appointment.getName());
            // The start and end values are joined with a hyphen. For example, if they return "9"
            // and "10", the row shows "9-10".
            viewHolder.time.setText(appointment.getStartTime()+"-"+appointment.getEndTime());
            // The two labels are resolved again for each row from the language read in init.
            viewHolder.tv_author.setText(getString(CommonUtils.getStringResId(mainActivity,"user",language)));
            viewHolder.tv_time.setText(getString(CommonUtils.getStringResId(mainActivity,"time",language)));
            return view;
        }

        class ViewHolder{
            TextView tv_title;
            TextView tv_name;
            TextView tv_author;
            TextView tv_time;
            TextView time;
        }
    }
}
