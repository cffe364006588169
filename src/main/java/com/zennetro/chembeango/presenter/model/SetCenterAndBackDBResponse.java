package com.zennetro.chembeango.presenter.model;

public class SetCenterAndBackDBResponse {

}
