/*
 * Lets the user choose Chinese or English from a single-choice list and applies the choice at
 * once. Each tap writes the code to shared preferences under "language", copies it into
 * CBGApplication's static fields and pushes the locale into the resource configuration through
 * LanguageUtil. The toolbar title is then re-read in the new language. If, when the view is
 * destroyed, the last tap differs from the choice on entry, the app restarts at SplashActivity in
 * a new task.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.SplashActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class LanguageFragment extends BaseBackFragment {
	/**
	 * Order matters: index 0 is matched with "zh" and index 1 with "en" both when the screen opens
	 * and in the click listener.
	 */
	static final String[] languages = new String[] {"中文", "English"};
	
	@ViewById Toolbar toolbar;
	@ViewById TextView toolbar_title;
	@ViewById ListView listView;
	BaseActivity mainActivity;
	SharedPreferences preferences;
	// 当前语言
	String language;
	// 上次选中语言的item
	private int lastLangePosition;
	// 是否有改变语言
	private boolean changed = false;

	public static LanguageFragment_ newInstance() {
		Bundle args = new Bundle();
		LanguageFragment_ fragment_ = new LanguageFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}

	@AfterViews
	public void init() {
		mainActivity = (BaseActivity) getActivity();
		preferences = mainActivity.sharedPreferences;
		// A missing key defaults to "en", so a first visit checks English.
		language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "languageSetting", language)));
		initToolbarNav(toolbar,mainActivity);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, languages);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// 刚进来时选中对应的语言并记录位置
		if (language.equals("zh")) {
			lastLangePosition = 0;
			listView.setItemChecked(0, true);
		} else {
			lastLangePosition = 1;
			listView.setItemChecked(1, true);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 持久化存储选择语言
				if (position == 0) {
					preferences.edit().putString("language", "zh").apply();

					CBGApplication.language = "zh";
					// uplanguage uses 1 for Chinese and 2 for English, the same codes
					// MyApplicationFragment puts in its request bodies.
					CBGApplication.uplanguage = 1;

					// useSystem is false, so the chosen locale is applied rather than the saved
					// system one.
					LanguageUtil.setLocale(getContext(), false, Locale.CHINESE);

				} else {
					preferences.edit().putString("language", "en").apply();

					CBGApplication.language = "en";
					CBGApplication.uplanguage = 2;

					LanguageUtil.setLocale(getContext(), false, Locale.ENGLISH);
				}
				
				// apply() updates the in-memory preferences at once, so this reads back the value
				// just written.
				language = preferences.getString("language", "en");
				String str = getString(CommonUtils.getStringResId(mainActivity, "languageSetting", language));
				toolbar_title.setText(str);
				// 判断语言有没有改变
				changed = (lastLangePosition == position)? false: true;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK discards the current task's
		// activities, so screens are created again from SplashActivity under the new
		// configuration.
		if (changed) {
			Intent intent = new Intent(getContext(), SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}


	public static class LanguageUtil {
		/**
		 * The system locale list as read when this class is loaded, kept so that useSystem can go
		 * back to it after the configuration's locale has been replaced.
		 */
		private static LocaleList sLocaleList;

		static {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				sLocaleList = LocaleList.getDefault();
			}
		}
		/**
		 * Changes the Resources' Configuration in place, then applies it with updateConfiguration.
		 * On API 24 and later, useSystem picks the first saved system locale instead of lang;
		 * below API 24, lang is always used and useSystem is ignored.
		 */
		public static void setLocale(Context ctx, boolean useSystem,Locale lang) {
			Resources standardResources = ctx.getResources();
			DisplayMetrics dm = standardResources.getDisplayMetrics();
			Configuration config = standardResources.getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (useSystem) {
					config.setLocale(sLocaleList.get(0));
				} else {
					config.setLocale(lang);
				}
			}
			else {
				config.locale = lang;
			}
			standardResources.updateConfiguration(config, dm);
		}
		/**
		 * Replaces the list that setLocale reads when useSystem is true.
		 */
		public static void setSystemLocaleList(LocaleList sl) {
			sLocaleList = sl;
		}
	}
}
