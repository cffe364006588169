/*
 * Shows the user's applications fetched from the server, each row giving its type, time and status
 * in the stored language. init builds the adapter and calls getApplysAction, which posts a JSON
 * body through RequestService off the main thread. The result comes back to requestSuccess or
 * requestFailed tagged GETAPPLYS or CANCELJOINAPPLY. A fetched list replaces data and refreshes
 * the adapter. A successful cancel reloads the list, stores an empty "companys" array and shows a
 * toast. The adapter reads the outer data field directly, so a reassignment is seen on the next
 * notify.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.ApplicationsResponse;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class MyApplicationFragment extends BaseBackFragment implements HttpRequestInterface{
	@ViewById Toolbar toolbar;
	@ViewById TextView toolbar_title;
	@ViewById ListView listView;
	SharedPreferences preferences;
	BaseActivity mainActivity;
	ApplicationsAdapter adapter;
	String language;

	private int appId;

	/**
	 * Request codes handed to RequestService and returned as type in the callbacks, so one handler
	 * can tell the two replies apart.
	 */
	private static final int GETAPPLYS = 1;
	private static final int CANCELJOINAPPLY = 2;

	/**
	 * Starts empty, so getCount is 0 and the list shows nothing until the first reply.
	 */
	private List<ApplicationsResponse> data = new ArrayList<>();

	public static MyApplicationFragment_ newInstance() {
		Bundle args = new Bundle();
		MyApplicationFragment_ fragment_ = new MyApplicationFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}

	@AfterViews
	public void init() {
		mainActivity = (BaseActivity) getActivity();
		preferences = mainActivity.sharedPreferences;
        // Kept for text lookups in the toolbar, the toasts and the rows; the request bodies read
        // the preference again instead.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "myApplications", language)));
		initToolbarNav(toolbar,mainActivity);
		adapter = new ApplicationsAdapter();
		listView.setAdapter(adapter);
		// The first fetch starts as soon as the adapter is attached.
		getApplysAction();
	}

	@Background
	public void getApplysAction () {
		JSONObject data = new JSONObject();
		// Sends 0 when no user id is stored.
		data.put("userId", preferences.getInt("userId", 0));
		// Language code: 1 for "zh", 2 for any other stored value.
		data.put("language", preferences.getString("language", "en").equals("zh")? 1: 2);
		data.put("deviceType",4);
		data.put("version", Version.getVersionCode(getActivity()));
		RequestService requestService = new RequestService(Urls.applicationListUrl(), data.toString(), this, GETAPPLYS);
		requestService.startRequest();
	}

	@Background
	public void cancelJoinApplyAction(int appId){

		JSONObject data = new JSONObject();
		// Reads the user id through the LoginResponse.USER_ID key constant.
		data.put("userId", preferences.getInt(LoginResponse.USER_ID, 0));
		data.put("appId", appId);
		data.put("language", preferences.getString("language", "en").equals("zh")? 1: 2);
		data.put("deviceType",4);
		RequestService requestService = new RequestService(Urls.cancelJoinApply(), data.toString(), this, CANCELJOINAPPLY);
		requestService.startRequest();
	}

	@UiThread
	@Override
	public void requestSuccess(String result, int type) {
		// Runs on the main thread via @UiThread, so the adapter can be touched here.
		switch (type) {
			case GETAPPLYS:
				// The parsed list replaces the old one rather than being appended.
				data = JSON.parseArray(result, ApplicationsResponse.class);
				adapter.notifyDataSetChanged();
				break;

			case CANCELJOINAPPLY:
				// Refresh empties the list and fetches it again; the new rows arrive in a later
				// GETAPPLYS reply.
				Refresh();
				
				List<Object> companys = new ArrayList<>();
				// Overwrites the stored "companys" value with the JSON of an empty list, "[]".
				preferences.edit().putString("companys", JSON.toJSONString(companys)).apply();
				mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "success", language), Toast.LENGTH_SHORT);
				break;
			default:
				break;
		}
	}

	@UiThread
	@Override
	public void requestFailed(String errMessage, int type) {
		// Both request codes show only the message, and the current list stays as it was.
		mainActivity.toast.show(errMessage,Toast.LENGTH_SHORT);
	}

	public void onResume () {
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
		// The null check covers an activity that holds no toast.
		if(mainActivity.toast != null) mainActivity.toast.cancel();
	}

	// 刷新列表
	public void Refresh() {
		// Clearing first shows an empty list while the fetch runs. getApplysAction is sent to a
		// background thread by the subclass, so Refresh returns before the reply.
		data.clear();
		adapter.notifyDataSetChanged();
		getApplysAction();
	}

	/**
	 * Adapter over the outer data list; each row's id is its position.
	 */
	public class ApplicationsAdapter extends BaseAdapter {

		@Override
		public int getCount () {
			return data.size();
		}

		@Override
		public ApplicationsResponse getItem (int position) {
			return data.get(position);
		}

		@Override
		public long getItemId (int position) {
			return position;
		}
		
		class ViewHolder {
			TextView applierText;
			TextView timeText;
			TextView statusText;
		}

		@Override
		public View getView (final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listitem_applications, parent, false);

				holder.applierText = (TextView) convertView.findViewById(R.id.applierText);
				holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
				holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ApplicationsResponse item = getItem(position);
			// A type not matched below leaves typeStr empty, so the third row would read just
			// "3.".
			String typeStr = "";
			if (item.type.equals("JOIN")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typeJoin", language));
			} else if (item.type.equals("CHEMICAL")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typeChemical", language));
			} else if (item.type.equals("SYNTHENTIC")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typeSynthentic", language));
			} else if (item.type.equals("SEPARATION")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typeSeparation", language));
			} else if (item.type.equals("SUPPLY")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typeSupply", language));
			} else if (item.type.equals("PURCHASE")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typePurchase", language));
			} else if (item.type.equals("CERTIFY")) {
				typeStr = getString(CommonUtils.getStringResId(mainActivity, "typeCertify", language));
			}
			// Numbering starts at 1: position 0 with type JOIN shows "1." followed by the typeJoin
			// text.
			holder.applierText.setText(position + 1 +"."+typeStr);
			holder.timeText.setText(item.time);

			// Status codes 0 to 4 each map to a text; any other value leaves statusText unchanged.
			switch (item.status) {
				case 0: {
					holder.statusText.setText(getString(CommonUtils.getStringResId(mainActivity, "waitting1", language)));
					break;
				}
				case 1: {
					holder.statusText.setText(getString(CommonUtils.getStringResId(mainActivity, "waitting2", language)));
					break;
				}
				case 2: {
					holder.statusText.setText(getString(CommonUtils.getStringResId(mainActivity, "haveApproved", language)));
					break;
				}
				case 3: {
					holder.statusText.setText(getString(CommonUtils.getStringResId(mainActivity, "haveRefused", language)));
					break;
				}
				case 4: {
					holder.statusText.setText(getString(CommonUtils.getStringResId(mainActivity, "hasCanceled", language)));
					break;
				}
				default:
					break;
			}

			return convertView;
		}
	}
}
