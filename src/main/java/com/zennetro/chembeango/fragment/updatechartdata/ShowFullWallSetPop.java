/*
 * A popup for entering a scan range (minimum, maximum and spacing) that sends it to the device.
 * init picks the upper limit from TempDatas.InstrumentType, binds the three inputs and installs
 * watchers that reset out-of-range entries. It also wires confirm and cancel and registers with
 * EventBus, so a sticky AllCollectEvent prefills the fields with the current settings. Confirm
 * passes the three strings to saveFullWall, which builds a FullWallRequest, serializes it to JSON
 * and sends it through DeviceOperate, only logging the outcome. onDestroy unregisters from
 * EventBus.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.presenter.model.event.AllCollectEvent;
import com.zennetro.chembeango.presenter.model.event.FullWallRequest;
import com.zennetro.chembeango.util.GsonUtil;
import com.zennetro.chembeango.util.Util;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

public class ShowFullWallSetPop extends BasePopupWindow {
    EditText et_min, et_max, et_invent;
    TextView cancel, confirm;
    /**
     * These defaults are used only until init runs, which sets min again and sets max by
     * instrument type.
     */
    int min = 200;
    int max = 400;

    public ShowFullWallSetPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View v = View.inflate(getContext(), R.layout.show_fullwall_set, null);
        init(v);
        return v;
    }

    void init(View v) {
        // Type 1 gives a limit of 400 and type 2 gives 800; any other type keeps the current max,
        // which is 400 on first use.
        if (TempDatas.InstrumentType == 1) {
            max = 400;
        } else if (TempDatas.InstrumentType == 2) {
            max = 800;
        }
        min = 200;
        // The view ids do not match the roles; the field each one is assigned to decides how it is
        // used.
        et_min = v.findViewById(R.id.textView88);
        et_max = v.findViewById(R.id.editText9);
        et_invent = v.findViewById(R.id.textView91);
        confirm = v.findViewById(R.id.textView92);
        cancel = v.findViewById(R.id.textView93);

        et_min.setText(min + "");
        et_max.setText(max + "");

        et_min.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on every keystroke; a value below min resets only once it has as many
                // digits as min, so "3" may still become "300", while "190" resets to "200". The reset
                // fires the watcher again, but "200" is in range, so it stops after one pass.
                try {
                    String str = s.toString();
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    // A digit string too large for an int makes parseInt throw; the catch below
                    // swallows it and the text is left as typed.
                    int wave_len = Integer.parseInt(str);
                    if (wave_len > max || (wave_len < min && str.length() >= String.valueOf(min).length())) {
                        et_min.setText(min + "");
                        // The toast text is chosen by the limit: the 400 message when max is 400,
                        // otherwise the 800 message.
                        if (max == 400) {
                            Util.showShortToast(R.string.wavelength_range);
                        } else {
                            Util.showShortToast(R.string.wavelength_range_800);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        et_max.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String str = s.toString();
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    int wave_len = Integer.parseInt(str);
                    // This follows the same rule as the min field but always resets to max. With
                    // max 800, "900" becomes "800", and "150" also becomes "800" rather than the
                    // minimum.
                    if (wave_len > max || (wave_len < min && str.length() >= String.valueOf(min).length())) {
                        et_max.setText(max + "");
                        if (max == 400) {
                            Util.showShortToast(R.string.wavelength_range);
                        } else {
                            Util.showShortToast(R.string.wavelength_range_800);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirm.setOnClickListener((View v2) -> {

            String stringMax = et_max.getText().toString();
            String stringMin = et_min.getText().toString();
            String stringInvent = et_invent.getText().toString();
            // If any field is empty, nothing is sent and the popup stays open.
            if (TextUtils.isEmpty(stringMax) || TextUtils.isEmpty(stringMin)
                    || TextUtils.isEmpty(stringInvent)) {
                return;
            }

            saveFullWall(stringMin, stringMax, stringInvent);
            // The popup closes right after the request is queued; the device's reply is handled
            // only by the callback in saveFullWall.
            dismiss();
        });

        cancel.setOnClickListener((view) -> {
            dismiss();
        });

        // Registration comes after the fields are found because a sticky event is delivered on
        // register and onReceivedData writes into those fields.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onReceivedData(AllCollectEvent allCollectEvent) {
        if (allCollectEvent != null) {
            FullWallRequest.CollectSet collectSet = allCollectEvent.getCollectSet();
            if (collectSet != null) {
                // These locals shadow the fields. Writing them to the inputs fires the watchers,
                // so a device value beyond the limit is reset: for example, a regionMax of 900 on
                // a 400 instrument shows 400.
                int max = collectSet.getRegionMax();
                int min = collectSet.getRegionMin();
                int spacing = collectSet.getSpacing();

                et_max.setText(max + "");
                et_min.setText(min + "");
                et_invent.setText(spacing + "");
            }
        }
    }


    private void saveFullWall(String min, String max, String spacing) {
        FullWallRequest fullWallRequest = new FullWallRequest();
        // The same request code becomes the DeviceRequestBean id at the send step.
        fullWallRequest.setRequest(0x00F7);
        fullWallRequest.setCollectionMode(5);

        FullWallRequest.CollectSet collectSet = new FullWallRequest.CollectSet();
        collectSet.setRegionMax(Integer.parseInt(max));
        collectSet.setRegionMin(Integer.parseInt(min));
        collectSet.setSpacing(Integer.parseInt(spacing));

        fullWallRequest.setCollectSet(collectSet);


        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(fullWallRequest.getRequest());
        deviceRequestBean.setRequestString(GsonUtil.obj2Json(fullWallRequest));

        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that cannot be parsed, or a null result, lands in the catch and is
                    // only logged.
                    BaseDeviceResponse baseDeviceResponse =
                            GsonUtil.stringToClass(BaseDeviceResponse.class, response);
                    HttpLoggingInterceptor.Logger.DEFAULT.log(
                            "FullWall set success: " + baseDeviceResponse.getSuccess());
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpLoggingInterceptor.Logger.DEFAULT.log(e.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Device errors are logged only; the user sees no message.
                HttpLoggingInterceptor.Logger.DEFAULT.log(errorMsg);
            }
        });

    }
}
