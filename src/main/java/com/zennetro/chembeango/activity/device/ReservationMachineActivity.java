/*
 * Shows the user's bookings, fetched with request 500, in a swipe list where each row's single
 * swipe action deletes that booking with request 503 and then reloads. Tapping a row opens
 * BookingActivity with the appointment serialized as JSON under "bean", and the button opens
 * NewBookingActivity. AppointmentAdapter reads the appointments field on every call, so a load
 * only has to replace that field and notify the adapter for the rows to follow. A placeholder for
 * "no bookings" starts hidden and is shown when a load returns no entries or fails.
 */
package com.zennetro.chembeango.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.AppointmentList;
import com.zennetro.chembeango.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationMachineActivity extends BaseActivity2 {

	private SwipeMenuListView listView;
	/**
	 * Replaced wholesale by each successful load rather than mutated; positions from the list view
	 * index into it directly.
	 */
	private List<AppointmentList> appointments = new ArrayList<AppointmentList> ();
	private Button bt_reservation;
	private AppointmentAdapter adapter;
	private LinearLayout ll_noBooking;
	private TextView tv_noBooking;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		
		getData();
		
	}


	@Override
	protected void initView() {
		addContentView(R.layout.activity_reservation);
		setTitleText(getString("reservation"));
		setSimpleFinish();
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		bt_reservation = (Button) findViewById(R.id.bt_reservation);
		ll_noBooking = (LinearLayout) findViewById(R.id.ll_noBooking);
		tv_noBooking = (TextView) findViewById(R.id.tv_noBooking);
		
		bt_reservation.setText(getString("newBooking"));
		ll_noBooking.setVisibility(View.GONE);
		tv_noBooking.setText(getString("noBooking"));
		
		adapter = new AppointmentAdapter();
		listView.setAdapter(adapter);
		// Each row gets exactly one menu item with a red background, 90 dp wide and a delete icon;
		// as the only item it has index 0, the case the click listener handles.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem addItem = new SwipeMenuItem(THIS);
				addItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
				addItem.setWidth(ScreenUtils.dp2px(THIS,90));
				addItem.setIcon(R.mipmap.machine_delete);
				menu.addMenuItem(addItem);
			}
		};

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// The position is resolved against the list as it is now, so the booking
						// removed is the one shown in that row.
						AppointmentList bean = appointments.get(position);
						delete(bean);
						break;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(THIS,BookingActivity.class);
				// BookingActivity receives the booking as a JSON string, not as a parcel, so it
				// must parse it back with the same field names.
				intent.putExtra("bean", JSON.toJSONString(appointments.get(position)));
				startActivity(intent);
				
			}
		});
		bt_reservation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(NewBookingActivity.class);
				
				
			}
		});
	}

	@Override
	protected void initData() {

	}
	/**
	 * Counts, items and rows all come from the outer appointments field; item IDs are simply the
	 * row positions.
	 */
	class AppointmentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
			// Rows are inflated once and their text views cached in a ViewHolder tag, so recycled
			// views skip the lookups.
			ViewHolder viewHolder ;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_appointment, null);

				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.time= (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AppointmentList appointmentList = appointments.get(position);
			viewHolder.tv_title.setText(appointmentList.getTitle());
			viewHolder.tv_name.setText(appointmentList.getName());
			// The time column shows start and end joined by a hyphen, for example "09:00-10:00"
			// when those are the stored values.
			viewHolder.time.setText(appointmentList.getStartTime()+"-"+appointmentList.getEndTime());
			// The two label views get fixed localized captions; only title, name and time vary per
			// row.
			viewHolder.tv_author.setText(getString("user"));
			viewHolder.tv_time.setText(getString("time"));
			
			return convertView;
		}

		class ViewHolder{
			TextView tv_title,tv_author,tv_time,tv_name,time;
		}
	}
	
	
	/**
	 * Requests every booking in one call with request 500 and type 4; there is no paging here.
	 */
	private void getData() {
		
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("Request", 500);
			jsonObject.put("Type", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(500);
		requestBean.setRequestString(jsonObject.toString());
		
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {

			@Override
			public void onSuccess(String response) {
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Both Response 500 and Success 1 are required; any other reply leaves the
					// list and the placeholder as they were.
					if (jsonObject.getInt("Response") == 500 && jsonObject.getInt("Success") == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("AppointmentList");
						appointments = JSON.parseArray(jsonArray.toString(), AppointmentList.class);
						adapter.notifyDataSetChanged();
						// The empty placeholder is shown for an empty list or a failed request;
						// nothing in this class hides it again.
						if (appointments.size() < 1) {
							ll_noBooking.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ll_noBooking.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(String errInfo) {
				ll_noBooking.setVisibility(View.VISIBLE);
				
			}
		});
	}
	
	
	/**
	 * Sends request 503 with the booking's AppointmentID; the map is turned into JSON through
	 * JSONObject.
	 */
	private void delete(AppointmentList bean) {

		Map<String, Object> map = new HashMap<>();
		map.put("Request", 503);
		map.put("AppointmentID", bean.getAppointmentID());
		map.put("Type", 4);
		
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(503);
		requestBean.setRequestString(new JSONObject(map).toString());
		
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {

			@Override
			public void onSuccess(String response) {
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					int Success = jsonObject.getInt("Success");

					// Only Success is checked here, not the Response ID.
					if (Success == 1) {
						showToast(getString("success"));
						// A successful delete reloads the whole list, which is what removes the
						// row on screen.
						getData();
						
					} else {
						
						showToast(getString("deleteError"));
					}
					
				} catch (JSONException e) {
					showToast(getString("deleteError"));
				}
			}

			@Override
			public void onError(String errInfo) {
				
				showToast(getString("deleteError"));
			}
		});
	}
}
