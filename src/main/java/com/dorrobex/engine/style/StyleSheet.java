package com.dorrobex.engine.style;

import com.dorrobex.engine.StyleMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's rules, by selector.
 */
public class StyleSheet {

	private final Map<String, StyleRule> rules = new HashMap<>();

	public void addRule(String selector, StyleMap style) {
		rules.put(selector.trim().replaceAll("\\s+", " "), new StyleRule(style));
	}

	/** The ".current .name" rule where there is one, else the ".name" rule, else null. */
	public StyleRule findRule(String currentClass, String className) {
		StyleRule rule = currentClass == null ? null : rules.get("." + currentClass + " ." + className);
		return rule != null ? rule : rules.get("." + className);
	}
}
