/*
 * Carries eleven String values for one menu entry, each read and written through a plain getter
 * and setter with no checks, so any field left unset stays null. The getters and setters are not
 * in the same order as the fields, which has no effect at run time.
 */
package com.pribeza.marking.bean;

public class OpenMenu {
	private String menuid;
	private String menuname;
	private String menutype;
	private String menuimg;
	private String menuurl;
	private String ispublic;
	private String publiclist;
	/**
	 * This is a String like every other field, so a caller that needs the count as a number must
	 * parse it and handle null or non-numeric text itself.
	 */
	private String childcount;
	/**
	 * The value is stored as given, and the class does not check that it refers to any other menu.
	 */
	private String fatherid;
	private String appcode;
	private String blocid;
	
	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getMenuimg() {
		return menuimg;
	}

	public void setMenuimg(String menuimg) {
		this.menuimg = menuimg;
	}

	public String getMenuurl() {
		return menuurl;
	}

	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}

	public String getPubliclist() {
		return publiclist;
	}

	public void setPubliclist(String publiclist) {
		this.publiclist = publiclist;
	}

	public String getChildcount() {
		return childcount;
	}

	public void setChildcount(String childcount) {
		this.childcount = childcount;
	}

	public String getFatherid() {
		return fatherid;
	}

	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}

	public String getMenutype() {
		return menutype;
	}

	public void setMenutype(String menutype) {
		this.menutype = menutype;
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
