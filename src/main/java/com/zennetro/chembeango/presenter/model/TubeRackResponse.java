/*
 * Holds a reply that lists rack types. Each RackTypeListBean has a layout name, tube diameter and
 * height, tube and collection volumes, a rows-by-columns grid, X and Y offsets and spacings, a
 * Type code and a Request value. Beans compare equal by name, and copy overwrites one bean's
 * reply-defined fields from another. errorMsg is an extra text slot that the sample does not
 * contain.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class TubeRackResponse {

    /**
     * Response : 38
     * Success : 1
     * RackTypeList : [{"Racks":"24x1g","TubeDiameter":12,"TubeHeight":88,"TubeVolume":1,"CollectionVolume":0.5,"Rows":6,"Columns":4,"OffsetX":-4,"OffsetY":30,"SpacingX":12.5,"SpacingY":12.5,"Type":0},{"Racks":"15x2g","TubeDiameter":16,"TubeHeight":78,"TubeVolume":2,"CollectionVolume":1,"Rows":5,"Columns":3,"OffsetX":-4,"OffsetY":30,"SpacingX":16,"SpacingY":16,"Type":0},{"Racks":"10x5g","TubeDiameter":20,"TubeHeight":83,"TubeVolume":5,"CollectionVolume":3,"Rows":5,"Columns":2,"OffsetX":-4,"OffsetY":30,"SpacingX":20,"SpacingY":20,"Type":0},{"Racks":"6x15g","TubeDiameter":30,"TubeHeight":83,"TubeVolume":10,"CollectionVolume":5,"Rows":2,"Columns":3,"OffsetX":-4,"OffsetY":30,"SpacingX":32,"SpacingY":35,"Type":0},{"Racks":"6x30g","TubeDiameter":32,"TubeHeight":85,"TubeVolume":20,"CollectionVolume":10,"Rows":2,"Columns":3,"OffsetX":-4,"OffsetY":30,"SpacingX":32,"SpacingY":35,"Type":0},{"Racks":"4x50g","TubeDiameter":40,"TubeHeight":105,"TubeVolume":50,"CollectionVolume":25,"Rows":2,"Columns":2,"OffsetX":-4,"OffsetY":30,"SpacingX":32,"SpacingY":35,"Type":0},{"Racks":"12x10g","TubeDiameter":20,"TubeHeight":128,"TubeVolume":10,"CollectionVolume":5,"Rows":4,"Columns":3,"OffsetX":-4,"OffsetY":30,"SpacingX":32,"SpacingY":32,"Type":1},{"Racks":"5x20g","TubeDiameter":28,"TubeHeight":168,"TubeVolume":20,"CollectionVolume":5,"Rows":1,"Columns":5,"OffsetX":-4,"OffsetY":30,"SpacingX":40,"SpacingY":40,"Type":1},{"Racks":"6x25g","TubeDiameter":30,"TubeHeight":188,"TubeVolume":50,"CollectionVolume":25,"Rows":2,"Columns":3,"OffsetX":-4,"OffsetY":30,"SpacingX":32,"SpacingY":35,"Type":1},{"Racks":"5x40g","TubeDiameter":40,"TubeHeight":78,"TubeVolume":0,"CollectionVolume":0,"Rows":1,"Columns":5,"OffsetX":-4,"OffsetY":30,"SpacingX":40,"SpacingY":32,"Type":1},{"Racks":"10x50ml","TubeDiameter":40,"TubeHeight":188,"TubeVolume":50,"CollectionVolume":40,"Rows":2,"Columns":5,"OffsetX":-4,"OffsetY":30,"SpacingX":45,"SpacingY":45,"Type":2},{"Racks":"8x100ml","TubeDiameter":50,"TubeHeight":193,"TubeVolume":100,"CollectionVolume":90,"Rows":2,"Columns":4,"OffsetX":-4,"OffsetY":30,"SpacingX":50,"SpacingY":52,"Type":2},{"Racks":"6x200ml","TubeDiameter":70,"TubeHeight":203,"TubeVolume":200,"CollectionVolume":150,"Rows":2,"Columns":3,"OffsetX":-4,"OffsetY":30,"SpacingX":65,"SpacingY":65,"Type":2}]
     */

    private int Response;
    private int Success;
    private List<RackTypeListBean> RackTypeList;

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

    public List<RackTypeListBean> getRackTypeList() {
        return RackTypeList;
    }

    public void setRackTypeList(List<RackTypeListBean> RackTypeList) {
        this.RackTypeList = RackTypeList;
    }

    public static class RackTypeListBean {
        /**
         * Racks : 24x1g
         * TubeDiameter : 12
         * TubeHeight : 88
         * TubeVolume : 1.0
         * CollectionVolume : 0.5
         * Rows : 6
         * Columns : 4
         * OffsetX : -4.0
         * OffsetY : 30.0
         * SpacingX : 12.5
         * SpacingY : 12.5
         * Type : 0
         */

        private String Racks;
        /**
         * TubeDiameter and TubeHeight are ints, while offsets and spacings are doubles. In the
         * sample, 24x1g has diameter 12 and spacing 12.5, so spacing can hold a fraction even when
         * the diameter cannot.
         */
        private int TubeDiameter;
        private int TubeHeight;
        private double TubeVolume;
        private double CollectionVolume;
        /**
         * In every sample row, Rows times Columns equals the number before the x in Racks. For
         * example, 6 by 4 gives 24 for 24x1g, 2 by 5 gives 10 for 10x50ml and 1 by 5 gives 5 for
         * 5x40g. No method here enforces this.
         */
        private int Rows;
        private int Columns;
        /**
         * OffsetX and OffsetY are -4 and 30 in every sample row. No method here derives them from
         * the grid or the tube size.
         */
        private double OffsetX;
        private double OffsetY;
        private double SpacingX;
        private double SpacingY;
        /**
         * In the sample, Type is 0 for the first six racks, 1 for the next four and 2 for the last
         * three, which are the ml racks.
         */
        private int Type;
        /**
         * Not among the sample keys. copy does not touch it, so it keeps its own value.
         */
        private int Request;

        //自己使用字段
        private String errorMsg;

        /**
         * Equality depends only on the Racks string. Two beans named 24x1g are equal even if their
         * grids, volumes or Type differ, and this is what lets List.indexOf or contains find a
         * rack by its name.
         */
        @Override
        public boolean equals(Object o) {
            return Racks.equals(((RackTypeListBean) o).Racks);
        }

        public String getRacks() {
            return Racks;
        }

        public void setRacks(String Racks) {
            this.Racks = Racks;
        }

        public int getTubeDiameter() {
            return TubeDiameter;
        }

        public int getTubeHeight() {
            return TubeHeight;
        }

        public double getTubeVolume() {
            return TubeVolume;
        }

        public void setTubeVolume(double TubeVolume) {
            this.TubeVolume = TubeVolume;
        }

        public double getCollectionVolume() {
            return CollectionVolume;
        }

        public int getRows() {
            return Rows;
        }

        public void setRows(int Rows) {
            this.Rows = Rows;
        }

        public int getColumns() {
            return Columns;
        }

        public void setColumns(int Columns) {
            this.Columns = Columns;
        }

        public double getOffsetX() {
            return OffsetX;
        }

        public double getOffsetY() {
            return OffsetY;
        }

        public double getSpacingX() {
            return SpacingX;
        }

        public void setSpacingX(double SpacingX) {
            this.SpacingX = SpacingX;
        }

        public double getSpacingY() {
            return SpacingY;
        }

        public void setSpacingY(double SpacingY) {
            this.SpacingY = SpacingY;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getRequest() {
            return Request;
        }

        public void setRequest(int Request) {
            this.Request = Request;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setTubeDiameter(int tubeDiameter) {
            TubeDiameter = tubeDiameter;
        }

        public void setTubeHeight(int tubeHeight) {
            TubeHeight = tubeHeight;
        }

        public void setCollectionVolume(double collectionVolume) {
            CollectionVolume = collectionVolume;
        }

        public void setOffsetX(double offsetX) {
            OffsetX = offsetX;
        }

        public void setOffsetY(double offsetY) {
            OffsetY = offsetY;
        }

        /**
         * Copies all twelve reply-defined fields from param through the setters, Racks included,
         * so afterwards this bean equals param. Request and errorMsg keep their old values. For
         * example, copying a 10x50ml bean into a 24x1g bean turns it into a 2-by-5 grid with
         * TubeVolume 50, CollectionVolume 40 and Type 2. A null param throws NullPointerException
         * at param.getType(), before any field changes.
         */
        public void copy(RackTypeListBean param) {
            setType(param.getType());
            setRacks(param.getRacks());
            setTubeVolume(param.getTubeVolume());
            setOffsetY(param.getOffsetY());
            setOffsetX(param.getOffsetX());
            setRows(param.getRows());
            setColumns(param.getColumns());
            setCollectionVolume(param.getCollectionVolume());
            setTubeHeight(param.getTubeHeight());
            setTubeDiameter(param.getTubeDiameter());
            setSpacingX(param.getSpacingX());
            setSpacingY(param.getSpacingY());
            setOffsetX(param.getOffsetX());
            setOffsetY(param.getOffsetY());
        }
    }
}
