/*
 * Bridges share callbacks to the given activity's UI. A share start opens the activity's progress
 * dialog. Each outcome (success, error, cancel) shows a toast from a named string and then closes
 * that dialog.
 */
package com.zennetro.chembeango.activity.news.listener;

import com.zennetro.chembeango.base.BaseActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyUMShareListner implements UMShareListener {

	private BaseActivity baseActivity;

	/**
	 *@param baseActivity 需传入当前的activity用于关闭显示的提示框
	 */
	public MyUMShareListner(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public void onStart(SHARE_MEDIA share_media) {
		// Paired with the closeDialog call in each of the three outcome callbacks below.
		baseActivity.showDialog();
	}
	/**
	 * @descrption 分享成功的时候提示并关闭显示的提示框
	 */
	@Override
	public void onResult(SHARE_MEDIA share_media) {
		baseActivity.showToast(baseActivity.getString("shareSuccess"));
		baseActivity.closeDialog();
	}
	
	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		baseActivity.showToast(baseActivity.getString("shareFailed"));
		baseActivity.closeDialog();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		baseActivity.showToast(baseActivity.getString("shareCancel"));
		baseActivity.closeDialog();
	}

}
