/*
 * Holds ten String values for one video record in a mutable object. Each getter returns exactly
 * what its setter last stored, or null if it was never set.
 */
package com.pribeza.marking.bean;

public class VideoList {
	private String videoid;
	private String videofilename;
	private String addressdata;
	/**
	 * This is stored as text, and no unit conversion is done here.
	 */
	private String videotime;
	/**
	 * This field is separate from favstatus, and updating one leaves the other unchanged.
	 */
	private String status;
	/**
	 * The value is kept as text, so this class does no date parsing or formatting.
	 */
	private String cdatetime;
	/**
	 * This field is separate from imglist, and the class does not keep the two in step.
	 */
	private String videoimage;
	private String addressid;
	private String favstatus;
	/**
	 * This is one String rather than a collection, so if it holds several images, callers must
	 * split and join them.
	 */
	private String imglist;
	public String getVideoid() {
		return videoid;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	public String getVideofilename() {
		return videofilename;
	}
	public void setVideofilename(String videofilename) {
		this.videofilename = videofilename;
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
	public String getCdatetime() {
		return cdatetime;
	}
	public void setCdatetime(String cdatetime) {
		this.cdatetime = cdatetime;
	}
	public String getVideoimage() {
		return videoimage;
	}
	public void setVideoimage(String videoimage) {
		this.videoimage = videoimage;
	}
	public String getAddressid() {
		return addressid;
	}
	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}
	public String getFavstatus() {
		return favstatus;
	}
	public void setFavstatus(String favstatus) {
		this.favstatus = favstatus;
	}
	public String getImglist() {
		return imglist;
	}
	public void setImglist(String imglist) {
		this.imglist = imglist;
	}
	
}
