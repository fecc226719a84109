package com.dorrobex.engine.style;

import com.dorrobex.engine.StyleMap;

public class InlineStyleParser {

	/** "color: red; font-size: 14px" to {color=red, fontSize=14px}. */
	public static StyleMap parse(String style) {
		StyleMap map = new StyleMap();
		if (style == null) {
			return map;
		}
		for (String declaration : style.split(";")) {
			int colon = declaration.indexOf(':');
			if (colon > 0) {
				map.put(camelCase(declaration.substring(0, colon).trim()), declaration.substring(colon + 1).trim());
			}
		}
		return map;
	}

	private static String camelCase(String name) {
		StringBuilder result = new StringBuilder();
		boolean upper = false;
		for (char c : name.toCharArray()) {
			if (c == '-') {
				upper = true;
			} else {
				result.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return result.toString();
	}
}
