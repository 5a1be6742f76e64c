/*
 * Stand-in for the kankan.wheel.widget.adapters.DateArrayAdapter the app expects next to
 * android-wheel (not the real library). Shows a String array; the item at index `current`
 * (today's value) is drawn in the highlight colour.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class DateArrayAdapter extends ArrayWheelAdapter<String> {

	private final int currentItem;

	public DateArrayAdapter(Context context, String[] items, int current) {
		super(context, items);
		this.currentItem = current;
	}

	@Override
	public int getItemTextColor(int index) {
		return index == currentItem ? HIGHLIGHT_TEXT_COLOR : DEFAULT_TEXT_COLOR;
	}
}
