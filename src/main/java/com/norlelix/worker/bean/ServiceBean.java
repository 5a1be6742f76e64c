/*
 * Reply model for app_getApp: a return_code and a list of Apps, each holding an id, a display name
 * and a service code.
 */
package com.norlelix.worker.bean;

import java.util.List;

/**
 * 加盟可选的服务项目（app_getApp）
 */
public class ServiceBean {
	private String return_code;
	private List<Apps> apps;

	public String getReturn_code() {
		return return_code;
	}

	public List<Apps> getApps() {
		return apps;
	}

	/**
	 * Static nested class, so parsers can create it without an enclosing ServiceBean.
	 */
	public static class Apps {
		private String id;
		private String appName;
		// 服务类型编码，如 0001
		private String servcode;

		public String getId() {
			return id;
		}

		public String getAppName() {
			return appName;
		}

		public String getServcode() {
			return servcode;
		}
	}
}
