/*
 * Base for title-less dialogs with a transparent window background and a 60% dim. Strings are
 * resolved by name in the UI language stored in the "chembean" preferences. Subclasses build their
 * content in init(), which the constructor calls.
 */
package com.zennetro.chembeango.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import com.zennetro.chembeango.util.CommonUtils;

public abstract class MyBaseDialog extends Dialog {
	protected Context context;
	protected SharedPreferences sharedPreferences;

	public MyBaseDialog(Context context) {
		super(context);
		this.context = context;
		// Must come before init(), because a window feature can only be requested before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
		// Runs inside this constructor, before subclass field initializers, so init() cannot rely
		// on fields the subclass assigns.
		init();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1f;
		params.dimAmount = 0.6f;
		window.setAttributes(params);
	}

	protected String getString(String str) {
		return context.getString(CommonUtils.getStringResId(context, str, sharedPreferences.getString("language", "en")));
	}

	/**
	 * Returns 1 for "zh" and 2 for any other value, including the default "en" when no language is
	 * stored.
	 */
	protected int getLanguage() {
		String language = sharedPreferences.getString("language", "en");
		if (language.equals("zh")) {
			return 1;
		} else {
			return 2;
		}
	}

	protected abstract void init();
}
