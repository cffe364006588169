/*
 * Keeps one TCP connection to the instrument and matches its JSON replies to pending requests.
 * init opens the socket on a background thread and starts a ReadThread and a WriteThread.
 * doRequest queues a bean for the writer and registers it with its callback; the writer sends
 * queued requests, or a heartbeat once idle for HEART_BEAT_RATE. The reader reassembles framed
 * packets in dealData and posts each reply to the handler, which runs the callbacks and removes
 * finished requests. close releases both threads and the socket and must come before a new init,
 * since init refuses while inited is set.
 */
package com.zennetro.chembeango.base.socket;

import Decoder.BASE64Encoder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.event.UpdateGradientForAuto;
import com.zennetro.chembeango.util.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DeviceServiceExecute {
	/**
	 * Both sendMsg and upLoad synchronize on this reference object, so two writers never
	 * interleave the bytes of their frames; it is replaced on each connect.
	 */
	private WeakReference<Socket> mSocket;
	private static final String TAG = "aaa";
	private String strHost;

	private ReadThread mReadThread;

	private WriteThread mWriteThread;

	/**
	 * Send queue drained from the front by WriteThread; an entry leaves it once written, whether
	 * or not the write succeeded.
	 */
	private List<DeviceRequestBean> requestBeens = Collections.synchronizedList(new ArrayList<DeviceRequestBean>());
	//后台向上位机发送<请求命令字>之后，在这里记录,responseID = sendID时，callBack成功
	private List<DeviceRequestBean> responseBeans = Collections.synchronizedList(new ArrayList<DeviceRequestBean>());

	/**
	 * Keyed by bean identity, since DeviceRequestBean does not override equals or hashCode; the
	 * same bean queued twice keeps a single callback.
	 */
	private Map<DeviceRequestBean, DeviceCallBack> callBackMap = new HashMap<>();//请求就放入此集合，上位机没响应前key不允许被移除

	private DeviceServiceExecute() {

	}

	// 创建一个安全的、延迟初始化的单例
	static class Nested {
		private static DeviceServiceExecute sin = new DeviceServiceExecute();
	}

	public static DeviceServiceExecute getInstance() {
		return Nested.sin;
	}

	/** 第二步 处理消息队列 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that first called getInstance, because the no-argument
		// Handler binds to the creating thread; unknown what codes are ignored.
		public void handleMessage(Message msg) {
			if (msg.what == CONNECT_SUCCESS) {

				((DeviceCallBack) msg.obj).onSuccess("仪器连接成功");

			} else if (msg.what == CONNECT_FALSE) {

				Bundle bundle = msg.getData();
				String strMsg = bundle.getString("data");

				((DeviceCallBack) msg.obj).onError(strMsg);

				// close also clears any requests queued since init and marks the device as
				// disconnected.
				close();

			} else if (msg.what == SEND_MESSAGE_ERROR) {//发送失败

				DeviceRequestBean requestBean = (DeviceRequestBean) msg.obj;


				DeviceCallBack callBack = callBackMap.get(requestBean);
				if (callBack!=null){
					callBack.onError("发送请求失败");
				}


				// Both removals end the request, so no later reply reaches its callback.
				responseBeans.remove(requestBean);
				callBackMap.remove(requestBean);

			} else if (msg.what == READ_MESSAGE_SUCESS) {

				String responseData = (String) msg.obj;

                // Defaults used if parsing fails: a reply with no Response field reaches
                // sucessCallBack as id -1, while one with Response but no Success keeps its id and
                // is treated as failed.
                int responseId = -1;
                int nSuccess = 0;
                try {

                    JSONObject responseObj = new JSONObject(responseData);
                    responseId = responseObj.getInt("Response");
                    nSuccess = responseObj.getInt("Success");

					// Heartbeat replies carry Response 1 and are dropped here as well as in
					// readData.
					if (responseId != 1) {// 上位机 心跳包,取出responseID,sucess
						sucessCallBack(responseId, responseData, nSuccess);
					}

				} catch (JSONException e) {

					showLog("json解析出错了：JSONException e： " + e.getMessage() + "======>responseId：" + responseId + "  Success:" + nSuccess);

					// Text that does not start with { and end with } resets the partial-packet
					// state, so later packets without the head byte are no longer appended to it.
					if (!responseData.startsWith("{") ||!responseData.endsWith("}")){
                        showLog("11111111111111111111111111111");
                        tempData=null;
                        tempLength=0;
                    }
					// 返回错误json
					sucessCallBack(responseId, responseData, -1);
				}
			}
		}
	};

	/**
	 * 正常业务返回，根据responseID,Success来决定是否请求成功，是否关闭callback
	 * @param responseId
	 * @param responseData
	 * @param nSuccess
	 */
	private void sucessCallBack(int responseId, String responseData, int nSuccess) {
		// A gradient reply is also matched against pending requests below, so a request with id
		// 243 still gets its callback.
		if (responseId == 243) {// 243 分离器梯度返回

			// Posted once per gradient reply, whatever is pending.
			try {
				UpdateGradientForAuto updateGradientForAuto = GsonUtil.stringToClass(UpdateGradientForAuto.class, responseData);
				EventBus.getDefault().post(updateGradientForAuto);
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
		// Only the first pending bean with the reply's id is settled, because of the break below;
		// beans are checked in the order they were registered.
		for (int i = 0; i < responseBeans.size(); i++) {
			DeviceRequestBean requestBean = responseBeans.get(i);
			if (requestBean.getId() == responseId) {

				// Success 0 or below, including the -1 passed after a parse error, counts as
				// failure, except that reply 580 reports it as success.
				if (nSuccess <= 0) {
					if (responseId == 580) {

						responseBeans.remove(requestBean);

						DeviceCallBack callBack = callBackMap.get(requestBean);
						if (callBack!=null){
							callBack.onSuccess(responseData);
						}

						callBackMap.remove(requestBean);

					} else {

						responseBeans.remove(requestBean);

						DeviceCallBack callBack = callBackMap.get(requestBean);
						if (callBack!=null){
							callBack.onError(responseData);
						}

						callBackMap.remove(requestBean);

					}
				} else if (nSuccess == 1) {

					// Success 1 is final: the bean and its callback are dropped after onSuccess.
					responseBeans.remove(requestBean);

					DeviceCallBack callBack = callBackMap.get(requestBean);
					if (callBack!=null){
						callBack.onSuccess(responseData);
					}else{
                        Log.i(TAG, "callBack == null");
                    }


					callBackMap.remove(requestBean);

				} else if (nSuccess == 2) {
					// 中间结果，回调保留

					DeviceCallBack callBack = callBackMap.get(requestBean);
					if (callBack!=null){
						callBack.onSuccess(responseData);
					}
				}

				// The scan ends at the first match even for a Success value outside these cases,
				// and then the request stays pending with no callback.
				break;
			} else {

				// Pending requests with other ids are still checked: 1100 fails the request named
				// by RequestID.
				if (responseId == 1100) {// 1100 分离器运行中 返回
					try {
						JSONObject json = new JSONObject(responseData);
						// If RequestID is missing, the JSONException is only printed and the bean
						// stays pending.
						int checkID = json.getInt("RequestID");
						if (requestBean.getId() == checkID) {// 如果是当前请求该弹出提示 相反，不作处理
							responseBeans.remove(requestBean);

							DeviceCallBack callBack = callBackMap.get(requestBean);
							if (callBack!=null){
								callBack.onError(CBGApplication.getContext().getString(R.string.other_doing_separation));
							}

							callBackMap.remove(requestBean);
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

			}
		}

	}

	/**
	 * 请求，在取到responseID之前不允许移除
	 *
	 * @param requestBean
	 */
	public void doRequest(DeviceRequestBean requestBean, DeviceCallBack deviceCallBack) {
		// The bean goes on the send queue, the awaiting-reply list and the callback map; the
		// writer sends one queued bean per 300 ms pass, so it goes out after those ahead of it.
		requestBeens.add(requestBean);
		this.responseBeans.add(requestBean);
		this.callBackMap.put(requestBean, deviceCallBack);
	}

	/**
	 * 移除等待响应的请求及其回调
	 *
	 * @param requestBean
	 */
	public void remove(DeviceRequestBean requestBean) {
		// Only reply tracking is dropped; a bean still in the send queue is written anyway, and
		// its reply then finds no match.
		this.responseBeans.remove(requestBean);
		this.callBackMap.remove(requestBean);
	}

	/** socket是否已经连接 */
	public boolean isConnected() {
		// False before any connect, after the weak reference is cleared, or once the socket is
		// closed.
		return mSocket != null && mSocket.get() != null && mSocket.get().isConnected() && !mSocket.get().isClosed();
	}

	public String getIp() {
		return strHost;
	}

	/** 第一步 建立连接 */
	public boolean init(final String strHost, final DeviceCallBack callBack) {
		// A null callback throws at once rather than failing later on the handler thread.
		if (callBack == null) {
			throw new RuntimeException("callBack 不能为空");
		}

		// A second init while inited is set fails through the callback; inited is cleared by close
		// or by a failed connect.
		if (inited) {
			callBack.onError("仪器重复连接");
			return false;
		}

		Log.i(TAG, "设备init:" + strHost);
		inited = true;

		this.strHost = strHost;

		// Fresh collections drop anything queued or awaited from a previous connection.
		this.requestBeens = Collections.synchronizedList(new ArrayList<DeviceRequestBean>());
		this.responseBeans = Collections.synchronizedList(new ArrayList<DeviceRequestBean>());
		this.callBackMap = new HashMap<>();

		// Connecting blocks, so it runs on its own thread and reports through the handler; the
		// true returned below only means the attempt started.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Socket socket = new Socket(strHost, PORT);

					mSocket = new WeakReference<>(socket);

					// 监听读
					mReadThread = new ReadThread(socket);
					mReadThread.start();

					// 监听写
					mWriteThread = new WriteThread(socket);
					mWriteThread.start();

					Message message = Message.obtain();
					message.what = CONNECT_SUCCESS;
					message.obj = callBack;
					handler.sendMessage(message);

					Log.i(TAG, "仪器连接成功");

				} catch (Exception e) {
					// 连接异常处理

					Log.i(TAG, "仪器初始化失败" + e.getMessage());
					// Cleared here so a retry is accepted; the handler's CONNECT_FALSE case then
					// calls close as well.
					inited = false;

					Bundle bundle = new Bundle();
					bundle.putString("data", "仪器连接失败：" + e.getMessage());

					Message message = Message.obtain();
					message.what = CONNECT_FALSE;
					message.obj = callBack;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
		}).start();

		return true;
	}

	/** 上传驻点时方法文件 */
	public void upLoad(final int requestId, final File file, final DeviceCallBack callBack) {

		// The upload bean carries only the id: it is registered to receive the reply but never
		// enters the send queue, since the file is written directly below.
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(requestId);

		responseBeans.add(requestBean);
		callBackMap.put(requestBean, callBack);

		new Thread(new Runnable() {

			@Override
			public void run() {
				String fileStr = null;
				try {
					FileInputStream inputFile = new FileInputStream(file);

					// The whole file is read into one buffer sized by file.length() cast to int,
					// then Base64-encoded as the FileContent field.
					byte[] buffer = new byte[(int) file.length()];

					inputFile.read(buffer);

					inputFile.close();

					// 编码
					BASE64Encoder encoder = new BASE64Encoder();
					fileStr = encoder.encode(buffer);

				} catch (Exception e) {
					e.printStackTrace();
					callBack.onError("传输失败");
					return;
				}

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("Request", requestId);
					jsonObject.put("FileName", file.getName());
					jsonObject.put("FileContent", fileStr);
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.onError("文件上传失败");
				}

				String sendMsg = jsonObject.toString();

				showLog("开始上传：" + sendMsg);

				// 推送写入数据
				if (mSocket == null) {
					callBack.onError("文件上传失败");

					return;
				}

				// 追加上去
				synchronized (mSocket) {

					// Same locking and framing as sendMsg; the reply is awaited through
					// responseBeans like any request.
					Socket socket = mSocket.get();

					try {
						if (socket == null || socket.isClosed() || socket.isOutputShutdown()) {

							showLog("文件上传error");

							callBack.onError("文件上传失败");

							return;
						}

						OutputStream os = socket.getOutputStream();

						// write string to output stream
						String strText = String.format("%06d", sendMsg.getBytes().length) + sendMsg + "\r\n";

						showLog("sendMsg : " + strText);

						byte[] temp = strText.getBytes("UTF-8");
						byte[] ret = new byte[temp.length + 1];
						ret[0] = DeviceServiceExecute.HEAD;
						for (int i = 1; i < ret.length; i++) {
							ret[i] = temp[i - 1];
						}

						os.write(ret);

						os.flush();

						// Writing resets the heartbeat timer, so the writer waits a full
						// HEART_BEAT_RATE after this before its next heartbeat.
						sendTime = System.currentTimeMillis();

						showLog("文件上传完成");

					} catch (IOException e) {
						callBack.onError("文件上传失败");
						showLog("sendMsg Exception：" + e.getMessage());
						e.printStackTrace();

						// A failed write closes the whole connection, which also clears every
						// pending callback.
						close();
					}
				}
			}
		}).start();
	}

	/**
	 * 发送消息 return true 发送成功
	 *
	 * @return
	 */
	private boolean sendMsg(final String msg) {

		// 推送写入数据
		if (mSocket == null || mSocket.get() == null) {
			// False without a connection; the write thread reports this as SEND_MESSAGE_ERROR or,
			// for a heartbeat, stops its loop.
			return false;
		}

		// 追加上去
		synchronized (mSocket) {

			Socket socket = mSocket.get();

			try {
				if (socket.isClosed() || socket.isOutputShutdown()) {
					return false;
				}

				OutputStream os = socket.getOutputStream();

				// write string to output stream
				String strText = String.format("%06d", msg.getBytes().length) + msg + "\r\n";

				showLog("sendMsg : " + strText);

				byte[] temp = strText.getBytes("UTF-8");
				byte[] ret = new byte[temp.length + 1];
				ret[0] = DeviceServiceExecute.HEAD;
				for (int i = 1; i < ret.length; i++) {
					ret[i] = temp[i - 1];
				}

				os.write(ret);

				os.flush();

				// sendTime marks the last successful write; the heartbeat timer counts from it.
				sendTime = System.currentTimeMillis();

				return true;

			} catch (IOException e) {
				showLog("sendMsg Exception：" + e.getMessage());
				e.printStackTrace();

				// Any write error closes the connection, so one failed request also fails every
				// other pending one.
				close();

				return false;
			}
		}
	}

	/**
	 * 发送消息 return true 发送成功
	 *
	 * @return
	 */
	private boolean sendMsg(final DeviceRequestBean requestBean) {

		return sendMsg(requestBean.getRequestString());
	}

	// 单线程读取
	class ReadThread extends Thread {

		/**
		 * Set to false by release before the socket is closed, so the exception that ends the
		 * blocked read is not taken for a lost connection.
		 */
		private boolean isStart = true;

		private WeakReference<Socket> mWeakSocket;

		public ReadThread(Socket socket) {
			mWeakSocket = new WeakReference<>(socket);
		}

		public void release() {
			isStart = false;

			releaseLastSocket(mWeakSocket);
		}

		@Override
		@SuppressLint("NewApi")
		public void run() {
			super.run();

			// readData reads this thread's isStart field through mThread when deciding whether to
			// call close; the loop itself ends when release closes the socket.
			readData(mWeakSocket, isStart, this);
		}

	}

	// 单线程写入
	class WriteThread extends Thread {

		private boolean isStart = true;

		private WeakReference<Socket> mWeakSocket;

		public WriteThread(Socket socket) {
			mWeakSocket = new WeakReference<>(socket);
		}

		/**
		 * Stops the loop at its next pass, at most about 300 ms later; the socket is closed by the
		 * read thread's release or by close.
		 */
		public void release() {
			isStart = false;
		}

		@Override
		public void run() {
			super.run();

			Socket socket = mWeakSocket.get();
			if (null == socket) {
				return;
			}

			// Each pass sends at most one request or one heartbeat, then sleeps 300 ms.
			while (isStart) {

				// isInputShutdown is checked too, so a half-closed socket also ends the writer.
				if (socket.isClosed() || socket.isInputShutdown()) {
					break;
				}

				if (requestBeens.size() > 0) {// 发送队列中的第一条请求

					DeviceRequestBean requestString = requestBeens.get(0);
					DeviceCallBack callBack = callBackMap.get(requestString);
					boolean isOk = sendMsg(requestString);
					// Removed whether or not the write succeeded, so a failed request is not
					// retried.
					requestBeens.remove(requestString);

					if (!isOk) {
						// A failed write may have closed the connection and cleared callBackMap,
						// so the callback is put back for SEND_MESSAGE_ERROR to report.
						if (callBack != null && !callBackMap.containsKey(requestString)) {
							callBackMap.put(requestString, callBack);
						}
						Message message = Message.obtain();
						message.what = SEND_MESSAGE_ERROR;

						message.obj = requestString;

						handler.sendMessage(message);
					}
				} else {

					// 心跳

					long l = System.currentTimeMillis() - sendTime;

					// With 300 ms passes, a heartbeat goes out between 9 and about 9.3 seconds
					// after the last write.
					if (l >= HEART_BEAT_RATE) {// 时差超过HEART_BEAT_RATE左右，发送心跳包

						if (!sendMsg(requestHeart)) {
							// A failed heartbeat has already closed the connection inside sendMsg;
							// release here only ends this loop.
							release();
						}
					}
				}

				try {
					sleep(300);
				} catch (InterruptedException e) {

				}
			}
		}
	}

	/**
	 * Handler message codes, one per kind of event handled in handleMessage.
	 */
	private static final int READ_MESSAGE_SUCESS = -124;

	private static final int CONNECT_SUCCESS = -121;

	private static final int CONNECT_FALSE = -120;

	private static final int SEND_MESSAGE_ERROR = -123;

	/**
	 * Reads up to 1024 bytes per call and hands each chunk to dealData, which returns null while a
	 * frame is incomplete; complete replies other than the heartbeat reply go to the handler.
	 */
	private void readData(final WeakReference<Socket> mWeakSocket, boolean isStart, final Thread mThread) {
		Socket socket = mWeakSocket.get();
		if (null == socket) {
			return;
		}

		try {
			InputStream mInputStream = socket.getInputStream();
			byte[] buffer = new byte[1024];
			int len = -1;

			while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {
				// End of stream stops reading and closes the connection if it is still the current one
				// and close() has not already released this thread.
				if ((len = mInputStream.read(buffer)) == -1) {
					if (((ReadThread) mThread).isStart && mSocket != null && mSocket.get() == socket) {
						close();
					}
					return;
				}

				if (len > 0) {

					String responseData = dealData(Arrays.copyOf(buffer, len));

					if (responseData != null && !responseData.startsWith(responseHeart)) {
						Message message = handler.obtainMessage();
						message.what = READ_MESSAGE_SUCESS;
						message.obj = responseData;
						handler.sendMessage(message);
					}

				}
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Same guard as at end of stream: a reader whose release already ran, or whose socket
			// was replaced by a newer connection, does not close the current one.
			if (((ReadThread) mThread).isStart && mSocket != null && mSocket.get() == socket) {
				close();
			}
		}

	}

	@SuppressWarnings("unused")
	private void releaseLastSocket(WeakReference<Socket> mSocket) {
		try {
			if (null != mSocket) {
				Socket sk = mSocket.get();
				if (null != sk && !sk.isClosed()) {
					sk.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 123456{asdfasdf}000000{asdfasdf}

	public static final int HEAD_LENGTH = 6;

	/**
	 * Start byte of every outgoing frame; a received chunk starting with it begins a new frame in
	 * dealData.
	 */
	public static final byte HEAD = 0x02;

	public static final int PORT = 60002;

	/**
	 * Time of the last successful write, 0 until then, so the first idle pass after connecting
	 * sends a heartbeat.
	 */
	private long sendTime = 0;

	private static final long HEART_BEAT_RATE = 9 * 1000;// 9s
	/** 心跳 */
	private String requestHeart = "{\"Request\":1}";

	private String responseHeart = "{\"Response\":1}";

	/**
	 * True from init until close or a failed connect; keeps a second connection from being opened
	 * alongside the first.
	 */
	private boolean inited;

	// 上一包数据
	private String tempData = null;

	// 上一包的数据长度
	private int tempLength = 0;

	/**
	 * 处理数据
	 *
	 * @return 返回有效数据
	 */
	private String dealData(byte[] buffer) {

		// Cuts the chunk at its first zero byte; readData passes exactly the bytes read, so this
		// only shortens data containing a zero byte.
		int strLength = getLength(buffer);

		byte[] data = new byte[strLength];
		for (int i = 0; i < data.length; i++) {
			data[i] = buffer[i];
		}

		// ISO-8859-1 keeps one char per byte, so a character split between reads is decoded whole below.
		// In the head branch trim() strips the leading 0x02 and the trailing CRLF, since both sort below space,
		// so the first six characters are the length digits. Example: 0x02 "000014{"Response":1}"
		// CRLF gives atLength 14, which is at most 20 - 6, so the JSON is returned.
		String dataStr = new String(data, Charset.forName("ISO-8859-1"));

		String responseData = null;
		// A chunk starting with the head byte always starts a new frame, replacing any unfinished
		// one.
		if (buffer[0] == HEAD) {// 有头
			int atLength = Integer.parseInt(dataStr.trim().substring(0, HEAD_LENGTH));

			if (atLength <= (dataStr.trim().length() - HEAD_LENGTH)) {// 有效数据在这次数据包中
				responseData = dataStr.trim().substring(HEAD_LENGTH);
			} else {// 有效数据非完整包
				// Example: a 2009-byte frame with length 002000, read as 1024 then 985 bytes,
				// stores 1017 characters after the head and digits here; the next chunk brings it
				// to 2002, at least 2000, so the frame completes.
				tempLength = atLength;
				tempData = dataStr.substring(HEAD_LENGTH + 1);
			}

		} else if (tempData != null) {
			// 下一包数据
			tempData += dataStr;
			if (tempData.length() >= tempLength) {// 完整包
				responseData = tempData.trim();

				tempData = null;
				tempLength = 0;
			}

		}

		if (responseData != null) {
			// Characters were decoded one per byte, so this restores the original bytes and
			// decodes them as UTF-8 only once the whole frame is present.
			responseData = new String(responseData.getBytes(Charset.forName("ISO-8859-1")), Charset.forName("utf-8"));
			showLog("responseData:" + responseData);
		}

		return responseData;
	}

	private int getLength(byte[] buffer) {
		// Returns the index of the first zero byte, or the full length if there is none.
		int count = 0;
		for (; count < buffer.length; count++) {
			if (buffer[count] == 0) {
				return count;
			}
		}

		return count;
	}

	public void close() {
		// Clearing inited lets a later init open a new connection.
		inited = false;

		if (requestBeens != null) {
			responseBeans.clear();
		}

		if (responseBeans != null) {
			responseBeans.clear();
		}

		if (callBackMap != null) {
			callBackMap.clear();
		}

		// The read thread's release closes the socket and unblocks its read; the write thread's
		// release stops its loop.
		if (mReadThread != null) {
			mReadThread.release();
		}

		if (mWriteThread != null) {
			mWriteThread.release();
		}

		releaseLastSocket(mSocket);

		// The app-wide device state is set to disconnected on every close, including one that
		// follows a failed connect.
		ActivityManager.getInstance().setDeviceState(false);

	}

	private void showLog(String msg) {
		Log.i(TAG, msg);
	}

}
