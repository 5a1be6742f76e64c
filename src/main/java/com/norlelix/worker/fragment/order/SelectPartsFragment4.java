/*
 * Parts group titled 大修配件; its no-argument constructor allows the system to recreate it.
 */
package com.norlelix.worker.fragment.order;

/**
 * 报价：大修配件
 */
public class SelectPartsFragment4 extends SelectPartsFragment {

	public SelectPartsFragment4() {
		super("大修配件");
	}
}
