package com.zennetro.chembeango.widget.wheel;

/**
 * 滚轮选中项变化监听
 */
public interface OnWheelChangedListener {
    /**
     * Called when the current item of the wheel changes, with the old and the new index.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
