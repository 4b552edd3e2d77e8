/*
 * Holds one area's id, name and city id as strings. The fields are package-private, so code in
 * this package can read or set them without the accessors.
 */
package com.pribeza.marking.bean;

/**
 * 区域
 *
 */

public class AreaList {

	String areaid;   //区域ID
	String aredname;  //区域名称
	String cityid;   //市区的ID号
	
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getAredname() {
		return aredname;
	}
	public void setAredname(String aredname) {
		this.aredname = aredname;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
	
}
