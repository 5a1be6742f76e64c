/*
 * Stand-in for hongyangAndroid's flowlayout library, com.zhy.view.flowlayout.TagFlowLayout (not
 * the real library). A FlowLayout filled from a TagAdapter. Tapping a tag toggles it between
 * selected and not (View.setSelected, and setChecked if the tag is Checkable, so state-list
 * backgrounds show it) and reports the selected positions to the OnSelectListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	private TagAdapter<?> adapter;
	private OnSelectListener onSelectListener;
	private final Set<Integer> selected = new TreeSet<Integer>();

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.onSelectListener = listener;
	}

	/**
	 * Only the AttributeSet's ViewGroup attributes are read, so max_select is ignored and any
	 * number of tags can be selected; in the library, max_select can limit the selection.
	 */
	public void setAdapter(TagAdapter<?> tagAdapter) {
		if (adapter != null) {
			adapter.setOnSelectedListChangedListener(null);
		}
		adapter = tagAdapter;
		removeAllViews();
		selected.clear();
		if (adapter == null) {
			return;
		}
		adapter.setOnSelectedListChangedListener(new TagAdapter.OnSelectedListChangedListener() {
			@Override
			public void onSelectedListChanged() {
				takeSelectionFromAdapter();
			}
		});
		for (int i = 0; i < adapter.getCount(); i++) {
			View tag = makeTag(adapter, i);
			final int position = i;
			tag.setClickable(true);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(position);
				}
			});
			addView(tag);
		}
		takeSelectionFromAdapter();
	}

	private <T> View makeTag(TagAdapter<T> tagAdapter, int position) {
		return tagAdapter.getView(this, position, tagAdapter.getItem(position));
	}

	private void takeSelectionFromAdapter() {
		selected.clear();
		for (Integer pos : adapter.getSelectedList()) {
			if (pos != null && pos >= 0 && pos < getChildCount()) {
				selected.add(pos);
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			showSelected(getChildAt(i), selected.contains(i));
		}
	}

	private void toggle(int position) {
		boolean nowSelected = !selected.contains(position);
		if (nowSelected) {
			selected.add(position);
			adapter.getSelectedList().add(position);
		} else {
			selected.remove(position);
			adapter.getSelectedList().remove(position);
		}
		showSelected(getChildAt(position), nowSelected);
		if (onSelectListener != null) {
			onSelectListener.onSelected(new TreeSet<Integer>(selected));
		}
	}

	private static void showSelected(View tag, boolean isSelected) {
		tag.setSelected(isSelected);
		if (tag instanceof Checkable) {
			((Checkable) tag).setChecked(isSelected);
		}
	}
}
