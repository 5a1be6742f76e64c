/*
 * Holds one detail line as eight private String fields with plain getters and setters and no
 * checks. Its fields are a subset of EndOrderDetailList's, leaving out electricModel, buyTimeStr
 * and install.
 */
package com.norlelix.worker.bean.OrderBean;

public class SingleOrderDetailList {
	private String brandName;//品牌名称
	private String appName;//产品名称
	private String fault;//故障
	/**
	 * Stored as text, so code must compare it against the exact strings it receives rather than
	 * treat it as a boolean.
	 */
	private String warranty;//是否在保修期内
	private String isMaterial;
	/**
	 * A string, so summing several lines' values means parsing each one first.
	 */
	private String happenprice;//费用
	private String tImgPath;//图片网络路径
	private String happenId;
	public String getIsMaterial() {
		return isMaterial;
	}
	public void setIsMaterial(String isMaterial) {
		this.isMaterial = isMaterial;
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
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * Method names keep the field's lowercase t: gettImgPath and settImgPath.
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
