/*
 * Holds five String values for one row of a score sheet, each with a getter and setter that store
 * and return it unchanged.
 */
package com.pribeza.marking.bean;

// 总成绩单
public class StudentScoreModel {
	private String stuName;
	/**
	 * The ranks are stored as text, so sorting by them as strings puts "10" before "9" unless they
	 * are parsed first.
	 */
	private String gradeSort;
	private String classSort;
	private String stuScore;
	private String teaList;
	
	public String getStuName() {
		return stuName;
	}
	public void setStuName(String stuName) {
		this.stuName = stuName;
	}
	public String getGradeSort() {
		return gradeSort;
	}
	public void setGradeSort(String gradeSort) {
		this.gradeSort = gradeSort;
	}
	public String getClassSort() {
		return classSort;
	}
	public void setClassSort(String classSort) {
		this.classSort = classSort;
	}
	public String getStuScore() {
		return stuScore;
	}
	public void setStuScore(String stuScore) {
		this.stuScore = stuScore;
	}
	public String getTeaList() {
		return teaList;
	}
	public void setTeaList(String teaList) {
		this.teaList = teaList;
	}
	
}
