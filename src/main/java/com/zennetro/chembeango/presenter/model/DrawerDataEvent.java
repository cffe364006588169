/*
 * Carries a list of InvoiceTypeData plus an int collectionmode between components. The list
 * reference is final, while the mode can still be changed after construction.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class DrawerDataEvent {

    private final List<InvoiceTypeData> drawerList;

    public List<InvoiceTypeData> getDrawerList() {
        return drawerList;
    }




    /**
     * Stays 0 when the single-argument constructor is used, because that constructor never assigns
     * it.
     */
    int collectionmode;

    public int getCollectionmode() {
        return collectionmode;
    }

    public void setCollectionmode(int collectionmode) {
        this.collectionmode = collectionmode;
    }


    public DrawerDataEvent(List<InvoiceTypeData> drawerList, int collectionmode) {
        this.drawerList = drawerList;
        this.collectionmode = collectionmode;
    }

    public DrawerDataEvent(List<InvoiceTypeData> drawerList) {
        this.drawerList = drawerList;

    }


}
