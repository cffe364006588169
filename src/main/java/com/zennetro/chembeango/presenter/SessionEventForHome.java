/*
 * Immutable event holding the session data string that SessionPresenter.getSessionForHome posts.
 */
package com.zennetro.chembeango.presenter;

public class SessionEventForHome {
    private final String data;

    public String getData() {
        return data;
    }

    public SessionEventForHome(String data) {
        this.data = data;
    }
}
