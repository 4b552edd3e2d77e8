/*
 * Holds one answer paper's details as seven strings: row id, teacher position, answer image,
 * linked answer paths, annotation, score and a message. Nothing here parses the score or
 * imgpathlist, and each getter returns what its setter last stored, or null.
 */
package com.pribeza.marking.bean;

public class OnePaperInfoData {

	private String rowid; // 主键id
	private String teapos;// 老师位置
	private String imgcut;// 答案图
	private String imgpathlist;// 连接答案集合
	private String teaPostil;// 老师批注
	private String detailScore;// 老师分数
	private String msg; // 信息

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getTeapos() {
		return teapos;
	}

	public void setTeapos(String teapos) {
		this.teapos = teapos;
	}

	public String getImgcut() {
		return imgcut;
	}

	public void setImgcut(String imgcut) {
		this.imgcut = imgcut;
	}

	public String getImgpathlist() {
		return imgpathlist;
	}

	public void setImgpathlist(String imgpathlist) {
		this.imgpathlist = imgpathlist;
	}

	public String getTeaPostil() {
		return teaPostil;
	}

	public void setTeaPostil(String teaPostil) {
		this.teaPostil = teaPostil;
	}

	public String getDetailScore() {
		return detailScore;
	}

	public void setDetailScore(String detailScore) {
		this.detailScore = detailScore;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
