/*
 * Plain data holder for one pushed message. All six fields are strings with paired accessors, and
 * none is checked or converted.
 */
package com.pribeza.marking.bean;

/**
 * 推送消息
 */
public class BroadcastList {
	private String messageid; // 消息ID
	/**
	 * The type ID and the type name are stored separately, and nothing here keeps the two
	 * consistent.
	 */
	private String typedataid; // 类型ID
	private String typedataname; // 类型名称
	private String content; // 内容
	private String datatime; // 时间
	/**
	 * The extension field is opaque text; its content is not parsed or interpreted in this class.
	 */
	private String ext; // 扩展

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTypedataid() {
		return typedataid;
	}

	public void setTypedataid(String typedataid) {
		this.typedataid = typedataid;
	}

	public String getTypedataname() {
		return typedataname;
	}

	public void setTypedataname(String typedataname) {
		this.typedataname = typedataname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatatime() {
		return datatime;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
