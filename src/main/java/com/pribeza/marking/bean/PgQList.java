/*
 * Groups four String values for one list entry in a mutable holder that has getters and setters
 * and no other logic.
 */
package com.pribeza.marking.bean;

/**
 * @description Questions List
 */
public class PgQList {
	
	private String subid;
	private String teaid;
	private String teaName;
	private String type;

	/**
	 * No other constructor is declared, so this one acts like the implicit default and leaves all
	 * four fields null.
	 */
	public PgQList() {
		super();
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getTeaid() {
		return teaid;
	}

	public void setTeaid(String teaid) {
		this.teaid = teaid;
	}

	public String getTeaName() {
		return teaName;
	}

	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
