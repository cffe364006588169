/*
 * Callback pair for a view: a typed result on success, or an error message.
 */
package com.zennetro.chembeango.presenter.control;

public interface BaseView<T> {
    void onSuccess(T data);

    void onFailure(String error);
}
