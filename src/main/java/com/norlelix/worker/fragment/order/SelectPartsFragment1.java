/*
 * Parts group titled 检修配件; its no-argument constructor allows the system to recreate it.
 */
package com.norlelix.worker.fragment.order;

/**
 * 报价：检修配件
 */
public class SelectPartsFragment1 extends SelectPartsFragment {

	public SelectPartsFragment1() {
		super("检修配件");
	}
}
