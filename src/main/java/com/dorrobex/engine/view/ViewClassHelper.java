package com.dorrobex.engine.view;

import android.view.View;

public class ViewClassHelper {

	/** The view's CSS class: the String set as its plain tag, else null. */
	public static String getClassName(View view) {
		Object tag = view.getTag();
		return tag instanceof String ? (String) tag : null;
	}
}
