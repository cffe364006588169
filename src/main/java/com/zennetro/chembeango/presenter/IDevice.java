/*
 * Declares the instrument operations that DevicePresenter carries out. These cover absorbance
 * zeroing, starting, stopping, restarting and continuing separations, pipe cleaning, chart
 * drawing, and reading or updating gradients, columns, tubes and separation parameters. Every
 * method returns void, so no result comes back through the call itself.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationSetRequest;
import com.zennetro.chembeango.presenter.model.SolventLiQuidRequest;
import com.zennetro.chembeango.presenter.model.UpdateParamsRequest;

import java.util.List;

/**
 * 仪器的操作（DevicePresenter 实现）
 */
public interface IDevice {

    void absorbanceAutoZeroed();

    void afterBreaken2Continue(int recover);

    void changeRequestMode(int requestMode);

    void changeServerLanguage(final int language);

    /**
     * Takes two inputs, a and b, each with its own long duration, plus one int speed.
     */
    void cleanPipe(String a, long aTime, String b, long bTime, int speed);

    void getCurrentWorkingParameters();

    void getDefaultHPLCOrTLCInfo(int separationType);

    void getFlashColumnList(int ID, String loadAmount);

    void getGradientInfo(int addPointFlag);

    void getLastChartInfo();

    void getLoadColumnList();

    void getReverseSeparationSet(SeparateMethodAllInput2Server.HPLCInfo hplcInfo);

    /**
     * Pairs the RF values with the solvent list from the same TLC input.
     */
    void getSeparationSet(List<SeparationSetRequest.RFListBean> rfListBeans, List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans);

    void getSepationParams();

    void getShiGuanGiaList();

    void installFlashColumnComplete();

    void optimizationGradient(final int flag);

    void postAllInputAboutSolvent2Server(SeparateMethodAllInput2Server allInput2Server);

    void restartCleanPipe(int ID);

    void restartDrawChartRunZhu(final int ID);

    void restartSeparation(int ID);

    void sendContinueSeparation();

    void setConstantParameters(SolventLiQuidRequest solventLiQuidRequest);

    void setSolventParameters(SolventLiQuidRequest solventLiQuidRequest);

    /**
     * timeType is passed through next to the CV count and the ID; its range is not fixed here.
     */
    void startDrawChart(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans, int CV, int ID, int timeType);

    void startSeparation();

    void stopCleanPipe();

    void stopDrawChart();

    void stopSeparation(final int ID);

    /**
     * Takes the full gradient list to replace, not single points.
     */
    void updateGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradients);

    void updateOptimizationParapms(final UpdateParamsRequest request, final InvoiceTypeData invoiceTypeData);

}
