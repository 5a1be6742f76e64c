/*
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.AbstractWheelTextAdapter (not the real
 * library). Base of the text adapters: keeps the context.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}
}
