package com.zennetro.chembeango.fragment.device.helper;

/**
 * Receives drag and swipe results from SimpleItemTouchHelperCallback. Positions are adapter
 * positions, and implementations must change their data and notify the adapter themselves.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should notify the adapter after adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     * @return True if the item was moved to the new adapter position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

}
