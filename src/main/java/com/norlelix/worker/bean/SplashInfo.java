/*
 * Holds three public String fields set directly; toString prints all three, with null ones shown
 * as null.
 */
package com.norlelix.worker.bean;

public class SplashInfo {
	public String return_code;
	public String servcode;
	public String cookie_token;
	@Override
	public String toString() {
		return "SplashInfo [return_code=" + return_code + ", servcode="
				+ servcode + ", cookie_token=" + cookie_token + "]";
	}
}
