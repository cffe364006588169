/*
 * Sends numbered requests to the instrument and routes each reply either to a registered view
 * interface or to an EventBus event. Every operation builds a request model, serializes it with
 * GsonUtil into a DeviceRequestBean whose id equals the request code, and hands it to the
 * DeviceOperate singleton together with a callback. Callbacks parse the reply string into a
 * response class and branch mostly on its success and response fields. A response of 1100 maps to
 * an other_doing string resource, and unmatched replies are only logged. Views are attached
 * through setters before the matching calls, and the separation and chart views are static, so
 * every instance shares them. Chart restore data comes over FTP through Aria, whose annotated
 * callbacks read the downloaded file and post a RestoreCharData event.
 */
package com.zennetro.chembeango.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.FtpOption;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.ALog;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.base.socket.netty.NettyClient;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.fragment.device.ChangeLangeEvent;
import com.zennetro.chembeango.fragment.updatechartdata.bean.CVorTimeTypeEvent;
import com.zennetro.chembeango.fragment.updatechartdata.bean.CleanT4PipeRequest;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.RunZhuEntryAfSeResponse;
import com.zennetro.chembeango.presenter.control.BasePresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.BreakRequest;
import com.zennetro.chembeango.presenter.model.ChangeServerLanguageRequest;
import com.zennetro.chembeango.presenter.model.CleanPipeRequest;
import com.zennetro.chembeango.presenter.model.CleanPipeResponse;
import com.zennetro.chembeango.presenter.model.DrawerDataEvent;
import com.zennetro.chembeango.presenter.model.FlashColumnGroupResponse;
import com.zennetro.chembeango.presenter.model.FlashColumnItem;
import com.zennetro.chembeango.presenter.model.FlashColumnListRequest;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.GetRongJiInfoRequest;
import com.zennetro.chembeango.presenter.model.GradientInfoRequest;
import com.zennetro.chembeango.presenter.model.GradientInfosResponse;
import com.zennetro.chembeango.presenter.model.HPLCOrTCLRequest;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.LastChartInfoResponse;
import com.zennetro.chembeango.presenter.model.LoadColumnListBean;
import com.zennetro.chembeango.presenter.model.LoadColumnListResponse;
import com.zennetro.chembeango.presenter.model.OptimizationGradientRequest;
import com.zennetro.chembeango.presenter.model.ParamsResponse;
import com.zennetro.chembeango.presenter.model.RequestModeRequest;
import com.zennetro.chembeango.presenter.model.RestartCleanPipeRequest;
import com.zennetro.chembeango.presenter.model.RestoreCharData;
import com.zennetro.chembeango.presenter.model.ReverseSeparationSetRequest;
import com.zennetro.chembeango.presenter.model.RunZhuEntryResponse;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationDuringResponse;
import com.zennetro.chembeango.presenter.model.SeparationResponse;
import com.zennetro.chembeango.presenter.model.SeparationSetRequest;
import com.zennetro.chembeango.presenter.model.SolventLiQuidRequest;
import com.zennetro.chembeango.presenter.model.SolventLiquidAlarmResponse;
import com.zennetro.chembeango.presenter.model.StopSepartionRequest;
import com.zennetro.chembeango.presenter.model.SwitchTestTubeResponse;
import com.zennetro.chembeango.presenter.model.TubeRackListResponse;
import com.zennetro.chembeango.presenter.model.UpdateCVEvent;
import com.zennetro.chembeango.presenter.model.UpdateGradientRequest;
import com.zennetro.chembeango.presenter.model.UpdateParamsRequest;
import com.zennetro.chembeango.presenter.model.UpdateSeparateParamResponse;
import com.zennetro.chembeango.presenter.model.event.AllCollectEvent;
import com.zennetro.chembeango.presenter.model.event.AutoGradientStateEvent;
import com.zennetro.chembeango.presenter.model.event.CVAndSpeedEvent;
import com.zennetro.chembeango.presenter.model.event.EndProgressEvent;
import com.zennetro.chembeango.presenter.model.event.OptimizationGradientAutoEvent;
import com.zennetro.chembeango.presenter.view.BaseFailsView;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class DevicePresenter extends BasePresenter<BaseView> implements IDevice {

    /**
     * Receives the outcome of postAllInputAboutSolvent2Server. Every path of that call uses it
     * directly, so it must be set before sending.
     */
    PostAllInputAboutSeparateView postAllInputAboutSeparateView;
    /**
     * Receives the parsed reply of getShiGuanGiaList and its transport errors. The callback
     * dereferences it directly, so set it first.
     */
    private ShiGuanJiaListView shiGuanJiaListView;
    /**
     * Shared by both cleanPipe overloads for progress, completion, the other_doing_separation
     * message and transport errors.
     */
    private CleanPipeView cleanPipeView;
    /**
     * Receives the successful reply and transport errors of stopCleanPipe.
     */
    private StopCleanPipeView stopCleanPipeView;
    /**
     * Receives the successful reply, the 1100 message and transport errors of restartCleanPipe.
     */
    RestartCleanPipeView restartCleanPipeView;

    /**
     * Sends request 223 with ID and reports to the static runZhuView. Success 1 goes to
     * restartDrawChart, and response 1100 with any other success value shows the other_doing
     * string. Every other reply is only logged, while transport errors are logged and forwarded to
     * onFailure.
     */
    @Override
    public void restartDrawChartRunZhu(final int ID) {
        RestartCleanPipeRequest requestCleanPipe = new RestartCleanPipeRequest();
        requestCleanPipe.setRequest(223);
        requestCleanPipe.setID(ID);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(223);
        // The code travels twice: inside the JSON payload as the request field and outside as the
        // bean id.
        requestBean.setRequestString(GsonUtil.obj2Json(requestCleanPipe));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that cannot be parsed throws into the catch below, where it is
                    // printed and logged but no view is told.
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    // Success is tested before response, so a reply with success 1 and response
                    // 1100 still counts as a restart.
                    if (response1.getSuccess() == 1) {
                        runZhuView.restartDrawChart(response1);
                    } else if (response1.getResponse() == 1100) {
                        runZhuView.onFailure(CBGApplication.getContext().getString(R.string.other_doing));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:209 response fails");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                // ID is final only so the anonymous callback could read it; the callback itself
                // uses only the reply.
                runZhuView.onFailure(message);

            }
        });
    }

    /**
     * Same flow as restartDrawChartRunZhu but with request 256, reusing RestartCleanPipeRequest
     * and the same view callbacks. A view therefore receives identical calls from either request.
     */
    public void restartDrawChartRunZhuAfSe(int ID) {
        RestartCleanPipeRequest requestCleanPipe = new RestartCleanPipeRequest();
        requestCleanPipe.setRequest(256);
        requestCleanPipe.setID(ID);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        // The bean id is read back from the model, so changing the code in one place keeps both
        // copies equal.
        requestBean.setId(requestCleanPipe.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(requestCleanPipe));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        runZhuView.restartDrawChart(response1);
                    } else if (response1.getResponse() == 1100) {
                        runZhuView.onFailure(CBGApplication.getContext().getString(R.string.other_doing));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:209 response fails");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {

                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                runZhuView.onFailure(message);
            }
        });

    }

    /**
     * Assigns the static field, so a view set through any instance is seen by all of them and
     * replaces the one set before.
     */
    public void setSeparationView(SeparationView separationView) {
        DevicePresenter.separationView = separationView;
    }

    /**
     * Sends request 233. Success 1 calls switchTestTubeSuccess, while failures with ID 1 or 2 pass
     * fixed messages to onFailure. Failures with any other ID are only logged, and transport
     * errors are also only logged.
     */
    public void switchTestTube() {
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(233);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SwitchTestTubeResponse response1 = GsonUtil.stringToClass(SwitchTestTubeResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        // Unlike the failure branches this call has no null guard, so
                        // separationView must be set before a successful reply arrives.
                        separationView.switchTestTubeSuccess();
                    } else {
                        if (response1.getID() == 1) {
                            if (separationView != null) {
                                separationView.onFailure("机械臂正在初始化中");
                            }
                        } else if (response1.getID() == 2) {
                            if (separationView != null) {
                                separationView.onFailure("未知试管架类型，切管失败");
                            }
                        }
                        // Reached for every non-success reply, including those that already
                        // produced a message for ID 1 or 2.
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:switchTestTube response fails");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
            }
        });
    }

    /**
     * Static, so setRunZhuView on one instance serves every instance. The chart callbacks read it
     * without a null check.
     */
    static RunZhuView runZhuView;

    /**
     * Sends request 244 with flag as automaticUvFlag. On success the caller's flag, not a value
     * from the reply, is posted in an OptimizationGradientAutoEvent. Response 1100 sends
     * other_doing_separation to separationView.
     */
    public void optimizationGradientAuto(final int flag) {
        OptimizationGradientRequest request = new OptimizationGradientRequest();
        request.setRequest(244);
        request.setAutomaticUvFlag(flag);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    GradientInfosResponse response1 = GsonUtil.stringToClass(GradientInfosResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        OptimizationGradientAutoEvent optimizationGradientAutoEvent = new OptimizationGradientAutoEvent();
                        // The event echoes the requested flag, so subscribers learn what was asked
                        // rather than what the device reported.
                        optimizationGradientAutoEvent.setGradientflag(flag);
                        EventBus.getDefault().post(optimizationGradientAutoEvent);
                    } else if (response1.getResponse() == 1100) {
                        separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                // Transport errors reach separationView unguarded, so the view must be set before
                // calling.
                separationView.onFailure(message);
            }
        });


    }

    /**
     * Static view for separation runs, shared by every instance through setSeparationView.
     */
    static SeparationView separationView;

    /**
     * Static disposable shared across instances, released by dispose().
     */
    private static Disposable subscribe;


    /**
     * Disposes the shared subscription only when one exists and is still live, then drops the
     * reference. A second call therefore finds null and does nothing.
     */
    private void dispose() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * Sends request 226 and checks each reply in order. Response 270 asks the view to prompt for a
     * gradient and stops. Response 227 with success 1 and ID 0 shows a dialog chosen by type.
     * Finally the success field selects completion, progress, the other_doing message or a log
     * line.
     */
    @Override
    public void startSeparation() {
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(226);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(226);
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SeparationDuringResponse response1 = GsonUtil.stringToClass(SeparationDuringResponse.class, response);
                    // Checked first with an early return, so a 270 reply never reaches the success
                    // branches below.
                    if(response1.getResponse()==270){
                        separationView.showTipDialogToAddGradient();
                        return;
                    }
                    // The dialog does not end handling. A reply with response 227, success 1, ID 0
                    // and type 5 shows the overpsi dialog and then falls through to
                    // completeSeparation below. Types outside 1 to 12 show no dialog.
                    if (response1.getResponse() == 227 && response1.getSuccess() == 1 && response1.getID() == 0) {
                        switch (response1.getType()) {
                            case 1:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.usedup_des));

                                break;
                            case 2:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.testtube_not_install));

                                break;
                            case 3:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.testtubr_not_same));
                                break;
                            // Types 2 and 4 both show the testtube_not_install message.
                            case 4:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.testtube_not_install));

                                break;
                            case 5:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.overpsi));

                                break;
                            case 6:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.lost_solvent));

                                break;
                            case 7:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.monitor_hasno_power));

                                break;
                            case 8:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.solventa_has_less_value));

                                break;
                            case 9:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.solventb_has_less_value));

                                break;
                            case 10:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.solventc_has_less_value));

                                break;
                            case 11:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.solventd_has_less_value));
                                break;
                            case 12:
                                separationView.showActionDialog(CBGApplication.getContext().getString(R.string.e_hasmore_value));

                                break;
                        }
                    }
                    // Success 1 ends the run and releases the shared subscription. Success 2
                    // updates the view and keeps it.
                    if (response1.getSuccess() == 1) {
                        //分离完成
                        separationView.completeSeparation(response1);
                        dispose();
                    } else if (response1.getSuccess() == 2) {

                        //正常分离
                        separationView.duringSeparation(response1);

                    } else if (response1.getResponse() == 1100) {
                        separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        // The raw reply is appended to the log line, unlike the fixed-text logs
                        // elsewhere.
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:startSeparation response fails" + response);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                separationView.onFailure(message);

            }
        });
    }

    /**
     * Releases the shared subscription before sending request 228 with ID, so it is dropped even
     * when the stop later fails. Every view call in this method is null-guarded.
     */
    @Override
    public void stopSeparation(final int ID) {
        dispose();
        StopSepartionRequest stopSepartionRequest = new StopSepartionRequest();
        stopSepartionRequest.setRequest(228);
        stopSepartionRequest.setID(ID);
        DeviceRequestBean stopSeparationRequestBean = new DeviceRequestBean();
        stopSeparationRequestBean.setId(stopSepartionRequest.getRequest());
        stopSeparationRequestBean.setRequestString(GsonUtil.obj2Json(stopSepartionRequest));
        DeviceOperate.getInstance().doRequest(stopSeparationRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response2 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response2.getSuccess() == 1) {
                        if (separationView != null) {
                            separationView.stopSepartionSuccess(response2);
                        }
                        // Runs after the view has been told. A busy or failed reply leaves the
                        // NettyClient singleton untouched.
                        NettyClient.getInstance().clear();

                    } else if (response2.getResponse() == 1100) {
                        if (separationView != null) {
                            separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                        }
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:STOP_SEPARATION response fails" + response);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                if (separationView != null) {
                    separationView.onFailure(message);
                }
            }
        });
    }

    /**
     * Stores a gradient list with request 232. Null or empty input returns before anything is
     * sent. The reply body is not examined, and transport errors are only logged.
     */
    @Override
    public void updateGradient(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradients) {
        //保存梯度
        if (gradients == null || gradients.size() == 0) {
            return;
        }
        UpdateGradientRequest request = new UpdateGradientRequest();
        request.setRequest(232);
        request.setGradientListBeans(gradients);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(request.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
            }
        });
    }

    /**
     * Chains two requests: first 200 with recover 1, then, only when that reply has success 1,
     * request 227 with ID 0. The second reply is handled like in restartSeparation, except that a
     * success with ID 0 also reloads chart data through getLastChartInfo.
     */
    public void control() {
        BreakRequest request = new BreakRequest();
        request.setRequest(200);
        request.setRecover(1);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {

            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response2 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response2.getSuccess() == 1) {

                        // RestartCleanPipeRequest serves only as a carrier for request 227 and ID
                        // 0.
                        RestartCleanPipeRequest request2 = new RestartCleanPipeRequest();
                        request2.setRequest(227);
                        request2.setID(0);
                        DeviceRequestBean equestBean = new DeviceRequestBean();
                        equestBean.setId(request2.getRequest());
                        equestBean.setRequestString(GsonUtil.obj2Json(request2));
                        DeviceOperate.getInstance().doRequest(equestBean, new DeviceCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    SeparationDuringResponse response1 = GsonUtil.stringToClass(SeparationDuringResponse.class, response);
                                    if (response1.getSuccess() == 1) {
                                        if (response1.getID() == 0) {
                                            separationView.changBtn2Continue(response1);
                                            // Called after the button change, so the chart restore
                                            // download starts once the view is in the continue
                                            // state.
                                            getLastChartInfo();

                                        } else if (response1.getID() == 1) {

                                            separationView.changBtn2Pause(response1);

                                        }

                                    } else if (response1.getSuccess() == 0) {
                                        if (response1.getID() == 0) {
                                            switch (response1.getType()) {
                                                case 0:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_pause_error));

                                                    break;
                                                case 1:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_init));

                                                    break;
                                            }
                                        } else if (response1.getID() == 1) {
                                            switch (response1.getType()) {
                                                case 0:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_pump));
                                                    break;
                                                case 1:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_right_column));
                                                    break;
                                                case 2:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_left_column));
                                                    break;
                                            }
                                        }

                                    } else if (response1.getResponse() == 1100) {
                                        separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));

                                    } else {
                                        // request2 comes from the enclosing scope, so the log line
                                        // always reports ID 0.
                                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + request2.getID() + "response fails" + response);
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                                }
                            }

                            @Override
                            public void onError(String message) {

                                HttpLoggingInterceptor.Logger.DEFAULT.log(message);

                                // The error text may itself be a JSON reply. If it parses with
                                // success 0 a dialog is shown, and any parse error is swallowed
                                // here.
                                try {
                                    SeparationDuringResponse response1 = GsonUtil.stringToClass(SeparationDuringResponse.class, message);
                                    if (response1.getSuccess() == 0) {
                                        if (response1.getID() == 0) {
                                            switch (response1.getType()) {
                                                case 0:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_pause_error));

                                                    break;
                                                case 1:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_init));

                                                    break;
                                            }
                                        } else if (response1.getID() == 1) {
                                            switch (response1.getType()) {
                                                case 0:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_pump));
                                                    break;
                                                case 1:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_right_column));
                                                    break;
                                                case 2:
                                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_left_column));
                                                    break;
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // onFailure runs whether or not a dialog was shown, so the view
                                // may receive both for the same error.
                                separationView.onFailure(message);


                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // A failure of the first request is only logged, and request 227 is not sent.
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
            }
        });
    }

    /**
     * Sends request 227 with ID. On success 1, ID 0 calls changBtn2Continue and ID 1 calls
     * changBtn2Pause. On success 0 a dialog is picked from ID and type. Otherwise response 1100
     * gives other_doing_separation and anything else is logged.
     */
    @Override
    public void restartSeparation(int ID) {
        RestartCleanPipeRequest request = new RestartCleanPipeRequest();
        request.setRequest(227);
        request.setID(ID);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SeparationDuringResponse response1 = GsonUtil.stringToClass(SeparationDuringResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        if (response1.getID() == 0) {
                            separationView.changBtn2Continue(response1);
                        } else if (response1.getID() == 1) {

                            separationView.changBtn2Pause(response1);

                        }

                    } else if (response1.getSuccess() == 0) {
                        if (response1.getID() == 0) {
                            switch (response1.getType()) {
                                case 0:
                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_pause_error));

                                    break;
                                case 1:
                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_init));

                                    break;
                            }
                        } else if (response1.getID() == 1) {
                            switch (response1.getType()) {
                                case 0:
                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_pump));
                                    break;
                                case 1:
                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_right_column));
                                    break;
                                case 2:
                                    separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_left_column));
                                    break;
                            }
                        }

                    } else if (response1.getResponse() == 1100) {
                        separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));

                    } else {
                        // request is effectively final and captured, so its ID appears in the log
                        // next to the raw reply.
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + request.getID() + "response fails" + response);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {

                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                // Error text starting with "{" is treated as a JSON reply. Other text, or JSON
                // that fails to parse, is shown verbatim in a dialog. Parsed JSON whose success is
                // not 0 shows nothing.
                if (message.startsWith("{")) {
                    try {
                        SeparationDuringResponse response1 = GsonUtil.stringToClass(SeparationDuringResponse.class, message);
                        if (response1.getSuccess() == 0) {
                            if (response1.getID() == 0) {
                                switch (response1.getType()) {
                                    case 0:
                                        separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_pause_error));

                                        break;
                                    case 1:
                                        separationView.showActionDialog(CBGApplication.getContext().getString(R.string.device_init));

                                        break;
                                }
                            } else if (response1.getID() == 1) {
                                switch (response1.getType()) {
                                    case 0:
                                        separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_pump));
                                        break;
                                    case 1:
                                        separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_right_column));
                                        break;
                                    case 2:
                                        separationView.showActionDialog(CBGApplication.getContext().getString(R.string.not_install_left_column));
                                        break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        separationView.showActionDialog(message);
                        e.printStackTrace();
                    }
                } else {
                    separationView.showActionDialog(message);

                }
            }
        });
    }

    /**
     * Sends request 246 with flag. On success it posts an OptimizationGradientEvent carrying the
     * reply's gradient list plus the caller's flag. Response 1100 sends other_doing_separation to
     * separationView.
     */
    @Override
    public void optimizationGradient(final int flag) {//梯度优化
        OptimizationGradientRequest request = new OptimizationGradientRequest();
        request.setRequest(246);

        request.setFlag(flag);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    GradientInfosResponse response1 = GsonUtil.stringToClass(GradientInfosResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        //更新梯度
                        OptimizationGradientEvent event = new OptimizationGradientEvent(response1.getGradientList());
                        event.setGradientflag(flag);
                        EventBus.getDefault().post(event);
                    } else if (response1.getResponse() == 1100) {
                        separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                separationView.onFailure(message);

            }
        });
    }

    /**
     * Sends request 276 and, on success, posts a sticky CVAndSpeedEvent with CV and flow rate, so
     * subscribers registering later still get the last values. Failures and errors are only
     * logged.
     */
    public void updateSpeedAndCv() {
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(276);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    ParamsResponse response1 = GsonUtil.stringToClass(ParamsResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        EventBus.getDefault().postSticky(new CVAndSpeedEvent(response1.getCV(), response1.getFlowRate()));

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);

            }
        });
    }

    /**
     * Overwrites the request code of the caller's object with 231 before sending, so the caller's
     * instance is changed by the call.
     */
    @Override
    public void updateOptimizationParapms(final UpdateParamsRequest request, final InvoiceTypeData invoiceTypeData) {
        request.setRequest(231);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    UpdateSeparateParamResponse response1 = GsonUtil.stringToClass(UpdateSeparateParamResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        // Clears the row's update flag only on success. After a failure, a busy
                        // reply or a transport error it stays as it was.
                        invoiceTypeData.setUpdateValue(false);
                        // ID 1 triggers a follow-up request 276 through updateSpeedAndCv, which
                        // refreshes the sticky speed and CV event.
                        if (request.getID() == 1) {
                            updateSpeedAndCv();
                        }
                        // A reply without a gradient list posts no UpdateCVEvent.
                        if (response1.getGradientList() != null) {
                            EventBus.getDefault().post(new UpdateCVEvent(response1.getGradientList()));
                        }
                    } else if (response1.getResponse() == 1100) {
                        separationView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                separationView.onFailure(message);

            }
        });

    }


    /**
     * Optional: getGradientInfo checks it for null before use.
     */
    UpdateGradientView updateGradientView;

    public void setUpdateGradientView(UpdateGradientView updateGradientView) {
        this.updateGradientView = updateGradientView;
    }

    /**
     * Sends request 203 with addPointFlag. On success the view, if set, receives the reply, and a
     * sticky CVorTimeTypeEvent carries the reply's type. Non-success replies have no effect.
     */
    @Override
    public void getGradientInfo(int addPointFlag) {
        GradientInfoRequest request = new GradientInfoRequest();
        request.setRequest(203);
        request.setAddPointFlag(addPointFlag);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    GradientInfosResponse response1 = GsonUtil.stringToClass(GradientInfosResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        if (updateGradientView != null) {
                            updateGradientView.getGradientsInfoSuccess(response1);
                        }
                        // Posted even when no view is attached, so sticky subscribers still learn
                        // the type.
                        EventBus.getDefault().postSticky(new CVorTimeTypeEvent(response1.getType()));
                    } else {
                        if (response1.getResponse() == 1100) {


                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
            }
        });
    }

    /**
     * Sends request 249 with requestMode. The parsed reply triggers nothing, so only parse and
     * transport errors leave a trace in the log.
     */
    @Override
    public void changeRequestMode(int requestMode) {
        RequestModeRequest request = new RequestModeRequest();
        request.setRequest(249);
        request.setRequestMode(requestMode);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    GradientInfosResponse response1 = GsonUtil.stringToClass(GradientInfosResponse.class, response);
                    if (response1.getSuccess() == 1) {

                    } else {
                        if (response1.getResponse() == 1100) {
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);

            }
        });
    }

    /**
     * Sends request 245. As with changeRequestMode, the reply has no effect beyond logging of
     * parse errors.
     */
    @Override
    public void absorbanceAutoZeroed() {
        //基线调零
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(245);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {

                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {

                    } else {
                        if (response1.getResponse() == 1100) {


                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);

            }
        });

    }

    /**
     * Sends request 13 with language. On success it updates the global
     * CBGApplication.deviceLanguage and posts a ChangeLangeEvent. The event holds true for
     * language 0 and false for any other value, so 1 gives false.
     */
    @Override
    public void changeServerLanguage(final int language) {
        // Declared as the base type, so each use of setLanguage needs the cast below.
        BaseDeviceRequest deviceRequest = new ChangeServerLanguageRequest();
        deviceRequest.setRequest(13);
        ((ChangeServerLanguageRequest) deviceRequest).setLanguage(language);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(deviceRequest.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(deviceRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        CBGApplication.deviceLanguage = language;
                        EventBus.getDefault().post(new ChangeLangeEvent(language == 0 ? true : false));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + deviceRequest.getRequest() + "response fails" + response);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                // On a transport error the event is built from the string "13", the same value as
                // the request code, instead of a boolean.
                EventBus.getDefault().post(new ChangeLangeEvent("13"));
            }
        });
    }

    /**
     * Set before getLoadColumnList; every callback path uses it without a null check.
     */
    private LoadColumnView loadColumnView;

    public void setLoadColumnView(LoadColumnView loadColumnView) {
        this.loadColumnView = loadColumnView;
    }

    /**
     * Sends request 411 and passes the reply's analysis-column list to loadColumnView. A
     * non-success reply calls onFailure with an empty string. A parse error passes the exception
     * message and a transport error its message.
     */
    @Override
    public void getLoadColumnList() {
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(411);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    LoadColumnListResponse response1 = GsonUtil.stringToClass(LoadColumnListResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        loadColumnView.showLoadCoulumn(response1.getAnalysisColumnList());
                    } else {
                        loadColumnView.onFailure("");
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + request.getRequest() + "response fails" + response);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    loadColumnView.onFailure(e1.getMessage());
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                loadColumnView.onFailure(message);
            }
        });

    }

    /**
     * Receives results from getDefaultHPLCOrTLCInfo and failures from both it and
     * getReverseSeparationSet.
     */
    private HPLCOrTLCView hplcOrTlcView;

    public void setHPLCOrTLCView(HPLCOrTLCView hplcOrTlcView) {
        this.hplcOrTlcView = hplcOrTlcView;
    }

    /**
     * Sends request 202 with separationType and a fixed project name. The reply is parsed with the
     * load-column list class, and its analysis-column list goes to setDefaultInfo.
     */
    @Override
    @Deprecated
    public void getDefaultHPLCOrTLCInfo(int separationType) {
        BaseDeviceRequest request = new HPLCOrTCLRequest();
        request.setRequest(202);
        ((HPLCOrTCLRequest) request).setSeparateMethod(separationType);
        ((HPLCOrTCLRequest) request).setProject("2019-01-17_NP");
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    LoadColumnListResponse response1 = GsonUtil.stringToClass(LoadColumnListResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        hplcOrTlcView.setDefaultInfo(response1.getAnalysisColumnList());
                    } else {
                        hplcOrTlcView.onFailure("");
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + request.getRequest() + "response fails" + response);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    hplcOrTlcView.onFailure(e1.getMessage());
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                hplcOrTlcView.onFailure(message);

            }
        });

    }

    /**
     * Sends request 205 with the RT list from hplcInfo, which must be non-null because it is read
     * before sending. A successful SeparationResponse is marked with setTimeType(true) and posted
     * on EventBus as the event itself. Failures go to hplcOrTlcView.
     */
    @Override
    public void getReverseSeparationSet(SeparateMethodAllInput2Server.HPLCInfo hplcInfo) {
        ReverseSeparationSetRequest request = new ReverseSeparationSetRequest();
        request.setRequest(205);
        request.setHPLCInfo(hplcInfo.getRTList());
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SeparationResponse response1 = GsonUtil.stringToClass(SeparationResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        response1.setTimeType(true);
                        // Subscribers receive the response object itself, so they must listen for
                        // SeparationResponse.
                        EventBus.getDefault().post(response1);
                    } else {
                        hplcOrTlcView.onFailure("");
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + request.getRequest() + "response fails" + response);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    hplcOrTlcView.onFailure(e1.getMessage());
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                hplcOrTlcView.onFailure(message);

            }
        });

    }

    /**
     * Receives current working parameters and the transport errors of the three parameter
     * requests.
     */
    private ParametersView parametersView;

    public void setParametersView(ParametersView parametersView) {
        this.parametersView = parametersView;
    }

    /**
     * Sends request 20. A success reply, parsed as SolventLiquidAlarmResponse, is bound to
     * parametersView, while a non-success reply is only logged.
     */
    @Override
    public void getCurrentWorkingParameters() {
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(20);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SolventLiquidAlarmResponse response1 = GsonUtil.stringToClass(SolventLiquidAlarmResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        parametersView.dataBind2Views(response1);
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + request.getRequest() + "response fails" + response);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                parametersView.onFailure(message);
            }
        });


    }

    /**
     * Stamps request 19 on the caller's object and sends it. The reply only produces a log line on
     * failure, and transport errors go to parametersView.
     */
    @Override
    public void setSolventParameters(SolventLiQuidRequest solventLiQuidRequest) {
        solventLiQuidRequest.setRequest(19);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(solventLiQuidRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(solventLiQuidRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {

                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + solventLiQuidRequest.getRequest() + "response fails" + response);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                parametersView.onFailure(message);

            }
        });

    }

    /**
     * Like setSolventParameters except for request 23. A caller reusing one request object for
     * both calls sees its code changed by each.
     */
    @Override
    public void setConstantParameters(SolventLiQuidRequest solventLiQuidRequest) {

        solventLiQuidRequest.setRequest(23);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(solventLiQuidRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(solventLiQuidRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {

                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:" + solventLiQuidRequest.getRequest() + "response fails" + response);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                parametersView.onFailure(message);
            }
        });
    }

    /**
     * Sends request 200 with the given recover value. control() sends the same request with
     * recover 1 and then chains request 227. This method stops at the reply, which has no effect.
     */
    @Override
    public void afterBreaken2Continue(int recover) {
        //消息类型：200恢复操作
        BreakRequest request = new BreakRequest();
        request.setRequest(200);
        request.setRecover(recover);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(request.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {

                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {
                    } else {
                        if (response1.getResponse() == 1100) {
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {

                HttpLoggingInterceptor.Logger.DEFAULT.log(message);

            }
        });
    }

    /**
     * Sends request 276, like updateSpeedAndCv, but on success posts four sticky events describing
     * the current run and then starts the chart restore through getLastChartInfo.
     */
    @Override
    public void getSepationParams() {
        BaseDeviceRequest deviceRequest = new BaseDeviceRequest();
        deviceRequest.setRequest(276);
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(deviceRequest.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(deviceRequest));
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    ParamsResponse response1 = GsonUtil.stringToClass(ParamsResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        // The values are doubles, so the string concatenation below renders 5 as
                        // "5.0".
                        double collectionVolume = response1.getCollectionVolume();
                        double flowRate = response1.getFlowRate();
                        double waveA = response1.getWavelengthChA();
                        double waveB = response1.getWavelengthChB();
                        double uvTime = response1.getCollectionThreshold();
                        // Six rows in fixed order: UV threshold, flow rate, pressure, wavelength
                        // 1, wavelength 2 and collection volume. The UV threshold row holds
                        // getCollectionThreshold.
                        List<InvoiceTypeData> datas = new ArrayList<>();
                        InvoiceTypeData invoiceTypeData = new InvoiceTypeData();
                        // Labels are Chinese only when CBGApplication.uplanguage is 1; any other
                        // value gives English.
                        invoiceTypeData.setFiled(CBGApplication.uplanguage == 1 ? "UV阈值" : "UV threshold");
                        invoiceTypeData.setValue(uvTime + "");
                        datas.add(invoiceTypeData);
                        //当前流速
                        invoiceTypeData = new InvoiceTypeData();
                        invoiceTypeData.setFiled(CBGApplication.uplanguage == 1 ? "当前流速" : "Flow rate");
                        invoiceTypeData.setValue(flowRate + "");
                        datas.add(invoiceTypeData);
                        //压力
                        invoiceTypeData = new InvoiceTypeData();
                        invoiceTypeData.setFiled(CBGApplication.uplanguage == 1 ? "压力" : "Pressure");
                        // Pressure is always filled with "0" rather than a value from the reply.
                        invoiceTypeData.setValue("0");
                        datas.add(invoiceTypeData);
                        //波长1
                        invoiceTypeData = new InvoiceTypeData();
                        invoiceTypeData.setFiled(CBGApplication.uplanguage == 1 ? "波长1" : "Wavelength 1");
                        invoiceTypeData.setValue(waveA + "");
                        datas.add(invoiceTypeData);
                        //波长2
                        invoiceTypeData = new InvoiceTypeData();
                        invoiceTypeData.setFiled(CBGApplication.uplanguage == 1 ? "波长2" : "Wavelength 2");
                        invoiceTypeData.setValue(waveB + "");
                        datas.add(invoiceTypeData);
                        //收集体积
                        invoiceTypeData = new InvoiceTypeData();
                        invoiceTypeData.setFiled(CBGApplication.uplanguage == 1 ? "收集体积" : "Collection volume");
                        invoiceTypeData.setValue(collectionVolume + "");
                        datas.add(invoiceTypeData);

                        // Sticky posts keep the latest event for subscribers registering later,
                        // each replacing the previous sticky event of the same class.
                        EventBus.getDefault().postSticky(new DrawerDataEvent(datas, response1.getCollectionMode()));
                        EventBus.getDefault().postSticky(new CVAndSpeedEvent(response1.getCV(), flowRate));
                        EventBus.getDefault().postSticky(new AllCollectEvent(response1.getAllCollectIsActivation(), response1.getCollectSet()));
                        boolean uvFlag = response1.isAutomaticUvFlag();
                        boolean baseFlag = response1.isAutomaticFlag();
                        EventBus.getDefault().postSticky(new AutoGradientStateEvent(uvFlag, baseFlag));
                        // The chart restore runs only after a successful reply, once the four
                        // events are posted.
                        getLastChartInfo();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {

                HttpLoggingInterceptor.Logger.DEFAULT.log(message);

            }
        });
    }

    /**
     * Sends request 275. On success it builds an FTP URL from the stored host, port 21, the
     * reply's path and the file name, then registers this presenter with Aria and starts the
     * download. Transport errors go to separationView if set.
     */
    @Override
    public void getLastChartInfo() {
        BaseDeviceRequest request = new BaseDeviceRequest();
        request.setRequest(275);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(request.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    LastChartInfoResponse response1 = GsonUtil.stringToClass(LastChartInfoResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        // A missing cached host is loaded from the chembean shared preferences and
                        // kept in TempDatas.host for later calls.
                        if (TextUtils.isEmpty(TempDatas.host)) {
                            TempDatas.host = CBGApplication.getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE)
                                    .getString("host", "");
                        }
                        // Path and name are joined with nothing between them, so the reply's path
                        // must end with a separator for a well-formed URL.
                        String url = "ftp://" + TempDatas.host + ":21" + response1.getFilePath() + response1.getFileName();
                        // Registration comes before start, so the annotated callbacks below
                        // receive this task's events.
                        register();
                        start(url, response1.getFileName());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                if (separationView != null) {
                    separationView.onFailure(message);
                }

            }
        });
    }

    /**
     * Tag for the Log output of the download callbacks.
     */
    private String TAG = "ftp dwonload";

    void register() {

        Aria.download(this).register();
    }

    /**
     * Downloads url into a new file named by a random UUID under santaichartdatas in external
     * storage. Each call writes a fresh file, and earlier downloads stay on disk.
     */
    private void start(String url, String fileName) {
        File file1 = new File(Environment.getExternalStorageDirectory(), File.separatorChar + "santaichartdatas" + File.separatorChar + UUID.randomUUID() + ".txt");
        if (!file1.exists()) {
            try {
                // Parent directories are created first because createNewFile fails when they are
                // missing. An IOException is printed and the download is still attempted.
                file1.getParentFile().mkdirs();
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String destPath = file1.getAbsolutePath();
        // Logs in with fixed credentials from RemoteServiceUrls. ignoreFilePathOccupy and
        // resetState let the task be created even if Aria already has a record for this path.
        Aria.download(this)
                .loadFtp(url)
                .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW))
                .ignoreFilePathOccupy()
                .setFilePath(destPath)
                .resetState()
                .create();
    }

    /**
     * Called from the cancel, fail and complete callbacks, so each download ends its own
     * registration.
     */
    void unRegister() {
        Aria.download(this).unRegister();
    }


    /**
     * The wait, pre, start, running, resume and stop callbacks only log.
     */
    @Download.onWait
    void onWait(DownloadTask task) {
        Log.d(TAG, "wait ==> " + task.getDownloadEntity().getFileName());
    }

    @Download.onPre
    protected void onPre(DownloadTask task) {
        Log.d(TAG, "onPre");
    }

    @Download.onTaskStart
    void taskStart(DownloadTask task) {
        Log.d(TAG, "onStart");
    }

    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        Log.d(TAG, "running");
    }

    @Download.onTaskResume
    void taskResume(DownloadTask task) {
        Log.d(TAG, "resume");
    }

    @Download.onTaskStop
    void taskStop(DownloadTask task) {
        Log.d(TAG, "stop");
    }

    /**
     * Cancelling unregisters without posting any event.
     */
    @Download.onTaskCancel
    void taskCancel(DownloadTask task) {
        Log.d(TAG, "cancel");
        unRegister();
    }

    /**
     * The null check on task only guards the path log; the events and the unregistration happen on
     * every failure.
     */
    @Download.onTaskFail
    void taskFail(DownloadTask task, Exception e) {
        ALog.d(TAG, ALog.getExceptionString(e));
        Log.d(TAG, "fail");
        if (task != null) {
            HttpLoggingInterceptor.Logger.DEFAULT.log(task.getDownloadEntity().getFilePath() + "ftp:无法下载");
        }

        EventBus.getDefault().post(new RestoreCharData());
        EventBus.getDefault().post(new EndProgressEvent());
        unRegister();
    }

    /**
     * The downloaded file is read whole and parsed as RestoreCharData. A parse error posts an
     * empty RestoreCharData and an EndProgressEvent, as on failure. The listener is unregistered in every case.
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        Log.d(TAG, "taskComplete path ==> " + task.getDownloadEntity().getFilePath());
        // Lines are joined without separators. JSON stays valid because line breaks outside
        // strings are only whitespace.
        String jsonData = this.readFile(task.getDownloadEntity().getFilePath());
        try {
            // On success only the parsed data is posted, with no EndProgressEvent.
            EventBus.getDefault().post(GsonUtil.stringToClass(RestoreCharData.class, jsonData));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RestoreCharData());
            EventBus.getDefault().post(new EndProgressEvent());
        }

        unRegister();
    }

    /**
     * Reads the file as UTF-8 and concatenates its lines with the line terminators removed. An
     * IOException stops reading and returns whatever was read so far.
     */
    public String readFile(String filePath) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                content.append(tempString);
            }
            // The finally block closes the reader again, and a second close on a BufferedReader
            // has no effect.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return content.toString();
    }


    /**
     * Used without a null check by the three flash-column requests for results and errors.
     */
    public void setFlashColumnListView(FlashColumnListView flashColumnListView) {
        this.flashColumnListView = flashColumnListView;
    }

    private FlashColumnListView flashColumnListView;


    public void setPostAllInputAboutSeparateView(PostAllInputAboutSeparateView postAllInputAboutSeparateView) {
        this.postAllInputAboutSeparateView = postAllInputAboutSeparateView;
    }


    public void setShiGuanJiaListView(ShiGuanJiaListView shiGuanJiaListView) {
        this.shiGuanJiaListView = shiGuanJiaListView;
    }

    /**
     * Sends request 204 with ID 0, solventItem 0 and the given RF and solvent lists. Any reply
     * that parses is passed to getView().onSuccess whatever its success field, and a transport
     * error produces no view call.
     */
    @Override
    public void getSeparationSet(List<SeparationSetRequest.RFListBean> rfListBeans, List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans) {
        //分离参数
        SeparationSetRequest request = new SeparationSetRequest();
        request.setRequest(204);
        request.setID(0);
        request.setSolventItem(0);
        request.setRFList(rfListBeans);
        request.setSolventList(solventListBeans);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setRequestString(GsonUtil.obj2Json(request));
        requestBean.setId(204);
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    SeparationResponse response1 = GsonUtil.stringToClass(SeparationResponse.class, response);
                    getView().onSuccess(response1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });

    }


    /**
     * Sends request 406 with ID and loadAmount. Transport errors are logged and passed to
     * flashColumnListView.onFailure.
     */
    @Override
    public void getFlashColumnList(int ID, String loadAmount) {
        //闪蒸柱列表
        FlashColumnListRequest listRequest = new FlashColumnListRequest();
        listRequest.setRequest(406);
        listRequest.setID(ID);
        listRequest.setLoadAmount(loadAmount);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(listRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(listRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    FlashColumnListResponse response2 = GsonUtil.stringToClass(FlashColumnListResponse.class, response);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                flashColumnListView.onFailure(message);
            }
        });
    }

    /**
     * Sends request 444 for one catalogue and shows its flash columns in the right-hand list,
     * without checking the reply's success field. Called directly or from getFlashColumnGroup.
     */
    public void getFlashListInGroup(int ID, int cataId, String loadAmount) {
        FlashColumnListRequest listRequest = new FlashColumnListRequest();
        listRequest.setRequest(444);
        listRequest.setID(ID);
        listRequest.setCatalogueId(cataId);
        listRequest.setLoadAmount(loadAmount);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(listRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(listRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    FlashColumnItem flashivGroupRight = GsonUtil.stringToClass(FlashColumnItem.class, response);
                    flashColumnListView.showRightList(flashivGroupRight.getFlashColumnList());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                flashColumnListView.onFailure(message);
            }
        });
    }

    /**
     * Sends request 443 and shows the groups. With more than one group, the first group's
     * catalogue is loaded at once through getFlashListInGroup. With exactly one group, no item
     * list is requested.
     */
    public void getFlashColumnGroup(int ID, String loadAmount) {
        FlashColumnListRequest listRequest = new FlashColumnListRequest();
        listRequest.setRequest(443);
        listRequest.setID(ID);
        listRequest.setLoadAmount(loadAmount);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(listRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json(listRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    FlashColumnGroupResponse response2 = GsonUtil.stringToClass(FlashColumnGroupResponse.class, response);
                    flashColumnListView.showGroup(response2);
                    List<FlashColumnGroupResponse.FlashcolumnListBean> beans = response2.getFlashcolumnList();
                    if (beans != null) {
                        if (beans.size() > 1) {
                            FlashColumnGroupResponse.FlashcolumnListBean leftBean = beans.get(0);
                            // The captured request object is updated and then read back for ID,
                            // catalogue and amount. getFlashListInGroup builds its own request and
                            // sets 444 itself.
                            listRequest.setRequest(444);
                            listRequest.setCatalogueId(leftBean.getCatalogue_id());
                            getFlashListInGroup(listRequest.getID(), listRequest.getCatalogueId(), listRequest.getLoadAmount());

                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                flashColumnListView.onFailure(message);
            }
        });
    }

    /**
     * Sends request 430 and passes any parsed reply to shiGuanJiaListView, regardless of its
     * success field.
     */
    @Override
    public void getShiGuanGiaList() {
        FlashColumnListRequest listRequest = new FlashColumnListRequest();
        listRequest.setRequest(430);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(430);
        bean.setRequestString(GsonUtil.obj2Json(listRequest));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    TubeRackListResponse response1 = GsonUtil.stringToClass(TubeRackListResponse.class, response);
                    shiGuanJiaListView.showShiGuanJiaList(response1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                shiGuanJiaListView.onFailure(message);
            }
        });
    }

    /**
     * Stamps request 209 on the caller's object and sends the full method input. Success calls
     * onPostSuccess, and a non-success reply calls onFailure with an empty string.
     */
    @Override
    public void postAllInputAboutSolvent2Server(SeparateMethodAllInput2Server allInput2Server) {
        allInput2Server.setRequest(209);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(209);
        bean.setRequestString(GsonUtil.obj2Json(allInput2Server));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        postAllInputAboutSeparateView.onPostSuccess(response1);

                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:209 response fails");
                        postAllInputAboutSeparateView.onFailure("");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                postAllInputAboutSeparateView.onFailure(message);
            }
        });

    }


    public void setCleanPipeView(CleanPipeView cleanPipeView) {
        this.cleanPipeView = cleanPipeView;
    }

    /**
     * Sends request 212 with flow rate speed and a two-entry solvent list, each entry carrying its
     * time. Success 2 reports progress, success 1 completion, and response 1100 the
     * other_doing_separation string.
     */
    @Override
    public void cleanPipe(String a, long aTime, String b, long bTime, int speed) {

        CleanPipeRequest cleanPipeRequest = new CleanPipeRequest();
        cleanPipeRequest.setRequest(212);
        cleanPipeRequest.setFlowRate(speed);
        // The JSON array keeps the order a then b.
        List<CleanPipeRequest.SolventListBean> solventListBeans = new ArrayList<>();
        CleanPipeRequest.SolventListBean aBean = new CleanPipeRequest.SolventListBean();
        aBean.setSolvent(a);
        aBean.setTime(aTime);
        solventListBeans.add(aBean);
        CleanPipeRequest.SolventListBean bBean = new CleanPipeRequest.SolventListBean();
        bBean.setSolvent(b);
        bBean.setTime(bTime);
        solventListBeans.add(bBean);
        cleanPipeRequest.setSolventList(solventListBeans);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(212);
        requestBean.setRequestString(GsonUtil.obj2Json(cleanPipeRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    CleanPipeResponse response1 = GsonUtil.stringToClass(CleanPipeResponse.class, response);
                    if (response1.getSuccess() == 2) {
                        cleanPipeView.showCleanProcess(response1);

                    } else if (response1.getSuccess() == 1) {
                        cleanPipeView.showCleanComplete();
                    } else if (response1.getResponse() == 1100) {
                        cleanPipeView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:209 response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                cleanPipeView.onFailure(message);
            }
        });
    }

    /**
     * Single-channel variant using CleanT4PipeRequest with the same request code 212 and the same
     * reply handling, so both overloads report to cleanPipeView.
     */
    public void cleanPipe(String s, long time, int speed) {
        CleanT4PipeRequest cleanPipeRequest4T = new CleanT4PipeRequest();
        cleanPipeRequest4T.setRequest(212);
        cleanPipeRequest4T.setChannel(s);
        cleanPipeRequest4T.setTime(time);
        cleanPipeRequest4T.setFlowRate(speed);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(212);
        requestBean.setRequestString(GsonUtil.obj2Json(cleanPipeRequest4T));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    CleanPipeResponse response1 = GsonUtil.stringToClass(CleanPipeResponse.class, response);
                    if (response1.getSuccess() == 2) {
                        cleanPipeView.showCleanProcess(response1);

                    } else if (response1.getSuccess() == 1) {
                        cleanPipeView.showCleanComplete();
                    } else if (response1.getResponse() == 1100) {
                        cleanPipeView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:209 response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                cleanPipeView.onFailure(message);
            }
        });
    }

    public void setStopCleanPipeView(StopCleanPipeView stopCleanPipeView) {
        this.stopCleanPipeView = stopCleanPipeView;
    }

    /**
     * Sends request 214 with an otherwise empty CleanPipeRequest. A reply with success 1 goes to
     * stopCleanPipeView, and other replies are logged.
     */
    @Override
    public void stopCleanPipe() {
        CleanPipeRequest request = new CleanPipeRequest();
        request.setRequest(214);

        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(214);
        bean.setRequestString(GsonUtil.obj2Json(request));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        stopCleanPipeView.stopCleanPipe(response1);

                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:ProtocolID.CLEAN_PIPE_STOP response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                stopCleanPipeView.onFailure(message);
            }
        });

    }

    public void setRestartCleanPipeView(RestartCleanPipeView restartCleanPipeView) {
        this.restartCleanPipeView = restartCleanPipeView;
    }

    /**
     * Sends request 213 with ID. Success 1 goes to restartCleanPipe, and response 1100 goes to
     * onFailure with other_doing_separation.
     */
    @Override
    public void restartCleanPipe(int ID) {
        RestartCleanPipeRequest requestCleanPipe = new RestartCleanPipeRequest();
        requestCleanPipe.setRequest(213);
        requestCleanPipe.setID(ID);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(213);
        requestBean.setRequestString(GsonUtil.obj2Json(requestCleanPipe));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        restartCleanPipeView.restartCleanPipe(response1);
                    } else if (response1.getResponse() == 1100) {
                        restartCleanPipeView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:209 response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                restartCleanPipeView.onFailure(message);

            }
        });
    }

    /**
     * Shared by installFlashColumnComplete and liftUpFlashColumnComplete and set through its
     * setter.
     */
    InstallFlashColumnView installFlashColumnView;

    public void setInstallFlashColumnView(InstallFlashColumnView installFlashColumnView) {
        this.installFlashColumnView = installFlashColumnView;
    }

    /**
     * Sends request 216. Success passes the reply to cleanComplete2Server, and response 1100 and
     * transport errors go to onFailure.
     */
    @Override
    public void installFlashColumnComplete() {
        CleanPipeRequest cleanPipeRequest = new CleanPipeRequest();
        cleanPipeRequest.setRequest(216);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(216);
        requestBean.setRequestString(GsonUtil.obj2Json(cleanPipeRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);

                    if (response1.getSuccess() == 1) {
                        installFlashColumnView.cleanComplete2Server(response1);
                    } else if (response1.getResponse() == 1100) {
                        installFlashColumnView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:INSTALL_FLASHCLUMN_COMPLETE response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                installFlashColumnView.onFailure(message);
            }
        });
    }

    /**
     * Sends request 281. A successful reply calls nothing, while 1100 replies and transport errors
     * go to installFlashColumnView.
     */
    public void liftUpFlashColumnComplete() {
        CleanPipeRequest cleanPipeRequest = new CleanPipeRequest();
        cleanPipeRequest.setRequest(281);

        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(cleanPipeRequest.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(cleanPipeRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseDeviceResponse response1 = GsonUtil.stringToClass(BaseDeviceResponse.class, response);

                    if (response1.getSuccess() == 1) {

                    } else if (response1.getResponse() == 1100) {
                        installFlashColumnView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:INSTALL_FLASHCLUMN_COMPLETE response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e1.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                installFlashColumnView.onFailure(message);
            }
        });
    }

    /**
     * Assigns the static field shared by every instance.
     */
    public void setRunZhuView(RunZhuView runZhuView) {
        DevicePresenter.runZhuView = runZhuView;
    }

    /**
     * Sends request 222 with the solvent list, ID, the CV argument as flowRate and timeType as
     * value. Each reply with success 2 goes to drawChart, success 1 to drawChartComplete and
     * response 1100 to onFailure.
     */
    @Override
    public void startDrawChart(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans, int CV, int ID, int timeType) {

        GetRongJiInfoRequest getRongJiInfoRequest = new GetRongJiInfoRequest();
        getRongJiInfoRequest.setRequest(222);
        getRongJiInfoRequest.setSolventList(solventListBeans);
        getRongJiInfoRequest.setID(ID);
        // CV is stored through setFlowRate here, while startDrawChartAfterSe stores it through
        // setCV.
        getRongJiInfoRequest.setFlowRate(CV);
        getRongJiInfoRequest.setValue(timeType);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(222);
        requestBean.setRequestString(GsonUtil.obj2Json(getRongJiInfoRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    RunZhuEntryResponse response1 = GsonUtil.stringToClass(RunZhuEntryResponse.class, response);

                    if (response1.getSuccess() == 2) {
                        runZhuView.drawChart(response1);
                    } else if (response1.getSuccess() == 1) {
                        runZhuView.drawChartComplete();
                    } else if (response1.getResponse() == 1100) {
                        runZhuView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:INSTALL_FLASHCLUMN_COMPLETE response fails");
                    }

                } catch (Exception e1) {
                    // Parse errors here are only printed, not passed to the HTTP logger.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                runZhuView.onFailure(message);
            }
        });
    }

    /**
     * Sends request 255 with the solvent list and CV. It parses replies as RunZhuEntryAfSeResponse
     * and drives the same runZhuView callbacks as startDrawChart.
     */
    public void startDrawChartAfterSe(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans, int CV) {
        GetRongJiInfoRequest getRongJiInfoRequest = new GetRongJiInfoRequest();
        getRongJiInfoRequest.setRequest(255);
        getRongJiInfoRequest.setSolventList(solventListBeans);
        getRongJiInfoRequest.setCV(CV);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(getRongJiInfoRequest.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(getRongJiInfoRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    RunZhuEntryAfSeResponse response1 = GsonUtil.stringToClass(RunZhuEntryAfSeResponse.class, response);
                    if (response1.getSuccess() == 2) {
                        runZhuView.drawChart(response1);
                    } else if (response1.getSuccess() == 1) {
                        runZhuView.drawChartComplete();
                    } else if (response1.getResponse() == 1100) {
                        runZhuView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:INSTALL_FLASHCLUMN_COMPLETE response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                runZhuView.onFailure(message);
            }
        });
    }

    @Override
    public void sendContinueSeparation() {

    }

    /**
     * Sends request 224. Success 1 calls stopDrawChart on the view, and 1100 goes to onFailure.
     */
    @Override
    public void stopDrawChart() {
        GetRongJiInfoRequest getRongJiInfoRequest = new GetRongJiInfoRequest();
        getRongJiInfoRequest.setRequest(224);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(224);
        requestBean.setRequestString(GsonUtil.obj2Json(getRongJiInfoRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    RunZhuEntryResponse response1 = GsonUtil.stringToClass(RunZhuEntryResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        runZhuView.stopDrawChart();

                    } else if (response1.getResponse() == 1100) {
                        runZhuView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:INSTALL_FLASHCLUMN_COMPLETE response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                runZhuView.onFailure(message);
            }
        });
    }

    /**
     * Same handling as stopDrawChart with request 257.
     */
    public void stopDrawChartAfSe() {
        GetRongJiInfoRequest getRongJiInfoRequest = new GetRongJiInfoRequest();
        getRongJiInfoRequest.setRequest(257);
        DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(getRongJiInfoRequest.getRequest());
        requestBean.setRequestString(GsonUtil.obj2Json(getRongJiInfoRequest));
        DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    RunZhuEntryResponse response1 = GsonUtil.stringToClass(RunZhuEntryResponse.class, response);
                    if (response1.getSuccess() == 1) {
                        runZhuView.stopDrawChart();

                    } else if (response1.getResponse() == 1100) {
                        runZhuView.onFailure(CBGApplication.getContext().getString(R.string.other_doing_separation));
                    } else {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:INSTALL_FLASHCLUMN_COMPLETE response fails");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
                runZhuView.onFailure(message);
            }
        });
    }

    public void startHert() {
    }


    /**
     * Callbacks for chart runs. T is the reply type, which is RunZhuEntryResponse or
     * RunZhuEntryAfSeResponse depending on the request; restartDrawChart receives
     * BaseDeviceResponse.
     */
    public interface RunZhuView<T> extends BaseFailsView {

        void drawChart(T response);

        void drawChartComplete();

        void stopDrawChart();
        void restartDrawChart(T response);

    }

    /**
     * Callbacks for separation runs. changBtn2Continue and changBtn2Pause take
     * SeparationDuringResponse directly, and the other reply callbacks take the generic T.
     */
    public interface SeparationView<T> extends BaseFailsView {

        void completeSeparation(T response);

        void duringSeparation(T response);
        void changBtn2Continue(SeparationDuringResponse response);

        void changBtn2Pause(SeparationDuringResponse response);

        void stopSepartionSuccess(T response);

        void showActionDialog(String des);

        void showTipDialogToAddGradient();

        void switchTestTubeSuccess();

    }

    /**
     * Progress and completion callbacks for both cleanPipe overloads.
     */
    public interface CleanPipeView<T> extends BaseFailsView {

        void showCleanProcess(T response);

        void showCleanComplete();
    }

    /**
     * Receives the success reply of request 214.
     */
    public interface StopCleanPipeView<T> extends BaseFailsView {

        void stopCleanPipe(T response);
    }

    /**
     * Receives the success reply of request 213.
     */
    public interface RestartCleanPipeView<T> extends BaseFailsView {

        void restartCleanPipe(T response);

    }

    /**
     * Receives the success reply of request 209.
     */
    public interface PostAllInputAboutSeparateView<T> extends BaseFailsView {

        void onPostSuccess(T response);
    }

    /**
     * Receives the analysis-column list from request 411.
     */
    public interface LoadColumnView extends BaseFailsView {
        //分析柱列表

        void showLoadCoulumn(List<LoadColumnListBean> loadColumnListBeans);

    }

    /**
     * Receives the column list parsed from request 202.
     */
    public interface HPLCOrTLCView extends BaseFailsView {

        void setDefaultInfo(List<LoadColumnListBean> loadColumnListBeans);
    }

    /**
     * Receives the parameters parsed from request 20.
     */
    public interface ParametersView extends BaseFailsView {

        void dataBind2Views(SolventLiquidAlarmResponse response);
    }

    /**
     * showGroup receives every parsed 443 reply, and showRightList receives the list from 444.
     */
    public interface FlashColumnListView<T> extends BaseFailsView {

        void showRightList(List<FlashColumnListResponse.FlashColumnListBean> flashColumnListBeans);

        void showGroup(FlashColumnGroupResponse response);

    }

    /**
     * Receives the gradient info from request 203.
     */
    public interface UpdateGradientView<T> extends BaseFailsView {

        void getGradientsInfoSuccess(T response);

    }

    /**
     * Receives every parsed reply of request 430.
     */
    public interface ShiGuanJiaListView<T> extends BaseFailsView {

        void showShiGuanJiaList(T response);

    }

    /**
     * Receives the success reply of request 216.
     */
    public interface InstallFlashColumnView<T> extends BaseFailsView {

        void cleanComplete2Server(T response);
    }


}
