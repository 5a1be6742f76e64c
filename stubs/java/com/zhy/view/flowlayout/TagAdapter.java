/*
 * Stand-in for hongyangAndroid's flowlayout library, com.zhy.view.flowlayout.TagAdapter (not the
 * real library). Supplies one tag view per data item to a TagFlowLayout and holds the set of
 * positions to show as selected; setSelectedList() makes the layout show that set.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

	/** Lets the TagFlowLayout showing this adapter follow setSelectedList(). */
	interface OnSelectedListChangedListener {
		void onSelectedListChanged();
	}

	private final List<T> datas;
	private final Set<Integer> selected = new HashSet<Integer>();
	private OnSelectedListChangedListener listener;

	public TagAdapter(List<T> datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	/** Replaces the selected positions and refreshes the layout's tags (no OnSelectListener call). */
	public void setSelectedList(Set<Integer> set) {
		selected.clear();
		if (set != null) {
			selected.addAll(set);
		}
		if (listener != null) {
			listener.onSelectedListChanged();
		}
	}

	Set<Integer> getSelectedList() {
		return selected;
	}

	void setOnSelectedListChangedListener(OnSelectedListChangedListener listener) {
		this.listener = listener;
	}
}
