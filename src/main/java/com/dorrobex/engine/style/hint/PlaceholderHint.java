package com.dorrobex.engine.style.hint;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * A TextView hint's text, colour and font size (dp).
 */
public class PlaceholderHint {

	private String text;
	private Integer color;
	private int fontSize;

	public PlaceholderHint(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/** The text with a colour span and a size span for what was set. */
	public CharSequence toHint() {
		SpannableString hint = new SpannableString(text == null ? "" : text);
		if (color != null) {
			hint.setSpan(new ForegroundColorSpan(color), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		if (fontSize > 0) {
			hint.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return hint;
	}
}
