package com.dorrobex.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Style names to values, kept in the order they were put.
 */
public class StyleMap extends LinkedHashMap<String, Object> {

	public String optString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	/** True for Boolean.TRUE or the string "true". */
	public boolean optFlag(String name) {
		Object value = get(name);
		return Boolean.TRUE.equals(value) || "true".equals(value);
	}

	/** The value as an Integer, or null when it is absent or not an integer. */
	public Integer optInteger(String name) {
		String value = optString(name);
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean hasValue(String name) {
		return containsKey(name);
	}

	public List<String> keyList() {
		return new ArrayList<>(keySet());
	}
}
