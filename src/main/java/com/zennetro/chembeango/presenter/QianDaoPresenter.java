/*
 * Calls the remote store service through Factory.provideStoreService for sign-in status, signing
 * in, balance and device software update checks. Every call subscribes on an io thread and
 * delivers on the Android main thread. Results go to view interfaces that callers register through
 * setters before making the matching call. getIsSign also builds a seven-day sign-in grid for
 * SignHistoryView. Most calls send the shared BaseRequestMap.map. The update check instead builds
 * its body from a CheckDevicesSoftUpdateRequest.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.presenter.api.RemoteServiceUrls;
import com.zennetro.chembeango.presenter.control.BasePresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.BalanceResponse;
import com.zennetro.chembeango.presenter.model.BaseRequest;
import com.zennetro.chembeango.presenter.model.BaseRequestMap;
import com.zennetro.chembeango.presenter.model.CheckDevicesSoftUpdateRequest;
import com.zennetro.chembeango.presenter.model.DevicesSoftResponse;
import com.zennetro.chembeango.presenter.model.QianDaoDoSignResponse;
import com.zennetro.chembeango.presenter.model.QianDaoHistoryBean;
import com.zennetro.chembeango.presenter.model.QianDaoIsSignResponse;
import com.zennetro.chembeango.presenter.view.BaseFailsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QianDaoPresenter extends BasePresenter<BaseView> {
    /**
     * Each view field serves one call: signHistoryView getIsSign, balanceView getBalance,
     * doSignView doSign and checkDevicesSoftUpdateView checkDevicesSoftUpdate.
     */
    SignHistoryView signHistoryView;
    BalanceView balanceView;
    DoSignView doSignView;
    CheckDevicesSoftUpdateView checkDevicesSoftUpdateView;
    public void setSignHistoryView(SignHistoryView signHistoryView) {
        this.signHistoryView = signHistoryView;
    }

    public void setBalanceView(BalanceView balanceView) {
        this.balanceView = balanceView;
    }

    public interface SignHistoryView<T> extends BaseFailsView {
        void updateUI(T data);
    }
    public interface BalanceView<T> extends BaseFailsView{
        void getBalancnSuccess(T string);
    }

    public void setDoSignView(DoSignView doSignView) {
        this.doSignView = doSignView;
    }

    public interface DoSignView<T> extends BaseFailsView {
        void doSignSuccess(T t);
    }

    /**
     * On a successful reply the BaseView receives the full response first, and then the history
     * grid is built. A reply whose success is false, or a transport error, goes only to the
     * BaseView.
     */
    public void getIsSign(BaseRequest baseRequest) {
        Factory.provideStoreService().isSigned(BaseRequestMap.map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QianDaoIsSignResponse>() {
                    @Override
                    public void accept(QianDaoIsSignResponse qianDaoIsSignResponse) throws Exception {
                        if (qianDaoIsSignResponse.isSuccess()) {
                            if(getView()!=null){
                                getView().onSuccess(qianDaoIsSignResponse);
                            }
                            setHistoryData(qianDaoIsSignResponse);
                        } else {
                            if(getView()!=null){
                                getView().onFailure(qianDaoIsSignResponse.getErrorMsg());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(getView()!=null){
                            getView().onFailure(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds eight grid items: a title spanning 4 columns, then today and the six days before it
     * at span 1 each. It returns early when no history view is set or when isSigned is not the
     * string 1.
     */
    private void setHistoryData(QianDaoIsSignResponse qianDaoIsSignResponse) {
        if (signHistoryView == null) {
            return;
        }
        if (!("1".equals(qianDaoIsSignResponse.getIsSigned()))) return;
        // Example with signinDay 3: today is marked signed, i=1 and i=2 pass i < 3, and i=3
        // through 6 are unsigned, giving three consecutive signed days. With signinDay 0 or 1,
        // only today is signed.
        int daysNum = qianDaoIsSignResponse.getSigninDay();
        Calendar calendar = Calendar.getInstance();
        QianDaoHistoryBean qianDaoHistoryBean = new QianDaoHistoryBean();
        List<QianDaoHistoryBean.ResultBean> list = new ArrayList<>();
        QianDaoHistoryBean.ResultBean resultBean = new QianDaoHistoryBean.ResultBean();

        resultBean.setIstitle(true);
        resultBean.setSpanSize(4);
        // The title text depends on CBGApplication.uplanguage. Value 1 picks the first string, and
        // any other value picks the English one.
        resultBean.setTitle(CBGApplication.uplanguage==1 ? "近7天连续签到记录" : "punched history in lasted 7 days");
        list.add(resultBean);

        QianDaoHistoryBean.ResultBean resultBean1 = new QianDaoHistoryBean.ResultBean();
        resultBean1.setIstitle(false);
        resultBean1.setSpanSize(1);
        resultBean1.setDate(getMonthAndDays(calendar));
        // Today is always marked signed because this path is reached only when isSigned is 1.
        resultBean1.setSigned(true);
        list.add(resultBean1);

        for (int i = 1; i <= 6; i++) {
            // getBeforeDay moves the same calendar back one day on each pass, so the dates run
            // backwards from today. The calendar is not reset between iterations.
            Calendar beforeDay = getBeforeDay(calendar);
            QianDaoHistoryBean.ResultBean temp = new QianDaoHistoryBean.ResultBean();
            temp.setIstitle(false);
            temp.setSpanSize(1);
            temp.setDate(getMonthAndDays(beforeDay));
            if (i < daysNum) {
                temp.setSigned(true);
            } else {
                temp.setSigned(false);
            }
            list.add(temp);
        }
        qianDaoHistoryBean.setData(list);
        signHistoryView.updateUI(qianDaoHistoryBean);
    }

    String getMonthAndDays(Calendar calendar) {
        // MONTH is zero-based, hence the +1. The addition happens before string concatenation, so
        // month index 2 on day 5 gives 3/5.
        return calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar getBeforeDay(Calendar c) {
        // Day 0 is accepted because Calendar.getInstance is lenient by default, and it rolls back
        // into the previous month. For example, March 1 becomes the last day of February.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
        return c;
    }

    /**
     * Transport errors are printed and then reported to doSignView through onFailure.
     */
    public void doSign() {
        // doSignView must be set before calling. A successful reply goes to doSignSuccess, and a
        // reply whose success is false passes the server's error message to onFailure.
        Factory.provideStoreService().doSign(BaseRequestMap.map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QianDaoDoSignResponse>() {
                    @Override
                    public void accept(QianDaoDoSignResponse doSignResponse) throws Exception {
                        if (doSignResponse.isSuccess()) {
                            doSignView.doSignSuccess(doSignResponse);
                        } else {
                            doSignView.onFailure(doSignResponse.getErrorMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        doSignView.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * balanceView must be set before calling. The endpoint is given as
     * RemoteServiceUrls.GET_BEANCE_INFO, along with the shared request map.
     */
    public void getBalance(){
        Factory.provideStoreService().getBalance(RemoteServiceUrls.GET_BEANCE_INFO, BaseRequestMap.map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BalanceResponse>() {
                    @Override
                    public void accept(BalanceResponse response) throws Exception {
                        if(response.isSuccess()){
                            balanceView.getBalancnSuccess(response);
                        }else {
                            balanceView.onFailure(response.getErrorMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        balanceView.onFailure(throwable.getMessage());
                    }
                });
    }

    public interface CheckDevicesSoftUpdateView<T> extends BaseFailsView {
        void updateUI(T data);
    }
    public void setCheckDevicesSoftUpdateView(CheckDevicesSoftUpdateView checkDevicesSoftUpdateView) {
        this.checkDevicesSoftUpdateView = checkDevicesSoftUpdateView;
    }

    /**
     * Sends a fixed client version with the given instrument type, number and version.
     * checkDevicesSoftUpdateView must be set before calling. On success it receives only the
     * response's data part, and a false success or a transport error goes to onFailure.
     */
    public void checkDevicesSoftUpdate(String instrumentType, String instrumentNo, String instrumentVersion){
        CheckDevicesSoftUpdateRequest checkDevicesSoftUpdateRequest = new CheckDevicesSoftUpdateRequest();

        checkDevicesSoftUpdateRequest.setClientVersion("1.4.6");
        checkDevicesSoftUpdateRequest.setInstrumentType(instrumentType);
        checkDevicesSoftUpdateRequest.setInstrumentNo(instrumentNo);
        checkDevicesSoftUpdateRequest.setInstrumentVersion(instrumentVersion);

        Factory.provideStoreService().checkDevicesSoftUpdate(RemoteServiceUrls.CHECK_SEPABEAN_UPDATE,BaseRequestMap.getFiledsInfo(checkDevicesSoftUpdateRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DevicesSoftResponse>() {
                    @Override
                    public void accept(DevicesSoftResponse response) throws Exception {
                        if(response.isSuccess()){
                            checkDevicesSoftUpdateView.updateUI(response.getData());
                        }else {
                            checkDevicesSoftUpdateView.onFailure(response.getErrorMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        checkDevicesSoftUpdateView.onFailure(throwable.getMessage());
                    }
                });
    }
}
