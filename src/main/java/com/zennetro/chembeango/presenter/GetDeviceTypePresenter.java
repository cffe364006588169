/*
 * Looks up an instrument's device type by serial number and reports the result through EventBus on
 * the main thread. getDeviceType builds a JSON body from the user id, serial, language and
 * version, then starts a new thread that runs RequestService. Its callbacks pass either an
 * InstrumentVersionTypeEvent or an ErrorEvent addressed to InputSerialFragment to post, which
 * hands the event to the main looper.
 */
package com.zennetro.chembeango.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.presenter.model.event.ErrorEvent;
import com.zennetro.chembeango.presenter.model.event.InstrumentVersionTypeEvent;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import org.greenrobot.eventbus.EventBus;

/**
 * 按仪器序列号查询仪器类型：成功发 InstrumentVersionTypeEvent，查不到发给 InputSerialFragment 的 ErrorEvent
 */
public class GetDeviceTypePresenter {

    public void getDeviceType(final String serialNo) {
        final JSONObject jo = new JSONObject();
        jo.put("userId", Constant.UserId);
        jo.put("number", serialNo);
        jo.put("language", DataUtils.getInstance().getLanguage());
        // deviceType is sent as the fixed value 4 on every call, whatever the serial is.
        jo.put("deviceType", 4);
        jo.put("version", DataUtils.getInstance().getVersionCode());
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RequestService(Urls.getMachineInfo(), jo.toString(), new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String msg, int code) {
                        // type stays 0 in three cases: the reply has no machine object, the object
                        // has no deviceType, or parsing throws. Any result not above 0 counts as
                        // not found, and the raw reply text goes into the ErrorEvent.
                        int type = 0;
                        try {
                            // The machine field is read as a string and parsed a second time, so
                            // nested JSON text and an embedded object both work. A missing field
                            // yields null, which the check below skips.
                            JSONObject machine = JSON.parseObject(JSON.parseObject(msg).getString("machine"));
                            if (machine != null) {
                                type = machine.getIntValue("deviceType");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        post(type > 0 ? new InstrumentVersionTypeEvent(type) : new ErrorEvent("InputSerialFragment", msg));
                    }

                    @Override
                    public void requestFailed(String msg, int code) {
                        // A transport failure is sent to the same ErrorEvent target as a not-found
                        // reply, so the fragment handles both in one place.
                        post(new ErrorEvent("InputSerialFragment", msg));
                    }
                }).startRequest();
            }
        }).start();
    }

    /**
     * 订阅方在主线程显示结果，所以事件在主线程发出
     */
    private void post(final Object event) {
        // Events are raised from the request thread, so each one is reposted asynchronously to the
        // main looper. The calling thread does not wait for subscribers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
