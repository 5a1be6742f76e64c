/*
 * Stand-in for the kankan.wheel.widget.adapters.DateNumericAdapter the app expects next to
 * android-wheel (not the real library). Numbers min..max; `current` is today's index.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class DateNumericAdapter extends NumericWheelAdapter {

	public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
		super(context, minValue, maxValue);
	}
}
