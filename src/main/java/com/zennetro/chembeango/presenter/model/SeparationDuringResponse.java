/*
 * Carries one reply record of run readings: integer status, index and flag fields, float readings
 * for time, CV and two absorbance channels, a double gradient percentage, and a list of float
 * values under FullWave. Each field has a plain getter and setter with no checks, so any value,
 * including a null list, is stored and returned unchanged. Field names copy the keys of the sample
 * below letter for letter, and HighSingal and fullband are extra fields that the sample does not
 * list.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class SeparationDuringResponse {


    /**
     * Response : 0
     * Success : 1
     * ID : 0
     * Version : 0
     * Time : 0
     * CV : 0
     * ColourIndex : 0
     * CompoundIndex : 0
     * Type : 0
     * Auto : 0
     * AbsorbanceA : 0
     * AbsorbanceB : 0
     * Pressure : 0
     * RackIndex : 0
     * GradientPercentA : 0
     * AutomaticFlag : 0
     * FullWave : [0]
     */

    private int Response;
    private int Success;
    private int ID;
    private int Version;
    /**
     * Time and CV are floats, GradientPercentA is a double and Pressure is an int, so callers that
     * combine them must widen or cast. The getters return the declared type unchanged.
     */
    private float Time;
    private float CV;
    private int ColourIndex;
    private int CompoundIndex;
    private int Type;
    private int Auto;
    private float AbsorbanceA;
    private float AbsorbanceB;
    private int Pressure;
    private int RackIndex;
    private double GradientPercentA;
    private int AutomaticFlag;

    /**
     * Not among the sample keys. Its getter and setter read and write it directly, and it reads 0
     * until setHighSingal is called.
     */
    private float HighSingal;
    /**
     * A boxed Float list that stays null until setFullWave is called. getFullWave returns the same
     * list object that was set, so changes made through either reference appear in this record.
     */
    private List<Float> FullWave;

    public float getFullband() {
        return fullband;
    }

    public void setFullband(float fullband) {
        this.fullband = fullband;
    }

    /**
     * Declared after its accessors but behaves like any other field. It is a float that reads 0
     * until setFullband stores a value.
     */
    private float fullband;

    public float getHighSingal() {
        return HighSingal;
    }

    public void setHighSingal(float highSingal) {
        HighSingal = highSingal;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int Response) {
        this.Response = Response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }

    public float getTime() {
        return Time;
    }

    public void setTime(float Time) {
        this.Time = Time;
    }

    public float getCV() {
        return CV;
    }

    public void setCV(float CV) {
        this.CV = CV;
    }

    public float getAbsorbanceA() {
        return AbsorbanceA;
    }

    public void setAbsorbanceA(float AbsorbanceA) {
        this.AbsorbanceA = AbsorbanceA;
    }

    public float getAbsorbanceB() {
        return AbsorbanceB;
    }

    public void setAbsorbanceB(float AbsorbanceB) {
        this.AbsorbanceB = AbsorbanceB;
    }

    public int getPressure() {
        return Pressure;
    }

    public void setPressure(int Pressure) {
        this.Pressure = Pressure;
    }

    public double getGradientPercentA() {
        return GradientPercentA;
    }

    public void setGradientPercentA(double GradientPercentA) {
        this.GradientPercentA = GradientPercentA;
    }

    public int getCompoundIndex() {
        return CompoundIndex;
    }

    public void setCompoundIndex(int CompoundIndex) {
        this.CompoundIndex = CompoundIndex;
    }

    public int getColourIndex() {
        return ColourIndex;
    }

    public void setColourIndex(int ColourIndex) {
        this.ColourIndex = ColourIndex;
    }

    public int getAutomaticFlag() {
        return AutomaticFlag;
    }

    public void setAutomaticFlag(int AutomaticFlag) {
        this.AutomaticFlag = AutomaticFlag;
    }

    public int getRackIndex() {
        return RackIndex;
    }

    public void setRackIndex(int RackIndex) {
        this.RackIndex = RackIndex;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getAuto() {
        return Auto;
    }

    public void setAuto(int Auto) {
        this.Auto = Auto;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }

    public List<Float> getFullWave() {
        return FullWave;
    }

    public void setFullWave(List<Float> FullWave) {
        this.FullWave = FullWave;
    }
}
