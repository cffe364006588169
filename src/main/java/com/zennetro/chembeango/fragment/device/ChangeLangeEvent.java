/*
 * Event object carrying either a language flag or an error message; each constructor sets only its
 * own field, leaving the other false or null.
 */
package com.zennetro.chembeango.fragment.device;

public class ChangeLangeEvent {
    private boolean isChinese;

    public ChangeLangeEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isChinese() {
        return isChinese;
    }

    public ChangeLangeEvent(boolean isChinese) {
        this.isChinese = isChinese;
    }
}
