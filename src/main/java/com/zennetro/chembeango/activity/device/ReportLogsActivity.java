/*
 * Lists the log files reported for one instrument (request 580) and, after the user confirms in a
 * dialog, downloads the chosen file by FTP into the "spbLog" storage folder. onCreate reads the
 * instrument number from the intent before anything else because downloadFile uses it to name the
 * saved file. The download thread reports failure, completion and progress to the handler as what
 * codes 1, 0 and 2, which close or update the progress dialog.
 */
package com.zennetro.chembeango.activity.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.machine.ReportLogsAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.machine.ReportLogsBean;
import com.zennetro.chembeango.util.FTP;
import com.zennetro.chembeango.widget.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLogsActivity extends BaseActivity2 {

	private ListView listView;
	private List<ReportLogsBean> list = new ArrayList<ReportLogsBean>();
	private ReportLogsAdapter adapter;
	private String instrumentNumber;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		getData();
	}
	
	
	@Override
	protected void initData() {
	
		// May be null if the intent carries no "instrumentNumber" extra; it is only read when a
		// download is named.
		instrumentNumber = getIntent().getStringExtra("instrumentNumber");
		
	}
	
	
	
	@Override
	protected void initView() {
		addContentView(R.layout.activity_listview);
		setTitleText(getString("systemLog"));
		setSimpleFinish();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ReportLogsAdapter(list, THIS);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new TipDialog.Builder(THIS).setTitle(getString("tip")).setContent(getString("downFiletip"))
						.setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
					@Override
					public void onclick(TipDialog dialog) {
							downloadFile(list.get(position));
					}
				}).create().show();
			}
		});
	}

	protected void getData() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("Request", 580);
			jsonObject.put("Type", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(580);
		requestBean.setRequestString(jsonObject.toString());

		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {

			@Override
			public void onSuccess(String response) {

				try {
					dealData(response);

				} catch (JSONException e) {
					Log.i("aaa", "LogList parse error : " + e.getMessage());
					showToast(getString("no_files"));
				}
			}

			@Override
			public void onError(String errInfo) {
				showToast(errInfo);
			}
		});
	}

	private void dealData(String response) throws JSONException {

		JSONObject jsonObject = new JSONObject(response);
		int Response = getJSONInt(jsonObject, "Response");
		// Replies with any other Response ID are ignored without a message.
		if (Response != 580) {
			return;
		}

		List<ReportLogsBean> lists = JSON.parseArray(getJSONString(jsonObject, "LogList"),
				ReportLogsBean.class);

		// A null or empty LogList shows "no_files"; otherwise entries are appended to the list,
		// not replacing it.
		if (lists != null && lists.size() != 0) {
			list.addAll(lists);
			adapter.notifyDataSetChanged();
		} else {
			showToast(getString("no_files"));
		}
	}


	private void downloadFile(final ReportLogsBean bean) {
		showDialog(getString("downLoading"));
		// Local name: original name without any folder part or the extension, tagged with the instrument number
		final String xmlName = getLocalFileName(bean.getFileName()).split("\\.log")[0] + "@" + instrumentNumber + ".log";

		new Thread(new Runnable() {
			@Override
			public void run() {
				FTP ftp = new FTP(TempDatas.host, 21,sharedPreferences.getString("login_name", ""),
						sharedPreferences.getString("password", ""));
				showLog("host:" + TempDatas.host);
				try {
					ftp.downloadSingleFile(bean.getFilePath()+"/"+bean.getFileName(),
							getStorageDieFile("spbLog").getPath() + "/", xmlName, new FTP.DownLoadProgressListener() {
						@Override
						public void onDownLoadProgress(int currentStep, long downProcess, File file) {
							// Step -2 means the remote file is missing and other negative steps a
							// general failure; both send what 1 so the progress dialog closes.
							if (currentStep < 0) {
								if(currentStep == -2) {
									showToast(getString("file_not_exist"));
								} else {
									showToast(getString("down_failed"));
								}

								handler.sendEmptyMessage(1);
							} else if (currentStep == 2) {
								Message message = new Message();
								message.what = 0;
								message.obj = file.getPath();
								handler.sendMessage(message);
							} else {
								// Only values strictly between 0 and 100 are forwarded: 45 shows
								// "45%", while 0 and 100 are dropped.
								if((downProcess < 100) && (downProcess >0)) {
									Message msg = Message.obtain();
									msg.what = 2;
									msg.obj = downProcess;
									handler.sendMessage(msg);
								}
								Log.i("aaa", "正在下载:"+downProcess);
							}
						}
					});

				} catch (Exception e) {
					Log.i("aaa", "FTP ERROR : " + e.getMessage());
					// A thrown exception also closes the dialog through what 1 before the failure
					// toast.
					handler.sendEmptyMessage(1);
					showToast(getString("down_failed"));
				}
			}
		}).start();
	}
	
	/**
	 * Drops any folder part: "logs/run1.log" gives "run1.log"; a name without '/' is returned
	 * whole because lastIndexOf gives -1.
	 */
	private String getLocalFileName(String fileName) {
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}

	/**
	 * Codes: 1 closes the dialog after a failure, 0 closes it and reports success, 2 replaces the
	 * dialog text with the percentage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1) {
				closeDialog();
			} else if(msg.what == 0) {
				closeDialog();
				showToast(getString("downLogSucess"));
			} else if(msg.what==2) {
				// obj holds a boxed Long because downProcess is a long autoboxed when stored in
				// the message.
				long currentProgress = (Long)msg.obj;
				showDialog(currentProgress+"%");
			}
		};
	};

}
