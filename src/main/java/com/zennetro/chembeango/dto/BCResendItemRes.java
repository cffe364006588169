/*
 * Wraps a list of resend entries; setList stores the caller's list reference, so later changes to
 * that list show through getList, which returns null until set.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class BCResendItemRes {

    private List<BCResendItemBean> list;

    public List<BCResendItemBean> getList() {
        return list;
    }

    public void setList(List<BCResendItemBean> list) {
        this.list = list;
    }
}
