package com.dorrobex.engine.view.widget.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.engine.AppContext;
import com.dorrobex.engine.StyleMap;
import com.dorrobex.engine.style.InlineStyleParser;
import com.dorrobex.engine.style.StyleSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TextStylerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final StyleSheet styleSheet = new StyleSheet();
	private final TextStyler<TextView> styler = new TextStyler<>(new AppContext(context, styleSheet));
	private final TextView view = new TextView(context);

	private void apply(String style) {
		styler.set(view, InlineStyleParser.parse(style));
	}

	private static <T> T span(CharSequence text, Class<T> type) {
		T[] spans = ((Spanned) text).getSpans(0, text.length(), type);
		return spans.length > 0 ? spans[0] : null;
	}

	@Test
	public void setAppliesEachStyleInOrder() {
		apply("text: Hello; content: '> '; color: #ff0000; font-size: 20px; font-style: italic; font-weight: bold;"
				+ "line-height: 30px; text-align: center; white-space: nowrap; text-overflow: ellipsis;"
				+ "user-select: text; max-lines: 2; direction: rtl; letter-spacing: 2px; word-break: break-all;"
				+ "text-indent: 10px; font-variant: small-caps; text-shadow: 1px 2px 3px #0000ff;"
				+ "text-decoration: underline");
		assertEquals("> Hello", view.getText().toString());
		assertEquals(Color.RED, view.getCurrentTextColor());
		assertEquals(20f, view.getTextSize(), 0f);
		assertEquals(Typeface.BOLD_ITALIC, view.getTypeface().getStyle());
		assertEquals(30, view.getLineHeight());
		assertEquals("center", styler.get(view, "textAlign"));
		assertTrue(view.isSingleLine());
		assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
		assertTrue(view.isTextSelectable());
		assertEquals(2, view.getMaxLines());
		assertEquals(View.TEXT_DIRECTION_RTL, view.getRawTextDirection());
		assertEquals(0.1f, view.getLetterSpacing(), 1e-6f);
		assertEquals(Layout.BREAK_STRATEGY_HIGH_QUALITY, view.getBreakStrategy());
		assertEquals(10, span(view.getText(), LeadingMarginSpan.Standard.class).getLeadingMargin(true));
		assertEquals("smcp", view.getFontFeatureSettings());
		assertEquals(3f, view.getShadowRadius(), 0f);
		assertEquals(Color.BLUE, view.getShadowColor());
		assertTrue((view.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		apply("font-family: 'serif', sans-serif; font-weight: normal");
		assertEquals(Typeface.create("serif", Typeface.ITALIC), view.getTypeface());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void relativeTextIndentIsAFractionOfTheWidthInPixels() {
		view.layout(0, 0, 200, 50);
		apply("text: Hello; text-indent: 100%");
		assertEquals(200, span(view.getText(), LeadingMarginSpan.Standard.class).getLeadingMargin(true));
	}

	@Test
	public void invalidColorFallsBackToThemeTextColor() {
		Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light);
		TextStyler<TextView> themedStyler = new TextStyler<>(new AppContext(themed, styleSheet));
		themedStyler.set(view, InlineStyleParser.parse("color: red"));
		themedStyler.set(view, InlineStyleParser.parse("color: notacolor"));
		assertEquals(0xde000000, view.getCurrentTextColor());
	}

	@Test
	public void lineHeightUnitsAndReapplicationOnFontSize() {
		apply("font-size: 20px; line-height: 1.5");
		assertEquals(30, view.getLineHeight());
		apply("font-size: 30px");
		assertEquals(45, view.getLineHeight());
		apply("line-height: 2em");
		assertEquals(60f, styler.get(view, "lineHeight"));
		apply("line-height: normal");
		assertEquals(60, view.getLineHeight());
	}

	@Test
	public void maxLinesWithAndWithoutInteger() {
		apply("max-lines: 3");
		assertEquals(3, styler.get(view, "maxLines"));
		assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
		apply("max-lines: none");
		assertNull(styler.get(view, "maxLines"));
		assertNull(view.getEllipsize());
	}

	@Test
	public void textShadowTakesTwoThreeOrFourParts() {
		apply("text-shadow: 1px 2px");
		assertEquals(2f, view.getShadowDy(), 0f);
		assertEquals(1f, view.getShadowRadius(), 0f);
		assertEquals(Color.BLACK, view.getShadowColor());
		apply("text-shadow: 1px 2px green");
		assertEquals(Color.GREEN, view.getShadowColor());
		assertEquals(1f, view.getShadowRadius(), 0f);
		apply("text-shadow: 1px 2px 4px");
		assertEquals(4f, view.getShadowRadius(), 0f);
		apply("text-shadow: 3px 4px 5px yellow");
		assertEquals(3f, view.getShadowDx(), 0f);
		assertEquals(5f, view.getShadowRadius(), 0f);
		assertEquals(Color.YELLOW, view.getShadowColor());
	}

	@Test
	public void placeholderTextAndStyleInEitherOrder() {
		StyleMap attrs = new StyleMap();
		attrs.put("placeholder", "Name");
		attrs.put("placeholder-style", "color: #ff0000; font-size: 14px");
		styler.set(view, attrs);
		assertEquals("Name", styler.get(view, "placeholder"));
		assertEquals(Color.RED, span(view.getHint(), ForegroundColorSpan.class).getForegroundColor());
		assertEquals(14, span(view.getHint(), AbsoluteSizeSpan.class).getSize());

		StyleMap rule = new StyleMap();
		rule.put("color", "#00ff00");
		styleSheet.addRule(".form .hint", rule);
		TextView other = new TextView(context);
		other.setTag("form");
		StyleMap reversed = new StyleMap();
		reversed.put("placeholder-class", "hint");
		reversed.put("placeholder", "City");
		styler.set(other, reversed);
		assertEquals("City", other.getHint().toString());
		assertEquals(Color.GREEN, span(other.getHint(), ForegroundColorSpan.class).getForegroundColor());
	}

	@Test
	public void markupTurnedOnRendersExistingAndLaterText() {
		apply("text: <b>Hi</b>");
		assertEquals("<b>Hi</b>", styler.get(view, "value"));
		StyleMap markup = new StyleMap();
		markup.put("markupEnabled", true);
		styler.set(view, markup);
		assertEquals("Hi", styler.get(view, "text"));
		assertEquals(Typeface.BOLD, span(view.getText(), StyleSpan.class).getStyle());
		TextStyler.setText(view, "<i>Yo</i>");
		assertEquals("Yo", view.getText().toString());
	}

	@Test
	public void getReadsBackProperties() {
		apply("color: #123456; text-align: right");
		assertEquals(Color.parseColor("#123456"), styler.get(view, "color"));
		assertEquals("right", styler.get(view, "textAlign"));
		assertNull(styler.get(view, "maxLines"));
		assertNull(styler.get(view, "placeholder"));
		assertNull(styler.get(view, "opacity"));
	}

	@Test
	public void staticSetTextKeepsTextWhenNull() {
		TextStyler.setText(view, "plain");
		TextStyler.setText(view, null);
		assertEquals("plain", view.getText().toString());
		assertEquals("plain", view.getTag(android.support.v4.R.string.status_bar_notification_info_overflow));
	}
}
