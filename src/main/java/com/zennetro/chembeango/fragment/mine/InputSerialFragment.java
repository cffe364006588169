/*
 * Lets the user type an instrument serial number, sends it to GetDeviceTypePresenter, and answers
 * two kinds of EventBus events on the default bus. An InstrumentVersionTypeEvent opens
 * DevicesSoftUpdateActivity with a sample device entry built for the reported type. An ErrorEvent
 * addressed to this screen shows a toast. after() creates the presenter and registers for events
 * once the views are bound, and onDestroy unregisters.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.DevicesSoftUpdateActivity;
import com.zennetro.chembeango.presenter.GetDeviceTypePresenter;
import com.zennetro.chembeango.presenter.model.DevicesSoftResponse;
import com.zennetro.chembeango.presenter.model.event.ErrorEvent;
import com.zennetro.chembeango.presenter.model.event.InstrumentVersionTypeEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

@EFragment(R.layout.fragment_input_serial)
public class InputSerialFragment extends Fragment {

    @ViewById
    EditText editText10;
    /**
     * Created in after(); click() calls it without a null check, so after() must have run first.
     */
    GetDeviceTypePresenter getDeviceTypePresenter;


    @Click(R.id.bt)
    public void click(){
        String s = editText10.getText().toString();
        // isEmpty is true for null or "", but whitespace such as "  " is not empty and is still
        // sent to the presenter.
        if (TextUtils.isEmpty(s)){
            Toast.makeText(getContext(), R.string.Please_number,Toast.LENGTH_SHORT).show();
        }else {
            getDeviceTypePresenter.getDeviceType(s);
        }

    }


    /**
     * EventBus calls this for each InstrumentVersionTypeEvent while the fragment is registered.
     * The bean goes into the "ResultBean" extra, so putExtra must accept its class.
     */
    @Subscribe
    public void startDownPage(InstrumentVersionTypeEvent event){
        DevicesSoftResponse.ResultBean bean = getResultBean(event.getType());
        Intent intent = new Intent(getContext(), DevicesSoftUpdateActivity.class);
        intent.putExtra("ResultBean",bean);
        startActivity(intent);
    }


    /** Builds a demo device entry for the given server device type; unknown types fall back to type 1. */
    private DevicesSoftResponse.ResultBean getResultBean(int  type){
        DevicesSoftResponse.ResultBean bean = new DevicesSoftResponse.ResultBean();
        // Each known case fills the same fields and sets deviceType to the input as text; for
        // example, type 2 takes its title and name from sepabean_binary and sets deviceType "2".
        // Type 8 uses a literal name instead of a string resource.
        switch (type){
            case 2:
                bean.setIstitle(false);
                bean.setTitle(getString(R.string.sepabean_binary));
                bean.setInstrumentVersion("1.4.180601");
                bean.setDeviceName(getString(R.string.sepabean_binary));
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            case 3:
                bean.setIstitle(false);
                bean.setInstrumentVersion("1.4.180601");
                bean.setTitle(getString(R.string.sepabean_quarterany));
                bean.setDeviceName(getString(R.string.sepabean_quarterany));
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            case 4:
                bean.setIstitle(false);
                bean.setInstrumentVersion("1.4.180601");
                bean.setTitle(getString(R.string.sppabean_u));
                bean.setDeviceName(getString(R.string.sppabean_u));
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            case 5:
                bean.setIstitle(false);
                bean.setInstrumentVersion("1.4.180601");
                bean.setTitle(getString(R.string.sepabean_quarterany_t));
                bean.setDeviceName(getString(R.string.sepabean_quarterany_t));
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            case 6:
                bean.setIstitle(false);
                bean.setInstrumentVersion("1.4.180601");
                bean.setTitle(getString(R.string.sppabean_2));
                bean.setDeviceName(getString(R.string.sppabean_2));
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            case 7:
                bean.setIstitle(false);
                bean.setInstrumentVersion("1.4.180601");
                bean.setTitle(getString(R.string.sppabean_2_bgb));
                bean.setDeviceName(getString(R.string.sppabean_2_bgb));
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            case 8:
                bean.setIstitle(false);
                bean.setInstrumentVersion("1.4.180601");
                bean.setTitle("SepaBean machine Sorbtech");
                bean.setDeviceName("SepaBean machine Sorbtech");
                bean.setDeviceNO("ST-DEMO");
                bean.setDeviceType(type+"");
                break;
            default:
                // The bean from above is replaced by another new, empty one, so the result is
                // unchanged. Types 0, 1, 9 or negative all end here with deviceType "1", not the
                // input value.
                bean = new DevicesSoftResponse.ResultBean();
                bean.setIstitle(false);
                bean.setTitle(getString(R.string.sepabean_t2));
                bean.setDeviceName(getString(R.string.sepabean_t2));
                bean.setDeviceNO("ST-DEMO");
                bean.setInstrumentVersion("1.4.180601");
                bean.setDeviceType("1");
                break;
        }

        return bean;
    }





    /**
     * Overload of the same name; EventBus chooses the handler by event type. Errors whose target
     * is any other string are ignored here.
     */
    @Subscribe
    public void startDownPage(ErrorEvent event){
        if ("InputSerialFragment".equals(event.getTarget())){
            ToastUtils.showToast(getContext(),getString(R.string.No_instrument_entered));
        }
    }


    @AfterViews
    void after(){
        getDeviceTypePresenter = new GetDeviceTypePresenter();
        // after() runs again each time the view is recreated, and registering the same object
        // twice makes EventBus throw, so it registers only when not yet registered. The presenter
        // is still recreated on every call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lasts until the fragment is destroyed, not just its view, so events can
        // still arrive after onDestroyView.
        EventBus.getDefault().unregister(this);
    }
}
