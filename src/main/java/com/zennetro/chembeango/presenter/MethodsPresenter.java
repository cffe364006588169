/*
 * Sends method-related requests to the device through the DeviceOperate singleton, each as JSON
 * with a numeric request code that is also set as the DeviceRequestBean id. Results go back by
 * three routes: the BaseView from BasePresenter's getView, the separately set CBGMethodsView, or
 * EventBus posts that subscribers elsewhere pick up. getMethods also marks which listed methods
 * have a row in the local upload table, querying on an io thread and delivering on the main
 * thread. Views are null-checked before use, so they can be absent when a reply arrives.
 */
package com.zennetro.chembeango.presenter;

import android.annotation.SuppressLint;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.LocalMethodsHasUpload;
import com.zennetro.chembeango.database.bean.LocalMethodsHasUploadDao;
import com.zennetro.chembeango.presenter.control.BasePresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.CBGmethondsResponse;
import com.zennetro.chembeango.presenter.model.DeviceCBGmethodsResponse;
import com.zennetro.chembeango.presenter.model.Method2CBGServerBean;
import com.zennetro.chembeango.presenter.model.MethodDetailsRequest;
import com.zennetro.chembeango.presenter.model.MethodPostCBGRequest;
import com.zennetro.chembeango.presenter.model.MethodsExtractionRequest;
import com.zennetro.chembeango.presenter.model.MethodsListResponse;
import com.zennetro.chembeango.presenter.model.MethodsListsRequest;
import com.zennetro.chembeango.presenter.model.SynchronizedMethodsRequest;
import com.zennetro.chembeango.presenter.model.SynchronizedNextMethodsEvent;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class MethodsPresenter extends BasePresenter<BaseView> {
    /**
     * Second view channel, read only by getCBGMethodsInMachine. It is separate from the BaseView
     * that BasePresenter holds.
     */
    CBGMethodsView CBGMethonView;

    /**
     * Request 330 with a project id and a spectrum name. The raw reply string is handed to the
     * BaseView unparsed, and transport errors go to onFailure.
     */
    public void methodsExtraction(String projectId, String spectrumName) {
        MethodsExtractionRequest methodsExtractionRequest = new MethodsExtractionRequest();

        methodsExtractionRequest.setRequest(330);
        methodsExtractionRequest.setProjectID(projectId);
        methodsExtractionRequest.setSpectrumName(spectrumName);

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(methodsExtractionRequest));
        deviceRequestBean.setId(methodsExtractionRequest.getRequest());

        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try{
                    if(getView()!=null){
                        getView().onSuccess(string);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                if(getView()!=null){
                    getView().onFailure(error);
                }
            }
        });
    }


    /**
     * Request 331 for one page. The reply is parsed on the callback thread and each method is
     * looked up in the local upload table on an io thread. The same response object, now flagged,
     * is then delivered on the main thread. Example: if methods A and B are listed and only B has
     * a LocalMethodsHasUpload row, only B gets setHasUpload(true).
     */
    public void getMethods(int pageNum) {
        MethodsListsRequest methodsListsRequest = new MethodsListsRequest();

        methodsListsRequest.setRequest(331);
        methodsListsRequest.setPageNum(pageNum);

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(methodsListsRequest));
        deviceRequestBean.setId(methodsListsRequest.getRequest());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String string) {
                try{
                    // The view is checked before parsing, so with no view attached nothing is
                    // parsed or queried.
                    if(getView()!=null){
                        final MethodsListResponse response = GsonUtil.stringToClass(MethodsListResponse.class,string);
                        // The emitted string is only a signal. The payload the view receives is
                        // the captured response, modified in place by the query loop.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                DBManager dbManager = DBManager.getInstance(CBGApplication.getContext());
                                LocalMethodsHasUploadDao localMethodsHasUpload = dbManager.getDaoSession()
                                        .getLocalMethodsHasUploadDao();
                                // If getMethodList returns null, the loop throws inside subscribe,
                                // and RxJava routes that to the error consumer, which calls
                                // onFailure.
                                for (MethodsListResponse.MethodListBean methodListBean:response.getMethodList()) {
                                    LocalMethodsHasUpload has = localMethodsHasUpload.queryBuilder()
                                            .where(LocalMethodsHasUploadDao.Properties.Methodid.eq(methodListBean.getMethodID()))
                                            .unique();
                                    if(has!=null){
                                        methodListBean.setHasUpload(true);
                                    }
                                }
                                e.onNext("success");
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String string) throws Exception {
                                        // The view is checked again because it may have been
                                        // detached while the query ran.
                                        if(getView()!=null){
                                            getView().onSuccess(response);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if(getView()!=null){
                                            getView().onFailure(throwable.toString());
                                        }
                                    }
                                });
                    }
                }catch (Exception e){
                    // Exceptions from parsing or from setting up the chain are reported with the
                    // exception's toString.
                    e.printStackTrace();
                    if(getView()!=null){
                        getView().onFailure(e.toString());
                    }
                }

            }

            @Override
            public void onError(String error) {
                if(getView()!=null){
                    getView().onFailure(error);
                }
            }
        });
    }


    /**
     * Request 335 for one page. A success value of 1 goes to CBGMethodsView.onGetSucces, and any
     * other value is reported with the fixed text success=0. Parse exceptions are only printed, so
     * in that case the view hears nothing.
     */
    public void getCBGMethodsInMachine(int pageNum) {
        MethodsListsRequest methodsListsRequest = new MethodsListsRequest();

        methodsListsRequest.setRequest(335);
        methodsListsRequest.setPageNum(pageNum);

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(methodsListsRequest));
        deviceRequestBean.setId(methodsListsRequest.getRequest());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try{
                    MethodsListResponse response = GsonUtil.stringToClass(MethodsListResponse.class,string);

                    if(response.getSuccess()==1){
                        if(CBGMethonView!=null){
                            CBGMethonView.onGetSucces(response);
                        }
                    }else {
                        if(CBGMethonView!=null){
                            CBGMethonView.onFailure("success=0");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                if(CBGMethonView!=null){
                    CBGMethonView.onFailure(error);
                }
            }
        });
    }

    /**
     * Request 336. On success 1 the method info is posted as a sticky EventBus event, so a
     * subscriber that registers later still receives the most recent one. Failures produce no
     * callback or event.
     */
    public void getCBGMethodDetails(String methodId){
        MethodDetailsRequest methodDetailsRequest = new MethodDetailsRequest();

        methodDetailsRequest.setRequest(336);
        methodDetailsRequest.setMethodID(methodId);

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(methodDetailsRequest.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(methodDetailsRequest));

        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String string) {
                try{
                    DeviceCBGmethodsResponse response = GsonUtil.stringToClass(DeviceCBGmethodsResponse.class,string);
                    if(response.getSuccess()==1){
                        EventBus.getDefault().postSticky(response.getMethodInfo());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Request 332. The reply is reshaped into a Method2CBGServerBean whose compound is the
     * returned method info and whose username is that info's create_user. The bean is then posted
     * sticky.
     */
    public void getMethodDetails(String methodId){
        MethodDetailsRequest methodDetailsRequest = new MethodDetailsRequest();

        methodDetailsRequest.setRequest(332);
        methodDetailsRequest.setMethodID(methodId);

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(methodDetailsRequest));
        deviceRequestBean.setId(methodDetailsRequest.getRequest());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String string) {
                try{
                    MethodPostCBGRequest methodPostCBGRequest = GsonUtil.stringToClass(MethodPostCBGRequest.class,string);
                    Method2CBGServerBean serverBean = new Method2CBGServerBean();
                    serverBean.setCompound(methodPostCBGRequest.getMethodInfo());
                    // A missing nested methodInfo throws here. The catch prints the exception and
                    // no event is posted.
                    serverBean.setUsername(methodPostCBGRequest.getMethodInfo().getMethodInfo().getCreate_user());
                    EventBus.getDefault().postSticky(serverBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Request 333 sends the whole list in a single request.
     */
    public void synchronizedMethods(List<CBGmethondsResponse> list){
        SynchronizedMethodsRequest synchronizedMethodsRequest = new SynchronizedMethodsRequest();

        synchronizedMethodsRequest.setRequest(333);
        synchronizedMethodsRequest.setData(list);

        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(synchronizedMethodsRequest));
        deviceRequestBean.setId(synchronizedMethodsRequest.getRequest());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String string) {
                try{
                    HttpLoggingInterceptor.Logger.DEFAULT.log("synchronizedMethods success = ");
                    // Any success reply, without being parsed, posts a new
                    // SynchronizedNextMethodsEvent. It is not sticky, so only subscribers
                    // registered at that moment receive it.
                    EventBus.getDefault().post(new SynchronizedNextMethodsEvent());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged and no event is posted.
                HttpLoggingInterceptor.Logger.DEFAULT.log("synchronizedMethods fails = ");
            }
        });
    }

    /**
     * Callbacks used by getCBGMethodsInMachine only.
     */
    public interface CBGMethodsView{
        void onGetSucces(MethodsListResponse response);
        void onFailure(String string);
    }

    public void setCBGMethonView(CBGMethodsView CBGMethonView) {
        this.CBGMethonView = CBGMethonView;
    }

    public CBGMethodsView getCBGMethonView() {
        return CBGMethonView;
    }
}
