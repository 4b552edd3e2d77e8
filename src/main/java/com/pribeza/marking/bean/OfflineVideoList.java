/*
 * Holds the record for one offline video as fourteen strings, from its id, file name and base path
 * to the work-order, address and status fields. The isupload and isdelete flags and the status are
 * strings too, so callers compare text, and which values mean yes is not defined here. Nothing
 * validates or converts, and unset fields read as null.
 */
package com.pribeza.marking.bean;

public class OfflineVideoList {

	private String videoid; // 视频id
	private String videotime;// 视频时间
	private String videofile; // 视频名称
	private String videoimage; // 基础路径
	private String randomNo; // 随机码
	private String videodata; // 文件内容,
	private String taskid;// 工单id
	private String imgdata; // 对应老师id,
	private String datatype; // 发送的对象,
	private String status; // 状态
	private String addressdata; // 地址[自定义]
	private String addressid;// 地址ID
	private String isupload;// 是否上传
	private String isdelete;// 是否删除

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getAddressdata() {
		return addressdata;
	}

	public void setAddressdata(String addressdata) {
		this.addressdata = addressdata;
	}

	public String getVideotime() {
		return videotime;
	}

	public void setVideotime(String videotime) {
		this.videotime = videotime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getVideofile() {
		return videofile;
	}

	public void setVideofile(String videofile) {
		this.videofile = videofile;
	}

	/**
	 * Returned as stored: this class neither generates nor checks the random code.
	 */
	public String getRandomNo() {
		return randomNo;
	}

	public void setRandomNo(String randomNo) {
		this.randomNo = randomNo;
	}

	public String getVideoimage() {
		return videoimage;
	}

	public void setVideoimage(String videoimage) {
		this.videoimage = videoimage;
	}

	public String getVideodata() {
		return videodata;
	}

	public void setVideodata(String videodata) {
		this.videodata = videodata;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getImgdata() {
		return imgdata;
	}

	public void setImgdata(String imgdata) {
		this.imgdata = imgdata;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getIsupload() {
		return isupload;
	}

	/**
	 * Takes any string, so the accepted values of the flag are left to the callers that set and
	 * read it.
	 */
	public void setIsupload(String isupload) {
		this.isupload = isupload;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}
}
