/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.opengl.font;

import android.graphics.Paint;

/**
 * A typeface at a size; texts are measured with android.graphics.Paint.
 */
public class Font {
	final Paint mPaint;

	public Font(final Paint pPaint) {
		this.mPaint = pPaint;
	}

	public float measureText(final String pText) {
		return this.mPaint.measureText(pText);
	}

	public float getLineHeight() {
		final Paint.FontMetricsInt fontMetrics = this.mPaint.getFontMetricsInt();
		return fontMetrics.descent - fontMetrics.ascent;
	}

	public void load() {
	}
}
