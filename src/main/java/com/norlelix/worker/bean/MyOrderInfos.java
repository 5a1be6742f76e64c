/*
 * Holds a status pair (return_code, return_msg) and an Engineer that groups three lists of
 * MyReceiveOrder records: order, appOrder and offorder. All data sits in public fields with no
 * validation, so callers read and write them directly and any of them may be null. Engineer and
 * MyReceiveOrder are non-static inner classes, so each order is bound to one Engineer, which is
 * bound to one MyOrderInfos. MyReceiveOrder defines value equality and hashing over a fixed set of
 * its fields plus that enclosing Engineer. The toString methods nest, so printing the outer object
 * prints every order in every list.
 */
package com.norlelix.worker.bean;

import java.util.ArrayList;

public class MyOrderInfos {
	public String return_code;
	public String return_msg;
	public Engineer engineer;
	/**
	 * Non-static inner class, so constructing one needs an existing MyOrderInfos. It keeps
	 * Object's identity-based equals and hashCode, and MyReceiveOrder's equality depends on that.
	 */
	public class Engineer {
		/**
		 * May be null as well as empty; toString then prints null for it.
		 */
		public ArrayList<MyReceiveOrder> order;
		/**
		 * One order record, entirely string-typed, so numeric-looking values such as price stay as
		 * text and are never parsed here.
		 */
		public class MyReceiveOrder {
			public String address;
			public String appId;
			public String appName;
			public String appStatus;
			public String appointment;
			public String happenId;
			public String mallId;
			public String isReser;
			public String message;
			public String orderId;
			public String period;
			public String price;
			public String relativePath;
			public String servName;
			public String servcode;
			public String shipTel;
			public String tImgPath;
			public String washHappen;
			/**
			 * Declared on one line, these are still four distinct fields, and all four take part
			 * in equals, hashCode and toString.
			 */
			public String repairHappen1,repairHappen2,repairHappen3,repairHappen4;
			/**
			 * ordercode, the installHappen fields and receiver are left out of equals, hashCode
			 * and toString, so two orders that differ only in them compare equal and print alike.
			 */
			public String ordercode;
			public String installHappen1,installHappen3,installHappen2;
			public String receiver;
			@Override
			public int hashCode() {
				// Uses a 31-multiplier fold: result starts at 1, takes in the enclosing Engineer's
				// hash, then 22 fields in a fixed order, with a null field adding 0 but still
				// scaling by 31. For example, with Engineer hash h and address "a" (hash 97), the
				// first steps give 31+h, then 31*(31+h)+97. Int overflow wraps without error.
				final int prime = 31;
				int result = 1;
				// Engineer does not override hashCode, so this adds an identity hash: matching
				// orders under different Engineer objects usually hash differently, in line with
				// equals.
				result = prime * result + getOuterType().hashCode();
				result = prime * result + ((address == null) ? 0 : address.hashCode());
				result = prime * result + ((appId == null) ? 0 : appId.hashCode());
				result = prime * result + ((appName == null) ? 0 : appName.hashCode());
				result = prime * result + ((appStatus == null) ? 0 : appStatus.hashCode());
				result = prime * result + ((appointment == null) ? 0 : appointment.hashCode());
				result = prime * result + ((happenId == null) ? 0 : happenId.hashCode());
				result = prime * result + ((isReser == null) ? 0 : isReser.hashCode());
				result = prime * result + ((mallId == null) ? 0 : mallId.hashCode());
				result = prime * result + ((message == null) ? 0 : message.hashCode());
				result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
				result = prime * result + ((period == null) ? 0 : period.hashCode());
				result = prime * result + ((price == null) ? 0 : price.hashCode());
				result = prime * result + ((relativePath == null) ? 0 : relativePath.hashCode());
				result = prime * result + ((repairHappen1 == null) ? 0 : repairHappen1.hashCode());
				result = prime * result + ((repairHappen2 == null) ? 0 : repairHappen2.hashCode());
				result = prime * result + ((repairHappen3 == null) ? 0 : repairHappen3.hashCode());
				result = prime * result + ((repairHappen4 == null) ? 0 : repairHappen4.hashCode());
				result = prime * result + ((servName == null) ? 0 : servName.hashCode());
				result = prime * result + ((servcode == null) ? 0 : servcode.hashCode());
				result = prime * result + ((shipTel == null) ? 0 : shipTel.hashCode());
				result = prime * result + ((tImgPath == null) ? 0 : tImgPath.hashCode());
				result = prime * result + ((washHappen == null) ? 0 : washHappen.hashCode());
				return result;
			}
			@Override
			public boolean equals(Object obj) {
				// Checks run in this order: identity, null, exact runtime class, enclosing
				// Engineer, then the same 22 fields hashCode uses. Because of this, equal objects
				// always produce equal hashes.
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				// getClass rather than instanceof, so an instance of a subclass never equals a
				// plain MyReceiveOrder.
				if (getClass() != obj.getClass())
					return false;
				MyReceiveOrder other = (MyReceiveOrder) obj;
				// This is an identity test, because Engineer keeps Object.equals. Orders held by
				// two different Engineer objects are never equal, even when every field matches.
				if (!getOuterType().equals(other.getOuterType()))
					return false;
				// Each block from here treats two nulls as equal and null against non-null as
				// unequal.
				if (address == null) {
					if (other.address != null)
						return false;
				} else if (!address.equals(other.address))
					return false;
				if (appId == null) {
					if (other.appId != null)
						return false;
				} else if (!appId.equals(other.appId))
					return false;
				if (appName == null) {
					if (other.appName != null)
						return false;
				} else if (!appName.equals(other.appName))
					return false;
				if (appStatus == null) {
					if (other.appStatus != null)
						return false;
				} else if (!appStatus.equals(other.appStatus))
					return false;
				if (appointment == null) {
					if (other.appointment != null)
						return false;
				} else if (!appointment.equals(other.appointment))
					return false;
				if (happenId == null) {
					if (other.happenId != null)
						return false;
				} else if (!happenId.equals(other.happenId))
					return false;
				if (isReser == null) {
					if (other.isReser != null)
						return false;
				} else if (!isReser.equals(other.isReser))
					return false;
				if (mallId == null) {
					if (other.mallId != null)
						return false;
				} else if (!mallId.equals(other.mallId))
					return false;
				if (message == null) {
					if (other.message != null)
						return false;
				} else if (!message.equals(other.message))
					return false;
				if (orderId == null) {
					if (other.orderId != null)
						return false;
				} else if (!orderId.equals(other.orderId))
					return false;
				if (period == null) {
					if (other.period != null)
						return false;
				} else if (!period.equals(other.period))
					return false;
				if (price == null) {
					if (other.price != null)
						return false;
				} else if (!price.equals(other.price))
					return false;
				if (relativePath == null) {
					if (other.relativePath != null)
						return false;
				} else if (!relativePath.equals(other.relativePath))
					return false;
				if (repairHappen1 == null) {
					if (other.repairHappen1 != null)
						return false;
				} else if (!repairHappen1.equals(other.repairHappen1))
					return false;
				if (repairHappen2 == null) {
					if (other.repairHappen2 != null)
						return false;
				} else if (!repairHappen2.equals(other.repairHappen2))
					return false;
				if (repairHappen3 == null) {
					if (other.repairHappen3 != null)
						return false;
				} else if (!repairHappen3.equals(other.repairHappen3))
					return false;
				if (repairHappen4 == null) {
					if (other.repairHappen4 != null)
						return false;
				} else if (!repairHappen4.equals(other.repairHappen4))
					return false;
				if (servName == null) {
					if (other.servName != null)
						return false;
				} else if (!servName.equals(other.servName))
					return false;
				if (servcode == null) {
					if (other.servcode != null)
						return false;
				} else if (!servcode.equals(other.servcode))
					return false;
				if (shipTel == null) {
					if (other.shipTel != null)
						return false;
				} else if (!shipTel.equals(other.shipTel))
					return false;
				if (tImgPath == null) {
					if (other.tImgPath != null)
						return false;
				} else if (!tImgPath.equals(other.tImgPath))
					return false;
				if (washHappen == null) {
					if (other.washHappen != null)
						return false;
				} else if (!washHappen.equals(other.washHappen))
					return false;
				return true;
			}
			/**
			 * Exposes the implicit enclosing instance so equals and hashCode can include it.
			 */
			private Engineer getOuterType() {
				return Engineer.this;
			}
			@Override
			public String toString() {
				// String concatenation renders null fields as the word null. appointment is
				// printed before appStatus, unlike the declaration order.
				return "MyReceiveOrder [address=" + address + ", appId=" + appId
						+ ", appName=" + appName + ", appointment=" + appointment
						+ ", appStatus=" + appStatus + ", happenId=" + happenId
						+ ", mallId=" + mallId + ", isReser=" + isReser
						+ ", message=" + message + ", orderId=" + orderId
						+ ", period=" + period + ", price=" + price
						+ ", relativePath=" + relativePath + ", servName="
						+ servName + ", servcode=" + servcode + ", shipTel="
						+ shipTel + ", tImgPath=" + tImgPath + ", washHappen="
						+ washHappen + ", repairHappen1=" + repairHappen1
						+ ", repairHappen2=" + repairHappen2
						+ ", repairHappen3=" + repairHappen3
						+ ", repairHappen4=" + repairHappen4 + "]";
			}
		}
		/**
		 * appOrder and offorder hold the same record type as order; any of the three lists may be
		 * null.
		 */
		public ArrayList<MyReceiveOrder> appOrder;
		public ArrayList<MyReceiveOrder> offorder;
		@Override
		public String toString() {
			// ArrayList.toString calls each element's toString, so this prints every order in
			// full.
			return "Engineer [order=" + order + ", appOrder=" + appOrder
					+ ", offorder=" + offorder + "]";
		}
	}
	@Override
	public String toString() {
		// Delegates to Engineer.toString, so the output nests all three lists; a null engineer
		// prints as null.
		return "MyOrderInfos [engineer=" + engineer + ", return_code="
				+ return_code + ", return_msg=" + return_msg + "]";
	}
}
