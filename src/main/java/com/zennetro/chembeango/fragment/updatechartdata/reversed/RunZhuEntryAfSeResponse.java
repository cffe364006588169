/*
 * Mutable response with int Response, Progress and Success fields; RunzhuDialogFragment.drawChart
 * reads Progress as the value of a progress bar whose max is 100.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

public class RunZhuEntryAfSeResponse {

    private int Response;
    private int Progress;
    private int Success;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

}
