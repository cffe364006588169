/*
 * Holds a single final title string, fixed at construction.
 */
package com.zennetro.chembeango.presenter.model.event;

public class ItemData {

    private final String title;

    public String getTitle() {
        return title;
    }

    public ItemData(String title) {
        this.title = title;
    }
}
