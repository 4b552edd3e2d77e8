/*
 * Holds five String values for one banner entry, each with a getter and setter and no checks.
 */
package com.pribeza.marking.bean;

public class TopBanner {
	private String banid;
	/**
	 * This is a String, not a number, so ordering entries by it compares text, and "10" sorts
	 * before "2" unless the caller parses it.
	 */
	private String index;
	private String banurl;
	private String banpath;
	private String bantitle;
	
	public String getBanurl() {
		return banurl;
	}
	public void setBanurl(String banurl) {
		this.banurl = banurl;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getBanid() {
		return banid;
	}
	public void setBanid(String banid) {
		this.banid = banid;
	}
	public String getBanpath() {
		return banpath;
	}
	public void setBanpath(String banpath) {
		this.banpath = banpath;
	}
	public String getBantitle() {
		return bantitle;
	}
	public void setBantitle(String bantitle) {
		this.bantitle = bantitle;
	}
	
	
}
