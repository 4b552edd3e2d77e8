/*
 * Plain data holder for one application entry: address, name, icon, time and group ID as strings,
 * each null until set, with no checks on format.
 */
package com.pribeza.marking.bean;

/**
 * 应用
 */
public class AppsList {
	private String appurl; // 地址
	private String appname; // 名称
	/**
	 * Both the icon and the address are raw strings; nothing here resolves or validates them.
	 */
	private String appico; // 图标
	private String apptime; // 时间
	private String blocid; // 集团ID

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppico() {
		return appico;
	}

	public void setAppico(String appico) {
		this.appico = appico;
	}

	public String getApptime() {
		return apptime;
	}

	public void setApptime(String apptime) {
		this.apptime = apptime;
	}

	public String getBlocid() {
		return blocid;
	}

	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
}
