/*
 * Extends BaseResponse with a sign-in status string, a day count and a history list of SignedDay
 * entries. Static factories build instances with Gson, either from a whole JSON string or from the
 * value under one key. On a JSON error, single-object lookups return null and list lookups return
 * an empty list.
 */
package com.zennetro.chembeango.presenter.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoIsSignResponse extends BaseResponse {
	List<SignedDay> history;
	String isSigned;
	private int signinDay;

	class SignedDay {
		String date;
		String isSigned;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getIsSigned() {
			return isSigned;
		}

		public void setIsSigned(String isSigned) {
			this.isSigned = isSigned;
		}
	}

	public static QianDaoIsSignResponse objectFromData(String str) {

		return new Gson().fromJson(str, QianDaoIsSignResponse.class);
	}

	/**
	 * Parses str with org.json, takes the value under key as text, then maps it with Gson. A
	 * missing key or malformed outer JSON throws JSONException, which is printed and becomes null.
	 * Errors raised by Gson itself are not caught here.
	 */
	public static QianDaoIsSignResponse objectFromData(String str, String key) {

		try {
			JSONObject jsonObject = new JSONObject(str);
			return new Gson().fromJson(jsonObject.getString(key), QianDaoIsSignResponse.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static List<QianDaoIsSignResponse> arrayQianDaoIsSignResponseFromData(String str) {

		Type listType = new TypeToken<ArrayList<QianDaoIsSignResponse>>() {
		}.getType();

		return new Gson().fromJson(str, listType);
	}

	/**
	 * Same two-step path for a JSON array. On JSONException it returns a new empty ArrayList, so
	 * callers always get a list to iterate but cannot tell a failure from an empty result.
	 */
	public static List<QianDaoIsSignResponse> arrayQianDaoIsSignResponseFromData(String str, String key) {

		try {
			JSONObject jsonObject = new JSONObject(str);
			Type listType = new TypeToken<ArrayList<QianDaoIsSignResponse>>() {
			}.getType();
			return new Gson().fromJson(jsonObject.getString(key), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	public int getSigninDay() {
		return signinDay;
	}

	public void setSigninDay(int signinDay) {
		this.signinDay = signinDay;
	}

	public String getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(String isSigned) {
		this.isSigned = isSigned;
	}
}
