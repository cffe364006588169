/*
 * Callbacks MyPtrListView fires: onLoading for more rows, onRefresh for pull-down.
 */
package com.zennetro.chembeango.widget.ptr;

public interface PtrPullListener {

    void onLoading();

    void onRefresh();

}
