/*
 * Wraps a single FlashColumnListResponse.FlashColumnListBean, stored by reference.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;

public class  FlashColumnListBeanFromMethodEvent {

    /**
     * Package-visible and non-final; only the constructor assigns it here, and
     * getFlashColumnListBean returns it as is.
     */
    FlashColumnListResponse.FlashColumnListBean flashColumnListBean;

    public FlashColumnListBeanFromMethodEvent(FlashColumnListResponse.FlashColumnListBean flashColumnListBean) {
        this.flashColumnListBean = flashColumnListBean;
    }

    public FlashColumnListResponse.FlashColumnListBean getFlashColumnListBean() {
        return flashColumnListBean;
    }
}
