/*
 * Drives an on/off air pump from one button that sends either a start request (Request 564) or a
 * stop request (Request 565), each a JSON body with Type 4, through the DeviceOperate singleton.
 * The int field state picks which one a click sends: 0 means idle, 1 means running. setStartState
 * and setOverState keep state, both labels and the host activity's starting state in step. The
 * stop path also removes the last start request from DeviceOperate, and destroying the fragment
 * calls over().
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineMaintainActivity2;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.updatechartdata.MachineMaintainT4Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class AirpumpFragment extends BaseFragment {

    private TextView stateTv;
    private TextView commitBt;
    private int state=0;
    private MachineMaintainActivity2 activity;
    private DeviceRequestBean  startBean;
    private MachineMaintainT4Activity activityT4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView and handed back on later calls, so initView and
        // its click wiring run only the first time.
        if(contentView==null) {
            contentView=inflater.inflate(R.layout.fragment_airpump,null,true);
            initView();
        }
        return contentView;
    }

    private void initView() {
        stateTv= (TextView) findViewById(R.id.airpump_stateTv);
        commitBt= (TextView) findViewById(R.id.airpump_commitBt);
        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 0 starts; any other value sends a stop.
                if(state==0) {
                    start();
                }else{
                    over();
                }
            }
        });
        // The screen opens in the idle display, and the host activity is told 0 right away.
        setOverState();
    }

    public int getState() {
        return state;
    }

    /**
     * Only one host is told about changes: both state setters check activity first, so activityT4
     * is used only while activity is null.
     */
    public void setActivity(MachineMaintainActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Overload for the second host type; it is reached only when no MachineMaintainActivity2 host
     * has been set.
     */
    public void setActivity(MachineMaintainT4Activity activityT4) {
        this.activityT4 = activityT4;
    }

    private void start(){
        JSONObject group=new JSONObject();
        try {
            group.put("Request",564);
            group.put("Type",4);
        } catch (JSONException e) {
            return;
        }
        // The UI switches to running before the device answers; a refusal sets it back.
        setStartState();
        // Kept in a field so both stop callbacks can remove it from DeviceOperate; a second start
        // replaces the reference.
        startBean=new DeviceRequestBean();
        startBean.setId(564);
        startBean.setRequestString(group.toString());
        DeviceOperate.getInstance().doRequest(startBean, new DeviceCallBack(){

            @Override
            public void onSuccess(String string) {
                // The UI was already switched before sending, so this only applies the running
                // state again.
                setStartState();
            }

            @Override
            public void onError(String errorString) {
                showToast(getString("air_failed"));
                setOverState();

            }
        });
    }


    private void over() {
        JSONObject group=new JSONObject();
        try {
            group.put("Request",565);
            group.put("Type",4);
        } catch (JSONException e) {
            return;
        }
        // The stop path also updates the UI before the reply. On error the UI stays idle, unlike
        // start, which reverts on error.
        setOverState();
        DeviceRequestBean bean=new DeviceRequestBean();
        bean.setId(565);
        bean.setRequestString(group.toString());
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack(){

            @Override
            public void onSuccess(String string) {
                // startBean is still null here if no start was ever sent, for example when the
                // fragment is destroyed without having started.
                DeviceOperate.getInstance().remove(startBean);
                setOverState();
            }

            @Override
            public void onError(String errorString) {
                // The stored start request is removed even when the stop request fails.
                DeviceOperate.getInstance().remove(startBean);
            }
        });
    }

    private void setStartState(){
        state=1;
        stateTv.setText(getString("airing"));
        commitBt.setText(getString("stop"));
        if(activity!=null) {
            activity.setStartingState(1);
        }else if(activityT4!=null){
            activityT4.setStartingState(1);
        }
    }


    /**
     * State 0 is what makes the next click call start().
     */
    private void setOverState(){
        stateTv.setText(getString("click_to_air"));
        commitBt.setText(getString("start"));
        state=0;
        if(activity!=null) {
            activity.setStartingState(0);
        }else if(activityT4!=null){
            activityT4.setStartingState(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A stop request goes out on every destroy, whatever the current state.
        over();
    }
}
