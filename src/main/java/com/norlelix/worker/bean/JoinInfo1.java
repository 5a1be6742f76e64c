/*
 * Holds the join data in one lazily created instance that every caller gets from getIntence;
 * nothing here clears it, so values persist for the life of the process.
 */
package com.norlelix.worker.bean;

/**
 * 加盟信息: what the join screens collect, kept in one instance until it is posted.
 */
public class JoinInfo1 {
	private static JoinInfo1 instence;

	private String checkcode;
	private String realName;
	private String mobelTel;
	private String bankCardnum;
	private String workExper;
	private String province;
	private String city;
	private String district;
	private String address;
	private String[] serv;
	private String[] goodsApp;

	/**
	 * A private constructor means the only way to get an instance is through getIntence.
	 */
	private JoinInfo1() {
	}

	/**
	 * synchronized makes two threads that call this at the same moment receive the same instance
	 * rather than two.
	 */
	public static synchronized JoinInfo1 getIntence() {
		if (instence == null) {
			instence = new JoinInfo1();
		}
		return instence;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public String getRealName() {
		return realName;
	}

	public String getMobelTel() {
		return mobelTel;
	}

	public String getBankCardnum() {
		return bankCardnum;
	}

	public void setBankCardnum(String bankCardnum) {
		this.bankCardnum = bankCardnum;
	}

	public String getWorkExper() {
		return workExper;
	}

	public void setWorkExper(String workExper) {
		this.workExper = workExper;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String[] getServ() {
		return serv;
	}

	/**
	 * The caller's array reference is stored as given, so later changes to that array also show
	 * through getServ.
	 */
	public void setServ(String[] serv) {
		this.serv = serv;
	}

	public String[] getGoodsApp() {
		return goodsApp;
	}

	/**
	 * Stored by reference, as with setServ.
	 */
	public void setGoodsApp(String[] goodsApp) {
		this.goodsApp = goodsApp;
	}
}
