/*
 * Wraps one Toast, reused by each show() on the instance and placed slightly above the screen
 * center. Null or empty text is skipped.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class MyToast {
	Toast mToast;
	Context mContext;
	
	public MyToast(Context context) {
		mContext = context;
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		// The y offset of -30 moves the toast 30 pixels up from the exact center.
		mToast.setGravity(Gravity.CENTER, 0, -30);
	}
	
	public void show(int text, int duration) {
		show(mContext.getText(text), duration);
	}
	
	public void show(CharSequence text, int duration) {
		// TextUtils.isEmpty treats null as empty, so null and "" are both ignored.
		if (!TextUtils.isEmpty(text)) {
			mToast.setDuration(duration);
			mToast.setText(text);
			mToast.show();
		}
	}
	
	public void cancel() {
		mToast.cancel();
	}
	
	/**
	 * Builds a new MyToast on every call, so these toasts share nothing with any other instance.
	 */
	public static void show (Context context, String text) {
		MyToast myToast = new MyToast(context);
		myToast.show(text, Toast.LENGTH_SHORT);
	}
}
