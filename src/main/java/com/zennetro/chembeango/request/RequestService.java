/*
 * Sends HTTP POST requests to the one URL given at construction and reports each outcome through
 * the HttpRequestInterface listener, tagging every callback with an int type. startRequest writes
 * a JSON body over HttpURLConnection, while the other methods build multipart forms of UTF-8 text
 * parts and JPEG file parts and send them with a fresh Apache DefaultHttpClient. startRequest,
 * upLoadBCImage and upLoadColumnImg parse the reply into Result and forward its data or
 * errorMessage, overwriting the shared result field. The other uploads forward the raw reply text.
 * Failures are reported with localized messages that DataUtils looks up by key, and each method
 * blocks until its exchange ends.
 */
package com.zennetro.chembeango.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.dto.Result;
import com.zennetro.chembeango.util.DataUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RequestService {
	/**
	 * Target of every method in this class; each call posts to this same address.
	 */
	private String requestUrl;
	/**
	 * JSON text used only by startRequest; when null or empty, no request body is written.
	 */
	private String parameter;
	/**
	 * Listener that receives exactly the outcome of each call through requestSuccess or
	 * requestFailed.
	 */
	private HttpRequestInterface httpinterface;
	/**
	 * Echoed back in every callback so one listener can tell concurrent requests apart;
	 * FeedbackRequest uses its own parameter of the same name instead.
	 */
	private int type;
	/**
	 * Last parsed server reply; overwritten by startRequest, upLoadBCImage and upLoadColumnImg on
	 * each non-empty response.
	 */
	private Result result = null;

	/**
	 * Defaults the callback tag to 0.
	 */
	public RequestService(String requestUrl, String parameter,
			HttpRequestInterface httpinterface) {
		super();
		this.requestUrl = requestUrl;
		this.parameter = parameter;
		this.httpinterface = httpinterface;
		this.type = 0;
	}

	public RequestService(String requestUrl, String parameter,
			HttpRequestInterface httpinterface, int type) {
		super();
		this.requestUrl = requestUrl;
		this.parameter = parameter;
		this.httpinterface = httpinterface;
		this.type = type;
	}

	/**
	 * On status 200 with a non-empty body the JSON is parsed into Result and routed by its success
	 * flag. A 200 with an empty body triggers neither callback, any other status gives
	 * requestFailed with the "retuen_is_null" text, and any exception gives "connect_error".
	 */
	public void startRequest() {
		HttpURLConnection urlConnection = null;
		try {
			// A malformed requestUrl throws MalformedURLException here, which the outer catch
			// reports as "connect_error".
			URL url = new URL(new String(new StringBuffer(requestUrl)));
			urlConnection = (HttpURLConnection) url
					.openConnection();
			// Read timeout is 10,000 ms and connect timeout 15,000 ms; when either expires, the
			// SocketTimeoutException reaches the outer catch.
			urlConnection.setReadTimeout(1000 * 10);
			urlConnection.setConnectTimeout(1000 * 15);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			// Redirects are not followed, so a 3xx reply lands in the non-200 failure branch.
			urlConnection.setInstanceFollowRedirects(false);

			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("Accept", "application/json");

			urlConnection.connect();

			Log.i("parameter", "" + parameter);
			Log.i("aaa", "请求报文:" + requestUrl + "____" + parameter);
			// With no parameter the POST goes out with an empty body, but the response is still
			// read and handled the same way.
			if (parameter != null && !parameter.equals("")) {
				try (DataOutputStream out = new DataOutputStream(
						urlConnection.getOutputStream())) {
					// Length is counted in UTF-8 bytes, not characters; a one-character Chinese
					// string writes 3 bytes.
					byte[] newBytes = parameter.getBytes("utf-8");
					out.write(newBytes, 0, newBytes.length);
					out.flush();
				}
			}
			// Only exactly 200 counts as success; 201 or 204 are reported as failures.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.i("securedRequest", "成功");
				String lines;
				StringBuilder sb = new StringBuilder();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream(), "utf-8"))) {
					// readLine drops line terminators, so a multi-line JSON reply is joined into
					// one line, which JSON parsing tolerates.
					while ((lines = reader.readLine()) != null) {
						// getBytes uses the platform default charset, which is UTF-8 on Android,
						// so this round trip leaves each line unchanged.
						sb.append(new String(lines.getBytes(), "utf-8"));
					}
				}
				Log.i("StringBuffer", sb.toString());
				Log.i("aaa", "返回成功:" + requestUrl + "_____" + sb.toString());
				if (!sb.toString().equals("")) {
					// A reply that is not valid JSON throws here and is reported as
					// "connect_error". A null data field is forwarded as an empty string.
					result = JSON.parseObject(sb.toString(), Result.class);
					if (result.success)
						httpinterface.requestSuccess(
								result.data == null ? "" : result.data, type);
					else
						httpinterface.requestFailed(result.errorMessage, type);
				}
			} else {
				Log.i("securedRequest", "失败");
				Log.i("aaa", "返回失败:" + requestUrl);
				// Non-200 replies are reported without reading the error body.
				httpinterface.requestFailed(DataUtils.getInstance().getString(
						"retuen_is_null"), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("aaa", "网络请求失败:" + requestUrl);
			// The callbacks run inside the try, so an exception thrown by a listener also reaches
			// this handler and produces a requestFailed call.
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("connect_error"), type);
		} finally {
			// Runs on every path so the connection is released even after a timeout or parse
			// error.
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

	/**
	 * @Description: 上传扫描图片
	 **/
	public void AuthUpLoadRes(int userId, int deviceType, String version,
			String filePathZ,String filePathF) {
		// Sends userId, deviceType and version as text parts and two images as parts named imagez
		// and imagef. The raw reply text goes to requestSuccess without Result parsing, so a
		// server-side error body still arrives as success. Only exceptions produce requestFailed.
		HttpPost httpPost = new HttpPost(requestUrl);
		// Browser-compatible mode with a null boundary lets the library generate the boundary.
		// UTF-8 governs the encoding of part headers such as file names.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		File fileZ = new File(filePathZ);
		FileBody fileBodyZ = new FileBody(fileZ, "image/jpg");
		File fileF = new File(filePathF);
		FileBody fileBodyF = new FileBody(fileF, "image/jpg");

		HttpClient client = null;
		try {
			entity.addPart("userId",
					new StringBody("" + userId, Charset.forName("UTF-8")));
			entity.addPart("deviceType",
					new StringBody("" + deviceType, Charset.forName("UTF-8")));
			entity.addPart("version",
					new StringBody(version, Charset.forName("UTF-8")));

			entity.addPart("imagez", fileBodyZ);
			entity.addPart("imagef", fileBodyF);

			httpPost.setEntity(entity);
			// A new client is created per call and shut down in finally, so no connections are
			// shared between calls.
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity0 = response.getEntity();

			// With no charset argument, EntityUtils decodes using the charset in the reply's
			// Content-Type, falling back to ISO-8859-1.
			String result = EntityUtils.toString(entity0);

			httpinterface.requestSuccess(result, type);

		} catch (Exception e) {
			e.printStackTrace();
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("retuen_is_null"), type);
		} finally {
			// Shutting down the connection manager frees the sockets opened for this single
			// request.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Posts a single image as part "image" alongside userId, deviceType and version. Like
	 * AuthUpLoadRes, it hands the raw reply text to requestSuccess.
	 */
	public void startRequestWithImage(int userId, int deviceType,
			String version, String filePath) {
		HttpPost httpPost = new HttpPost(requestUrl);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		File file = new File(filePath);
		// Existence is only logged. The upload proceeds either way, and an unreadable file
		// surfaces as an exception while sending.
		if (file.exists()) {
			Log.i("aaa", "文件存在");
		} else {
			Log.i("aaa", "文件不存在");
		}
		FileBody fileBody = new FileBody(file, "image/jpg");
		HttpClient client = null;
		try {
			entity.addPart("userId",
					new StringBody("" + userId, Charset.forName("UTF-8")));
			entity.addPart("deviceType",
					new StringBody("" + deviceType, Charset.forName("UTF-8")));
			entity.addPart("version",
					new StringBody(version, Charset.forName("UTF-8")));
			entity.addPart("image", fileBody);
			httpPost.setEntity(entity);
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity0 = response.getEntity();

			String result = EntityUtils.toString(entity0);

			httpinterface.requestSuccess(result, type);

		} catch (Exception e) {
			e.printStackTrace();
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("retuen_is_null"), type);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/**
	 * @Description: 上传房间背景图
	 **/
	public void upLoadBCImage(int userId, String chatRoomId, String filePath,
			String fileName) {
		// Posts userId, chatRoomId, fileName and one image as part "image". Unlike the earlier
		// uploads, the reply is parsed into Result, and an empty reply is reported as
		// "retuen_is_null".
		HttpPost httpPost = new HttpPost(requestUrl);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		File file = new File(filePath);

		FileBody fileBody = new FileBody(file, "image/jpg");
		HttpClient client = null;
		try {
			entity.addPart("userId",
					new StringBody("" + userId, Charset.forName("UTF-8")));
			// Concatenating with "" turns a null chatRoomId into the literal text "null" rather
			// than failing.
			entity.addPart("chatRoomId",
					new StringBody("" + chatRoomId, Charset.forName("UTF-8")));

			entity.addPart("image", fileBody);
			entity.addPart("fileName",
					new StringBody("" + fileName, Charset.forName("UTF-8")));

			httpPost.setEntity(entity);
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity0 = response.getEntity();

			String responseText = EntityUtils.toString(entity0);
			// A non-JSON reply throws in parseObject and is reported by the catch below with the
			// same "retuen_is_null" message.
			if (!responseText.equals("")) {
				result = JSON.parseObject(responseText, Result.class);
				if (result.success) {
					httpinterface.requestSuccess(
							result.data == null ? "" : result.data, type);
				} else
					httpinterface.requestFailed(result.errorMessage, type);
			} else {
				Log.i("upLoadBCImage", "失败");
				Log.i("aaa", "返回失败upLoadBCImage:" + requestUrl);
				httpinterface.requestFailed(
						DataUtils.getInstance().getString("retuen_is_null"),
						type);
			}

		} catch (Exception e) {
			e.printStackTrace();
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("retuen_is_null"), type);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Every text part is read from item by key and concatenated with "", so a missing key is sent
	 * as the literal text "null". The reply is handled through Result exactly as in upLoadBCImage.
	 */
	public void upLoadColumnImg(JSONObject item, List<File> files) {
		HttpPost httpPost = new HttpPost(requestUrl);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		HttpClient client = null;
		try {
			// 填充表单数据
			entity.addPart("userId",
					new StringBody("" + item.get("userId"),
							Charset.forName("UTF-8")));
			// 溶剂名称
			entity.addPart("solventA",
					new StringBody("" + item.get("solventA"),
							Charset.forName("UTF-8")));
			entity.addPart("solventB",
					new StringBody("" + item.get("solventB"),
							Charset.forName("UTF-8")));
			// 靶点名称
			entity.addPart("targetName",
					new StringBody("" + item.get("targetName"),
							Charset.forName("UTF-8")));
			// 项目号
			entity.addPart("projectNum",
					new StringBody("" + item.get("projectNum"),
							Charset.forName("UTF-8")));
			// 标签
			entity.addPart("tag",
					new StringBody("" + item.get("tag"),
							Charset.forName("UTF-8")));
			// 所属语言
			entity.addPart("language",
					new StringBody("" + item.get("language"),
							Charset.forName("UTF-8")));
			// 设备类型
			entity.addPart("deviceType",
					new StringBody("" + item.get("deviceType"),
							Charset.forName("UTF-8")));
			// 版本号
			entity.addPart("version",
					new StringBody("" + item.get("version"),
							Charset.forName("UTF-8")));
			// 是否显示在主页
			entity.addPart("isShow",
					new StringBody("" + item.get("isShow"),
							Charset.forName("UTF-8")));
			// IP
			entity.addPart("ip",
					new StringBody("" + item.get("ip"),
							Charset.forName("UTF-8")));
			//激光离子ID
			entity.addPart("scanId",
					new StringBody("" + item.get("scanId"),
							Charset.forName("UTF-8")));
			// 填充图片
			for(File file : files) {
				// Each file becomes its own part under the same name targetImage, in list order.
				// An empty list sends the form with no image parts.
				FileBody fileBody = new FileBody(file, "image/jpg");
				entity.addPart("targetImage", fileBody);
			}
			httpPost.setEntity(entity);
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity0 = response.getEntity();

			String responseText = EntityUtils.toString(entity0);
			// An empty reply is a failure here, whereas startRequest stays silent on an empty 200
			// reply.
			if (!responseText.equals("")) {
				result = JSON.parseObject(responseText, Result.class);
				if (result.success) {
					httpinterface.requestSuccess(
							result.data == null ? "" : result.data, type);
				} else
					httpinterface.requestFailed(result.errorMessage, type);
			} else {
				Log.i("upLoadColumnImg", "失败");
				Log.i("aaa", "返回失败upLoadColumnImg:" + requestUrl);
				httpinterface.requestFailed(
						DataUtils.getInstance().getString("retuen_is_null"),
						type);
			}

		} catch (Exception e) {
			e.printStackTrace();
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("retuen_is_null"), type);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/**
	 * @Description: 上传化合物图片
	 **/
	public void upLoadCVImage(int userId, String cvId, String filePath,
			String fileName) {
		// Posts userId, cvId, fileName and one image as part "image", then forwards the raw reply
		// text to requestSuccess.
		HttpPost httpPost = new HttpPost(requestUrl);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		File file = new File(filePath);

		FileBody fileBody = new FileBody(file, "image/jpg");
		HttpClient client = null;
		try {
			entity.addPart("userId",
					new StringBody("" + userId, Charset.forName("UTF-8")));
			// cvId is passed directly rather than concatenated with "", unlike chatRoomId in
			// upLoadBCImage.
			entity.addPart("cvId", new StringBody(cvId, Charset.forName("UTF-8")));

			entity.addPart("image", fileBody);
			entity.addPart("fileName",
					new StringBody("" + fileName, Charset.forName("UTF-8")));

			httpPost.setEntity(entity);
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity0 = response.getEntity();

			String result = EntityUtils.toString(entity0);

			httpinterface.requestSuccess(result, type);

		} catch (Exception e) {
			e.printStackTrace();
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("retuen_is_null"), type);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}

	}

	/**
	 * The type parameter shadows the field. It is sent to the server as the form part "type" and
	 * is also the value echoed in both callbacks, replacing the tag given at construction.
	 */
	public void FeedbackRequest(int userId, int deviceType, String version,
			String filePath, String feedbackContent, int type) {
		HttpPost httpPost = new HttpPost(requestUrl);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		File file = new File(filePath);
		FileBody fileBody = new FileBody(file, "image/jpg");
		HttpClient client = null;
		try {
			entity.addPart("userId",
					new StringBody("" + userId, Charset.forName("UTF-8")));
			entity.addPart("deviceType",
					new StringBody("" + deviceType, Charset.forName("UTF-8")));
			entity.addPart("version",
					new StringBody(version, Charset.forName("UTF-8")));
			entity.addPart("feedback",
					new StringBody(feedbackContent, Charset.forName("UTF-8")));
			entity.addPart("type",
					new StringBody("" + type, Charset.forName("UTF-8")));
			// The attachment goes under part name "img", not "image" as in the other single-image
			// uploads.
			entity.addPart("img", fileBody);

			httpPost.setEntity(entity);
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity0 = response.getEntity();

			String result = EntityUtils.toString(entity0);

			// The raw reply is forwarded unparsed, so the listener must interpret any server-side
			// error itself.
			httpinterface.requestSuccess(result, type);

		} catch (Exception e) {
			e.printStackTrace();
			httpinterface.requestFailed(
					DataUtils.getInstance().getString("retuen_is_null"), type);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

}
