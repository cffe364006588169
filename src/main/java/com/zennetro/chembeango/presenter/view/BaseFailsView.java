package com.zennetro.chembeango.presenter.view;

/**
 * Failure callback shared by the presenters' views.
 */
public interface BaseFailsView {
    void onFailure(String error);
}
