/*
 * Holds a generic paged result: a list of T plus the end and totalPage ints. It has getters only,
 * so other classes can only read it.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class ListBaseRes<T> {

    private List<T> list;
    private int end;
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public int getEnd() {
        return end;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
