package com.dorrobex.engine.style;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorrobex.engine.display.DensityUtil;
import com.zhuokao.xuesong.R;

/**
 * Text, font and spacing settings on a TextView.
 */
public class TextViewHelper {

	/** The displayed text. */
	public static String getText(TextView view) {
		CharSequence text = view.getText();
		return text == null ? null : text.toString();
	}

	public static void setText(TextView view, String content, boolean markup, boolean append) {
		CharSequence value = markup ? Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) : content;
		if (append) {
			view.append(value);
		} else {
			view.setText(value);
		}
	}

	/** Reads the flag that the text styler's markupEnabled writes. */
	public static boolean isMarkupEnabled(TextView view) {
		return Boolean.TRUE.equals(view.getTag(R.string.jg_channel_name_p_default));
	}

	/** Line spacing such that getLineHeight() gives px. */
	public static void setLineHeight(TextView view, int px) {
		view.setLineSpacing(px - view.getPaint().getFontMetricsInt(null), 1f);
	}

	public static void setFontFamily(TextView view, String family) {
		Typeface typeface = view.getTypeface();
		view.setTypeface(Typeface.create(family, typeface == null ? Typeface.NORMAL : typeface.getStyle()));
	}

	/** A leading margin on the first line. */
	public static void setTextIndent(TextView view, int px) {
		SpannableString text = new SpannableString(view.getText());
		text.setSpan(new LeadingMarginSpan.Standard(px, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		view.setText(text);
	}

	/** bold, bolder and 600 up are bold, anything else normal; italic stays. */
	public static void setFontWeight(TextView view, String value) {
		boolean bold = "bold".equals(value) || "bolder".equals(value)
				|| (value != null && value.matches("\\d+") && Integer.parseInt(value) >= 600);
		setStyleBit(view, Typeface.BOLD, bold);
	}

	/** italic and oblique are italic, anything else normal; bold stays. */
	public static void setFontStyle(TextView view, String value) {
		setStyleBit(view, Typeface.ITALIC, "italic".equals(value) || "oblique".equals(value));
	}

	private static void setStyleBit(TextView view, int bit, boolean on) {
		Typeface typeface = view.getTypeface();
		int style = typeface == null ? Typeface.NORMAL : typeface.getStyle();
		view.setTypeface(Typeface.create(typeface, on ? style | bit : style & ~bit));
	}

	/** Absolute sizes in CSS px, relative ones times the current size; no length leaves it. */
	public static void setFontSize(TextView view, Dimension size) {
		if (size.getUnit() == Dimension.ABSOLUTE) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toPixels(size.floatValue()));
		} else if (size.getUnit() == Dimension.RELATIVE) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * size.floatValue());
		}
	}

	public static void setTextColor(TextView view, int textColor, int linkColor) {
		view.setTextColor(textColor);
		view.setLinkTextColor(linkColor);
	}
}
