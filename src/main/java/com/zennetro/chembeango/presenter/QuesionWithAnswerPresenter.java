/*
 * Fetches help-center content over HTTP and hands the results to subscribers through EventBus, not
 * through return values. Each method runs its request on the RxJava io scheduler and delivers on
 * the Android main thread. A method posts only when the response code is 200. The error consumers
 * do nothing, so a failed call posts nothing.
 */
package com.zennetro.chembeango.presenter;

import android.annotation.SuppressLint;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.HelpListsResponse;
import com.zennetro.chembeango.presenter.model.HelpUrlResponse;
import com.zennetro.chembeango.presenter.model.HotListsResponse;
import com.zennetro.chembeango.presenter.model.MultiMenuItem;
import com.zennetro.chembeango.presenter.model.event.Go2WebEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuesionWithAnswerPresenter {
    /**
     * subscribe returns a Disposable that is discarded here, which is why the lint check is
     * suppressed. The request runs to completion, and this class keeps no handle to it.
     */
    @SuppressLint("CheckResult")
    public void listHotTitle(){
        // Concatenating the current language value with an empty string turns it into a String
        // before it is passed as a request parameter.
        Factory.provideStoreService().listHotHelp("http://help.vendor.example/app/subsidiary/user-help/listHotHelp",CBGApplication.uplanguage+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotListsResponse>() {
                    @Override
                    public void accept(HotListsResponse hotListsResponse) throws Exception {
                        if (hotListsResponse.getCode()==200){
                            List<HelpUrlResponse.DataBean> datas = hotListsResponse.getData();
                            List<MultiMenuItem> result = new ArrayList<>();
                            for (HelpUrlResponse.DataBean bean:datas){
                                // Each hot entry becomes a MultiMenuItem of kind hot_list, with
                                // its String id parsed to an int. A non-numeric id or a null data
                                // list throws inside accept. RxJava routes that to the empty error
                                // consumer, so no list is posted.
                                result.add(new MultiMenuItem(bean.getTitle(), MultiMenuItem.hot_list, Integer.parseInt(bean.getId())));
                            }
                            // An empty data list still posts an empty list.
                            EventBus.getDefault().post(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void listHelp(int page, int pageData){
        // page and pageData are forwarded unchanged, with no range check here.
        Factory.provideStoreService().listHelp("http://help.vendor.example/app/subsidiary/user-help/list",page,pageData,CBGApplication.uplanguage+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HelpListsResponse>() {
                    @Override
                    public void accept(HelpListsResponse helpListsResponse) throws Exception {
                        if (helpListsResponse.getCode()==200){
                            HelpListsResponse.DataBean data = helpListsResponse.getData();
                            // Because this is a sticky post, EventBus keeps this DataBean, so a
                            // subscriber that registers after the response arrives still receives
                            // the latest page.
                            EventBus.getDefault().postSticky(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getHelpUrlById(int id, final String tag){
        Factory.provideStoreService().getHelpUrlById("http://help.vendor.example/app/subsidiary/user-help/getOneById",CBGApplication.uplanguage+"",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HelpUrlResponse>() {
                    @Override
                    public void accept(HelpUrlResponse helpUrlResponse) throws Exception {
                        if (helpUrlResponse.getCode()==200){
                            HelpUrlResponse.DataBean data = helpUrlResponse.getData();
                            // Only the tag HelpAndFeedBackByHeroF gets the entry wrapped in
                            // Go2WebEvent. Any other tag posts the bare DataBean. That includes a
                            // null tag, because the literal is the receiver of equals.
                            if ("HelpAndFeedBackByHeroF".equals(tag))
                                EventBus.getDefault().post(new Go2WebEvent(data));
                            else
                                EventBus.getDefault().post(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
