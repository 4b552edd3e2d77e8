/*
 * Holds twelve strings about another marker's work on one sub-question: subid and subpath, the
 * marker's teaid, teaname and teatype, three score fields, teadetaile, teachoise, qtypeinner and
 * teaimgs. There is no logic beyond the getters and setters.
 */
package com.pribeza.marking.bean;

/**
 * Description：参照别人的试卷
 * 
 */
public class OneTeaInfoData {
	private String subid;
	private String subpath;
	private String teaid;
	private String teaname;
	private String teatype;// branchid-> 0.MINE自己的我都是1，其他人是1-3
	private String teascore;// 分数
	/**
	 * teascore, teadoublescore and teathreescore are set independently: nothing here computes one
	 * from another or checks that they agree.
	 */
	private String teadoublescore;
	private String teathreescore;
	private String teadetaile;
	private String teachoise;
	private String qtypeinner;
	private String teaimgs;// 答案批注连接图片
	public String getSubid() {
		return subid;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}
	public String getSubpath() {
		return subpath;
	}
	public void setSubpath(String subpath) {
		this.subpath = subpath;
	}
	public String getTeaid() {
		return teaid;
	}
	public void setTeaid(String teaid) {
		this.teaid = teaid;
	}
	public String getTeaname() {
		return teaname;
	}
	public void setTeaname(String teaname) {
		this.teaname = teaname;
	}
	public String getTeatype() {
		return teatype;
	}
	/**
	 * Stores any string, and the value ranges in the field comment are not enforced here.
	 */
	public void setTeatype(String teatype) {
		this.teatype = teatype;
	}
	public String getTeascore() {
		return teascore;
	}
	public void setTeascore(String teascore) {
		this.teascore = teascore;
	}
	public String getTeadoublescore() {
		return teadoublescore;
	}
	public void setTeadoublescore(String teadoublescore) {
		this.teadoublescore = teadoublescore;
	}
	public String getTeathreescore() {
		return teathreescore;
	}
	public void setTeathreescore(String teathreescore) {
		this.teathreescore = teathreescore;
	}
	public String getTeadetaile() {
		return teadetaile;
	}
	public void setTeadetaile(String teadetaile) {
		this.teadetaile = teadetaile;
	}
	public String getTeachoise() {
		return teachoise;
	}
	public void setTeachoise(String teachoise) {
		this.teachoise = teachoise;
	}
	public String getTeaimgs() {
		return teaimgs;
	}
	public void setTeaimgs(String teaimgs) {
		this.teaimgs = teaimgs;
	}
	public String getQtypeinner() {
		return qtypeinner;
	}
	public void setQtypeinner(String qtypeinner) {
		this.qtypeinner = qtypeinner;
	}
}
