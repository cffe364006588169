/*
 * Holds a TubeRackListResponse.TubeRackListBean and an int position, both final and set by the
 * constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.TubeRackListResponse;

public class ShiguanjiaEvent {
    private final TubeRackListResponse.TubeRackListBean tubeRackListBean;
    /**
     * No bounds check is made, so any int, including a negative one, is stored as given.
     */
    private final int position;

    public TubeRackListResponse.TubeRackListBean getTubeRackListBean() {
        return tubeRackListBean;
    }

    public int getPosition() {
        return position;
    }

    public ShiguanjiaEvent(TubeRackListResponse.TubeRackListBean tubeRackListBean, int position) {
        this.tubeRackListBean = tubeRackListBean;
        this.position = position;
    }
}
