/*
 * Parts group titled 小修配件; its no-argument constructor allows the system to recreate it.
 */
package com.norlelix.worker.fragment.order;

/**
 * 报价：小修配件
 */
public class SelectPartsFragment2 extends SelectPartsFragment {

	public SelectPartsFragment2() {
		super("小修配件");
	}
}
