/*
 * Holds one error-paper entry (its data id, the teacher's name and the image path text) as strings
 * with plain getters and setters.
 */
package com.pribeza.marking.bean;

public class OneErrPapeData {

	   private String  errid;    //数据id
       private String  teachername; //老师名字
       private String  imgpathlist;  //图片路径
	public String getErrid() {
		return errid;
	}
	public void setErrid(String errid) {
		this.errid = errid;
	}
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}
	public String getImgpathlist() {
		return imgpathlist;
	}
	public void setImgpathlist(String imgpathlist) {
		this.imgpathlist = imgpathlist;
	}
  
}
