/*
 * Plain data holder for one entry of an open marking list. It has six string fields named menuid,
 * dataid, dataname, datadata, dataurl and appcode, each with a getter and setter, and no
 * validation.
 */
package com.pribeza.marking.bean;

/**
 * 阅卷开放列表数据
 */
public class OpenListData {
	private String menuid;
	private String dataid;
	private String dataname;
	/**
	 * datadata is an opaque string here; this class neither parses nor checks it.
	 */
	private String datadata;
	/**
	 * dataurl is kept as given; it is not resolved or checked for form.
	 */
	private String dataurl;
	private String appcode;

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getDataname() {
		return dataname;
	}

	public void setDataname(String dataname) {
		this.dataname = dataname;
	}

	public String getDatadata() {
		return datadata;
	}

	public void setDatadata(String datadata) {
		this.datadata = datadata;
	}

	public String getDataurl() {
		return dataurl;
	}

	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
}
