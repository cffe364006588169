package com.zennetro.chembeango.presenter.model;

/**
 * Extends BaseDeviceRequest with an integer ID and a double Value.
 */
public class UpdateParamsRequest extends BaseDeviceRequest {
    /**
     * ID : 10007
     * Value : 5
     */

    private int ID;
    private double Value;
    private double Value1;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public double getValue() {
        return Value;
    }

    /**
     * Also copies the number into Value1, so both fields hold 5.0 after setValue(5). Nothing else
     * writes Value1, and it has no getter.
     */
    public void setValue(double Value) {
        this.Value = Value;
        this.Value1 = Value;
    }
}
