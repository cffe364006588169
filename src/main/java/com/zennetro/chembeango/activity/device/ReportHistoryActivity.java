/*
 * Shows a paged list of device report history entries fetched over the device request channel, and
 * opens a tapped entry's report file in ReportDetailAtivity. getData sends request 301 for up to
 * 20 entries after the last shown ID, and dealData merges the reply into the list the adapter
 * displays. A tapped entry's file is reused from local storage when a copy of at least 10 bytes
 * exists; otherwise it is downloaded by FTP on a background thread. Both routes post a message
 * carrying the local path to the handler, which starts the detail screen.
 */
package com.zennetro.chembeango.activity.device;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ReportHistoryAdapter;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.ReportHistory;
import com.zennetro.chembeango.util.FTP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHistoryActivity extends BaseRefreshActivity {

	/**
	 * Reads the shared list directly, so changing the list and calling notifyDataSetChanged is
	 * enough to refresh the rows.
	 */
	private ReportHistoryAdapter adapter;
	private List<ReportHistory> list = new ArrayList<ReportHistory>();

	@Override
	protected void initView() {
		setTitleText(getString("deviceReport"));
		setSimpleFinish();
		adapter = new ReportHistoryAdapter(list, THIS);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

				final ReportHistory item = list.get(position);
				// The cache location is the "reportHistory" storage folder plus the last path
				// segment of the entry's XML name, the same folder and name the download below
				// writes to.
				final String localPath = getStorageDieFile("reportHistory").getPath() + "/" + getFileName(item.getXmlName());

				File file = new File(localPath);

				// A cached report smaller than 10 bytes is treated as broken and downloaded again
				if (file.exists()) {
					if (file.length() >= 10) {
						Message message = new Message();
						message.what = 1;
						message.obj = localPath;
						handler.sendMessage(message);
						return;
					} else {
						file.delete();
					}

				}
				// FTP work runs off the UI thread on port 21 with the login name and password kept
				// in shared preferences, empty strings if either is absent.
				new Thread(new Runnable() {
					@Override
					public void run() {
						FTP ftp = new FTP(TempDatas.host, 21, sharedPreferences.getString("login_name", ""), sharedPreferences.getString("password", ""));
						try {
							ftp.downloadSingleFile(item.getXmlPath() + item.getXmlName(), getStorageDieFile("reportHistory").getPath() + "/", getFileName(item.getXmlName()), new FTP.DownLoadProgressListener() {
								@Override
								public void onDownLoadProgress(int currentStep, long downProcess, File file) {
									// A negative step is reported as an error toast on the UI
									// thread and step 2 as finished; any other step is ignored, so
									// the detail screen opens only once the download completes.
									if (currentStep < 0) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showToast(getString(R.string.getdata_error));
											}
										});
									} else if (currentStep == 2) {
										Message message = new Message();
										message.what = 1;
										message.obj = localPath;
										handler.sendMessage(message);
									}
								}
							});
						} catch (Exception e) {
							// A thrown exception ends the attempt with the same toast as a
							// negative progress step.
							Log.i("aaa", "FTP ERROR : " + e.getMessage());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast(getString(R.string.getdata_error));
								}
							});
						}
					}
				}).start();

			}
		});
	}

	/**
	 * Keeps only the text after the last '/', so "reports/a/b.xml" gives "b.xml"; with no slash
	 * lastIndexOf returns -1 and the whole name comes back unchanged.
	 */
	private String getFileName(String fileName) {
		int startIndex = fileName.lastIndexOf("/");
		int endIndex = fileName.length();
		fileName = fileName.substring(startIndex + 1, endIndex);

		return fileName;
	}

	/**
	 * The message's obj is the local report path; its what code is not checked, so every message
	 * sent here opens the detail screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent(THIS, ReportDetailAtivity.class);
			intent.putExtra("filePath", msg.obj + "");
			startActivity(intent);

		}
	};

	@Override
	protected void getData() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("Request", 301);
			jsonObject.put("Type", 4);
			jsonObject.put("PageNum", "20");
			// An empty list or the initial page starts over from LastId "-1"; later pages use the
			// ID of the last entry shown as the cursor.
			if (list.size() == 0 || page == getInitPage()) {
				initPage();
				jsonObject.put("LastId", "-1");
			} else {
				jsonObject.put("LastId", list.get(list.size() - 1).getID());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(301);
		requestBean.setRequestString(jsonObject.toString());

		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {

			@Override
			public void onSuccess(String response) {

				try {
					JSONObject json = new JSONObject(response);
					int Response = json.getInt("Response");
					int Success = json.getInt("Success");

					if (Response == 301) {
						if (Success == 1) {
							List<ReportHistory> lists = JSON.parseArray(json.getString("HistoryList"), ReportHistory.class);
							dealData(lists);

						} else {
							// A reply without Success 1 stops only the indicator that matches the
							// current page: pull refresh on the first page, load-more otherwise.
							if (page == getInitPage()) {
								listView.refreshComplete();
							} else {
								listView.compeleteLoading(false);
							}
						}
					}

				} catch (JSONException e) {
					// When the page is unknown after a parse failure, both indicators are stopped.
					listView.refreshComplete();
					listView.compeleteLoading(false);
				}
			}

			@Override
			public void onError(String errInfo) {
				listView.refreshComplete();
				listView.compeleteLoading(false);
			}
		});
	}

	/**
	 * Page size 20 matches the PageNum sent by getData: a reply of 20 entries keeps load-more on,
	 * while 7 entries turns it off. The first page replaces the list rather than appending to it.
	 */
	private void dealData(List<ReportHistory> lists) {

		if (page == getInitPage()) {
			listView.refreshComplete();
		} else {
			listView.compeleteLoading(true);
		}
		if (page == getInitPage()) {
			list.clear();
		}
		if (lists.size() < 20) {
			listView.hasLoadMore(false);
		} else {
			listView.hasLoadMore(true);
		}
		list.addAll(lists);
		adapter.notifyDataSetChanged();
		// The empty view and the list footer are switched on the total count after merging, not on
		// the size of this reply.
		if (list.size() == 0) {
			showEmpty(true);
			listView.hideFootView();
		} else {
			showEmpty(false);
			listView.showFootView();
		}
	}

	@Override
	protected void initData() {

	}
}
