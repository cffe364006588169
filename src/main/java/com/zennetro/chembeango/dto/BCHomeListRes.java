/*
 * A page of BCHomeListbean entries together with an int end value; the list stays null when unset.
 */
package com.zennetro.chembeango.dto;

import com.zennetro.chembeango.adapter.BCHomeListbean;
import java.util.List;

public class BCHomeListRes {

    private int end;
    private List<BCHomeListbean> list;

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public List<BCHomeListbean> getList() {
        return list;
    }

    public void setList(List<BCHomeListbean> list) {
        this.list = list;
    }
}
