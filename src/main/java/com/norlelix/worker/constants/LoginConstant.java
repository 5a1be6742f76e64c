/*
 * Defines key names for login-related values: user code, password, registration id and cookie
 * token.
 */
package com.norlelix.worker.constants;

public class LoginConstant {

	public static final String usercode = "usercode";
	public static final String password = "password";
	public static final String registrationId = "registrationId";
	public static final String cookie_token = "cookie_token";
	
}
