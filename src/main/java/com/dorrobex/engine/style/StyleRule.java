package com.dorrobex.engine.style;

import com.dorrobex.engine.StyleMap;

public class StyleRule {

	private final StyleMap style;

	public StyleRule(StyleMap style) {
		this.style = style;
	}

	public StyleMap getStyle() {
		return style;
	}
}
