/*
 * Shared base for red-packet activities: one helper switches a commit button's enabled state
 * together with its background drawable, and another reads the greeting text.
 */
package com.zennetro.chembeango.redpacket.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;

public abstract class BaseRedPacketActivity extends BaseActivity {

	protected void setCommitButtonEnable(Button commitButton, boolean enable) {
		if (enable) {
			commitButton.setEnabled(true);
			commitButton.setBackgroundResource(R.drawable.red_savebtn);
		} else {
			commitButton.setEnabled(false);
			commitButton.setBackgroundResource(R.drawable.btn_enable);
		}
	}
	protected String getWish(EditText wishEt){
		// Empty input falls back to the "red_content" string, so a greeting is never blank.
		return  TextUtils.isEmpty(wishEt.getText().toString())?getString("red_content"):wishEt.getText().toString();
		
	}
	
}
