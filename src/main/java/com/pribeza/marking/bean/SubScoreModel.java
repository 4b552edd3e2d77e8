/*
 * Holds five String values for one row of a subject score sheet through getters and setters that
 * do no computation.
 */
package com.pribeza.marking.bean;

//学科成绩单
public class SubScoreModel {
	private String teaNum;
	private String teaType;
	private String teaScore;
	/**
	 * This value is stored as given, and the class does not compute the average from any other
	 * field, so it stays null until it is set.
	 */
	private String gradeAvg;
	private String classList;
	
	public String getTeaNum() {
		return teaNum;
	}
	public void setTeaNum(String teaNum) {
		this.teaNum = teaNum;
	}
	public String getTeaType() {
		return teaType;
	}
	public void setTeaType(String teaType) {
		this.teaType = teaType;
	}
	public String getTeaScore() {
		return teaScore;
	}
	public void setTeaScore(String teaScore) {
		this.teaScore = teaScore;
	}
	public String getGradeAvg() {
		return gradeAvg;
	}
	public void setGradeAvg(String gradeAvg) {
		this.gradeAvg = gradeAvg;
	}
	public String getClassList() {
		return classList;
	}
	public void setClassList(String classList) {
		this.classList = classList;
	}
	
}
