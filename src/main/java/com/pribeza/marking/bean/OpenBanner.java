/*
 * Holds six String values for one banner record in a mutable object whose getters and setters
 * store and return each value unchanged, with no validation, conversion or default other than
 * null.
 */
package com.pribeza.marking.bean;

public class OpenBanner {
	private String banid;
	private String bantitle;
	private String banpath;
	private String banurl;
	private String appcode;
	/**
	 * OpenMenu declares a field with the same name and type, so a value can be passed between the
	 * two records without conversion.
	 */
	private String blocid;
	
	public String getBanid() {
		return banid;
	}
	public void setBanid(String banid) {
		this.banid = banid;
	}
	public String getBantitle() {
		return bantitle;
	}
	public void setBantitle(String bantitle) {
		this.bantitle = bantitle;
	}
	public String getBanpath() {
		return banpath;
	}
	public void setBanpath(String banpath) {
		this.banpath = banpath;
	}
	public String getBanurl() {
		return banurl;
	}
	public void setBanurl(String banurl) {
		this.banurl = banurl;
	}
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getBlocid() {
		return blocid;
	}
	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
	
}
