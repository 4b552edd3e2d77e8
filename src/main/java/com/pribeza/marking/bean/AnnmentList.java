/*
 * Plain data holder for one announcement: five string fields with matching getters and setters, no
 * validation, and every field null until it is set.
 */
package com.pribeza.marking.bean;

/**
 * 公告
 */
public class AnnmentList {
	private String annid; // 公告ID
	private String anntitle; // 标题
	/**
	 * The date is kept as text, so this class does no parsing or formatting of it; ordering or
	 * display by date has to parse it first.
	 */
	private String anndate; // 日期
	private String annsource; // 来源
	private String anncontent; // 内容

	public String getAnnid() {
		return annid;
	}

	public void setAnnid(String annid) {
		this.annid = annid;
	}

	public String getAnntitle() {
		return anntitle;
	}

	public void setAnntitle(String anntitle) {
		this.anntitle = anntitle;
	}

	public String getAnndate() {
		return anndate;
	}

	public void setAnndate(String anndate) {
		this.anndate = anndate;
	}

	public String getAnnsource() {
		return annsource;
	}

	public void setAnnsource(String annsource) {
		this.annsource = annsource;
	}

	public String getAnncontent() {
		return anncontent;
	}

	public void setAnncontent(String anncontent) {
		this.anncontent = anncontent;
	}
}
