/*
 * Holds a collection-parameter reply: integer status codes and a collection mode, plus thresholds,
 * flow rate, two channel wavelengths, volume and CV stored as double. It also holds a CollectSet
 * from FullWallRequest, an activation int and two boolean automatic flags. Setters only assign.
 */
package com.zennetro.chembeango.presenter.model;

import com.zennetro.chembeango.presenter.model.event.FullWallRequest;

public class ParamsResponse {
	/**
	 * Capitalized names are kept exactly as declared, so any mapping by field name depends on this
	 * spelling.
	 */
	private int Response;
	private int Success;
	private int CollectionMode;
	private double CollectionThreshold;
	private double FlowRate;
	private double WavelengthChA;
	private double WavelengthChB;
	private double CollectionVolume;
	private double CV;
	/**
	 * Nested type from FullWallRequest; it is null until set, so callers reading into it must
	 * check.
	 */
	private FullWallRequest.CollectSet collectSet;
	private int allCollectIsActivation;
	/**
	 * Package-private. automaticFlag has a getter but no setter here, so only same-package code or
	 * reflection can set it.
	 */
	boolean automaticFlag;
	boolean automaticUvFlag;

	public int getAllCollectIsActivation() {
		return allCollectIsActivation;
	}

	public void setAllCollectIsActivation(int allCollectIsActivation) {
		this.allCollectIsActivation = allCollectIsActivation;
	}

	public FullWallRequest.CollectSet getCollectSet() {
		return collectSet;
	}

	public void setCollectSet(FullWallRequest.CollectSet collectSet) {
		this.collectSet = collectSet;
	}

	public boolean isAutomaticFlag() {
		return automaticFlag;
	}

	public boolean isAutomaticUvFlag() {
		return automaticUvFlag;
	}

	public void setAutomaticUvFlag(boolean automaticUvFlag) {
		this.automaticUvFlag = automaticUvFlag;
	}

	public int getResponse() {
		return Response;
	}

	public void setResponse(int response) {
		Response = response;
	}

	public int getSuccess() {
		return Success;
	}

	public void setSuccess(int success) {
		Success = success;
	}

	public int getCollectionMode() {
		return CollectionMode;
	}

	public void setCollectionMode(int collectionMode) {
		CollectionMode = collectionMode;
	}

	public double getCollectionThreshold() {
		return CollectionThreshold;
	}

	/**
	 * Setters from here on take int and widen it into the double field. For example,
	 * setFlowRate(12) makes getFlowRate() return 12.0.
	 */
	public void setCollectionThreshold(int collectionThreshold) {
		CollectionThreshold = collectionThreshold;
	}

	public double getFlowRate() {
		return FlowRate;
	}

	public void setFlowRate(int flowRate) {
		FlowRate = flowRate;
	}

	public double getWavelengthChA() {
		return WavelengthChA;
	}

	public void setWavelengthChA(int wavelengthChA) {
		WavelengthChA = wavelengthChA;
	}

	public double getWavelengthChB() {
		return WavelengthChB;
	}

	public void setWavelengthChB(int wavelengthChB) {
		WavelengthChB = wavelengthChB;
	}

	public double getCollectionVolume() {
		return CollectionVolume;
	}

	public void setCollectionVolume(int collectionVolume) {
		CollectionVolume = collectionVolume;
	}

	public double getCV() {
		return CV;
	}

	public void setCV(int CV) {
		this.CV = CV;
	}
}
