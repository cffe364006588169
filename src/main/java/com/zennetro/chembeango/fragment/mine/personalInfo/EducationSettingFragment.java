/*
 * Lets the user pick an education degree from a single-choice list and saves it to the server and
 * then to preferences. The rows show localized labels, but the row position indexes the fixed
 * English degrees array, and those values are what get matched, sent and stored. A tap keeps the
 * previous check mark until the server answers. saveDegree runs in the background, and
 * requestSuccess, on the UI thread, stores the choice, moves the check and closes the screen.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class EducationSettingFragment extends BaseBackFragment implements HttpRequestInterface {
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView toolbar_title;
	@ViewById
	ListView listView;
	BaseActivity mainActivity;
	SharedPreferences preferences;
	String language;

	/**
	 * Values sent and stored for each row, index-aligned with degreesNew in init, so both arrays
	 * must keep the same order.
	 */
	static final String[] degrees = { "university diploma", "bachelor degree",
			"master degree", "doctor degree","Other"};
	/**
	 * Position of the saved degree; it stays INVALID_POSITION when the stored value matches no
	 * entry, such as the default "Secret".
	 */
	private int currentCheckedPosition = ListView.INVALID_POSITION;
	/**
	 * Row of the pending save, read again when the response arrives.
	 */
	private int clickedPosition;

	public EducationSettingFragment() {
	}

	public static EducationSettingFragment_ newInstance() {
		Bundle args = new Bundle();
		EducationSettingFragment_ fragment = new EducationSettingFragment_();
		fragment.setArguments(args);
		return fragment;
	}

	@AfterViews
	public void init() {
		mainActivity = (BaseActivity) getActivity();
		preferences = mainActivity.sharedPreferences;
		language = preferences.getString("language", "en");
		toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "edu", language)));
		initToolbarNav(toolbar, mainActivity);
		String currentDegree = preferences
				.getString(LoginResponse.DEGREE, "Secret");

        String[] degreesNew = new String[]{getString(CommonUtils.getStringResId(mainActivity, "university_diploma", language)),
                getString(CommonUtils.getStringResId(mainActivity, "bachelor_degree", language)),
                getString(CommonUtils.getStringResId(mainActivity, "master_degree", language)),
                getString(CommonUtils.getStringResId(mainActivity, "doctor_degree", language)),
                getString(CommonUtils.getStringResId(mainActivity, "Other", language))
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, degreesNew);
		listView.setAdapter(adapter);
		// 设置ListView的模式为单选模式
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Example: a stored "master degree" matches index 2, so the third row starts checked.
		for (int i = 0; i < degrees.length; i++) {
			if (degrees[i].equals(currentDegree)) {
				currentCheckedPosition = i;
				// 设置在特定的位置上是否选中
				listView.setItemChecked(i, true);

			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				clickedPosition = position;
				// The tapped row is unchecked and the last confirmed row re-checked, so the
				// visible choice changes only after the save succeeds.
				listView.setItemChecked(position, false);
				if (currentCheckedPosition != ListView.INVALID_POSITION) {
					listView.setItemChecked(currentCheckedPosition, true);
				}
				saveDegree();
			}
		});
	}

	@Background
	public void saveDegree() {
		// Sends key "degree" with the English value at clickedPosition and language 1 for "zh",
		// otherwise 2.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", preferences.getInt("userId", 0));
		jsonObject.put("key", "degree");
		jsonObject.put("value", degrees[clickedPosition]);
		jsonObject.put("language", language.equals("zh") ? 1 : 2);
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(getActivity()));

		new RequestService(Urls.editInfoUrl(), jsonObject.toString(), this)
				.startRequest();
	}

	@UiThread
	@Override
	public void requestSuccess(String datas, int requestCode) {
		mainActivity.toast.show(CommonUtils.getStringResId(getActivity(), "changeSuccess", language), Toast.LENGTH_SHORT);
		SharedPreferences.Editor editor = mainActivity.sharedPreferences.edit();
		editor.putString(LoginResponse.DEGREE, degrees[clickedPosition]);
		// commit writes the preference synchronously before the check mark moves and the screen
		// closes.
		editor.commit();
        listView.setItemChecked(clickedPosition, true);
        currentCheckedPosition = clickedPosition;
		// Returns to the previous screen once the new degree is saved.
		mainActivity.onBackPressed();
	}

	@UiThread
	@Override
	public void requestFailed(String errMessage, int requestCode) {
		mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mainActivity.toast != null) {
		mainActivity.toast.cancel();
		}
	}

}
