/*
 * Stand-in for android-wheel's kankan.wheel.widget.WheelView (not the real library).
 * A vertical picker: draws the adapter's items around a centre band, the centre one being the
 * current item. Dragging scrolls it, a fling keeps it going and it then settles on the nearest
 * item; a tap on an item above/below the centre scrolls to it. Every change of the current item
 * (by touch or by setCurrentItem) is reported to the OnWheelChangedListeners as old/new index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private TextPaint textPaint;
	private Paint linePaint;
	private int itemHeight;
	private int textPadding;

	/** How far (px) the items are drawn below their resting place; 0 when settled. */
	private float offset = 0;
	private Scroller scroller;
	private int lastScrollY;
	private boolean touching = false;
	private GestureDetector gestureDetector;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		float dp = getResources().getDisplayMetrics().density;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1f, dp));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		itemHeight = (int) Math.ceil(fm.descent - fm.ascent + 16 * dp);
		if (itemHeight <= 0) {
			itemHeight = (int) (40 * dp) + 1;
		}
		textPadding = (int) (12 * dp);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	// ---------------------------------------------------------------- public API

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
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (index == currentItem) {
			return;
		}
		if (animated && getWindowToken() != null) {
			int steps = index - currentItem;
			if (cyclic) {
				int other = steps > 0 ? steps - count : steps + count;
				if (Math.abs(other) < Math.abs(steps)) {
					steps = other;
				}
			}
			scrollItems(steps);
		} else {
			scroller.forceFinished(true);
			offset = 0;
			changeCurrentItem(index);
			invalidate();
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	// ---------------------------------------------------------------- internals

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
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	/** Animates the wheel by a number of items (positive = towards higher indexes). */
	private void scrollItems(int steps) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		int distance = Math.round(-steps * itemHeight - offset);
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Moves the items down by dy pixels (up if negative), changing the current item when another
	 * one crosses the centre. Returns true if the end of a non-cyclic wheel stopped the move.
	 */
	private boolean scrollBy(float dy) {
		int count = getCount();
		if (count == 0) {
			offset = 0;
			return true;
		}
		offset += dy;
		int target = currentItem;
		float half = itemHeight / 2f;
		while (offset > half) {
			target--;
			offset -= itemHeight;
		}
		while (offset < -half) {
			target++;
			offset += itemHeight;
		}
		boolean stopped = false;
		if (cyclic) {
			target = wrap(target, count);
		} else {
			if (target <= 0) {
				if (target < 0 || offset > 0) {
					offset = 0;
					stopped = true;
				}
				target = 0;
			}
			if (target >= count - 1) {
				if (target > count - 1 || offset < 0) {
					offset = 0;
					stopped = true;
				}
				target = count - 1;
			}
		}
		changeCurrentItem(target);
		invalidate();
		return stopped;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int dy = y - lastScrollY;
			lastScrollY = y;
			if (dy != 0 && scrollBy(dy)) {
				scroller.forceFinished(true);
			}
			invalidate();
		} else if (!touching && offset != 0) {
			// settle on the nearest item
			if (Math.abs(offset) < 1) {
				offset = 0;
				invalidate();
			} else {
				lastScrollY = 0;
				scroller.startScroll(0, 0, 0, Math.round(-offset), SCROLL_DURATION / 2);
				invalidate();
			}
		}
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrollBy(-distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			float fromCentre = e.getY() - getHeight() / 2f - offset;
			int steps = Math.round(fromCentre / itemHeight);
			int count = getCount();
			if (steps != 0 && count > 0) {
				int target = currentItem + steps;
				if (cyclic || (target >= 0 && target < count)) {
					scrollItems(steps);
				}
			}
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			scroller.forceFinished(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// no fling/tap scroll started: computeScroll settles the wheel
			invalidate();
		}
		return true;
	}

	// ---------------------------------------------------------------- measure / draw

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		float maxWidth = 0;
		// the widest of the first items and the last one (long numeric ranges are all alike)
		int sample = Math.min(count, 100);
		for (int i = 0; i < sample; i++) {
			maxWidth = Math.max(maxWidth, measureItem(i));
		}
		if (count > sample) {
			maxWidth = Math.max(maxWidth, measureItem(count - 1));
		}
		int width = (int) Math.ceil(maxWidth) + 2 * textPadding + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private float measureItem(int index) {
		CharSequence text = viewAdapter.getItemText(index);
		return text == null ? 0 : textPaint.measureText(text, 0, text.length());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		float centreY = (top + bottom) / 2f;
		float centreX = (left + right) / 2f;

		// the selection band
		canvas.drawLine(left, centreY - itemHeight / 2f, right, centreY - itemHeight / 2f, linePaint);
		canvas.drawLine(left, centreY + itemHeight / 2f, right, centreY + itemHeight / 2f, linePaint);

		int count = getCount();
		if (count == 0) {
			return;
		}
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		float reach = itemHeight * (visibleItems / 2f + 0.5f);
		float availWidth = Math.max(0, right - left - textPadding);
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centreY + i * itemHeight + offset;
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			float fade = Math.min(1f, Math.abs(y - centreY) / reach);
			int color = viewAdapter.getItemTextColor(index);
			int alpha = (int) (Color.alpha(color) * (1f - 0.75f * fade));
			textPaint.setColor(color);
			textPaint.setAlpha(alpha);
			CharSequence shown = TextUtils.ellipsize(text, textPaint, availWidth,
					TextUtils.TruncateAt.END);
			canvas.drawText(shown.toString(), centreX, y + baseline, textPaint);
		}
		canvas.restore();
	}
}
