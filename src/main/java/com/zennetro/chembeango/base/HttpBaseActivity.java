/*
 * Thin request helpers for FragmentActivity screens, each forwarding its arguments to the
 * OkServiceExecute singleton along with the caller's callback.
 */
package com.zennetro.chembeango.base;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libray.okhttp.callback.StringCallback;

/**
 * http请求的Activity基类
 */
public abstract class HttpBaseActivity extends FragmentActivity {
    protected void doPost(String url, String json, HttpRequestInterface httpRequest) {
        // A null or empty url returns at once without a request, and the callback is never
        // invoked. doPost2 does the same, while doGet and upLoadFiles forward the url unchecked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkServiceExecute.getInstance().doPost(url, json, httpRequest);
    }

    /**
     * Unlike the post helpers, this one delivers its result to a StringCallback rather than an
     * HttpRequestInterface.
     */
    protected void doGet(String url, HashMap<String, String> parms, StringCallback stringCallback) {
        OkServiceExecute.getInstance().doGet(url, parms, stringCallback);
    }

    /**
     * 文件上传
     *
     * @param url
     * @param files
     */
    protected void upLoadFiles(String url, List<File> files, Map<String, String> map, String key, HttpRequestInterface httpRequestInterface) {
        OkServiceExecute.getInstance().upLoadFiles(url, files, map, key, httpRequestInterface);
    }

    /**
     * 携带map
     *
     * @param url
     * @param parms
     * @param httpRequestInterface
     */
    protected void doPost2(String url, Map<String, String> parms, HttpRequestInterface httpRequestInterface) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkServiceExecute.getInstance().doPost2(url, parms, httpRequestInterface);
    }
}
