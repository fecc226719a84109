package com.dorrobex.engine.style;

import android.graphics.Color;

/**
 * CSS colours as Color.parseColor reads them: #rgb forms and the colour names it knows.
 */
public class ColorParser {

	public static final int DEFAULT_COLOR = Color.BLACK;

	public static int parseStrict(String value) throws InvalidColorException {
		try {
			return Color.parseColor(value.trim());
		} catch (RuntimeException e) {
			// null, empty or unknown
			throw new InvalidColorException(value);
		}
	}

	public static Integer parseNullable(String value) {
		try {
			return parseStrict(value);
		} catch (InvalidColorException e) {
			return null;
		}
	}

	public static int parseOrDefault(String value, int defaultColor) {
		Integer color = parseNullable(value);
		return color != null ? color : defaultColor;
	}

	public static boolean isColor(String value) {
		return parseNullable(value) != null;
	}
}
