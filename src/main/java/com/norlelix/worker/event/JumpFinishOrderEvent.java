/*
 * An empty class with no fields, so an instance carries nothing but its type.
 */
package com.norlelix.worker.event;

public class JumpFinishOrderEvent {//跳转到成交订单fragment事件
}
