package com.dorrobex.engine.style.property;

/**
 * The CSS user-select values.
 */
public enum UserSelect {
	AUTO, TEXT, NONE, ALL;

	/** The value of that name, or null for anything else. */
	public static UserSelect fromValue(String value) {
		for (UserSelect userSelect : values()) {
			if (userSelect.name().equalsIgnoreCase(value)) {
				return userSelect;
			}
		}
		return null;
	}
}
