/*
 * Holds one machine's record as a plain data object: identity and service details (serial number,
 * relation, location, linkMan, shipment date, period), then one text value per component, grouped
 * by subsystem such as the main pump, column, mechanical arm, gas path, switch and MCU. Every
 * field is private and has one plain getter and one plain setter, and no method checks, combines
 * or derives values. Data goes in through the setters and comes out through the getters, so the
 * order of calls does not matter. Text fields start as "", except the arm driver board field, and
 * numeric fields start at 0.
 */
package com.zennetro.chembeango.dto;

/**
 * No constructor is declared, so the implicit no-argument constructor builds an instance with
 * every default in place. Callers then fill it one field at a time through the setters. The object
 * is mutable and has no synchronization, so sharing one instance between threads needs outside
 * coordination.
 */
public class MachineInfoScanner {
    /**
     * Starts as an empty string so it reads "" before anything is set. setSerialNumber stores
     * whatever it is passed, including null, because none of the setters here check their
     * argument.
     */
    private String serialNumber = "";
    /**
     * It is an int with no initializer, so it reads 0 until setRelation is called. The class gives
     * no particular value a meaning; any value is accepted and stored unchanged.
     */
    private int relation;
    /**
     * Defaults to "" like the other text fields, so reading it on a fresh instance never yields
     * null unless a caller has stored null.
     */
    private String location = "";
    /**
     * Stored and returned exactly as set, with no trimming or format check.
     */
    private String linkMan = "";
    /**
     * A raw long that reads 0 until set. This class does no unit conversion or formatting, so
     * turning it into a readable date is the reader's job.
     */
    private long shipmentsDate;
    /**
     * Also a long that starts at 0. Its getter and setter sit at the very end of the class, apart
     * from the other accessors, which matters when searching for them.
     */
    private long period;
    /**
     * 拼接后字段
     */
    private String concat = "";

    /**
     * 系统
     */
    // 主控系统
    private String ipadNumber = "";
    /**
     * 主泵
     */
    // 耐压
    private String peakPressure = "";
    // 7600流量
    private String vMax = "";
    // 7614波长
    private String waveLength = "";
    // 二极管流通池
    private String flowCell = "";
    // 主泵种类
    private String pumpType = "";
    //主泵电机
    private String pumpMotor = "";
    // 主泵电机驱动板
    private String pumpMotorDriver = "";
    // 主泵板上光电开关
    private String pumpPhotoelectricSwitch = "";
    /**
     * 三通阀
     */
    // 检测记录
    private String detectorRecord = "";
    /**
     * 电源
     */
    private String power = "";
    /**
     * 主板
     */
    private String masterboard = "";
    /**
     * 主屏
     */
    private String mainScreen = "";
    /**
     * 小柱子
     */
    //特殊结构
    private String columnStructure = "";
    //柱子电机
    private String columnMotor = "";
    //小柱子驱动板
    private String columnDriver = "";
    //柱子光电开关
    private String columnPhotoelectricSwitch = "";
    /**
     * 机械手
     */
    //特殊结构
    private String mechanicalArmConstruction = "";
    //X轴电机
    private String mechanicalArmMotorX = "";
    // Y轴电机
    private String mechanicalArmMotorY = "";
    // 驱动板
    private String mechanicalArmDriver;
    // X轴光电开关
    private String mechanicalArmPhotoelectricSwitchX = "";
    // Y轴光电开关
    private String mechanicalArmPhotoelectricSwitchY = "";
    /**
     * 气路
     */
    private String airPump = "";// 气泵
    /**
     * One of the gas-path component values. Like its neighbours it is free text with an empty
     * default.
     */
    private String solenoidValve = "";// 电磁阀
    private String nonReturnValve = "";// 单向阀
    /**
     * Its accessors are getGasCircuitValue and setGasCircuitValue, matching this field name
     * exactly. Renaming the field means renaming both accessors to keep the pair consistent.
     */
    private String gasCircuitValue = "";// 气路

    /**
     * 交换机
     */
    private String wifi = "";// WIFI模块
    /**
     * This begins the switch group. These values are independent strings with no link between
     * them, so setting one never changes another.
     */
    private String hub = "";// HUB
    private String rfid = "";// RFID
    /**
     * Empty by default. Nothing here parses it as a number, so any pressure figure stays text.
     */
    private String linePressureSensors = "";// 管路压力传感器
    private String electronicRuler = "";// 电子量尺
    private String leakageSensor = "";// 漏液传感器
    /**
     * MCU
     */
    private String coreBoard = "";
    /**
     * This begins the MCU group, a run of component values that have no section comments of their
     * own. Each one still defaults to "".
     */
    private String rom = "";
    private String pipeline = "";
    private String dripNozzle = "";
    private String roofJoint = "";
    private String backBoardSocket = "";
    private String testTubeBase = "";
    private String testTube = "";
    /**
     * A free-text note with an empty default. No method here adds to it, so each setRemark call
     * replaces the whole value.
     */
    private String remark = "";
    /**
     * Separate from columnDriver. Each has its own accessors and neither is filled from the other.
     */
    private String columnControllerBoard = "";

    /**
     * Returns the stored reference as is, with no copy or default substitution. It gives null only
     * if null was set.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public long getShipmentsDate() {
        return shipmentsDate;
    }

    public void setShipmentsDate(long shipmentsDate) {
        this.shipmentsDate = shipmentsDate;
    }

    /**
     * Returns only what setConcat last stored. No method here builds it from the other fields, so
     * it does not change when component fields are updated after it was set.
     */
    public String getConcat() {
        return concat;
    }

    public void setConcat(String concat) {
        this.concat = concat;
    }

    public String getIpadNumber() {
        return ipadNumber;
    }

    public void setIpadNumber(String ipadNumber) {
        this.ipadNumber = ipadNumber;
    }

    public String getPeakPressure() {
        return peakPressure;
    }

    public void setPeakPressure(String peakPressure) {
        this.peakPressure = peakPressure;
    }

    /**
     * The lowercase v after "get" mirrors the field name vMax exactly. Renaming it to getVMax
     * would change the accessor name that any name-based property mapping sees.
     */
    public String getvMax() {
        return vMax;
    }

    public void setvMax(String vMax) {
        this.vMax = vMax;
    }

    public String getWaveLength() {
        return waveLength;
    }

    public void setWaveLength(String waveLength) {
        this.waveLength = waveLength;
    }

    public String getFlowCell() {
        return flowCell;
    }

    public void setFlowCell(String flowCell) {
        this.flowCell = flowCell;
    }

    public String getPumpType() {
        return pumpType;
    }

    public void setPumpType(String pumpType) {
        this.pumpType = pumpType;
    }

    public String getPumpMotor() {
        return pumpMotor;
    }

    public void setPumpMotor(String pumpMotor) {
        this.pumpMotor = pumpMotor;
    }

    public String getPumpMotorDriver() {
        return pumpMotorDriver;
    }

    public void setPumpMotorDriver(String pumpMotorDriver) {
        this.pumpMotorDriver = pumpMotorDriver;
    }

    public String getPumpPhotoelectricSwitch() {
        return pumpPhotoelectricSwitch;
    }

    public void setPumpPhotoelectricSwitch(String pumpPhotoelectricSwitch) {
        this.pumpPhotoelectricSwitch = pumpPhotoelectricSwitch;
    }

    public String getDetectorRecord() {
        return detectorRecord;
    }

    public void setDetectorRecord(String detectorRecord) {
        this.detectorRecord = detectorRecord;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getMasterboard() {
        return masterboard;
    }

    public void setMasterboard(String masterboard) {
        this.masterboard = masterboard;
    }

    public String getMainScreen() {
        return mainScreen;
    }

    public void setMainScreen(String mainScreen) {
        this.mainScreen = mainScreen;
    }

    public String getColumnStructure() {
        return columnStructure;
    }

    public void setColumnStructure(String columnStructure) {
        this.columnStructure = columnStructure;
    }

    public String getColumnMotor() {
        return columnMotor;
    }

    public void setColumnMotor(String columnMotor) {
        this.columnMotor = columnMotor;
    }

    public String getColumnDriver() {
        return columnDriver;
    }

    public void setColumnDriver(String columnDriver) {
        this.columnDriver = columnDriver;
    }

    public String getColumnPhotoelectricSwitch() {
        return columnPhotoelectricSwitch;
    }

    public void setColumnPhotoelectricSwitch(String columnPhotoelectricSwitch) {
        this.columnPhotoelectricSwitch = columnPhotoelectricSwitch;
    }

    public String getMechanicalArmConstruction() {
        return mechanicalArmConstruction;
    }

    public void setMechanicalArmConstruction(String mechanicalArmConstruction) {
        this.mechanicalArmConstruction = mechanicalArmConstruction;
    }

    public String getMechanicalArmMotorX() {
        return mechanicalArmMotorX;
    }

    public void setMechanicalArmMotorX(String mechanicalArmMotorX) {
        this.mechanicalArmMotorX = mechanicalArmMotorX;
    }

    public String getMechanicalArmMotorY() {
        return mechanicalArmMotorY;
    }

    public void setMechanicalArmMotorY(String mechanicalArmMotorY) {
        this.mechanicalArmMotorY = mechanicalArmMotorY;
    }

    /**
     * Can return null when setMechanicalArmDriver was never called, because this text field alone
     * has no "" initializer. Check the result before calling string methods on it.
     */
    public String getMechanicalArmDriver() {
        return mechanicalArmDriver;
    }

    /**
     * Accepts null like every other setter. A caller that needs "" here must pass it explicitly.
     */
    public void setMechanicalArmDriver(String mechanicalArmDriver) {
        this.mechanicalArmDriver = mechanicalArmDriver;
    }

    public String getMechanicalArmPhotoelectricSwitchX() {
        return mechanicalArmPhotoelectricSwitchX;
    }

    public void setMechanicalArmPhotoelectricSwitchX(String mechanicalArmPhotoelectricSwitchX) {
        this.mechanicalArmPhotoelectricSwitchX = mechanicalArmPhotoelectricSwitchX;
    }

    public String getMechanicalArmPhotoelectricSwitchY() {
        return mechanicalArmPhotoelectricSwitchY;
    }

    public void setMechanicalArmPhotoelectricSwitchY(String mechanicalArmPhotoelectricSwitchY) {
        this.mechanicalArmPhotoelectricSwitchY = mechanicalArmPhotoelectricSwitchY;
    }

    public String getAirPump() {
        return airPump;
    }

    public void setAirPump(String airPump) {
        this.airPump = airPump;
    }

    public String getSolenoidValve() {
        return solenoidValve;
    }

    public void setSolenoidValve(String solenoidValve) {
        this.solenoidValve = solenoidValve;
    }

    public String getNonReturnValve() {
        return nonReturnValve;
    }

    public void setNonReturnValve(String nonReturnValve) {
        this.nonReturnValve = nonReturnValve;
    }

    public String getGasCircuitValue() {
        return gasCircuitValue;
    }

    public void setGasCircuitValue(String gasCircuitValue) {
        this.gasCircuitValue = gasCircuitValue;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getHub() {
        return hub;
    }

    public void setHub(String hub) {
        this.hub = hub;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getLinePressureSensors() {
        return linePressureSensors;
    }

    public void setLinePressureSensors(String linePressureSensors) {
        this.linePressureSensors = linePressureSensors;
    }

    public String getElectronicRuler() {
        return electronicRuler;
    }

    public void setElectronicRuler(String electronicRuler) {
        this.electronicRuler = electronicRuler;
    }

    public String getLeakageSensor() {
        return leakageSensor;
    }

    public void setLeakageSensor(String leakageSensor) {
        this.leakageSensor = leakageSensor;
    }

    public String getCoreBoard() {
        return coreBoard;
    }

    public void setCoreBoard(String coreBoard) {
        this.coreBoard = coreBoard;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getPipeline() {
        return pipeline;
    }

    public void setPipeline(String pipeline) {
        this.pipeline = pipeline;
    }

    public String getDripNozzle() {
        return dripNozzle;
    }

    public void setDripNozzle(String dripNozzle) {
        this.dripNozzle = dripNozzle;
    }

    public String getRoofJoint() {
        return roofJoint;
    }

    public void setRoofJoint(String roofJoint) {
        this.roofJoint = roofJoint;
    }

    public String getBackBoardSocket() {
        return backBoardSocket;
    }

    public void setBackBoardSocket(String backBoardSocket) {
        this.backBoardSocket = backBoardSocket;
    }

    public String getTestTubeBase() {
        return testTubeBase;
    }

    public void setTestTubeBase(String testTubeBase) {
        this.testTubeBase = testTubeBase;
    }

    public String getTestTube() {
        return testTube;
    }

    public void setTestTube(String testTube) {
        this.testTube = testTube;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColumnControllerBoard() {
        return columnControllerBoard;
    }

    public void setColumnControllerBoard(String columnControllerBoard) {
        this.columnControllerBoard = columnControllerBoard;
    }

    /**
     * Returns 0 until setPeriod is called. The value is a raw long with no unit given in this
     * class.
     */
    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }
}
