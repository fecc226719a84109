package com.dorrobex.engine.view;

import android.content.Context;
import android.view.View;

import com.dorrobex.engine.AppContext;
import com.dorrobex.engine.StyleMap;
import com.dorrobex.engine.display.DensityUtil;
import com.dorrobex.engine.style.Dimension;
import com.dorrobex.engine.style.ValueParser;

/**
 * Applies style names to a kind of view and reads them back.
 */
public abstract class ViewStyler {

	private final AppContext appContext;

	public ViewStyler(AppContext appContext) {
		this.appContext = appContext;
	}

	public Context getContext() {
		return appContext.getContext();
	}

	public AppContext getScope() {
		return appContext;
	}

	/** The base styler knows no property of its own. */
	public Object get(View view, String property) {
		return null;
	}

	public abstract void set(View view, StyleMap attrs);

	/** Device pixels of an absolute length; other values give 0. */
	protected int resolveValue(String value) {
		Dimension dimension = ValueParser.parseDimension(value);
		return dimension.getUnit() == Dimension.ABSOLUTE ? DensityUtil.toPixels(dimension.floatValue()) : 0;
	}

	protected float getDimension(StyleMap attrs, String name) {
		return resolveValue(attrs.optString(name));
	}
}
