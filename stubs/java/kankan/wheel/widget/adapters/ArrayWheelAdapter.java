/*
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter (not the real library).
 * Shows the items of an array; an item's text is its toString().
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items[index];
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		return item == null ? "" : item.toString();
	}
}
