/*
 * Holds one detail line as eleven private String fields, each with a plain getter and setter that
 * store and return the value unchanged, with no checks or defaults. A value read back is exactly
 * what was set, or null. EndOrderList keeps a list of these as its orderDetailList.
 */
package com.norlelix.worker.bean.OrderBean;

public class EndOrderDetailList {
	private String electricModel;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String buyTimeStr;
	private String brandName;
	private String install;
	private String isMaterial;
	private String warranty;
	private String tImgPath;
	/**
	 * Price stays a String, so any arithmetic needs the caller to parse it first.
	 */
	private String happenprice;
	private String appName;
	private String happenId;
	private String fault;
	public String getElectricModel() {
		return electricModel;
	}
	public void setElectricModel(String electricModel) {
		this.electricModel = electricModel;
	}
	public String getBuyTimeStr() {
		return buyTimeStr;
	}
	public void setBuyTimeStr(String buyTimeStr) {
		this.buyTimeStr = buyTimeStr;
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
	public String getInstall() {
		return install;
	}
	public void setInstall(String install) {
		this.install = install;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getIsMaterial() {
		return isMaterial;
	}
	public void setIsMaterial(String isMaterial) {
		this.isMaterial = isMaterial;
	}
	/**
	 * Accessor names keep the field's lowercase t (gettImgPath, not getTImgPath), and callers must
	 * use this exact spelling.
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
}
