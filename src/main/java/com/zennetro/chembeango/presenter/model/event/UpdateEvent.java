/*
 * Generic holder of one item of type T in a final field, built exactly like AddEvent.
 */
package com.zennetro.chembeango.presenter.model.event;

public class UpdateEvent<T> {

    private final T item;

    public T getItem() {
        return item;
    }

    public UpdateEvent(T item) {
        this.item = item;
    }

}
