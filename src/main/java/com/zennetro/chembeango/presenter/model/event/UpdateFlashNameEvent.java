/*
 * Holds one final flashColumn string, set once in the constructor and returned by getFlashColumn.
 */
package com.zennetro.chembeango.presenter.model.event;

public class UpdateFlashNameEvent {

    private final String flashColumn;

    public String getFlashColumn() {
        return flashColumn;
    }

    public UpdateFlashNameEvent(String flashColumn) {
        this.flashColumn = flashColumn;
    }
}
