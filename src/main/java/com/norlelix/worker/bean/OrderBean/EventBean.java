/*
 * Empty class with no fields or methods; instances differ only by identity.
 */
package com.norlelix.worker.bean.OrderBean;

public class EventBean {
}
