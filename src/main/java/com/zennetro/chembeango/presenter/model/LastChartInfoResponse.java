/*
 * Response with integer Response and Success values and a file's name and path, held as separate
 * strings. Both strings are null until set, and nothing here joins them, so a caller that needs
 * the full location has to combine FileName and FilePath itself.
 */
package com.zennetro.chembeango.presenter.model;

public class LastChartInfoResponse {

    private int Response;
    private int Success;
    private String FileName;
    private String FilePath;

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

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }
}
