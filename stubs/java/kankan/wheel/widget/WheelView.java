/*
 * Stand-in for android-wheel's kankan.wheel.widget.WheelView (not the real library).
 * A vertical picker: draws the adapter's items around the centre, the centre one being the
 * current item; dragging scrolls it item by item. Every change of the current item (by touch or
 * by setCurrentItem) is reported to the OnWheelChangedListeners as old/new index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private static final int TEXT_COLOR = 0xFF585858;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	/** Where the last drag event was, and how far (px) it has moved since the last item change. */
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(18 * dp);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(TEXT_COLOR);
		itemHeight = (int) (40 * dp) + 1;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// the current index is kept; it is only pulled back inside the new range
		int count = getCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Out-of-range indexes are ignored, unless the wheel is cyclic (then they wrap). */
	public void setCurrentItem(int index, boolean animated) {
		int count = getCount();
		if (count == 0 || !cyclic && (index < 0 || index >= count)) {
			return;
		}
		changeCurrentItem(wrap(index, count));
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	private int getCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		int r = index % count;
		return r < 0 ? r + count : r;
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		if (old == index) {
			return;
		}
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	/** Dragging down by one item's height shows the item before, up the item after. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			dragged = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			dragged += event.getY() - lastY;
			lastY = event.getY();
			int steps = (int) (dragged / itemHeight);
			if (steps != 0) {
				dragged -= steps * itemHeight;
				int target = currentItem - steps;
				setCurrentItem(cyclic ? target : Math.max(0, Math.min(getCount() - 1, target)));
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (int i = 0; i < Math.min(getCount(), 100); i++) {
			CharSequence text = viewAdapter.getItemText(i);
			maxWidth = Math.max(maxWidth, textPaint.measureText(text.toString()));
		}
		int width = (int) Math.ceil(maxWidth) + itemHeight / 2 + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float centreX = getWidth() / 2f;
		float centreY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
		for (int i = -visibleItems / 2; i <= visibleItems / 2 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic || index >= 0 && index < count) {
				CharSequence text = viewAdapter.getItemText(wrap(index, count));
				canvas.drawText(text.toString(), centreX, centreY + i * itemHeight, textPaint);
			}
		}
	}
}
