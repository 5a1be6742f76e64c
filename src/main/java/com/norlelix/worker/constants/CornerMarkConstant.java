/*
 * Names the two text tags that tell dispatched orders apart from grabbed orders.
 */
package com.norlelix.worker.constants;

public class CornerMarkConstant {
	/**
	 * 派单
	 */
	public static final String sendOrder = "SEND_ORDER";
	/**
	 * 抢单
	 */
	public static final String grabOrder = "GRAB_ORDER";
}
