/*
 * Holds one update record: version string, notes, time, download address and a forced flag, all as
 * text.
 */
package com.pribeza.marking.bean;

/**
 * 版本更新信息
 */
public class Version {
	private String version; // 版本号
	private String dep; // 更新说明
	private String time; // 发布时间
	private String url; // 下载地址
	/**
	 * The forced flag is kept as a string, so callers compare it with "true" as text rather than
	 * reading a boolean. A null or any other value is not treated as true here.
	 */
	private String isForced; // 是否强制更新 "true"/"false"

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsForced() {
		return isForced;
	}

	public void setIsForced(String isForced) {
		this.isForced = isForced;
	}
}
