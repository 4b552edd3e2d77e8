/*
 * Carries eight String values for one record, each through a plain getter and setter with no
 * logic, so any field left unset is null.
 */
package com.pribeza.marking.bean;

public class ProcessData {
	/**
	 * This is a single String, not a collection, so any list it holds must be encoded and decoded
	 * by callers.
	 */
	private String teacherList;
	private String teaId;
	private String subId;
	private String teaName;
	/**
	 * Both counts are Strings, and this class neither compares them nor computes one from the
	 * other. A caller that needs a ratio or a remaining count must parse both values and derive
	 * it.
	 */
	private String oneTeaHasCount;
	private String oneTeaAllCount;
	private String errPaper;
	private String teaType;
	
	public String getTeaId() {
		return teaId;
	}
	public void setTeaId(String teaId) {
		this.teaId = teaId;
	}
	public String getTeaName() {
		return teaName;
	}
	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}
	public String getOneTeaHasCount() {
		return oneTeaHasCount;
	}
	public void setOneTeaHasCount(String oneTeaHasCount) {
		this.oneTeaHasCount = oneTeaHasCount;
	}
	public String getOneTeaAllCount() {
		return oneTeaAllCount;
	}
	public void setOneTeaAllCount(String oneTeaAllCount) {
		this.oneTeaAllCount = oneTeaAllCount;
	}
	public String getErrPaper() {
		return errPaper;
	}
	public void setErrPaper(String errPaper) {
		this.errPaper = errPaper;
	}
	public String getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(String teacherList) {
		this.teacherList = teacherList;
	}
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	public String getTeaType() {
		return teaType;
	}
	public void setTeaType(String teaType) {
		this.teaType = teaType;
	}
	
}
