/*
 * One column record with a name, then inner diameter, length, flow rate and particle diameter held
 * as doubles, plus a Request code and an error message. Its identity for equals is the name alone,
 * and copy pulls the name and the four numeric properties from another record.
 */
package com.zennetro.chembeango.presenter.model;

public class LoadColumnListBean {

    @Override
    public boolean equals(Object obj) {
        // Compares names only: two records named "A" are equal even when their lengths or flow
        // rates differ. Request and errorMsg are ignored as well.
        return getName().equals(((LoadColumnListBean)obj).getName());
    }

    private String errorMsg;

    private int Request;
    private String Name;
    private double InnerDiameter;
    private double Length;
    private double FlowRate;
    private double ParticleDiameter;

    public int getRequest() {
        return Request;
    }

    public void setRequest(int Request) {
        this.Request = Request;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public double getInnerDiameter() {
        return InnerDiameter;
    }

    public void setInnerDiameter(double InnerDiameter) {
        this.InnerDiameter = InnerDiameter;
    }

    public double getLength() {
        return Length;
    }

    public void setLength(double Length) {
        this.Length = Length;
    }

    public double getFlowRate() {
        return FlowRate;
    }

    public void setFlowRate(double FlowRate) {
        this.FlowRate = FlowRate;
    }

    public double getParticleDiameter() {
        return ParticleDiameter;
    }

    public void setParticleDiameter(double ParticleDiameter) {
        this.ParticleDiameter = ParticleDiameter;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Overwrites the name and the four numeric properties with those of second and leaves Request
     * and errorMsg unchanged; afterward this record equals second under equals.
     */
    public void copy(LoadColumnListBean second) {
        setName(second.getName());
        setLength(second.getLength());
        setFlowRate(second.getFlowRate());
        setInnerDiameter(second.getInnerDiameter());
        setParticleDiameter(second.getParticleDiameter());
    }
}
