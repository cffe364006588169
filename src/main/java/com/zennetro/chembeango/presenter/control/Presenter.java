/*
 * Contract for objects that attach a view of type V and later detach it.
 */
package com.zennetro.chembeango.presenter.control;

public interface Presenter<V> {
    void attachView(V view);

    void detachView();

}
