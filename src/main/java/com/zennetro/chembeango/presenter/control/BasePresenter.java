package com.zennetro.chembeango.presenter.control;

/**
 * Holds the attached view; getView() is null until attachView and after detachView.
 */
public class BasePresenter<V> implements Presenter<V> {
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
