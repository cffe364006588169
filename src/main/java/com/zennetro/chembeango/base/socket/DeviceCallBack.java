/*
 * Callback pair through which device requests report a failure or a success message.
 */
package com.zennetro.chembeango.base.socket;

public abstract class DeviceCallBack {

    public abstract void onError(String sMsg);
    public abstract void onSuccess(String sMsg);

}
