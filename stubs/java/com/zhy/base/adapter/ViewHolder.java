/*
 * Stand-in for hongyangAndroid's base-adapter library, com.zhy.base.adapter.ViewHolder (not the
 * real library). A RecyclerView.ViewHolder for one item layout that finds views by id once and
 * remembers them.
 */
package com.zhy.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	public ViewHolder(View itemView) {
		super(itemView);
		this.convertView = itemView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}
}
