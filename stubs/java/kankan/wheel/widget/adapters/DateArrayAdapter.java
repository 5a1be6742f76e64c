/*
 * Stand-in for the kankan.wheel.widget.adapters.DateArrayAdapter the app expects next to
 * android-wheel (not the real library). Shows a String array; `current` is today's index.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class DateArrayAdapter extends ArrayWheelAdapter<String> {

	public DateArrayAdapter(Context context, String[] items, int current) {
		super(context, items);
	}
}
