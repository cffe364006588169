/*
 * Request parameters for a column list query. It holds a catalogue id, paging values and a Request
 * code, plus an ID and a LoadAmount string. Values are sent as set, with no range or paging
 * checks.
 */
package com.zennetro.chembeango.presenter.model;

public class FlashColumnListRequest {

    private int CatalogueId;
    /**
     * Page and PageNum are both unchecked ints that default to 0.
     */
    private int Page;
    private int PageNum;
    private int Request;
    private int ID;

    /**
     * Kept as a String, not a number, so formatting and units are up to the caller.
     */
    private String LoadAmount;

    public int getCatalogueId() {
        return CatalogueId;
    }

    public void setCatalogueId(int catalogueId) {
        CatalogueId = catalogueId;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public int getRequest() {
        return Request;
    }

    public void setRequest(int request) {
        Request = request;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLoadAmount() {
        return LoadAmount;
    }

    public void setLoadAmount(String loadAmount) {
        LoadAmount = loadAmount;
    }
}
