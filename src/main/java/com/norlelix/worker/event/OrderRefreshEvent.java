/*
 * Has no fields; a receiver can tell it apart from other events only by its class.
 */
package com.norlelix.worker.event;

public class OrderRefreshEvent {//刷新OrderFragment页面事件
}
