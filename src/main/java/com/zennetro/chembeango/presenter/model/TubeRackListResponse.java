/*
 * Holds a reply with integer Response and Success codes and a list of TubeRackListBean rows. Each
 * row names a rack layout and gives its tube and collection volumes as doubles. Rows are filled
 * through the three-argument constructor or through the setters, and an extra request int sits
 * outside the sample keys. The sample lists the same thirteen rack names that TubeRackResponse
 * describes with full geometry.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class TubeRackListResponse {


    /**
     * Response : 0
     * Success : 1
     * TubeRackList : [{"Racks":"24x1g","TubeVolume":1,"CollectionVolume":0.5},{"Racks":"15x2g","TubeVolume":2,"CollectionVolume":0},{"Racks":"10x5g","TubeVolume":5,"CollectionVolume":3},{"Racks":"6x15g","TubeVolume":10,"CollectionVolume":5},{"Racks":"6x30g","TubeVolume":20,"CollectionVolume":10},{"Racks":"4x50g","TubeVolume":50,"CollectionVolume":25},{"Racks":"12x10g","TubeVolume":10,"CollectionVolume":5},{"Racks":"5x20g","TubeVolume":20,"CollectionVolume":5},{"Racks":"6x25g","TubeVolume":50,"CollectionVolume":25},{"Racks":"5x40g","TubeVolume":0,"CollectionVolume":0},{"Racks":"10x50ml","TubeVolume":50,"CollectionVolume":40},{"Racks":"8x100ml","TubeVolume":100,"CollectionVolume":90},{"Racks":"6x200ml","TubeVolume":200,"CollectionVolume":150}]
     */

    private int Response;
    private int Success;
    private List<TubeRackListBean> TubeRackList;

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

    public List<TubeRackListBean> getTubeRackList() {
        return TubeRackList;
    }

    public void setTubeRackList(List<TubeRackListBean> TubeRackList) {
        this.TubeRackList = TubeRackList;
    }

    public static class TubeRackListBean {
        /**
         * Racks : 24x1g
         * TubeVolume : 1.0
         * CollectionVolume : 0.5
         */

        private String Racks;
        /**
         * Volumes are doubles so that fractions such as 0.5 survive. In the sample, the 5x40g row
         * has both volumes at 0.
         */
        private double TubeVolume;
        private double CollectionVolume;

        /**
         * Declaring this constructor removes the implicit no-argument one, so any code that
         * creates a row must pass all three values. request is left at 0.
         */
        public TubeRackListBean(String racks, double tubeVolume, double collectionVolume) {
            Racks = racks;
            TubeVolume = tubeVolume;
            CollectionVolume = collectionVolume;
        }

        public String getRacks() {
            return Racks;
        }

        public void setRacks(String Racks) {
            this.Racks = Racks;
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

        public void setCollectionVolume(double CollectionVolume) {
            this.CollectionVolume = CollectionVolume;
        }

        public void setRequest(int request) {
            this.request = request;
        }

        public int getRequest() {
            return request;
        }

        /**
         * Declared after its accessors and not among the sample keys. It is an int that stays 0
         * unless setRequest is called.
         */
        private int request;
    }
}
