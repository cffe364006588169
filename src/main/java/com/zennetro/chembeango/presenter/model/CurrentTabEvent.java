/*
 * Immutable event carrying a tab position, fixed once at construction and exposed only through
 * getPosition.
 */
package com.zennetro.chembeango.presenter.model;

public class CurrentTabEvent {
    private final int position;

    public int getPosition() {
        return position;
    }

    public CurrentTabEvent(int position) {
        this.position = position;
    }
}
