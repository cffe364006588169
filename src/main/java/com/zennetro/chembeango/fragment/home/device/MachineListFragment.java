/*
 * Shows a list of Device records that were passed in through setData. Each row shows the
 * instrument name and a ready or separating status, localized through the "language" preference. A
 * tap opens MachineHomeActivity3 with the device's name and number. A long press asks for
 * confirmation and then posts a removal request; on success the device is removed from the same
 * list the adapter reads, the list view is refreshed, and the home list is told to refresh. The
 * adapter reads the devices field directly, so a list given after the views are set up appears
 * only once the adapter is notified.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Device;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class MachineListFragment extends BaseBackFragment {
	
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView toolbar_title;
	@ViewById
	ListView listView;
	
	BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
	
	private MachineAdapter adapter;
	private List<Device> devices = new ArrayList<>();
	
	/**
	 * The list is stored as given, not copied, so a removal made by delete also changes the
	 * caller's list.
	 */
	public void setData(List<Device> devices) {
		this.devices = devices;
	}
	
	@AfterViews
	public void init(){
		mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // When no language has been stored, English ("en") is used for the resource lookups below.
        language = preferences.getString("language", "en");
        
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "machineGroup", language)));
        initToolbarNav(toolbar, mainActivity);
        
		adapter = new MachineAdapter();
		listView.setAdapter(adapter);
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            	Intent intent = new Intent(getActivity(), MachineHomeActivity3.class);
                intent.putExtra("instrumentName", devices.get(position).getInstrumentName());
				intent.putExtra("instrumentNumber", devices.get(position).getInstrumentNumber());
                startActivity(intent);
            }
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				new TipDialog.Builder(getActivity())
				.setTitle(getString("tip"))
				.setContent(getString("tip_delete_confirm"))
				.setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
					
					@Override
					public void onclick(TipDialog dialog) {
						// The removal request is sent only when the dialog's confirm button is
						// pressed; the device is read from the list at that moment.
						delete(devices.get(position));
					}
				})
				.create().show();
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}
	
	class MachineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows the current devices field, so a removal shows up once
            // notifyDataSetChanged is called.
            return devices.size();
        }

        @Override
        public Device getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its child views are cached in a
            // ViewHolder stored as the tag, while a recycled row reuses that holder and skips the
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_home, null);
                holder.rl_news = (RelativeLayout) convertView.findViewById(R.id.rl_news);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Device model = getItem(position);
            holder.tv_title.setText(model.getInstrumentName());
            // Every shown field is set on each call, because a recycled row still carries the
            // values of the device it showed before.
            holder.tv_number.setVisibility(View.GONE);
			holder.iv_type.setBackgroundResource(R.mipmap.devicegroup);
            // A separateFlag of 0 shows "ready"; any other value, for example 1, shows
            // "separating".
            if(model.getSeparateFlag() == 0) {
            	holder.tv_subtitle.setText(getString(CommonUtils.getStringResId(mainActivity, "ready", language)));
            } else {
            	holder.tv_subtitle.setText(getString(CommonUtils.getStringResId(mainActivity, "separating", language)));
            }
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_news;
            ImageView iv_type;
            TextView tv_title;
            TextView tv_subtitle;
            TextView tv_number;
        }

    }
	
	private void delete(final Device device) {
		// The request identifies the device by both its id and its instrument number, together
		// with the current user, language and app version code.
		JSONObject object = new JSONObject();
  	  	object.put("userId", Constant.UserId);
		object.put("id", device.getId());
		object.put("instrumentNumber", device.getInstrumentNumber());
		object.put("pageSize", 10);
		object.put("language", getLanguage());
		object.put("deviceType", 4);
  	    object.put("version", Version.getVersionCode(getActivity()));
  	    
		// The list and the screen change only in requestSuccess; the device stays listed until the
		// server confirms.
		doPost(Urls.removeMachine(), object.toString(), new HttpRequestInterface(){
			@Override
			public void requestSuccess(String content, int type) {
				// List.remove(Object) removes the first element that equals device, and then the
				// adapter is told to redraw.
				devices.remove(device);
				adapter.notifyDataSetChanged();
				
				// The home screen's list is refreshed as well, so it no longer shows the removed
				// machine.
				ActivityManager.getInstance().refreshHomeList();
			}

			@Override
			public void requestFailed(String content, int type) {
				// On failure the list is left unchanged and the response text is shown as a toast.
				showToast(content);
			}
		});
	}
}
