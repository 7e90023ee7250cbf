package com.belratix.base;

import java.util.HashMap;
import java.util.List;

/**
 * A parsed JSON object. The getters accept whatever type the parser left (numbers, numeric text,
 * booleans); a missing key reads as "", 0, 0f or false, like JSONObject.opt*, and getArray as null.
 */
public class StormHashMap extends HashMap<String, Object> {
	public String getString(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	public int getInt(String key) {
		return number(key).intValue();
	}

	public long getLong(String key) {
		return number(key).longValue();
	}

	public float getFloat(String key) {
		return number(key).floatValue();
	}

	public boolean getBoolean(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number)value).doubleValue() != 0;
		}
		return value != null && Boolean.parseBoolean(value.toString());
	}

	@SuppressWarnings("unchecked")
	public List<Object> getArray(String key) {
		Object value = get(key);
		return value instanceof List ? (List<Object>)value : null;
	}

	private Number number(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return (Number)value;
		}
		try {
			return Double.valueOf(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
