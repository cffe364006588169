/*
 * Sends the app's HTTP calls through OkHttpUtils from one shared instance: JSON posts, form posts,
 * multipart uploads, plain GETs, file downloads and image fetches. The two post methods and the
 * upload method parse the body into a Result with fastjson. They then call requestSuccess on the
 * HttpRequestInterface with the data field, or requestFailed with the error message. Transport
 * errors become a no-network or connection-error text from DataUtils. The GET-style methods pass
 * the caller's own callback straight to the library, so parsing and error handling there are up to
 * the caller. Every requestSuccess and requestFailed call here passes 0 as its second argument.
 */
package com.zennetro.chembeango.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.dto.Result;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.DataUtils;

import java.io.File;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libray.okhttp.OkHttpUtils;
import libray.okhttp.builder.PostFormBuilder;
import libray.okhttp.callback.FileCallBack;
import libray.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class OkServiceExecute {
    private static final String TAG = "aaa";

    private OkServiceExecute() {
    }

    /**
     * Holder class: the instance is created on the first access to Nested, which happens in
     * getInstance. Class initialization runs it once, even across threads.
     */
    static class Nested {
        private static OkServiceExecute sin = new OkServiceExecute();
    }

    public static OkServiceExecute getInstance() {
        return Nested.sin;
    }

    /**
     * Posts json as the raw body with JSON headers and connect, read and write timeouts of 20000,
     * 40000 and 20000. The result reaches httpinterface through the callback below, not as a
     * return value.
     */
    public void doPost(final String url, String json, final HttpRequestInterface httpinterface) {
        Log.d(TAG, "Request data：" + url + "：" + json);
        OkHttpUtils.postString().url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .addHeader("type", "android")
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .addHeader("Accept", "application/json;charset:utf-8")
                .addHeader("Charset", "UTF-8")

                .build().connTimeOut(20000L)
                .readTimeOut(40000L)
                .writeTimeOut(20000L)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String json) {
                        Log.d(TAG, "Response data sucess：" + url + "：" + json);
                        Result rst = JSON.parseObject(json, Result.class);
                        // When the body parses to null, neither requestSuccess nor requestFailed
                        // is called, so the caller hears nothing.
                        if (rst == null) return;
                        // success is a Boolean object, so a null value counts as failure. A
                        // missing data or errorMessage is passed on as an empty string.
                        if (rst.success != null && rst.success) {
                            httpinterface.requestSuccess(rst.data == null ? "" : rst.data, 0);
                        } else {
                            httpinterface.requestFailed(rst.errorMessage == null ? "" : rst.errorMessage, 0);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Cancels the failed call before reporting it. Only UnknownHostException,
                        // where the host name could not be resolved, maps to no_net_please_check;
                        // every other exception maps to connect_error.
                        call.cancel();
                        Log.d(TAG, "Response data faild：" + url + e.getMessage());
                        if (e instanceof UnknownHostException) {
                            httpinterface.requestFailed(DataUtils.getInstance().getString("no_net_please_check"), 0);
                        } else {
                            httpinterface.requestFailed(DataUtils.getInstance().getString("connect_error"), 0);
                        }

                    }

                    @Override
                    public void specialHttpStateDeal(int retcode, String errMsg) {
                        Log.d(OkServiceExecute.class.getSimpleName(), "Request data：401:" + errMsg);
                    }


                    @Override
                    public boolean intercept(Response response) {
                        return false;
                    }
                });
    }

    /**
     * 对外提供的post请求
     *
     * @param url
     * @param map
     */
    public void doPost2(String url, Map<String, String> map, final HttpRequestInterface httpinterface) {
        // Form-encoded version of doPost with timeouts of 10000, 20000 and 8000. Unlike doPost, a
        // failed Result passes errorMessage through unchanged, so requestFailed can receive null.
        Log.d(TAG, "Request data：" + url + "：" + map.toString());
        OkHttpUtils.post().url(url).params(map).addHeader("type", "android")
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .addHeader("Accept", "text/plain;charset:utf-8")
                .addHeader("Charset", "UTF-8")
                .build().connTimeOut(10000L).readTimeOut(20000L).writeTimeOut(8000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String json) {
                        Log.d(TAG, "Response data sucess：" + url + "____大小：" + json.length());
                        Result rst = JSON.parseObject(json, Result.class);
                        if (rst == null) return;
                        if (rst.success != null && rst.success) {
                            httpinterface.requestSuccess(rst.data == null ? "" : rst.data, 0);
                        } else {
                            httpinterface.requestFailed(rst.errorMessage, 0);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        call.cancel();
                        Log.d(TAG, "Response data faild：" + url + e.getMessage());
                        if (e instanceof UnknownHostException) {
                            httpinterface.requestFailed(DataUtils.getInstance().getString("no_net_please_check"), 0);
                        } else {
                            httpinterface.requestFailed(DataUtils.getInstance().getString("connect_error"), 0);
                        }
                    }

                });
    }

    /**
     * Sends map as query parameters and leaves all parsing and error handling to callBack.
     */
    public void doGet(String url, HashMap<String, String> map, final StringCallback callBack) {
        OkHttpUtils.get().url(url).params(map).build().execute(callBack);
    }

    /**
     * 异步上传文件
     */

    public void upLoadFiles(final String url, List<File> fileList, Map<String, String> paramsMap, String fileKey, final HttpRequestInterface httpinterface) {

        // Builds a multipart form with two custom headers and 10000 for each timeout. The success
        // and failure mapping matches the post methods.
        Map<String, String> headers = new HashMap<>();
        headers.put("type", "android");
        headers.put("method", "upload");
        PostFormBuilder builder = OkHttpUtils.post();
        // Every file goes under the same fileKey, named by its file name. An empty fileList yields
        // a form carrying only the paramsMap fields.
        for (File file : fileList) {
            builder.addFile(fileKey, file.getName(), file);
        }
        Log.i(TAG, "上传附件:" + url + ":" + paramsMap.toString());
        builder.url(url)
                .params(paramsMap)
                .headers(headers)
                .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String json) {
                        Log.d(TAG, "上传附件返回报文：" + url + "：" + json);
                        Result rst = JSON.parseObject(json, Result.class);
                        if (rst == null) return;
                        if (rst.success != null && rst.success) {
                            httpinterface.requestSuccess(rst.data == null ? "" : rst.data, 0);
                        } else {
                            httpinterface.requestFailed(rst.errorMessage, 0);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike the two post methods, this does not call call.cancel(); the
                        // error-to-message mapping is the same.
                        Log.d(TAG, "上传失败：" + url + e.getMessage());
                        if (e instanceof UnknownHostException) {
                            httpinterface.requestFailed(DataUtils.getInstance().getString("no_net_please_check"), 0);
                        } else {
                            httpinterface.requestFailed(DataUtils.getInstance().getString("connect_error"), 0);
                        }
                    }
                });
    }

    /**
     * 异步下载文件
     */
    public void downLoadFile(String url, FileCallBack callBack) {
        // Only exceptions thrown while building or starting the request land here. They are
        // reported through callBack.onError with a null Call, so that callback must handle a null
        // call.
        try {
            OkHttpUtils.get().url(url).build().execute(callBack);
        } catch (Exception e) {
            callBack.onError(null, new RuntimeException(DataUtils.getInstance().getString("downLoad_error")));
        }
    }

    /**
     * Same as doGet, but without parameters or per-call timeouts.
     */
    public void getHtml(String url, StringCallback callBack) {
        OkHttpUtils.get().url(url).build().execute(callBack);
    }

    /**
     * Fetches an image with 20000 for each timeout. Decoding and downsampling happen in the
     * BitmapCallback passed in.
     */
    public void getImage(String url, BitmapCallback stringCallback) {
        OkHttpUtils.get().url(url).build().connTimeOut(20000L)
                .readTimeOut(20000L)
                .writeTimeOut(20000L)
                .execute(stringCallback);
    }
}
