/*
 * Holds six String values for one record, read and written through getters and setters that pass
 * each value through unchanged.
 */
package com.pribeza.marking.bean;

public class PgRecordHistory {
	private String score;
	private String subid;
	private String teaid;
	private String rowid;
	private String noid;
	/**
	 * This field is separate from score, and setting one never updates the other.
	 */
	private String detailScore;
	
	/**
	 * This acts like the implicit default constructor, so every field is null until its setter is
	 * called.
	 */
	public PgRecordHistory() {
		super();
	}
	
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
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
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public String getNoid() {
		return noid;
	}
	public void setNoid(String noid) {
		this.noid = noid;
	}
	public String getDetailScore() {
		return detailScore;
	}
	public void setDetailScore(String detailScore) {
		this.detailScore = detailScore;
	}
	
	
}
