/*
 * Stand-in for android-wheel's kankan.wheel.widget.OnWheelChangedListener (not the real library).
 * Told by WheelView whenever its current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
