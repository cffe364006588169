/*
 * Shows the result of scanning a machine code. The code from the "number" extra is posted with the
 * user id, language, device type and app version to the machine-info endpoint. The response's
 * "machine" object is decoded into bean and its "relation" flag is stored, then a short summary
 * list is filled and the repair row is shown or hidden. Two rows open other screens: machine
 * configuration receives bean re-encoded as JSON, and repair records receive number; both also
 * receive relation. Tapping them before the response arrives sends a null bean and a relation of
 * 0.
 */
package com.zennetro.chembeango.activity.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.SimpleItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.MachineInfoScanner;
import com.zennetro.chembeango.dto.SimpleItem;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 扫一扫维修
 */
public class RepairScannerActivity extends BaseActivity2 {

    private View machine_configLy;
    private View repare_recordLy;
    private View repareLy;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initData();
        initView();

        getData();
    }

    @Override
    protected void initData() {
        // Replaces the field's initial value with the extra passed by the launching screen.
        number = getIntent().getStringExtra("number");
        showLog("number:" + number);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_repair_scanner);

        setTitleText(getString("scan_result"));
        setSimpleFinish();

        repare_recordLy = findViewById(R.id.repare_recordLy);
        machine_configLy = findViewById(R.id.machine_configLy);
        repareLy = findViewById(R.id.repareLy);

        listView = (MyListView) findViewById(R.id.listView);
        adapter = new SimpleItemAdapter(list, THIS);
        listView.setAdapter(adapter);

        //机器配置
        machine_configLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(THIS, MachineConfigActivity.class);
                // Serialised back to a JSON string because MachineConfigActivity parses the "bean"
                // extra with JSON.parseObject.
                intent.putExtra("bean", JSON.toJSONString(bean));
                intent.putExtra("relation", relation);
                startActivity(intent);
            }
        });
        //维修记录
        repare_recordLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(THIS, RepareListActivity.class);
                intent.putExtra("number", number);
                // Relation is passed along so the record list knows whether the machine is linked.
                intent.putExtra("relation", relation);
                startActivity(intent);
            }
        });
    }

    private String number = "123";
    /**
     * Set only in the request callback, and read by setData and by the machine-configuration click
     * handler.
     */
    private MachineInfoScanner bean;
    private int relation;

    private void getData() {
        JSONObject jo = new JSONObject();
        jo.put("userId", Constant.UserId);
        jo.put("number", number);
        jo.put("language", ActivityManager.getInstance().getLanguage());
        jo.put("deviceType", 4);
        jo.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getMachineInfo(), jo.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String response, int requestId) {
                try {
                    org.json.JSONObject o = new org.json.JSONObject(response);
                    // Read before relation, so a missing "machine" key throws and relation is not
                    // updated either.
                    String machineStr = o.getString("machine");
                    // Stored even when the machine object turns out to be empty or null, so the
                    // click handlers still forward it.
                    relation = o.getInt("relation");
                    // Both checks must pass before decoding; otherwise bean stays as it was,
                    // setData is not called and repareLy keeps its layout visibility.
                    if (!TextUtils.isEmpty(machineStr) && !o.isNull("machine")) {
                        bean = JSON.parseObject(machineStr, MachineInfoScanner.class);
                        setData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String msg, int requestId) {
                // On failure the list stays empty and only the message from the request layer is
                // shown as a toast.
                showToast(msg);
            }
        });
    }


    private MyListView listView;
    private SimpleItemAdapter adapter;
    private List<SimpleItem> list = new ArrayList<>();

    /**
     * Assumes bean is non-null, which holds because it is called only right after a successful
     * decode; it appends eight summary rows without clearing the list.
     */
    private void setData() {

        list.add(new SimpleItem(getString("machine_number"), bean.getSerialNumber()));
        list.add(new SimpleItem(getString("peakPressure"), bean.getPeakPressure() + "psi"));
        list.add(new SimpleItem(getString("vMax"), bean.getvMax() + "ml/min"));
        list.add(new SimpleItem(getString("waveLength"), bean.getWaveLength() + "nm"));

        list.add(new SimpleItem(getString("flowCell"), bean.getFlowCell() + "mm"));
        list.add(new SimpleItem(getString("roofJoint"), bean.getRoofJoint()));
        list.add(new SimpleItem(getString("rom"), bean.getRom()));
        list.add(new SimpleItem(getString("pipeline"), bean.getPipeline()));


        // Only 0 hides the repair row; any other value shows it.
        if (relation == 0) { //未关联
            repareLy.setVisibility(View.GONE);
        } else {
            repareLy.setVisibility(View.VISIBLE);
        }

        // Required because the rows were added after the adapter was attached in initView.
        adapter.notifyDataSetChanged();
    }

}
