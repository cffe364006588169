/*
 * Loads the user's personal QR code image. init reads the preferences file "chembean" and calls
 * getQRCode, which runs in the background and wraps the request in an RxJava Observable. The
 * "qrCode" URL from the reply is delivered on the main thread and loaded into iv_qrcode with
 * Glide, which falls back to the app icon if loading fails. The subscription is kept in
 * qrCodeDisposable and disposed in onDestroyView, so no image load is attempted after the view is
 * gone.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Urls;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_myqrcode)
public class MyQRCodeFragment extends Fragment {

    @ViewById
    ImageView iv_qrcode;

    SharedPreferences preferences;

    /**
     * Set from onSubscribe on the background subscribing thread and read on the main thread in
     * onDestroyView, hence volatile.
     */
    private volatile Disposable qrCodeDisposable;

    @Override
    public void onDestroyView() {
        // Reads the field once, so the null check and dispose use the same instance.
        Disposable d = qrCodeDisposable;
        if (d != null) {
            d.dispose();
        }
        super.onDestroyView();
    }

    @AfterViews
    public void init() {
        // Reads userId and login_name for the request body.
        preferences = getActivity().getSharedPreferences("chembean", Context.MODE_PRIVATE);

        getQRCode();
    }

    @Background
    public void getQRCode() {
        final JSONObject requestJson = new JSONObject();

        requestJson.put("userId", preferences.getInt("userId", 0));
        requestJson.put("account", preferences.getString("login_name", ""));
        // The language comes from the application-wide CBGApplication.language: 1 for "zh", 2
        // otherwise.
        requestJson.put("language", CBGApplication.language.equals("zh") ? 1 : 2);
        requestJson.put("deviceType", 4);

        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        // The reply callback feeds the emitter: success parses the JSON and emits
                        // its qrCode string, and failure emits an error carrying the message.
                        RequestService requestService = new RequestService(Urls.getPersonalQRCode(), requestJson.toString(), new HttpRequestInterface() {
                            @Override
                            public void requestSuccess(String result, int type) {
                                JSONObject obj = JSON.parseObject(result);
                                if (obj != null) {
                                    String qrCodeUrl = obj.getString("qrCode");
                                    emitter.onNext(qrCodeUrl);
                                } else {
                                    // When parsing yields no object, an error is emitted; the
                                    // onComplete that follows is ignored by the emitter after that
                                    // terminal event.
                                    emitter.onError(new Throwable("get qrcode error"));
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void requestFailed(String errMessage, int type) {
                                emitter.onError(new Throwable(errMessage));
                            }
                        }, 1);
                        requestService.startRequest();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        qrCodeDisposable = d;
                    }

                    @Override
                    public void onNext(String value) {
                        // The fragment may be detached or its view destroyed by the time the URL
                        // arrives, so nothing is loaded then.
                        if (getContext() == null || iv_qrcode == null) {
                            return;
                        }
                        Glide.with(getContext()).load(value).error(R.mipmap.appicon).into(iv_qrcode);
                    }

                    // Errors are dropped, so a failed request leaves the image view as laid out.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
