/*
 * Draws decorations beneath its child tab views: a colored indicator under the selected tab, a
 * bottom border across the full width, and vertical dividers between tabs. The owning layout
 * reports pager scrolling through onViewPagerPageChanged, and onDraw slides the indicator and
 * blends its color between the current and next tab by that offset. Colors come from a custom
 * TabColorizer when one is set, otherwise from the built-in SimpleTabColorizer, whose divider
 * colors derive from the theme's foreground color. Setters only change state and call invalidate,
 * so all painting happens in onDraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ringtonesound.animalsound.ringtone.R;
import com.ringtonesound.animalsound.ringtone.SlidingTabLayout;

public class SlidingTabStrip extends LinearLayout {

	private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
	private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 8;
	private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33b5e5;

	private static final float DEFAULT_DIVIDER_THICKNESS_DIPS = 1.0f;
	private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
	/**
	 * Fraction of the strip height that dividers span; onDraw clamps it to the range 0 to 1.
	 */
	private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;
	private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 2;

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int selectedIndicatorThickness;
	private final Paint selectedIndicatorPaint;

	private final Paint dividerPaint;
	private final float dividerHeight;

	private final int bottomBorderColor;
	private int selectedPosition;
	private float selectionOffset;

	private SlidingTabLayout.TabColorizer customTabColorizer;
	private final SimpleTabColorizer defaultTabColorizer;

	public SlidingTabStrip(Context context) {
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default because it has nothing of its own to paint;
		// clearing this flag makes the custom drawing run.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		final TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.foregroundColor, outValue, true);
		final int themeForegroundColor = outValue.data;

		bottomBorderColor = withAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

		defaultTabColorizer = new SimpleTabColorizer();
		defaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
		defaultTabColorizer.setDividerColors(withAlpha(themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA));

		// Dips are scaled by screen density and truncated, e.g. at density 1.5, 2 dips give 3 px
		// and 8 dips give 12 px.
		bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);

		selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
		selectedIndicatorPaint = new Paint();

		dividerHeight = DEFAULT_DIVIDER_HEIGHT;
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
	}

	/**
	 * position is the tab at the pager's left edge and positionOffset, from 0 up to but not
	 * including 1, is how far the scroll has moved toward position + 1.
	 */
	public void onViewPagerPageChanged(int position, float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	public void setSelectedIndicatorColors(int... colors) {
		// Clearing the custom colorizer lets these colors take effect even after
		// setCustomTabColorizer was called.
		customTabColorizer = null;
		defaultTabColorizer.setIndicatorColors(colors);
		invalidate();
	}

	public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		// e.g. dividerHeight 0.5 on a 48 px strip gives 24 px dividers, and dividerTop below
		// becomes 12 so they sit vertically centered.
		final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
		final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
				? customTabColorizer
				: defaultTabColorizer;

		if (childCount > 0) {
			// selectedPosition must be a valid child index; it is 0 until the pager reports a
			// page.
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			// The last tab has no neighbor, so the indicator stays fixed under it.
			if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					// nextColor is passed as c1, so the color moves fully to the next tab's color
					// as the offset nears 1.
					color = blendColors(nextColor, color, selectionOffset);
				}

				View nextTitle = getChildAt(selectedPosition + 1);
				// Each edge is interpolated linearly: with offset 0.25, current left 0 and next
				// left 200, left becomes 0.25 * 200 + 0.75 * 0 = 50.
				left = (int) (selectionOffset * nextTitle.getLeft() +
						(1.0f - selectionOffset) * left);
				right = (int) (selectionOffset * nextTitle.getRight() +
						(1.0f - selectionOffset) * right);
			}

			// Draw the selection indicator
				selectedIndicatorPaint.setColor(color);
				canvas.drawRect(left, height - selectedIndicatorThickness, right,
						height, selectedIndicatorPaint);
		}

		// Draw the bottom border
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

		// Draw the dividers
		final int dividerTop = (height - dividerHeightPx) / 2;
		// A divider is drawn at the right edge of each tab but the last, so n tabs get n - 1
		// dividers.
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			dividerPaint.setColor(tabColorizer.getDividerColor(i));
			canvas.drawLine(child.getRight(), dividerTop, child.getRight(),
					dividerTop + dividerHeightPx, dividerPaint);
		}
	}

	/**
	 * Set the alpha value of the {@code color} to be the given {@code alpha} value.
	 */
	private static int withAlpha(int color, byte alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Blend {@code c1} and {@code c2} using the given ratio.
	 *
	 * @param c1    the color returned for a ratio of 1.0
	 * @param c2    the color returned for a ratio of 0.0
	 * @param ratio the ratio between the two colors
	 */
	private static int blendColors(int c1, int c2, float ratio) {
		final float inverseRatio = 1f - ratio;
		final int r = (int) ((Color.red(c1) * ratio) + (Color.red(c2) * inverseRatio));
		final int g = (int) ((Color.green(c1) * ratio) + (Color.green(c2) * inverseRatio));
		final int b = (int) ((Color.blue(c1) * ratio) + (Color.blue(c2) * inverseRatio));
		return Color.rgb(r, g, b);
	}

	/**
	 * Both getters cycle through their arrays by position modulo length, e.g. three indicator
	 * colors give position 4 the color at index 1; each array needs at least one entry.
	 */
	static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
		private int[] indicatorColors;
		private int[] dividerColors;

		private SimpleTabColorizer() {}

		@Override
		public final int getIndicatorColor(int position) {
			return indicatorColors[position % indicatorColors.length];
		}

		void setIndicatorColors(int... colors) {
			indicatorColors = colors;
		}

		@Override
		public final int getDividerColor(int position) {
			return dividerColors[position % dividerColors.length];
		}

		void setDividerColors(int... colors) {
			dividerColors = colors;
		}
	}
}
