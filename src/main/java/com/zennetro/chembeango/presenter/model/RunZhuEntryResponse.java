/*
 * Holds one reading: status ints Response and Success, and as doubles the absorbance on channels A
 * and B, a time value and CV. It also holds a flashColumn string. Setters only assign, with no
 * validation.
 */
package com.zennetro.chembeango.presenter.model;

public class RunZhuEntryResponse {
    private int Response;
    private int Success;
    private double AbsorbanceA;
    private double AbsorbanceB;
    private double Time;
    private double CV;
    /**
     * Lowercase unlike the other fields, and null until setFlashColumn is called.
     */
    private String flashColumn;

    public void setFlashColumn(String flashColumn) {
        this.flashColumn =flashColumn;
    }

    public String getFlashColumn() {
        return flashColumn;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public double getAbsorbanceA() {
        return AbsorbanceA;
    }

    public void setAbsorbanceA(double absorbanceA) {
        AbsorbanceA = absorbanceA;
    }

    public double getAbsorbanceB() {
        return AbsorbanceB;
    }

    public void setAbsorbanceB(double absorbanceB) {
        AbsorbanceB = absorbanceB;
    }

    public double getTime() {
        return Time;
    }

    public void setTime(double time) {
        Time = time;
    }

    public double getCV() {
        return CV;
    }

    /**
     * Takes an int and widens it into the double field, so setCV(5) makes getCV() return 5.0.
     */
    public void setCV(int CV) {
        this.CV = CV;
    }
}
