/*
 * Fetches the banner list from the default host's /app/queryBanner on an IO thread. Back on the
 * main thread, it posts a successful BannerInfoListResponse to the default EventBus for any
 * subscriber. Null or unsuccessful responses and request errors reach only the log, so subscribers
 * get nothing in those cases.
 */
package com.zennetro.chembeango.presenter;

import android.annotation.SuppressLint;

import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.event.BannerInfoListResponse;
import com.zennetro.chembeango.util.Urls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class BannerPresenter {


    /**
     * The Disposable is discarded, hence the lint suppression, so the request cannot be cancelled
     * from here once started.
     */
    @SuppressLint("CheckResult")
    public void getBannerInfo() {

        Factory.provideStoreService()
                .getBannerInfo(Urls.defaultHost + "/app/queryBanner")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerInfoListResponse>() {
                    @Override
                    public void accept(BannerInfoListResponse bannerInfoResponse) throws Exception {
                        if (bannerInfoResponse != null && bannerInfoResponse.isSuccess()) {
                            EventBus.getDefault().post(bannerInfoResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


}
