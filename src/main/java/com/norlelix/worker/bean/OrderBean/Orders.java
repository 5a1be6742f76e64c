/*
 * Groups three independent lists: recepOrderList, endOrderList and singleOrderList. Each is stored
 * and returned by reference with no copying. Any list may be null, and nothing stops one order
 * from appearing in more than one list.
 */
package com.norlelix.worker.bean.OrderBean;

import java.util.List;

public class Orders {
	private List<RecepOrderList> recepOrderList;
	private List<EndOrderList> endOrderList;
	private List<SingleOrderList> singleOrderList;
	public void setRecepOrderList(List<RecepOrderList> recepOrderList){
		this.recepOrderList = recepOrderList;
	}
	public List<RecepOrderList> getRecepOrderList(){
		return recepOrderList;
	}
	public void setEndOrderList(List<EndOrderList> endOrderList){
		this.endOrderList = endOrderList;
	}
	public List<EndOrderList> getEndOrderList(){
		return endOrderList;
	}
	public void setSingleOrderList(List<SingleOrderList> singleOrderList) {
		this.singleOrderList = singleOrderList;
	}
	public List<SingleOrderList> getSingleOrderList() {
		return singleOrderList;
	}
}
