/*
 * Mutable pair of an int requirement id and a list of BCDetail entries; setList keeps the caller's
 * list reference rather than a copy.
 */
package com.zennetro.chembeango.util;

import com.zennetro.chembeango.dto.BCDetail;

import java.util.List;

/**
 * 询价单详情：询价单id和报价明细
 */
public class BCDetailRes {
    private int requirementId;
    private List<BCDetail> list;

    public int getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    public List<BCDetail> getList() {
        return list;
    }

    public void setList(List<BCDetail> list) {
        this.list = list;
    }
}
