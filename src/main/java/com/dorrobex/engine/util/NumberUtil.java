package com.dorrobex.engine.util;

public class NumberUtil {

	/** A plain decimal number such as "1.5" or "-2", without a unit. */
	public static boolean isNumber(String value) {
		return value != null && value.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
	}
}
