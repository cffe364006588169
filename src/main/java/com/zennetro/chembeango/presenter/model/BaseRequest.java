/*
 * Snapshot of the session values kept in CBGApplication's static fields, copied in the
 * constructor; later changes there reach only requests created afterwards, and language is taken
 * from uplanguage.
 */
package com.zennetro.chembeango.presenter.model;

import com.zennetro.chembeango.CBGApplication;

public class BaseRequest {

    public String version;
    public int userId;
    public String account;
    public int language;
    public int deviceType;

    public BaseRequest() {
        this.version = CBGApplication.version;
        this.userId = CBGApplication.userId;
        this.account = CBGApplication.account;
        this.language = CBGApplication.uplanguage;
        this.deviceType = CBGApplication.deviceType;
    }
}
