/*
 * Pairs an int Request code with a list of HPLCInfoBean entries, a type nested in
 * SeparateMethodAllInput2Server.HPLCInfo. The setter stores the passed list itself, so later
 * changes the caller makes to that list show here.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class ReverseSeparationSetRequest {

	private int Request;
	private List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> HPLCInfo;

	public int getRequest() {
		return Request;
	}

	public void setRequest(int request) {
		Request = request;
	}

	public List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> getHPLCInfo() {
		return HPLCInfo;
	}

	public void setHPLCInfo(List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> HPLCInfo) {
		this.HPLCInfo = HPLCInfo;
	}
}
