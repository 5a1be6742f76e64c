/*
 * Holds status strings and a Users object. Users is non-static, so creating one needs a userInfo.
 */
package com.norlelix.worker.bean;

public class userInfo {
	public class Users{
		public String realName;
		public String id;
		public String headingUrl;
		public String usercode;
	}
	public Users users;
	public String return_msg;
	public String return_code;
}
