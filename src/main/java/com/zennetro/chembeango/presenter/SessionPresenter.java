/*
 * Requests a session from the default host by sending the current user id and a password, and
 * broadcasts the result on EventBus. The two methods send the identical request and differ only in
 * the success event type, SessionEvent or SessionEventForHome, so different subscribers can react
 * to the same call. Both report failures as an ErrorEvent tagged HomeFragment with the throwable's
 * message.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.presenter.api.BaseZHResponse;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.event.ErrorEvent;
import com.zennetro.chembeango.presenter.model.event.SessionEvent;
import com.zennetro.chembeango.util.Urls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SessionPresenter {
    public void getSession(String pwd){
        Map<String,String> params = new HashMap<>();
        // The user id is converted to a String by concatenation, and the password is sent as
        // given.
        params.put("id",CBGApplication.userId+"");
        params.put("password",pwd);
        Factory.provideStoreService().getSession(Urls.defaultHost + "/app/getCbgSession", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseZHResponse>() {
                    @Override
                    public void accept(BaseZHResponse baseResponse) throws Exception {
                        // A response whose isSuccess is false posts nothing at all. Only a thrown
                        // error produces the ErrorEvent.
                        if (baseResponse!=null&&baseResponse.isSuccess()){
                            EventBus.getDefault().post(new SessionEvent(baseResponse.getData()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable's message is passed through unchanged, even when it is
                        // null.
                        EventBus.getDefault().post(new ErrorEvent("HomeFragment", throwable.getMessage()));
                    }
                });
    }

    public void getSessionForHome(String pwd){
        Map<String,String> params = new HashMap<>();
        params.put("id",CBGApplication.userId+"");
        params.put("password",pwd);
        Factory.provideStoreService().getSession(Urls.defaultHost + "/app/getCbgSession", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseZHResponse>() {
                    @Override
                    public void accept(BaseZHResponse baseResponse) throws Exception {
                        if (baseResponse!=null&&baseResponse.isSuccess()){
                            // This is the same request as getSession, and only the event class
                            // differs, so a subscriber of SessionEvent does not receive this
                            // result.
                            EventBus.getDefault().post(new SessionEventForHome(baseResponse.getData()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new ErrorEvent("HomeFragment", throwable.getMessage()));
                    }
                });
    }
}
