/*
 * Carries eight string values for one question item: its id, fill-in value, insertion point,
 * erase-line id and score, click result and name, and choice type. It has no logic beyond getters
 * and setters.
 */
package com.pribeza.marking.bean;

/**
 * Description：自动批改的合并
 * 
 */
public class MarkingMerge {
	private String dataid; // 题目[小题]ID号
	private String datavalue; // 填空项的
	private String datacheck1; // 插入点
	private String datacheck2; // 消抹线中的ID号
	private String datascore; // 消抹中的分数
	private String datayes; // 点击正确
	private String datavalue2; // click中的名字
	private String dataselect;// 选择题的类型

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getDatavalue() {
		return datavalue;
	}

	public void setDatavalue(String datavalue) {
		this.datavalue = datavalue;
	}

	public String getDatacheck1() {
		return datacheck1;
	}

	public void setDatacheck1(String datacheck1) {
		this.datacheck1 = datacheck1;
	}

	public String getDatacheck2() {
		return datacheck2;
	}

	public void setDatacheck2(String datacheck2) {
		this.datacheck2 = datacheck2;
	}

	public String getDatascore() {
		return datascore;
	}

	/**
	 * Stored as given: nothing here checks that the text is a number, so callers that parse it for
	 * arithmetic must handle null and non-numeric input.
	 */
	public void setDatascore(String datascore) {
		this.datascore = datascore;
	}

	public String getDatayes() {
		return datayes;
	}

	public void setDatayes(String datayes) {
		this.datayes = datayes;
	}

	public String getDatavalue2() {
		return datavalue2;
	}

	public void setDatavalue2(String datavalue2) {
		this.datavalue2 = datavalue2;
	}

	public String getDataselect() {
		return dataselect;
	}

	public void setDataselect(String dataselect) {
		this.dataselect = dataselect;
	}

}
