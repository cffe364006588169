package com.zennetro.chembeango.fragment.device;

public class LevelSensorResponse {

    private int pressure_a_state;
    private int pressure_b_state;
    private int pressure_c_state;
    private int pressure_d_state;
    private int pressure_waste;

    public int getPressure_a_state() {
        return pressure_a_state;
    }

    public void setPressure_a_state(int pressure_a_state) {
        this.pressure_a_state = pressure_a_state;
    }

    public int getPressure_b_state() {
        return pressure_b_state;
    }

    public void setPressure_b_state(int pressure_b_state) {
        this.pressure_b_state = pressure_b_state;
    }

    public int getPressure_c_state() {
        return pressure_c_state;
    }

    public void setPressure_c_state(int pressure_c_state) {
        this.pressure_c_state = pressure_c_state;
    }

    public int getPressure_d_state() {
        return pressure_d_state;
    }

    public void setPressure_d_state(int pressure_d_state) {
        this.pressure_d_state = pressure_d_state;
    }

    public int getPressure_waste() {
        return pressure_waste;
    }

    public void setPressure_waste(int pressure_waste) {
        this.pressure_waste = pressure_waste;
    }
}
