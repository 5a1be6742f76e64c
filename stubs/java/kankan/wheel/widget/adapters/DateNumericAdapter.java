/*
 * Stand-in for the kankan.wheel.widget.adapters.DateNumericAdapter the app expects next to
 * android-wheel (not the real library). Numbers min..max; the item at index `current` (today's
 * value) is drawn in the highlight colour.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class DateNumericAdapter extends NumericWheelAdapter {

	private final int currentItem;

	public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
		super(context, minValue, maxValue);
		this.currentItem = current;
	}

	@Override
	public int getItemTextColor(int index) {
		return index == currentItem ? HIGHLIGHT_TEXT_COLOR : DEFAULT_TEXT_COLOR;
	}
}
