package com.zennetro.chembeango.presenter.model;

import java.util.List;

/**
 * Response pairing integer Response and Success values with a list of LoadColumnListBean records.
 * The list is held under the name AnalysisColumnList, and its getter returns the stored reference,
 * so edits to the returned list change this response.
 */
public class LoadColumnListResponse {

    private int Response;
    private int Success;
    private List<LoadColumnListBean> AnalysisColumnList;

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

    public List<LoadColumnListBean> getAnalysisColumnList() {
        return AnalysisColumnList;
    }

    public void setAnalysisColumnList(List<LoadColumnListBean> AnalysisColumnList) {
        this.AnalysisColumnList = AnalysisColumnList;
    }
}
