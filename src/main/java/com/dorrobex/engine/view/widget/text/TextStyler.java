/*
 * Applies named style properties from a StyleMap to a TextView and reads some of them back. set
 * calls applyStyles, which walks the map's keys; applyStyle then routes each name to a setter that
 * reads its own value from the map. Names it does not handle are ignored. get calls getProperty,
 * which answers text-specific names and passes the rest to ViewStyler. State is kept on the view
 * as tags: R.string.confirm holds the PlaceholderHint shared by the placeholder setters, and
 * R.string.prompt holds the raw lineHeight string so it can be recomputed when the font size
 * changes.
 */
package com.dorrobex.engine.view.widget.text;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.engine.AppContext;
import com.dorrobex.engine.StyleMap;
import com.dorrobex.engine.display.DensityUtil;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.engine.style.Dimension;
import com.dorrobex.engine.style.InlineStyleParser;
import com.dorrobex.engine.style.InvalidColorException;
import com.dorrobex.engine.style.StyleRule;
import com.dorrobex.engine.style.TextViewHelper;
import com.dorrobex.engine.style.ValueParser;
import com.dorrobex.engine.style.hint.PlaceholderHint;
import com.dorrobex.engine.style.property.ContentParser;
import com.dorrobex.engine.style.property.UserSelect;
import com.dorrobex.engine.util.NumberUtil;
import com.dorrobex.engine.util.ThemeUtil;
import com.dorrobex.engine.view.ViewClassHelper;
import com.dorrobex.engine.view.ViewStyler;
import com.zhuokao.xuesong.R;

public class TextStyler<T extends TextView> extends ViewStyler {


	public TextStyler(AppContext appContext) {
		super(appContext);
	}

	/**
	 * A null style does nothing. If no hint exists yet, one is created with empty text, so
	 * placeholder text set later keeps this color and size. Only color and fontSize are read, and
	 * a null color result leaves the current color.
	 */
	private void applyPlaceholderStyle(T text, StyleMap placeholderStyle) {
		if (placeholderStyle != null) {
			PlaceholderHint style = (PlaceholderHint) text.getTag(R.string.confirm);
			if (style == null) {
				style = new PlaceholderHint("");
				text.setTag(R.string.confirm, style);
			}
			Integer color = ColorParser.parseNullable(placeholderStyle.optString("color"));
			if (color != null) {
				style.setColor(color.intValue());
			}
			String fontSize = placeholderStyle.optString("fontSize");
			if (fontSize != null) {
				style.setFontSize(ValueParser.parseDimension(fontSize).intValue());
			}
			text.setHint(style.toHint());
		}
	}

	private Object getText(T view) {
		return TextViewHelper.getText(view);
	}

	private Object getColor(T view) {
		return view.getCurrentTextColor();
	}

	/**
	 * Null content leaves the view untouched. The raw string is stored as a tag before it is
	 * rendered, and rendering follows the view's markup flag.
	 */
	public static void setText(TextView text, String content) {
		if (content != null) {
			text.setTag(android.support.v4.R.string.status_bar_notification_info_overflow, content);
			TextViewHelper.setText(text, content, TextViewHelper.isMarkupEnabled(text), false);
		}
	}

	private Object getPlaceholder(T text) {
		CharSequence hint = text.getHint();
		if (hint != null) {
			return hint.toString();
		} else {
			return null;
		}
	}

	/**
	 * A plain number is scaled by the text size: "1.5" on 20px text gives 30px. An absolute
	 * dimension is converted with the density, and a relative one is scaled like a plain number.
	 * Any other unit leaves -1, so nothing is applied and no tag is stored. The tag keeps the raw
	 * string so setFontSize can recompute the height.
	 */
	private void applyLineHeight(T text, String lineHeight) {
		int lineHeightValue = -1;
		if (NumberUtil.isNumber(lineHeight)) {
			// a plain number is a multiple of the text size
			lineHeightValue = (int) (Float.parseFloat(lineHeight) * text.getTextSize());
		} else {
			Dimension value = ValueParser.parseDimension(lineHeight);
			if (value.getUnit() == Dimension.ABSOLUTE) {
				lineHeightValue = DensityUtil.toPixels(value.floatValue());
			} else if (value.getUnit() == Dimension.RELATIVE) {
				lineHeightValue = (int) (value.floatValue() * text.getTextSize());
			}
		}
		if (lineHeightValue >= 0) {
			TextViewHelper.setLineHeight(text, lineHeightValue);
			text.setTag(R.string.prompt, lineHeight);
		}
	}

	/**
	 * Order matters because the LEFT and RIGHT gravity constants both contain the
	 * CENTER_HORIZONTAL bit. If center were tested first, a left-aligned view would be reported as
	 * "center". A gravity with no horizontal bits reads as "left".
	 */
	private Object getTextAlign(T text) {
		int gravity = text.getGravity();
		if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
			return "left";
		}
		if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			return "right";
		}
		if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
			return "center";
		}
		return "left";
	}

	/**
	 * setFlags replaces the paint's whole flag set, which is why antialias is set again
	 * afterwards. For the same reason, switching from underline to line-through drops the
	 * underline. "overline" and unknown values leave the paint unchanged.
	 */
	private void setTextDecoration(T text, StyleMap attrs) {
		String decoration = attrs.optString("textDecoration");
		switch (decoration) {
			case "underline":
				text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				text.getPaint().setAntiAlias(true);
				break;
			case "line-through":
				text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				text.getPaint().setAntiAlias(true);
				break;
			case "overline":
				break;
		}
	}

	/**
	 * Integer.MAX_VALUE is the "no limit" value that setMaxLines also uses, so it is reported as
	 * null.
	 */
	private Object getMaxLines(T text) {
		int lines = text.getMaxLines();
		if (lines == Integer.MAX_VALUE) {
			return null;
		} else {
			return lines;
		}
	}

	private void setDirection(T text, StyleMap attrs) {
		String direction = attrs.optString("direction");
		switch (direction) {
			case "inherit":
				text.setTextDirection(View.TEXT_DIRECTION_INHERIT);
				break;
			case "ltr":
				text.setTextDirection(View.TEXT_DIRECTION_LTR);
				break;
			case "rtl":
				text.setTextDirection(View.TEXT_DIRECTION_RTL);
				break;
		}
	}

	/**
	 * Returns the measured line height in pixels, not the raw string stored in the prompt tag.
	 */
	private Object getLineHeight(T text) {
		return (float)text.getLineHeight();
	}

	private void setFontFamily(T text, StyleMap attrs) {
		String family = attrs.optString("fontFamily");
		TextViewHelper.setFontFamily(text, ValueParser.parseFontFamily(family));
	}

	private void setFontVariant(T text, StyleMap attrs) {
		String variant = attrs.optString("fontVariant");
		switch (variant) {
			case "normal":
				// Font feature settings need API 21; on older devices both values do nothing.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					text.setFontFeatureSettings("normal");
				}
				break;
			case "small-caps":
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					text.setFontFeatureSettings("smcp");
				}
				break;
		}
	}

	private void setLetterSpacing(T text, StyleMap attrs) {
		// The pixel spacing is converted to ems by dividing by the text size: 4px on 16px text
		// gives 0.25.
		float em = getDimension(attrs, "letterSpacing")/text.getTextSize();
		text.setLetterSpacing(em);
	}

	private void setTextIndent(T text, StyleMap attrs) {
		String indent = attrs.optString("textIndent");
		Dimension ti = ValueParser.parseDimension(indent);
		// A zero indent is skipped, so the previous indent stays. A relative indent is a fraction
		// of the current view width: 0.1 on a 300px view gives 30px.
		if (ti.intValue() != 0) {
			int indentPixels = 0;
			if (ti.getUnit() == Dimension.ABSOLUTE) {
				indentPixels = DensityUtil.toPixels(ti.floatValue());
			} else if (ti.getUnit() == Dimension.RELATIVE) {
				// relative indent is a fraction of the view width, which is already in pixels
				indentPixels = (int) (text.getWidth() * ti.floatValue());
			}
			TextViewHelper.setTextIndent(text, indentPixels);
		}
	}

	private void setLineHeight(T text, StyleMap attrs) {
		String lineHeight = attrs.optString("lineHeight");
		applyLineHeight(text, lineHeight);
	}

	private void setTextOverflow(T text, StyleMap attrs) {
		String overflow = attrs.optString("textOverflow");
		// Only "ellipsis" changes the view; "clip" and "string" leave any current ellipsize
		// setting in place.
		switch (overflow) {
			case "clip":
				break;
			case "string":
				break;
			case "ellipsis":
				text.setEllipsize(TextUtils.TruncateAt.END);
				break;
		}
	}

	private void setUnicodeBidi(T text, StyleMap attrs) {
	}

	private void setWordBreak(T text, StyleMap attrs) {
		String wordBreak = attrs.optString("wordBreak");
		switch (wordBreak) {
			// "normal" changes nothing. On API 23 and above, "break-all" selects high-quality
			// breaking and "keep-all" selects balanced breaking; older devices ignore both.
			case "normal":
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				}
				break;
			case "break-all":
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					text.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
				}
				break;
			case "keep-all":
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					text.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
				}
				break;
		}
	}

	private void setWhiteSpace(T text, StyleMap attrs) {
		String space = attrs.optString("whiteSpace");
		// Any value containing "nowrap" makes the view single-line; every other non-null value
		// makes it multi-line.
		if (space != null) {
			if (space.contains("nowrap")) {
				text.setSingleLine(true);
			} else {
				text.setSingleLine(false);
			}
		}
	}

	/**
	 * Reuses the tagged hint so a color and size set earlier survive; the hint is rebuilt after
	 * each text change.
	 */
	private void setPlaceholder(T text, StyleMap attrs) {
		String placeholder = attrs.optString("placeholder");
		PlaceholderHint style = (PlaceholderHint) text.getTag(R.string.confirm);
		if (style == null) {
			style = new PlaceholderHint(placeholder);
			text.setTag(R.string.confirm, style);
		}
		style.setText(placeholder);
		text.setHint(style.toHint());
	}

	private void setPlaceholderStyle(T text, StyleMap attrs) {
		String value = attrs.optString("placeholder-style");
		// The inline style string is parsed into a StyleMap and then follows the same path as
		// placeholder-class.
		StyleMap style = InlineStyleParser.parse(value);
		applyPlaceholderStyle(text, style);
	}

	private void setPlaceholderClass(T text, StyleMap attrs) {
		String className = attrs.optString("placeholder-class");
		String currentClazz = ViewClassHelper.getClassName(text);
		// The rule is looked up by the view's current class and the placeholder class. With no
		// match, null is passed and applyPlaceholderStyle does nothing.
		StyleRule style = getScope().getStyleSheet().findRule(currentClazz, className);
		applyPlaceholderStyle(text, style != null ? style.getStyle() : null);
	}

	private void setFontWeight(T text, StyleMap attrs) {
		String fw = attrs.optString("fontWeight");
		TextViewHelper.setFontWeight(text, fw);
	}

	private void setFontStyle(T text, StyleMap attrs) {
		String fs = attrs.optString("fontStyle");
		TextViewHelper.setFontStyle(text, fs);
	}

	private void setTextShadow(T text, StyleMap attrs) {
		String value = attrs.optString("textShadow");
		String[] parts = ValueParser.splitValues(value);
		// Fewer than two parts sets no shadow. Four or more parts are read as x y blur color. With
		// three parts, the third is a color when it parses as one and a blur otherwise: "2px 3px
		// #000" gives x 2, y 3, blur 1 and that color. Two parts keep blur 1 and the default
		// color.
		if (parts.length >= 2) {
			int x = 0;
			int y = 0;
			int blur = 1;
			int color = ColorParser.DEFAULT_COLOR;

			if (parts.length > 3) {
				x = resolveValue(parts[0]);
				y = resolveValue(parts[1]);
				blur = resolveValue(parts[2]);
				color = ColorParser.parseOrDefault(parts[3], color);
			} else if ( parts.length > 2 ) {
				x = resolveValue(parts[0]);
				y = resolveValue(parts[1]);

				String third = parts[2];
				if (ColorParser.isColor(third)) {
					color = ColorParser.parseOrDefault(third, color);
				} else {
					blur = resolveValue(third);
				}
			} else {
				x = resolveValue(parts[0]);
				y = resolveValue(parts[1]);
			}
			text.setShadowLayer(blur, x, y, color);
		}
	}

	private void setFontSize(T text, StyleMap attrs) {
		String fontSize = attrs.optString("fontSize");
		TextViewHelper.setFontSize(text, ValueParser.parseDimension(fontSize));
		// The font size is set first so that a tagged line height, which may be relative, is
		// recomputed against the new size.
		String lineHeight = (String)text.getTag(R.string.prompt);
		if (lineHeight != null) {
			applyLineHeight(text, lineHeight);
		}
	}

	private void setColor(T text, StyleMap attrs) {
		String colorValue = attrs.optString("color");
		try {
			// An invalid color falls back to the textColor of the theme's textAppearance.
			int color = ColorParser.parseStrict(colorValue);
			TextViewHelper.setTextColor(text, color, color);
		} catch (InvalidColorException e) {
			e.printStackTrace();
			int resourceId = ThemeUtil.resolveAttributeResource(getContext(), android.R.attr.textAppearance, android.R.attr.textColor);
			text.setTextColor(getContext().getResources().getColorStateList(resourceId, getContext().getTheme()));
		}
	}

	private void setContent(T text, StyleMap attrs) {
		String content = attrs.optString("content");
		// The parsed content is prepended to the current text, so each application adds it again:
		// content "A" on "B" gives "AB", and a second run gives "AAB".
		content = ContentParser.parse(content);
		setText(text, content + TextViewHelper.getText(text));
	}

	private void setMarkupEnabled(T text, StyleMap attrs) {
		// The flag is stored before the check so isMarkupEnabled sees the new value. Existing text
		// is re-rendered only when markup is on and the text is not empty.
		text.setTag(R.string.jg_channel_name_p_default, attrs.optFlag("markupEnabled"));
		String oldValue = TextViewHelper.getText(text);
		if (TextViewHelper.isMarkupEnabled(text) && oldValue != null && oldValue.length() > 0) {
			TextViewHelper.setText(text, oldValue, true, false);
		}
	}

	private void setMaxLines(T text, StyleMap attrs) {
		// An absent key leaves the view unchanged. A present key with no integer value removes the
		// limit and the ellipsis.
		if (attrs.hasValue("maxLines")) {
				Integer lines = attrs.optInteger("maxLines");
			if (lines != null) {
				text.setMaxLines(lines);
				text.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				text.setMaxLines(Integer.MAX_VALUE);
				text.setEllipsize(null);
			}
		}
	}

	private void setUserSelect(T text, StyleMap attrs) {
		// Only UserSelect.TEXT makes the text selectable; every other value turns selection off.
		if (UserSelect.fromValue(attrs.optString("userSelect")) == UserSelect.TEXT) {
			text.setTextIsSelectable(true);
		} else {
			text.setTextIsSelectable(false);
		}
	}

	/**
	 * "text" and "value" both return the text; any other name falls through to ViewStyler.
	 */
	public Object getProperty(T view, String property) {
		switch (property) {

			case "textAlign":
				return getTextAlign(view);
			case "lineHeight":
				return getLineHeight(view);
			case "text":
				return getText(view);
			case "color":
				return getColor(view);
			case "value":
				return getText(view);
			case "maxLines":
				return getMaxLines(view);
			case "placeholder":
				return getPlaceholder(view);
		}
		return super.get(view, property);
	}

	protected void applyText(T view, StyleMap attrs) {
		String value = attrs.optString("text");
		setText(view, value);
	}

	/**
	 * Each setter reads its own key from attrs, so name only selects which setter runs.
	 */
	public void applyStyle(String name, StyleMap attrs, T view) {
		switch (name) {
			case "text":
				applyText(view, attrs);
				break;
			case "color":
				setColor(view, attrs);
				break;
			case "fontSize":
				setFontSize(view, attrs);
				break;
			case "fontStyle":
				setFontStyle(view, attrs);
				break;
			case "fontWeight":
				setFontWeight(view, attrs);
				break;
			case "lineHeight":
				setLineHeight(view, attrs);
				break;
			case "textAlign":
				setTextAlign(view, attrs);
				break;
			case "placeholder":
				setPlaceholder(view, attrs);
				break;
			case "whiteSpace":
				setWhiteSpace(view, attrs);
				break;
			case "textOverflow":
				setTextOverflow(view, attrs);
				break;
			case "userSelect":
				setUserSelect(view, attrs);
				break;
			case "maxLines":
				setMaxLines(view, attrs);
				break;
			case "markupEnabled":
				setMarkupEnabled(view, attrs);
				break;
			case "placeholder-style":
				setPlaceholderStyle(view, attrs);
				break;
			case "placeholder-class":
				setPlaceholderClass(view, attrs);
				break;
			case "unicodeBidi":
				setUnicodeBidi(view, attrs);
				break;
			case "direction":
				setDirection(view, attrs);
				break;
			case "letterSpacing":
				setLetterSpacing(view, attrs);
				break;
			case "wordBreak":
				setWordBreak(view, attrs);
				break;
			case "textIndent":
				setTextIndent(view, attrs);
				break;
			case "fontVariant":
				setFontVariant(view, attrs);
				break;
			case "fontFamily":
				setFontFamily(view, attrs);
				break;
			case "textShadow":
				setTextShadow(view, attrs);
				break;
			case "content":
				setContent(view, attrs);
				break;
			case "textDecoration":
				setTextDecoration(view, attrs);
				break;
		}
	}

	public void applyStyles(T view, StyleMap attrs) {
		// Keys are applied in keyList order. lineHeight and fontSize work in either order, because
		// setFontSize re-applies the tagged line height.
		for (String name : attrs.keyList()) {
			applyStyle(name, attrs, view);
		}
	}

	protected void setTextAlign(T view, StyleMap attrs) {
		String value = attrs.optString("textAlign");
		// setGravity replaces the whole gravity, so any vertical gravity is cleared; unknown
		// values leave the gravity unchanged.
		switch (value) {
			case "center":
				view.setGravity(Gravity.CENTER_HORIZONTAL);
				break;
			case "left":
				view.setGravity(Gravity.LEFT);
				break;
			case "right":
				view.setGravity(Gravity.RIGHT);
				break;
		}
	}

	@Override
	public Object get(View view, String property) {
		// The unchecked cast means the view passed in must be a T, or a cast error occurs when a T
		// method is used.
		return getProperty((T) view, property);
	}

	@Override
	public void set(View view, StyleMap attrs) {
		applyStyles((T) view, attrs);
	}
}
