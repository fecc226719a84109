package com.dorrobex.engine.style.property;

import com.dorrobex.engine.style.ValueParser;

public class ContentParser {

	/** A CSS content value without its quotes; none, normal or null give "". */
	public static String parse(String value) {
		if (value == null || value.trim().equals("none") || value.trim().equals("normal")) {
			return "";
		}
		return ValueParser.unquote(value);
	}
}
