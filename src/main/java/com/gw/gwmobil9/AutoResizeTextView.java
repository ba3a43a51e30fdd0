package com.gw.gwmobil9;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size until the text fits its width and height, down to a
 * minimum size.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8;

	public AutoResizeTextView(Context context) {
		super(context);
	}

	/** Resizes the text to the view's current size; a view not yet laid out keeps its size. */
	public void resizeText() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		CharSequence text = getText();
		if (width <= 0 || height <= 0 || text == null || text.length() == 0)
			return;
		// A copy of the view's paint, so measuring at trial sizes leaves the view's own paint
		// alone until setTextSize.
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		// Steps down 1 px per pass. It stops at the first size whose layout fits the height, or
		// once the size is no longer above MIN_TEXT_SIZE, whether it fits or not.
		while (size > MIN_TEXT_SIZE && measuredHeight(text, paint, width, size) > height)
			size -= 1;
		// getTextSize is in pixels, so the unit must be PX; setTextSize(float) alone would read
		// the value as sp.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private static int measuredHeight(CharSequence text, TextPaint paint, int width, float size) {
		paint.setTextSize(size);
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
				.getHeight();
	}
}
