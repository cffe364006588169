/*
 * Wraps one nested list of strings, SpectrumDate, which is null until set; its values stay text.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class RestoreCharData {

	private List<List<String>> SpectrumDate;

	public List<List<String>> getSpectrumDate() {
		return SpectrumDate;
	}

	public void setSpectrumDate(List<List<String>> SpectrumDate) {
		this.SpectrumDate = SpectrumDate;
	}
}
