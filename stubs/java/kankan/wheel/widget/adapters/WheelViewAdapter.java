/*
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter (not the real library).
 * What WheelView needs from an adapter: how many items, and each item's text.
 */
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
