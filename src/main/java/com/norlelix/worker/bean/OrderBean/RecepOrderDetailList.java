/*
 * Holds one detail line for RecepOrderList as fourteen private String fields with plain getters
 * and setters, no validation and no conversion. It has the eleven fields of EndOrderDetailList
 * plus appId, isAssess and fileNo. Copying into an EndOrderDetailList therefore drops those three,
 * and copying the other way leaves them null.
 */
package com.norlelix.worker.bean.OrderBean;

public class RecepOrderDetailList {
	private String electricModel;
	private String buyTimeStr;
	private String brandName;
	private String install;
	private String isMaterial;
	private String warranty;
	/**
	 * isAssess, like isMaterial and install, is a String, not a boolean. Tests must compare its
	 * text rather than use it as a condition.
	 */
	private String isAssess;
	private String tImgPath;
	/**
	 * Price kept as text; callers parse it before any arithmetic.
	 */
	private String happenprice;
	private String appName;
	private String appId;
	private String happenId;
	private String fault;
	/**
	 * RecepOrderList also has a fileNo. The two are separate fields, and nothing here copies one
	 * to the other.
	 */
	private String fileNo;
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getBuyTimeStr() {
		return buyTimeStr;
	}
	public void setBuyTimeStr(String buyTimeStr) {
		this.buyTimeStr = buyTimeStr;
	}
	public String getElectricModel() {
		return electricModel;
	}
	public void setElectricModel(String electricModel) {
		this.electricModel = electricModel;
	}
	public String getWarranty() {
		return warranty;
	}
	public void setWarranty(String warranty) {
		this.warranty = warranty;
	}
	public String getFault() {
		return fault;
	}
	public void setFault(String fault) {
		this.fault = fault;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getIsAssess() {
		return isAssess;
	}
	public void setIsAssess(String isAssess) {
		this.isAssess = isAssess;
	}
	public String getInstall() {
		return install;
	}
	public void setInstall(String install) {
		this.install = install;
	}
	public String getIsMaterial() {
		return isMaterial;
	}
	public void setIsMaterial(String isMaterial) {
		this.isMaterial = isMaterial;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * Accessor spelling keeps the lowercase t of tImgPath; use gettImgPath and settImgPath
	 * exactly.
	 */
	public String gettImgPath() {
		return tImgPath;
	}
	public void settImgPath(String tImgPath) {
		this.tImgPath = tImgPath;
	}
	public String getHappenprice() {
		return happenprice;
	}
	public void setHappenprice(String happenprice) {
		this.happenprice = happenprice;
	}
	public String getHappenId() {
		return happenId;
	}
	public void setHappenId(String happenId) {
		this.happenId = happenId;
	}
	public String getFileNo() {
		return fileNo;
	}
	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}
	
	
}
