/*
 * Stand-in for hongyangAndroid's base-adapter library,
 * com.zhy.base.adapter.recyclerview.CommonAdapter (not the real library). A RecyclerView adapter
 * over the caller's own list (kept by reference, so adding to it and calling
 * notifyDataSetChanged() shows the new items): every item uses one layout, filled in convert().
 */
package com.zhy.base.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.base.adapter.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

	private final Context mContext;
	private final int mLayoutId;
	private final List<T> mDatas;

	public CommonAdapter(Context context, int layoutId, List<T> datas) {
		this.mContext = context;
		this.mLayoutId = layoutId;
		this.mDatas = datas;
	}

	public abstract void convert(ViewHolder holder, T t);

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		convert(holder, mDatas.get(position));
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
}
