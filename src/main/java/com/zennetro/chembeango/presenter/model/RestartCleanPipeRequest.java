/*
 * Pairs an int Request code with an int ID; both stay 0 until set.
 */
package com.zennetro.chembeango.presenter.model;

public class RestartCleanPipeRequest {
	private int Request;
	private int ID;

	public int getRequest() {
		return Request;
	}

	public void setRequest(int request) {
		Request = request;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}
}
