package com.zennetro.chembeango.fragment.device.helper;

/**
 * A view holder that changes its own look while it is dragged or swiped.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();

    /**
     * Called when the item is no longer being dragged or swiped.<br/><br/>
     * Implementations should restore the item view to its idle state.
     */
    void onItemClear();
}
