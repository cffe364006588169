/*
 * Builds a Geo from a JSON string or object, copying nine string fields by key. The string
 * overload hands off to the object overload. Both overloads return null when there is nothing to
 * parse.
 */
package com.zennetro.chembeango.dto.weibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Geo {

	//经度
	public String longitude;
	
	//纬度
	public String latitude;
	
	//城市
	public String city;
	
	//省份
	public String province;
	
	//城市名称
	public String city_name;
	
	//省份名称
	public String province_name;
	
	//地址
	public String address;
	
	//拼音
	public String pinyin;
	
	//更多信息
	public String more;

	/**
	 * 解析json串
	 */
	public static Geo parse(String source) {
		// Stays null when source is null or empty, or when it is not valid JSON; in that last case
		// the exception is printed and swallowed.
		Geo geo = null;
		if (!TextUtils.isEmpty(source)) {
			try {
				geo = parse(new JSONObject(source));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return geo;
	}

	/**
	 * 解析json对象
	 */
	public static Geo parse(JSONObject json) {
		if (null == json)
			return null;

		Geo geo = new Geo();

		// optString returns "" for a missing key, so a key absent from the JSON leaves its field
		// as "" rather than null.
		geo.longitude = json.optString("longitude");
		geo.latitude = json.optString("latitude");
		geo.city = json.optString("city");

		geo.province = json.optString("province");
		geo.city_name = json.optString("city_name");
		geo.province_name = json.optString("province_name");
		geo.address = json.optString("address");
		geo.pinyin = json.optString("pinyin");
		geo.more = json.optString("more");
		return geo;
	}

}
