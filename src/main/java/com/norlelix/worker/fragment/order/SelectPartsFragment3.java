/*
 * Parts group titled 中修配件; its no-argument constructor allows the system to recreate it.
 */
package com.norlelix.worker.fragment.order;

/**
 * 报价：中修配件
 */
public class SelectPartsFragment3 extends SelectPartsFragment {

	public SelectPartsFragment3() {
		super("中修配件");
	}
}
