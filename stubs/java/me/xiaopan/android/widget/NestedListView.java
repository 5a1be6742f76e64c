/*
 * Stand-in for me.xiaopan android-utils' NestedListView (not the real library).
 * A ListView for use inside another scrolling list: it measures itself to the full height of
 * all its rows, so it never scrolls by itself and the outer list shows every row.
 */
package me.xiaopan.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NestedListView extends ListView {

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes ListView measure every row and add them up
		int fullHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
