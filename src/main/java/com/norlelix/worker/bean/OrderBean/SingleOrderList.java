/*
 * Holds one order as a flat set of string fields plus a list of detail entries, reached only
 * through plain getters and setters with no validation or derived values. Every scalar, including
 * price, status number, creation time and appointment time, is kept as text, so any arithmetic,
 * date handling or status comparison happens in the code that reads it. The detail list is the
 * only nested part and is held by reference.
 */
package com.norlelix.worker.bean.OrderBean;

import java.util.List;

/**
 * There is no constructor of its own, so a new instance starts with every field null, and the
 * setters fill it one field at a time.
 */
public class SingleOrderList {
    private String address;
    private String appointmentStr;
    private String brandName;
    private String comment;
    private String complaints;
    private String createtimeStr;
    private String currStatusName;
    private String currStatusNo;
    private String customerTel;
    private String fileNo;
    private String orderId;
    private String ordercode;
    private String payby;
    private String receiver;
    private String scorecode;
    private String servName;
    private String servcode;
    /**
     * Stored as text, so a value such as "12.50" must be parsed before summing or comparing; a
     * null or non-numeric string reaches callers unchanged.
     */
    private String totalPrice;
    /**
     * Stays null until setOrderDetailList is called, so code that iterates it needs a null check
     * first.
     */
    private List<RecepOrderDetailList> orderDetailList;

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this order's detail list.
     */
    public List<RecepOrderDetailList> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<RecepOrderDetailList> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getScorecode() {
        return scorecode;
    }

    public void setScorecode(String scorecode) {
        this.scorecode = scorecode;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public String getPayby() {
        return payby;
    }

    public void setPayby(String payby) {
        this.payby = payby;
    }

    public String getCreatetimeStr() {
        return createtimeStr;
    }

    public void setCreatetimeStr(String createtimeStr) {
        this.createtimeStr = createtimeStr;
    }

    public String getComplaints() {
        return complaints;
    }

    public void setComplaints(String complaints) {
        this.complaints = complaints;
    }



    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCurrStatusName() {
        return currStatusName;
    }

    public void setCurrStatusName(String currStatusName) {
        this.currStatusName = currStatusName;
    }

    public String getServcode() {
        return servcode;
    }

    public void setServcode(String servcode) {
        this.servcode = servcode;
    }

    public String getAppointmentStr() {
        return appointmentStr;
    }

    public void setAppointmentStr(String appointmentStr) {
        this.appointmentStr = appointmentStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Kept as a String, so a code with leading zeros such as "0000038" keeps them, and it must be
     * compared with equals rather than ==.
     */
    public String getCurrStatusNo() {
        return currStatusNo;
    }

    public void setCurrStatusNo(String currStatusNo) {
        this.currStatusNo = currStatusNo;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }


}
