/*
 * Holds fourteen String values for one record in a mutable object. Each accessor stores and
 * returns its value as given, with no parsing, no validation and no link between fields.
 */
package com.pribeza.marking.bean;

public class PgRecordList {
	
	private String examid;
	private String questionId;
	private String seqno;
	private String pgRecordId;
	private String qImgUrl;
	/**
	 * This value is set independently of qImgUrl, and either one may be null while the other is
	 * set.
	 */
	private String qImgUrl2;
	private String score;
	/**
	 * Both score and totalScore are Strings, and nothing here checks that one stays within the
	 * other, so compare them numerically only after parsing.
	 */
	private String totalScore;
	/**
	 * This is stored as plain text, and the class does no ordering of its own.
	 */
	private String orderBy;
	private String studentQId;
	private String studentId;
	private String updateDate;
	private String tagBit;
	private String qtypeInner;
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * Because the q after get is lowercase, the JavaBeans property name stays qImgUrl2 and matches
	 * the field. A getter named getQImgUrl2 would be read as property QImgUrl2, because its first
	 * two letters after get would both be uppercase.
	 */
	public String getqImgUrl2() {
		return qImgUrl2;
	}
	public void setqImgUrl2(String qImgUrl2) {
		this.qImgUrl2 = qImgUrl2;
	}
	public String getqImgUrl() {
		return qImgUrl;
	}
	public void setqImgUrl(String qImgUrl) {
		this.qImgUrl = qImgUrl;
	}
	public String getStudentQId() {
		return studentQId;
	}
	public void setStudentQId(String studentQId) {
		this.studentQId = studentQId;
	}
	public String getPgRecordId() {
		return pgRecordId;
	}
	public void setPgRecordId(String pgRecordId) {
		this.pgRecordId = pgRecordId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getTagBit() {
		return tagBit;
	}
	public void setTagBit(String tagBit) {
		this.tagBit = tagBit;
	}
	public String getQtypeInner() {
		return qtypeInner;
	}
	public void setQtypeInner(String qtypeInner) {
		this.qtypeInner = qtypeInner;
	}
	public String getExamid() {
		return examid;
	}
	public void setExamid(String examid) {
		this.examid = examid;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}	
	
}
