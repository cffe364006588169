/*
 * Holds a reply with integer Response, Success, ID, Time, Type and CurrentPoint codes, double CV
 * and PercentB values, and the full gradient row list shared with the other gradient messages.
 * Accessors store and return values as given, with no checks.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class UpdateSeparateParamResponse {


    /**
     * Response : 10007
     * Success : 1
     * ID : 0
     * CV : 0
     * Time : 760
     * PercentB : 17.11
     * Type : 0
     * CurrentPoint : 9
     * GradientList : [{"Line":1,"Time":0,"PercentA":15,"PercentB":85,"CV":"3.99","Measure":"CV","Flow":1,"Type":0},{"Line":2,"Time":15,"PercentA":15,"PercentB":85,"CV":"3.99","Measure":"CV","Flow":1,"Type":0},{"Line":3,"Time":15,"PercentA":65,"PercentB":35,"CV":"3.99","Measure":"CV","Flow":1,"Type":8},{"Line":4,"Time":30,"PercentA":65,"PercentB":35,"CV":"7.99","Measure":"CV","Flow":1,"Type":9},{"Line":5,"Time":30,"PercentA":98,"PercentB":2,"CV":"7.99","Measure":"CV","Flow":1,"Type":0},{"Line":6,"Time":45,"PercentA":98,"PercentB":2,"CV":"11.98","Measure":"CV","Flow":1,"Type":0},{"Line":7,"Time":45,"PercentA":16,"PercentB":84,"CV":"11.98","Measure":"CV","Flow":1,"Type":0},{"Line":8,"Time":60,"PercentA":16,"PercentB":84,"CV":"15.97","Measure":"CV","Flow":1,"Type":0},{"Line":9,"Time":60,"PercentA":15,"PercentB":85,"CV":"15.97","Measure":"CV","Flow":1,"Type":0}]
     */

    private int Response;
    private int Success;
    private int ID;
    private double CV;
    /**
     * Time is an int while CV and PercentB are doubles, so only those two keep fractions. The
     * sample has Time 760 and PercentB 17.11.
     */
    private int Time;
    private double PercentB;
    private int Type;
    /**
     * In the sample, CurrentPoint is 9, which equals the Line of the last of nine rows. Nothing
     * here checks it against the list. UpdateCVEvent has a constructor that takes such an index
     * with a list.
     */
    private int CurrentPoint;
    /**
     * In the sample, every row's PercentA and PercentB add up to 100, Time rises by 15 every
     * second row, and rows with the same Time share a CV. CV climbs 3.99, 7.99, 11.98 and 15.97 as
     * Time reaches 15, 30, 45 and 60.
     */
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList;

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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public double getCV() {
        return CV;
    }

    public void setCV(double CV) {
        this.CV = CV;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int Time) {
        this.Time = Time;
    }

    public double getPercentB() {
        return PercentB;
    }

    public void setPercentB(double PercentB) {
        this.PercentB = PercentB;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getCurrentPoint() {
        return CurrentPoint;
    }

    public void setCurrentPoint(int CurrentPoint) {
        this.CurrentPoint = CurrentPoint;
    }

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return GradientList;
    }

    public void setGradientList(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList) {
        this.GradientList = GradientList;
    }

}
