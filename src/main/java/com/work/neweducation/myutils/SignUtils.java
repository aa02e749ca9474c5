/*
 * Turns a JSON object into nested maps without empty values or the two sign keys, and buildLink
 * flattens such maps into one string of sorted key=value pairs joined by &.
 */
package com.work.neweducation.myutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SignUtils {
	public static Map<String, ?> paramFilter(JSONObject json) {
		Map<String, Object> result = new HashMap<String, Object>();
		Iterator<?> objkey = json.keys();
		while(objkey.hasNext())
		{
			String key = objkey.next().toString();
			Object value = json.opt(key);
			// Drops missing values, empty strings and JSONObject.NULL, whose equals(null) is true,
			// plus sign_type and sign_info in any letter case.
			if (null == value || value.equals("") || value.equals(null)
					|| key.equalsIgnoreCase("sign_type")
					|| key.equalsIgnoreCase("sign_info")) {
				continue;
			}
			if (value instanceof JSONObject) {
				// A nested object under a key named parmMap, in any case, goes through
				// paramMapFilter, and any other nested object recurses here.
				if (!"parmMap".equalsIgnoreCase(key)) {
					result.put(key, paramFilter((JSONObject) value));
					continue;
				}
				result.put(key, paramMapFilter((JSONObject) value));
				continue;
			}
			result.put(key, value);
		}
		return result;
	}
	/**
	 * Filters like paramFilter, but parmMap gets no special case here and nested objects go back
	 * to paramFilter.
	 */
	private static Map<String, ?> paramMapFilter(JSONObject json) {
		Map<String, Object> result = new HashMap<String, Object>();
		Iterator<?> objkey = json.keys();
		while(objkey.hasNext()){
			String key = objkey.next().toString();
			Object value = json.opt(key);
			if (null == value || value.equals("") || value.equals(null)
					|| key.equalsIgnoreCase("sign_type")
					|| key.equalsIgnoreCase("sign_info")) {
				continue;
			}
			if (value instanceof JSONObject) {
				result.put(key, paramFilter((JSONObject) value));
				continue;
			}
			result.put(key, value);
		}
		return result;
	}
 
	public static String buildLink(Map<String, ?> map) {
		ArrayList<String> keys = new ArrayList<String>(map.keySet());
		// Sorted keys make the output independent of map order: {b=2, a=1} gives a=1&b=2.
		Collections.sort(keys);
 
		int size = keys.size();
		StringBuilder sbuilder = new StringBuilder();
		for (int i = 0; i < size; i++) {
			String key = keys.get(i);
			Object o = map.get(key);
			String value = String.valueOf(o);
			if (o instanceof Map)
				value = '{' + buildLink((Map<String, ?>) o) + '}';
			// The last pair gets no trailing &, and an empty map gives an empty string.
			if (i == size - 1)
				sbuilder.append(key).append("=").append(value);
			else
				sbuilder.append(key).append("=").append(value).append("&");
		}
		String result = sbuilder.toString();

		return result;
	}

}
