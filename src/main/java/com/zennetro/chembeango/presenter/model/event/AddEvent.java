/*
 * Generic holder of one item of type T, stored in a final field at construction.
 */
package com.zennetro.chembeango.presenter.model.event;

public class AddEvent<T> {

    private final T item;

    public T getItem() {
        return item;
    }

    public AddEvent(T item) {
        this.item = item;
    }
}
