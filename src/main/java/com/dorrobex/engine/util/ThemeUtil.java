package com.dorrobex.engine.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class ThemeUtil {

	/**
	 * The resource id that attr has in the style the theme gives styleAttr, or 0 when the theme
	 * gives none.
	 */
	public static int resolveAttributeResource(Context context, int styleAttr, int attr) {
		TypedValue style = new TypedValue();
		if (!context.getTheme().resolveAttribute(styleAttr, style, true)) {
			return 0;
		}
		TypedArray values = context.obtainStyledAttributes(style.resourceId, new int[] {attr});
		try {
			return values.getResourceId(0, 0);
		} finally {
			values.recycle();
		}
	}
}
