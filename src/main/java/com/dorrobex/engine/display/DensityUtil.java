package com.dorrobex.engine.display;

import android.content.res.Resources;

public class DensityUtil {

	/** CSS px, which are density-independent, to device pixels. */
	public static int toPixels(float px) {
		return Math.round(px * Resources.getSystem().getDisplayMetrics().density);
	}
}
