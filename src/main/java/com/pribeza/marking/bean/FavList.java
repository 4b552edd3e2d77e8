/*
 * Holds one frequently used entry (its id, the id of the data it points to and an address name),
 * all strings that stay null until set.
 */
package com.pribeza.marking.bean;

/**
 * 常用
 *
 */

public class FavList {

	   private String  favid;   //常用ID
	   private String  systemid;    //（数据ID）
	   private String addressname;
	public String getFavid() {
		return favid;
	}
	public void setFavid(String favid) {
		this.favid = favid;
	}
	public String getSystemid() {
		return systemid;
	}
	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}
	public String getAddressname() {
		return addressname;
	}
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}
	   
}
