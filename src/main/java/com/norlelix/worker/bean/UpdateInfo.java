package com.norlelix.worker.bean;

/**
 * The update description read by the splash screen: version, download url and what changed.
 */
public class UpdateInfo {
	private String version;
	private String url;
	private String description;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
