/*
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.AbstractWheelTextAdapter (not the real
 * library). Base of the text adapters: keeps the context and gives the default text colour.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/** Colour for an item singled out by the date adapters. */
	public static final int HIGHLIGHT_TEXT_COLOR = 0xFF0288CE;

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemTextColor(int index) {
		return DEFAULT_TEXT_COLOR;
	}
}
