package com.zennetro.chembeango.presenter;

/**
 * Immutable event holding one boolean outcome, set in the constructor and read through isSuccess.
 */
public class PostImageForOrderSuccessEvent {
    private final boolean isSuccess;

    public PostImageForOrderSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
