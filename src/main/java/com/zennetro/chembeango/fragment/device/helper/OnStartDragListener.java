package com.zennetro.chembeango.fragment.device.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a caller start a drag explicitly for the given view holder.
 */
public interface OnStartDragListener {

    /**
     * Item 가 드래그를 시작했을 때 UI 변경 이벤트를 수신합니다 .
     *
     * @param viewHolder 드래그를 시작한 {@link RecyclerView.ViewHolder}.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
