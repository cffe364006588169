/*
 * Holds a list of flash column records together with two numeric status values, Response and
 * Success, both stored as doubles. Each record is a FlashColumnListBean whose identity for equals
 * and hashCode rests on its Name alone, so hash-based collections such as HashSet treat two
 * records with the same name as one entry. A record can take its values from another through copy,
 * which overwrites twelve of its fields and leaves the rest as they were.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class FlashColumnListResponse {

    private double Response;
    private double Success;
    /**
     * Null until set; the getter returns this same list reference, so changes made to the returned
     * list show up in this response.
     */
    private List<FlashColumnListBean> FlashColumnList;

    public double getResponse() {
        return Response;
    }

    public void setResponse(double Response) {
        this.Response = Response;
    }

    public double getSuccess() {
        return Success;
    }

    public void setSuccess(double Success) {
        this.Success = Success;
    }

    public List<FlashColumnListBean> getFlashColumnList() {
        return FlashColumnList;
    }

    public void setFlashColumnList(List<FlashColumnListBean> FlashColumnList) {
        this.FlashColumnList = FlashColumnList;
    }
    /**
     * One flash column record: numeric column properties held as doubles, display text in ShowName
     * and ThirdCatalogue, an error message and an int Request code. FlowRateMin, FlowRateMax and
     * Comment can each be set through both an int and a double overload.
     */
    public static class FlashColumnListBean {

        /**
         * Returns false when obj is not a FlashColumnListBean. Only Name is compared, and two
         * null names count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof FlashColumnListBean)) return false;
            String otherName = ((FlashColumnListBean) obj).getName();
            return getName() == null ? otherName == null : getName().equals(otherName);
        }

        /**
         * Hashes the Name only, to match equals: records with equal names give the same code, and
         * a null name hashes to 0.
         */
        @Override
        public int hashCode() {
            return getName() == null ? 0 : getName().hashCode();
        }

        private String errorMsg;
        /**
         * Package-private, unlike the other fields, so code in the same package can read or write
         * it directly without going through setRequest.
         */
        int Request;

        private String Name;
        private double Type;
        private String Filler;
        private double InnerDiameter;
        private double Length;
        private double FlowRateMin;
        private double FlowRateMax;
        private double CV;
        private double Pressure;
        private double Weight;
        private double LoadAmountMin;
        private double LoadAmountMax;
        /**
         * Numeric, set through either the int or the double overload of setComment.
         */
        private double Comment;

        public String getErrorMsg() {
            return errorMsg;
        }

        public int getRequest() {
            return Request;
        }

        /**
         * Overload taking int: the value widens to double, so setFlowRateMin(5) stores 5.0. A call
         * with an int argument picks this overload, and a call with a double argument picks the
         * one further down.
         */
        public void setFlowRateMin(int flowRateMin) {
            FlowRateMin = flowRateMin;
        }

        /**
         * Same int-to-double widening as setFlowRateMin(int): setFlowRateMax(12) stores 12.0.
         */
        public void setFlowRateMax(int flowRateMax) {
            FlowRateMax = flowRateMax;
        }

        /**
         * Int overload: the value widens to double, so setComment(3) makes getComment() return
         * 3.0.
         */
        public void setComment(int comment) {
            Comment = comment;
        }

        private String ShowName;

        public String getShowName() {
            return ShowName;
        }

        public void setShowName(String showName) {
            ShowName = showName;
        }

        private String ThirdCatalogue;

        public String getThirdCatalogue() {
            return ThirdCatalogue;
        }

        public void setThirdCatalogue(String thirdCatalogue) {
            ThirdCatalogue = thirdCatalogue;
        }

        public void setRequest(int request) {
            Request = request;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public double getType() {
            return Type;
        }

        public void setType(double Type) {
            this.Type = Type;
        }

        public String getFiller() {
            return Filler;
        }

        public void setFiller(String Filler) {
            this.Filler = Filler;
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

        public double getFlowRateMin() {
            return FlowRateMin;
        }

        public void setFlowRateMin(double FlowRateMin) {
            this.FlowRateMin = FlowRateMin;
        }

        public double getFlowRateMax() {
            return FlowRateMax;
        }

        public void setFlowRateMax(double FlowRateMax) {
            this.FlowRateMax = FlowRateMax;
        }

        public double getCV() {
            return CV;
        }

        public void setCV(double CV) {
            this.CV = CV;
        }

        public double getPressure() {
            return Pressure;
        }

        public void setPressure(double Pressure) {
            this.Pressure = Pressure;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public double getLoadAmountMin() {
            return LoadAmountMin;
        }

        public void setLoadAmountMin(double LoadAmountMin) {
            this.LoadAmountMin = LoadAmountMin;
        }

        public double getLoadAmountMax() {
            return LoadAmountMax;
        }

        public void setLoadAmountMax(double LoadAmountMax) {
            this.LoadAmountMax = LoadAmountMax;
        }

        public double getComment() {
            return Comment;
        }

        public void setComment(double Comment) {
            this.Comment = Comment;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    /**
     * Overwrites this record's Name, Type, Filler, InnerDiameter, CV, Length, Weight, both load
     * amounts, Pressure and both flow rates with those of second. ShowName, ThirdCatalogue,
     * Comment, Request and errorMsg keep their current values. Because the getters return doubles,
     * the two flow-rate calls resolve to the double setters. Since Name is copied, this record
     * equals second afterward under equals. second must not be null, as its getters are called
     * directly.
     */
    public void copy(FlashColumnListBean second) {
        setName(second.getName());
        setType(second.getType());
        setFiller(second.getFiller());
        setInnerDiameter(second.getInnerDiameter());
        setCV(second.getCV());
        setLength(second.getLength());
        setWeight(second.getWeight());
        setLoadAmountMin(second.getLoadAmountMin());
        setLoadAmountMax(second.getLoadAmountMax());
        setPressure(second.getPressure());
        setFlowRateMin(second.getFlowRateMin());
        setFlowRateMax(second.getFlowRateMax());
    }
}
}
