/*
 * Holds one order summary as eighteen String fields plus orderDetailList, a list of
 * EndOrderDetailList items, each field with a plain getter and setter. Orders keeps a list of
 * these as endOrderList. Every value, including ids, status number and totalPrice, is text.
 * Nothing here keeps totalPrice in line with the items' happenprice values. The field names match
 * RecepOrderList one for one, but the two classes share no supertype.
 */
package com.norlelix.worker.bean.OrderBean;

import java.util.List;

public class EndOrderList {
	private String receiver;
	private String scorecode;
	private String customerTel;
	/**
	 * A preformatted timestamp string; sorting on it is by characters, not by time.
	 */
	private String createtimeStr;
	private String brandName;
	private String currStatusName;
	private String payby;
	private String servcode;
	private String comment;
	private String servName;
	private String address;
	private String ordercode;
	/**
	 * The setter stores the caller's list itself and the getter returns that same list, so a
	 * change made through either side shows on the other. The field stays null until set.
	 */
	private List<EndOrderDetailList> orderDetailList;
	private String appointmentStr;
	/**
	 * orderId and ordercode are separate fields, and nothing here links them.
	 */
	private String orderId;
	private String complaints;
	/**
	 * The total is text, so parse it before summing or comparing; string comparison would put "10"
	 * before "9".
	 */
	private String totalPrice;
	/**
	 * currStatusNo and currStatusName are set independently; nothing keeps them in step.
	 */
	private String currStatusNo;
	private String fileNo;
	
	public String getFileNo() {
		return fileNo;
	}
	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}
	public void setServName(String servName){
		this.servName = servName;
	}
	public String getServName(){
		return servName;
	}
	public void setReceiver(String receiver){
		this.receiver = receiver;
	}
	public String getReceiver(){
		return receiver;
	}
	public void setScorecode(String scorecode){
		this.scorecode = scorecode;
	}
	public String getScorecode(){
		return scorecode;
	}
	public void setCustomerTel(String customerTel){
		this.customerTel = customerTel;
	}
	public String getCustomerTel(){
		return customerTel;
	}
	public void setPayby(String payby){
		this.payby = payby;
	}
	public String getPayby(){
		return payby;
	}
	public void setCreatetimeStr(String createtimeStr){
		this.createtimeStr = createtimeStr;
	}
	public String getCreatetimeStr(){
		return createtimeStr;
	}
	public void setComplaints(String complaints){
		this.complaints = complaints;
	}
	public String getComplaints(){
		return complaints;
	}
	public void setBrandName(String brandName){
		this.brandName = brandName;
	}
	public String getBrandName(){
		return brandName;
	}
	public void setCurrStatusName(String currStatusName){
		this.currStatusName = currStatusName;
	}
	public String getCurrStatusName(){
		return currStatusName;
	}
	public void setServcode(String servcode){
		this.servcode = servcode;
	}
	public String getServcode(){
		return servcode;
	}
	public void setAppointmentStr(String appointmentStr){
		this.appointmentStr = appointmentStr;
	}
	public String getAppointmentStr(){
		return appointmentStr;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return address;
	}
	/**
	 * Returns the stored list itself, not a copy, and may return null.
	 */
	public List<EndOrderDetailList> getOrderDetailList() {
		return orderDetailList;
	}
	public void setOrderDetailList(List<EndOrderDetailList> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}
	public void setComment(String comment){
		this.comment = comment;
	}
	public String getComment(){
		return comment;
	}
	public void setCurrStatusNo(String currStatusNo){
		this.currStatusNo = currStatusNo;
	}
	public String getCurrStatusNo(){
		return currStatusNo;
	}
	public void setOrdercode(String ordercode){
		this.ordercode = ordercode;
	}
	public String getOrdercode(){
		return ordercode;
	}
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}
	public String getOrderId(){
		return orderId;
	}
	
	public void setTotalPrice(String totalPrice){
		this.totalPrice = totalPrice;
	}
	public String getTotalPrice(){
		return totalPrice;
	}
	
}
