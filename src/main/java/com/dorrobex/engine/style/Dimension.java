package com.dorrobex.engine.style;

/**
 * A parsed length: ABSOLUTE is px (or a bare number), RELATIVE is em or a fraction from %, NONE is
 * what is not a length.
 */
public class Dimension {

	public static final int NONE = 0;
	public static final int ABSOLUTE = 1;
	public static final int RELATIVE = 3;

	private final float value;
	private final int unit;

	public Dimension(float value, int unit) {
		this.value = value;
		this.unit = unit;
	}

	public int getUnit() {
		return unit;
	}

	public float floatValue() {
		return value;
	}

	public int intValue() {
		return (int) value;
	}
}
