/*
 * Shows a scanned machine's configuration as a read-only list of label/value rows. initData
 * decodes the machine JSON from the "bean" extra and reads the "relation" flag, initView attaches
 * a SimpleItemAdapter to the ListView, and setData appends rows to the list that adapter was built
 * on before notifying it. onCreate runs these in that order because setData needs both the decoded
 * data and the adapter. A relation of 1 adds five extra rows (location, contact, shipment date and
 * so on) after the serial number.
 */
package com.zennetro.chembeango.activity.scanner;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.SimpleItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.MachineInfoScanner;
import com.zennetro.chembeango.dto.SimpleItem;
import com.zennetro.chembeango.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器配置
 */
public class MachineConfigActivity extends BaseActivity2 {

    /**
     * Decoded from the "bean" extra; when it is null, setData returns early and the screen stays
     * empty.
     */
    private MachineInfoScanner bean;
    private SimpleItemAdapter adapter;
    private ListView listView;
    /**
     * Created at field initialisation so it exists before initView hands it to the adapter;
     * setData appends to this same instance, which is how rows reach the screen.
     */
    private List<SimpleItem> list = new ArrayList<>();
    /**
     * 1 means linked (see the comment in setData); it decides whether the contact and location
     * rows appear.
     */
    private int relation;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must come before setData, which reads bean and relation and uses the adapter created by
        // initView.
        initData();
        initView();

        setData();
    }

    @Override
    protected void initData() {
        bean = JSON.parseObject(getIntent().getStringExtra("bean"), MachineInfoScanner.class);
        // Defaults to 1 when the extra is absent, so the linked-only rows are shown by default.
        relation = getIntent().getIntExtra("relation", 1);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_machine_config);

        setTitleText("机器配置");
        setSimpleFinish();

        listView = (ListView) findViewById(R.id.listView);
        // The adapter keeps a reference to list, so later additions only need notifyDataSetChanged
        // rather than a new adapter.
        adapter = new SimpleItemAdapter(list, THIS);
        listView.setAdapter(adapter);
    }

    private void setData() {
        // Returning here also skips notifyDataSetChanged, which is harmless because the list is
        // still empty.
        if (bean == null) {
            return;
        }

        // The serial number is always the first row, whatever the relation value.
        list.add(new SimpleItem(getString("machine_number"), bean.getSerialNumber()));
        // Only the exact value 1 adds these five rows; any other value, such as 0, skips them,
        // giving 44 rows instead of 49.
        if (relation == 1) {//关联
            list.add(new SimpleItem(getString("machine_location"), bean.getLocation()));
            list.add(new SimpleItem(getString("linkMan"), bean.getLinkMan()));
            list.add(new SimpleItem(getString("concat"), bean.getConcat()));
            // Dates are passed through TimeUtils.change4 before display, as the period row below
            // is too.
            list.add(new SimpleItem(getString("shipmentsDate"), TimeUtils.change4(bean.getShipmentsDate())));
            list.add(new SimpleItem(getString("ipadNumber"), bean.getIpadNumber()));
        }
        list.add(new SimpleItem(getString("period"), TimeUtils.change4(bean.getPeriod())));
        // Units are appended by string concatenation, so a value of 6000 is shown as "6000psi";
        // the next three rows work the same way.
        list.add(new SimpleItem(getString("peakPressure"), bean.getPeakPressure() + "psi"));
        list.add(new SimpleItem(getString("vMax"), bean.getvMax()+"ml/min"));
        list.add(new SimpleItem(getString("waveLength"), bean.getWaveLength()+"nm"));
        list.add(new SimpleItem(getString("flowCell"), bean.getFlowCell()+"mm"));

        // From here on, each value is shown as its getter returns it, and the order of these lines
        // is the order of rows on screen.
        list.add(new SimpleItem(getString("pumpType"), bean.getPumpType()));
        list.add(new SimpleItem(getString("pumpMotor"), bean.getPumpMotor()));
        list.add(new SimpleItem(getString("pumpMotorDriver"), bean.getPumpMotorDriver()));
        list.add(new SimpleItem(getString("pumpPhotoelectricSwitch"), bean.getPumpPhotoelectricSwitch()));
        list.add(new SimpleItem(getString("detectorRecord"), bean.getDetectorRecord()));
        list.add(new SimpleItem(getString("power"), bean.getPower()));
        list.add(new SimpleItem(getString("masterboard"), bean.getMasterboard()));
        list.add(new SimpleItem(getString("mainScreen"), bean.getMainScreen()));
        list.add(new SimpleItem(getString("columnStructure"), bean.getColumnStructure()));
        list.add(new SimpleItem(getString("columnMotor"), bean.getColumnMotor()));
        list.add(new SimpleItem(getString("columnDriver"), bean.getColumnDriver()));
        list.add(new SimpleItem(getString("columnPhotoelectricSwitch"), bean.getColumnPhotoelectricSwitch()));
        list.add(new SimpleItem(getString("mechanicalArmConstruction"), bean.getMechanicalArmConstruction()));
        list.add(new SimpleItem(getString("mechanicalArmMotorX"), bean.getMechanicalArmMotorX()));
        list.add(new SimpleItem(getString("mechanicalArmMotorY"), bean.getMechanicalArmMotorY()));
        list.add(new SimpleItem(getString("mechanicalArmDriver"), bean.getMechanicalArmDriver()));
        list.add(new SimpleItem(getString("mechanicalArmPhotoelectricSwitchX"), bean.getMechanicalArmPhotoelectricSwitchX()));
        list.add(new SimpleItem(getString("mechanicalArmPhotoelectricSwitchY"), bean.getMechanicalArmPhotoelectricSwitchY()));
        list.add(new SimpleItem(getString("airPump"), bean.getAirPump()));
        list.add(new SimpleItem(getString("solenoidValve"), bean.getSolenoidValve()));
        list.add(new SimpleItem(getString("nonReturnValve"), bean.getNonReturnValve()));
        list.add(new SimpleItem(getString("gasCircuitValue"), bean.getGasCircuitValue()));
        list.add(new SimpleItem(getString("wifi"), bean.getWifi()));
        list.add(new SimpleItem(getString("hub"), bean.getHub()));
        list.add(new SimpleItem(getString("rfid"), bean.getRfid()));
        list.add(new SimpleItem(getString("linePressureSensors"), bean.getLinePressureSensors()));
        list.add(new SimpleItem(getString("electronicRuler"), bean.getElectronicRuler()));
        list.add(new SimpleItem(getString("leakageSensor"), bean.getLeakageSensor()));
        list.add(new SimpleItem(getString("coreBoard"), bean.getCoreBoard()));
        list.add(new SimpleItem(getString("rom"), bean.getRom()));
        list.add(new SimpleItem(getString("pipeline"), bean.getPipeline()));
        list.add(new SimpleItem(getString("dripNozzle"), bean.getDripNozzle()));
        list.add(new SimpleItem(getString("roofJoint"), bean.getRoofJoint()));
        list.add(new SimpleItem(getString("backBoardSocket"), bean.getBackBoardSocket()));
        list.add(new SimpleItem(getString("testTubeBase"), bean.getTestTubeBase()));
        list.add(new SimpleItem(getString("testTube"), bean.getTestTube()));
        list.add(new SimpleItem(getString("remark"), bean.getRemark()));
        list.add(new SimpleItem(getString("columnControllerBoard"), bean.getColumnControllerBoard()));

        // Needed because rows were added after the adapter was attached; without it the ListView
        // keeps drawing the empty list.
        adapter.notifyDataSetChanged();
    }

}
