package com.dorrobex.engine;

import android.content.Context;

import com.dorrobex.engine.style.StyleSheet;

/**
 * What a styler works in: the Android context and the page's style sheet.
 */
public class AppContext {

	private final Context context;
	private final StyleSheet styleSheet;

	public AppContext(Context context, StyleSheet styleSheet) {
		this.context = context;
		this.styleSheet = styleSheet;
	}

	public Context getContext() {
		return context;
	}

	public StyleSheet getStyleSheet() {
		return styleSheet;
	}
}
