/*
 * Wraps a return_code/return_msg status pair and an Orders object with plain getters and setters.
 * Every field starts null, and nothing checks the code before orders is read.
 */
package com.norlelix.worker.bean.OrderBean;

public class MyOrder {
	private String return_code;
	private String return_msg;
	private Orders orders;
	public void setReturn_msg(String return_msg){
		this.return_msg = return_msg;
	}
	public String getReturn_msg(){
		return return_msg;
	}
	public void setOrders(Orders orders){
		this.orders = orders;
	}
	public Orders getOrders(){
		return orders;
	}
	public void setReturn_code(String return_code){
		this.return_code = return_code;
	}
	public String getReturn_code(){
		return return_code;
	}
	
}
