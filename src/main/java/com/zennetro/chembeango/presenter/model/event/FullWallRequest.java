/*
 * Mutable bean with a request code, a collection mode and a nested CollectSet that holds an
 * integer region minimum, region maximum and spacing. Every field keeps its Java default, 0 or
 * null, until a setter runs, so collectSet stays null unless setCollectSet is called.
 * AllCollectEvent reuses the nested CollectSet type.
 */
package com.zennetro.chembeango.presenter.model.event;

public class FullWallRequest {

    private int Request;
    private CollectSet collectSet;
    private int collectionMode;


    public void setRequest(int Request) {
        this.Request = Request;
    }

    public int getRequest() {
        return Request;
    }

    public void setCollectionMode(int collectionMode) {
        this.collectionMode = collectionMode;
    }

    public int getCollectionMode() {
        return collectionMode;
    }

    public void setCollectSet(CollectSet collectSet) {
        this.collectSet = collectSet;
    }

    public CollectSet getCollectSet() {
        return collectSet;
    }

    /**
     * Plain int holder; its setters do not check that regionMin is at most regionMax or that
     * spacing is positive.
     */
    public static class CollectSet {

        int regionMin;
        int regionMax;
        int spacing;

        public int getRegionMin() {
            return regionMin;
        }

        public void setRegionMin(int regionMin) {
            this.regionMin = regionMin;
        }

        public int getRegionMax() {
            return regionMax;
        }

        public void setRegionMax(int regionMax) {
            this.regionMax = regionMax;
        }

        public int getSpacing() {
            return spacing;
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }
    }
}
