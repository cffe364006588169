/*
 * Shows a job posting as a web page and lets the user apply with one of their resumes or share the
 * page. The url, posting id and applied flag come from intent extras. The apply button reflects
 * that flag; when enabled it fetches the user's resume list, posts the picked resume, and flips
 * the flag on success. Share data is not known up front: the web clients record the last finished
 * page url, its title and a favicon url built from it. WeChat targets go through a separate helper
 * whose result comes back through shareResult.
 */
package com.zennetro.chembeango.activity.recruit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.ShareConversationListActivity;
import com.zennetro.chembeango.activity.mine.resume.ResumeListActivity;
import com.zennetro.chembeango.activity.news.listener.MyUMShareListner;
import com.zennetro.chembeango.adapter.PopResumeAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessage;
import com.zennetro.chembeango.dto.ResumeListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.wxapi.WXUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.rong.common.RLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class RecruitDetailActivity extends BaseActivity2 {
	private String url;
	/**
	 * -1 when the extra is missing; it is sent unchanged as the posting id when applying.
	 */
	private int id;
	private boolean applyed;

	private WebView webView;
	private TextView jianliBt;
	/**
	 * The last url this client loaded itself; a repeat of it is left to the WebView's default
	 * handling.
	 */
	private String mPrevUrl;
	/**
	 * Stays empty until onPageFinished runs; share returns early while it is empty.
	 */
	private String shareUrl = "";
	private String shareTitle = "";
	/**
	 * Resume picker popup; a new one is built for each non-empty resume list response.
	 */
	private PopupWindow pop = null;
	private String shareIconurl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must come first: setWebView loads url and setBt reads applyed.
		initData();
		initView();
	}
	@Override
	protected void initData() {
		url=getIntent().getStringExtra("url");
		id=getIntent().getIntExtra("id", -1);
		applyed=getIntent().getBooleanExtra("applyed", false);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_reruit_detail);
		setTitleText(getString("recruit"));

		setSimpleFinish();
		setTitleRightBackground(R.mipmap.white_share);
		setTitleRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		webView = (WebView) findViewById(R.id.recruit_webView);
		jianliBt = (TextView) findViewById(R.id.recruit_jianliBt);

		setWebView();
		// Sets the button state from the applyed extra before any network call.
		setBt();

		jianliBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getResumeList();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		final WebSettings webSettings = webView.getSettings();
		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);
		//设置字体大小
		webSettings.setMinimumFontSize(16);

		// WebViewClient帮助WebView去处理一些页面控制和请求通知
		webView.setWebViewClient(new RongWebviewClient());
		// Of this client's overrides, only onReceivedTitle does extra work: it stores the page
		// title used for sharing.
		webView.setWebChromeClient(new RongWebChromeClient());

		webView.loadUrl(url);
	}

	private void getResumeList(){
		JSONObject obj=new JSONObject();
		obj.put("userId", Constant.UserId);
		obj.put("version", Version.getVersionCode(THIS));
		obj.put("language", getLanguage());
		// These request fields are shared with sendResume, which adds resumeId and the posting id.
		obj.put("deviceType", 4);
		doPost(Urls.getCVList(), obj.toString(),new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int code) {
				// The result is parsed as a JSON array of resumes; an empty array prompts the user
				// to create a resume instead of opening the picker.
				List<ResumeListBean> mList=JSON.parseArray(result, ResumeListBean.class);
				if(mList.size()==0){
					showEmptyResumeDialog();
				}else{
					showResumesDialog(mList);
				}
			}

			@Override
			public void requestFailed(String result, int code) {
				showToast(result);
			}
		});
	}

	private void showEmptyResumeDialog(){
		new TipDialog.Builder(THIS).setContent(getString("no_resume")).setButton(null,new TipDialog.OnTipClickListener() {
			@Override
			public void onclick(TipDialog dialog) {
				// The dialog's button leads to the resume list screen so the user can add a
				// resume.
				startActivity(ResumeListActivity.class);
			}
		}).create().show();
	}

	private void showResumesDialog(final List<ResumeListBean> mList){
		pop=new PopupWindow(THIS);
		View pView = inflate(R.layout.pop_resumelist);
		// ARGB colour with alpha 0xb0, giving a semi-transparent black behind the list.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(pView);

		TextView cancle=(TextView) pView.findViewById(R.id.auth_cancle);
		cancle.setText(getString(CommonUtils.getStringResId(THIS, "cancel", language)));
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		ListView listView=(ListView) pView.findViewById(R.id.listView);
		listView.setAdapter(new PopResumeAdapter(mList, THIS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Dismisses before posting, so the picker is gone whatever the request outcome.
				pop.dismiss();
				sendResume(mList.get(position).getId());
			}
		});
		pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void sendResume(int cvId){
		JSONObject obj=new JSONObject();
		obj.put("userId", Constant.UserId);
		obj.put("resumeId", cvId);
		// id is the posting id from the intent; resumeId is the resume the user picked.
		obj.put("id", id);
		obj.put("version", Version.getVersionCode(THIS));
		obj.put("language", getLanguage());
		obj.put("deviceType", 4);
		doPost(Urls.applyJob(), obj.toString(),new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int code) {
				showToast(getString("apply_sucess"));
				// Marks the posting applied locally, asks ActivityManager to refresh this
				// posting's state, then disables the button through setBt.
				applyed=true;
				ActivityManager.getInstance().refreshRecruitState(id);
				setBt();
			}

			@Override
			public void requestFailed(String result, int code) {
				showToast(result);
			}
		});
	}

	private void setBt(){
		// Applied shows a grey, disabled button labelled as sent; otherwise it is orange, enabled
		// and labelled for delivery.
		if(applyed){
			jianliBt.setBackgroundResource(R.color.line_border);
			jianliBt.setEnabled(false);
			jianliBt.setText(getString("sent_resume"));
		}else{
			jianliBt.setBackgroundResource(R.color.orange);
			jianliBt.setEnabled(true);
			jianliBt.setText(getString("resume_delivery"));
		}
	}

	private void share() {
		// Nothing can be shared until a page has finished loading, so an early tap on the title
		// button does nothing.
		if (TextUtils.isEmpty(shareUrl)){
			return;
		}
		MyUMShareListner umShareListener = new MyUMShareListner(THIS);
		ShareAction action = new ShareAction(THIS);
		// The board lists four SDK platforms plus four custom buttons; the click callback treats a
		// null SHARE_MEDIA as a custom button and branches on its keyword.
		action.setDisplayList(
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.LINKEDIN)
				.withText(shareUrl)
				.withMedia(new UMImage(THIS,R.mipmap.appicon))
				.setCallback(umShareListener);
		action.addButton(getString("weixin"), "weixin", "umeng_socialize_wechat", "umeng_socialize_wechat");
		action.addButton(getString("weixin_circle"), "weixin_circle", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle");

		// The keyword (second argument) must match one of the strings tested in the click callback
		// below.
		action.addButton(getResources().getString(R.string.app_name), "app_name", "appicon", "appicon");
		action.addButton(getResources().getString(R.string.browser), "browser", "browser", "browser");
		action.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				if (share_media == null) {
					if (snsPlatform.mKeyword.equals("app_name")) {
						ShareWebMessage webMessage = new ShareWebMessage();
						webMessage.setTitle(shareTitle);
						webMessage.setUrl(shareUrl);
						webMessage.setImgUrl(shareIconurl);
						webMessage.setType("4");
						// Forwards the page as an in-app chat message of type "4" carrying the
						// title, url and favicon url.
						ShareConversationListActivity.startForwordListActivity(THIS,webMessage);
					}else if (snsPlatform.mKeyword.equals("browser")) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// Hands shareUrl to an external app through ACTION_VIEW.
						Uri content_url = Uri.parse(shareUrl);
						intent.setData(content_url);
						startActivity(intent);
					}else if (snsPlatform.mKeyword.equals("weixin")) {
						// 0 is passed for the weixin button and 1 for weixin_circle.
						shareToWX(0);
					}else if (snsPlatform.mKeyword.equals("weixin_circle")) {
						shareToWX(1);
					}
				} else {
					// SDK platforms get a web link card whose description is the url itself; the
					// same listener reports the outcome.
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle(shareTitle);
					web.setDescription(shareUrl);
					web.setThumb(new UMImage(THIS, R.mipmap.ic_launcher));

					new ShareAction(THIS).withMedia(web).setPlatform(share_media)
							.setCallback(umShareListener).share();
				}
			}
		});
		action.open();
	}


	private void shareToWX(int type){
		// This dialog is closed only by shareResult.
		showDialog();
		WXUtils.shareWeb(shareUrl,shareTitle,shareUrl,null,type);
	}

	public void shareResult(int resultCode){
		closeDialog();
		// 0 means success, 1 failure and 2 cancel; any other code is also reported as failure.
		if (resultCode == 0){
			showToast(getString("shareSuccess"));
		}else if (resultCode == 1){
			showToast(getString("shareFailed"));
		}else if (resultCode == 2){
			showToast(getString("shareCancel"));
		}else {
			showToast(getString("shareFailed"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first and leaves the activity only when no history
		// remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//友盟的分享回调，必须加入否则无法实现回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * WebView帮助处理网页的各种通知和请求
	 */
	private class RongWebviewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// On the first navigation the url is remembered and loaded in this WebView. A repeat
			// of the previous url is left to the WebView. Any other http or https url is
			// remembered and loaded here. Other schemes, such as tel:, go to an external app, and
			// a failure to find one is logged.
			if (mPrevUrl == null) {
				mPrevUrl = url;
				webView.loadUrl(url);
				return true;
			} else if (mPrevUrl.equals(url)) {
				return false;
			} else if (url.toLowerCase().startsWith("http://")|| url.toLowerCase().startsWith("https://")) {
				mPrevUrl = url;
				webView.loadUrl(url);
				return true;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					startActivity(intent);
				} catch (Exception e) {
					RLog.e("WebViewActivity", "not apps install for this intent =" + e.toString());
					e.printStackTrace();
				}
				return true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Records the url of each finished page as the share target, so links followed inside
			// the view change what gets shared.
			shareUrl = url;
			try {
				URL sUrl = new URL(url);
				// Built from protocol and authority only, dropping path and query, so it points at
				// the site's root favicon.ico; an unparsable url leaves it empty.
				shareIconurl = sUrl.getProtocol() + "://" + sUrl.getAuthority() + "/favicon.ico";
			} catch (MalformedURLException e) {
				shareIconurl = "";
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view,
									   SslErrorHandler sslErrorHandler, SslError sslError) {
			// 证书校验失败时不加载页面
			sslErrorHandler.cancel();
		}
	}

	/**
	 * 辅助 WebView 处理 Javascript 的对话框，网站图标，网站标题等等
	 */
	private class RongWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Each received title overwrites the share title, so it follows the current page.
			shareTitle = title;
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url,
										   boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

	}
}
