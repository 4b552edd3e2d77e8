/*
 * Holds one order's flow record as eight strings: the order code and workflow id, the assignment's
 * content, user and time, and the rating's comment, menu icon and time. Times are kept as text and
 * are not parsed or format-checked here, so their format is whatever the caller stores.
 */
package com.pribeza.marking.bean;

/**
 * 流键效果
 */

public class FlowData {

	   private String  ordercode;    //（数据ID）
       private String  assigndata; //内容
       private String  assignusername;//用户名
       private String  assigntime;   //时间
       private String  commentdata;  //指派评分的评则
       private String  commentimg;//评分评则菜单图标
       private String  commenttime; //评分时间
       private String  orderworkflowid;//订单工作流中的id号
	/**
	 * No accessor validates or converts, and each getter returns exactly what its setter received,
	 * or null.
	 */
	public String getOrderworkflowid() {
		return orderworkflowid;
	}
	public void setOrderworkflowid(String orderworkflowid) {
		this.orderworkflowid = orderworkflowid;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public String getAssigndata() {
		return assigndata;
	}
	public void setAssigndata(String assigndata) {
		this.assigndata = assigndata;
	}
	public String getAssignusername() {
		return assignusername;
	}
	public void setAssignusername(String assignusername) {
		this.assignusername = assignusername;
	}
	public String getAssigntime() {
		return assigntime;
	}
	public void setAssigntime(String assigntime) {
		this.assigntime = assigntime;
	}
	public String getCommentdata() {
		return commentdata;
	}
	public void setCommentdata(String commentdata) {
		this.commentdata = commentdata;
	}
	public String getCommentimg() {
		return commentimg;
	}
	public void setCommentimg(String commentimg) {
		this.commentimg = commentimg;
	}
	public String getCommenttime() {
		return commenttime;
	}
	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}
}
