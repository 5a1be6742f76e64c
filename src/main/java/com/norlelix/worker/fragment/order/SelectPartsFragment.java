/*
 * Base for the quote screen's parts groups. Each subclass passes a fixed title to the constructor,
 * and onCreateView shows that title in tv_group.
 */
package com.norlelix.worker.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.fragment.BaseFragment;

/**
 * 报价：一组配件，标题为 group
 */
public abstract class SelectPartsFragment extends BaseFragment {

	private final String group;

	/**
	 * Protected, so only subclasses choose the title; each of them offers a public no-argument
	 * constructor that the system can use to recreate it.
	 */
	protected SelectPartsFragment(String group) {
		this.group = group;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to container itself.
		View view = inflater.inflate(R.layout.fragment_select_parts, container, false);
		TextView tv_group = (TextView) view.findViewById(R.id.tv_group);
		tv_group.setText(group);
		return view;
	}
}
