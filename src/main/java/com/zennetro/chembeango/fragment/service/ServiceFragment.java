/*
 * Lists chat groups fetched from the server and opens a group chat when one is tapped. After the
 * views are bound, init reads the saved language, sets the toolbar title, attaches the adapter,
 * and calls getServiceGroupAction. That method is marked @Background, so the request is built off
 * the main thread. The results come back through requestSuccess and requestFailed, which are
 * marked @UiThread, so the list is replaced and refreshed on the main thread. The adapter and the
 * click handler both read the serviceGroups field, so replacing it is enough for them to see new
 * data.
 */
package com.zennetro.chembeango.fragment.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.dto.ServiceGroupInfo;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class ServiceFragment extends Fragment implements HttpRequestInterface {

	@ViewById
	ListView listView;
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView toolbar_title;

	private List<ServiceGroupInfo> serviceGroups = new ArrayList<>();
	private ServiceGroupAdapter adapter;
	private MainActivity mainActivity;
	private String language;

	public ServiceFragment() {
	}

	/**
	 * Returns the ServiceFragment_ subclass with an empty Bundle, because that subclass is where
	 * view binding and the thread switching for the annotated methods happen.
	 */
	public static ServiceFragment_ newInstance() {
		Bundle args = new Bundle();
		ServiceFragment_ fragment_ = new ServiceFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}
	
	@AfterViews
	public void init() {
		mainActivity = (MainActivity) getActivity();
		// Defaults to "en" when no language is stored; the same value picks both the title string
		// and the request language code.
		language = mainActivity.sharedPreferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "service", language)));
		adapter = new ServiceGroupAdapter();
		listView.setAdapter(adapter);

		// The request is asynchronous, so the click listener below is set before any results can
		// arrive.
		getServiceGroupAction();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes serviceGroups directly, which stays in step because
				// getCount and getItem read the same list.
				ServiceGroupInfo serviceGroupInfo = serviceGroups.get(position);
				RongIM.getInstance().startGroupChat(getActivity(), serviceGroupInfo.getGroupId(), serviceGroupInfo.getGroupName());
			}
		});
	}

	@Background
	public void getServiceGroupAction() {
		JSONObject json = new JSONObject();
		// Sends 0 when no userId is stored.
		json.put("userId", mainActivity.sharedPreferences.getInt("userId", 0));
		// Only "zh" maps to 1; every other value, including the "en" default, maps to 2.
		json.put("language", language.equals("zh") ? 1 : 2);
		json.put("deviceType", 4);
		json.put("version", Version.getVersionCode(mainActivity));

		new RequestService(Urls.getServiceGroup(), json.toString(), this).startRequest();
	}

	@Override
	@UiThread
	public void requestSuccess(String jsonStr, int requestFlag) {
		// The field is reassigned rather than filled in place; the adapter reads the field on each
		// call, so it picks up the new list.
		serviceGroups = JSON.parseArray(jsonStr, ServiceGroupInfo.class);
		adapter.notifyDataSetChanged();
	}

	@Override
	@UiThread
	public void requestFailed(String ExceptionMsg, int requestFlag) {
		// The failure message is shown as a short toast, and the current list is left as it is.
		mainActivity.toast.show(ExceptionMsg, Toast.LENGTH_SHORT);
	}

	class ServiceGroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return serviceGroups.size();
		}

		@Override
		public ServiceGroupInfo getItem(int position) {
			return serviceGroups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when none is being recycled and caches its views in the tag, so
			// reused rows skip the findViewById calls.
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
			// Every row gets the same icon and a hidden count; only the title varies, and rl_news
			// and tv_subtitle are looked up but not set here.
			holder.iv_type.setBackgroundResource(R.mipmap.machine152);
			holder.tv_number.setVisibility(View.GONE);
			ServiceGroupInfo serviceGroupInfo = getItem(position);
			holder.tv_title.setText(serviceGroupInfo.getGroupName());
			return convertView;
		}

		class ViewHolder {
			RelativeLayout rl_news;
			ImageView iv_type;
			TextView tv_title, tv_subtitle, tv_number;
		}

	}

}
